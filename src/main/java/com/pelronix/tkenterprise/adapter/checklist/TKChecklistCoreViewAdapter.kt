/*
 * Shows a read-only checklist form in a RecyclerView, one row per MobileFormField.
 * onBindViewHolder looks up each row's Field and FieldSubType through TKDbHelper, and
 * callSingleDesign then picks one of five widget groups in the shared row layout by the subtype's
 * internalName. Row values come from the single aListItem map through
 * TKFilterFunction.setColumnValue. Date subtypes are reformatted by TKHelper, and list subtypes
 * are turned into display names through the checklist or general DB helper. Each bind hides all
 * groups first, so a recycled row shows only the group its current field selects, and every input
 * is disabled.
 */
package com.pelronix.tkenterprise.adapter.checklist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Build it through the secondary constructor. The no-argument primary constructor leaves the
 * lateinit list, map and checklist helper unset, and getItemCount would then throw on the first
 * layout pass.
 */
class TKChecklistCoreViewAdapter(): RecyclerView.Adapter<TKChecklistCoreViewAdapter.ViewHolder>() {
    private val mLogger: Logger = Logger()
    private val mTKHelper: TKHelper = TKHelper()
    /**
     * Set by the constructor and then replaced with the parent's context in onCreateViewHolder.
     * Inflation and every color lookup use it.
     */
    private lateinit var mContext: Context

    /**
     * Compared only against "1", and read only by the NextAssessmentDate branch to decide whether
     * that row may show.
     */
    private var mIsCompleted: String = ""
    private lateinit var aMobileAddListItem: ArrayList<MobileFormField>
    /**
     * One record of column values shared by every row. Each field pulls its own value out of it
     * through setColumnValue, keyed by its Field.
     */
    private lateinit var aListItem: HashMap<String, String>

