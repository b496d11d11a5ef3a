/*
 * A fragment that shows the image or video attachments of one record in a three-column grid, read
 * from TKDbHelper and sorted by whether each file URL contains ".mp4". onCreateView reads the
 * fragment arguments first, because setList and checkSecurityRole both depend on the file type,
 * modules, record ID and menu-link flag taken from them. A broadcast receiver refreshes the shared
 * adapter when a download finishes. The add button opens TkAddFormTabController, and the
 * multi-image button opens the Matisse picker, whose result onActivityResult passes on to
 * TKMultiImageViewPager. onBackPressed sends one local broadcast for each distinct field ID, so
 * other screens can continue uploading.
 */
package com.pelronix.tkenterprise.screens

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKManagerAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

class TKManager : Fragment() {
    /**
     * Created in setList and reused by the receiver, which only calls notifyDataSetChanged on it,
     * so setList must have run before any broadcast arrives.
     */
    private lateinit var mManagerAdapter: TKManagerAdapter
    lateinit var mView: View
    lateinit var aFabBtn: FloatingActionButton
    lateinit var textNotFound: TextView
    lateinit var mMultiimageFabBtn: FloatingActionButton
    lateinit var mPassModule: Module
    private lateinit var rvManager: RecyclerView
    /**
     * The receiver is registered on this manager in onCreateView and unregistered in
     * onDestroyView.
     */
    var mLocalBroadcastManager: LocalBroadcastManager? = null
    var mContext: Context? = null
    lateinit var mDBHelper: TKDbHelper
    private lateinit var mFragmentManager: TKFragmentManager
    /**
     * mFileType, mRecordID and mInternalName start empty and are filled from the arguments in
     * getBundleValue.
     */
    var mFileType = ""
    var mRecordID = ""
    var mInternalName = ""
    /**
     * The same filter is used for local registration in onCreateView and for context registration
     * in onResume.
     */
    val mIntentFilter = IntentFilter()
    var mFromID = ""
    var mModule: Module? = null
    /**
     * Selects whether the security check uses the menu ID or the module ID of mPassModule; false
     * unless the arguments carry MENULINK.
     */
    private var mMenuLink = false

    /**
     * Links the Matisse launch in checkSecurityRole to the result check in onActivityResult.
     */
    private val REQUEST_CODE_CHOOSE = 23

