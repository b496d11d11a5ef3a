package com.pelronix.tkenterprise.screens

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileIcongrid
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import droidninja.filepicker.fragments.BaseFragment
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {
    private val aLibContext: ArrayList<ContextMenu> = ArrayList()
    private var mContext: Context? = null

    private var mFormID: String? = null
    lateinit var mActionBuilder: TKActionBuilder

    private var mFilterFieldsList: LinkedHashSet<Utility.SpanPosition>? = null
    private var mNotCreateList: LinkedHashSet<Utility.NotCreate>? = null

    private lateinit var mModule: Module
    private lateinit var mTKHelper: TKHelper

    private lateinit var mediaFile: File
    private lateinit var videoUri: Uri

    fun getImageContext(mContext: Context) {
        val mPreference = TKSecurityRole(mContext)
        mPreference.securityRoles
        mDBHelper = TKDbHelper(mContext)
        val librayModule = mDBHelper!!.getLibraryModules("Module", "ImagesVideos")
        for (i in librayModule.indices) {
            val mObjectModule: Module = librayModule[i]
            var aLibraryContext = mDBHelper!!.getAdminViewLibContextMenu("ImagesVideos")
            for (k in aLibraryContext!!.indices) {
                val aMenuModel: ContextMenu = aLibraryContext[k]
                // Each menu entry is stamped with the owning module's names before it is
                // collected.
                aMenuModel.formName = mObjectModule.moduleName
                aMenuModel.internalName = mObjectModule.internalName
                aLibraryContext[k] = aMenuModel
            }
            // aLibContext is never cleared here, so repeated calls keep appending, and index 0
            // stays the entry from the first call.
            aLibContext.addAll(aLibraryContext)
        }
        // The module is taken from the first collected menu entry. This fails if no library module
        // returned any menu entries.
        mModule = mDBHelper!!.getViewModule("Module", aLibContext.get(0).moduleId!!)
    }

    private fun imageUploadExternal()
    {
        // Request code 23 identifies the picker result. Selection is limited to 10 images, with no
        // video and no in-picker camera.
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .setScreenType(1)
            .capture(false)
            .captureStrategy(CaptureStrategy(true, "com.pelronix.tkenterprise.provider"))
            .maxSelectable(10)
            .gridExpectedSize(
                resources.getDimensionPixelSize(R.dimen.grid_expected_size)
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .setOnSelectedListener { uriList, pathList ->
                Log.e(
                    "onSelected",
                    "onSelected: pathList=$pathList"
                )
            }
            .showSingleMediaType(true)
            .originalEnable(false)
            .showPreview(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener { isChecked ->
                Log.e(
                    "isChecked",
                    "onCheck: isChecked=$isChecked"
                )
            }
            .forResult(23)
    }

    private fun ChooseFile()
    {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_options, null)
        val dialog = BottomSheetDialog(mContext!!)

        val photoCapture: TextView = view.findViewById(R.id.txt_photo_capture)
        val videoCapture: TextView = view.findViewById(R.id.txt_video_capture)
        val onPick: TextView = view.findViewById(R.id.txt_on_pick)
        // Only photo capture and gallery picking are offered from this sheet.
        videoCapture.visibility = View.GONE


        photoCapture.setOnClickListener {
            val tHelper = TKHelper()
            val storages = tHelper.getExternalPathDirectory(mContext!!)
            // The file and its URI are kept in fields because the camera writes to that path and
            // the result callback reads it back. The millisecond timestamp keeps names unique
            // between captures.
            mediaFile = File("$storages/IMG_" + "${mTKHelper!!.currentDateTimeWithMilliSec}.jpg")
            // The authority must match the FileProvider declared for the app and the one given to
            // CaptureStrategy. Otherwise getUriForFile throws.
            videoUri = FileProvider.getUriForFile(requireActivity(), "com.pelronix.tkenterprise.provider", mediaFile)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
            // This lets the camera app open the content URI it was handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The request code 220 identifies a photo capture result.
            startActivityForResult(intent, 220)
            dialog.dismiss()
        }

        videoCapture.setOnClickListener {

            val tHelper = TKHelper()
            val storages = tHelper.getExternalPathDirectory(mContext!!)

            mediaFile = File("$storages/VID_" + "${mTKHelper!!.currentDateTimeWithMilliSec}.mp4")
            videoUri = FileProvider.getUriForFile(requireActivity(), "com.pelronix.tkenterprise.provider", mediaFile)
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
            // A quality of 1 requests high-quality video.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The request code 513 identifies a video capture result.
            startActivityForResult(intent, 513)
            dialog.dismiss()
        }

        onPick.setOnClickListener {
            ImageUpload()
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun ImageUpload() {
        // The picker opens only when permission is already granted. Otherwise nothing opens from
        // this call.
        if (mTKHelper!!.requestPermission(activity)) {
            Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .setScreenType(1)
                .capture(false)
                .captureStrategy(CaptureStrategy(true, "com.pelronix.tkenterprise.provider"))
                .maxSelectable(10)
                .gridExpectedSize(
                    resources.getDimensionPixelSize(R.dimen.grid_expected_size)
                )
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .setOnSelectedListener { uriList, pathList ->
                    Log.e(
                        "onSelected",
                        "onSelected: pathList=$pathList"
                    )
                }
                .showSingleMediaType(true)
                .originalEnable(false)
                .showPreview(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener { isChecked ->
                    Log.e(
                        "isChecked",
                        "onCheck: isChecked=$isChecked"
                    )
                }
                .forResult(23)
        }
    }

    fun saveImageandVideo(
        mContext: Context,
        CaptionArrayList: ArrayList<ImagesVideos>,
        UniqueID: String,
        mObjectModule: Module
    )
    {
        // This must run first because it initialises mModule, which is passed below.
        getImageContext(mContext)
        val obj = TKMultiImageViewPager()
        // The target field and subgrid record are read from preferences that another screen must
        // have stored beforehand.
        var fieldName = TKPrefs.getString("FieldID", "").toString()
        var subgridID = TKPrefs.getString("SubGridID", "").toString()
        var subgridRecordID = TKPrefs.getString("SubGridRecordID", "").toString()
        obj.assignAndInsertData(
            mContext,
            CaptionArrayList,
            UniqueID,
            fieldName,subgridID,subgridRecordID,
            mModule,
            mObjectModule,true
        )
        // The shared caption list is emptied after the insert, so the same captions are not saved
        // twice.
        TkAddFormTabController.captionArrayList?.clear()
    }
    companion object
    {
        private var hideAllViewList: ArrayList<FixedListHideModel> = arrayListOf()

    }
    private fun generateDynamicViewIconGrid(
        itemView: LinearLayout,
        mobileIcongridList: MobileIcongrid,
        aContact: HashMap<String, String>,
        mobileFormSection: MobileFormField,
        mContext: Context?
    )
    {
        try
        {
            mFilterFieldsList = LinkedHashSet<Utility.SpanPosition>()
            mNotCreateList = LinkedHashSet<Utility.NotCreate>()
            var mobileIcongridColumnsList = mDBHelper!!.getMobileIcongridField(
                "MobileIcongridField",
                mobileIcongridList.mobileIconGridID.toString()
            )
            // Inflate custom layout for the grid
            val vertical: View = layoutInflater.inflate(R.layout.dynamic_layout_for_grid, null, false)
            val mLinearDynamicVertical =
                vertical.findViewById<View>(R.id.dynamic_view_vertical_LAY) as LinearLayout
            // The default border is used when either the width or the colour is blank. A custom
            // border needs both values.
            if ((mobileIcongridList.borderWidth.toString() == "") || (mobileIcongridList.borderColor.toString() == "")) {
                mLinearDynamicVertical.setBackgroundResource(R.drawable.recyclerview_background_border)
            } else {
                mLinearDynamicVertical.background = mTKHelper.setLayoutBorder(
                    mobileIcongridList.borderWidth!!.toInt(),
                    mobileIcongridList.borderColor.toString()
                ) as Drawable
            }


            // The hide entry is recorded even when the grid has no columns and its view is never
            // attached.
            if (mActionBuilder.checkFixedListHideValue(requireContext(),mFormID,mobileFormSection.fieldID?:""))
            {
                val mFixedListHideModelBuilder: FixedListHideModel.Builder =
                    FixedListHideModel.Builder()

                val mFixedListHideModel = mFixedListHideModelBuilder
                    .setFieldID(mobileFormSection.fieldID ?: "")
                    .setView(vertical)
                    .setIsField(true)
                    .build()
                // The list lives in the companion object, so it outlasts this fragment and is
                // shared by every instance.
                hideAllViewList.add(mFixedListHideModel)

            }

            if (!mobileIcongridColumnsList.isNullOrEmpty()) {
                // Apply Column And Row Span To All Fields in every Column.
                filterSpansgrid(mobileIcongridColumnsList)
                //rows initialize
                val colCount: Int = mobileIcongridList.noOfColumns!!.toInt()
                val vIconGrid = GridLayout(mContext)
                vIconGrid.columnCount = colCount
                // The icon grid is always a single row. Only cells at row 0 are looked up, and
                // spans only merge columns within it.
                vIconGrid.rowCount = 1
                for (i in 0 until colCount) {
                    val mFilterList =
                        mNotCreateList!!.filter { it.row == 0 && it.column == i }
                    if (mFilterList.isEmpty()) {
                        var valueToAssign =
                            Utility.forRetrievingCellIconGrid(0, i, mobileIcongridColumnsList)
                        var mLayoutParams = Utility.generaterLayoutParamImageGrid(
                            0,
                            i,
                            mFilterFieldsList,
                            colCount,
                            mobileIcongridColumnsList
                        )
                        for (param in mLayoutParams) {
                            for (j in mobileIcongridColumnsList.indices) {
                                // Column numbers in the grid definition are 1-based while i is
                                // 0-based. For example, columnNo "2" is drawn in the cell at i =
                                // 1.
                                if (mobileIcongridColumnsList[j].columnNo!!.toInt() == i + 1) {
                                    val fieldID: String =
                                        mobileIcongridColumnsList[j].fieldID.toString()
                                    uiGenerationForGridLayoutNew(
                                        fieldID,
                                        mobileIcongridList,
                                        i,
                                        valueToAssign,
                                        aContact,
                                        vIconGrid,
                                        param,
                                        mContext!!
                                    )

                                } else {
                                    // Every definition whose column differs from i adds a
                                    // placeholder with a divider, so each column gets one view per
                                    // definition.
                                    var mInflater =
                                        mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                    var mLayoutView: View = mInflater.inflate(
                                        R.layout.inflate_icongrid_temp,
                                        null,
                                        false
                                    )
                                    var view3: View = mLayoutView.findViewById<View>(R.id.devider)
                                    // The first column has no divider to its left.
                                    view3.visibility = if (i == 0) View.GONE else View.VISIBLE
                                    mTKHelper.setDivider(
                                        mobileIcongridList.lineWidth!!.toInt(),
                                        mobileIcongridList.lineColor.toString(),
                                        view3
                                    )
                                    vIconGrid.addView(mLayoutView, param!!)
                                }
                            }
                        }
                    }
                }
                val p = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                mLinearDynamicVertical.addView(vIconGrid, p)
                // This runs after the grid is attached to its container, which it receives
                // alongside the grid.
                setHighLightColorBasedFixedList(aContact, vIconGrid, mLinearDynamicVertical)


                // The grid is added to the item only when it has column definitions. Otherwise
                // nothing is shown.
                itemView.addView(vertical, p)
            }


        } catch (e: Exception) {
            // Any exception stops the remaining cells from being built and is only printed, so the
            // item may be left partly filled.
            e.printStackTrace()
        }

    }



}
