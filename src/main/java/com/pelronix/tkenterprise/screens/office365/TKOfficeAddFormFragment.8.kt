package com.pelronix.tkenterprise.screens.office365

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.models.sort.SortingTypes

import java.io.File

import jp.wasabeef.richeditor.RichEditor

class TKOfficeAddFormFragment : Fragment() {

    private var photoPaths: ArrayList<String>? =null
    lateinit var aCommonArrayList: ArrayList<CommonSaveValue>

    /**
     * Reading this before a video capture has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaFile: File      // video file object
    private lateinit var videoUri: Uri
    






    // Attachment dialog option: record a video into the external directory
    private fun onVideoCaptureClick(dialog:BottomSheetDialog,view: View){
        val mFilePath = mTKHelper.getExternalPathDirectory(mContext!!)

        // File name is VID_ plus a timestamp with milliseconds plus .mp4, so repeated captures get
        // distinct names.
        mediaFile =File("$mFilePath/VID_".plus(TKHelper().getCurrentDateTimeWithMilliSec()).plus(".mp4") )
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths. Otherwise getUriForFile throws.
        videoUri =
            FileProvider.getUriForFile(activity!!, "com.pelronix.tkenterprise.provider", mediaFile)
        val mIntentVideoCapture= Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        mIntentVideoCapture.putExtra(MediaStore.EXTRA_OUTPUT,videoUri)
        // A value of 1 requests high quality; 0 would request low quality.
        mIntentVideoCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        mIntentVideoCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // mediaFile and videoUri are kept in fields so the result for request code 513 can locate
        // the recorded file.
        startActivityForResult(mIntentVideoCapture,513)
        dialog.dismiss()
    }

    // Attachment dialog option: pick a photo or video
    private fun onMediaPickClick(dialog:BottomSheetDialog,view: View){
        // Dots are stripped, giving "jpg,png,gif,jpeg,mp4". The split then yields five extensions.
        var photoExtensionStr=".jpg,.png,.gif,.jpeg,.mp4"
        photoExtensionStr=photoExtensionStr.replace(".","")
        var photoExtensionStrArr=ArrayList<String>()
        // With no comma the list stays empty, so a single extension would not be used.
        if(photoExtensionStr.contains(",")){
            photoExtensionStrArr=photoExtensionStr.split(",") as ArrayList<String>
        }
        var mimeTypeList=photoExtensionStrArr.toTypedArray()
        // Only one file can be chosen. photoPaths, which may be null, is passed in as the current
        // selection.
        FilePickerBuilder.instance
            .setMaxCount(1) //optional
            .setSelectedFiles(photoPaths) //optional
            .enableVideoPicker(true)
            .enableCameraSupport(false)
            .enableImagePicker(true)
            .addFileSupport("", mimeTypeList)
            .setActivityTheme(R.style.FilePickerTheme) //optional
            .setCameraPlaceholder(R.drawable.ic_camera)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) //optional
            .sortDocumentsBy(SortingTypes.name)
            .pickPhoto(this)
        dialog.dismiss()
    }

    // Attachment dialog option: pick a document
    private fun onDocumentPickClick(dialog:BottomSheetDialog,view: View){
        // Dots are removed before splitting, so entries with or without a leading dot end up the
        // same.
        var fileExtensionStr=".docx,.doc,.ppt,.pdf,xls,.xlsx,.xlr,.pptx,.pps,.rtf,.txt,.csv,.msg,.tif,.tiff,.bmp,.mp3"
        fileExtensionStr=fileExtensionStr.replace(".","")
        var fileExtnTypeList=ArrayList<String>()
        if(fileExtensionStr.contains(",")){
            fileExtnTypeList=fileExtensionStr.split(",") as ArrayList<String>
        }

        val mimeTypeList=arrayOfNulls<String>(fileExtnTypeList.size)

        val intent:Intent=Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type="application/*"
        startActivityForResult(Intent.createChooser(intent,"Choose a file"),1024)
        dialog.dismiss()
    }

    private fun TextInputLayout.markNotRequired(){
        // Turning the hint into a plain String drops all spans, so the red colour from
        // markRequiredInRed no longer applies. The text itself is kept.
        this.hint=this.hint.toString()
    }
    private fun TextInputLayout.markRequiredInRed(){
        val mStr= SpannableStringBuilder()
        mStr.append(this.hint)
        val mRed= ForegroundColorSpan(Color.RED)
        val mStart=mStr.length
        mStr.append(" *")
        // The colour covers only the appended " *". For a hint "Name" the span runs from 4 to 6.
        mStr.setSpan(mRed,mStart,mStr.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        this.hint= SpannedString(mStr)
    }

    private fun TextView.markRequiredInRed(){
        val mStr= SpannableStringBuilder()
        mStr.append(this.text)
        // The appended " *" is coloured with R.color.gray_font.
        val mGray= ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.gray_font))
        val mStart=mStr.length
        mStr.append(" *")
        mStr.setSpan(mGray,mStart,mStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        this.text= SpannedString(mStr)
    }

    private fun TextView.markNotRequired(){
        // Turning the text into a plain String drops all spans; the characters stay the same.
        this.text=this.text.toString()
    }
    /**
     * Case-insensitive match on textField or surName. For example, "jo" matches "John". An empty
     * search matches every item. textField must not be null. When nothing matches, aFiledName must
     * not be null because it is used in the message.
     */
    private fun filter(aSearchSTR:String,aItem:ArrayList<ListValue>,aNoRecordTXT: TextView,aItemRC:RecyclerView,aFiledName:String?)
    {
        val filteredlist= arrayListOf<ListValue>()
        for (aData in aItem){
            if (aData.textField!!.toLowerCase().contains(aSearchSTR.toLowerCase()) || aData.surName.toLowerCase().contains(aSearchSTR.toLowerCase()))
            {
                filteredlist.add(aData)
            }
        }
        if (filteredlist.size > 0)
        {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(filteredlist)
            
            
        }
        else
        {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No "+aFiledName!!.toLowerCase()+" found for \""+aSearchSTR+"\""
            aItemRC.visibility = View.GONE
        }
    }
    /**
     * Same matching as filter, but results go to the multi-selection adapter. The "not found"
     * message does not quote the search text.
     */
    private fun Multiselectfilter(aSearchSTR:String,aItem:ArrayList<ListValue>,aNoRecordTXT: TextView,aItemRC:RecyclerView,aFiledName:String?)
    {
        val filteredlist= arrayListOf<ListValue>()
        for (aData in aItem){
            if (aData.textField!!.toLowerCase().contains(aSearchSTR.toLowerCase()) || aData.surName.toLowerCase().contains(aSearchSTR.toLowerCase()))
            {
                filteredlist.add(aData)
            }
        }
        if (filteredlist.size > 0)
        {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mMultiSelectionAdapter.filterList(filteredlist)


        }
        else
        {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text = "No "+aFiledName!!.toLowerCase()+" found for "+aSearchSTR

            aItemRC.visibility = View.GONE
        }
    }

