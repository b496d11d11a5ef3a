package com.pelronix.tkenterprise.screens

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormTab
import com.pelronix.tkenterprise.pojo.TriggerBuilderFLDateChangeMapping
import com.pelronix.tkenterprise.pojo.fixedlisthide.TriggerBuilderFixedListCoreFieldMapping
import com.pelronix.tkenterprise.pojo.taptosave.FieldToggleSaveResult
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Reads the form's trigger rules (table TriggerBuilder with its on-type, action and mapping tables)
 * and applies them: field concatenation, calculations, date updates, fixed-list hiding, on-save
 * popups and tap-to-save settings.
 */
class TKActionBuilder(val mContext: Context) {

    private val mDBHelper = TKDbHelper(mContext)
    private var mFormId = ""
    /** Text fields of the form last shown (by internal name), and field IDs of rule targets. */
    private var mViews = HashMap<String, TextView>()
    private val mTargetIds = HashMap<String, String>()

    fun getFormId(): String = mFormId

    /** Trigger rows joined with their on-type, action and save-on field; [where] filters TriggerBuilder tb. */
    private fun triggers(where: String, args: Array<String>): ArrayList<ActionBuilderSaveValue> {
        val list = ArrayList<ActionBuilderSaveValue>()
        val c = mDBHelper.getDb().rawQuery(
            "SELECT tb.TriggerBuilderID, ot.InternalName, ta.InternalName, tb.SaveOnFieldID, f.InternalName, " +
                "tb.AssociatedID, ot.ControlType, tb.FormID, tb.IsFormTrigger, tb.IsWebTrigger, tb.ActionValue1, " +
                "tb.ActionValue2, tb.ActionValue3, tb.ActionValue4, tb.ActionValue5, tb.ActionValue6, tb.ActionValue7, " +
                "tb.ActionValue8, tb.IsOverwrite, tb.SourceModulePrimaryFields, tb.TargetModulePrimaryFields, st.InternalName, so.InternalName " +
                "FROM TriggerBuilder tb LEFT JOIN TriggerOnType ot ON ot.TriggerOnTypeID = tb.TriggerOnTypeID " +
                "LEFT JOIN TriggerAction ta ON ta.TriggerActionID = tb.TriggerActionID " +
                "LEFT JOIN Field f ON f.FieldID = tb.SaveOnFieldID LEFT JOIN FieldSubType st ON st.FieldSubTypeID = f.FieldSubTypeID " +
                "LEFT JOIN SaveOnType so ON so.SaveOnTypeID = tb.SaveOnFieldID " +
                "WHERE IFNULL(tb.IsDeleted, '') NOT IN ('1', 'true') AND IFNULL(tb.IsActive, '1') NOT IN ('0', 'false') AND " + where,
            args
        )
        c.use {
            while (it.moveToNext()) {
                val v = ActionBuilderSaveValue()
                fun s(i: Int) = it.getString(i) ?: ""
                v.TriggerBuilderID = s(0); v.TriggerOnTypeInternalName = s(1); v.TriggerActionInternalName = s(2)
                v.SaveOnFieldID = s(3); v.SaveOnFieldInternalName = s(4).ifEmpty { s(22) }; v.AssociatedID = s(5); v.ControlType = s(6)
                v.FormID = s(7); v.IsFormTrigger = s(8); v.IsWebTrigger = s(9)
                v.ActionValue1 = s(10); v.ActionValue2 = s(11); v.ActionValue3 = s(12); v.ActionValue4 = s(13)
                v.ActionValue5 = s(14); v.ActionValue6 = s(15); v.ActionValue7 = s(16); v.ActionValue8 = s(17)
                v.isOverWrite = s(18).ifEmpty { "0" }; v.SourceModulePrimaryFields = s(19); v.TargetModulePrimaryFields = s(20)
                v.SaveOnFieldSubTypeInternalName = s(21)
                v.ReadOnlyInternalName = s(2) // the subgrid task rules read the action by this name
                list.add(v)
            }
        }
        return list
    }

