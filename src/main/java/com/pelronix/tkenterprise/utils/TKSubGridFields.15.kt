package com.pelronix.tkenterprise.utils

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.screens.TkEditFormTabController
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class TKSubGridFields constructor() : CommonValues {

    private val mTKHelper: TKHelper = TKHelper()
    var selected_value: LookUpPassData? = null
    private var mFilterFunction: TKFilterFunction = TKFilterFunction()
    private var mContext: Context? = null

    //Get RadioGroup Field Tag Value
    fun getRadioGroupTagValue(
        aRadioGroupLayout: LinearLayout,
        aRadioGroup: RadioGroup,
        aValue: AddFormValue,
        aChild: Int
    ) {

        // The layout tag must be a FormTag, or the cast below throws. A null tag leaves aValue
        // untouched.
        if (aRadioGroupLayout.tag != null) {

            val tag: FormTag = aRadioGroupLayout.tag as FormTag
            aValue.internalName = tag.internalName.toString()

            //Get Child Count
            val childcount: Int = aRadioGroup.childCount

            if (childcount > 0) {
                for (rg in 0 until childcount) {

                    val child: View = aRadioGroup.getChildAt(rg)

                    if (child is RadioButton) {
                        val radio = child
                        //Get Radio Value
                        if (rg == 0) {

                            // A checked first button maps to "1" and a checked later button maps
                            // to "0". If no button is checked, aValue.value keeps whatever it held
                            // before.
                            if (radio.isChecked) {
                                if (radio.isChecked) {
                                    aValue.value = "1"
                                }
                            }
                        } else {
                            if (radio.isChecked) {
                                aValue.value = "0"
                            }
                        }

                    }

                }
            }

            // The log tag carries the section index, e.g. "VALUE2" for section 2.
            Log.e("VALUE" + aChild, "Radio:" + aValue.value)
        }


    }

    // Get Spinner Field Tag Value
    fun getSpinnerTagValue(
        aSpinnerEDT: TextInputEditText,
        aValue: AddFormValue,
        aChild: Int,
        aSpinnerLAY: TextInputLayout
    ) {


        //Get Tag Value
        if (aSpinnerEDT.tag != null) {

            val tag: FormTag = aSpinnerEDT.tag as FormTag
            aValue.internalName = tag.internalName.toString()

            //Check Multiselect Option
            when (tag.multiSelect) {
                "1" -> {

                    if (aSpinnerLAY.tag != null) {
                        // For multi-select fields the layout tag holds the chosen ListValue items,
                        // not a FormTag.
                        val mysubArray = aSpinnerLAY.tag as ArrayList<ListValue>
                        //Get ListValue Count
                        val abc = mysubArray.size - 1
                        //Loop
                        val sb = StringBuilder()
                        // Each ID is followed by a comma, so IDs 4 and 7 build "4,7," before
                        // removeLastChar.
                        for (j in 0..abc) {
                            sb.append(mysubArray[j].listValueID)
                            sb.append(",")
                        }
                        aValue.value = mFilterFunction.removeLastChar(sb.toString())

                    } else {
                        aValue.value = ""
                    }
                }
                else -> {
                    if (aSpinnerLAY.tag != null) {
                        // For single-select fields the layout tag itself is the stored value,
                        // written out through toString().
                        aValue.value = aSpinnerLAY.tag.toString()
                    } else {
                        aValue.value = ""
                    }
                }
            }

            Log.e("VALUE" + aChild, tag.internalName + ":" + aValue.value)
        }


    }

    fun getMultiTextTagValue(aMultiLineEDT: TextInputEditText, aValue: AddFormValue, aChild: Int) {


        //Get Tag Value
        if (aMultiLineEDT.tag != null) {

            val tag: FormTag = aMultiLineEDT.tag as FormTag
            aValue.internalName = tag.internalName.toString()

            //Get Value
            aValue.value = getTextValue(aMultiLineEDT)

            // getTextValue is called a second time here just for the log line.
            Log.e("VALUE" + aChild, tag.internalName + ":" + getTextValue(aMultiLineEDT))

        }
    }

    //Set Form Value
    private fun setFormValue() {

        // mContext must be set before this runs, or the !! throws.
        mTKHelper.hideKeyboard(mContext!!)

        val mainLAY: LinearLayout? = TkEditFormTabController.myDynamicLAY

        //Get Child count
        val maxChild = mainLAY?.childCount ?: -1


        //Array List
        val gval = ArrayList<AddFormValue>()


        if (maxChild >= 0) {
            if (maxChild > 0) {

                //Loop
                for (i in 0 until maxChild) {


                    val subLAY: View? = TkEditFormTabController.myDynamicLAY?.getChildAt(i)
                    val txtIdentifier: TextView? = subLAY?.findViewById(R.id.dynamic_header_TXT)
                    // Every section must carry a FormTag on its header TextView. A missing view or
                    // tag makes this cast throw.
                    val identifierTag: FormTag = txtIdentifier?.tag as FormTag

                    // A columnSection of "1" marks a single-column section. Any other value is
                    // treated as two columns.
                    if (identifierTag.columnSection == "1") {
                        setSingleFormValue(subLAY, i, gval)
                    } else {
                        setMultipleFormValue(subLAY, i, gval)
                    }
                }

            }
        }
    }

    //Set Multiple Value
    private fun setMultipleFormValue(
        parentView: View?,
        aChild: Int,
        aModuleValues: ArrayList<AddFormValue>
    ) {


        // Each child of dynamic_parent_layout is a row that holds form_two_column_section with
        // exactly two columns.
        val subLAY: LinearLayout = parentView!!.findViewById(R.id.dynamic_parent_layout)
        //Get Child Count
        val subFirstChild = subLAY.childCount

        if (subFirstChild > 0) {
            for (j in 0 until subFirstChild) {

                //Get TwoColumnLayout
                //Get LinearLayout Views
                val subOneSubLAY: LinearLayout =
                    subLAY.getChildAt(j).findViewById(R.id.form_two_column_section)
                val subColumnOne: LinearLayout = subOneSubLAY.findViewById(R.id.form_column_one)
                val subColumnTwo: LinearLayout = subOneSubLAY.findViewById(R.id.form_column_two)
                //Get SubferstChild
                val subColumnOneChild = subColumnOne.childCount
                //Get SubSecondChild
                val subColumnTwoChild = subColumnTwo.childCount

                //Loop
                setSubchildValue(subColumnOneChild, subColumnOne, aChild, aModuleValues)
                // Column one is restored before column two, for each row in order.
                setSubchildValue(subColumnTwoChild, subColumnTwo, aChild, aModuleValues)
            }
        }
    }

    //Set Subchild
    private fun setSubchildValue(
        aColOneCount: Int,
        aColumnOne: LinearLayout,
        aChild: Int,
        aModuleValues: ArrayList<AddFormValue>
    ) {
        if (aColOneCount > 0) {
            for (k in 0 until aColOneCount) {

                //Get mock LAY Views
                val subInsideLAY = aColumnOne.getChildAt(k)

                //Get the parents elements
                val inflateEDT: TextInputEditText =
                    subInsideLAY!!.findViewById(R.id.form_inflate_edit_EDT)
                val inflateMulEDT: TextInputEditText =
                    subInsideLAY.findViewById(R.id.form_add_inflate_mul_EDT)
                val inflateCheckBoxLAY: LinearLayout =
                    subInsideLAY.findViewById(R.id.form_inflate_checkbox_layout)
                val inflateCheckBox: AppCompatCheckBox =
                    subInsideLAY.findViewById(R.id.form_inflate_checkbox)
                val inflateSwitchCompatLAY: LinearLayout =
                    subInsideLAY.findViewById(R.id.form_inflate_SwitchCompat_layout)
                val inflateSwitchCompat: SwitchCompat =
                    subInsideLAY.findViewById(R.id.form_inflate_switch)
                val inflateRadio: RadioGroup =
                    subInsideLAY.findViewById(R.id.form_inflate_radio_group)
                val inflateRadioLAY: LinearLayout =
                    subInsideLAY.findViewById(R.id.form_inflate_RadioGroup_layout)

                //SpinnerView
                val inflatespinnerEDT: TextInputEditText =
                    subInsideLAY.findViewById(R.id.form_spinner_EDT)
                val inflatespinnerLAY: TextInputLayout =
                    subInsideLAY.findViewById(R.id.form_spinner_LAY)

                setEditTextTagValue(inflateEDT, aModuleValues, aChild)
                setEditTextTagValue(inflateMulEDT, aModuleValues, aChild)
                // selected_value must be non-null here. Unlike setSingleFormValue, this path does
                // not check it first.
                setSpinnerTagValue(
                    inflatespinnerEDT,
                    selected_value!!,
                    aChild,
                    inflatespinnerLAY,
                    aModuleValues
                )
                setRadioGroupTagValue(inflateRadioLAY, inflateRadio, aModuleValues, aChild)
                setSwitchTagValue(inflateSwitchCompatLAY, aModuleValues, aChild, inflateSwitchCompat)
                setCheckBoxTagValue(inflateCheckBoxLAY, aModuleValues, aChild, inflateCheckBox)


            }
        }
    }

    //Set Single Value
    private fun setSingleFormValue(
        parentView: View?,
        aChild: Int,
        aModuleValues: ArrayList<AddFormValue>

    ) {
        //Get First Child
        if (selected_value != null) {


            val parentLAY: LinearLayout = parentView!!.findViewById(R.id.dynamic_parent_layout)
            val subFirstChild = parentLAY.childCount

            //Loop
            if (subFirstChild > 0) {
                for (j in 0 until subFirstChild) {

                    //Get mock LAY Views
                    val subInsideLAY = parentLAY.getChildAt(j)

                    //Get the parents elements
                    val inflateEDT: TextInputEditText =
                        subInsideLAY!!.findViewById(R.id.form_add_EDT)
                    val inflateMulEDT: TextInputEditText =
                        subInsideLAY.findViewById(R.id.form_add_mul_EDT)
                    val inflateCheckBoxLAY: LinearLayout =
                        subInsideLAY.findViewById(R.id.form_checkbox_layout)
                    val inflateCheckBox: AppCompatCheckBox =
                        subInsideLAY.findViewById(R.id.form_checkbox)
                    val inflateSwitchCompatLAY: LinearLayout =
                        subInsideLAY.findViewById(R.id.form_SwitchCompat_layout)
                    val inflateSwitchCompat: SwitchCompat =
                        subInsideLAY.findViewById(R.id.form_switch)
                    val inflateRadio: RadioGroup =
                        subInsideLAY.findViewById(R.id.form_radio_group)
                    val inflateRadioLAY: LinearLayout =
                        subInsideLAY.findViewById(R.id.form_RadioGroup_layout)

                    //SpinnerView
                    val inflatespinnerEDT: TextInputEditText =
                        subInsideLAY.findViewById(R.id.form_spinner_EDT)
                    val inflatespinnerLAY: TextInputLayout =
                        subInsideLAY.findViewById(R.id.form_spinner_LAY)

                    setEditTextTagValue(inflateEDT, aModuleValues, aChild)
                    setMultiTextTagValue(inflateMulEDT, aModuleValues, aChild)
                    if (inflatespinnerEDT.tag != null) {
                        Log.e("spinner tag", inflatespinnerEDT.tag.toString())
                    }
                    setSpinnerTagValue(
                        inflatespinnerEDT,
                        selected_value!!,
                        aChild,
                        inflatespinnerLAY,
                        aModuleValues
                    )
                    setRadioGroupTagValue(inflateRadioLAY, inflateRadio, aModuleValues, aChild)
                    setSwitchTagValue(
                        inflateSwitchCompatLAY,
                        aModuleValues,
                        aChild,
                        inflateSwitchCompat
                    )
                    setCheckBoxTagValue(inflateCheckBoxLAY, aModuleValues, aChild, inflateCheckBox)

                }
            }
        }
    }

    //Set Checkbox Tag Value
    private fun setCheckBoxTagValue(
        aCheckBoxLayout: LinearLayout,
        aModuleValues: ArrayList<AddFormValue>,
        aChild: Int,
        aCheckbox: AppCompatCheckBox
    ) {

        if (aCheckBoxLayout.tag != null) {

            val tag: FormTag = aCheckBoxLayout.tag as FormTag

            //Loop Module Values
            val allValue = aModuleValues.size

            if (allValue > 0) {
                for (l in 0 until allValue) {
                    //Check Internel Name
                    if (tag.internalName == aModuleValues[l].internalName) {

                        // The box is checked only for "1" or "true" (any case) and unchecked for
                        // any other value. If several entries share the internalName, the last one
                        // wins.
                        aCheckbox.isChecked =
                            aModuleValues[l].value == "1" ||
                                    aModuleValues[l].value.equals("true", ignoreCase = true)
                    }
                }//Module Values Loop Closed
            }

        }
    }

    //Set Switch Value
    private fun setSwitchTagValue(
        aSwitchCompatLayout: LinearLayout,
        aModuleValues: ArrayList<AddFormValue>,
        aChild: Int,
        aSwitchCompat: SwitchCompat
    ) {

        if (aSwitchCompatLayout.tag != null) {

            val tag: FormTag = aSwitchCompatLayout.tag as FormTag

            //Loop Module Values
            val allValue = aModuleValues.size

            if (allValue > 0) {
                for (k in 0 until allValue) {

                    //Check Internel Name
                    if (tag.internalName == aModuleValues[k].internalName) {

                        // This follows the same rule as the checkbox: "1" or "true" (any case)
                        // turns it on, any other value turns it off, and the last matching entry
                        // wins.
                        aSwitchCompat.isChecked =
                            aModuleValues[k].value == "1" ||
                                    aModuleValues[k].value.equals("true", ignoreCase = true)

                    }

                }//Module Values Loop Closed
            }

        }
    }

    //Set Radio Value
    private fun setRadioGroupTagValue(
        aRadioGroupLayout: LinearLayout,
        aRadioGroup: RadioGroup,
        aModuleValues: ArrayList<AddFormValue>,
        aChild: Int
    ) {


        // This is the reverse of getRadioGroupTagValue: "1" selects the first button and "0"
        // selects the second.
        if (aRadioGroupLayout.tag != null) {

            val tag: FormTag = aRadioGroupLayout.tag as FormTag

            //Loop Module Values
            val allvalue = aModuleValues.size

            if (allvalue > 0) {
                for (i in 0 until allvalue) {

                    //Check Internel Name
                    if (tag.internalName == aModuleValues[i].internalName) {

                        //Get Child Count
                        val childcount: Int = aRadioGroup.childCount

                        if (childcount > 0) {

                            // Each pass of this loop does the same work, so childcount only has to
                            // be above zero for it to run.
                            for (j in 0 until childcount) {
                                //Get Radio Value
                                if (aModuleValues[i].value == "1" ||
                                    aModuleValues[i].value.equals("true", ignoreCase = true)
                                ) {
                                    val row1: RadioButton =
                                        aRadioGroup.getChildAt(0) as RadioButton
                                    row1.tag = "1"
                                    row1.isChecked = true
                                }
                                // "0" or "false" needs a second child. Fewer than two children, or
                                // a child that is not a RadioButton, makes the cast throw.
                                if (aModuleValues[i].value == "0" ||
                                    aModuleValues[i].value.equals("false", ignoreCase = true)
                                ) {

                                    val row2: RadioButton =
                                        aRadioGroup.getChildAt(1) as RadioButton
                                    row2.tag = "0"
                                    row2.isChecked = true
                                }
                            }
                        }
                    }

                }//Module Values Loop Closed
            }
        }
    }

    //Set Multiinput Value
    private fun setMultiTextTagValue(
        aMultiLineEDT: TextInputEditText,
        selectedValue: ArrayList<AddFormValue>,
        aChild: Int
    ) {


        if (aMultiLineEDT.tag != null) {

            val tag: FormTag = aMultiLineEDT.tag as FormTag


            //Loop Module Values
            val allValue = selectedValue.size

            if (allValue > 0) {
                for (l in 0 until allValue) {
                    //Check Internel Name
                    if (tag.internalName == selectedValue[l].internalName) {
                        // The text is replaced by each matching entry, so the last match is what
                        // stays. With no match, the existing text is kept.
                        aMultiLineEDT.setText(selectedValue[l].value)
                    }
                }//Module Values Loop Closed
            }

        }
    }
}
