/*
 * Sets up the filter inputs of a list screen and later reads what the user chose. Each create
 * method puts a FormTag from tagFor on the view that its matching get method reads. The get method
 * returns early without touching the AddFormValue when that tag is missing, so creation must come
 * first. Lookups, fixed lists, dates and drop-downs keep the chosen value on the TextInputLayout's
 * tag and only the shown names in the text. Two-option switches, checkboxes and radio groups carry
 * their FormTag on the surrounding LinearLayout instead. choices and twoOptions share the one
 * mDBHelper for their queries.
 */
package com.pelronix.tkenterprise.utils

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.InputType
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.DropDownList
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import java.util.Calendar
import java.util.Locale

/**
 * Builds the fields of a list screen's filter panel (text, lookups, dates, two-option fields,
 * location) on the views the screen inflates, each tagged with a FormTag, and reads their values
 * back into AddFormValue rows.
 */
class TKUiFields(
    val mActivity: FragmentActivity,
    val mModule: Module?,
    val mFilterLayout: LinearLayout?,
    val mFormID: String,
    val mRecordID: String,
    val mMobileViewListID: String
) {
    /**
     * Used only by choices and twoOptions, which query it each time a picker opens or a two-option
     * field is built.
     */
    private val mDBHelper = TKDbHelper(mActivity)

    /**
     * Every getter needs this tag to find the field's internal name. Both the type and the subtype
     * name take the subtype's internal name. Multi-select is "1" only for aType "111". mValue
     * starts as "", so getSpinnerTagValue falls back to "" until something stores a value on the
     * tag.
     */
    private fun tagFor(aField: Field, aSubType: FieldSubType, aType: String): FormTag {
        val aTag = FormTag()
        aTag.setInternalName(aField.internalName ?: "")
        aTag.setFieldID(aField.fieldID ?: "")
        aTag.setFieldName(aField.labelName ?: aField.internalName ?: "")
        aTag.setMFieldType(aSubType.internalName ?: "")
        aTag.setMFieldSubTypeName(aSubType.internalName ?: "")
        aTag.setMultiSelect(if (aType == "111") "1" else "0")
        aTag.setMValue("")
        return aTag
    }

    /**
     * Takes the first non-empty of label name, field name and internal name, and gives "" when all
     * are missing.
     */
    private fun label(aField: Field): String = listOf(aField.labelName, aField.fieldName, aField.internalName).firstOrNull { !it.isNullOrEmpty() } ?: ""

    /** A single-line text filter; the keyboard follows the field kind (numbers, e-mail, phone). */
    fun editTextCreation(aField: Field, aSubType: FieldSubType, aEditText: TextInputEditText, aLayout: TextInputLayout, aType: String) {
        // The tag goes on before anything else so that getEditTextTagValue can identify the field
        // whatever the input type ends up being.
        aEditText.tag = tagFor(aField, aSubType, aType)
        aLayout.hint = label(aField)
        // The chosen class also drives reading back. Any TYPE_CLASS_NUMBER input has its commas
        // stripped in getEditTextTagValue, so for Currency "1,250" is read as "1250".
        aEditText.inputType = when (aSubType.internalName) {
            "SmallInt", "TinyInt", "BigInt", "WholeNumbers", "KPIindicator" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            "DecimalNumbers", "Currency", "BigMoney", "Percentage" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            "Email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            "Phone", "Fax" -> InputType.TYPE_CLASS_PHONE
            else -> InputType.TYPE_CLASS_TEXT
        }
    }

    /** A multi-line text filter. */
    fun multiLineTextCreation(aField: Field, aSubType: FieldSubType, aEditText: TextInputEditText, aLayout: TextInputLayout) {
        // Passes "1" as aType, so a multi-line field is never marked multi-select.
        aEditText.tag = tagFor(aField, aSubType, "1")
        aLayout.hint = label(aField)
        aEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }

    /** id and name of each choice of a fixed list field or of a lookup field's module. */
    private fun choices(aField: Field, aSubType: FieldSubType): List<Pair<String, String>> {
        val aList = ArrayList<Pair<String, String>>()
        try {
            val aDB = mDBHelper.getDb()
            // Fixed lists read the ListValue rows of the field's lists. Deleted rows are skipped,
            // and rows are ordered by SortOrder taken as an integer, then by text.
            if (aSubType.internalName == "FixedList") {
                aDB.rawQuery(
                    "SELECT ListValueID, TextField FROM ListValue WHERE ListID IN (SELECT ListID FROM FieldList WHERE FieldID = ?) " +
                        "AND IFNULL(IsDeleted,'0') IN ('0','false') ORDER BY CAST(SortOrder AS INTEGER), TextField",
                    arrayOf(aField.fieldID ?: "")
                ).use { c -> while (c.moveToNext()) aList.add((c.getString(0) ?: "") to (c.getString(1) ?: "")) }
            } else {
                // Every other subtype is treated as a lookup: its table is the internal name of
                // the module linked through FieldLookup.
                var aTable = ""
                aDB.rawQuery(
                    "SELECT M.InternalName FROM FieldLookup L JOIN Module M ON M.ModuleID = L.ModuleID WHERE L.FieldID = ?",
                    arrayOf(aField.fieldID ?: "")
                ).use { c -> if (c.moveToFirst()) aTable = c.getString(0) ?: "" }
                // With no lookup module the choice list stays empty, so the dialog opens with
                // nothing to pick.
                if (aTable.isEmpty()) return aList
                // Rows come from columns named "<table>ID" and "<table>Name". The User table
                // instead joins first and last name.
                val aSql = if (aTable.equals("User", true)) {
                    "SELECT UserID, IFNULL(FirstName,'') || ' ' || IFNULL(LastName,'') FROM \"User\" WHERE IFNULL(IsDeleted,'0') IN ('0','false') ORDER BY FirstName"
                } else {
                    "SELECT ${aTable}ID, ${aTable}Name FROM \"$aTable\" WHERE IFNULL(IsDeleted,'0') IN ('0','false') ORDER BY ${aTable}Name"
                }
                // The trim drops the joining space when a user has no last name: "Ann" plus a null
                // last name gives "Ann " and then "Ann".
                aDB.rawQuery(aSql, null).use { c -> while (c.moveToNext()) aList.add((c.getString(0) ?: "") to (c.getString(1) ?: "").trim()) }
            }
        } catch (e: Exception) {
            // A failing query leaves whatever choices were read before it, possibly none.
            e.printStackTrace()
        }
        return aList
    }

    /**
     * A lookup, fixed list or date/time filter: tapping it opens the choice list (several choices
     * with aType "111") or the date/time picker; the chosen id(s) go to aLayout.tag, the names to the text.
     */
    fun lookupCreation(aField: Field, aSubType: FieldSubType, aLayout: TextInputLayout, aEditText: TextInputEditText,
                       aFragmentManager: TKFragmentManager?, aType: String) {
        aEditText.tag = tagFor(aField, aSubType, aType)
        aLayout.hint = label(aField)
        // The input cannot take focus, so no keyboard opens. A tap runs the click listener, and
        // only the pickers change the text.
        aEditText.isFocusable = false
        aEditText.isCursorVisible = false
        aEditText.setOnClickListener {
            // Only the three date/time subtypes open the date/time pickers. Fixed lists, lookups
            // and every other subtype open the choice dialog.
            when (aSubType.internalName) {
                "DateOnly", "DateTime", "TimeOnly" -> pickDate(aSubType.internalName ?: "", aLayout, aEditText)
                else -> pickChoice(aField, aSubType, aLayout, aEditText, aType == "111")
            }
        }
    }

    private fun pickChoice(aField: Field, aSubType: FieldSubType, aLayout: TextInputLayout, aEditText: TextInputEditText, aMulti: Boolean) {
        // The choices are read again on every tap, so the dialog always reflects the current
        // database rows.
        val aChoices = choices(aField, aSubType)
        val aNames = aChoices.map { it.second }.toTypedArray()
        val aBuilder = AlertDialog.Builder(mActivity).setTitle(label(aField))
        if (aMulti) {
            // All boxes start unchecked, so earlier picks are not pre-selected. Pressing OK
            // replaces the whole previous selection.
            val aChosen = BooleanArray(aChoices.size)
            aBuilder.setMultiChoiceItems(aNames, aChosen) { _, aWhich, aChecked -> aChosen[aWhich] = aChecked }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val aPicked = aChoices.filterIndexed { i, _ -> aChosen[i] }
                    // Ids are joined with "," and names with ", ". Picking (A1, North) and (B2,
                    // South) gives the tag "A1,B2" and the text "North, South". OK with nothing
                    // checked sets both to "".
                    aLayout.tag = aPicked.joinToString(",") { it.first }
                    aEditText.setText(aPicked.joinToString(", ") { it.second })
                }
        } else {
            // A single pick applies as soon as an item is tapped, and the list dialog then closes.
            aBuilder.setItems(aNames) { _, aWhich ->
                aLayout.tag = aChoices[aWhich].first
                aEditText.setText(aChoices[aWhich].second)
            }
        }
        // Cancel, in either mode, leaves the previous tag and text untouched.
        aBuilder.setNegativeButton(android.R.string.cancel, null).show()
    }

    private fun pickDate(aSubType: String, aLayout: TextInputLayout, aEditText: TextInputEditText) {
        // Both pickers open at the current date and time, not at the field's present value.
        val aNow = Calendar.getInstance()
        // Shared by TimeOnly, which passes "" and gets "HH:mm:00", and by DateTime, which passes
        // the date and gets "yyyy-MM-dd HH:mm:00". Seconds are always 00 and hours use the 24-hour
        // clock.
        val aSetTime = { aDate: String ->
            TimePickerDialog(mActivity, { _, aHour, aMinute ->
                val aValue = (if (aDate.isEmpty()) "" else "$aDate ") + String.format(Locale.ROOT, "%02d:%02d:00", aHour, aMinute)
                aLayout.tag = aValue
                aEditText.setText(aValue)
            }, aNow.get(Calendar.HOUR_OF_DAY), aNow.get(Calendar.MINUTE), true).show()
        }
        if (aSubType == "TimeOnly") {
            aSetTime("")
            return
        }
        // The picker's month is 0-based, hence the +1: month index 2 is written as "03".
        DatePickerDialog(mActivity, { _, aYear, aMonth, aDay ->
            val aDate = String.format(Locale.ROOT, "%04d-%02d-%02d", aYear, aMonth + 1, aDay)
            // For DateTime the value is stored only after a time is also chosen. Dismissing the
            // time dialog keeps the old value.
            if (aSubType == "DateTime") {
                aSetTime(aDate)
            } else {
                aLayout.tag = aDate
                aEditText.setText(aDate)
            }
        }, aNow.get(Calendar.YEAR), aNow.get(Calendar.MONTH), aNow.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** The two option labels of a two-option field (FieldOption Value1, Value2), "Yes"/"No" without options. */
    private fun twoOptions(aField: Field): Pair<String, String> {
        try {
            // Only the first FieldOption row counts. A null label is replaced on its own, so a row
            // with only Value1 gives (Value1, "No").
            mDBHelper.getDb().rawQuery("SELECT Value1, Value2 FROM FieldOption WHERE FieldID = ?", arrayOf(aField.fieldID ?: "")).use { c ->
                if (c.moveToFirst()) return (c.getString(0) ?: "Yes") to (c.getString(1) ?: "No")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Also used when the query throws.
        return "Yes" to "No"
    }

    fun twoOptionSwitch(aField: Field, aSubType: FieldSubType, aLayout: LinearLayout, aSwitch: SwitchCompat, aDefault: String?) {
        // The tag sits on the container, which is why getSwitchTagValue takes the LinearLayout.
        aLayout.tag = tagFor(aField, aSubType, "1")
        aSwitch.text = label(aField)
        // Only "1" checks the switch. Any other default, null included, leaves it off, which reads
        // back as "0".
        aSwitch.isChecked = aDefault == "1"
    }

    fun twoOptionCheckBox(aField: Field, aSubType: FieldSubType, aLayout: LinearLayout, aLabel: TextView, aCheckBox: AppCompatCheckBox, aDefault: String?) {
        aLayout.tag = tagFor(aField, aSubType, "1")
        aLabel.text = label(aField)
        // Only the first option's label is shown. Checked means "1" and unchecked means "0".
        aCheckBox.text = twoOptions(aField).first
        aCheckBox.isChecked = aDefault == "1"
    }

    /** Two radio buttons (first: "1", second: "0") with the field's option labels. */
    fun twoOptionRadioButton(aField: Field, aSubType: FieldSubType, aLayout: LinearLayout, aLabel: TextView, aGroup: RadioGroup, aDefault: String?) {
        aLayout.tag = tagFor(aField, aSubType, "1")
        aLabel.text = label(aField)
        val (aFirst, aSecond) = twoOptions(aField)
        // Clears the group first so that building the same field again does not add a second pair
        // of buttons.
        aGroup.removeAllViews()
        for ((i, aText) in listOf(aFirst, aSecond).withIndex()) {
            val aButton = RadioButton(mActivity)
            // RadioGroup.check needs a real view id, so each button gets a freshly generated one.
            aButton.id = android.view.View.generateViewId()
            aButton.text = aText
            aGroup.addView(aButton)
            // A default other than "1" or "0" leaves both buttons unchecked.
            if ((i == 0 && aDefault == "1") || (i == 1 && aDefault == "0")) aGroup.check(aButton.id)
        }
    }

    /** A drop-down of the two options: the chosen one's value ("1" first, "0" second) goes to aLayout.tag. */
    fun twoOptionDropDown(aField: Field, aSubType: FieldSubType, aLayout: TextInputLayout, aEditText: TextInputEditText, aDefault: String?) {
        aEditText.tag = tagFor(aField, aSubType, "1")
        aLayout.hint = label(aField)
        aEditText.isFocusable = false
        val (aFirst, aSecond) = twoOptions(aField)
        // Only "1" or "0" preselect an option. Any other default leaves the text empty and the
        // layout tag unchanged.
        if (aDefault == "1" || aDefault == "0") {
            aLayout.tag = aDefault
            aEditText.setText(if (aDefault == "1") aFirst else aSecond)
        }
        aEditText.setOnClickListener {
            AlertDialog.Builder(mActivity).setTitle(label(aField)).setItems(arrayOf(aFirst, aSecond)) { _, aWhich ->
                aLayout.tag = if (aWhich == 0) "1" else "0"
                aEditText.setText(if (aWhich == 0) aFirst else aSecond)
            }.show()
        }
    }

    /** A location filter: through TKLocation its icon opens the map at the device's last known place; the place picked there comes back to aListener. */
    fun geoLocationCreation(aField: Field, aSubType: FieldSubType, aLayout: TextInputLayout, aEditText: TextInputEditText, aIcon: ImageView,
                            aFragmentManager: TKFragmentManager?, aListener: Fragment, aLocation: TKLocation?, aViewName: String?, aFrom: String) {
        // This same FormTag object goes to the input and to TKLocation, and it is what
        // getGeoLocationEditTextTagValue later returns.
        val aTag = tagFor(aField, aSubType, "1")
        aEditText.tag = aTag
        aLayout.hint = label(aField)
        // Without a TKLocation the field gets its tag and hint but no map behaviour. aFrom is
        // passed only when aViewName is null.
        aLocation?.AutoFillLastLocation(aEditText, aLayout, aIcon, aField, arrayListOf(aListener), aTag, true, aViewName ?: aFrom, false)
    }

    /**
     * Returns null for a view without a FormTag, and every getter then returns without touching
     * aValue.
     */
    private fun tagOf(aView: android.view.View): FormTag? = aView.tag as? FormTag

    fun getEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue, aChild: Int) {
        val aTag = tagOf(aEditText) ?: return
        aValue.InternalName = aTag.internalName ?: ""
        val aText = aEditText.text?.toString() ?: ""
        // Masks out the class bits so signed or decimal number flags still count as numeric. A
        // number input with "1,250.50" is read as "1250.50".
        val aNumber = (aEditText.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
        aValue.Value = (if (aNumber) aText.replace(",", "") else aText).trim()
    }

    fun getMultiTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue, aChild: Int) {
        val aTag = tagOf(aEditText) ?: return
        aValue.InternalName = aTag.internalName ?: ""
        // Multi-line text is kept as typed apart from the outer trim, with no comma stripping.
        aValue.Value = aEditText.text?.toString()?.trim() ?: ""
    }

    /** A chosen lookup/list/date: the id(s) kept on aLayout.tag, the shown names as display value. */
    fun getSpinnerTagValue(aEditText: TextInputEditText, aValue: AddFormValue, aChild: Int, aLayout: TextInputLayout) {
        val aTag = tagOf(aEditText) ?: return
        aValue.InternalName = aTag.internalName ?: ""
        // a restored filter (TKHelper.setRetain) keeps the chosen id(s) on the field's tag
        aValue.Value = (aLayout.tag as? String).takeUnless { it.isNullOrEmpty() } ?: aTag.mValue ?: ""
        // The display value is the shown text, such as "North, South", while Value holds the ids
        // "A1,B2".
        aValue.DisplayValue = aEditText.text?.toString() ?: ""
    }

    fun getCheckBoxTagValue(aLayout: LinearLayout, aValue: AddFormValue, aChild: Int, aCheckBox: AppCompatCheckBox) {
        val aTag = tagOf(aLayout) ?: return
        aValue.InternalName = aTag.internalName ?: ""
        // Reads only the checked state, not the option label shown on the box.
        aValue.Value = if (aCheckBox.isChecked) "1" else "0"
    }

    fun getSwitchTagValue(aLayout: LinearLayout, aValue: AddFormValue, aChild: Int, aSwitch: SwitchCompat) {
        val aTag = tagOf(aLayout) ?: return
        aValue.InternalName = aTag.internalName ?: ""
        aValue.Value = if (aSwitch.isChecked) "1" else "0"
    }

    /** The first radio button stands for "1", the second for "0"; none checked leaves the value "". */
    fun getRadioGroupTagValue(aLayout: LinearLayout, aGroup: RadioGroup, aValue: AddFormValue, aChild: Int) {
        val aTag = tagOf(aLayout) ?: return
        aValue.InternalName = aTag.internalName ?: ""
        // Goes by child position: the first button gives "1" and any later checked button gives
        // "0". With none checked, Value is not assigned here.
        for (i in 0 until aGroup.childCount) {
            val aButton = aGroup.getChildAt(i) as? RadioButton ?: continue
            if (aButton.isChecked) aValue.Value = if (i == 0) "1" else "0"
        }
    }

    /**
     * A location filter's value: the input's field tag (field, id, picked position) with the place text as mValue.
     * aValue gets no value, as the list keeps the records near the position rather than matching its text.
     */
    fun getGeoLocationEditTextTagValue(aEditText: TextInputEditText, aValue: AddFormValue, aChild: Int): FormTag? {
        val aTag = tagOf(aEditText) ?: return null
        aValue.InternalName = aTag.internalName ?: ""
        // Writes the current text onto the shared FormTag, so the returned tag carries it together
        // with whatever else was stored on that object.
        aTag.mValue = aEditText.text?.toString()?.trim() ?: ""
        return aTag
    }
}
