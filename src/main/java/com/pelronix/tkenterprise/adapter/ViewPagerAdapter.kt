/*
 * Shows a list of ImagesVideos as pages, each with a zoomable photo loaded through Glide and a
 * caption area. In view-only mode each page shows the item's notes as read-only text. In the other
 * mode the EditText writes every change into the item's fileName, an edit icon opens
 * TKEditImageOption through the fragment manager, and a copy button sets every item's fileName to
 * one caption. All edits change aImgArray in place. updateImageURL puts a new image URL back into
 * it, and geCationList hands the same list to callers.
 */
package com.pelronix.tkenterprise.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.mappojo.MapPassData
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.photoeditor.TKEditImageOption
import com.github.chrisbanes.photoview.PhotoView

/**
 * aImgArray is changed in place by caption edits, copy-to-all and updateImageURL. When
 * mFragmentManager is null, the edit icon is still shown in edit mode but its click does nothing.
 */
class ViewPagerAdapter(
    val mContext: Context,
    val aImgArray: ArrayList<ImagesVideos>,
    val viewOnlyViewpAger: Boolean,
    val mFragmentManager: TKFragmentManager? = null
) :
    RecyclerView.Adapter<ViewPagerAdapter.ViewHolder>() {
    private val colors = intArrayOf(
        android.R.color.black,
        android.R.color.holo_red_light,
        android.R.color.holo_blue_dark,
        android.R.color.holo_purple
    )
    private var mLayoutInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val itemView = mLayoutInflater.inflate(R.layout.multi_image_item_page, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return aImgArray.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(position)
    }

    /**
     * This is an inner class so that binding can read aImgArray, mContext and viewOnlyViewpAger,
     * and can call the adapter's notify methods.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aCopyIMG = itemView.findViewById<ImageView>(R.id.copy_to_all_IMG)
        val aCopyIMGLay = itemView.findViewById<LinearLayout>(R.id.copy_to_all_Lay)
        val aCationEdittext = itemView.findViewById<EditText>(R.id.txt_Msg)
        val aCaptionviewLay = itemView.findViewById<LinearLayout>(R.id.layout_Caption_View)
        val aCaptionEnterviewLay =
            itemView.findViewById<LinearLayout>(R.id.layout_enter_Caption_View)
        val aImgEditIcon = itemView.findViewById<ImageView>(R.id.imwall_imgEdit)
        val aCaptionviewTET = itemView.findViewById<TextView>(R.id.Caption_View_TET)
        val aImgdownloadIcon = itemView.findViewById<ImageView>(R.id.imwall_img_download)
        /**
         * This holds the watcher attached by the last bind, so the next bind can detach it before
         * reusing the EditText.
         */
        private var aCaptionWatcher: TextWatcher? = null

        fun bindItems(position: Int) {
            val aObjImgMul: ImagesVideos = aImgArray[position]
            val aSize = aImgArray.size
            // The copy-to-all control only makes sense with two or more pages. A list of 1 hides
            // it, and a list of 3 shows it.
            if (aSize <= 1) {
                aCopyIMGLay.visibility = View.GONE
            } else {
                aCopyIMGLay.visibility = View.VISIBLE
            }

            if (viewOnlyViewpAger) {
                aCaptionEnterviewLay.visibility = View.GONE
                aCaptionviewLay.visibility = View.VISIBLE
                aImgEditIcon.visibility = View.GONE
                aCaptionviewTET.text = aObjImgMul.notes ?: ""
                if (aObjImgMul.notes != null) {
                    // Only notes longer than 150 characters get the read-more treatment. A
                    // 151-character note triggers it, but a 150-character note does not.
                    if (aObjImgMul.notes!!.length > 150) {
                        var aTKHelper = TKHelper()
                        aTKHelper.addReadMore(aObjImgMul.notes ?: "", aCaptionviewTET, mContext)
                    }
                }


            } else {
                aCaptionEnterviewLay.visibility = View.VISIBLE
                aCaptionviewLay.visibility = View.GONE
                aImgEditIcon.visibility = View.VISIBLE
            }

            // When the URL is null or empty, no load is started for this page.
            if (!aObjImgMul.fileURL.isNullOrEmpty()) {
                // Both the disk cache and the memory cache are bypassed, so every bind loads the
                // file again instead of a cached copy. The loading GIF serves as both the
                // thumbnail and the placeholder.
                Glide.with(mContext).load(aObjImgMul.fileURL).diskCacheStrategy(
                    DiskCacheStrategy.NONE
                ).skipMemoryCache(true)
                    .thumbnail(
                        Glide
                            .with(mContext)
                            .load(R.raw.load_gif))
                    .fitCenter()
                    .placeholder(
                        R.raw.load_gif
                    )
                    .into(itemView.findViewById<PhotoView>(R.id.ivImage))
            }
            // The old watcher must be removed before setText. Otherwise setText would fire the
            // previous bind's watcher and copy this item's caption into that earlier item's
            // fileName.
            aCaptionWatcher?.let { aCationEdittext.removeTextChangedListener(it) }
            aCaptionWatcher = null
            aCationEdittext.setText(aObjImgMul.fileName ?: "")

            // adapterPosition is read when the icon is clicked, not when the page is bound. It is
            // passed as a String, along with the item's current fileURL.
            aImgEditIcon.setOnClickListener {
                if (mFragmentManager != null) {
                    val bundle = Bundle()
                    bundle.putString("PhotoEditFromScreen", "PhotoEditMultiImage")
                    bundle.putString("myPathFrom", aObjImgMul.fileURL)
                    bundle.putSerializable("MultiImagePosition", adapterPosition.toString())

                    mFragmentManager.updateContent(
                        TKEditImageOption(),
                        TKEditImageOption.TAG,
                        bundle
                    )
                }
            }


            // Each keystroke writes the full current text into the bound item's fileName, so the
            // list always holds the latest captions.
            val aWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    aObjImgMul.fileName = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
            aCaptionWatcher = aWatcher
            aCationEdittext.addTextChangedListener(aWatcher)
            // Copies the current caption to every image after confirmation
            aCopyIMG.setOnClickListener {
                // An empty caption is refused with an alert, and no item is changed.
                if (aCationEdittext.text.length > 0) {

                    // When the stored flag equals "1", a custom dialog tinted with the stored
                    // brand color is used. Any other value, including the default "0", falls back
                    // to a standard AlertDialog. Both paths apply the same copy on confirm.
                    if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                        Log.d("TAG", "hit showActionAlertDialog: 1")
                        val dialog = Dialog(
                            mContext,
                            R.style.Theme_AppCompat_DayNight_Dialog_Alert
                        )
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setCancelable(false)
                        dialog.setContentView(R.layout.custom_dialog_twobutton)
                        dialog.findViewById<TextView>(R.id.txt_diaTxt)
                            .setText(mContext.getString(R.string.copy_to_al_tet))
                        dialog.findViewById<TextView>(R.id.txt_diaYesBtn)
                            .setText(mContext.getString(R.string.ok))
                        dialog.findViewById<TextView>(R.id.txt_diaNoBtn)
                            .setText(mContext.getString(R.string.cancel))
                        // The stored color string must be one that Color.parseColor accepts, such
                        // as the default "#328AC9". Otherwise parseColor throws
                        // IllegalArgumentException.
                        dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setBackgroundColor(
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setBackgroundColor(
                            Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        // This cast requires the dialog layout's background to be a
                        // GradientDrawable. The stroke is 3 pixels wide in the brand color.
                        var background = dialog.findViewById<ConstraintLayout>(R.id.lay_dialog)
                            .background
                        (background as GradientDrawable).setStroke(
                            3, Color.parseColor(
                                TKPrefs.getString(
                                    "progress_bar_color_code",
                                    "#328AC9"
                                )
                            )
                        )
                        dialog.findViewById<TextView>(R.id.txt_diaYesBtn).setOnClickListener {
                            // The caption is read when OK is pressed, not when the dialog opened.
                            val aCationCopyTo = aCationEdittext.text.toString()
                            for (aCount in aImgArray) {
                                aCount.fileName = aCationCopyTo
                            }
                            // This rebinds every page so each EditText shows the copied caption.
                            // Each rebind detaches its old watcher before setText.
                            notifyDataSetChanged()
                            dialog.dismiss()

                        }
                        dialog.findViewById<TextView>(R.id.txt_diaNoBtn).setOnClickListener {
                            // Cancel only closes the dialog, and no fileName is changed.
                            dialog.dismiss()

                        }

                        dialog.show()
                    } else {
                        AlertDialog.Builder(mContext)
                            .setTitle(mContext.getString(R.string.app_name))
                            .setCancelable(false)
                            .setMessage(mContext.getString(R.string.copy_to_al_tet))
                            .setPositiveButton(
                                "ok"
                            ) { dialog, which ->
                                val aCationCopyTo = aCationEdittext.text.toString()
                                for (aCount in aImgArray) {
                                    aCount.fileName = aCationCopyTo
                                }
                                notifyDataSetChanged()

                            }
                            .setNegativeButton(
                                "Cancel",
                                null
                            ).show()
                    }

                } else {
                    var mTKhelplib = TKHelper()
                    mTKhelplib.showAlert(mContext, "Kindly enter the caption")
                }

            }

        }
    }

    /**
     * IDs are plain positions, so an item's ID changes if it moves in the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes every page its own view type. RecyclerView then reuses a holder
     * only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun updateImageURL(aPass: MapPassData) {
        // mMultiImageURLPosition must parse as an Int inside the list bounds. Otherwise toInt or
        // the index throws. Only that one page is rebound.
        aImgArray[aPass.mMultiImageURLPosition.toInt()].fileURL = aPass.mImageURLString
        notifyItemChanged(aPass.mMultiImageURLPosition.toInt())
    }

    fun geCationList(): ArrayList<ImagesVideos> {
        // This returns the adapter's own list, not a copy, so it holds every caption edited so
        // far.
        return aImgArray
    }


}
