package com.pelronix.tkenterprise.screens

import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.webservice.DBCommonValues

/**
 * Details of one record shown from a list with embedded subgrids. An add form on it registers
 * itself here to get the embedded-subgrid edits, and receives the parent record (its ref id).
 */
class ListViewEmbEditDetailsActivity : AppCompatActivity() {
    /** The add form that receives embedded-subgrid edits. */
    var mEmbEditForm: TKAddFormFragment? = null
    var mEmbEditData: Utility.EmbSubgridEdit? = null
    /** Ref id of the record shown, passed in the intent. */
    private var mParentRefID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParentRefID = intent.getStringExtra(DBCommonValues.COLUMN_MOD_REF_ID) ?: ""
    }

    /** Registers the form as edit listener; returns the parent record row, null with no record. */
    fun processRegisterListenerEmbEdit(aEmbEditData: Utility.EmbSubgridEdit, aForm: TKAddFormFragment): Cursor? {
        mEmbEditForm = aForm
        mEmbEditData = aEmbEditData
        if (mParentRefID.isEmpty()) return null
        val cursor = MatrixCursor(arrayOf(DBCommonValues.COLUMN_MOD_REF_ID))
        cursor.addRow(arrayOf<Any>(mParentRefID))
        cursor.moveToFirst()
        return cursor
    }
}