    private fun values(a: ActionBuilderSaveValue) = listOf(
        a.ActionValue1, a.ActionValue2, a.ActionValue3, a.ActionValue4,
        a.ActionValue5, a.ActionValue6, a.ActionValue7, a.ActionValue8
    )

    /** All rules of a form, or of a field when [id] is a field ID (its save-on or associated field). */
    fun checkActionBuilder(id: String): ArrayList<ActionBuilderSaveValue> =
        triggers("(tb.FormID = ? OR tb.SaveOnFieldID = ? OR tb.AssociatedID = ?)", arrayOf(id, id, id))

    /** Rules of a list view (its tab or the view itself, e.g. "ViewOnLoad" highlight colours). */
    fun checkActionBuilderView(tabId: String, viewId: String): ArrayList<ActionBuilderSaveValue> =
        triggers("(tb.AssociatedID = ? OR tb.AssociatedID = ? OR tb.FormID = ?)", arrayOf(tabId, viewId, viewId))

    /**
     * Runs the concatenation rules that fire on [onType] ("FieldOnFocus", "FieldOnLeave",
     * "FieldOnChange") of field [fieldId] on the fields last passed to getActionBuilderFunction;
     * returns [target field ID, text, ...] of what it wrote.
     */
    fun checkConcatActionBuilder(fieldId: String, onType: String): ArrayList<String> {
        val out = ArrayList<String>()
        for (a in triggers("tb.SaveOnFieldID = ? AND ot.InternalName = ? AND ta.InternalName = 'ConcatAction'", arrayOf(fieldId, onType))) {
            val target = concatTarget(a)
            val text = values(a).filter { it.isNotEmpty() }.joinToString(" ") { mViews[it.lowercase()]?.text?.toString() ?: it }.trim()
            mViews[target.lowercase()]?.let { if (it.text.toString() != text) it.text = text }
            out.add(mTargetIds[target.lowercase()] ?: target); out.add(text)
        }
        return out
    }

    /** Target field (internal name) of a concatenation rule: its associated field, else its save-on field. */
    private fun concatTarget(a: ActionBuilderSaveValue): String {
        val associated = a.AssociatedID ?: ""
        if (associated.isNotEmpty() && associated != a.FormID) {
            mDBHelper.getDb().rawQuery("SELECT InternalName FROM Field WHERE FieldID = ?", arrayOf(associated)).use {
                if (it.moveToFirst() && !it.getString(0).isNullOrEmpty()) { mTargetIds[it.getString(0).lowercase()] = associated; return it.getString(0) }
            }
        }
        mTargetIds[(a.SaveOnFieldInternalName ?: "").lowercase()] = a.SaveOnFieldID ?: ""
        return a.SaveOnFieldInternalName ?: ""
    }

    /** Frequency rules of a subgrid field, applied when the form is saved. */
    fun checkSUbGridFreuquencyOnSaveActionBuilder(fieldId: String): ArrayList<ActionBuilderSaveValue> =
        triggers("(tb.AssociatedID = ? OR tb.ActionValue1 = ?) AND ot.InternalName LIKE 'FormOnSave%'", arrayOf(fieldId, fieldId))

    /** Number of subgrid rows of the rule's subgrid (ActionValue2 = subgrid table, ActionValue3 = parent record column). */
    fun setSubGridFreuquencyOnSaveActionBuilder(a: ActionBuilderSaveValue, list: ArrayList<CommonSaveValue>): String {
        return try {
            val parentValue = list.firstOrNull { it.InternalName.equals(a.ActionValue3, true) }?.value ?: ""
            val c = mDBHelper.getDb().rawQuery(
                "SELECT COUNT(*) FROM \"" + a.ActionValue2 + "\" WHERE IFNULL(IsDeleted, '') NOT IN ('1', 'true')" +
                    (if (parentValue.isNotEmpty()) " AND \"" + a.ActionValue3 + "\" = ?" else ""),
                if (parentValue.isNotEmpty()) arrayOf(parentValue) else null
            )
            c.use { if (it.moveToFirst()) it.getInt(0).toString() else "" }
        } catch (e: Exception) {
            ""
        }
    }

