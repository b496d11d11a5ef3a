package com.pelronix.tkenterprise.screens

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.pelronix.tkenterprise.adapter.TKDynamicExpandListAdapter
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.utils.TKUiFields
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList

// Builds the view for one dynamic filter field and clears the filter values.
class TKDynamicLookupList : Fragment(), CommonValues, TKDynamicExpandListAdapter.ChildListener, onFormUpdatedAndEditListener {
    private var mLocation: TKLocation? = null
    private var tkUIFields: TKUiFields? = null

    private var aSaveFilterList: ArrayList<CommonSaveValue> = ArrayList()

    /**
     * Resets each filter row built by createDynamicFilterView and empties the shared geo-location
     * filter list. Throws if the fragment is not attached, because of activity!!.
     */
    fun clearAll() {
        TKDynamicLookupTabController.mGeoLocationFieldFilterDynamicLookupList.clear()
        TKHelper().hideKeyboard(activity!!)
        val mLL = mView.findViewById<LinearLayout>(R.id.ll_dynamic_filter)
        val childCount = mLL!!.childCount
        // A new list on every call, so values from earlier clears never carry over.
        // setSingleFormValue gets the same list plus the child's index.
        val formDetail = ArrayList<AddFormValue>()

        // With no filter rows, only the geo-location list is cleared and the keyboard hidden.
        if (childCount > 0) {

            for (i in 0 until childCount) {
                // The index stays within the count taken above, so getChildAt gives a view as long
                // as no rows are added or removed during the loop.
                val child = mView.findViewById<LinearLayout?>(R.id.ll_dynamic_filter)?.getChildAt(i)
                setSingleFormValue(child!!, formDetail, i)

            }

        }
    }

