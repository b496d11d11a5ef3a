package com.pelronix.tkenterprise.utils

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Fills sub-grid field widgets (date, time, lookup and fixed list) from a stored business value.
 * The layout's tag holds the value to save (ids or the raw value), the edit text shows the display
 * text, and the edit text's own tag carries the FormTag.
 */
class TKSubGridFields : CommonValues {

    private lateinit var mDBHelper: TKDbHelper
    private lateinit var mFilterFunction: TKFilterFunction
    private lateinit var mTKHelper: TKHelper
    private var aFiledSubType: FieldSubType? = null


    private fun dateOnlyCreation(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        aCalenderIcon: ImageView,
        aBusinessValues: String?,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue?
    ) {

        // Kept on the instance and overwritten by each creation call, so it always reflects the
        // field built most recently.
        this.aFiledSubType = aFiledSubType

        // A null or blank field format falls back to the default date pattern.
        val fieldFormat = aFiledType.getFieldFormat()
        val dateFormat =
            if (fieldFormat != null && fieldFormat.isNotBlank()) fieldFormat else "dd/mm/yyyy"

        // The layout tag keeps the raw stored value, which is expected in yyyy-MM-dd, while only
        // the text is reformatted. A null value leaves a null tag, but the text is converted from
        // an empty string.
        aSpinnerLAY.tag = aBusinessValues

        //set Date to Edit Text
        aSpinnerEDT.setText(
            mTKHelper.convertDateTime(
                aBusinessValues ?: "",
                "yyyy-MM-dd",
                dateFormat
            )
        )

        // The instance is passed in so the companion helper can call back into its instance
        // methods. Every click runs the action builder first and then opens the picker.
        aCalenderIcon.setOnClickListener {
            dateOnlyIconClick(
                this, aSpinnerEDT, aSpinnerLAY,
                mActionBilderSaveValue, aSaveValue, aFiledType, it
            )
        }
    }


    private fun timeOnlyCreation(
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        aCalenderIcon: ImageView,
        aBusinessValues: String?,
        mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?,
        aSaveValue: CommonSaveValue?
    ) {

        this.aFiledSubType = aFiledSubType

        // The stored time is read as HH:mm, so with no field format the displayed text keeps the
        // same pattern.
        val fieldFormat = aFiledType.getFieldFormat()
        val timeFormat = if (fieldFormat != null && fieldFormat.isNotBlank()) {
            fieldFormat
        } else {
            "HH:mm"
        }


        aSpinnerLAY.tag = aBusinessValues

        //set Time to Edit Text
        aSpinnerEDT.setText(
            mTKHelper.convertDateTime(aBusinessValues ?: "", "HH:mm", timeFormat)
        )

        aCalenderIcon.setOnClickListener {
            timeOnlyIconClick(
                this, aSpinnerEDT, aSpinnerLAY,
                mActionBilderSaveValue, aSaveValue, aFiledType, it
            )
        }
    }

    private fun setlookupLiteSelectedValue(
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any,
        aTag: FormTag,
        aBusinessValues: String,
        aModuleID: ArrayList<FiledLookUp>,
        aFiledType: Field,
        aFiledSubType: FieldSubType
    ) {

        // Only the first lookup entry is consulted, so an empty aModuleID list throws
        // IndexOutOfBoundsException here.
        val moduleInternalName =
            mDBHelper.getModuleInternalName(
                "Module",
                aModuleID[0].getModuleID().toString()
            )

        // User lookups resolve names from the User table instead of the module's own table.
        if (moduleInternalName == "User") {
            // Lookup multi select and No
            if (aModuleID[0].getIsMultiselect() == "0") {
                aTag.multiSelect = "0"
                // Get from User Table

                val assiginedUserNAme = mDBHelper.getAssiginedUserNAme(
                    "User",
                    mFilterFunction.setColumnValueSubGrid(
                        aBusinessValues,
                        aFiledType.getInternalName(),
                        aFiledSubType.getInternalName().toString()
                    )
                )

                // The tag gets the id extracted for this sub-field's column, not the display name.
                aSpinnerLAY.tag =
                    mFilterFunction.setColumnValueSubGrid(
                        aBusinessValues,
                        aFiledType.getInternalName(),
                        aFiledSubType.getInternalName().toString()
                    )

                setSpinnerTextValue(aSpinnerEDT, assiginedUserNAme)

                // Lookup multi select and Yes
            } else {
                // With an empty business value, a multi-select lookup leaves the flag, tag and
                // text untouched.
                if (aBusinessValues.isNotEmpty()) {
                    aTag.multiSelect =
                        "1"
                    // The column value is a comma-separated id list, so "12,15" becomes ["12",
                    // "15"] and each id is resolved on its own.
                    val aTestList =
                        mFilterFunction.setColumnValueSubGrid(
                            aBusinessValues,
                            aFiledType.getInternalName(),
                            aFiledSubType.getInternalName().toString()
                        ).split(",")


                    setMultiSelectedValue(
                        aTestList,
                        aSpinnerLAY,
                        aSpinnerEDT, "User"
                    )

                }
            }
        } else {

            // Lookup multi select and No
            if (aModuleID[0].getIsMultiselect() == "0") {
                aTag.multiSelect =
                    "0"
                // Without a module internal name there is no table to query, so the tag and text
                // stay unset while multiSelect is still "0".
                if (!moduleInternalName.isNullOrEmpty()) {

                    val businessName = mDBHelper.getBusinessName(

                        moduleInternalName,
                        mFilterFunction.setColumnValueSubGrid(
                            aBusinessValues,
                            aFiledType.getInternalName(),
                            aFiledSubType.getInternalName().toString()
                        )
                    )

                    aSpinnerLAY.tag =
                        mFilterFunction.setColumnValueSubGrid(
                            aBusinessValues,
                            aFiledType.getInternalName(),
                            aFiledSubType.getInternalName().toString()
                        )

                    setSpinnerTextValue(aSpinnerEDT, businessName)


                }

                // Lookup multi select and Yes
            } else {
                if (aBusinessValues.isNotEmpty()) {
                    aTag.multiSelect =
                        "1"
                    setMultiSelectedValue(
                        mFilterFunction.setColumnValueSubGrid(
                            aBusinessValues,
                            aFiledType.getInternalName(),
                            aFiledSubType.getInternalName().toString()
                        ).split(","),
                        aSpinnerLAY,
                        aSpinnerEDT, moduleInternalName
                    )

                }
            }
        }

        // aSpinnerEDT is typed Any so either widget can be passed. The FormTag is attached only to
        // these two types, and any other type gets no tag.
        if (aSpinnerEDT is TextInputEditText) {
            aSpinnerEDT.tag = aTag
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aSpinnerEDT.tag = aTag
        }

    }

