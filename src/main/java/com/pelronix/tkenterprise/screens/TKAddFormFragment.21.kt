package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TkAddFormTabController.Companion.captionArrayList
import com.pelronix.tkenterprise.utils.isNotNull
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

@SuppressLint("LogConditional")
class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    companion object {
        /**
         * Shared by every instance of this fragment, so entries added by one form instance are
         * visible to the others.
         */
        private var hideAllViewList: ArrayList<FixedListHideModel> = ArrayList()
    }
    var mContext: Context ? = null
    private var mFormID: String? = null
    var mTKHelper: TKHelper = TKHelper()
    private var imageUploadfieldID:String? = null

    private fun ImageViewerCreation(view: View,mobileFormField: MobileFormField,filedType: Field,filedSubType: FieldSubType, mSaveValue: CommonSaveValue){
        try {
            val imageLAY: RelativeLayout = view.findViewById(R.id.image_viewer_lay)
            val viewImageIV: ImageView = view.findViewById(R.id.view_image_Icon)
            val uploadImageIV: ImageView = view.findViewById(R.id.upload_image_Icon)
            val imageViewerLAYET: TextInputLayout = view.findViewById(R.id.image_viewer_text_LAY)
            val imageViewerET: TextInputEditText = view.findViewById(R.id.image_viewer_text)
            imageViewerLAYET.hint = filedType.fieldName
            // One caption shows its file name and several show a summary. A null or empty list
            // leaves the text as it is.
            if (isNotNull(captionArrayList)) {
                if (captionArrayList?.size == 1) {
                    val mImages = captionArrayList!![0].fileURL!!
                    // Keeps only the text after the last '/', so "a/b/photo.jpg" shows as
                    // "photo.jpg". With no '/', lastIndexOf gives -1 and the whole string is kept.
                    val sub = captionArrayList!![0].fileURL!!.lastIndexOf('/') + 1
                    val m = mImages.substring(sub)
                    imageViewerET.setText(m)
                } else if (captionArrayList?.size!! > 1) {
                    imageViewerET.setText("1+ images uploaded")
                }
            }
            // The saved value is the displayed text (a file name or the summary), not the file
            // URL.
            mSaveValue.setValue(imageViewerET.text.toString())
            imageViewerET.isEnabled = false
            viewImageIV.visibility = View.GONE
            if (filedType.mobileFieldAlignment == "3") {
                imageLAY.setPadding(dpToPx(12, imageLAY.context),dpToPx(12, imageLAY.context),dpToPx(12, imageLAY.context),dpToPx(12, imageLAY.context))
            }
            val tag = FormTag().also {
                it.fieldName =  mobileFormField.fieldName
                it.internalName = filedType.internalName
                it.setMFieldType(filedSubType.internalName)
                it.isCommaSeparate = filedType.isCommaSeperated
                it.fieldID = filedType.fieldID
                it.fieldLength = filedType.fieldLength
                it.decimalPlace = filedType.decimalPlace
                // A null read-only flag is treated as "0".
                it.setMReadOnly(mobileFormField.isReadOnly ?: "0")
            }
            imageViewerET.tag = tag
            viewImageIV.setOnClickListener {
                val mImageList: ArrayList<ImagesVideos> = ArrayList<ImagesVideos>()
                if (!captionArrayList.isNullOrEmpty()) {
                    for (i in captionArrayList?.indices!!) {
                        // The caption list is shared across fields, so only entries whose fieldID
                        // exactly matches this field (case-sensitive) are shown.
                        if (captionArrayList?.get(i)?.fieldID.equals(filedType.fieldID.toString(), ignoreCase = false)) {
                            mImageList.add(captionArrayList!![i])
                        }
                    }
                }
                if (mImageList.size > 0) {
                    TKHelper().popupAttachment("", mImageList, this@TKAddFormFragment.mContext, true, 0, multiUpload = true)
                }else{
                    mTKHelper.showAlert(mContext!!,"No Images uploaded yet")
                }
            }
            uploadImageIV.setOnClickListener {
                // The upload target is stored both here and in prefs. The subgrid keys are cleared
                // so the chosen file is tied to this form field rather than a subgrid row.
                imageUploadfieldID = filedType.fieldID.toString()
                TKPrefs.putString("FieldID", filedType.fieldID.toString())
                TKPrefs.putString("SubGridID", "")
                TKPrefs.putString("SubGridRecordID", "")
                ChooseFile()
            }
            mTKHelper.setGlobalSettingforfieldtittleoutline(imageViewerET,imageViewerLAYET,mContext!!,isHideEdtValue = false,mIsUse = true)
            mTKHelper.setAlignmentFontSizeColorCore(imageViewerET,mobileFormField)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun userSystemFieldCreation(mobileFormField: MobileFormField,filedType: Field,filedSubType: FieldSubType,
                                        spinnerLAYUser: TextInputLayout, spinnerEDTUser: TextInputEditText){
        // Display-only field: no focus, keyboard or cursor.
        spinnerEDTUser.isEnabled = false
        spinnerEDTUser.isFocusable = false
        spinnerEDTUser.showSoftInputOnFocus = false
        spinnerEDTUser.isCursorVisible = false
        // Shadows the mContext property and throws if the fragment is not attached. The later call
        // still uses the property.
        val mContext: Context = requireContext()
        // Fields listed for fixed-list hiding are registered with both the view and its layout so
        // they can be hidden together later.
        val responseValue = mActionBuilder.checkFixedListHideValue(mContext ,mFormID,mobileFormField.fieldID?:"")
        if (responseValue){
            val fixedListHideModel = FixedListHideModel.Builder()
                .setFieldID(mobileFormField.fieldID?:"")
                .setView(spinnerEDTUser)
                .setViewGroup(spinnerLAYUser)
                .setIsField(true)
                .build()
            hideAllViewList.add(fixedListHideModel)
        }
        this.mTKHelper.hideFieldTitle(mobileFormField, spinnerLAYUser, spinnerEDTUser)
        if (filedType.internalName.equals("CreatedBy",true) || filedType.internalName.equals("ModifiedBy",true)) {
            // This comparison is case-sensitive, unlike the internal-name checks above.
            if (filedSubType.internalName.equals("LookupLite")) {
                val tag = FormTag()
                tag.fieldName =  mobileFormField.fieldName
                tag.internalName = filedType.internalName
                tag.setMFieldType(filedSubType.internalName)
                tag.isCommaSeparate = filedType.isCommaSeperated
                tag.mFieldFormat = filedType.fieldFormat
                spinnerEDTUser.tag = tag
                // Both CreatedBy and ModifiedBy show the current user. The text holds the full
                // name and the layout tag holds the user object.
                val createBy = mTKHelper.getCurrentUserFullName()
                spinnerEDTUser.setText(createBy)
                val user = mTKHelper.getCurrentUser()
                spinnerLAYUser.tag = user
            }
            this.mTKHelper.setGlobalSettingforfieldtittleoutline(spinnerEDTUser,spinnerLAYUser,this.mContext!!,isHideEdtValue = false,mIsUse = true)
            this.mTKHelper.setAlignmentFontSizeColorCore(spinnerEDTUser,mobileFormField)
        }
    }

}
