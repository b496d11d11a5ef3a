/*
 * Builds one subgrid row's inputs on each bind and writes changes back into the shared row list.
 * For each visible subgrid field, bind reads the Field and FieldSubType rows from the database and
 * picks a checkbox, switch or text input by the subtype's internal name. Each input's listener is
 * given the holder, the field and the row id that bind computes. updateValuesForSubgrid matches
 * rows by that same id. Deleting a row updates the map, the subgrid table, the adapter's deleted
 * list and the adapter, in that order, then asks whichever form is present to redraw the subgrid
 * total.
 */
package com.pelronix.tkenterprise.adapter.subgrid

import android.content.ContentValues
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.listener.onEditBack
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileViewListField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.Utility
import com.thesurix.gesturerecycler.GestureViewHolder
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField

/**
 * One subgrid row (layout subgrid_row_item). bind() shows the row's values in one input per
 * visible subgrid field; every change is written back into the row map in subGridItemList, found
 * by the row's Utility.uniqueKey value (else its "<subgrid internal name>ID" value).
 */
class ViewHolder<T>(
    view: View,
    val viewItem: ArrayList<MobileSubgridField>?,
    val mContext: Context,
    val mDBHelper: TKDbHelper,
    val mModule: Module,
    val mType: String,
    val mFragmentManager: TKFragmentManager,
    val subGrid: MobileSubgrid,
    val filterFieldsList: LinkedHashSet<Utility.SpanPosition>?,
    val notCreatList: LinkedHashSet<Utility.NotCreate>?,
    val subGridType: String,
    val subGridFields: ArrayList<MobileSubgridField>,
    val subGridItemList: MutableList<LinkedHashMap<String, String>>,
    val tkSubGridAdapter: TKSubGridAdapter,
    val tkSubGridFields: TKSubGridFields,
    val isFromAdd: Boolean,
    val isFromEdit: Boolean,
    val linkedModuleField: ArrayList<MobileViewListField>?,
    val tkAddFormFragment: TKAddFormFragment?,
    val tkEditFormFragment: TKEditFormFragment?,
    val isReadOnly: String?,
    val mMediaFieldName: MutableSet<FileType>,
    val mFromID: String?,
    val mEditFocus: EditText?,
    val mDeletedItemList: ArrayList<LinkedHashMap<String, String>>,
    val mEditBack: onEditBack?,
    val businessId: String?,
    val mLookupPassAddData: LookUpPassData?,
    val cpInComment: Boolean,
    val cpOutComment: Boolean,
    val parentFragment: Fragment,
    val mMccModuleOnItemClickInterface: MccModuleOnItemClickInterface.OnMccModule?
) : GestureViewHolder<T>(view) {

    val mTKHelper = TKHelper()
    /**
     * The container for this row's inputs; bind empties it and fills it again.
     */
    private val linFields: LinearLayout = view.findViewById(R.id.lin_subgrid_fields)
    private val deleteIcon: ImageView = view.findViewById(R.id.ivSubgridRowDelete)

    /** Stores value under key in the row of list whose unique key (else "<subGridName>ID") equals uniQueID. */
    fun updateValuesForSubgrid(
        list: MutableList<LinkedHashMap<String, String>>,
        subGridName: String?,
        key: String?,
        value: String?,
        uniQueID: String
    ) {
        // A null key changes nothing. Otherwise every row whose id matches and whose value differs
        // is updated, and a null value is stored as "". Example: writing "5" to Qty on a row
        // already holding "5" leaves the row, and its local flag, untouched.
        if (key == null) return
        // a changed row is marked local, so the form's save writes it and sync posts it
        list.filter { (it[Utility.getUniqueKey()] ?: it[subGridName + "ID"]) == uniQueID && it[key] != (value ?: "") }
            .forEach { it[key] = value ?: ""; it[Utility.isLocal] = "1" }
    }

    /**
     * The row's delete icon: the row is marked deleted in the subgrid table (IsLocal = 1, so sync posts it), kept in
     * the adapter's deleted rows for the form's audit, and taken off the list.
     */
    private fun deleteRow(row: LinkedHashMap<String, String>) {
        // The adapter position is read before any change; NO_POSITION, which a holder being
        // removed or not yet bound reports, leaves the row as it is.
        val position = bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // The flags are set on the map too, so the copy kept in the deleted list carries them.
        row["IsDeleted"] = "1"
        row[Utility.isLocal] = "1"
        // Table and column names are quoted and built from the subgrid's internal name; only table
        // rows whose "<internalName>ID" equals this row's id are updated.
        mDBHelper.getDb().update("\"${subGrid.internalName}\"", ContentValues().apply { put("IsDeleted", "1"); put(Utility.isLocal, "1") },
            "\"${subGrid.internalName}ID\" = ?", arrayOf(row[subGrid.internalName + "ID"] ?: ""))
        mDeletedItemList.add(row)
        // Removes the row from the adapter at its bound position, after the database and
        // deleted-list steps above.
        tkSubGridAdapter.remove(position)
        (tkAddFormFragment ?: tkEditFormFragment)?.showSubgridTotal(subGrid)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bind(item: T) {
        // The item must be a LinkedHashMap<String, String>; any other type fails here with a
        // ClassCastException.
        val row = item as LinkedHashMap<String, String>
        // Worked out once per bind and captured by every listener below; it is the unique key's
        // value, else the "<internalName>ID" value, else empty.
        val uniQueID = row[Utility.getUniqueKey()] ?: row[subGrid.internalName + "ID"] ?: ""
        // The cast lets the listeners, which take a ViewHolder<Any>, receive this holder.
        val holder = this as ViewHolder<Any>
        // Holders are recycled, so the previous row's inputs are removed first; without this,
        // inputs from earlier binds would pile up.
        linFields.removeAllViews()
        // Only the subgrid-wide read-only flag hides the delete icon; a read-only field does not.
        deleteIcon.visibility = if (isReadOnly == "1") View.GONE else View.VISIBLE
        // The listener captures this bind's row, so a recycled holder deletes the row it currently
        // shows.
        deleteIcon.setOnClickListener { deleteRow(row) }
        for (subgridField in subGridFields) {
            // Only "0" hides a field; any other value, null included, shows it.
            if (subgridField.IsVisible == "0") continue
            // A subgrid field whose Field row is not found is skipped.
            val field = mDBHelper.getFieldDetails("Field", subgridField.FieldID) ?: continue
            val subType = mDBHelper.getFieldSubTypDetails("FieldSubType", field.fieldSubTypeID ?: "", field.fieldTypeID ?: "")
            val uiType = subType.internalName ?: ""
            val value = row[field.internalName] ?: ""
            // A field is read-only when the whole subgrid is read-only or the field itself is.
            val readOnly = isReadOnly == "1" || subgridField.IsReadOnly == "1"
            // the cell creators enable the input by this flag
            field.isFieldEnabledSubGrid = if (readOnly) "0" else "1"
            // The subtype name chooses the input: "Checkbox", "ToggleSwitch", and a text input for
            // every other name.
            when (uiType) {
                "Checkbox" -> {
                    val checkBox = AppCompatCheckBox(mContext)
                    checkBox.text = field.fieldName
                    // Only "1" counts as checked; an empty or other value leaves the box
                    // unchecked.
                    checkBox.isChecked = value == "1"
                    checkBox.isEnabled = !readOnly
                    checkBox.setOnCheckedChangeListener { _, isChecked ->
                        CheckBoxChangeUpdate(holder, subGrid, field, isChecked, uniQueID).invoke()
                    }
                    linFields.addView(checkBox)
                }
                "ToggleSwitch" -> {
                    val switchCompat = SwitchCompat(mContext)
                    switchCompat.text = field.fieldName
                    // Only "1" counts as on; an empty or other value leaves the switch off.
                    switchCompat.isChecked = value == "1"
                    switchCompat.isEnabled = !readOnly
                    switchCompat.setOnCheckedChangeListener(
                        SubgridSwitchChangeListener(field, holder, subGrid, uniQueID, switchCompat)
                    )
                    linFields.addView(switchCompat)
                }
                else -> {
                    val label = AppCompatTextView(mContext)
                    label.text = field.fieldName
                    val inputLayout = TextInputLayout(mContext)
                    val editText = TextInputEditText(inputLayout.context)
                    inputLayout.addView(editText)
                    inputLayout.hint = field.fieldName
                    // The tag keeps the value the row held when it was bound.
                    inputLayout.tag = value
                    tkSubGridFields.editTextCreation(
                        field, subType, editText, inputLayout, false, label, cpInComment,
                        cpOutComment, row, isFromAdd, isFromEdit, subgridField
                    )
                    // The value is set after editTextCreation and before the watcher is attached,
                    // so showing it is not reported as an edit.
                    editText.setText(value)
                    // Disabled after editTextCreation has set up the input, so a read-only cell
                    // stays disabled.
                    if (readOnly) editText.isEnabled = false
                    // The watcher treats the cell as decimal only when the subtype name is
                    // "Decimal".
                    editText.addTextChangedListener(
                        SubgridInputTextWatcher(
                            uiType, inputLayout, editText, holder, field,
                            uiType == "Decimal", subGrid, uniQueID
                        )
                    )
                    linFields.addView(label)
                    linFields.addView(inputLayout)
                }
            }
        }
    }
}
