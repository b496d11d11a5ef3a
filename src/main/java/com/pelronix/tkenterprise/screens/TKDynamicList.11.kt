package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKBatchProcessAdapter
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.utils.TKUiFields
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/*
 * Fragment that builds the dynamic filter views and reads their values back.
 */
class TKDynamicList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener,
    TKBatchProcessAdapter.OnBatchListener {


    private var mView: View? = null

    private lateinit var mTKHelper: TKHelper
    private var mLocation: TKLocation? = null

    private var tkUIFields: TKUiFields? = null

    /**
     * createDynamicFilterView only appends to this list, so building the same field twice leaves
     * two entries with the same internalName.
     */
    var aSaveFilterList: ArrayList<CommonSaveValue> = ArrayList()
        private set

  @SuppressLint("InflateParams")
    private fun createDynamicFilterView(fieldID: String?, parentLayout: LinearLayout) {

        val layoutParams: LinearLayout.LayoutParams
        try {
            val viewFieldDetails = mDBHelper.getViewFieldDetailswithModuleName("Field", fieldID!!)
            // Filter inputs are always created editable, whatever the stored field definition
            // says.
            viewFieldDetails.isReadOnly = "0"

            // Fields without an internalName are skipped entirely. Their values could not be
            // matched back in getFormValue, which pairs by internalName.
            if (viewFieldDetails.internalName != null) {

                val fieldType = mDBHelper.getFieldSubTypDetails("FieldSubType",
                    viewFieldDetails.fieldSubTypeID!!, viewFieldDetails.fieldTypeID!!
                )

                // The layouts are inflated with a null root, so their XML root layout params are
                // dropped. These params are passed to addView instead: full width, height wrapping
                // the content.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                val saveValue = CommonSaveValue()
                saveValue.internalName = viewFieldDetails.internalName
                saveValue.fieldType = fieldType.internalName
                saveValue.fieldID = viewFieldDetails.fieldID
                saveValue.fieldName = viewFieldDetails.fieldName
                saveValue.moduleInternalName = viewFieldDetails.field_moduleInternalName
                // The entry is added before any view is inflated. A field type that matches no
                // branch below still gets an entry with no view, and an exception after this point
                // leaves the entry behind without its view. A null fieldID, or a failed lookup
                // above, adds nothing.
                aSaveFilterList.add(saveValue)

                val mInflater = layoutInflater

                // For Single Free Text Type
                when (fieldType.internalName) {
                    "Mobile", "DefaultInt", "Website", "SmallMoney", "Decimal",
                    "SmallInt", "Fax", "Email", "Phone", "TinyInt",
                    "BigMoney", "Percentage", "BigInt", "SingleFreeText" -> {

                        val fieldView =
                            mInflater.inflate(R.layout.inflate_singleline_edittext, null, false)

                        val mEditText =
                            fieldView.findViewById<TextInputEditText>(R.id.form_add_EDT)
                        val menu_TL =
                            fieldView.findViewById<TextInputLayout>(R.id.form_add_TL)
                        val single_edit_layout: LinearLayout =
                            fieldView.findViewById(R.id.single_edit_layout)

                        menu_TL.visibility = View.VISIBLE
                        single_edit_layout.visibility = View.VISIBLE

                        mTKHelper.setSymbolToControls(mContext!!,viewFieldDetails,
                            fieldType.internalName!!,mEditText)

                        tkUIFields?.editTextCreation(viewFieldDetails,fieldType,mEditText,menu_TL,"1")

                        parentLayout.addView(fieldView, layoutParams)
                    }

                    // For Multi Free Text Type
                    "MultiFreeText", "MultiHTMLText" -> {
                        val fieldView =
                            mInflater.inflate(R.layout.inflate_multiline_edittext, null, false)

                        val mEditText =
                            fieldView.findViewById<TextInputEditText>(R.id.form_add_mul_EDT)
                        val menu_TL =
                            fieldView.findViewById<TextInputLayout>(R.id.form_add_mul_TL)
                        val multi_edit_layout: LinearLayout =
                            fieldView.findViewById(R.id.multi_edit_layout)


                        menu_TL.visibility = View.VISIBLE
                        multi_edit_layout.visibility = View.VISIBLE

                        tkUIFields?.multiLineTextCreation(viewFieldDetails,fieldType,mEditText,menu_TL)

                        parentLayout.addView(fieldView, layoutParams)
                    }

                    "LookupLite", "LookupFull", "FixedList" -> {
                        val fieldView =
                            mInflater.inflate(R.layout.lookup_editext_design, null, false)

                        val spinnerLayout: RelativeLayout = fieldView.findViewById(R.id.spinner_LAY)
                        val menu_TL: TextInputLayout = fieldView.findViewById(R.id.form_spinner_LAY)
                        val mEditText:TextInputEditText = fieldView.findViewById(R.id.form_spinner_EDT)

                        spinnerLayout.visibility = View.VISIBLE
                        menu_TL.visibility = View.VISIBLE

                        tkUIFields?.lookupCreation(viewFieldDetails,fieldType,menu_TL,mEditText,
                            mFragmentManager,"A")

                        parentLayout.addView(fieldView, layoutParams)
                    }

                    "ToggleSwitch", "Radiobutton", "Checkbox", "DropdownList" -> {

                        // Same value as the outer when; this splits the four two-option types into
                        // their own layouts.
                        when (fieldType.internalName) {
                            "ToggleSwitch" -> {
                                val aToggleSwitchView =
                                    mInflater.inflate(
                                        R.layout.inflate_switch_compact,
                                        null,
                                        false
                                    )

                                val toggleSwitch: SwitchCompat =
                                    aToggleSwitchView.findViewById(R.id.form_switch)

                                val toggleSwitchLayout: LinearLayout =
                                    aToggleSwitchView.findViewById(R.id.form_SwitchCompat_layout)

                                tkUIFields?.twoOptionSwitch(viewFieldDetails,fieldType,toggleSwitchLayout,
                                    toggleSwitch,viewFieldDetails.defaultValue)

                                parentLayout.addView(aToggleSwitchView, layoutParams)
                            }

                            "Radiobutton" -> {
                                val aRadioGroupView =
                                    mInflater.inflate(R.layout.inflate_radiogroup,
                                        null,
                                        false
                                    )

                                val radioGroup: RadioGroup =
                                    aRadioGroupView.findViewById(R.id.form_radio_group)

                                val radioGroupLayout: LinearLayout =
                                    aRadioGroupView.findViewById(R.id.form_RadioGroup_layout)

                                val radioGroupText: TextView =
                                    aRadioGroupView.findViewById(R.id.form_RadioGroup_text)

                                tkUIFields?.twoOptionRadioButton(viewFieldDetails,fieldType,radioGroupLayout,
                                    radioGroupText,radioGroup,viewFieldDetails.defaultValue)

                                parentLayout.addView(aRadioGroupView, layoutParams)
                            }
                            "Checkbox" -> {
                                val aCheckBoxView = mInflater.inflate(R.layout.inflate_checkbox,null,false)

                                val checkBoxLayout:LinearLayout = aCheckBoxView.
                                findViewById(R.id.form_checkbox_layout)
                                val checkBoxText:TextView = aCheckBoxView.
                                findViewById(R.id.form_checkbox_text)
                                val checkBox:AppCompatCheckBox = aCheckBoxView.
                                findViewById(R.id.form_checkbox)

                                tkUIFields?.twoOptionCheckBox(viewFieldDetails,fieldType,checkBoxLayout,
                                    checkBoxText,checkBox,viewFieldDetails.defaultValue)

                                parentLayout.addView(aCheckBoxView, layoutParams)
                            }

                            "DropdownList" -> {

                                // DropdownList reuses the lookup layout but is filled by
                                // twoOptionDropDown, with the field's default value.
                                val fieldView =
                                    mInflater.inflate(R.layout.lookup_editext_design, null, false)

                                val spinnerLayout: RelativeLayout = fieldView.findViewById(R.id.spinner_LAY)
                                val menu_TL: TextInputLayout = fieldView.findViewById(R.id.form_spinner_LAY)
                                val mEditText:TextInputEditText = fieldView.findViewById(R.id.form_spinner_EDT)

                                spinnerLayout.visibility = View.VISIBLE
                                menu_TL.visibility = View.VISIBLE

                                tkUIFields?.twoOptionDropDown(viewFieldDetails,fieldType,
                                    menu_TL,mEditText,viewFieldDetails.defaultValue)

                                parentLayout.addView(fieldView, layoutParams)
                            }
                        }
                    }

                    // For Date and Time Type
                    "DateOnly", "DateTime", "TimeOnly" -> {
                        // Date and time fields share the lookup layout and go through
                        // lookupCreation with the same "A" argument as the lookup types.
                        val fieldView =
                            mInflater.inflate(R.layout.lookup_editext_design, null, false)

                        val spinnerLayout: RelativeLayout = fieldView.findViewById(R.id.spinner_LAY)
                        val menu_TL: TextInputLayout = fieldView.findViewById(R.id.form_spinner_LAY)
                        val mEditText:TextInputEditText = fieldView.findViewById(R.id.form_spinner_EDT)

                        spinnerLayout.visibility = View.VISIBLE
                        menu_TL.visibility = View.VISIBLE

                        tkUIFields?.lookupCreation(viewFieldDetails,fieldType,menu_TL,mEditText,
                            mFragmentManager,"A")

                        parentLayout.addView(fieldView, layoutParams)
                    }

                    // For KPI Indicator Type
                    "KPIindicator" -> {
                        // KPIindicator uses the single-line text layout like the free-text types,
                        // but no currency or unit symbol is applied to it.
                        val fieldView = mInflater.inflate(
                            R.layout.inflate_singleline_edittext, null, false
                        )
                        val mEditText =
                            fieldView.findViewById<TextInputEditText>(R.id.form_add_EDT)
                        val menu_TL =
                            fieldView.findViewById<TextInputLayout>(R.id.form_add_TL)
                        val single_edit_layout: LinearLayout =
                            fieldView.findViewById(R.id.single_edit_layout)


                        menu_TL.visibility = View.VISIBLE
                        single_edit_layout.visibility = View.VISIBLE

                        tkUIFields?.editTextCreation(viewFieldDetails,fieldType,mEditText,menu_TL,"1")

                        parentLayout.addView(fieldView, layoutParams)
                    }

                    // For GeoLocation Type
                    "GeoLocation" -> {
                        val fieldView =
                            mInflater.inflate(R.layout.location_editext_design, null, false)

                        val spinnerLayout: ConstraintLayout = fieldView.findViewById(R.id.location_LAY)
                        val menu_TL: TextInputLayout = fieldView.findViewById(R.id.form_location_LAY)
                        val mEditText:TextInputEditText = fieldView.findViewById(R.id.form_location_EDT)
                        val locationIcon:ImageView = fieldView.findViewById(R.id.location_Icon)

                        // When mLocation is null, this call and the mLocation argument below are
                        // both skipped or passed as null. The location is configured for this
                        // screen before the field is built.
                        mLocation?.dynamicListViewDetail(mPassObject,"DynamicListView")

                        spinnerLayout.visibility = View.VISIBLE
                        menu_TL.visibility = View.VISIBLE

                        // This fragment is passed as the listener for location updates on this
                        // field.
                        tkUIFields?.geoLocationCreation(viewFieldDetails,fieldType,menu_TL
                            ,mEditText,locationIcon,mFragmentManager,this,mLocation,
                            mMobileView.viewName,"DynamicListView")

                        parentLayout.addView(fieldView, layoutParams)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This reads every child of ll_dynamic_filter in order and writes the values back into
     * aSaveFilterList. With no children, nothing is read and the saved values are left unchanged.
     */
    private fun getFormValue() {
        try {
            mTKHelper.hideKeyboard(requireActivity())
            val childCount = mView!!.findViewById<LinearLayout>(R.id.ll_dynamic_filter)!!
                .childCount
            // This guard keeps the do-while style loop below from reading index 0 of an empty
            // layout.
            if (childCount > 0) {
                var currentIndex = 0
                val aFormValue = ArrayList<AddFormValue>()

                while (true) {

                    // Post-increment reads indices 0 up to childCount - 1. childCount is read
                    // once, so if children are added or removed during the loop, getChildAt can
                    // return null and the !! throws into the catch below.
                    val currentFormIndex = currentIndex++
                    val parentView =
                        mView!!.findViewById<LinearLayout>(R.id.ll_dynamic_filter)?.getChildAt(
                            currentFormIndex
                        )!!

                    // The child index is passed along with the view, so a value can be tied to its
                    // position in the layout.
                    getSingleFormValue(parentView, aFormValue, currentFormIndex)

                    if (currentIndex >= childCount) {
                        break
                    }
                }

                // Each collected value is copied onto every entry in aSaveFilterList with the same
                // internalName, so duplicate filters all get that value. If two collected values
                // share an internalName, the later one wins. Entries with no matching collected
                // value keep whatever value they already had.
                for (aeach in aFormValue) {
                    val filterList: ArrayList<CommonSaveValue> = java.util.ArrayList()

                    for (comSaveValue in aSaveFilterList) {
                        if (comSaveValue.internalName == aeach.internalName) {
                            filterList.add(comSaveValue)
                        }
                    }

                    for (saveValue in filterList) {
                        saveValue.value = aeach.value
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