    /**
     * Builds one AddFormValue per child of myDynamicLAY, then copies the collected values into
     * aCommonArrayList. Any exception is only printed. If it is thrown while collecting,
     * aCommonArrayList is left untouched. If it is thrown while copying, earlier entries are
     * already updated.
     */
    fun getFormValue(){
        val mChildCount=myDynamicLAY.childCount
        val mFormValueArrayList= arrayListOf<AddFormValue>()
        try {
            if(mChildCount>0){
                for (mChildPosition in 0 until mChildCount){
                    val mAddFormValue=AddFormValue()
                    val mView=myDynamicLAY.getChildAt(mChildPosition)
                    if(mView.findViewById<View>(R.id.form_add_EDT)!=null) {
                        // Get value for edit text
                        val mEditTextForm = mView.findViewById<View>(R.id.form_add_EDT) as TextInputEditText
                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mEditTextForm))
                            getEditTextTagValue(mEditTextForm, mAddFormValue)

                        Log.e("EDDDDDDD "+mChildPosition,mEditTextForm.text.toString())

                    }

                    if(mView.findViewById<View>(R.id.form_add_mul_EDT)!=null) {
                        // Get value for multi-line edit text
                        val mEditTextForm = mView.findViewById<View>(R.id.form_add_mul_EDT) as TextInputEditText
                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mEditTextForm))
                            getEditTextTagValue(mEditTextForm, mAddFormValue)

                        Log.e("MULTTTTTI "+mChildPosition,mEditTextForm.text.toString())

                    }

