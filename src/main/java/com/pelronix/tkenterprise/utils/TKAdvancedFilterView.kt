/*
 * Builds one filter input row for a single field. It looks up the field and its subtype in the
 * local database, inflates a shared form layout that holds every kind of input, and shows or hides
 * those inputs by the subtype's internal name. The widget setup itself is left to the TKUiFields
 * helper, which receives the field, its subtype details and the views chosen for that subtype.
 * Each call also records a CommonSaveValue describing the field in a list kept on the instance, so
 * repeated calls on one object add one entry per field and return the whole list each time.
 */
package com.pelronix.tkenterprise.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class TKAdvancedFilterView
{
    private lateinit var dbHelper: TKDbHelper
    // Shared across calls and never cleared here, so every call returns this same list object,
    // grown by one entry; a caller holding an earlier result sees later additions too.
    var aSaveFilterList : ArrayList<CommonSaveValue> = arrayListOf()
    // Needs a non-null fieldID and a field record with non-null subtype and type IDs; otherwise
    // the !! assertions throw a NullPointerException before anything is inflated or recorded.
    fun createDynamicFilterView(
        fieldID : String? ,
        parentLayout : LinearLayout ,
        activity : FragmentActivity ,
        mFragmentManager : TKFragmentManager,
        tkUIFields: TKUiFields
    )
            : ArrayList<CommonSaveValue> {

        // A new helper is created on every call and replaces the one held from a previous call.
        dbHelper = TKDbHelper(activity)
        val saveValue = CommonSaveValue()
        val field = dbHelper.getFieldDetails("Field" , fieldID!!)
        val fieldSubTypeID = field.fieldSubTypeID!!
        val fieldTypeId = field.fieldTypeID!!
        val fieldSubTypDetails = dbHelper.getFieldSubTypDetails("FieldSubType" ,
            fieldSubTypeID , fieldTypeId)
        val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as
                LayoutInflater
        val mParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflated with no parent, so the layout params of the XML root are not applied; mParams
        // gives match-parent width and wrap-content height when the row is added to parentLayout
        // at the end.
        val inflateChildView = layoutInflater.inflate(R.layout.inflate_add_filter_form_view , null)
        //Common Edit Text Field
        val addEDT = inflateChildView.findViewById<TextInputEditText>(R.id.form_add_EDT)
        val addTL = inflateChildView.findViewById<TextInputLayout>(R.id.form_add_TL)

        //Common MultiLine Text Field
        val addMultiTL = inflateChildView.findViewById<TextInputLayout>(R.id.form_add_mul_TL)
        val addMultiEDT = inflateChildView.findViewById<TextInputEditText>(R.id.form_add_mul_EDT)

        //Common SpinnerEdit Field
        val spinnerLayout =
            inflateChildView.findViewById<TextInputLayout>(R.id.form_spinner_LAY)
        val spinnerEDT = inflateChildView.findViewById<TextInputEditText>(R.id.form_spinner_EDT)

        //Radio Button
        val radioGroup = inflateChildView.findViewById<RadioGroup>(R.id.form_radio_group)
        val radioGroupLayout = inflateChildView.findViewById<LinearLayout>(R.id.form_RadioGroup_layout)
        val radioGroupText = inflateChildView.findViewById<TextView>(R.id.form_RadioGroup_text)

        //Switch Edit Field
        val switchEdtFld = inflateChildView.findViewById<SwitchCompat>(R.id.form_switch)
        val switchEdtFldLayout = inflateChildView.findViewById<LinearLayout>(R.id.form_SwitchCompat_layout)
        //Checkbox
        val checkboxLayout = inflateChildView.findViewById<LinearLayout>(R.id.form_checkbox_layout)
        val checkboxText = inflateChildView.findViewById<TextView>(R.id.form_checkbox_text)
        val checkbox = inflateChildView.findViewById<AppCompatCheckBox>(R.id.form_checkbox)

        // The entry is recorded before the subtype is matched, so an unrecognised subtype still
        // gets a list entry and an inflated row, with every input left at the visibility the
        // layout file defines.
        saveValue.internalName = field.internalName
        saveValue.fieldType = fieldSubTypDetails.internalName
        saveValue.fieldID = field.fieldID
        saveValue.fieldName = field.fieldName
        aSaveFilterList.add(saveValue)

        // Each branch hides the shared inputs it does not use and shows the one it does; any view
        // a branch does not mention keeps the visibility from the layout file.
        when (fieldSubTypDetails.internalName) {
            "Decimal" , "Percentage" , "DefaultInt" -> {
                spinnerLayout.visibility = View.GONE
                radioGroupLayout.visibility = View.GONE
                addTL.visibility = View.VISIBLE

                tkUIFields.editTextCreation(field ,
                    fieldSubTypDetails ,
                    addEDT ,
                    addTL ,
                    "1")
            }

            "SingleFreeText" -> {
                addTL.visibility = View.VISIBLE
                spinnerLayout.visibility = View.GONE
                radioGroupLayout.visibility = View.GONE
                tkUIFields.editTextCreation(field ,
                    fieldSubTypDetails ,
                    addEDT ,
                    addTL ,
                    "1")
            }

            "MultiFreeText", "MultiHTMLText" -> {
                // The spinner layout is not hidden in this branch, so it keeps its layout-file
                // visibility next to the multi-line input.
                addMultiTL.visibility = View.VISIBLE
                addTL.visibility = View.GONE
                radioGroupLayout.visibility = View.GONE

                tkUIFields.multiLineTextCreation(field ,
                    fieldSubTypDetails ,
                    addMultiEDT ,
                    addMultiTL)
            }

            "Email" -> {
                addTL.visibility = View.VISIBLE
                radioGroupLayout.visibility = View.GONE
                spinnerLayout.visibility = View.GONE
                tkUIFields.editTextCreation(field ,
                    fieldSubTypDetails ,
                    addEDT ,
                    addTL ,
                    "1")
            }

            "Phone" , "Mobile", "Fax", "Website" -> {
                addTL.visibility = View.VISIBLE
                radioGroupLayout.visibility = View.GONE
                spinnerLayout.visibility = View.GONE

                tkUIFields.editTextCreation(field ,
                    fieldSubTypDetails ,
                    addEDT ,
                    addTL ,
                    "1")
            }

            "BigInt", "SmallInt", "BigMoney", "SmallMoney", "TinyInt" -> {
                radioGroupLayout.visibility = View.GONE
                addTL.visibility = View.VISIBLE
                spinnerLayout.visibility = View.GONE

                tkUIFields.editTextCreation(
                    field ,
                    fieldSubTypDetails ,
                    addEDT ,
                    addTL ,
                    "1"
                )
            }

            "FixedList" , "DateTime" , "DateOnly" , "LookupFull" ,
            "LookupLite" , "TimeOnly" -> {
                // Date, time, fixed-list and lookup subtypes share the spinner-style text field;
                // only this branch hides the checkbox and passes the fragment manager to its
                // helper.
                radioGroupLayout.visibility = View.GONE
                addMultiTL.visibility = View.GONE
                addTL.visibility = View.GONE
                checkbox.visibility = View.GONE
                spinnerLayout.visibility = View.VISIBLE

                tkUIFields.lookupCreation(field ,
                    fieldSubTypDetails ,
                    spinnerLayout ,
                    spinnerEDT ,
                    mFragmentManager ,
                    "111")
            }

            "DropdownList" , "Checkbox" , "Radiobutton" , "ToggleSwitch" -> {
                // The shared text and spinner inputs are hidden first, then a second comparison on
                // the subtype name picks exactly one helper, which is given the field's default
                // value. The radio, checkbox and switch layouts are handed to the helpers without
                // their visibility being set here.
                addMultiTL.visibility = View.GONE
                addTL.visibility = View.GONE
                spinnerLayout.visibility = View.GONE

                if (fieldSubTypDetails.internalName.equals("Radiobutton")) {
                        tkUIFields.twoOptionRadioButton(
                            field ,
                            fieldSubTypDetails ,
                            radioGroupLayout ,
                            radioGroupText,
                            radioGroup,
                            field.defaultValue
                        )

                } else if (fieldSubTypDetails.internalName.equals("Checkbox")) {
                    tkUIFields.twoOptionCheckBox(
                        field ,
                        fieldSubTypDetails ,
                        checkboxLayout ,
                        checkboxText,
                        checkbox,
                        field.defaultValue
                    )
                } else if (fieldSubTypDetails.internalName.equals("ToggleSwitch")) {
                    tkUIFields.twoOptionSwitch(
                        field ,
                        fieldSubTypDetails ,
                        switchEdtFldLayout ,
                        switchEdtFld,
                        field.defaultValue
                    )
                } else if (fieldSubTypDetails.internalName.equals("DropdownList")) {
                        tkUIFields.twoOptionDropDown(
                            field ,
                            fieldSubTypDetails,
                            spinnerLayout,
                            spinnerEDT,
                            field.defaultValue
                        )
                }
            }
        }
        // Added only after the helper has configured the views, so the row is attached already
        // filled in.
        parentLayout.addView(inflateChildView , mParams)

        // This is the instance-wide list, not only the entry made by this call.
        return aSaveFilterList
    }
}