    val aImagesVideosFromValueList = ArrayList<AddFormValue>()
    private val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) { // when download complete refresh the adapter
            try {
                // Broadcasts with other actions, or other "download" values, are ignored.
                if (intent.action == "com.pelronix.tkenterprise.project.action.images_videos") {
                    val mDownLoad_String = intent.getStringExtra("download")
                    if (mDownLoad_String == "download_success") {
                        mManagerAdapter.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    var attachmentList = ArrayList<MobileLibraries>()
    var aUniqueArray = ArrayList<String>()


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //  Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_tkmanager, container, false)
        rvManager = mView.findViewById(R.id.rv_manager)
        aFabBtn = mView.findViewById(R.id.add_business)
        mMultiimageFabBtn = mView.findViewById(R.id.multi_imagge_fab_btn)
        // Later methods read mContext with !!, so they depend on onCreateView having run first.
        mContext = context!!
        mFragmentManager = TKFragmentManager(activity!!)
        mDBHelper = TKDbHelper(context!!)

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        mIntentFilter.addAction("com.pelronix.tkenterprise.project.action.images_videos")
        mLocalBroadcastManager!!.registerReceiver(
            onComplete, mIntentFilter
        )
        textNotFound = mView.findViewById(R.id.text_not_found)
        // Three-column grid.
        rvManager.layoutManager = GridLayoutManager(mContext, 3)
        rvManager.setHasFixedSize(true)

        // Must come before setList and checkSecurityRole, because both read the fields this call
        // fills.
        getBundleValue()

        requestPermission()
        // false makes setList build a new adapter and attach it to the RecyclerView.
        setList(false)
        checkSecurityRole()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dynamically set the background color of FAB (Floating Action Button)
        activity?.let {
            // Both FABs get the same dynamic background colour; activity?.let skips this if the
            // fragment is detached.
            UIBuildingHelper(it).updateFabBackgroundColor(
                this.view!!.findViewById(R.id.multi_imagge_fab_btn)
            )
        }

        activity?.let {
            UIBuildingHelper(it).updateFabBackgroundColor(
                this.view!!.findViewById(R.id.add_business)
            )
        }

    }

    /**
     * Sets which FABs are visible and attaches their click handlers. Any exception, such as an
     * uninitialised mPassModule, is caught and printed, and the handlers are then left unset.
     */
    private fun checkSecurityRole() {
        try {
            //Show the buttons for this user type without checking the security role
            val currentUserType = TKHelper().getCurrentUserType()
            // One fixed user-type ID shows the add button without any role lookup, and shows the
            // multi-image button when the type is Images.
            if (currentUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                aFabBtn.show()
                if (mFileType == "Images") {
                    mMultiimageFabBtn.show()
                }
            } else {
                //Set button show according security role set for current user
                val security_role: Boolean = if (mMenuLink) {
                    TKSecurityRole(activity!!).setFormRole(mPassModule.menuID, "1")
                }else{
                    TKSecurityRole(activity!!).setFormRole(mPassModule.moduleID, "1")
                }
                if (security_role) {
                    aFabBtn.show()
                } else {
                    aFabBtn.hide()
                }
                // The multi-image button needs both the Images file type and a granted role; in
                // every other case it is hidden.
                if (mFileType == "Images" && security_role) {
                    mMultiimageFabBtn.show()
                } else {
                    mMultiimageFabBtn.hide()
                }

            }

            //Multi image selection from gallery for image upload

            mMultiimageFabBtn.setOnClickListener {

                // Opens the picker for images only, with the camera off and up to 10 selections.
                // The chosen paths come back to onActivityResult under REQUEST_CODE_CHOOSE.
                Matisse.from(this@TKManager)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .setScreenType(1)
                    .capture(false)
                    .captureStrategy(CaptureStrategy(true, "com.pelronix.tkenterprise.provider", "test"))
                    .maxSelectable(10)
                    .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .setOnSelectedListener { uriList, pathList -> Log.e("onSelected", "onSelected: pathList=$pathList") }
                    .showSingleMediaType(true)
                    .originalEnable(false)
                    .showPreview(true)
                    .maxOriginalSize(10)
                    .autoHideToolbarOnSingleTap(true)
                    .setOnCheckedListener { isChecked -> Log.e("isChecked", "onCheck: isChecked=$isChecked") }
                    .forResult(REQUEST_CODE_CHOOSE)
            }
            // Passes the record, both modules, the screen name and the form ID to the add screen,
            // with type "2" and IsLibrary "1".
            aFabBtn.setOnClickListener {

                    //Navigate Image Upload Screen
                val bundle = Bundle()
                bundle.putString("business_ID", mRecordID)
                bundle.putSerializable("from_Module", mModule)
                bundle.putString("SCREEN", mInternalName)
                bundle.putString("type", "2")
                bundle.putSerializable("pass_Module", mPassModule)
                bundle.putString("AssociatedMobileFormID", mFromID)
                bundle.putString("IsLibrary", "1")
                mFragmentManager.updateContent(
                    TkAddFormTabController(),
                    "TkAddFormTabController",
                    bundle
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    //Set Permission to access file-upload option
    private fun requestPermission() {

        // Asks for storage read and write permissions. The result is not used, and an error only
        // shows a toast.
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // Continuing the request lets the system permission dialog still appear after
                    // a rationale would be shown.
                    token?.continuePermissionRequest()
                }
            })
            .withErrorListener { error: DexterError? ->
                Toast.makeText(
                    mContext,
                    "Error occurred! " ,
                    Toast.LENGTH_SHORT
                ).show()
            }
            .onSameThread()
            .check()


    }

    // Add media  Attachments
    private fun selectAttachment() {

        // Shows a bottom sheet where only the pick and cancel options are visible; both just close
        // the dialog.
        try {
            val view =
                layoutInflater.inflate(R.layout.bottom_sheet_options, null)

            val dialog = BottomSheetDialog(mContext!!)
            val txtPhotoCapture = view.findViewById<TextView>(R.id.txt_photo_capture)
            val txtVideoCapture = view.findViewById<TextView>(R.id.txt_video_capture)
            val txtOnPick = view.findViewById<TextView>(R.id.txt_on_pick)
            val gallery = view.findViewById<TextView>(R.id.txt_on_pick_file)

            val cancel = view.findViewById<TextView>(R.id.txt_on_cancel_btn)

            txtPhotoCapture.visibility = View.GONE
            txtVideoCapture.visibility = View.GONE
            gallery.visibility = View.GONE
            txtOnPick.visibility = View.VISIBLE
            cancel.visibility = View.VISIBLE


            txtOnPick.setOnClickListener {

                dialog.dismiss()
            }

            cancel.setOnClickListener {


                dialog.dismiss()
            }

            dialog.setContentView(view)
            dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Handles only a successful Matisse result; a cancelled picker or another request code does
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Log.e("OnActivityResult ", Matisse.obtainPathResult(data).toString())

            val mBundle = Bundle()
            val pathList = Matisse.obtainPathResult(data)
            // The returned path list is cast to ArrayList so it can be stored as a Serializable.
            mBundle.putSerializable("MultiImageList", pathList as ArrayList<String>)
            mBundle.putBoolean("ViewPagerShow",false)
            mBundle.putSerializable("Module_ID", mModule)
            mBundle.putString("RecordID", mRecordID)
            mBundle.putString("AssociatedMobileFormID", mFromID)
            mBundle.putSerializable("pass_Module", mPassModule)
            mFragmentManager.updateContent(TKMultiImageViewPager(),"TKMultiImageViewPager",mBundle)

        }
    }

    // get bundle value
    private fun getBundleValue() {
        // Without arguments every field keeps its default, and setList then fails on mModule!!.
        if (arguments != null) {
            val mBundle = arguments
            // The !! calls throw if any required key is missing; only MENULINK is optional.
            mFileType = mBundle!!.getString("file_type")!!
            mRecordID = mBundle.getString("RecordID")!!
            mModule = mBundle.getSerializable("Module_ID") as Module
            mInternalName= mBundle.getString("InternalName")!!
            mPassModule = mBundle.getSerializable("pass_Module") as Module
            mFromID=mBundle.getString("AssociatedMobileFormID")!!
            if (mBundle.containsKey("MENULINK")) {
                mMenuLink = mBundle.getBoolean("MENULINK")
            }
        }
    }

    // set list
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setList(aUpdateList: Boolean) {

        // set list according file type data.
        val mImagesVideos_List = if (mMenuLink) {
            mDBHelper.getImagesVideos(
                mModule?.moduleID!!, mRecordID, mInternalName
            )

        } else { mDBHelper.getImagesVideos(
            mModule?.moduleID!!, mRecordID, mInternalName
        )

        }

        val aFilterImages_List = ArrayList<ImagesVideos>()
        val aFilterVideos_List = ArrayList<ImagesVideos>()

        if (!aUpdateList)
        // A placeholder adapter with an empty list makes sure mManagerAdapter is initialised even
        // when no items match, so the receiver's notify call has something to act on.
        mManagerAdapter = TKManagerAdapter(mContext as FragmentActivity, ArrayList(), mFileType, mModule!!, mPassModule, mMenuLink, mRecordID)

        run {
            var i = 0
            val size: Int = mImagesVideos_List.size - 1
            while (i <= size) {
                val access: ImagesVideos = mImagesVideos_List[i]
                // Every item gets the internal name of the current module, read from the database
                // once for each item.
                access.moduleName = mDBHelper.getModule("Module", mModule?.moduleID!!).internalName
                if (!access.fileURL!!.contains(".mp4", true)){
                    aFilterImages_List.add(access)
                }else{
                    aFilterVideos_List.add(access)
                }
                i++
            }
        }

        // Any file type other than "Images" is treated as videos.
        if (mFileType == "Images") {

            if (aFilterImages_List.size > 0) {
                if (aUpdateList){
                    mManagerAdapter.updateAdapter(aFilterImages_List)

                }else
                mManagerAdapter =
                    TKManagerAdapter(mContext as FragmentActivity, aFilterImages_List, mFileType, mModule!!, mPassModule, mMenuLink, mRecordID)
            } else {
                // When nothing matches, the adapter keeps the empty placeholder or the previous
                // list, and a message is shown instead.
                textNotFound.text = "No Images Found"
                textNotFound.visibility = View.VISIBLE
            }
        } else {
            if (aFilterVideos_List.size > 0) {
                mManagerAdapter =
                    TKManagerAdapter(mContext as FragmentActivity, aFilterVideos_List, mFileType, mModule!!, mPassModule, mMenuLink, mRecordID)
            } else {
                textNotFound.text = "No Videos Found"
                textNotFound.visibility = View.VISIBLE
            }
        }

        // The adapter is attached only on the first build; an update changes the adapter that is
        // already attached.
        if (!aUpdateList)
        rvManager.adapter = mManagerAdapter
    }

    /**
     * Pairs with the local registration done in onCreateView.
     */
    override fun onDestroyView() {
        mLocalBroadcastManager?.unregisterReceiver(onComplete)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the context registration in onResume, which uses the same receiver and
        // filter.
        mContext!!.unregisterReceiver(onComplete)

    }

    override fun onResume() {
        super.onResume()
        mContext!!.registerReceiver(
            onComplete, mIntentFilter
        )
        activity?.let {
            UIBuildingHelper(it).updateStatusBarColor(it)
        }
    }
    /**
     * Collects the record's media, keeps the first item for each field ID, and broadcasts one
     * upload message for each distinct field. For example, field IDs F1, F1, F2 produce two
     * broadcasts.
     */
    fun onBackPressed() {

        val aBroadCastIntent =   LocalBroadcastManager.getInstance(mContext!!)
        var aImagesVideos = mDBHelper.getImagesVideos(
            mModule?.moduleID!!, mRecordID, mInternalName
        )
        val filteredArray = mutableSetOf<String?>()
        val filteredObjects = ArrayList<ImagesVideos>()
        for (obj in aImagesVideos) {
            // Set.add returns false for a field ID already seen, so later duplicates are skipped.
            if (filteredArray.add(obj.fieldID)) {
                filteredObjects.add(obj)
            }
        }

        for (aImagesVideos in filteredObjects){

            val mSubDetailID  =  aImagesVideos.subGridRecordID
            val mFieldID = aImagesVideos.fieldID

            // A missing sub-grid record ID (null, the text "null", the fixed placeholder ID, or
            // empty) sends only the field ID on the plain multi-image action.
            if (mSubDetailID == null || mSubDetailID =="null" || mSubDetailID.equals("00000000-0000-0000-0000-000000000000")|| mSubDetailID.isEmpty()){

                aBroadCastIntent.sendBroadcast(
                    Intent("com.pelronix.tkenterprise.project.action.multi_image_upload")

                        .putExtra(
                            "MULTI_IMAGE_PASS_BUNDLE",
                            mFieldID
                        )
                )
            }else{
                val aActionNavigateIntent =   LocalBroadcastManager.getInstance(mContext!!)
                val mBundle = Bundle()
                // Records that belong to a sub-grid send TkAddFormTabController's caption list
                // instead; the !! throws if that list has not been set.
                mBundle.putSerializable(
                    "ImageLibraryUploader",
                    TkAddFormTabController.captionArrayList!!
                )
                aActionNavigateIntent.sendBroadcast(
                    Intent("com.pelronix.tkenterprise.project.action.multi_image_upload_subgrid")
                        .putExtra("MULTI_IMAGE_PASS_BUNDLE_SUBGRID", mBundle)
                )

            }
        }
    }
}