    private fun fieldValue(list: List<CommonSaveValue>, key: String): String? =
        list.firstOrNull { it.InternalName.equals(key, true) || it.FieldID.equals(key, true) }
            ?.let { if (!it.textValue.isNullOrEmpty()) it.textValue else it.value }

    /** Concatenations done on save: returns [fieldID, value, fieldID, value ...]. */
    fun checkConcateOnSaveActionBuilder(formId: String, list: ArrayList<CommonSaveValue>): ArrayList<String> {
        val out = ArrayList<String>()
        for (a in triggers("tb.FormID = ? AND ta.InternalName = 'ConcatAction'", arrayOf(formId))) {
            val text = values(a).filter { it.isNotEmpty() }.joinToString(" ") { fieldValue(list, it) ?: it }.trim()
            val target = concatTarget(a)
            out.add(mTargetIds[target.lowercase()] ?: a.SaveOnFieldID ?: ""); out.add(text)
        }
        return out
    }

    /** Calculations done on save: field ID to result of the rule's formula (markers replaced by field values). */
    fun checkCalculationOnSaveActionBuilder(formId: String, list: ArrayList<CommonSaveValue>): HashMap<String, String> {
        val out = HashMap<String, String>()
        for (a in triggers("tb.FormID = ? AND ta.InternalName LIKE '%Calculat%'", arrayOf(formId))) {
            var formula = a.ActionValue1 ?: ""
            val c = mDBHelper.getDb().rawQuery(
                "SELECT MarkerText, FieldMap, FieldID FROM TriggerBuilderCalculationFieldMapping WHERE TriggerBuilderID = ? " +
                    "AND IFNULL(IsDeleted, '') NOT IN ('1', 'true')", arrayOf(a.TriggerBuilderID ?: "")
            )
            c.use {
                while (it.moveToNext()) {
                    val key = it.getString(1)?.ifEmpty { null } ?: it.getString(2) ?: ""
                    val v = fieldValue(list, key)?.toDoubleOrNull() ?: 0.0
                    formula = formula.replace(it.getString(0) ?: "", BigDecimal.valueOf(v).toPlainString())
                }
            }
            val result = evaluate(formula) ?: continue
            out[a.SaveOnFieldID ?: ""] = if (result % 1.0 == 0.0) result.toLong().toString() else result.toString()
        }
        return out
    }

    /** Arithmetic (+ - * / and brackets) of a formula whose markers are already numbers. */
    private fun evaluate(s: String): Double? = try {
        Formula(s.replace(" ", "")).run { val v = sum(); if (pos == text.length) v else null }
            ?.takeIf { !it.isNaN() && !it.isInfinite() }
    } catch (e: Exception) {
        null
    }

    private class Formula(val text: String) {
        var pos = 0
        fun sum(): Double {
            var v = product()
            while (pos < text.length && (text[pos] == '+' || text[pos] == '-')) v = if (text[pos++] == '+') v + product() else v - product()
            return v
        }
        fun product(): Double {
            var v = factor()
            while (pos < text.length && (text[pos] == '*' || text[pos] == '/')) v = if (text[pos++] == '*') v * factor() else v / factor()
            return v
        }
        fun factor(): Double {
            if (text[pos] == '-') { pos++; return -factor() }
            if (text[pos] == '(') { pos++; val v = sum(); pos++; return v }
            val st = pos
            while (pos < text.length && (text[pos].isDigit() || text[pos] == '.')) pos++
            return text.substring(st, pos).toDouble()
        }
    }

    /** Text fields of a layout by their FormTag internal name and field ID (rules name fields by ID). */
    private fun formViews(root: View?, out: HashMap<String, TextView> = HashMap()): HashMap<String, TextView> {
        if (root is TextView && root.tag is FormTag) (root.tag as FormTag).let { t -> listOfNotNull(t.InternalName, t.FieldID).forEach { out[it.lowercase()] = root } }
        if (root is ViewGroup) for (i in 0 until root.childCount) formViews(root.getChildAt(i), out)
        return out
    }

