package com.pelronix.tkenterprise.screens

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldLookUpFieldAssignment
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileView
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.TKAddFormTab
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.TKUiFields
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import kotlin.jvm.internal.Ref

/**
 * One tab of the edit-record screen (hosted by TkEditFormTabController). It builds the tab's
 * sections and fields like the add form does, shares the tab controller's value list, and fills
 * the fields with the stored values of the record passed as "pass_id".
 */
class TKEditFormFragment(listener: HideTabFixedList? = null) : TKAddFormFragment(listener) {

    /** The host saves the form (isCheckin = attendance check-in save). */
    interface OnSaveData {
        fun OnSave(isCheckin: Boolean)
        fun fromValidation() {}
    }

    /** Views and view settings of one embedded subgrid, kept to refresh it or add rows to it. */
    class EmbLocalModal(
        val aLinkedModuleDetail: Module,
        val aMobileViewDetail: MobileView,
        val mobileViewTab: MobileViewTab,
        val aMobileViewListList: ArrayList<MobileViewList>,
        val rvSubgrid: RecyclerView,
        val subGrid: MobileSubgrid,
        val isRefreshed: Boolean,
        val aMobileViewTabList: ArrayList<MobileViewTab>,
        val editTotalEdt: EditText,
        val viewBg: View,
        val ivSubGridTotal: ImageView,
        val noContactLayout: LinearLayout,
        val noContactText: AppCompatTextView
    )

