package com.pelronix.tkenterprise.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.widget.Toast
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.zhihu.matisse.Matisse
import droidninja.filepicker.fragments.BaseFragment
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    /**
     * Must be set to the field that launched the picker before any result arrives. If it is unset,
     * or its formType is null, the branch throws, the catch at the end swallows it, and the result
     * is lost.
     */
    private lateinit var currentFieldTagDetails: FormTag
    var mContext: Context? = null
    lateinit var mFragmentManager: TKFragmentManager
    private lateinit var mModule: Module
    lateinit var mObjectModule: Module
    /**
     * Camera branches read this path without looking at the returned Intent, so it must already
     * name the file the capture was written to.
     */
    private lateinit var mediaFile: File
    var tKSubGridFields: TKSubGridFields? = null
    private var photoPaths = ArrayList<String>()
    /**
     * Document picks append to this list, and the sub-grid picker branch clears it. Photo branches
     * replace photoPaths instead, so previews get the latest photos plus every document kept so
     * far.
     */
    private var docPaths = ArrayList<String>()
    private var formType = 0
    var aPassID: String? = null
    val mLogger = Logger(TKAddFormFragment::class.java.simpleName)
    val aLibContext = ArrayList<ContextMenu>()
    var AllowPhotoEdit: String? = null
    /**
     * Keyed by sub-grid name. The sub-grid camera and gallery branches act only when a key equals
     * the "SubgridName" preference. With an empty map they do nothing.
     */
    private var tkSubGridList: Map<String, Utility.SubLocalList> = HashMap()

    // Routes photo, document, barcode and sub-grid picker results to the matching
    // preview, sub-grid update or image viewer.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Called first so the base fragment still sees every result, including ones this switch
        // ignores.
        super.onActivityResult(requestCode, resultCode, data)
        // Any exception here is only printed, including a failed !! or an unset lateinit. The pick
        // is then dropped with no message to the user.
        try {
            when (requestCode) {
                233 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // A fresh list per result, so a new photo selection replaces the previous
                        // one rather than adding to it.
                        photoPaths = ArrayList()
                        val selected: java.util.ArrayList<String> =
                            data.getStringArrayListExtra("SELECTED_PHOTOS")!!

                        photoPaths.addAll(selected)
                        // "1" goes to the single preview and "2" to the multiple preview. Any
                        // other formType leaves the preview unchanged.
                        if (currentFieldTagDetails.formType!! == "1") {
                            setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths, null)
                        } else if (currentFieldTagDetails.formType!! == "2") {
                            setImageUploadPreviewMultiple(currentFieldTagDetails, photoPaths, docPaths, null)
                        }
                    }
                }
                1024 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val r = ArrayList<String>()
                        val uri = data.data
                        var selecteDocPath = ""
                        if(uri!=null) {

                            System.out.println("DEBUG: " + uri)
                            // The path returned by copyFromSource is stored, not the Uri, so the
                            // preview works from that path.
                            selecteDocPath = mTKHelper.copyFromSource(mContext, uri)
                            System.out.println("DEBUGGG: " + selecteDocPath)
                            r.add(selecteDocPath)
                            // No reset before this, so two document picks leave two paths in
                            // docPaths.
                            docPaths.addAll(r)
                        }
                        // Runs even when no Uri came back, refreshing the preview with the
                        // existing lists.
                        if (currentFieldTagDetails.formType!! == "1") {
                            setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths, null)
                        } else if (currentFieldTagDetails.formType!! == "2") {
                            setImageUploadPreviewMultiple(currentFieldTagDetails, photoPaths, docPaths, null)
                        }
                    }
                }
                CommonValues.REQUEST_CODE_SUBGRID_PICKER -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // Cleared before use, so the sub-grid receives only this one path.
                        // Document paths gathered for form fields are cleared too.
                        docPaths = ArrayList()
                        val r = ArrayList<String>()
                        // Returning here leaves the whole handler, and nothing after the switch
                        // depends on it.
                        val uri = data.data ?: return
                        System.out.println("DEBUG: " + uri)
                        val selecteDocPath = mTKHelper.copyFromSource(mContext, uri)
                        System.out.println("DEBUGGG: "+selecteDocPath)
                        r.add(selecteDocPath)
                        docPaths.addAll(r)
                        tKSubGridFields!!.updateImageToSubgridField(CommonValues.REQUEST_CODE_SUBGRID_PICKER,docPaths,HashMap())
                    }
                }
                // No data check because the image is read from mediaFile, not from the Intent.
                513 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        val selected = ArrayList<String>()
                        selected.add(mediaFile.path)
                        photoPaths.addAll(selected)
                        if (currentFieldTagDetails.formType!! == "1") {
                            setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths, null)
                        } else if (currentFieldTagDetails.formType!! == "2") {
                            setImageUploadPreviewMultiple(currentFieldTagDetails, photoPaths, docPaths, null)
                        }
                    }
                }
                257 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        val selected = ArrayList<String>()
                        selected.add(mediaFile.path)
                        photoPaths.addAll(selected)
                        val json = Gson().toJson(photoPaths)
                        mLogger.e("PHOTO_PATHS", json);
                        if (currentFieldTagDetails.formType!! == "1") {
                            setImageUploadPreviewSingle(currentFieldTagDetails, photoPaths, docPaths, null)
                        } else if (currentFieldTagDetails.formType!! == "2") {
                            setImageUploadPreviewMultiple(currentFieldTagDetails, photoPaths, docPaths, null)
                        }
                    }
                }
                // Forwards an empty path list, so only the request code tells the sub-grid which
                // result arrived.
                210 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        tKSubGridFields!!.updateImageToSubgridField(210,ArrayList(),HashMap())
                    }
                }
                211 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val selected = ArrayList<String>()
                        // Gallery results carry the picked paths under "SELECTED_PHOTOS". A
                        // missing extra throws and is swallowed by the catch.
                        selected.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS")!!)
                        tKSubGridFields!!.updateImageToSubgridField(211,selected,HashMap())
                    }
                }
                220 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        photoPaths = ArrayList()
                        val selected = ArrayList<String>()
                        selected.add(mediaFile.path)
                        photoPaths.addAll(selected)
                        val json = Gson().toJson(photoPaths)
                        mLogger.e("PHOTO_PATHS", json);

                        // Called before the Bundle is built, and the Bundle reads aLibContext[0].
                        // If that list is still empty, indexing throws and the viewer never opens.
                        getImageContext(mContext!!)

                        val args = Bundle()
                        args.putSerializable("MultiImageList", photoPaths)
                        args.putBoolean("ViewPagerShow", false)
                        // Only the exact string "1" enables editing. Null or any other value
                        // disables it.
                        if (AllowPhotoEdit == "1") {
                            args.putBoolean("IsAllowEdit", true)
                        } else {
                            args.putBoolean("IsAllowEdit", false)
                        }

                        args.putSerializable("Module_ID", mObjectModule)
                        args.putString("RecordID", aPassID)
                        args.putString("FieldID", TKPrefs.getString("FieldID", ""))
                        // Blank for a main-form field. The sub-grid branches fill these from
                        // preferences instead.
                        args.putString("SubGridID", "")
                        args.putString("SubGridRecordID", "")
                        args.putString("AssociatedMobileFormID", aLibContext[0].mobileFormId)
                        args.putSerializable("pass_Module", mModule)
                        args.putBoolean("AddFrom", true)
                        mFragmentManager.updateContent(TKMultiImageViewPager(), "TKMultiImageViewPager", args);

                    }
                }
                221 -> {
                    // The captured path comes from the "mediaFile" preference here, not from the
                    // mediaFile property.
                    if (resultCode == Activity.RESULT_OK && tkSubGridList.size > 0) {
                        // Map keys are unique, so at most one entry matches and the viewer opens
                        // at most once per result.
                        tkSubGridList.forEach {
                            if (it.key == TKPrefs.getString("SubgridName", "")) {
                                photoPaths = ArrayList()
                                val selected = ArrayList<String>()
                                selected.add(TKPrefs.getString("mediaFile", "").toString())
                                photoPaths.addAll(selected)

                                val json = Gson().toJson(photoPaths)
                                mLogger.e("PHOTO_PATHS", json);

                                getImageContext(mContext!!)

                                val args = Bundle()
                                args.putSerializable("MultiImageList", photoPaths)
                                args.putBoolean("ViewPagerShow", false)
                                if (AllowPhotoEdit == "1") {
                                    args.putBoolean("IsAllowEdit", true)
                                } else {
                                    args.putBoolean("IsAllowEdit", false)
                                }

                                args.putSerializable("Module_ID", mObjectModule)
                                args.putString("RecordID", aPassID)
                                args.putString("FieldID", TKPrefs.getString("FieldID", ""))
                                args.putString("SubGridID", TKPrefs.getString("SubGridID", ""))
                                args.putString("SubGridRecordID", TKPrefs.getString("SubGridRecordID", ""))
                                args.putString("AssociatedMobileFormID", aLibContext[0].mobileFormId)
                                args.putSerializable("pass_Module", mModule)
                                args.putBoolean("AddFrom", true)
                                mFragmentManager.updateContent(
                                    TKMultiImageViewPager(),
                                    "TKMultiImageViewPager",
                                    args
                                );

                            }
                        }
                    }
                }
                23 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        Log.e(
                            "OnActivityResult AddForm",
                            Matisse.obtainPathResult(data).toString()
                        );

                        getImageContext(mContext!!)

                        val args = Bundle()
                        // The Bundle takes a Serializable, so the list must be an ArrayList. A
                        // failed cast is swallowed by the catch.
                        args.putSerializable("MultiImageList", Matisse.obtainPathResult(data) as ArrayList<String>)
                        args.putBoolean("ViewPagerShow", false)
                        if (AllowPhotoEdit == "1") {
                            args.putBoolean("IsAllowEdit", true)
                        } else {
                            args.putBoolean("IsAllowEdit", false)
                        }

                        args.putSerializable("Module_ID", mObjectModule)
                        args.putString("RecordID", aPassID)
                        args.putString("FieldID", TKPrefs.getString("FieldID", ""))
                        // Same arguments as the sub-grid gallery branch below, except the sub-grid
                        // IDs are left blank.
                        args.putString("SubGridID", "")
                        args.putString("SubGridRecordID", "")
                        args.putString("AssociatedMobileFormID", aLibContext[0].mobileFormId)
                        args.putSerializable("pass_Module", mModule)
                        args.putBoolean("AddFrom", true)
                        mFragmentManager.updateContent(
                            TKMultiImageViewPager(),
                            "TKMultiImageViewPager",
                            args
                        );

                    }
                }
                24 -> {
                    // Acts only when a sub-grid entry matches the stored "SubgridName". Otherwise
                    // the Matisse selection is ignored.
                    if (resultCode == Activity.RESULT_OK && tkSubGridList.size > 0) {
                        tkSubGridList.forEach {
                            if (it.key == TKPrefs.getString("SubgridName", "")) {
                                Log.e(
                                    "OnActivityResult EditForm",
                                    Matisse.obtainPathResult(data).toString()
                                );

                                getImageContext(mContext!!)

                                val args = Bundle()
                                args.putSerializable(
                                    "MultiImageList",
                                    Matisse.obtainPathResult(data) as ArrayList<String>
                                )
                                args.putBoolean("ViewPagerShow", false)
                                if (AllowPhotoEdit == "1") {
                                    args.putBoolean("IsAllowEdit", true)
                                } else {
                                    args.putBoolean("IsAllowEdit", false)
                                }

                                args.putSerializable("Module_ID", mObjectModule)
                                args.putString("RecordID", aPassID)
                                args.putString("FieldID", TKPrefs.getString("FieldID", ""))
                                args.putString("SubGridID", TKPrefs.getString("SubGridID", ""))
                                args.putString(
                                    "SubGridRecordID",
                                    TKPrefs.getString("SubGridRecordID", "")
                                )
                                args.putString(
                                    "AssociatedMobileFormID",
                                    aLibContext[0].mobileFormId
                                )
                                args.putSerializable("pass_Module", mModule)
                                args.putBoolean("AddFrom", true)
                                mFragmentManager.updateContent(
                                    TKMultiImageViewPager(),
                                    "TKMultiImageViewPager",
                                    args
                                );

                            }
                        }
                    }
                }
                IntentIntegrator.REQUEST_CODE -> {
                    // handle scan result
                    val scanResult: IntentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                    // Check if the scan was successful
                    if (scanResult.contents == null) {
                        // Null contents means no value was read. A null original Intent is
                        // reported as a plain cancel.
                        val result = scanResult.originalIntent
                        if (result == null) {
                            Log.d("MainActivity", "Cancelled scan")
                            Toast.makeText(mContext, "Cancelled", Toast.LENGTH_LONG).show()
                        } else if (result.hasExtra("MISSING_CAMERA_PERMISSION")) {
                            Log.d("MainActivity", "Cancelled scan due to missing camera permission")
                            Toast.makeText(
                                mContext, "Cancelled due to missing camera permission", Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        val scannedValue = scanResult.contents
                        mLogger.e("scanned value", scannedValue);
                        // Reached only with non-null contents, so setQRScanValue always gets a
                        // real scanned string.
                        setQRScanValue(scannedValue)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