    /** Runs the concatenation rules of the form on the fields shown in [layout] and in the tab fragments. */
    fun getActionBuilderFunction(context: Context?, layout: LinearLayout, fragments: ArrayList<Fragment>, type: String, formId: String) {
        mFormId = formId
        val views = formViews(layout)
        for (f in fragments) formViews(f.view, views)
        mViews = views
        applyConcat(views)
    }

    fun getActionBilderDynamicFunction(context: Context?, layout: LinearLayout) = formViews(layout).let { mViews = it; applyConcat(it) }

    fun getSubGridActionBuilderFunction(context: Context?, layout: LinearLayout) = formViews(layout).let { mViews = it; applyConcat(it) }

    private fun applyConcat(views: HashMap<String, TextView>) {
        if (mFormId.isEmpty()) return
        for (a in triggers("tb.FormID = ? AND ta.InternalName = 'ConcatAction'", arrayOf(mFormId))) {
            val target = views[concatTarget(a).lowercase()] ?: continue
            val text = values(a).filter { it.isNotEmpty() }
                .joinToString(" ") { views[it.lowercase()]?.text?.toString() ?: it }.trim()
            if (target.text.toString() != text) target.text = text
        }
    }

    /** Message of the form's on-save popup rule ("" when the form has none). */
    fun setFormActionPopupOnSave(formId: String): String =
        triggers("tb.FormID = ? AND ot.InternalName LIKE 'FormOnSave%' AND ta.InternalName LIKE '%Popup%'", arrayOf(formId))
            .firstOrNull()?.ActionValue1 ?: ""

    /** Keeps the form's rules for the screen ([mode] "ADD"/"EDIT") and tells whether its HTML alert is to show. */
    fun setFormActionBuilderValue(context: Context?, formId: String, mode: String, formName: String, showHtml: Boolean, tab: Int) {
        mFormId = formId
    }

    /** Default value given by a "set on load" rule of the field ("" when none). */
    fun setFormLoadActionBuilder(list: ArrayList<ActionBuilderSaveValue>, field: Field): String =
        list.firstOrNull { it.SaveOnFieldID.equals(field.fieldID, true) && (it.TriggerOnTypeInternalName ?: "").contains("Load", true) }
            ?.let { a -> if (a.ActionValue1.equals("CurrentDate", true)) dateText(Calendar.getInstance(), field.fieldFormat ?: "dd/MM/yyyy") else a.ActionValue1 }
            ?: ""

    /** Tap-to-save settings of a field (Field.TaptoSave and its confirmation texts). */
    fun getResultFromOnSaveToggle(fieldID: String): FieldToggleSaveResult {
        val r = FieldToggleSaveResult().setFieldID(fieldID)
        mDBHelper.getDb().rawQuery(
            "SELECT TaptoSave, ConfirmButtonText, CanceButtonText, ConfirmationdialogueAlertText FROM Field WHERE FieldID = ?",
            arrayOf(fieldID)
        ).use {
            if (it.moveToFirst()) {
                r.setTapToSave(it.getString(0)?.toIntOrNull() ?: 0)
                r.setConfirmationButtonText(it.getString(1) ?: ""); r.setCancelButtonText(it.getString(2) ?: "")
                r.setConfirmationAlertText(it.getString(3) ?: "")
            }
        }
        return r.build()
    }

    private fun fixedList(formId: String, fixedListFieldId: String, listValueId: String?): List<TriggerBuilderFixedListCoreFieldMapping> {
        val out = ArrayList<TriggerBuilderFixedListCoreFieldMapping>()
        mDBHelper.getDb().rawQuery(
            "SELECT TriggerBuilderFixedListCoreFieldMappingID, TriggerBuilderID, FixedListFieldID, ListValueID, TargertHideID, TargetMap, FormID " +
                "FROM TriggerBuilderFixedListCoreFieldMapping WHERE FormID = ? AND IFNULL(IsDeleted, '') NOT IN ('1', 'true')" +
                (if (fixedListFieldId.isNotEmpty()) " AND FixedListFieldID = ?" else "") + (if (listValueId != null) " AND ListValueID = ?" else ""),
            listOfNotNull(formId, fixedListFieldId.ifEmpty { null }, listValueId).toTypedArray()
        ).use {
            while (it.moveToNext()) {
                val m = TriggerBuilderFixedListCoreFieldMapping()
                m.TriggerBuilderFixedListCoreFieldMappingID = it.getString(0); m.TriggerBuilderID = it.getString(1)
                m.FixedListFieldID = it.getString(2); m.ListValueID = it.getString(3); m.TargertHideID = it.getString(4)
                m.TargetMap = it.getString(5); m.FormID = it.getString(6)
                out.add(m)
            }
        }
        return out
    }