    private fun setMultiSelectedValue(
        aTestList: List<String>,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any,
        aTableName: String
    ) {

        // In multi-select the layout tag becomes a list of ListValue holding only ids, unlike
        // single-select, where it is a plain string.
        var mBasicLookUpList = ArrayList<ListValue?>()

        var idName = StringBuilder()

        for (i in aTestList.indices) {

            var list = ListValue()
            list.setListValueID(aTestList[i])
            mBasicLookUpList.add(list)

            if (aTableName.equals(
                    "User",
                    ignoreCase = true
                )
            )
            // Every name is followed by a comma, and the trailing one is dropped afterwards, so
            // "A,B," becomes "A,B".
            idName.append(mDBHelper.getAssiginedUserNAme("User", aTestList[i])).append(",")
            else
                idName.append(mDBHelper.getBusinessName(aTableName, aTestList[i])).append(",")

        }

        aSpinnerLAY.tag = mBasicLookUpList

        // Named
        setSpinnerTextValue(aSpinnerEDT, mFilterFunction.removeLastChar(idName.toString()))

    }


    private fun setFixedListSelectedValue(
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: Any,
        aTag: FormTag,
        aBusinessValues: String,
        aFiledType: Field,
        aFiledSubType: FieldSubType
    ) {
        // Resolves the stored value to its list text. That text is used both to find the matching
        // list entry and as the displayed value.
        val fieldListName = mDBHelper.getFieldListName(
            "ListValue",
            mFilterFunction.setColumnValueSubGrid(
                aBusinessValues,
                aFiledType.getInternalName(),
                aFiledSubType.getInternalName().toString()
            )
        )


        // Check Getting List of Data
        val fieldListID = mDBHelper.getFieldListID(
            "FieldList",
            aFiledType.getFieldID()!!
        )
        var displayName = StringBuilder()
        var idName = StringBuilder()
        // An empty list id means the field has no configured list, so the else branch stores the
        // raw column value instead.
        if (fieldListID.isNotEmpty()) {
            // Get From List Value
            val mListValue = mDBHelper.getListData("List", fieldListID)

            // Basic Value for containing default
            val mBasicListValue =
                mDBHelper.getListValue("ListValue", fieldListID)

            // MultiSelect Value
            if (mListValue[0].getIsMultiselect() == "0") {
                aTag.multiSelect = "0"


                if (mBasicListValue.size > 0) {
                    // Entries are matched by text, ignoring case. If several match, the last one's
                    // id ends up in the tag; if none match, the tag keeps whatever it held before.
                    mBasicListValue.filter {
                        it!!.getTextField().equals(fieldListName, ignoreCase = true)
                    }


                        .forEach {
                            // A null list value id is stored as an empty string.
                            aSpinnerLAY.tag = it?.getListValueID() ?: ""

                        }
                }

                setSpinnerTextValue(aSpinnerEDT, fieldListName)

            } else {
                if (aBusinessValues.isNotEmpty()) {
                    aTag.multiSelect = "1"
                    val aTestList =
                        mFilterFunction.setColumnValueSubGrid(
                            aBusinessValues,
                            aFiledType.getInternalName(),
                            aFiledSubType.getInternalName().toString()
                        ).split(",")
                    var mBasicLookUpList = ArrayList<ListValue?>()
                    for (i in aTestList.indices) {

                        val fieldListName1 =
                            mDBHelper.getFieldListName(
                                "ListValue",
                                aTestList[i]
                            )

                        var list = ListValue()
                        list.setListValueID(aTestList[i])
                        mBasicLookUpList.add(list)

                        // For each selected id, the list values whose text matches that id's name
                        // contribute their id and text, each followed by a comma.
                        if (mBasicListValue.size > 0) {

                            mBasicListValue.filter {
                                it!!.getTextField().equals(fieldListName1, ignoreCase = true)
                            }
                                .forEach {
                                    mBasicLookUpList.add(it)
                                    idName.append(it?.getListValueID()).append(",")
                                    displayName.append(it?.getTextField()).append(",")
                                }
                        }
                    }
                    if (aTestList.size == mBasicLookUpList.size) {

                        setSpinnerTextValue(
                            aSpinnerEDT, mTKHelper.removeLastChar(
                                displayName.toString()
                            )
                        )
                        // The tag here is a comma-joined id string, for example "3,7", not a list.
                        aSpinnerLAY.tag = mTKHelper.removeLastChar(idName.toString())

                    } else {
                        setSpinnerTextValue(
                            aSpinnerEDT, mTKHelper.removeLastChar(
                                displayName.toString()
                            )
                        )
                        aSpinnerLAY.tag = mTKHelper.removeLastChar(idName.toString())
                    }

                }
            }

        } else {
            // With no list configured, the raw column value becomes the tag and the text comes
            // from the ListValue lookup.
            aSpinnerLAY.tag = mFilterFunction.setColumnValueSubGrid(
                aBusinessValues,
                aFiledType.getInternalName(),
                aFiledSubType.getInternalName().toString()
            )
            setSpinnerTextValue(aSpinnerEDT, fieldListName)
        }

        if (aSpinnerEDT is TextInputEditText) {
            aSpinnerEDT.tag = aTag
        } else if (aSpinnerEDT is AppCompatAutoCompleteTextView) {
            aSpinnerEDT.tag = aTag
        }
    }


