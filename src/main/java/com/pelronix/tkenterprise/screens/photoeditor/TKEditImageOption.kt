/*
 * Shows an image file in a PhotoEditor dialog where the user can draw with a brush, add text, undo
 * and pick a colour, then saves the result as a PNG and hands its path back to the screen that
 * opened it. The caller puts the source path, the calling screen's name and the target fragments
 * into the arguments. onCreateView reads them, loads the image with Glide, builds the editor and
 * wires the buttons and colour list. One colour value, myColorCode, is shared by the brush, added
 * text and the colour swatch. The save button is bound in onResume, and on success the screen name
 * decides whether form fragments are updated, a local broadcast is sent or the listener is called,
 * before the dialog is dismissed or the back stack popped.
 */
package com.pelronix.tkenterprise.screens.photoeditor

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.pelronix.tkenterprise.screens.photoeditor.editimage.ColorPickerAdapter
import com.pelronix.tkenterprise.screens.photoeditor.editimage.TextEditorDialogFragment
import com.pelronix.tkenterprise.utils.Utility
import com.google.android.gms.auth.api.signin.internal.Storage
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.SaveSettings
import ja.burhanrashid52.photoeditor.ViewType
import java.io.File

class TKEditImageOption : DialogFragment(), OnPhotoEditorListener{

    private lateinit var mSaveFileHelper: FileSaveHelper
    private lateinit var myBackIM: ImageView
    private lateinit var myNextTXT: TextView
    private lateinit var mySaveIMBtn: ImageView
    private lateinit var myColorRC: RecyclerView
    private lateinit var myTextIM: ImageView
    private lateinit var myBrushIM: ImageView
    private lateinit var myRefreshIM: ImageView
    private lateinit var myColorPicIM: View
    private lateinit var myColorLAY: RelativeLayout
    private lateinit var myPhotoEditView: PhotoEditorView
    private lateinit var myColorPickAdapter: ColorPickerAdapter
    private lateinit var myPhotoEditor: PhotoEditor
    private lateinit var myImageProgressLAY:RelativeLayout
    private var myProgressLAY: RelativeLayout? = null

    /**
     * Current drawing colour, starting red; the brush, new text and the swatch background all read
     * it, and only a colour-list pick changes it.
     */
    private var myColorCode = Color.RED
    private var myPathFrom = ""
    private var mySaveImage =  ""
    private var myContext: FragmentActivity? = null
    /**
     * Stays true until the back button is clicked; togetAlertOption reports it.
     */
    private var myBackCheck = true
    private var  isLocationSettingsRequested = false
    private var myStorage: Storage? = null
    /**
     * Screen key such as "IMWallScreen", "AddFromPhotoEdit" or "PhotoEditMultiImage"; it selects
     * the back behaviour and where the saved path is delivered.
     */
    var mIsFromScreen = ""
    /**
     * Local file path of the image to edit, taken from the "myPathFrom" argument; it is both
     * loaded into the editor and copied before saving.
     */
    var mImageURLBefore: String = ""
    /**
     * Sent back unchanged as "ImageURLPosition" in the multi-image broadcast.
     */
    var mMultiImagePosition: String = ""
    private var mItemValue: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
    /**
     * Each element is cast to TKAddFormFragment or TKEditFormFragment depending on mIsFromScreen,
     * so an element of another type throws ClassCastException on save.
     */
    var mFragmentList: ArrayList<Fragment> = ArrayList<Fragment>()
    var aCurrentFormTag: FormTag = FormTag()
    private var mFragmentManager: TKFragmentManager? = null
    var mField: Field? = null
    var subGrid: MobileSubgrid? = null
    private var mImageEditorListener: ImageEditorListener? = null
    private var myPref: TKPrefs? = null