                    if(mView.findViewById<View>(R.id.form_spinner_LAY)!=null){
                        //Spinner Layout
                        val mEditTextInput = mView.findViewById<View>(R.id.form_spinner_LAY) as TextInputLayout
                        // Get value for spinner text
                        val mSpinnerEDT = mView.findViewById<View>(R.id.form_spinner_EDT) as TextInputEditText
                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mSpinnerEDT))
                            getSpinnerTagValue(mSpinnerEDT, mAddFormValue, mEditTextInput)

                    }

                    if(mView.findViewById<View>(R.id.form_SwitchCompat_layout)!=null) {
                        // Get value for Switch Compact
                        val mSwitchCompact = mView.findViewById<View>(R.id.form_switch) as SwitchCompat
                        //Switch Layout
                        val mSwitchCompactLayout = mView.findViewById<View>(R.id.form_SwitchCompat_layout) as LinearLayout

                        //Tag is checked on the layout
                        if (mTKHelper.checkEditTextTag(mSwitchCompactLayout)) {
                            getSwitchTagValue(mSwitchCompactLayout, mAddFormValue, mSwitchCompact)

                        }
                    }

                    if (mView.findViewById<View>(R.id.form_editTextDate_LAY)!=null){
                        //Date Layout
                        val mDateLAY = mView.findViewById<View>(R.id.form_editTextDate_LAY) as TextInputLayout
                        // Get value for mDateEDT  text
                        val mDateEDT = mView.findViewById<View>(R.id.form_editTextDate_EDT) as TextInputEditText
                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mDateEDT))
                            getDateTimeCalenderTagValue(mDateEDT, mAddFormValue, mDateLAY)
                    }

                    if(mView.findViewById<View>(R.id.form_auto_spinner_LAY)!=null) {
                        //Spinner Layout
                        val mEditTextInput = mView.findViewById<View>(R.id.form_auto_spinner_LAY) as TextInputLayout

                        // Get value for Autocomplete text
                        val mAutoCompleteTextView = mView.findViewById<View>(R.id.form_auto_spinner_EDT) as AppCompatAutoCompleteTextView

                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mAutoCompleteTextView))
                            getSpinnerTagValue(mAutoCompleteTextView, mAddFormValue, mEditTextInput)

                    }

                    if(mView.findViewById<View>(R.id.form_location_LAY)!=null){
                        //Location Layout
                        val mEditTextInput = mView.findViewById<View>(R.id.form_location_LAY) as TextInputLayout
                        // Get value for Location text
                        val mLocationEDT = mView.findViewById<View>(R.id.form_location_EDT) as TextInputEditText
                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mLocationEDT))
                            getLocationTextValue(mLocationEDT, mEditTextInput, mAddFormValue)

                    }

                    if(mView.findViewById<View>(R.id.rich_text_editor_form)!=null){
                        val mRichEditor = mView.findViewById<View>(R.id.rich_text_editor_form) as RichEditor

                        //Check tag if available
                        if (mTKHelper.checkEditTextTag(mRichEditor))
                            getRichTextTagValue(mRichEditor, mAddFormValue)
                    }

                    if(mView.findViewById<View>(R.id.upload_Icon)!=null) {
                        // Get value for image edit text
                        val mEditTextForm = mView.findViewById<View>(R.id.form_image_EDT) as TextInputEditText
                        // Image layout
                        val mEditTextInput = mView.findViewById<View>(R.id.form_image_LAY) as TextInputLayout
                        //Check tag if available
                        if (mEditTextForm.tag != null) {
                            getImageEditTextTagValue(mEditTextForm, mAddFormValue, mEditTextInput)
                        }
                    }

                    // Added even when no tagged field was found in this child, so the entry may
                    // have no internalName set.
                    mFormValueArrayList.add(mAddFormValue)
                }
            }

            for( aValue in mFormValueArrayList){
                // Matching ignores case. Several entries can share an internalName, and every one
                // of them gets the same value.
                val searchedList = ArrayList( aCommonArrayList.filter {
                    it.internalName.equals(aValue.internalName,true)
                })
                for(itm in searchedList){
                    itm.apply {
                        value=aValue.value
                        aDisplayValue=aValue.displayValue
                        qRCodeInputType=aValue.qRCodeInputType
                    }
                }
            }



        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    private fun getEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue) {
        // The tag must be a FormTag, otherwise the cast throws. That exception ends up in
        // getFormValue's catch.
        if( aEditText.tag != null){
            aValue.run {
                internalName=(aEditText.tag as FormTag).internalName.toString()
                value= getTextValue(aEditText)
            }
        }
    }

    private fun getImageEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue,aEditTextInput: TextInputLayout) {
        if( aEditText.tag != null){
            aValue.run {
                internalName=(aEditText.tag as FormTag).internalName.toString()
                value= getTextValue(aEditText)
            }
        }
    }
}