    companion object {

        private fun dateTimeIconClick(
            subGrid: TKSubGridFields,
            aSpinnerEDT: TextInputEditText,
            aSpinnerLAY: TextInputLayout,
            list: ArrayList<ActionBuilderSaveValue>?,
            aSaveValue: CommonSaveValue?,
            aFiledType: Field,
            view: View
        ) {

            // The action builder runs before the picker opens. aSaveValue must be non-null, since
            // !! throws otherwise.
            subGrid.callDateEnterActionBuilder(
                aSpinnerEDT,
                aSpinnerLAY,
                list,
                aSaveValue!!, aFiledType
            )

            var dateFormat = aFiledType.getFieldFormat()
            if (dateFormat == null || dateFormat.isBlank()) {
                // A null or blank field format falls back to the default date-time pattern.
                dateFormat = "dd/mm/yyyy HH:mm"
            }

            subGrid.dateTimePickerDialog(
                aSpinnerEDT, aSpinnerLAY,
                list, aSaveValue, aFiledType, dateFormat
            )
        }

        private fun dateOnlyIconClick(
            subGrid: TKSubGridFields,
            aSpinnerEDT: TextInputEditText,
            aSpinnerLAY: TextInputLayout,
            list: ArrayList<ActionBuilderSaveValue>?,
            aSaveValue: CommonSaveValue?,
            aFiledType: Field,
            view: View
        ) {

            //call Date Action Builder
            subGrid.callDateEnterActionBuilder(
                aSpinnerEDT,
                aSpinnerLAY,
                list,
                aSaveValue!!, aFiledType
            )

            // This format is passed to the picker, so it should match the one used when the field
            // was created.
            var dateFormat = aFiledType.getFieldFormat()
            if (dateFormat == null || dateFormat.isBlank()) {
                dateFormat = "dd/mm/yyyy"
            }

            subGrid.datePickerDialog(
                aSpinnerEDT, aSpinnerLAY,
                list, aSaveValue, aFiledType, dateFormat
            )
        }

        private fun timeOnlyIconClick(
            subGrid: TKSubGridFields,
            aSpinnerEDT: TextInputEditText,
            aSpinnerLAY: TextInputLayout,
            list: ArrayList<ActionBuilderSaveValue>?,
            aSaveValue: CommonSaveValue?,
            aFiledType: Field,
            view: View
        ) {

            //call Date Action Builder
            subGrid.callDateEnterActionBuilder(
                aSpinnerEDT,
                aSpinnerLAY, list, aSaveValue!!, aFiledType
            )

            // The time picker gets the field format, or HH:mm when none is set.
            var dateFormat = aFiledType.getFieldFormat()
            if (dateFormat == null || dateFormat.isBlank()) {
                dateFormat = "HH:mm"
            }

            subGrid.timePickerDialog(
                aSpinnerEDT, aSpinnerLAY,
                list, aSaveValue, aFiledType, dateFormat
            )

        }


    }

}
