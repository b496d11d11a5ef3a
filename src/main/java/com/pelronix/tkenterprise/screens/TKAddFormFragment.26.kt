package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.utils.TKLookupFullFilterFunction
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    var mContext: Context? = null
    private fun spinnerAddClick(
        aMobileFormField: MobileFormField,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any?
    ) {
        // The database reads run on the IO dispatcher. The lookup screen is only opened after
        // switching to Main.
        CoroutineScope(Dispatchers.IO).launch {
            /** mark the selected spinner id into current backstack count */
            var mScreenID = mFragmentManager.mBackStackCount

            (activity as TKMainActivity).putEditBackStackHashMap(
                mScreenID.toString(),
                TkAddFormTabController.aCommonArrayList
            )
            // At least one FieldLookup row is expected for the field. Only the first row's module
            // and multiselect flag are used.
            val filedLookupIDList = mDBHelper.getFiledLookupIDList("FieldLookup", aMobileFormField.fieldID!!)

            // full filter
            TKLookupFullFilterFunction(mContext!!).getFilterFunction(myDynamicLAY,mFragmentList,"1")


            val mModuleObj = mDBHelper.getModule(
                "Module",
                filedLookupIDList[0].moduleID!!
            )
            val mMobileFromID =
                mDBHelper.getMobileFormID("MobileForm",
                mModuleObj.moduleID!!)

            //Multi Select Pass Data
            val mMultiLookUpObj = LookUpPassData()
            mMultiLookUpObj.internalName = mModuleObj.internalName
            // Preselects whatever IDs the spinner currently holds, so the lookup opens with them
            // already chosen.
            mMultiLookUpObj.selectedId =
                getSpinnerTagValueAdd(aSpinnerEDT,aSpinnerLAY)
            mMultiLookUpObj.selectedValue = arrayListOf()
            mMultiLookUpObj.moduleName = mModuleObj.moduleName
            mMultiLookUpObj.module = mModuleObj
            mMultiLookUpObj.fieldID = aMobileFormField.fieldID!!
            mMultiLookUpObj.multiSelect = filedLookupIDList[0].isMultiselect

            /** process the spinner list getting activity of concerned spinner */
            withContext(Dispatchers.Main) {
                TKLookupDataActivity.spinnerAddLookup(
                    filedLookupIDList,
                    mModuleObj,
                    this@TKAddFormFragment,
                    mMobileFromID,
                    mMultiLookUpObj
                )
            }
        }

    }

    /**
     * Reads the selected IDs from the layout's tag. A "LookupFull" field is checked first,
     * whatever its multiSelect flag. A multi-select field uses the list branch, and any other
     * field may carry a single String tag instead.
     */
    private fun getSpinnerTagValueAdd(aSpinnerEDT: Any?, aSpinnerLAY: TextInputLayout): ArrayList<String> {
        try {
            val list = ArrayList<String>()
            // If the view is neither of these two types, this default tag is kept, so only the
            // multiSelect and String checks decide the result.
            var tag: FormTag = FormTag()
            if (aSpinnerEDT is TextInputEditText) {
                tag = aSpinnerEDT.tag as FormTag
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                tag = aSpinnerEDT.tag as FormTag
            }
            // The field type is compared without regard to case.
            if (tag.mFieldType.equals("LookupFull",true)){
                return if(aSpinnerLAY.tag!=null){
                    (aSpinnerLAY.tag as ArrayList<ListValue>).forEachIndexed { index, item ->
                        val listValueID = item.listValueID
                        // IDs that are null, empty or all zeros are left out of the result.
                        if(listValueID != null && listValueID != "" && listValueID != "00000000-0000-0000-0000-000000000000" )
                            list.add(listValueID)
                    }
                    list
                } else{
                    arrayListOf()
                }
            }
            return if (tag.multiSelect =="1") {
                if(aSpinnerLAY.tag!=null){
                    (aSpinnerLAY.tag as ArrayList<ListValue>).forEachIndexed { index, item ->
                        val listValueID = item.listValueID
                        if(listValueID != null && listValueID != "" && listValueID != "00000000-0000-0000-0000-000000000000" )
                            list.add(listValueID)
                    }
                    list
                } else{
                    arrayListOf()
                }

            } else {
                if(aSpinnerLAY.tag!=null){
                    when(aSpinnerLAY.tag){
                        is String ->{
                            // A String tag is added as it is, without the ID filter used for list
                            // tags.
                            list.add((aSpinnerLAY.tag as String))
                            list
                        }
                        else ->{
                            (aSpinnerLAY.tag as ArrayList<ListValue>).forEachIndexed { index, item ->
                                val listValueID = item.listValueID
                                if(listValueID != null && listValueID != "" && listValueID != "00000000-0000-0000-0000-000000000000" )
                                    list.add(listValueID)
                            }
                            list
                        }
                    }
                } else{
                    arrayListOf()
                }
            }
        } catch (ex: Exception) {
            // Any failure, such as a tag that is not a FormTag or not the expected list, gives an
            // empty selection.
            ex.printStackTrace()
            return arrayListOf()
        }
    }
}
