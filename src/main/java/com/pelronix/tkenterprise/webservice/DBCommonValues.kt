package com.pelronix.tkenterprise.webservice

/**
 * App-wide database flags, column and table names and keys shared between the database helper
 * and the screens.
 */
object DBCommonValues {
    /** Set when an upgrade from version 1 dropped and rebuilt every table. */
    var DBVersion: Boolean = false

    /** "1" when Settings' "sync and clear" asked for the log-out after the sync to clear the app's files too. */
    var IS_CLEAR_DATA: String = "0"

    /** Row colour chosen by a list view's colour action for the row being bound ("" = none). */
    var mActionColor_Code: String = ""

    /** Module and view tab of the dynamic list shown last. */
    var mModule_Name: String = ""
    var mMobileviewTabID: String = ""

    /** Rows of the independent subgrid counted by the add form. */
    var IndependentSubgridItemCount: Int = 0

    /** Request code of the add/edit record screen opened from a subgrid. */
    const val RC_ADD_RECORD = 2001

    /** Bundle keys of the subgrid passed to the record screen and its security role. */
    const val mobileSubgridRef = "mobileSubgridRef"
    const val subGriRoleDetails = "subGriRoleDetails"

    /** UserTypeID of a plain user ("User"); "...111000000002" is the super administrator. */
    const val NORMAL_USER = "11100000-0000-0000-0000-111000000001"

    /** Columns of the field and module record tables. */
    const val COLUMN_FIELD_NAME = "FieldName"
    const val COLUMN_MOD_REF_ID = "ModRefID"

    /** Tables holding a module record's field values, by data type (text, number, date). */
    const val COLUMN_MOD_TXT_FIELD_VALUE_TABLE_NAME = "ModTxtFieldValue"
    const val COLUMN_MOD_NUM_FIELD_VALUE_TABLE_NAME = "ModNumFieldValue"
    const val COLUMN_MOD_DATE_FIELD_VALUE_TABLE_NAME = "ModDateFieldValue"
}
