package com.pelronix.tkenterprise.utils

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.screens.TKDynamicLookupTabController
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

/**
 * Builds the lookup, lookup-full and fixed-list pickers for sub-grid fields and reads their chosen
 * values back from view tags.
 */
public class TKSubGridFields : CommonValues {
    private var mContext: Context? = null
    private var selected_value: LookUpPassData? = null
    private val mFragmentList: ArrayList<Fragment>
    private var mFragmentManager: TKFragmentManager? = null
    private val mTKHelper = TKHelper.getInstance()
    private var mDBHelper: TKDbHelper? = null
    private var subGridFieldsList: MutableMap<String, ArrayList<MobileSubgridField>>? = null


    //*****************************get spinner value for lookup
    fun getSpinnerTagValueAdd(aSpinnerEDT: Any?, aSpinnerLAY: TextInputLayout): ArrayList<String> {
        try {
            val mList = ArrayList<String>()
            var aTag: FormTag = FormTag()
            if (aSpinnerEDT is TextInputEditText) {
                // A tag that is not a FormTag throws here, and the outer catch returns an empty
                // list. Any other view type keeps the blank FormTag and so falls through to the
                // normal branch.
                aTag = aSpinnerEDT.tag as FormTag
            } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
                aTag = aSpinnerEDT.tag as FormTag
            }
            var i: Int
            // LookupFull is tested before multiSelect, so a multi-select LookupFull field takes
            // the first branch.
            when {
                //lookupfull
                aTag.mFieldType.equals("LookupFull", true) -> when {
                    aSpinnerLAY.tag != null -> {
                        when {
                            aSpinnerLAY.tag is String -> {
                                val aText = aSpinnerLAY.tag as String
                                mList.add(aText)
                            }
                            else -> {
                                // The cast is unchecked, so an element that is not a ListValue
                                // only fails when read. The outer catch then drops every ID
                                // already collected.
                                val aArrayList = aSpinnerLAY.tag as ArrayList<ListValue>
                                i = 0
                                while (i <= aArrayList.size - 1) {
                                    val aLookupID = aArrayList[i].listValueID
                                    if (aLookupID != null && aLookupID != "" && aLookupID != "00000000-0000-0000-0000-000000000000") {
                                        mList.add(aLookupID)
                                    }
                                    i += 1
                                }
                            }
                        }
                    }
                    else -> ArrayList<String>()
                }
                //multiselect
                aTag.multiSelect == "1" -> when {
                    aSpinnerLAY.tag != null -> when {
                        else -> try {
                            // The list cast is tried first. A String tag throws, and the catch
                            // falls back to reading it as one ID.
                            val aArrayList = aSpinnerLAY.tag as ArrayList<ListValue>
                            i = 0
                            while (i <= aArrayList.size - 1) {
                                val aLookupID = aArrayList[i].listValueID
                                if (aLookupID != null && aLookupID != "" && aLookupID != "00000000-0000-0000-0000-000000000000") {
                                    mList.add(aLookupID)
                                }
                                i += 1
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // the tag holds a single id instead of a list
                            val aText = aSpinnerLAY.tag as String
                            // Unlike the other branches, a single String ID here is filtered for
                            // empty and all-zero values.
                            if (aText != "" && aText != "00000000-0000-0000-0000-000000000000")
                                mList.add(aText)
                        }
                    }
                    else -> ArrayList<String>()
                }
                //Normal
                else -> when {
                    aSpinnerLAY.tag != null -> {
                        when {
                            aSpinnerLAY.tag is String -> {
                                val aText = aSpinnerLAY.tag as String
                                mList.add(aText)
                            }
                            else -> {
                                val aArrayList = aSpinnerLAY.tag as ArrayList<ListValue>
                                i = 0
                                while (i <= aArrayList.size - 1) {
                                    val aLookupID = aArrayList[i].listValueID
                                    if (aLookupID != null && aLookupID != "" && aLookupID != "00000000-0000-0000-0000-000000000000") {
                                        mList.add(aLookupID)
                                    }
                                    i += 1
                                }
                            }
                        }
                    }
                    else -> ArrayList<String>()
                }
            }
            return mList
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return arrayListOf()
    }


    //********************************************* spinner click: lookup lite, lookup full or fixed list
    private fun spinnerClickEdit(
        aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any?, aTag: FormTag,
        fromAdd: Boolean,
        mobileSubgrid: MobileSubgrid?, uniQueID: String?, tkSubGridAdapter: TKSubGridAdapter?,
        adapterPosition: Int, subGridType: String?, itemValue: HashMap<String, String>?
    ) {
        when {
            aFiledSubType.internalName == "LookupLite" -> lookupLiteCreation(
                aFiledType,
                aSpinnerLAY,
                aSpinnerEDT,
                aTag
            )
            aFiledSubType.internalName == "LookupFull" -> {
                // mDBHelper and fieldID must be non-null here, or this throws.
                val mLookupList = mDBHelper!!.getFiledLookupIDList(
                    "FieldLookup",
                    aFiledType.fieldID!!
                )
                if (mLookupList.size > 0) {
                    // Only the first FieldLookup row decides the module and whether the lookup is
                    // multi-select.
                    val mModule = mDBHelper!!.getModule(
                        "Module",
                        mLookupList[0].moduleID!!
                    ) //1.LookupTable get ModuleID
                    if (mModule.availableInMobile == "1") {
                        //collect the current form's filter values for the lookup
                        var commonFormMList: ArrayList<CommonSaveValue>? = null
                        val aLookUpFilter = TKLookupFullFilterFunction(mContext!!)
                        // Filter values are gathered from the current form, with mode "1" for add
                        // and "2" for edit.
                        aLookUpFilter.getFilterFunction(
                            TkEditFormTabController.myDynamicLAY!!, mFragmentList,
                            if (fromAdd) "1" else "2"
                        )
                            commonFormMList = aLookUpFilter.filterFieldValue
                            val bundle = Bundle()
                            // Copying isMultiselect onto the tag makes getSpinnerTagValueAdd read
                            // this field through its multi-select branch once the tag is written
                            // back below.
                            aTag.multiSelect = mLookupList[0].isMultiselect
                            // Type 1 tells the lookup screen that a previous selection is passed
                            // along, and Type 0 means none.
                            if (selected_value != null) {
                                bundle.putInt("Type", 1)
                                bundle.putSerializable(
                                    "Look_up_pass_value",
                                    selected_value
                                )
                            } else {
                                bundle.putInt(
                                    "Type", 0
                                )
                            }
                            bundle.putSerializable(
                                "pass_Module",
                                mModule
                            )
                            bundle.putSerializable(
                                "Field",
                                aFiledType
                            )
                            bundle.putSerializable("mLookupList", mLookupList)
                            bundle.putSerializable("CommonForm", commonFormMList)
                            bundle.putSerializable(
                                "multi_select",
                                mLookupList[0].isMultiselect
                            )
                            val lookUpFragment = TKDynamicLookupTabController()
                            lookUpFragment.setFromSubGridValue(true)
                        // subGridFieldsList must be non-null at this point. A sub-grid whose
                        // internal name is not a key gets an empty field list.
                        lookUpFragment.subGridLookUpLocal=  setLookUpLocalData(aSpinnerLAY,aSpinnerEDT,this,mobileSubgrid,uniQueID,tkSubGridAdapter,adapterPosition,if (subGridFieldsList?.containsKey(mobileSubgrid?.internalName)!!)subGridFieldsList!![mobileSubgrid?.internalName]!!else arrayListOf(),subGridType,mLookupList[0].isMultiselect,itemValue)
                        mFragmentManager?.updateContent(
                            lookUpFragment,
                            "TKDynamicLookupTabController",
                            bundle
                        )

                    } else
                        mTKHelper.showAlert(
                            mContext!!,
                            "No Record Found"
                        )
                } else
                    mTKHelper.showAlert(
                        mContext!!,
                        "No Record Found"
                    ) //noData Available
                // The updated tag is written back even when an alert was shown instead of opening
                // the lookup.
                when (aSpinnerEDT) {
                    is TextInputEditText -> aSpinnerEDT.tag = aTag
                    is AppCompatAutoCompleteTextView -> aSpinnerEDT.tag = aTag
                }
            }
            else -> fixedListCreation(aSpinnerLAY, aSpinnerEDT, aFiledType, aTag)
        }

    }

}
