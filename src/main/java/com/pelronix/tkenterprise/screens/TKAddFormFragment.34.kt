package com.pelronix.tkenterprise.screens

import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.Module
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.text.SimpleDateFormat
import java.util.Date

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    /**
     * Must be assigned before any field loses focus, or the focus listener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mObjectModule: Module

    /**
     * Values collected for the Task form. The DueDate step reads StartDate from here and appends
     * its own DueDate entry.
     */
    private var aTaskCommonVal = ArrayList<CommonSaveValue>()

    // Set contact name & user field values in Task Form
    private fun setSingleContactName(from: String) {
        val childCount = myDynamicLAY.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {

                val dynamicChild = myDynamicLAY.getChildAt(i)
                // Every child of myDynamicLAY must contain dynamic_parent_layout. The non-null
                // declared type makes a missing one throw NullPointerException.
                val dynamicLayout: LinearLayout = dynamicChild.findViewById(R.id.dynamic_parent_layout)

                val dynamicChildCount = dynamicLayout.childCount
                if (dynamicChildCount>0) {
                    //to get first name & surname values
                    var fName: String? = null
                    var lName: String? = null
                    for (j in 0 until dynamicChildCount) {
                        /*---------- Listing through each view in the dynamic layout ----------*/
                        val dChild = dynamicLayout.getChildAt(j)

                        val fsChild = dChild.findViewById<TextInputEditText>(R.id.form_add_EDT)
                        if (fsChild!=null && fsChild.tag!=null) {
                             // Names are matched case-sensitively, so "firstname" is ignored. The
                             // tag is assumed to be a FormTag; any other non-null tag makes this
                             // cast throw ClassCastException.
                             if ((fsChild.tag as FormTag).internalName.equals("FirstName", ignoreCase = false))
                                 fName = getTextValue(fsChild)

                             if ((fsChild.tag as FormTag).internalName.equals("Surname", ignoreCase = false))
                                 lName = getTextValue(fsChild)

                             // Stop scanning once both names are found. A name that is never found
                             // stays null, and the template below then writes the text "null" in
                             // its place.
                             if (fName != null && lName != null) {

                                 break
                             }
                        }
                    }
                    //to set contact name
                    for (j in 0 until dynamicChildCount) {
                        /*---------- Listing through each view in the dynamic layout ----------*/
                        val dChild = dynamicLayout.getChildAt(j)

                        // Contact name
                        val consName = dChild.findViewById<TextInputEditText>(R.id.form_add_EDT)
                        // Task ID
                        val taskSpinEdit: TextInputEditText?
                        // Task Layout
                        val taskSpinLay: TextInputLayout?

                        if (dChild.findViewById<TextInputLayout>(R.id.form_spinner_LAY) != null) {
                            taskSpinLay = dChild.findViewById(R.id.form_spinner_LAY)
                            taskSpinEdit = dChild.findViewById(R.id.form_spinner_EDT)
                        } else {
                            taskSpinEdit = null
                            taskSpinLay = null
                        }

                        when {
                            from == "Task" -> {
                                if (taskSpinLay != null) {
                                    // Whenever the spinner layout is present, the spinner edit
                                    // text is expected to be present too.
                                    if (taskSpinEdit!!.tag != null && (taskSpinEdit.tag as FormTag).internalName.equals(
                                            "RecordID",
                                            ignoreCase = false
                                        )) {
                                        //to clear the record id while creating Task
                                        taskSpinEdit.setText("")
                                        // The text is only what is displayed. The layout tag holds
                                        // the stored value (see the DueDate step), so both are
                                        // cleared together.
                                        taskSpinLay.tag = ""

                                        break
                                    }

                                }
                            }
                            from == "Task1" -> {
                                if (taskSpinLay != null) {
                                    if (taskSpinEdit!!.tag != null && (taskSpinEdit.tag as FormTag).internalName.equals(
                                            "DueDate",
                                            ignoreCase = false
                                        )) {
                                        var fDueDate: Date
                                        val mTaskDFDate: SimpleDateFormat

                                        val dDueDate = Date()
                                        // Uses the default locale and time zone, as do the other
                                        // formats in this method.
                                        val dFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                                        var duration = ""


                                        // There is no break, so the last StartDate entry wins.
                                        // Unlike the field-name checks, this match ignores case.
                                        for (k in 0 until aTaskCommonVal.size) {
                                            /*---------- Listing through each value in the array list ----------*/
                                            val _commonSaveValue = aTaskCommonVal[k]

                                            if (_commonSaveValue.internalName.equals("StartDate", ignoreCase = true))
                                                duration = _commonSaveValue.value.toString()

                                        }
                                        // If no StartDate entry exists, duration stays empty and
                                        // parse throws ParseException.
                                        fDueDate = dFormat.parse(duration)
                                        // Date normalises overflow, so adding 30 minutes to 10:45
                                        // gives 11:15 of the same day. Likewise 23:45 rolls into
                                        // the next day.
                                        fDueDate.minutes = fDueDate.minutes + 30

                                        //to set current date time value with format if field is date time
                                        if (!(taskSpinEdit.tag as FormTag).mFieldFormat.isNullOrEmpty()) {
                                            mTaskDFDate =
                                                SimpleDateFormat((taskSpinEdit.tag as FormTag).mFieldFormat)
                                            taskSpinEdit.setText(mTaskDFDate.format(fDueDate.time))
                                        } else {
                                            mTaskDFDate =
                                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                                            taskSpinEdit.setText(mTaskDFDate.format(fDueDate.time))
                                        }

                                        // Lets the stored value stay in one pattern however the
                                        // field displays it.
                                        taskSpinLay.tag = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(fDueDate.time)

                                        // Adding values to CommonSaveValue class
                                        val mCommonSaveValue = CommonSaveValue()
                                        mCommonSaveValue.fieldName =
                                            (taskSpinEdit.tag as FormTag).fieldName
                                        mCommonSaveValue.internalName =
                                            (taskSpinEdit.tag as FormTag).internalName
                                        mCommonSaveValue.fieldType =
                                            (taskSpinEdit.tag as FormTag).mFieldType
                                        mCommonSaveValue.value =
                                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(fDueDate.time)
                                        // The list is appended to and never deduplicated, so each
                                        // "Task1" call adds another DueDate entry.
                                        aTaskCommonVal.add(mCommonSaveValue)
                                        break
                                    }

                                }
                            }
                            from == "Task2" -> {
                                if (taskSpinLay != null) {
                                    if (taskSpinEdit!!.tag != null && ((taskSpinEdit.tag as FormTag).internalName.equals(
                                            "DateCompleted",
                                            ignoreCase = false
                                        ) || (taskSpinEdit.tag as FormTag).internalName.equals(
                                            "CompletedOn",
                                            ignoreCase = false
                                        ))
                                    ) {
                                        if (from == "Task_InProgress") {
                                            taskSpinEdit.setText("")
                                            taskSpinLay.tag = ""
                                        }
                                        break
                                    }

                                }
                            }
                            // In progress clears the completion date. Complete fills it with the
                            // current time, formatted for the field's type and format.
                            from == "Task_InProgress" || from == "Task_Complete" -> {
                                if (taskSpinLay != null) {

                                 if (taskSpinEdit!!.tag != null && ((taskSpinEdit.tag as FormTag).internalName.equals(
                                            "DateCompleted",
                                            ignoreCase = false
                                        ) || (taskSpinEdit.tag as FormTag).internalName.equals(
                                            "CompletedOn",
                                            ignoreCase = false
                                        ))
                                    ) {
                                        if (from == "Task_InProgress") {
                                            taskSpinEdit.setText("")
                                            taskSpinLay.tag = ""
                                            break
                                        } else {
                                            //to set current date time value with format if field is date time
                                            mActionBuilder.getCurrentDateBasedOnFormat(
                                                (taskSpinEdit.tag as FormTag).mFieldType,
                                                (taskSpinEdit.tag as FormTag).mFieldFormat,
                                                taskSpinEdit,
                                                taskSpinLay
                                            )
                                            break
                                        }
                                    }

                                }

                            }
                            // Only a read-only ContactName field ("1") is filled. Editable ones
                            // keep what the user typed.
                            consName != null -> if (consName.tag != null && (consName.tag as FormTag).internalName.equals(
                                    "ContactName",
                                    ignoreCase = false
                                ) && (consName.tag as FormTag).mReadOnly == "1"
                            ) {
                                consName.setText("$fName $lName")
                                break
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Only acts for the Contact module, and only for SingleFreeText FirstName or Surname fields.
     */
    private fun setMultiFocusChange(
        aEditText: TextInputEditText,
        aFiledSubType: FieldSubType,
        aFiledType: Field
    ) {

        // Replaces any focus listener already set on this field. The body runs only when focus is
        // lost.
        aEditText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    // The module name is compared ignoring case, while the subtype and field names
                    // must match exactly.
                    if (mObjectModule.internalName.equals(
                            "Contact",
                            ignoreCase = true
                        )
                    ) {
                        // Single Free Text
                        if (aFiledSubType.internalName.equals(
                                "SingleFreeText",
                                ignoreCase = false
                            )
                        ) {
                            // First Name
                            if (aFiledType.internalName.equals(
                                    "FirstName",
                                    ignoreCase = false
                                )
                            ) {
                                // Each focus loss appends again, and nothing here clears
                                // mContactname. The displayed name itself is rebuilt from the
                                // fields by setContactName.
                                mContactname.append(aEditText.text).append(" ")
                                setContactName()
                            } else if (aFiledType.internalName.equals(
                                    "Surname",
                                    ignoreCase = false
                                )
                            ) {
                                mContactname.append(aEditText.text).append(" ")
                                setContactName()
                            }

                        }

                    }

                }
            }
    }

    /**
     * To set the contactName field value from FirstName and LastName
     */
    private fun setContactName() {
        val childCount = myDynamicLAY.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val dynamicChild = myDynamicLAY.getChildAt(i)
                val dynamicLayout = dynamicChild.findViewById<LinearLayout>(R.id.dynamic_parent_layout)

                val dynamicChildCount = dynamicLayout.childCount
                if (dynamicChildCount > 0) {
                    for (j in 0 until dynamicChildCount) {
                        /*---------- Listing through each view in the dynamic layout ----------*/
                        val dChild = dynamicLayout.getChildAt(j)


                        // Only two-column sections are searched. Each column is handled on its
                        // own, so FirstName, Surname and ContactName must share a column to be
                        // linked.
                        if (dChild.findViewById<LinearLayout>(R.id.form_two_column_section)!=null) {
                            val fDynamicMultiColumn = dChild.findViewById<LinearLayout>(R.id.form_two_column_section)
                            val fColumnLeft = fDynamicMultiColumn.findViewById<LinearLayout>(R.id.form_column_one)
                            val fColumnRight = fDynamicMultiColumn.findViewById<LinearLayout>(R.id.form_column_two)

                            val fColOneCount = fColumnLeft.childCount
                            val fColTwoCount = fColumnRight.childCount

                            if (fColOneCount > 0) {

                                setColumnContactName(fColOneCount, fColumnLeft)

                            }
                            if (fColTwoCount > 0) {
                                setColumnContactName(fColTwoCount, fColumnRight)

                            }

                        }

                    }
                }
            }
        }

    } /* End Method*/

    /**
     * To set the column layout contactName field value from FirstName and LastName
     */
    private fun setColumnContactName(aColOneCount: Int, aColumnOne: LinearLayout) {
            /*****************To get FirstName and LastNames value**********************************/
        var fName: String? = null
        var lName: String? = null
            if (aColOneCount > 0) {
                for (j in 0 until aColOneCount) {
                    /*---------- Listing through each view in the dynamic layout ----------*/
                    val dChild = aColumnOne.getChildAt(j)
                    // Column fields use form_inflate_edit_EDT, not the form_add_EDT id used in the
                    // single-column layout.
                    val fsChild = dChild.findViewById<TextInputEditText>(R.id.form_inflate_edit_EDT)

                    if (fsChild!=null && fsChild.tag != null) {

                        val formTag = fsChild.tag as FormTag

                            if (formTag.internalName.equals("FirstName", ignoreCase = false))
                                fName = getTextValue(fsChild)

                            if (formTag.internalName.equals("Surname", ignoreCase = false))
                                lName = getTextValue(fsChild)

                            // Same rule as in the single-column scan: stop once both are found,
                            // and a name never found is written as "null".
                            if (fName != null && lName != null) {
                                break
                            }

                    }
                }
            }
            /**************************To set contactName value into contactName Textfiled**************************************/
            if (aColOneCount > 0) {
                // A second pass is needed because ContactName may come before the name fields in
                // the column.
                for (j in 0 until aColOneCount) {
                    /*---------- Listing through each view in the dynamic layout ----------*/
                    val dChild = aColumnOne.getChildAt(j)
                    val fsChild = dChild.findViewById<TextInputEditText>(R.id.form_inflate_edit_EDT)

                    if (fsChild!=null && fsChild.tag != null) {
                        val formTag = fsChild.tag as FormTag

                            if (formTag.internalName.equals("ContactName", ignoreCase = false) && formTag.mReadOnly == "1") {
                                fsChild.setText("$fName $lName")
                                break
                            }


                    }
                }
            }
    } /* End Method*/




}