    /** True when the section, tab or field [id] is hidden by a fixed-list rule of the form. */
    fun checkFixedListHideValue(context: Context?, formId: String, id: String): Boolean =
        fixedList(formId, "", null).any { m -> (m.TargertHideID ?: "").split(",").any { it.trim().equals(id, true) } }

    /** True when the fixed-list field drives hide rules of the form. */
    fun isHiddenFieldFixedList(fieldId: String, formId: String): Boolean = fixedList(formId, fieldId, null).isNotEmpty()

    /** Field rules for the chosen list value. */
    fun checkFixedListHideField(context: Context?, listValueId: String, formId: String, fieldId: String, hide: Boolean): List<TriggerBuilderFixedListCoreFieldMapping> =
        fixedList(formId, fieldId, listValueId)

    /** Tabs hidden by the chosen list value. */
    fun checkFixedListHideTab(context: Context?, listValueId: String, formId: String, fieldId: String, hide: Boolean): List<MobileFormTab> {
        val ids = fixedList(formId, fieldId, listValueId).flatMap { (it.TargertHideID ?: "").split(",") }.map { it.trim() }.filter { it.isNotEmpty() }
        val out = ArrayList<MobileFormTab>()
        for (id in ids) {
            mDBHelper.getDb().rawQuery("SELECT MobileFormTabID, TabName, SortOrder FROM MobileFormTab WHERE MobileFormTabID = ? COLLATE NOCASE", arrayOf(id)).use {
                if (it.moveToFirst()) {
                    val t = MobileFormTab(); t.MobileFormTabID = it.getString(0); t.TabName = it.getString(1); t.SortOrder = it.getString(2) ?: "1"
                    out.add(t)
                }
            }
        }
        return out
    }

    private fun dateText(c: Calendar, format: String) = SimpleDateFormat(format, Locale.getDefault()).format(c.time)

    /** [calendar] moved by [amount] days, months or years ("Add", else back), in [format]. */
    fun addFilterDateValue(unit: String, calendar: Calendar, amount: String, format: String, mode: String): String {
        val c = calendar.clone() as Calendar
        var n = amount.trim().toIntOrNull() ?: 0
        if (!mode.equals("Add", true)) n = -n
        c.add(when (unit.uppercase()) { "MONTH" -> Calendar.MONTH; "YEAR" -> Calendar.YEAR; else -> Calendar.DAY_OF_MONTH }, n)
        return dateText(c, format)
    }

    /** [date] text (in [format]) moved by [amount] days. */
    private fun addDays(date: String, amount: String?, format: String, mode: String): String {
        val c = Calendar.getInstance()
        try { c.time = SimpleDateFormat(format, Locale.getDefault()).parse(date)!! } catch (e: Exception) { return "" }
        return addFilterDateValue("DAY", c, amount ?: "", format, mode)
    }

    /** Writes the current date/time in the field's format into the field. */
    fun getCurrentDateBasedOnFormat(fieldType: String?, format: String?, edit: TextInputEditText, layout: TextInputLayout) {
        val f = if (format.isNullOrEmpty()) (if ((fieldType ?: "").contains("Time", true)) "dd/MM/yyyy HH:mm" else "dd/MM/yyyy") else format
        edit.setText(dateText(Calendar.getInstance(), f))
        layout.error = null
    }