    /**
     * Builds a separate fragment carrying only the screen key, fragment list and image path; keys
     * such as "Field" or "itemValue" are left unset, so those fields keep their defaults.
     */
    fun newInstance(
        aIMWallScreen: String,
        mUpdatedIMWallImagePath: String,
        aFragmentList: ArrayList<Fragment>
    ): TKEditImageOption {
        val fragment = TKEditImageOption()
        val args = Bundle()
        args.putString("PhotoEditFromScreen",aIMWallScreen)
        args.putSerializable("Fragment", aFragmentList)
        args.putString("myPathFrom", mUpdatedIMWallImagePath)
        fragment.arguments = args
        return fragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myContext = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_edit_picture, container, false)
        // All lateinit views and the editor are assigned here, before any click listener or
        // onResume can touch them.
        classInitialization(rootView)
        return rootView
    }

    companion object {
        var TAG = TKEditImageOption::class.java.simpleName
        const val READ_WRITE_STORAGE = 52
        private const val CAMERA_REQUEST = 52
        private const val PICK_REQUEST = 53

        /**
         * Rotates by any angle with bilinear filtering into a new bitmap; for 90 degrees a 400x300
         * source becomes 300x400 because createBitmap sizes the result to the rotated bounds.
         */
        fun RotateBitmap(source: Bitmap, angle: Float): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(angle)
            return Bitmap.createBitmap(
                source, 0, 0, source.width, source.height,
                matrix, true
            )
        }

        /**
         * Recycles the input bitmap after rotating, so callers must use only the returned bitmap
         * afterwards.
         */
        private fun rotateImage(img: Bitmap, degree: Float): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(90f)
            val rotatedImg =
                Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
            img.recycle()
            return rotatedImg
        }
    }

    /**
     * Order matters: getBundleValues must fill mImageURLBefore before toSetImage loads it, and
     * initialization must create myPhotoEditor before toLoadColorPic sets its brush colour, or the
     * lateinit access throws.
     */
    private fun classInitialization(aView: View) {
        myRefreshIM = aView.findViewById(R.id.edit_pc_refresh_IM)
        myColorPicIM = aView.findViewById(R.id.edit_color_IM)
        myBrushIM = aView.findViewById(R.id.edit_brush_IM)
        myTextIM = aView.findViewById(R.id.edit_text_IM)
        mySaveIMBtn = aView.findViewById(R.id.edit_save_IM)
        myNextTXT = aView.findViewById(R.id.label_TXT)
        myPhotoEditView = aView.findViewById(R.id.edit_picture_PV)
        myColorRC = aView.findViewById(R.id.color_picker_recycler_view)
        myColorLAY = aView.findViewById(R.id.color_picker_LAY)
        myBackIM = aView.findViewById(R.id.camera_edit_back_IM)
        myImageProgressLAY = aView.findViewById(R.id.loading_lay)
        // The loading overlay stays visible until Glide reports the image ready.
        myImageProgressLAY.visibility = View.VISIBLE
        mFragmentManager = TKFragmentManager(activity!!)
        mSaveFileHelper = FileSaveHelper(activity!! as AppCompatActivity)
        // Reset to empty; getBundleValues replaces it only when a "Fragment" argument is present.
        mFragmentList = ArrayList<Fragment>()
        getBundleValues()
        toSetImage()
        initialization()
        clickListener()
        toLoadColorPic()
    }

    /**
     * Loads the file into the editor's source ImageView with fitCenter. onResourceReady hides the
     * overlay and returns false so Glide still sets the drawable, and onLoadFailed returns true,
     * which stops Glide passing the failure to the target, so the overlay stays visible on
     * failure.
     */
    private fun toSetImage() {
        try {
            val source = Glide.with(myContext!!).load(File(mImageURLBefore)).fitCenter()
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            myImageProgressLAY.visibility = View.GONE
                            return false
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {

                            return true
                        }

                    })
            source.into(myPhotoEditView.source)

        } catch (e: Exception) {
            e.printStackTrace()

        }


    }

    /**
     * Each key is read only if present, so absent keys keep their field defaults; a value of an
     * unexpected type makes its cast throw. With no arguments bundle, only myPathFrom is reset.
     */
    private fun getBundleValues() {

        val bundle = arguments
        if (bundle != null) {

            if (bundle.containsKey("Field")) {
                mField = bundle.getSerializable("Field") as Field
            }
            if (bundle.containsKey("SubGridModule_name")) {
                subGrid = bundle.getSerializable("SubGridModule_name") as MobileSubgrid
            }
            if (bundle.containsKey("PhotoEditFromScreen")) {
                mIsFromScreen = bundle.getString("PhotoEditFromScreen") as String
            }
            if (bundle.containsKey("myPathFrom")) {
                mImageURLBefore = bundle.getString("myPathFrom") as String
            }
            if (bundle.containsKey("Fragment")) {
                mFragmentList = bundle.getSerializable("Fragment") as ArrayList<Fragment>
            }
            if (bundle.containsKey("MultiImagePosition")) {
                mMultiImagePosition = bundle.getSerializable("MultiImagePosition") as String
            }
            if (bundle.containsKey("itemValue")) {
                mItemValue = bundle.getSerializable("itemValue") as java.util.HashMap<String, String>
            }
            if (bundle.containsKey("CurrentFormTag")) {
                aCurrentFormTag = bundle.getSerializable("CurrentFormTag") as FormTag
            }

        } else {
            myPathFrom = ""
        }
    }

    /**
     * Fills the vertical colour list, paints the swatch and brush with the starting colour, then
     * handles picks. The swatch's background must be a GradientDrawable or the cast throws.
     */
    private fun toLoadColorPic() {
        val layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL, false
        )
        myColorRC.layoutManager = layoutManager
        myColorRC.setHasFixedSize(true)
        myColorPickAdapter = ColorPickerAdapter(myContext!!)
        myColorRC.adapter = myColorPickAdapter
        (myColorPicIM.background as GradientDrawable).setColor(myColorCode)
        myPhotoEditor.brushColor = myColorCode
        myColorPickAdapter.setOnColorPickerClickListener(object :
            ColorPickerAdapter.OnColorPickerClickListener {
            // A pick updates the shared colour, swatch and brush, switches straight into drawing
            // mode and closes the panel.
            override fun onColorPickerClickListener(colorCode: Int) {
                myColorCode = colorCode
                (myColorPicIM.background as GradientDrawable).setColor(colorCode)
                myPhotoEditor.brushColor = colorCode
                myPhotoEditor.setBrushDrawingMode(true)
                myColorLAY.visibility = View.GONE
            }
        })
    }

    /**
     * This function is used for initialization
     */
    private fun initialization() {
        // Pinch scaling of added text is disabled, and this fragment receives the editor's view
        // callbacks.
        myPhotoEditor = PhotoEditor.Builder(myContext!!, myPhotoEditView)
            .setPinchTextScalable(false)
            .build()
        myPhotoEditor.setOnPhotoEditorListener(this)
    }

    /**
     * This function is used for perform click event
     */
    private fun clickListener() {

        // Highlights the text tool, clears the other two highlights, opens the text dialog and
        // hides the colour panel.
        myTextIM.setOnClickListener { v ->
            TKHelper().changeSelectIcon(myContext, myTextIM)
            TKHelper().changeNonSelectIcon(myContext, myRefreshIM)
            TKHelper().changeNonSelectIcon(myContext, myBrushIM)
            addText()
            myColorLAY.visibility = View.GONE

        }
        myRefreshIM.setOnClickListener { v ->
            myPhotoEditor.undo()
            TKHelper().changeSelectIcon(myContext, myRefreshIM)
            TKHelper().changeNonSelectIcon(myContext, myTextIM)
            TKHelper().changeNonSelectIcon(myContext, myBrushIM)
            myColorLAY.visibility = View.GONE

        }
        // The swatch only opens the colour panel; picking a colour or choosing another tool closes
        // it.
        myColorPicIM.setOnClickListener { v -> myColorLAY.visibility = View.VISIBLE }
        myBrushIM.setOnClickListener { v ->
            myPhotoEditor.brushColor = myColorCode
            myPhotoEditor.setBrushDrawingMode(true)
            TKHelper().changeSelectIcon(myContext, myBrushIM)
            TKHelper().changeNonSelectIcon(myContext, myTextIM)
            TKHelper().changeNonSelectIcon(myContext, myRefreshIM)
            myColorLAY.visibility = View.GONE

        }
        myBackIM.setOnClickListener {
            // Cleared before leaving so togetAlertOption reports false; the IM wall variant is a
            // shown dialog and is dismissed, and other screens pop through TKFragmentManager.
            myBackCheck = false
            if (mIsFromScreen == "IMWallScreen") {
                dialog!!.dismiss()
            } else {
                mFragmentManager?.onBackPress()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissProgress()
    }

    /**
     * Returns the permission state at call time; when not granted it requests it under
     * READ_WRITE_STORAGE, and the user's answer arrives through the activity callback, so this
     * call still returns false.
     */
    fun requestPermission(permission: String): Boolean {
        val isGranted = ContextCompat.checkSelfPermission(
            myContext!!,
            permission
        ) == PackageManager.PERMISSION_GRANTED
        if (!isGranted) {
            ActivityCompat.requestPermissions(
                myContext!!,
                arrayOf(permission),
                READ_WRITE_STORAGE
            )
        }
        return isGranted
    }

    private fun loadImageAsync() {
    }

    override fun onResume() {
        super.onResume()
        selectImages()

    }

    private fun selectImages() {
        // Rebinding on every resume replaces the previous listener, so there is only ever one save
        // handler.
        mySaveIMBtn.setOnClickListener { view -> saveImage() }
    }

    /**
     * Writes the edited image to the path returned by Utility.copyImageandRename for a copy in an
     * "Imwall" folder, so the source file at mImageURLBefore is not the save target.
     */
    private fun saveImage() {
        val fileName = System.currentTimeMillis().toString() + ".png"
        val saveSettings = SaveSettings.Builder()
            .setClearViewsEnabled(true).setTransparencyEnabled(true).build()
        val folderPath = TKHelper().getExternalPathDirectory(myContext!!)
        val folder = File(folderPath, "Imwall")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val path = folder.toString()
        val imagePath = Utility.copyImageandRename(mImageURLBefore, myContext!!, path, "SPhoto Edit", "IMWall")
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Without WRITE_EXTERNAL_STORAGE the method returns silently after the copy; it does not
        // request the permission or notify the user.
        if (ActivityCompat.checkSelfPermission(
                myContext!!,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        myPhotoEditor.saveAsFile(imagePath, saveSettings, object : PhotoEditor.OnSaveListener {
            override fun onSuccess(imagePath: String) {
                // Shows the saved file as the new source, then packs the field, form tag, path and
                // screen key for the receiving screen.
                myPhotoEditView.source.setImageURI(Uri.parse(imagePath))

                val mapPassData = MapPassData()
                mapPassData.setMField(mField)
                mapPassData.setIsFromPhotoEdit(true)
                mapPassData.setMImageURLString(imagePath)
                mapPassData.setMImageFromScreen(mIsFromScreen)
                mapPassData.setCurrentFieldTagDetailsDub(aCurrentFormTag)
                when (mIsFromScreen) {
                    "AddFromPhotoEdit", "AddSubGridPhotoEdit" -> {
                        // Every fragment in the list receives the same data, for both the plain
                        // and sub-grid add screens.
                        mFragmentList.forEach {
                            (it as TKAddFormFragment).setPhotoEditSetImage(mapPassData)
                        }

                    }
                    "EditFromPhotoEdit", "EditSubGridPhotoEdit" -> {

                        if (mItemValue != null) {
                            // Only the edit screens also receive the row values read from
                            // "itemValue".
                            mapPassData.setMItemValue(mItemValue)
                        }
                        mFragmentList.forEach {
                            (it as TKEditFormFragment).setPhotoEditSetImage(mapPassData)
                        }
                    }
                    "PhotoEditMultiImage" -> {
                        // Pops back first, then broadcasts the new path and position; any
                        // exception from the broadcast is only printed.
                        mFragmentManager?.onBackPress()
                        try {
                            LocalBroadcastManager.getInstance(myContext!!).sendBroadcast(
                                Intent("com.pelronix.tkenterprise.project.action.multi_imageEdit").putExtra(
                                    "download",
                                    "download_success"
                                ).putExtra("ImageURL", imagePath).putExtra("ImageURLPosition", mMultiImagePosition))
                        } catch (pEx: Exception) {
                            pEx.printStackTrace()
                        }

                    }
                    "IMWallScreen" -> {
                        // Dismisses only if still showing, then reports the path through the
                        // listener with an empty colour string. A listener must have been set
                        // through setOnTextEditorListener or the call throws.
                        val dlg = dialog
                        if (null != dlg && dlg.isShowing) {
                            dlg.dismiss()
                        }
                        mImageEditorListener!!.onDone(
                            imagePath,"",

                        )
                    }
                    else -> {

                    }
                }

                // Closing after delivery: the IM wall dialog is dismissed, the multi-image case
                // already popped back in its branch, and every other key, including unknown ones,
                // pops back here.
                if (mIsFromScreen == "IMWallScreen") {
                    dialog!!.dismiss()
                } else if (("PhotoEditMultiImage" != mIsFromScreen)) {
                       mFragmentManager?.onBackPress()

                }
            }

            // Only logs; the editor stays open with the user's changes so saving can be retried.
            override fun onFailure(exception: Exception) {
                exception.printStackTrace()
                Log.e("", Unit.toString())
            }
        })
    }

    private fun dismissProgress() {
    }

    private fun showProgress() {
    }

    override fun onStartViewChangeListener(viewType: ViewType) {

    }

    override fun onStopViewChangeListener(viewType: ViewType) {

    }

    override fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int) {

    }

    override fun onEditTextChangeListener(
        rootView: View,
        text: String,
        colorCode: Int
    ) {

    }

    fun onRemoveViewListener(numberOfAddedViews: Int) {

    }

    override fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int) {

    }

    override fun onTouchSourceImage(event: MotionEvent) {

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)


    }

    private fun addText() {
        // The text is added in myColorCode; the colour reported by the text dialog is not used.
        val textEditorDialogFragment = TextEditorDialogFragment.show(myContext!! as AppCompatActivity)
        textEditorDialogFragment
            .setOnTextEditorListener(object : TextEditorDialogFragment.TextEditor {
                override fun onDone(inputText: String, colorCode: Int) {
                    myPhotoEditor.addText(inputText, myColorCode)
                }
            })
    }

    fun togetAlertOption(): Boolean {

        return myBackCheck
    }

    /**
     * Told when the edited photo is saved (its path; the colour is ""). The IM wall's preview
     * listener takes the edit as an EditImageModel and also hears "select more" and cancel.
     */
    interface ImageEditorListener {
        /**
         * Wraps the path in an EditImageModel, turning null into an empty path; the colour
         * argument is ignored.
         */
        fun onDone(inputImage: String?, colorCode: String) {
            onDone(com.pelronix.tkenterprise.screens.EditImageModel().apply { editImagePath = inputImage ?: "" })
        }
        fun onDone(editImageModel: com.pelronix.tkenterprise.screens.EditImageModel) {}
        fun onSelectMore() {}
        fun onCancelEdit() {}
    }

    /**
     * Shows a new fragment, not this one, under TAG and returns it so the caller can attach a
     * listener before the user saves.
     */
    fun showIMWallImage(appCompatActivity: AppCompatActivity, aIMWallScreen: String, mUpdatedIMWallImagePath: String, aFragmentList: ArrayList<Fragment>): TKEditImageOption {
        val args = Bundle()
        args.putString("PhotoEditFromScreen",aIMWallScreen)
        args.putSerializable("Fragment", aFragmentList)
        args.putString("myPathFrom", mUpdatedIMWallImagePath)
        val viewClass =TKEditImageOption()
        viewClass.arguments=args
        viewClass.show(appCompatActivity.supportFragmentManager, TKEditImageOption.TAG)
        return viewClass
    }

    /**
     * Use this function if you need solution as full screen
     */

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            val wlp = window!!.attributes
            wlp.x = 100
            window.attributes = wlp
            val width = RelativeLayout.LayoutParams.MATCH_PARENT
            val height = RelativeLayout.LayoutParams.MATCH_PARENT
            window.setLayout(width, height)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * The stored listener is used only when saving from "IMWallScreen".
     */
    fun setOnTextEditorListener(textEditor: ImageEditorListener) {
        mImageEditorListener = textEditor
    }

    fun onGpsSettingStatus(enabled: Boolean) {

        if (enabled) {
            Handler().postDelayed({
            }, 5000)
        }
    }

    fun onGpsAlertCanceledByUser() {
        // Disables the next label and gives it the unselected background.
        myNextTXT.isEnabled = false
        myNextTXT.setBackgroundResource(R.drawable.un_select_btn)
    }

    fun show(mFragmentManager: TKFragmentManager, tag: String) {

    }

    fun showOpenDialogWindow(
        appCompatActivity: AppCompatActivity,
        IMWallScreen: String,
        mUpdatedIMWallImagePath: String,
        mFragmentList: ArrayList<Fragment>
    ): TKEditImageOption {
        // Same as showIMWallImage; it returns the newly shown fragment.
        return showIMWallImage(appCompatActivity,IMWallScreen, mUpdatedIMWallImagePath, mFragmentList)
    }
}