    private lateinit var mDBHelperChecklist: TKDbHelperChecklist
    private var mDBHelper: TKDbHelper? = null
    private var mFilterFunction: TKFilterFunction? = null
    constructor(
        mContext: Context,
        aListItem: HashMap<String, String>,
        aMobileAddListItem: ArrayList<MobileFormField>,
        aDBHelperChecklist: TKDbHelperChecklist,
        aDBHelper: TKDbHelper,
        aTKFilterFunction:TKFilterFunction,
        aIsCompleted:String
    ) : this() {
        this.aMobileAddListItem = aMobileAddListItem
        this.aListItem = aListItem
        this.mContext = mContext
        this.mDBHelperChecklist = aDBHelperChecklist
        this.mDBHelper = aDBHelper
        this.mFilterFunction = aTKFilterFunction
        this.mIsCompleted = aIsCompleted
    }
    /**
     * Holds the views of all five widget groups in inflate_add_form_view_new at once. A bind shows
     * at most one group and leaves the others gone.
     */
    class ViewHolder(aView: View) : RecyclerView.ViewHolder(aView) {
        val aEditText: TextInputEditText = aView.findViewById(R.id.form_add_EDT)
        val aEditTextInput: TextInputLayout = aView.findViewById(R.id.form_add_TL)
        val aEditTextLayout: LinearLayout = aView.findViewById(R.id.single_edit_layout)
        val aMulEditTextInput: TextInputLayout = aView.findViewById(R.id.form_add_mul_TL)
        val aMultiLineEDT: TextInputEditText = aView.findViewById(R.id.form_add_mul_EDT)
        val aMulEditLayout: LinearLayout = aView.findViewById(R.id.multi_edit_layout)
        val aSwitchCompat: SwitchCompat = aView.findViewById(R.id.form_switch)
        val aSwitchCompatLayout: LinearLayout = aView.findViewById(R.id.form_SwitchCompat_layout)
        val aSpinnerRel: RelativeLayout = aView.findViewById(R.id.spinner_LAY)
        val aSpinnerLAY: TextInputLayout = aView.findViewById(R.id.form_spinner_LAY)
        val aSpinnerEDT: TextInputEditText = aView.findViewById(R.id.form_spinner_EDT)
        val aCalenderLAY: RelativeLayout = aView.findViewById(R.id.calender_LAY)
        val aCalenderEditLAY: TextInputLayout = aView.findViewById(R.id.form_editTextDate_LAY)
        val aCalenderEDT: TextInputEditText = aView.findViewById(R.id.form_editTextDate_EDT)
        val aCalenderIcon: ImageView = aView.findViewById(R.id.edit_calender_Icon)
    }
    /**
     * Replaces mContext with the parent's context before inflating, so colors and styling resolve
     * against the hosting view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val v: View = LayoutInflater.from(mContext).inflate(R.layout.inflate_add_form_view_new,parent,false)
        return ViewHolder(v)
    }
    override fun getItemCount(): Int {
        return aMobileAddListItem.let { list->
            if(list.size > 0){
                list.size
            } else 0
        }
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //*________________________________Start_____Single_Field Parsing___________________________________________*//
        hideAllGroups(holder)
        try {
            // Each bind does two database lookups for the row. A null fieldID, fieldSubTypeID or
            // fieldTypeID throws here. The catch below logs it and the row shows no widget group,
            // since all groups are hidden first.
            val aMobileFormField: MobileFormField = aMobileAddListItem[position]
            // getFieldDetails reads the Field table by the form field's id. The subtype and type
            // ids on that Field then select the FieldSubType row whose internalName drives
            // callSingleDesign.
            val aFiledType: Field = mDBHelper!!.getFieldDetails("Field", aMobileFormField.fieldID!!)
            val aFiledSubType: FieldSubType = mDBHelper!!.getFieldSubTypDetails("FieldSubType", aFiledType.fieldSubTypeID!!,aFiledType.fieldTypeID!!)
            callSingleDesign(aFiledType, aFiledSubType, aMobileFormField,holder)
        } catch (e: Exception) {
            mLogger.e(e.toString())
        }
        //*________________________________End_____Single_Field Parsing ___________________________________________*//
    }
    /**
     * Dispatches on the subtype's internalName. A subtype named in no branch matches nothing, so
     * the row keeps every group hidden while the common styling below still runs. An exception
     * inside a branch skips that styling too, because both share one try.
     */
    private  fun callSingleDesign(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aMobileFormField: MobileFormField,
        aViewHolder: ViewHolder
    ) {
        try {
            when (aFiledSubType.internalName) {

                "SingleFreeText", "BigInt", "Percentage", "BigMoney", "TinyInt", "Phone", "Email", "Fax", "Numeric", "SmallInt", "Alphanumeric", "SmallMoney", "Decimal", "DefaultInt",
                "Website", "Mobile" -> {
                    // Single-line group for free text, numeric, money, contact and web subtypes.
                    // The value is shown exactly as setColumnValue returns it, with no formatting.
                    aViewHolder.aEditTextLayout.visibility = View.VISIBLE
                    aViewHolder.aEditTextInput.visibility = View.VISIBLE
                    aViewHolder.aEditText.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    aViewHolder.aEditText.isClickable = false
                    aViewHolder.aEditText.isEnabled = false
                    aViewHolder.aEditTextInput.setClickable(false)
                    aViewHolder.aEditTextInput.hint = aMobileFormField.fieldName
                    val aColumnValue = mFilterFunction!!.setColumnValue(
                        aListItem, aFiledType,
                        aFiledSubType.internalName.toString()
                    )
                    aViewHolder.aEditText.setText(aColumnValue)
                }
                "DateTime", "DateOnly", "TimeOnly" -> {
                    // Declared var because the date branches below may replace it with a converted
                    // string before it reaches aCalenderEDT.
                    var aColumnValue = mFilterFunction!!.setColumnValue(
                        aListItem, aFiledType,
                        aFiledSubType.internalName.toString()
                    )

                    when (aFiledSubType.internalName) {
                        "DateOnly" -> {
                            aColumnValue = mTKHelper.convertDateTime(
                                aColumnValue, "yyyy-MM-dd",
                                "yyyy-MM-dd"
                            )
                            aViewHolder.aCalenderIcon.setImageResource(R.drawable.ic_date_icon)
                        }
                        "DateTime" -> {
                            aViewHolder.aCalenderIcon.setImageResource(R.drawable.ic_date_time_icon)
                                // NextAssessmentDate keeps its raw value with no convertDateTime
                                // call and controls its own visibility. The group shows only when
                                // mIsCompleted is "1" and the value is non-empty. For example, "0"
                                // with a date leaves it gone from hideAllGroups, and an empty
                                // value sets it gone in either case.
                                if(aFiledType.internalName == "NextAssessmentDate"){
                                    var isVisible: Boolean = false

                                    if(mIsCompleted == "1") isVisible = true

                                    if(isVisible && aColumnValue.length>0){
                                        aViewHolder.aCalenderLAY.visibility = View.VISIBLE
                                    } else if(aColumnValue.length==0){
                                        aViewHolder.aCalenderLAY.visibility = View.GONE
                                    }
                                }else{
                                    // Any other DateTime field goes through convertDateTime with
                                    // the same millisecond pattern on both sides.
                                    aColumnValue = mTKHelper.convertDateTime(
                                        aColumnValue, "yyyy-MM-dd HH:mm:ss.SSS",
                                        "yyyy-MM-dd HH:mm:ss.SSS"
                                    )
                                }

                        }
                        "TimeOnly" -> {
                            // TimeOnly values are parsed with "HH:mm" and written out with
                            // "HH:mm".
                            aColumnValue = mTKHelper.convertDateTime(
                                aColumnValue, "HH:mm",
                                "HH:mm"
                            )
                            aViewHolder.aCalenderIcon.setImageResource(R.drawable.ic_time_icon)
                        }
                    }
                    // This runs after the subtype switch, so the calendar group is set visible for
                    // every date, time and datetime field except NextAssessmentDate, which sets its own.
                    if (aFiledType.internalName != "NextAssessmentDate") aViewHolder.aCalenderLAY.visibility = View.VISIBLE
                    // The inner calendar views are made visible even when the outer aCalenderLAY
                    // stayed gone. They appear only when that container is visible.
                    aViewHolder.aCalenderEditLAY.visibility = View.VISIBLE
                    aViewHolder.aCalenderEDT.visibility = View.VISIBLE
                    aViewHolder.aCalenderIcon.visibility = View.VISIBLE
                    aViewHolder.aCalenderEDT.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black
                        )
                    )
                    // Disabled and not clickable, so the date is shown but cannot be picked or
                    // typed over in this adapter.
                    aViewHolder.aCalenderEDT.isClickable = false
                    aViewHolder.aCalenderEDT.isEnabled = false
                    aViewHolder.aCalenderEditLAY.setClickable(false)
                    aViewHolder.aCalenderEditLAY.hint = aMobileFormField.fieldName
                    aViewHolder.aCalenderEDT.setText(aColumnValue)
                }
                "MultiHTMLText", "MultiFreeText" -> {
                    // Multi-line group for HTML and free-text subtypes. It uses the same
                    // disable-and-hint pattern as the single-line group, with the value set as a
                    // plain string.
                    aViewHolder.aMulEditLayout.visibility = View.VISIBLE
                    aViewHolder.aMulEditTextInput.visibility = View.VISIBLE
                    aViewHolder.aMultiLineEDT.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black
                        )
                    )
                    aViewHolder.aMultiLineEDT.isClickable = false
                    aViewHolder.aMultiLineEDT.isEnabled = false
                    aViewHolder.aMulEditTextInput.setClickable(false)
                    aViewHolder.aMulEditTextInput.hint = aMobileFormField.fieldName
                    val aColumnValue = mFilterFunction!!.setColumnValue(
                        aListItem, aFiledType,
                        aFiledSubType.internalName.toString()
                    )
                    aViewHolder.aMultiLineEDT.setText(aColumnValue)
                }
                "Checkbox", "Radiobutton", "ToggleSwitch", "DropdownList" -> {
                    // Checkbox, radio button, toggle and dropdown subtypes all render as one
                    // disabled switch labelled with the field name.
                    aViewHolder.aSwitchCompat.isEnabled = false
                    aViewHolder.aSwitchCompatLayout.visibility = View.VISIBLE
                    aViewHolder.aSwitchCompat.text = aMobileFormField.fieldName

                    val aColumnValue = mFilterFunction!!.setColumnValue(
                        aListItem, aFiledType,
                        aFiledSubType.internalName.toString()
                    )
                    // Checked only for the exact string "1". Values such as "0", "" or "true" all
                    // leave the switch unchecked.
                    aViewHolder.aSwitchCompat.isChecked = (aColumnValue == "1")
                }
                "FixedList", "LookupFull", "LookupLite" -> {
                    // Lookup-style subtypes use the spinner-looking text field. It is disabled, so
                    // no list opens, and it only displays the resolved name.
                    aViewHolder.aSpinnerEDT.visibility = View.VISIBLE;
                    aViewHolder.aSpinnerLAY.visibility = View.VISIBLE;
                    aViewHolder.aSpinnerRel.visibility = View.VISIBLE;
                    aViewHolder.aSpinnerEDT.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black
                        )
                    )
                    aViewHolder.aSpinnerEDT.isClickable = false
                    aViewHolder.aSpinnerEDT.isEnabled = false
                    aViewHolder.aSpinnerLAY.setClickable(false)
                    aViewHolder.aSpinnerLAY.hint = aMobileFormField.fieldName
                    val aColumnValue = mFilterFunction!!.setColumnValue(
                        aListItem, aFiledType,
                        aFiledSubType.internalName.toString()
                    )
                    // Turns the stored value into a display name. Notify resolves users through
                    // the checklist helper with the context, and ChecklistCategory reads the
                    // category table. Any other lookup field reads the ListValue table through the
                    // general helper, with the column value fetched again by setColumnValue.
                    val aListName = when(aFiledType.internalName){
                        "Notify" -> mDBHelperChecklist.notifyToUserValue(
                            aColumnValue,
                            mContext,
                            "Notify"
                        )

                        "ChecklistCategory" -> mDBHelperChecklist.getChecklistCategoryName(
                            "ChecklistCategory",
                            aColumnValue
                        )

                        else -> mDBHelper!!.getFieldListName(
                            "ListValue",
                            mFilterFunction!!.setColumnValue(
                                aListItem, aFiledType,
                                aFiledSubType.internalName.toString()
                            )
                        )

                    }

                    aViewHolder.aSpinnerEDT.setText(aListName)
                }
            }

            //?________________________________Start common setting_________________________________*//
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                aViewHolder.aEditText,
                aViewHolder.aEditTextInput,
                mContext, false, true)
            // These styling calls run for every group on each bind, whether that group is visible
            // or not. The calendar call passes one flag fewer than the others.
            mTKHelper.setGlobalSettingforfieldtittleoutline(aViewHolder.aMultiLineEDT, aViewHolder.aMulEditTextInput, mContext, false, true)
            mTKHelper.setGlobalSettingforfieldtittleoutline(aViewHolder.aSpinnerEDT, aViewHolder.aSpinnerLAY, mContext, false, true)
            mTKHelper.setGlobalSettingforfieldtittleoutline(aViewHolder.aEditText, aViewHolder.aEditTextInput, mContext, false, true)
            mTKHelper.setGlobalSettingforfieldtittleoutline(aViewHolder.aCalenderEDT, aViewHolder.aCalenderEditLAY, mContext, false)
            mTKHelper.setSwitchControlFontandColor(aViewHolder.aSwitchCompat, mContext)

            //?________________________________END common setting_________________________________*//

        }
        catch (ex: Exception) {
            mLogger.e(ex.toString())
        }
    }
    private fun oldLogic() {
    }
    /**
     * Resets only the five outer containers. The inner views keep the text, checked state and
     * visibility from the last bind until the next branch overwrites the group it shows.
     */
    private fun hideAllGroups(aViewHolder: ViewHolder) {
        aViewHolder.aEditTextLayout.visibility = View.GONE
        aViewHolder.aMulEditLayout.visibility = View.GONE
        aViewHolder.aSwitchCompatLayout.visibility = View.GONE
        aViewHolder.aSpinnerRel.visibility = View.GONE
        aViewHolder.aCalenderLAY.visibility = View.GONE
    }
}
