package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FieldType
import com.pelronix.tkenterprise.pojo.LinkedInternalName
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable, EmbeddedSubgridRefresh,MccModuleOnItemClickInterface.OnMccModule,ListenerEmbEdit {

    var mContext: Context? = null
    var viewPager: ViewPager? = null
    var tabPoistion: Int = 0
    /**
     * Must be assigned before the check methods run. Otherwise the access throws, is caught, and
     * the checks return false.
     */
    private lateinit var tkSubGridList: MutableMap<String, Utility.SubLocalList>


    private fun findLinkedSubGridFields(mobileSubgridFieldList: ArrayList<MobileSubgridField>): ArrayList<LinkedInternalName> {
        val linkedInternalNameList = arrayListOf<LinkedInternalName>()
        try {
            for (fields in mobileSubgridFieldList.filter {
                // Fields whose source ID equals defaultKey (ignoring case) have no source, so they
                // produce no pair.
                !it.sourceFieldID.equals(Utility.defaultKey, true) }) {
                val sourceInfo = Utility.getField(mDBHelper, fields.sourceFieldID!!)

                val linkInfo = Utility.getField(mDBHelper, fields.fieldID!!)
                var linkedInternalName = LinkedInternalName()
                linkedInternalName.fieldInternalName = sourceInfo.internalName ?: ""
                linkedInternalName.subGridFieldInternalName = linkInfo.internalName ?: ""
                linkedInternalNameList.add(linkedInternalName)
            }

        } catch (e: Exception) {
            // On failure, the pairs collected so far are still returned.
            e.printStackTrace()
        }
        return linkedInternalNameList
    }



    fun checkSubgridValue(mView: View): Boolean {
        var subGridValues = arrayListOf<Boolean>()
        var subGridsValue = false
        try {
            for (subGridName in tkSubGridList.keys) {
                subGridValues.add(getSubGridValues(subGridName))
            }
           var nextBtn = mView.findViewById<ImageView>(R.id.common_nav_save_img)
            // The save button is enabled whatever the validation result.
            nextBtn.isEnabled = true
            val arrList = subGridValues.filter { !it };
            // True only when every subgrid passes. With no subgrids the result is true. Any
            // exception leaves it false.
            if (arrList.size>0) subGridsValue = false else subGridsValue = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return subGridsValue; }

    fun checkSubgridIsLocalValue(aValue: String): Boolean {
        var subGridValues:Boolean = false
        try {
            subGridValues = getSubGridIsLocalValues(aValue)


        } catch (e: Exception) {
            e.printStackTrace()
        }
        return subGridValues; }

    // Validates every stored row of a linked or independent subgrid; embedded subgrids always pass.
    @SuppressLint("DefaultLocale")
    fun getSubGridValues(subGridName: String): Boolean {
        try {
            var tkSubGridModel = tkSubGridList.get(subGridName)
            if (tkSubGridModel?.subGridType.equals(Utility.SubGridType.Embedded.name,true)) return true
            if (tkSubGridModel?.subGridType.equals(Utility.SubGridType.Linked.name,true) ||
                    tkSubGridModel?.subGridType.equals(Utility.SubGridType.Independent.name,true)) {

                var listItemsValuesList = tkSubGridModel?.TKSubGridAdapter!!.getStoredData()
                // A subgrid with no stored rows is valid.
                if (listItemsValuesList !=null && listItemsValuesList.size == 0) return true
                listItemsValuesList?.forEachIndexed {index,mutableMap ->

                    var subgridFieldInternalNameList = mutableMap.keys
                    var subgridResultMap = linkedMapOf<String,Boolean>()
                    // The IsLocal flag and keys in notCheckItemsList are never validated.
                    subgridFieldInternalNameList.forEach {subgridFieldInterNameStr ->

                        if (!subgridFieldInterNameStr.equals(Utility.IsLocal)&&
                                !tkSubGridModel?.notCheckItemsList!!.contains(subgridFieldInterNameStr)) {

                            if(subGridFieldsList.size>0) {

                                var fieldSubGridMobileList = arrayListOf<MobileSubgridField>()
                                // A subgrid with no entry in subGridFieldsList validates nothing,
                                // so each of its rows passes.
                                var mobileSubgridFieldsList = if(subGridFieldsList.containsKey(subGridName)) subGridFieldsList.get(subGridName)!! else fieldSubGridMobileList
                                mobileSubgridFieldsList.forEachIndexed {fieldIndex,fileds->

                                    var subgridFieldID: String? = null
                                    var isSourceField: Boolean = false
                                    when {
                                        tkSubGridModel?.subGridType!!.equals(Utility.SubGridType.Linked.name,true) -> {
                                            // A linked field with a real source ID is checked
                                            // under that ID but not validated. Only fields without
                                            // a source are validated against the row value.
                                            if (!fileds.sourceFieldID.equals(Utility.defaultKey, true)) {
                                                subgridFieldID = fileds.sourceFieldID
                                                isSourceField =true
                                            }  else if (!fileds.fieldID.equals(Utility.defaultKey, true))
                                                subgridFieldID = fileds.fieldID
                                        }
                                        tkSubGridModel?.subGridType!!.equals(Utility.SubGridType.Independent.name,true) ->  subgridFieldID = fileds.fieldID
                                    }
                                    // If both IDs of a linked field equal defaultKey, the ID is
                                    // null here and the throw is caught below, so the subgrid
                                    // fails.
                                    var fields =  if(isSourceField) mDBHelper.getFieldDetailsIsActiveNotChecked(fieldID = subgridFieldID ?: "") else Utility.getField(mDBHelper,subgridFieldID!!)
                                    var fieldType: FieldType = Utility.getFieldType(mDBHelper, fields.fieldTypeID ?: "")
                                    var fieldSubType: FieldSubType = Utility.getFieldSubType(mDBHelper, fields)
                                    // The internal name must match the row key exactly
                                    // (case-sensitive). Row keys with no matching field add no
                                    // result, so they pass.
                                    if (fields.internalName.equals(subgridFieldInterNameStr,false)) {
                                        if( tkSubGridModel?.subGridType!!.equals(Utility.SubGridType.Independent.name,true) ||
                                            tkSubGridModel?.subGridType!!.equals(Utility.SubGridType.Linked.name,true) && !isSourceField) {
                                            var result = Utility.checkValidation(fields,
                                                mutableMap.get(subgridFieldInterNameStr) ?: "", fieldType, fieldSubType, mContext!!, viewPager,tabPoistion,requireActivity())
                                            subgridResultMap.put(fields.internalName ?: "", result)


                                        }
                                    }
                                }

                            }


                        }

                    }

                    var arrList = subgridResultMap.values.filter { !it }
                    // A single failed field in any row ends the check with false, and later rows
                    // are not validated.
                    if (arrList.size > 0) return false
                    // Returning from the inline forEachIndexed leaves the whole function, so true
                    // comes back only after the last row passes.
                    if (index+1 == listItemsValuesList.size) return true
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached for a missing subgrid entry, an unlisted type, a null stored list, or any
        // exception, all of which count as invalid.
        return false;
    }

    // True when an independent subgrid has at least one row marked as edited.
    @SuppressLint("DefaultLocale")
    fun getSubGridIsLocalValues(subGridName: String): Boolean {
        try {
            var tkSubGridModel = tkSubGridList.get(subGridName)
            if (tkSubGridModel?.subGridType.equals(Utility.SubGridType.Independent.name,true))
            {
                var listItemsValuesList = tkSubGridModel?.TKSubGridAdapter!!.getStoredData()
                // An empty or null row list means nothing was edited.
                if (listItemsValuesList !=null && listItemsValuesList.size == 0) return false
                listItemsValuesList?.forEachIndexed {index,mutableMap ->

                    var subgridFieldInternalNameList = mutableMap.keys
                    subgridFieldInternalNameList.forEach {subgridFieldInterNameStr ->
                        if (subgridFieldInterNameStr.equals(Utility.IsEdited) &&  mutableMap[Utility.IsEdited] == "1") return true
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false;
    }

}