    /** The record shown ("pass_id" of the edit screen). */
    private var mRecordID = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The add-form code collects its values in TkAddFormTabController.aCommonArrayList; on the
        // edit screen that is the edit controller's list, so the save sees this tab's values.
        TkAddFormTabController.aCommonArrayList = TkEditFormTabController.aCommonEditArrayList
        // To the add form, "pass_id" and "Task" name the record a new one is added for (with its
        // "Task Module"); the edited record is no such context.
        arguments?.let { args ->
            mRecordID = args.getString("pass_id") ?: mRecordID
            args.remove("pass_id")
            if (!args.containsKey("Task Module")) args.remove("Task")
        }
        // The add-form code shows a record's subgrid rows and embedded lists in its edit mode, for its subgrid record.
        setSubgridRecordId(mRecordID)
        setEmbSubgridData(Utility.EmbSubgridEdit(true, null, HashMap()))
        super.onViewCreated(view, savedInstanceState)
        loadRecordValues()
        loadSubgridRows()
        // The last tab built ends the edit screen's loading dialog.
        val args = arguments
        if (args != null && args.getInt("Tabpos") >= args.getInt("TabSize") - 1) {
            (parentFragment as? TkEditFormTabController)?.hideProgressBar()
        }
    }

    override fun onResume() {
        // Back from a screen opened over this one: the shared add-form code works on this screen's list again.
        TkAddFormTabController.aCommonArrayList = TkEditFormTabController.aCommonEditArrayList
        super.onResume()
    }

    /** Stored values of the record, by column name. */
    private fun recordValues(): HashMap<String, String> {
        val out = HashMap<String, String>()
        val id = mRecordID
        val table = mObjectModule.internalName ?: return out
        try {
            mDBHelper.getDb().rawQuery("SELECT * FROM \"$table\" WHERE \"${table}ID\" = ?", arrayOf(id)).use { c ->
                if (c.moveToFirst()) for (i in 0 until c.columnCount) out[c.getColumnName(i).lowercase()] = c.getString(i) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return out
    }

    /**
     * Puts the record's stored values into this tab's save values (value and old value, for the audit) and shows
     * them in the tab's fields through the add form's own fillers, as it fills a form from another record's values:
     * each stored value is assigned to its own field.
     */
    private fun loadRecordValues() {
        val values = recordValues()
        if (values.isEmpty()) return
        for (v in TkEditFormTabController.aCommonEditArrayList) {
            val stored = values[(v.InternalName ?: "").lowercase()] ?: continue
            v.value = stored; v.oldValue = stored
        }
        val formValues = ArrayList<AddFormValue>()
        val assignments = ArrayList<FieldLookUpFieldAssignment>()
        val tab = arguments?.getSerializable("Tab") as? TKAddFormTab
        for (section in tab?.aMobileFormSection ?: ArrayList()) {
            for (formField in listOfNotNull(section.mMobileFormFieldList, section.mMobileFormColOneList, section.mMobileFormColTwoList).flatten()) {
                val field = formField.mFieldList ?: continue
                val stored = values[(field.internalName ?: "").lowercase()] ?: continue
                formValues.add(AddFormValue().apply { internalName = field.internalName; value = stored; aFieldId = field.fieldID })
                assignments.add(FieldLookUpFieldAssignment().apply { assignToFieldID = field.fieldID })
            }
        }
        // The fillers fill a form once a lookup value is chosen; here the record itself is that value.
        selected_value = LookUpPassData().apply { fieldID = ""; selectedId = arrayListOf(mRecordID) }
        for (i in 0 until myDynamicLAY.childCount) {
            val section = myDynamicLAY.getChildAt(i)
            if ((section.findViewById<TextView>(R.id.section_name_TXT).tag as FormTag).columnSection == "1")
                setSingleFormValue(section, formValues, false, assignments)
            else
                setMultipleFormValue(section, formValues, false, assignments)
        }
        // the fillers pass icon switches by: each shows its stored state ("1" value1, "0" value2)
        fun hints(v: View): List<View> = if (v.id == R.id.ic_switch_hint) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { hints(g.getChildAt(it)) } } ?: emptyList()
        for (hint in hints(myDynamicLAY)) {
            val tag = hint.tag as? FormTag ?: continue
            val stored = values[(tag.internalName ?: "").lowercase()] ?: continue
            val text = (hint.parent as View).findViewById<TextView>(R.id.icon_switch_txt)
            val icon = (hint.parent as View).findViewById<ImageView>(R.id.icon_switch_img)
            val option = mDBHelper.getFieldOptions("FieldOption", tag.fieldID ?: "")
            if (stored == "1") { text.text = option.value1; LoadSwichImage(option.imageYesURL, icon, text); text.tag = "1" }
            else if (stored == "0") loadNoData(text, option, icon)
        }
    }

    /** The record's stored rows in its Independent subgrids, which the add form's code starts empty; drag and drop as for loaded rows. */
    private fun loadSubgridRows() {
        for (sub in tkSubGridList.values) {
            if (sub.subGridType != Utility.SubGridType.Independent.name) continue
            val rows = mDBHelper.getTableValuesBasedColumnValue(sub.subGrid.internalName ?: "", "${mObjectModule.internalName}ID", mRecordID,
                "", false, "", sub.subGrid, false).filter { it["IsDeleted"] != "1" }
            if (rows.isEmpty()) continue
            sub.tkSubGridAdapter.setData(rows)
            // the adapter's own row list follows its data, as after a row is added or removed
            sub.tkSubGridAdapter.onNewItemAddorRemoved(false)
            setDragandDropEnable(sub.rvSubgrid, sub.tkSubGridAdapter)
            showSubgridTotal(sub.subGrid)
        }
    }

    /** After the record is updated: the tab's subgrid rows and audits are saved for this record. */
    fun setFormSavedSuccesfully(isSave: Boolean, aCommonArrayList: ArrayList<CommonSaveValue>, mObjectModule: Module) =
        setFormSavedSuccesfully(isSave, mRecordID, aCommonArrayList, mObjectModule)

    /** Shows the switch image of the chosen option next to its text. */
    fun LoadSwichImage(imageURL: String?, aSwitchImg: ImageView, aSwitchText: TextView) {
        LoadSwichImage(imageURL ?: "", aSwitchImg)
        aSwitchText.visibility = if (imageURL.isNullOrEmpty()) View.VISIBLE else aSwitchText.visibility
    }

    /**
     * Rota attendance ("CheckIn" two-option field): sets the switch to the new state
     * ([state] "1" = leaving value1, so value2) and saves the record as a check-in, which the host records
     * and posts at once (without [isPermission], location was not available: no position is taken).
     */
    fun setRotaAttendence(
        aSwitchLayout: RelativeLayout, aFiledType: Field, aModule: ArrayList<Module>, aSaveValue: CommonSaveValue,
        aSwitchText: TextView, aFieldoption: FieldOption, aSwitchImg: ImageView, isPermission: Boolean, state: String
    ) {
        if (state == "1") {
            loadNoData(aSwitchText, aFieldoption, aSwitchImg)
            aSaveValue.textValue = aFieldoption.value2
            aSaveValue.value = "0"
        } else {
            aSwitchText.text = aFieldoption.value1
            LoadSwichImage(aFieldoption.imageYesURL, aSwitchImg, aSwitchText)
            aSwitchText.tag = "1"
            aSaveValue.textValue = aFieldoption.value1
            aSaveValue.value = "1"
        }
        aSwitchLayout.tag = aSaveValue.value
        onSaveData?.OnSave(true)
    }

    /**
     * Tap on an icon switch of the record. Where the field asks for confirmation or saves on tap, the tap opens the
     * alert once and its OK changes the switch (IconSwitchConfirmSaveOk and IconSwitchTapSaveOk then save the record, IconSwitchAlertOnlyOk does not);
     * otherwise the tap changes it at once (IconSwitchAction), a "CheckIn" field recording the attendance.
     */
    fun setIconSwitchClick(field: Field, label: TextView, option: FieldOption, icon: ImageView,
                           rules: ArrayList<ActionBuilderSaveValue>?, layout: RelativeLayout, value: CommonSaveValue) {
        if (field.taptoSave != 1 && field.showConfirmationAlert != 1) {
            val action = IconSwitchAction(label, field, this, layout, arrayListOf(mObjectModule), value, option, icon, rules ?: ArrayList())
            layout.setOnClickListener { action() }
            return
        }
        val open = Ref.BooleanRef()
        val holder = Ref.ObjectRef<TKOptionDialogHolder?>()
        val both = field.taptoSave == 1 && field.showConfirmationAlert == 1
        val ok: DialogInterface.OnClickListener = if (both) IconSwitchConfirmSaveOk(open, this, layout, field, holder, value, label, option, icon)
            else if (field.taptoSave == 1) IconSwitchTapSaveOk(open, this, layout, field, holder, value, label, option, icon)
            else IconSwitchAlertOnlyOk(open, this, layout, field, holder, value, label, option, icon)
        val cancel: DialogInterface.OnClickListener = if (both) IconSwitchConfirmSaveCancel(open, this, layout, field, holder, value, label, option, icon)
            else if (field.taptoSave == 1) IconSwitchTapSaveCancel(open, this, layout, field, holder, value, label, option, icon)
            else IconSwitchAlertOnlyCancel(open, this, layout, field, holder, value, label, option, icon)
        val dialog = AlertDialog.Builder(requireContext()).setCancelable(false).setMessage("")
            .setPositiveButton(field.confirmButtonText ?: getString(R.string.alert_confirm_placeholder), ok)
            .setNegativeButton(field.canceButtonText ?: getString(R.string.alert_cancel_placeholder), cancel).create()
        layout.setOnClickListener(OptionDialogClickListener(dialog, open, this, layout, field, holder, value, label, option, icon))
    }

    companion object {

        /** Opens the filter panel of an embedded subgrid and reloads the subgrid with the chosen filter. */
        fun handleAdvancedSearchClick(
            layout: LinearLayout, fragment: TKEditFormFragment, fields: TKUiFields, anchorView: View,
            ref: Ref.ObjectRef<ArrayList<Pair<String, String>>?>, module: Module, mobileView: MobileView,
            list: ArrayList<Any?>, list1: ArrayList<Any?>, recycler: RecyclerView, subgrid: MobileSubgrid,
            text: EditText, contentView: View, icon: ImageView, container: LinearLayout,
            label: AppCompatTextView, view: View
        ) {
            layout.visibility = if (layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            if (layout.visibility == View.GONE) fragment.showSubgridTotal(subgrid)
        }

        /** Clears a field: text, error and saved value. */
        fun handleClearFieldClick(
            fragment: TKEditFormFragment, field: Field, type: FieldSubType, text: TextInputEditText,
            layout: TextInputLayout, formField: MobileFormField, value: CommonSaveValue, list: ArrayList<Any?>,
            tag: FormTag, view: View
        ) {
            text.setText("")
            layout.error = null
            value.value = ""; value.textValue = ""; value.aDisplayValue = ""
            tag.mValue = ""
            view.visibility = View.GONE
        }

        /** Makes a read-only looking field editable and puts the cursor in it. */
        fun handleEditFieldClick(
            fragment: TKEditFormFragment, field: Field, type: FieldSubType, text: TextInputEditText,
            layout: TextInputLayout, formField: MobileFormField, value: CommonSaveValue, list: ArrayList<Any?>,
            tag: FormTag, view: View
        ) {
            text.isEnabled = true
            text.isFocusableInTouchMode = true
            text.requestFocus()
            text.setSelection(text.text?.length ?: 0)
        }

        /** Collapses or expands a section. */
        fun handleFormTagClick(
            fragment: TKEditFormFragment, tag: FormTag, layout: LinearLayout, collapseIcon: ImageView,
            expandIcon: ImageView, view: View
        ) {
            val open = layout.visibility != View.VISIBLE
            layout.visibility = if (open) View.VISIBLE else View.GONE
            collapseIcon.visibility = if (open) View.VISIBLE else View.GONE
            expandIcon.visibility = if (open) View.GONE else View.VISIBLE
        }

        /** A check box of a multi-select option field: the value becomes the comma list of checked options. */
        fun handleOptionCheckedChange(
            box: AppCompatCheckBox, fragment: TKEditFormFragment, field: Field, list: ArrayList<Any?>,
            view: TextView, layout: LinearLayout, value: CommonSaveValue, option: FieldOption,
            buttonView: CompoundButton, isChecked: Boolean
        ) {
            val key = option.value1 ?: ""
            val chosen = (value.value ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
            if (isChecked && !chosen.contains(key)) chosen.add(key)
            if (!isChecked) chosen.remove(key)
            value.value = chosen.joinToString(",")
            value.textValue = value.value
            view.text = value.value
            if (isChecked) list.add(option) else list.remove(option)
        }

        /** Tap on a two-option field shown as a dialog: opens the dialog once and keeps it in the holder. */
        fun handleOptionDialogClick(
            dialog: Dialog, flag: Ref.BooleanRef, fragment: TKEditFormFragment, layout: RelativeLayout,
            field: Field, holder: Ref.ObjectRef<TKOptionDialogHolder?>, value: CommonSaveValue,
            label: TextView, option: FieldOption, icon: ImageView, view: View
        ) {
            if (flag.element) return
            flag.element = true
            holder.element = TKOptionDialogHolder(dialog, option)
            // the alert asks about the change this tap makes: switching on (confirmation text) or off
            (dialog as? AlertDialog)?.setMessage((if (label.tag == "1") field.nonConfirmationdialogueAlertText else field.confirmationdialogueAlertText)
                ?: fragment.getString(R.string.alert_save_placeholder))
            dialog.setOnDismissListener { flag.element = false }
            dialog.show()
        }

        /** Opens the add form of an embedded subgrid's module for a new row of this record. */
        fun handleSubGridAddClick(
            layout: LinearLayout, fragment: TKEditFormFragment, anchorView: View, module: Module,
            mobileView: MobileView, list: ArrayList<Any?>, list1: ArrayList<Any?>, recycler: RecyclerView,
            subgrid: MobileSubgrid, text: EditText, contentView: View, icon: ImageView,
            container: LinearLayout, label: AppCompatTextView, view: View
        ) {
            val bundle = Bundle()
            bundle.putSerializable("pass_Module", module)
            bundle.putString("type", "1")
            bundle.putString("AssociatedMobileFormID", mobileView.associatedMobileFormID)
            bundle.putString("AssociatedTabletFormID", mobileView.associatedTabletFormID)
            bundle.putString("subGridName", subgrid.internalName ?: "")
            bundle.putString("pass_id", fragment.mRecordID)
            fragment.mFragmentManager.updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)
        }

        /** Shows a subgrid's rows (loaded in the background into [ref]) once they are ready. */
        fun handleSubGridViewClick(
            context: Context, ref: Ref.ObjectRef<ArrayList<CommonSaveValue>?>, fragment: TKEditFormFragment,
            subgrid: MobileSubgrid, s: String, ref1: Ref.ObjectRef<ArrayList<CommonSaveValue>?>, s1: String,
            bar: ProgressBar, view: RecyclerView, text: EditText, view1: View, view2: CardView, view3: ImageView
        ) {
            bar.visibility = View.GONE
            val empty = ref.element.isNullOrEmpty() && ref1.element.isNullOrEmpty()
            view.visibility = if (empty) View.GONE else View.VISIBLE
            view2.visibility = if (empty) View.GONE else View.VISIBLE
            view.adapter?.notifyDataSetChanged()
            fragment.showSubgridTotal(subgrid)
        }
    }
}