    /**
     * Inflates one row for the field's subtype and appends it to parentLayout. A null fieldID, or
     * any other exception, is printed and then swallowed. The row is not added, and the caller is
     * not told.
     */
    private fun createDynamicFilterView(fieldID: String?, parentLayout: LinearLayout) {
        try {
            val field = mDBHelper.getViewFieldDetailswithModuleName("Field", fieldID!!)
            // Filter rows are always editable, whatever the stored field says.
            field.setIsReadOnly("0")
            val fieldSubType = mDBHelper.getFieldSubTypDetails("FieldSubType", field.fieldSubTypeID!!,
                    field.fieldTypeID!!)
            val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Rows are inflated with no parent, so these params set the size when they are added:
            // full width, content height.
            val layoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            var view: View? = null
            val saveValue = CommonSaveValue()
            saveValue.fieldType = fieldSubType.internalName
            saveValue.internalName = field.internalName
            saveValue.fieldID = field.fieldID
            saveValue.fieldName = field.fieldName
            saveValue.moduleInternalName = field.field_moduleInternalName

            // This entry is added before the subtype switch. Every field that gets this far has an
            // entry, even if its subtype matches no branch and no view is added. A later exception
            // still leaves the entry in place.
            aSaveFilterList.add(saveValue)
            val layoutInflater = layoutInflater
            when (fieldSubType.internalName) {
                "DefaultInt", "BigInt", "SmallInt", "TinyInt", "Phone", "Mobile", "Email",
                "Fax", "SmallMoney", "BigMoney", "Decimal", "Percentage", "Website", "SingleFreeText", "KPIindicator" -> {

                    view = layoutInflater.inflate(R.layout.inflate_singleline_edittext, null, false)
                    val inputView = view.findViewById<TextInputEditText>(R.id.form_add_EDT)
                    val inputLayout = view.findViewById<TextInputLayout>(R.id.form_add_TL)
                    val inputLayout1 = view.findViewById<LinearLayout>(R.id.single_edit_layout)

                    inputLayout.visibility = View.VISIBLE
                    inputLayout1.visibility = View.VISIBLE

                    // If tkUIFields is null, the row is still added but is not set up for the
                    // field.
                    if (tkUIFields != null)
                        tkUIFields!!.editTextCreation(field, fieldSubType, inputView, inputLayout, "1")

                    parentLayout.addView(view, layoutParam)

                }

                "MultiHTMLText", "MultiFreeText" -> {

                    view = layoutInflater.inflate(R.layout.inflate_multiline_edittext, null, false)
                    val inputLayout = view.findViewById<TextInputLayout>(R.id.form_add_mul_TL)
                    val inputView = view.findViewById<TextInputEditText>(R.id.form_add_mul_EDT)
                    val inputLayout1 = view.findViewById<LinearLayout>(R.id.multi_edit_layout)

                    inputLayout.visibility = View.VISIBLE
                    inputLayout1.visibility = View.VISIBLE

                    if (tkUIFields != null)
                        tkUIFields!!.multiLineTextCreation(field, fieldSubType, inputView, inputLayout)

                    parentLayout.addView(view, layoutParam)
                }

                // Date, time and fixed-list fields are picked through the lookup view as well
                "LookupFull", "LookupLite", "FixedList", "TimeOnly", "DateTime", "DateOnly" -> {

                    view = layoutInflater.inflate(R.layout.lookup_editext_design, null, false)
                    val layout = view.findViewById<RelativeLayout>(R.id.spinner_LAY)
                    val inputLayout = view.findViewById<TextInputLayout>(R.id.form_spinner_LAY)
                    val inputView = view.findViewById<TextInputEditText>(R.id.form_spinner_EDT)

                    layout.visibility = View.VISIBLE
                    inputLayout.visibility = View.VISIBLE

                    if (tkUIFields != null)
                        tkUIFields!!.lookupCreation(field, fieldSubType, inputLayout, inputView, mFragmentManager, "A")
                    parentLayout.addView(view, layoutParam)
                }

                "DropdownList", "Radiobutton", "Checkbox", "ToggleSwitch" -> {

                    // A second switch on the same subtype, so each of these four gets its own
                    // layout and tkUIFields setup.
                    when (fieldSubType.internalName) {

                        "DropdownList" -> {

                            // The dropdown reuses the lookup layout but is set up through
                            // twoOptionDropDown with the field's default value.
                            view = layoutInflater.inflate(R.layout.lookup_editext_design, null, false)
                            val layout = view.findViewById<RelativeLayout>(R.id.spinner_LAY)
                            val inputLayout = view.findViewById<TextInputLayout>(R.id.form_spinner_LAY)
                            val inputView = view.findViewById<TextInputEditText>(R.id.form_spinner_EDT)

                            layout.visibility = View.VISIBLE
                            inputLayout.visibility = View.VISIBLE

                            if (tkUIFields != null)
                                tkUIFields!!.twoOptionDropDown(field, fieldSubType, inputLayout, inputView, field.defaultValue)

                            parentLayout.addView(view, layoutParam)
                        }

                        "Radiobutton" -> {
                            view = layoutInflater.inflate(R.layout.inflate_radiogroup, null, false)
                            val radioGroup = view.findViewById<RadioGroup>(R.id.form_radio_group)
                            val layout1 = view.findViewById<LinearLayout>(R.id.form_RadioGroup_layout)
                            val label = view.findViewById<TextView>(R.id.form_RadioGroup_text)
                            if (tkUIFields != null)
                                tkUIFields!!.twoOptionRadioButton(field, fieldSubType, layout1, label, radioGroup, field.defaultValue)
                            parentLayout.addView(view, layoutParam)

                        }

                        "Checkbox" -> {

                            view = layoutInflater.inflate(R.layout.inflate_checkbox, null, false)
                            val layout1 = view.findViewById<LinearLayout>(R.id.form_checkbox_layout)
                            val label = view.findViewById<TextView>(R.id.form_checkbox_text)
                            val checkBox = view.findViewById<AppCompatCheckBox>(R.id.form_checkbox)
                            if (tkUIFields != null)
                                tkUIFields!!.twoOptionCheckBox(field, fieldSubType, layout1, label, checkBox, field.defaultValue)
                            parentLayout.addView(view, layoutParam)

                        }

                        "ToggleSwitch" -> {

                            view = layoutInflater.inflate(R.layout.inflate_switch_compact, null, false)
                            val switchCompat = view.findViewById<SwitchCompat>(R.id.form_switch)
                            val layout1 = view.findViewById<LinearLayout>(R.id.form_SwitchCompat_layout)
                            if (tkUIFields != null) {
                                tkUIFields!!.twoOptionSwitch(field, fieldSubType, layout1, switchCompat, field.defaultValue)
                            }

                            parentLayout.addView(view, layoutParam)
                        }

                    }

                }
                "GeoLocation" -> {

                    view = layoutInflater.inflate(R.layout.location_editext_design, null, false)
                    val locationLayout = view.findViewById<ConstraintLayout>(R.id.location_LAY)
                    val locationView = view.findViewById<TextInputLayout>(R.id.form_location_LAY)
                    val edt = view.findViewById<TextInputEditText>(R.id.form_location_EDT)
                    val icon = view.findViewById<ImageView>(R.id.location_Icon)
                    // Runs before geoLocationCreation, which receives the same mLocation. It is
                    // skipped when mLocation is null.
                    mLocation?.dynamicListViewDetail(mPassObject, "DynamicLookupList")
                    locationLayout.visibility = View.VISIBLE
                    locationView.visibility = View.VISIBLE
                    if (tkUIFields != null)
                        // This fragment is passed in as the listener, and the view name comes from
                        // mMobileView.
                        tkUIFields!!.geoLocationCreation(field, fieldSubType, locationView, edt, icon, mFragmentManager
                                , this, mLocation, mMobileView.viewName, "DynamicLookUpListView")

                    parentLayout.addView(view, layoutParam)
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