    /** Applies date rules: ActionValue1 = source date field, ActionValue2 = days to add; result stored in the save-on field. */
    fun setDateAction(type: String, list: ArrayList<CommonSaveValue>, actions: ArrayList<ActionBuilderSaveValue>): Boolean {
        var changed = false
        for (a in actions) {
            val target = list.firstOrNull { it.FieldID.equals(a.SaveOnFieldID, true) } ?: continue
            val format = target.FieldFormat ?: "dd/MM/yyyy"
            val source = fieldValue(list, a.ActionValue1 ?: "") ?: continue
            if (source.isEmpty()) continue
            val v = addDays(source, a.ActionValue2, format, if ((a.ActionValue3 ?: "").contains("Sub", true)) "Sub" else "Add")
            if (v.isEmpty()) continue
            target.value = v; target.textValue = v; changed = true
        }
        return changed
    }

    /** Date rules of a subgrid field: as setDateAction on the subgrid row's values; false when there are none. */
    fun setSubGridDateActionBuilder(type: String, list: ArrayList<CommonSaveValue>?, actions: ArrayList<ActionBuilderSaveValue>): Boolean =
        list != null && setDateAction(type, list, actions)

    /** Date change of a fixed-list rule: AddFrom date field plus AddDays (weekends skipped when asked); a target
     *  not in [list] is the form's field shown. */
    fun setFLUpadteDateAction(type: String, list: ArrayList<CommonSaveValue>, actions: ArrayList<ActionBuilderSaveValue>, m: TriggerBuilderFLDateChangeMapping, update: Boolean) {
        val target = list.firstOrNull { it.FieldID.equals(m.SaveOnFieldID, true) || it.InternalName.equals(m.SaveOnFieldInternalName, true) }
        val view = mViews[(m.SaveOnFieldID ?: "").lowercase()]
        if (target == null && view == null) return
        val format = target?.FieldFormat ?: (view?.tag as? FormTag)?.mFieldFormat?.ifEmpty { null } ?: "dd/MM/yyyy"
        val c = Calendar.getInstance()
        val from = fieldValue(list, m.AddFrom ?: "")
        try { if (!from.isNullOrEmpty()) c.time = SimpleDateFormat(format, Locale.getDefault()).parse(from)!! } catch (e: Exception) { return }
        var days = m.AddDays?.toIntOrNull() ?: 0
        val step = if ((m.ActionType ?: "").contains("Sub", true) || days < 0) -1 else 1
        days = Math.abs(days)
        while (days > 0) {
            c.add(Calendar.DAY_OF_MONTH, step)
            val d = c.get(Calendar.DAY_OF_WEEK)
            if ((d == Calendar.SATURDAY && m.IsExcludeSaturday == "1") || (d == Calendar.SUNDAY && m.IsExcludeSunday == "1")) continue
            days--
        }
        if (update && target != null) { target.value = dateText(c, format); target.textValue = target.value }
        else if (update) view?.text = dateText(c, format)
    }

    /** After a date pick: runs the date rules that save on the field or take their date from it (ActionValue1) and
     *  shows the results in the field and in the rules' other target fields shown in the layout last passed in. */
    fun getCalenderChangeEvent(edit: TextInputEditText, aSpinnerLAYTag: TextInputLayout, value: CommonSaveValue,
                               actions: ArrayList<ActionBuilderSaveValue>, field: Field, isSubgrid: Boolean) {
        value.value = edit.text.toString(); value.textValue = value.value
        aSpinnerLAYTag.error = null
        val own = ArrayList(actions.filter { !it.TriggerActionInternalName.equals("ConcatAction", true) && (it.SaveOnFieldID.equals(field.fieldID, true)
            || it.ActionValue1.equals(field.fieldID, true) || it.ActionValue1.equals(field.internalName, true)) })
        val shown = own.mapNotNull { a -> mViews[(a.SaveOnFieldID ?: "").lowercase()]?.takeIf { it !== edit } }.distinct().associateWith { v ->
            CommonSaveValue().apply { FieldID = (v.tag as FormTag).FieldID; FieldFormat = (v.tag as FormTag).mFieldFormat?.ifEmpty { null }; this.value = v.text.toString() } }
        if (own.isNotEmpty() && setDateAction("Date", ArrayList(listOf(value) + shown.values), own)) {
            if (edit.text.toString() != value.value) edit.setText(value.value)
            for ((v, t) in shown) if (v.text.toString() != t.value) v.text = t.value
        }
    }
}
