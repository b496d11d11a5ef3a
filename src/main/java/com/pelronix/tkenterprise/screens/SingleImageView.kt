/*
 * Shows one image picked from a serialized list passed in the fragment arguments. onCreateView
 * inflates the layout into the file-level mView, sets the output folder, then calls
 * getBundleValue, which works out a local path from the list's first element. GIFs play through
 * Glide in a plain ImageView, while other images are shrunk by Compressor into mImage_PATH and
 * shown in the zoomable PhotoView. The download button saves the PhotoView's bitmap, asking for
 * storage permissions under request code 123 when needed. Any setup failure shows a "File Error"
 * dialog that navigates back.
 */
package com.pelronix.tkenterprise.screens

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKMediaUtils
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.preference.TKPrefs
import com.github.chrisbanes.photoview.PhotoView
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileInputStream

/**
 * Top-level rather than a member, so it holds whichever SingleImageView view was inflated last;
 * getBundleValue reads it, so it must be set first.
 */
lateinit var mView: View

class SingleImageView : Fragment() {


    private var imageUri: Uri? = null
    private var sImgType:String=""
    private var aPhotoView: PhotoView? = null
    private var imgArray:ArrayList<ImagesVideos> = ArrayList()
    private var mContext: Context? = null
    lateinit var mFragmentManager: TKFragmentManager
    private var compressedImage: File? = null
    private var mFile: File? = null
    /**
     * Read from the "img_pos" argument; getImage chooses the displayed file from element 0.
     */
    private var sImgPos:Int=0
    /**
     * Destination folder for compressed copies, filled in by onCreateView before any compression
     * runs.
     */
    var mImage_PATH:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        // Must happen before getBundleValue below, which looks up every child view through mView.
        mView = inflater.inflate(R.layout.infalte_multi_image, container, false)
        mContext = activity
        TKMediaUtils(mContext!!).createAppFolders()
        val mTKHelper = TKHelper()
        // The external directory returned by TKHelper, with "/SingeleView_images" appended as
        // spelled.
        mImage_PATH = mTKHelper.getExternalPathDirectory(mContext!!) + "/SingeleView_images"
        mFragmentManager = TKFragmentManager(mContext!! as FragmentActivity)

