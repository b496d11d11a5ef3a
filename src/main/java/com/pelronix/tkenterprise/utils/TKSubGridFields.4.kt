package com.pelronix.tkenterprise.utils

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.webservice.CommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

/**
 * Builds the sub-grid form widgets: two-option radio buttons, two-option check boxes and
 * icon switches, setting their visibility, tags, colours and listeners.
 */
class TKSubGridFields(private val mTKHelper: TKHelper) : CommonValues {

    /**
     * Must be set before any builder runs, since every one of them dereferences it with !! and
     * throws if it is null.
     */
    private var mContext: Context? = null
    /**
     * lateinit; reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mDBHelper: TKDbHelper
    private var aFiledSubType: FieldSubType? = null
    /**
     * Read only when a row is highlighted, and must be a colour string Color.parseColor accepts.
     */
    var mActionColorCode:String? = null

    fun twoOptionRadioButton(aFiledType: Field, aFiledSubType: FieldSubType, aRadioGroupLayout: LinearLayout, aRadioGroupTXT: TextView, aRadioGroup: RadioGroup,
                             defaultValue: String?, isFromSourceFiled: Boolean, tvLableValue: AppCompatTextView, itemValue: HashMap<String, String>,
                             fromAdd: Boolean, subgridField: MobileSubgridField) {

        /* todo Field Setup*/
        if (!isFromSourceFiled) {
            // Only "0" hides the field and any other value, including null, shows it. A source
            // field always hides the editor, because its value is shown through tvLableValue
            // instead.
            if (subgridField.isVisible == "0") {/*Field VISIBLE =1 or 0*/
                aRadioGroupLayout.visibility = View.GONE
            } else {
                aRadioGroupLayout.visibility = View.VISIBLE
            }
        } else {
            aRadioGroupLayout.visibility = View.GONE
        }

        aRadioGroupTXT.text = aFiledType.fieldName /*todo Field Name*/

        // Shared across calls, so it holds the sub-type of the most recent field built.
        this.aFiledSubType = aFiledSubType

        /* todo Adding Tag Model for save data */
        val mTag = FormTag()
        mTag.fieldName = aFiledType.fieldName
        mTag.internalName = aFiledType.internalName
        mTag.mFieldType = aFiledSubType.internalName
        mTag.commaSeparate = aFiledType.isCommaSeperated
        mTag.fieldID = aFiledType.fieldID
        aRadioGroupLayout.tag = mTag /*Field Object*/

        /*todo set default field enable and disable subgrid on load  */
        if (aFiledType.isFieldEnabledSubGrid == "1") {
            aRadioGroup.isEnabled = true
        } else if (aFiledType.isFieldEnabledSubGrid == "0") {
            aRadioGroup.isEnabled = false
        }

        var checkHighlight = false
        // Highlight needs the key present with exactly "1".
        if (itemValue.containsKey("is_HighLight_") && itemValue["is_HighLight_"].equals("1")) {
            checkHighlight = true
        }
        // Needs mDBHelper initialised and a non-null fieldID. Otherwise this throws before any
        // button is built.
        val fieldOption = mDBHelper.getFieldOptions("FieldOption", aFiledType.fieldID!!)

        var isReadOnly = false
        // Add a RadioButton to a RadioGroup and set the text of the RadioButton
        for (i in 0..1) {

            /*  todo field dropdown option setup*/
            val inflateFormRB = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent, so the XML root's layout params are dropped and addView
            // applies the RadioGroup defaults.
            val mRadionButton = inflateFormRB.inflate(R.layout.inflate_form_rb, null) as RadioButton
            if(checkHighlight) {
                // Color.parseColor throws IllegalArgumentException on a malformed code. Null or
                // blank falls back to white.
                mRadionButton.setBackgroundColor(Color.parseColor(if (mActionColorCode == null || mActionColorCode.isNullOrBlank()) "#FFFFFF" else mActionColorCode))
                aRadioGroupLayout.setBackgroundColor(Color.parseColor(if (mActionColorCode == null || mActionColorCode.isNullOrBlank()) "#FFFFFF" else mActionColorCode))
            }else{
                mRadionButton.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
                aRadioGroupLayout.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
            }
            // Ids 0 and 1 match the option index: id 0 shows value1 and means "1", id 1 shows
            // value2 and means "0".
            mRadionButton.id = i
            val value1: String?
            if (i == 0) {
                value1 = fieldOption.value1
                mRadionButton.text = fieldOption.value1
                // Only "1" or "true" (any case) checks the first button and only "0" or "false"
                // checks the second. Null or any other value leaves both unchecked.
                if (defaultValue.equals("1") || defaultValue.equals("true", ignoreCase = true)) {
                    mRadionButton.isChecked = true
                    mRadionButton.tag = "1"
                }
            } else {
                value1 = fieldOption.value2
                mRadionButton.text = fieldOption.value2
                if (defaultValue.equals("0") || defaultValue.equals("false", ignoreCase = true)) {
                    mRadionButton.isChecked = true
                    mRadionButton.tag = "0"

                }
            }
            /*todo set default field enable and disable  */
            if (aFiledType.isReadOnly == "1") {
                // Disabling the RadioGroup does not disable its child buttons, so each button gets
                // its own enabled state here. A read-only "1" always wins over the sub-grid flag,
                // and any other value leaves the button's state unchanged.
                mRadionButton.isEnabled = false
                isReadOnly = true
            } else if (aFiledType.isReadOnly == "0") {
                if (aFiledType.isFieldEnabledSubGrid == "1") {
                    mRadionButton.isEnabled = true
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    mRadionButton.isEnabled = false
                }
            }
            aRadioGroup.addView(mRadionButton)


            // Re-walks the group after every add so the checked child carries a string tag: "1" on
            // the first child and "0" on any later one. The stored value follows the button's
            // position, not its text.
            val len = aRadioGroup.childCount
            val radioButtons = mutableListOf<View>()

            if (len > 0) {
                for (index in 0 until len) {
                    val view = aRadioGroup.getChildAt(index)
                    if (view is RadioButton) {
                        if (index == 0) {
                            if (view.isChecked) {
                                view.tag = "1"
                            }
                        } else {
                            if (view.isChecked) {
                                view.tag = "0"
                            }
                        }
                        radioButtons.add(view)
                    }
                }
            }
            /*todo set lable and value font size and color code*/
            if (fromAdd) {
                mTKHelper.setlableRadioButtonFontandColor(mRadionButton, mContext!!, isReadOnly)
                mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
            } else if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                if (itemValue.containsKey("SubgridEditIconRecord")) {
                    if (itemValue["SubgridEditIconRecord"] == "1") {
                        mTKHelper.setlableRadioButtonFontandColor(mRadionButton, mContext!!, isReadOnly)
                        mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
                    }
                } else {
                    mTKHelper.setlableRadioButtonFontandColor(mRadionButton, mContext!!, isReadOnly)
                    mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
                }
            } else if (itemValue.containsKey("SubgridEditIconRecord")) {
                if (itemValue["SubgridEditIconRecord"] == "1") {
                    mTKHelper.setlableRadioButtonFontandColor(mRadionButton, mContext!!, isReadOnly)
                    mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
                }
            } else {
                // Throws if isFromLinkedSubgridEnabled is null.
                if (aFiledType.isFromLinkedSubgridEnabled!!) {
                    mTKHelper.setlableRadioButtonFontandColor(mRadionButton, mContext!!, isReadOnly)
                }
                mTKHelper.setImageLableFontandColor(aRadioGroupTXT, mContext!!)
            }

            // Runs only on the second pass, once both buttons are in the group, so the required
            // marker and the source label are set once and the loop then ends.
            if (i >= 1) {
                if (aFiledType.isRequired == "1") {
                    markRequiredInRed(aRadioGroupTXT)
                } else if (aFiledType.isRequired == "0") {
                    markNotRequired(aRadioGroupTXT)
                }

                if (isFromSourceFiled) {
                    tvLableValue.tag = mTag
                    tvLableValue.text = value1
                }
                break
            }
        }

    }

    fun twoOptionCheckBox(itemValue: HashMap<String, String>, aFiledType: Field, aFiledSubType: FieldSubType, aCheckBoxLayout: LinearLayout, aCheckBoxTXT: TextView, aCheckbox: AppCompatCheckBox, defaultValue:String?, isFromSourceFiled: Boolean, tvLableValue:AppCompatTextView, aFieldoption: FieldOption, fromAdd: Boolean, subgridField: MobileSubgridField) {
        this.aFiledSubType = aFiledSubType

        if (!isFromSourceFiled) {
            if(subgridField.isVisible == "0"){ /*Field VISIBLE =1 or 0*/
                aCheckBoxLayout.visibility = View.GONE
                aCheckBoxTXT.visibility = View.GONE
                aCheckbox.visibility = View.GONE
            }else{
                aCheckBoxLayout.visibility = View.VISIBLE
                aCheckBoxTXT.visibility = View.VISIBLE
                aCheckbox.visibility = View.VISIBLE
            }
        } else {
            aCheckBoxLayout.visibility = View.GONE
            aCheckBoxTXT.visibility = View.GONE
            aCheckbox.visibility = View.GONE
        }
        aCheckBoxTXT.text = aFiledType.fieldName /*todo Field Name*/

        /* todo add tag object one time for save data in Record */
        val mTag = FormTag()
        mTag.fieldName = aFiledType.fieldName
        mTag.internalName = aFiledType.internalName
        mTag.mFieldType = aFiledSubType.internalName
        mTag.commaSeparate = aFiledType.isCommaSeperated
        mTag.fieldID = aFiledType.fieldID
        aCheckBoxLayout.tag = mTag /*Field Object*/

        /*todo set default field enable and disable subgrid on load  */
        if (aFiledType.isReadOnly == "1") {
            aCheckbox.isEnabled = false
        } else if (aFiledType.isReadOnly == "0") {
            if (aFiledType.isFieldEnabledSubGrid == "1") {
                aCheckbox.isEnabled = true
            } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                aCheckbox.isEnabled = false
            }
        }

        // Null or empty means unchecked. Otherwise only "1" or "true" (any case) checks the box.
        if (defaultValue.isNullOrEmpty()) { /*todo set default option based on true or false*/
            aCheckbox.isChecked = false
        } else {
            aCheckbox.isChecked = defaultValue == "1" || defaultValue.equals("true", ignoreCase = true)
        }

        /* todo check record and save it */
        aCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.tag != null) {
                // Updates only a tag that is already set, storing a Boolean rather than the
                // "1"/"0" strings the radio buttons use.
                aCheckbox.tag = isChecked
            }
        }

        if (aFiledType.isRequired == "1") {
            markRequiredInRed(aCheckBoxTXT)
        } else if (aFiledType.isRequired == "0") {
            markNotRequired(aCheckBoxTXT)
        }

        if (isFromSourceFiled) {
            tvLableValue.tag = mTag
            // Must follow the checked-state setup above, because it picks value1 when checked and
            // value2 otherwise.
            tvLableValue.text = if (aCheckbox.isChecked) aFieldoption.value1 else aFieldoption.value2
        }

        /*todo set lable font size and color code*/
        if (fromAdd) {
            // Unlike the radio version, with no keys and linked sub-grid disabled the label is
            // left unstyled.
            mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
        } else if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"].equals("0")) {
            if (itemValue.containsKey("SubgridEditIconRecord")) {
                if (itemValue["SubgridEditIconRecord"].equals("1")) {
                    mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
                }
            } else {
                mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
            }
        } else if (itemValue.containsKey("SubgridEditIconRecord")) {
            if (itemValue["SubgridEditIconRecord"].equals("1")) {
                mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
            }
        } else {
            // Throws if isFromLinkedSubgridEnabled is null.
            if (aFiledType.isFromLinkedSubgridEnabled!!) {
                mTKHelper.setImageLableFontandColor(aCheckBoxTXT, mContext!!)
            }
        }
    }

    fun iconSwitch(aFiledType: Field, aFiledSubType: FieldSubType, defaultValue: String?, isFromSourceFiled: Boolean, tvLableValue: AppCompatTextView, aFieldoption: FieldOption, aSwitchHint: AppCompatTextView, aSwitchImg: ImageView, aSwitchLayout: RelativeLayout, aSwitchText: TextView, tvSwitchImg: ImageView, subgridField: MobileSubgridField){
        /*todo field Setup based on Visibility*/
        if (!isFromSourceFiled) {
            if (subgridField.isVisible == "0") {/*Field VISIBLE =1 or 0*/
                aSwitchLayout.visibility = View.GONE
            } else {
                aSwitchLayout.visibility = View.VISIBLE
            }
        } else {
            aSwitchLayout.visibility = View.GONE
        }

        // Hidden by default and shown again only for source fields below.
        tvSwitchImg.visibility = View.GONE

        aSwitchHint.text = aFiledType.fieldName /*todo field name*/

        /* todo add tag object one time for save data in record */
        val mTag = FormTag()
        mTag.fieldName = aFiledType.fieldName
        mTag.internalName = aFiledType.internalName
        mTag.mFieldType = aFiledSubType.internalName
        mTag.commaSeparate = aFiledType.isCommaSeperated
        mTag.fieldID = aFiledType.fieldID
        // For switches the field's FormTag sits on the hint view, not on the layout as for the
        // radio and check box fields.
        aSwitchHint.tag = mTag

        /*todo set default field enable and disable subgrid on load  */
        if (aFiledType.isReadOnly == "1") {
            aSwitchText.isEnabled = false
        } else if (aFiledType.isReadOnly == "0") {
            if (aFiledType.isFieldEnabledSubGrid == "1") {
                aSwitchText.isEnabled = true
            } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                aSwitchText.isEnabled = false
            }
        }

        if (defaultValue.isNullOrEmpty()) { /* todo set data based on default or no data */
            loadNoData(aSwitchText, aFieldoption, aSwitchImg)
        } else {
            if (defaultValue == "1" || defaultValue.equals("true", ignoreCase = true)) { /*todo check dropdown value is 0 or 1 and load image*/
                // Tag "1" marks the yes state; the source image check below compares against it.
                aSwitchText.tag = "1"
                aSwitchText.text = aFieldoption.value1.toString()
                LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg)
            } else {
                loadNoData(aSwitchText, aFieldoption, aSwitchImg)
            }
        }

        /* the row only consumes the tap; it does not toggle the value here */
        aSwitchLayout.setOnClickListener {
        }
        if (isFromSourceFiled) {
            tvSwitchImg.visibility = View.VISIBLE
            tvLableValue.tag = mTag
            tvLableValue.visibility = View.GONE
            // Depends on the tag set during default loading, so it must stay after that block. Any
            // tag other than "1" shows the no image.
            if (aSwitchText.tag == "1") {
                LoadSwichImage(aFieldoption.imageYesURL, tvSwitchImg)
            } else {
                LoadSwichImage(aFieldoption.imageNoURL, tvSwitchImg)
            }
        }
        /* todo set defsult lable font size and color code*/
        mTKHelper.setImageLableFontandColor(aSwitchHint, mContext!!)
        mTKHelper.setlableValueFontandColor(aSwitchText, mContext!!)
    }

}
