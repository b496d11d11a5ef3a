/*
 * Reads a lookup field's settings from the local FieldLookup, Module and MobileView tables and
 * acts on them for an auto-complete lookup field of an add form. The private lookupTarget finds
 * the looked-up module and the mobile and tablet add-form IDs of its associated view, and both
 * public methods return quietly when it yields null. The view method also loads every FieldLookup
 * row of the field and passes them to TKAddFormFragment.callLookupFunction. The add method packs
 * the module and form IDs into a bundle for a new TkAddFormTabController. No state is kept, so the
 * methods can be called in any order.
 */
package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import androidx.fragment.app.FragmentActivity

/**
 * Buttons of an auto-complete lookup field: "view" opens the lookup list of the looked-up module
 * (the selection comes back to the form), "add" opens that module's add form for a new record.
 */
class PresentViewFragment {

    /** Looked-up module and its list view's mobile/tablet add forms, from FieldLookup and MobileView. */
    private fun lookupTarget(context: Context, fieldId: String): Triple<Module, String, String>? {
        val db = TKDbHelper(context).getDb()
        // Only the first FieldLookup row of the field is used; with none, the return inside use
        // ends lookupTarget with null, and use still closes the cursor.
        val (moduleId, viewId) = db.rawQuery("SELECT ModuleID, AssociatedViewID FROM FieldLookup WHERE FieldID = ?", arrayOf(fieldId)).use {
            if (it.moveToFirst()) Pair(it.getString(0) ?: "", it.getString(1) ?: "") else return null
        }
        val module = Module()
        // A module missing from the Module table also ends the lookup with null.
        db.rawQuery("SELECT ModuleID, ModuleName, InternalName FROM Module WHERE ModuleID = ?", arrayOf(moduleId)).use {
            if (!it.moveToFirst()) return null
            module.ModuleID = it.getString(0); module.ModuleName = it.getString(1); module.InternalName = it.getString(2)
        }
        // A view missing from MobileView still yields the module, with both form IDs as "", so the
        // add form opens with empty form IDs.
        return db.rawQuery("SELECT AssociatedMobileFormID, AssociatedTabletFormID FROM MobileView WHERE MobileViewID = ?", arrayOf(viewId)).use {
            if (it.moveToFirst()) Triple(module, it.getString(0) ?: "", it.getString(1) ?: "") else Triple(module, "", "")
        }
    }

    fun presentViewLookUpAutoCompletedText(
        context: Context, aMobileFormField: MobileFormField, aFiledType: Field, aFiledSubType: FieldSubType,
        mListItem: HashMap<String, LookUpPassData>, aSpinnerEDT: AppCompatAutoCompleteTextView, aSpinnerLAY: TextInputLayout,
        subTypeName: String?, aSaveValue: CommonSaveValue, aTag: FormTag, actions: ArrayList<ActionBuilderSaveValue>,
        fragment: TKAddFormFragment
    ) {
        // The error is cleared before any early return, so a press removes an earlier error even
        // when nothing opens.
        aSpinnerLAY.error = null
        val fieldId = aMobileFormField.fieldID ?: return
        val lookups = ArrayList<FiledLookUp>()
        TKDbHelper(context).getDb().rawQuery(
            "SELECT FieldLookupID, ModuleID, AssociatedViewID, IsMultiselect, IsSetDefaultValue, LookupModuleRecordID " +
                "FROM FieldLookup WHERE FieldID = ?", arrayOf(fieldId)
        ).use {
            // Every lookup row of the field is kept in cursor order; null columns stay null here,
            // unlike in lookupTarget.
            while (it.moveToNext()) lookups.add(FiledLookUp().apply {
                FieldID = fieldId; FieldLookupID = it.getString(0); ModuleID = it.getString(1); AssociatedViewID = it.getString(2)
                IsMultiselect = it.getString(3); IsSetDefaultValue = it.getString(4); LookupModuleRecordID = it.getString(5)
            })
        }
        // A field whose module is missing from Module opens nothing, even when it has lookup rows.
        val target = lookupTarget(context, fieldId) ?: return
        if (lookups.isEmpty()) return
        // Only the module (target.first) is used here, not the form IDs; the shared static
        // TkAddFormTabController.aCommonArrayList is passed as it stands at this moment.
        fragment.callLookupFunction(target.first, aFiledType, lookups, TkAddFormTabController.aCommonArrayList, aTag, aMobileFormField)
    }

    fun presentAddLookUpAutoCompletedText(
        context: Context, fragments: ArrayList<Fragment>, aMobileFormField: MobileFormField, aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: AppCompatAutoCompleteTextView, mListItem: HashMap<String, LookUpPassData>
    ) {
        val fieldId = aMobileFormField.fieldID ?: return
        // The Triple unpacks in order: module, mobile form ID, tablet form ID.
        val (module, mobileForm, tabletForm) = lookupTarget(context, fieldId) ?: return
        val data = LookUpPassData()
        data.FieldID = fieldId; data.Module = module; data.InternalName = module.InternalName; data.ModuleName = module.ModuleName
        val bundle = Bundle()
        // The keys are fixed strings, so the screen that reads this bundle must use the same
        // names.
        bundle.putSerializable("pass_Module", module)
        bundle.putString("type", "1")
        bundle.putString("AssociatedMobileFormID", mobileForm)
        bundle.putString("AssociatedTabletFormID", tabletForm)
        bundle.putSerializable("lookup_field", data)
        // context must be a FragmentActivity, or the cast throws ClassCastException.
        TKFragmentManager(context as FragmentActivity).updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)
    }
}