        getBundleValue()
        return mView
    }

    override fun onResume() {
        super.onResume()
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }

    }

    private fun getBundleValue(){
        if (this.arguments != null) {
            val mBundle = requireArguments()
            sImgType = mBundle.getString("img_type") as String
            imgArray =
                mBundle.getSerializable("img_paths") as ArrayList<ImagesVideos>
            sImgPos =mBundle.getInt("img_pos")
            aPhotoView = mView.findViewById(R.id.photo_view)
            val aImageView:ImageView = mView.findViewById(R.id.view_img_1)
            val aDownload:ImageView = mView.findViewById(R.id.toolbar_download_icon)

            // With an empty list nothing is loaded and no click listeners are attached, so the
            // back icon does nothing.
            if (imgArray.size > 0) {
                try {

                    val aBack: ImageView = mView.findViewById(R.id.toolbar_back_icon)
                    aBack.setOnClickListener {
                        mFragmentManager.onBackPress()
                    }

                    mFile = File(getImage())




                    // Only the key's presence matters; when it is present the header text is left
                    // unchanged.
                    if(!mBundle.containsKey("_FRom_SubGrid")){
                        val heading: TextView = mView.findViewById(R.id.toolbar_nav_header_txt)
                        heading.text = mFile!!.name
                    }

                    // Kotlin's extension is the text after the last dot and the comparison is
                    // case-sensitive, so "a.GIF" takes the compression branch.
                    if(mFile!!.extension=="gif"){
                        aPhotoView!!.visibility = View.GONE
                        aImageView.visibility = View.VISIBLE
                        Glide.with(mContext!!).asGif().load(mFile).into(aImageView)

                    }else{
                        aPhotoView!!.visibility = View.VISIBLE
                        aImageView.visibility = View.GONE
                        // Scales the image to fit within 640x480 and writes a PNG into
                        // mImage_PATH; Android ignores the quality value for PNG output.
                        compressedImage = Compressor(mContext)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(90)
                            .setCompressFormat(Bitmap.CompressFormat.PNG)
                            .setDestinationDirectoryPath(mImage_PATH)
                            .compressToFile(mFile)

                        try {
                            // A failure here is only logged, so the outer catch and its error
                            // dialog are not triggered.
                            aPhotoView!!.setImageURI(Uri.parse(compressedImage.toString()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    // A preference stored elsewhere decides whether saving is offered; it defaults
                    // to hidden.
                    if(TKPrefs.getBoolean("image_save_switch_state",false)){
                        aDownload.visibility=View.VISIBLE
                    }else{
                        aDownload.visibility=View.GONE

                    }
                    aDownload.setOnClickListener {

                        imageUri = FileProvider.getUriForFile(
                            mContext!! ,"com.pelronix.tkenterprise.provider",mFile!!)
                        val mTKHelper = TKHelper()
                        // Saves at once when access is already granted; otherwise the result
                        // arrives in onRequestPermissionsResult under the same code 123.
                        if(mTKHelper.getReadWritePermission(mContext!!)){
                            storeImagetoGallery()
                        }else{
                            requestPermissions(arrayOf<String>(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE),123);
                        }

                    }



                } catch (e: Exception) {
                    // Covers a null fileURL or moduleName, a failed lookup and compression errors;
                    // the dialog's button pops this fragment.
                    showBackAlert()
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Saves the bitmap the PhotoView is showing, which is the compressed PNG rather than mFile,
     * but under mFile's name. For GIFs the PhotoView is hidden and has no BitmapDrawable, so the
     * cast fails, bitmap is null and nothing is saved.
     */
    private fun storeImagetoGallery() {
        val bitmap :Bitmap?= try {

            val drawable = aPhotoView!!.getDrawable()

            (drawable as BitmapDrawable).bitmap
        } catch(e: Exception) {
            e.printStackTrace()
            null
        }
        if(bitmap!=null){
            val mTKHelper= TKHelper()
            mTKHelper.saveMediaToStorage(bitmap,mContext!!,mFile!!.name)
        }

    }

    /**
     * Draws the view at its own origin onto a new ARGB_8888 bitmap of the given size; any part of
     * the view beyond that size is clipped.
     */
    private fun viewToBitmap(iview: View, imwidtb: Int, imheightb: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(imwidtb, imheightb, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        iview.draw(canvas)
        return bitmap
    }



    private fun getImage():String{

        val sImageURL=if(imgArray[0].fileURL!!.startsWith("http")){
            val sFilePath = imgArray[0].fileURL!!.substring(imgArray[0].fileURL!!.lastIndexOf('/') + 1)
            TKHelper().getPathFromHttpUrl(imgArray[0].moduleName!!,sFilePath,mContext!!)
        }else{
            when(sImgType){
                "IMWall_Image","img_bitmap"->imgArray[0].fileURL.toString()
                "img_url"->imgArray[0].fileURL.toString()
                else-> TKHelper().getPathFromHttpUrl(imgArray[0].moduleName!!,File(imgArray[0].fileURL!!).name,mContext!!)
            }
        }

        return sImageURL
    }

     private fun showBackAlert() {

        // Only the stored string "1" selects the branded dialog. parseColor throws on a malformed
        // stored color code.
        if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
            Log.d("TAG", "hit showActionAlertDialog: " + 1)
            val dialog = Dialog(mContext!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.custom_dialog_onebutton)
            (dialog.findViewById(R.id.txt_diaTxt) as TextView).text = "File Error"
            (dialog.findViewById(R.id.txt_diaBtn) as TextView).text = getString(R.string.ok)
            (dialog.findViewById(R.id.txt_diaBtn) as TextView).setBackgroundColor(Color.parseColor(TKPrefs.getString("progress_bar_color_code","#328AC9")))

            // Assumes the layout's root background is a GradientDrawable; the cast fails
            // otherwise. The stroke is 3 pixels in the brand color.
            val shape: GradientDrawable =
                (dialog.findViewById(R.id.lay_dialog_one) as ConstraintLayout).background as GradientDrawable
            shape.setStroke(
                3,
                Color.parseColor(TKPrefs.getString("progress_bar_color_code",
                    "#328AC9"))
            )

            (dialog.findViewById(R.id.txt_diaBtn) as TextView).setOnClickListener {
                dialog.dismiss()
                mFragmentManager.onBackPress()
            }
            dialog.show()
        } else {
            // This variant can still be dismissed with the back key, which closes it without
            // popping the fragment, unlike the branded dialog made non-cancelable above.
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle(mContext!!.resources.getString(R.string.app_name))
            builder.setMessage("File Error")

            builder.setPositiveButton("Ok") { dialog, which ->
                dialog.dismiss()
                mFragmentManager.onBackPress()
            }

            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /**
     * Only request code 123 is handled, and only the first result is checked, which belongs to
     * WRITE_EXTERNAL_STORAGE because it comes first in the requested array.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            123 -> {
                if (requestCode == 123) {
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        storeImagetoGallery();
                    }
                }
                return;
            }
        }
    }

    /**
     * Decodes the file at full size as ARGB_8888. It returns null when the file is missing or
     * can't be decoded, and use closes the stream either way.
     */
    fun getBitmap(filePath: String): Bitmap? {

        var aBitmap: Bitmap? = null
        try {
            val f = File(filePath)
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            aBitmap = FileInputStream(f).use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aBitmap
    }

}
