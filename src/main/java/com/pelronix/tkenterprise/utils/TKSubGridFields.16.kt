package com.pelronix.tkenterprise.utils

import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.screens.TkAddFormTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

// Pushes stored form values into the text fields, lookups and image uploaders of a sub grid.
class TKSubGridFields : CommonValues {
    private var mDBHelper: TKDbHelper
    private val mTKHelper: TKHelper

    /**
     * Every value is scanned, so if several share the internal name the last one wins; an empty
     * list leaves the text unchanged. The tag must be a FormTag.
     */
    private fun setEditTextTagValue(aEditText: TextInputEditText, selectedValue: ArrayList<AddFormValue>, aChild: Int) {
        if (aEditText.tag != null) {
            val aFormFieldsTag: FormTag = aEditText.tag as FormTag
            var aIndex: Int = 0
            val aChilds: Int = selectedValue.size
            if (aChilds > 0) {
                while (true) {
                    if (aFormFieldsTag.internalName == selectedValue.get(aIndex).internalName) {
                        aEditText.setText(selectedValue.get(aIndex).value)
                    }
                    if (++aIndex >= aChilds) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Any view other than these two types is ignored. Both branches need a non-null selectedId,
     * since getDataValue throws without it.
     */
    private fun setSpinnerTagMutipleValue(aSpinnerEDT: Any?, aValue: LookUpPassData, aSpinnerLAY: TextInputLayout) {
        if (aSpinnerEDT is TextInputEditText) {
            val aEditText: TextInputEditText = aSpinnerEDT
            if (aEditText.getTag() != null) {
                aSpinnerLAY.setTag(aValue.selectedId?.let { getData(it) })
                aEditText.setText(getDataValue(aValue))
            }
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            val aAutoCompleteView: AppCompatAutoCompleteTextView = aSpinnerEDT
            if (aAutoCompleteView.getTag() != null) {
                aSpinnerLAY.setTag(aValue.selectedId?.let { getData(it) })
                aAutoCompleteView.setText(getDataValue(aValue))
            }
        }
    }

    /**
     * The layout tag and the text both get the raw stored value; if several values share the
     * internal name the last match wins.
     */
    private fun setSpinnerTagValue(aSpinnerEDT: TextInputEditText, aValue: LookUpPassData, aChild: Int, aSpinnerLAY: TextInputLayout, aModuleValues: ArrayList<AddFormValue>) {
        if (aSpinnerEDT.getTag() != null) {
            val aFormFieldsTag: FormTag = aSpinnerEDT.getTag() as FormTag
            var aIndex: Int = 0
            val aItems: Int = aModuleValues.size
            if (aItems > 0) {
                while (true) {
                    if (aFormFieldsTag.internalName == aModuleValues.get(aIndex).internalName) {
                        aSpinnerLAY.setTag(aModuleValues.get(aIndex).value)
                        aSpinnerEDT.setText(aModuleValues.get(aIndex).value)
                    }
                    if (++aIndex >= aItems) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Fills every image uploader field in each tab of the edit form. Any exception is printed and
     * ends the pass, leaving later tabs unfilled.
     */
    fun setMultiImageUploaderValue(aImageVideo: ArrayList<ImagesVideos>) {
        try {
            if (isNotNull(TkEditFormTabController.myDynamicLAY)) {
                val aTabCount: Int = TkEditFormTabController.myDynamicLAY!!.getChildCount()
                if (aTabCount > 0) {
                    var i: Int = 0
                    do {
                        val parentView = TkEditFormTabController.myDynamicLAY!!.getChildAt(i)
                        // A columns value of exactly "1" takes the single column path; any other
                        // value is read as a grid size.
                        if (TkEditFormTabController.aMobileSubgrid.columns == "1") {
                            val aColOneLAY: GridLayout = parentView.findViewById(R.id.gridLayout)
                            val aColOneCount: Int = aColOneLAY.getChildCount()
                            var j: Int = 0
                            if (aColOneCount > 0) {
                                do {
                                    val aSubChildView = aColOneLAY.getChildAt(j)
                                    if (aSubChildView.findViewById<View?>(R.id.image_viewer_lay) != null) {
                                        val aEditText: TextInputEditText = aSubChildView.findViewById(R.id.image_viewer_text)
                                        if (aEditText.getTag() != null) {
                                            val aFormFieldsTag: FormTag = aEditText.getTag() as FormTag
                                            // The field type match is case sensitive, while field
                                            // IDs below are compared ignoring case.
                                            if (aFormFieldsTag.mFieldType.equals("ImageLibraryUploader", ignoreCase = false)) {
                                                var k: Int = 0
                                                val aValueCount: Int = aImageVideo.size
                                                if (aValueCount > 0) {
                                                    while (true) {
                                                        if (aImageVideo.get(k).fieldID.equals(aFormFieldsTag.fieldID, ignoreCase = true)) {
                                                            // Only entries for the sub grid record now open
                                                            // count, and a missing unique key compares against
                                                            // "". One call per field is enough because
                                                            // setMultiImageTagValue rescans the whole list
                                                            // itself.
                                                            if (aImageVideo.get(k).subGridRecordID!!.equals((TkEditFormTabController.aItemValue.get(Utility.getUniqueKey()) as String?) ?: "", ignoreCase = true)) {
                                                                val aViewImgIcon: ImageView = aSubChildView.findViewById(R.id.view_image_Icon)
                                                                setMultiImageTagValue(aEditText, aImageVideo, aViewImgIcon)
                                                                break
                                                            }
                                                        }
                                                        if (++k >= aValueCount) {
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (++j >= aColOneCount) {
                                        break
                                    }
                                } while (true)
                            }
                        } else {
                            // Each tab child must contain gridLayout; otherwise the cast fails and
                            // the outer catch ends the pass.
                            val aColOneLAY: GridLayout = parentView!!.findViewById(R.id.gridLayout)
                            val aColOneCount: Int = aColOneLAY.getChildCount()
                            // Columns and rows must parse as integers; otherwise the outer catch
                            // ends the pass for every remaining tab.
                            val aItrCols: Int = TkEditFormTabController.aMobileSubgrid.columns!!.toInt()
                            val aRows: Int = TkEditFormTabController.aMobileSubgrid.rows!!.toInt()
                            var a: Int = 0
                            if (aColOneCount > 0) {
                                do {
                                    var b: Int = 0
                                    val aItrRows: Int = aRows - 1
                                    if (aItrRows >= 0) {
                                        do {
                                            var c: Int = 0
                                            val aItrCol: Int = aItrCols - 1
                                            if (aItrCol >= 0) {
                                                do {
                                                    val aSubChildView = aColOneLAY.getChildAt(a)
                                                    if (aSubChildView.findViewById<View?>(R.id.image_viewer_lay) != null) {
                                                        val aEditText: TextInputEditText = aSubChildView.findViewById(R.id.image_viewer_text)
                                                        if (aEditText.getTag() != null) {
                                                            val aFormFieldsTag: FormTag = aEditText.getTag() as FormTag
                                                            if (aFormFieldsTag.mFieldType.equals("ImageLibraryUploader", ignoreCase = false)) {
                                                                var k: Int = 0
                                                                val aValueCount: Int = aImageVideo.size
                                                                if (aValueCount > 0) {
                                                                    while (true) {
                                                                        if (aImageVideo.get(k).fieldID.equals(aFormFieldsTag.fieldID, ignoreCase = true)) {
                                                                            if (aImageVideo.get(k).subGridRecordID!!.equals((TkEditFormTabController.aItemValue.get(Utility.getUniqueKey()) as String?) ?: "", ignoreCase = true)) {
                                                                                val aViewImgIcon: ImageView = aSubChildView.findViewById(R.id.view_image_Icon)
                                                                                setMultiImageTagValue(aEditText, aImageVideo, aViewImgIcon)
                                                                                break
                                                                            }
                                                                        }
                                                                        if (++k >= aValueCount) {
                                                                            break
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (c == aItrCol) {
                                                        break
                                                    }
                                                } while (++c != 0)
                                            }
                                            if (b == aItrRows) {
                                                break
                                            }
                                        } while (++b != 0)
                                    }
                                    if (++a >= aColOneCount) {
                                        break
                                    }
                                } while (true)
                            }
                        }
                        if (++i >= aTabCount) {
                            break
                        }
                    } while (true)
                }
            }
        } catch (aE: Exception) {
            aE.printStackTrace()
        }
    }

    fun setChildMultiImageValue(aColOneCount: Int, aColumnOne: LinearLayout, aChild: Int, aImagesVideos: ArrayList<ImagesVideos>) {
        if (aColOneCount > 0) {
            var j: Int = 0
            do {
                // aColOneCount must not exceed the child count of aColumnOne, since getChildAt
                // returns null past the end.
                val aSubChildView = aColumnOne.getChildAt(j)
                if (aSubChildView.findViewById<View?>(R.id.image_viewer_lay) != null) {
                    val aEditText: TextInputEditText = aSubChildView.findViewById(R.id.image_viewer_text)
                    if (aEditText.getTag() != null) {
                        val aFormFieldsTag: FormTag = aEditText.getTag() as FormTag
                        if (aFormFieldsTag.mFieldType.equals("ImageLibraryUploader", ignoreCase = false)) {
                            // Only the first entry's fieldID is compared, so the list must be
                            // non-empty and hold one field's images. There is no catch here, so an
                            // empty list throws to the caller.
                            if (aImagesVideos.get(0).fieldID.equals(aFormFieldsTag.fieldID, ignoreCase = true)) {
                                val aViewImgIcon: ImageView = aSubChildView.findViewById(R.id.view_image_Icon)
                                setMultiImageTagValue(aEditText, aImagesVideos, aViewImgIcon)
                            }
                        }
                    }
                }
                if (++j >= aColOneCount) {
                    break
                }
            } while (true)
        }
    }

    /**
     * The tag must be a FormTag. Failures are printed, and whatever was written before the failing
     * step stays.
     */
    fun setMultiImageTagValue(aMultiImage: TextInputEditText, aImageVideo: ArrayList<ImagesVideos>, viewImgIcon: ImageView) {
        try {
            var aImages: ArrayList<ImagesVideos> = ArrayList()
            val aFormFieldsTag: FormTag = aMultiImage.getTag() as FormTag
            val aParamCount: Int = aImageVideo.size
            var aImagesLength: String = ""
            if (aParamCount > 0) {
                var a: Int = 0
                do {
                    if (aImageVideo.get(a).fieldID.equals(aFormFieldsTag.fieldID, ignoreCase = true)) {
                        if (aImageVideo.get(a).subGridRecordID!!.equals((TkEditFormTabController.aItemValue.get(Utility.getUniqueKey()) as String?) ?: "", ignoreCase = true)) {
                            // Only the first entry matching both field and sub grid record drives
                            // the query, and the stored rows it returns replace the passed list.
                            aImages = mDBHelper.getImagesVideosforField(aImageVideo.get(a).moduleID!!, aImageVideo.get(a).recordID!!, aFormFieldsTag.fieldID.toString(), TkEditFormTabController.aMobileSubgrid.mobileSubgridModuleID.toString(), TkEditFormTabController.aItemValue.get(Utility.getUniqueKey()).toString(), "ImagesVideos", true)
                            break
                        }
                    }
                    if (++a >= aParamCount) {
                        break
                    }
                } while (true)
            }
            if (aImages.size > 0) {
                if (aImages.size > 0) {
                    viewImgIcon.setVisibility(View.VISIBLE)
                } else {
                    viewImgIcon.setVisibility(View.GONE)
                }
                // One image shows its file name after the last slash, e.g.
                // ".../uploads/photo1.jpg" gives "photo1.jpg"; two or more show a fixed summary.
                aImagesLength = if (aImages.size == 1) aImages.get(0).fileURL!!.substring(aImages.get(0).fileURL!!.lastIndexOf('/') + 1) else if (aImages.size > 1) "1+ images uploaded" else ""
            } else {
                // Nothing stored for this field yet, so use the passed list for this sub grid record
                val aSubValue: ArrayList<ImagesVideos> = ArrayList()
                for (j in 0 until aImageVideo.size) {
                    if (aImageVideo.get(j).fieldID.equals(aFormFieldsTag.fieldID, ignoreCase = true)) {
                        // Unlike the lookup pass above, a null subGridRecordID is not forced here;
                        // such entries simply never match.
                        if (aImageVideo.get(j).subGridRecordID.equals((TkEditFormTabController.aItemValue.get(Utility.getUniqueKey()) as String?) ?: "", ignoreCase = true)) aSubValue.add(aImageVideo.get(j))
                    }
                }
                aImagesLength = if (aSubValue.size == 1) aSubValue.get(0).fileURL!!.substring(aSubValue.get(0).fileURL!!.lastIndexOf('/') + 1) else if (aSubValue.size > 1) "1+ images uploaded" else ""
                if (aSubValue.size > 0) {
                    viewImgIcon.setVisibility(View.VISIBLE)
                } else {
                    viewImgIcon.setVisibility(View.GONE)
                }
            }
            // A pending last image deletion overrides whatever was found above, so the field shows
            // empty text and the view icon is hidden.
            if (TkAddFormTabController.lastImageDeleted) {
                aImagesLength = ""
                viewImgIcon.setVisibility(View.GONE)
            }
            aMultiImage.setText(aImagesLength)
            aFormFieldsTag.mValue = aImagesLength
            // Values go into the shared item map of the edit form, with the key from
            // Utility.getIsLocal() set to "1".
            TkEditFormTabController.aItemValue.put(Utility.getIsLocal(), "1")
            // The map keeps the display text, a file name or summary, not the image list.
            TkEditFormTabController.aItemValue.put(aFormFieldsTag.internalName!!, aImagesLength)
            val aLoginId: String
            val aCurrentDate: String = mTKHelper.getUTCTime()
            val aLogin: LoginResponse.Logins? = TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)
            // With no login object saved, this throws and the catch below skips ModifiedOn and
            // ModifiedBy, although the text and item values above are already written.
            aLoginId = (if (aLogin == null) null else aLogin.loginID)!!
            TkEditFormTabController.aItemValue.put("ModifiedOn", aCurrentDate)
            TkEditFormTabController.aItemValue.put("ModifiedBy", aLoginId)
        } catch (aE: Exception) {
            aE.printStackTrace()
        }
    }

    // Builds a comma separated list of display names for the selected lookup records
    private fun getDataValue(aLookUpData: LookUpPassData?): String {
        val aSelectedIDs = aLookUpData?.selectedId
        val aStrBuilder: StringBuilder = StringBuilder()
        // A null lookup or a null selectedId list throws here; an empty list returns "".
        val aSelectedItems: Int = aSelectedIDs!!.size
        if (aSelectedItems > 0) {
            var j: Int = 0
            do {
                val aValue = mDBHelper.getLookUpModuleValues(aLookUpData!!.internalName!!, aSelectedIDs.get(j))
                // Contacts and Contact match case sensitively and read "Surname"; User matches in
                // any case and reads "SurName"; any other lookup reads its internal name plus
                // "Name", e.g. "Site" gives "SiteName".
                if (aLookUpData.internalName.equals("Contacts", ignoreCase = false) || aLookUpData.internalName.equals("Contact", ignoreCase = false)) aStrBuilder.append(aValue.get("FirstName").toString() + " " + aValue.get("Surname").toString()).append(",") else if (aLookUpData.internalName.equals("User", ignoreCase = true)) aStrBuilder.append(aValue.get("FirstName").toString() + " " + aValue.get("SurName").toString()).append(",") else aStrBuilder.append(aValue.get(aLookUpData.internalName + "Name")).append(",")
                if (++j >= aSelectedItems) {
                    break
                }
            } while (true)
        }
        // Drops the trailing comma, e.g. "A B,C D," becomes "A B,C D".
        return if (aSelectedIDs.size > 0) aStrBuilder.toString().substring(0, aStrBuilder.toString().length - 1) else ""
    }
}
