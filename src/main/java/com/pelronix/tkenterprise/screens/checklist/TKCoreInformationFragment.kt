/*
 * Builds one input row per checklist field inside the fragment's layout and prefills each from the
 * answers stored for the current checklist entry. Each answer lives in a
 * CommonChecklistCoreSaveValue that the row's own listeners update in place. onCreateView reads
 * the arguments and then calls buildFields, which chooses a file row or a form row from the
 * field's type name. When the checklist is marked completed, the rows are built read-only. Reading
 * formValue publishes the answer objects to the controller's shared static list.
 */
package com.pelronix.tkenterprise.screens.checklist

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonChecklistCoreSaveValue
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistFields
import com.simplify.ink.InkView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Tab 0 of TKCheckListTabController: the checklist's own "core information" fields
 * (ChecklistFields of the checklist, typed by ChecklistFieldType), filled per checklist entry.
 * Every field keeps its answer in a CommonChecklistCoreSaveValue; [formValue] hands them to
 * TKCheckListTabController.aCommonCheckListArrayList, which validates and stores them as
 * ChecklistEntryCoreValues (multi-select answers as ChecklistEntryCoreMultiple rows).
 */
class TKCoreInformationFragment : Fragment() {

    private val mTKHelper = TKHelper()
    private lateinit var mDBHelper: TKDbHelper
    private lateinit var mDBHelperChecklist: TKDbHelperChecklist
    private var mContext: Context? = null
    private var mChecklistID = ""
    private var mIsCompleted = ""
    private var mPassModule: Module? = null
    private var viewPager: ViewPager? = null
    private var tabPosition = 0
    /**
     * One answer per field, in the order the fields are read. buildFields clears it, so rebuilt
     * views start again from the database.
     */
    private val mValues = ArrayList<CommonChecklistCoreSaveValue>()

    /** Comma-separated contact ids of the people asked to sign (Signature tab), as given by the controller; handed back on save. */
    var mSignatureUsers: String = ""

    /** The current answers of all fields, also placed in TKCheckListTabController.aCommonCheckListArrayList. */
    val formValue: ArrayList<CommonChecklistCoreSaveValue>
        get() {
            // The copy is a new list holding the same answer objects, so later edits to an answer
            // still reach the controller's list, but rows added or removed here do not.
            TKCheckListTabController.aCommonCheckListArrayList = ArrayList(mValues)
            return TKCheckListTabController.aCommonCheckListArrayList
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val aView = inflater.inflate(R.layout.fragment_core_information, container, false)
        // Any failure while reading arguments or building rows is printed, and the layout is
        // returned with the rows built so far.
        try {
            mContext = requireActivity()
            mDBHelper = TKDbHelper(mContext!!)
            mDBHelperChecklist = TKDbHelperChecklist(mContext!!)
            arguments?.let {
                mChecklistID = it.getSerializable("ChecklistID") as String? ?: ""
                mIsCompleted = it.getSerializable("IScompleted") as String? ?: ""
                mPassModule = it.getSerializable("pass_Module") as Module?
                mSignatureUsers = it.getString("SignatureUsers") ?: ""
            }
            // Needs both database helpers and mChecklistID, which are set above.
            buildFields(aView.findViewById(R.id.core_information_LAY), inflater)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return aView
    }

    fun setViewPagerandPostion(viewPager: ViewPager?, tabPosition: Int) {
        this.viewPager = viewPager
        this.tabPosition = tabPosition
    }

    /** One row per checklist field, filled with the answer stored for the current entry. */
    private fun buildFields(aParent: LinearLayout, inflater: LayoutInflater) {
        mValues.clear()
        val aStored = HashMap<String, HashMap<String, String>>()
        // An empty entry id means no stored entry, so nothing is prefetched and every field starts
        // unanswered.
        if (TKCheckListTabController.checklistEntryID.isNotEmpty()) {
            for (aRow in mDBHelperChecklist.getAllChecklistEntryCoreValuesAndID(mChecklistID, TKCheckListTabController.checklistEntryID)) {
                // Stored rows are keyed by ChecklistFieldID; if two rows share a field id, the
                // later one wins.
                aStored[aRow["ChecklistFieldID"] ?: ""] = aRow
            }
        }
        val aReadOnly = mIsCompleted == "1"
        for (aField in mDBHelperChecklist.getCheckListFieldsDataList("ChecklistFields", mChecklistID)) {
            // An unknown field type gives an empty type name, which falls through to the plain
            // text row in formRow.
            val aType = mDBHelperChecklist.getChecklistFieldTypeDetails("ChecklistFieldType", aField.fieldSubTypeID ?: "")
            val aValue = CommonChecklistCoreSaveValue()
            aValue.checklistFieldID = aField.checklistFieldID
            aValue.checklistFieldTypeName = aType?.checklistFieldTypeName ?: ""
            aValue.fieldLabelName = aField.fieldLabelName
            aValue.isMandatory = aField.isMandatory
            aValue.minValue = aType?.minValue
            aValue.maxValue = aType?.maxValue
            aValue.isMultiSelect = "0"
            aValue.tab = 0
            aValue.isLocal = "1"
            val aListID = mDBHelperChecklist.getChecklistFixedListID("ChecklistFixedList", aField.checklistFieldID ?: "")
            // A field is multi-select only when it has a fixed list and getListID reports "1" for
            // that list.
            if (aListID.isNotEmpty() && mDBHelper.getListID("List", aListID) == "1") aValue.isMultiSelect = "1"
            aStored[aField.checklistFieldID]?.let {
                aValue.checklistEntryCoreID = it["ChecklistEntryCoreID"]
                aValue.value = if (aValue.isMultiSelect == "1")
                    // A multi-select answer is rebuilt from the entry's separate multi rows and
                    // joined by commas: ids A and B give "A,B", the same form pickListValues
                    // writes. This path requires the stored row to carry a ChecklistEntryCoreID.
                    mDBHelperChecklist.getChecklistEntryMultiCoreID(aValue.checklistEntryCoreID!!).joinToString(",")
                else it["CoreValue"]
            }
            mValues.add(aValue)
            // Mandatory fields get a trailing " *", so label Site becomes "Site *".
            val aLabel = if (aField.isMandatory == "1") "${aField.fieldLabelName} *" else aField.fieldLabelName ?: ""
            // Signature, image and document fields show a file; every other type name, including
            // an unknown one, gets an input row.
            when (aValue.checklistFieldTypeName) {
                "Signature", "Image", "Document" -> aParent.addView(fileRow(inflater, aParent, aField, aValue, aLabel, aReadOnly))
                else -> aParent.addView(formRow(inflater, aParent, aValue, aListID, aLabel, aReadOnly))
            }
        }
    }

    /** Text, number, multi-line, Yes/No, list, date and time fields (layout inflate_add_form_view_new). */
    private fun formRow(inflater: LayoutInflater, aParent: ViewGroup, aValue: CommonChecklistCoreSaveValue, aListID: String, aLabel: String, aReadOnly: Boolean): View {
        val aView = inflater.inflate(R.layout.inflate_add_form_view_new, aParent, false)
        val aType = aValue.checklistFieldTypeName ?: ""
        // Each branch reveals one section of the shared layout; the other sections keep the
        // visibility set in the layout.
        when (aType) {
            "Multiline" -> {
                aView.findViewById<View>(R.id.multi_edit_layout).visibility = View.VISIBLE
                bindText(aView.findViewById(R.id.form_add_mul_TL), aView.findViewById(R.id.form_add_mul_EDT), aValue, aLabel, aReadOnly)
            }
            "Yes/No" -> {
                aView.findViewById<View>(R.id.form_SwitchCompat_layout).visibility = View.VISIBLE
                val aSwitch = aView.findViewById<SwitchCompat>(R.id.form_switch)
                aSwitch.text = aLabel
                // The switch is on only when the answer equals YES_ID. An unanswered field is set
                // to NO_ID at once, so it saves as No without a tap.
                aSwitch.isChecked = aValue.value == YES_ID
                if (aValue.value.isNullOrEmpty()) aValue.value = NO_ID
                aSwitch.isEnabled = !aReadOnly
                aSwitch.setOnCheckedChangeListener { _, isChecked -> aValue.value = if (isChecked) YES_ID else NO_ID }
            }
            "Date", "Time", "DateTime" -> {
                aView.findViewById<View>(R.id.calender_LAY).visibility = View.VISIBLE
                val aEdit = aView.findViewById<TextInputEditText>(R.id.form_editTextDate_EDT)
                aView.findViewById<TextInputLayout>(R.id.form_editTextDate_LAY).hint = aLabel
                aEdit.setText(aValue.value)
                if (!aReadOnly) {
                    // The same picker opens from the field and from the calendar icon; read-only
                    // rows get neither listener.
                    val aPick = View.OnClickListener { pickDateTime(aType, aValue, aEdit) }
                    aEdit.setOnClickListener(aPick)
                    aView.findViewById<ImageView>(R.id.edit_calender_Icon).setOnClickListener(aPick)
                }
            }
            else -> if (aListID.isNotEmpty()) {
                // A field with a fixed list shows the chosen texts and opens a chooser instead of
                // taking typed text.
                aView.findViewById<View>(R.id.spinner_LAY).visibility = View.VISIBLE
                val aEdit = aView.findViewById<TextInputEditText>(R.id.form_spinner_EDT)
                aView.findViewById<TextInputLayout>(R.id.form_spinner_LAY).hint = aLabel
                aEdit.setText(listText(aListID, aValue.value))
                if (!aReadOnly) aEdit.setOnClickListener { pickListValues(aListID, aValue, aEdit, aLabel) }
            } else {
                aView.findViewById<View>(R.id.single_edit_layout).visibility = View.VISIBLE
                val aEdit = aView.findViewById<TextInputEditText>(R.id.form_add_EDT)
                // Decimal allows a sign and a point, the integer types allow only a sign, and
                // every other type takes free text.
                aEdit.inputType = when (aType) {
                    "Decimal" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                    "Integer", "Big Integer", "Small Integer", "Tiny Integer" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                    else -> InputType.TYPE_CLASS_TEXT
                }
                bindText(aView.findViewById(R.id.form_add_TL), aEdit, aValue, aLabel, aReadOnly)
            }
        }
        return aView
    }

    private fun bindText(aLayout: TextInputLayout, aEdit: TextInputEditText, aValue: CommonChecklistCoreSaveValue, aLabel: String, aReadOnly: Boolean) {
        aLayout.hint = aLabel
        aEdit.setText(aValue.value)
        aEdit.isEnabled = !aReadOnly
        // The answer is rewritten on every change, so it never waits for a save button or for
        // focus to leave the field.
        aEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                aValue.value = s.toString()
            }
        })
    }

    /** Texts of the chosen ListValue ids (comma-separated) of the list. */
    private fun listText(aListID: String, aIDs: String?): String {
        // An empty answer shows no text without reading the list.
        if (aIDs.isNullOrEmpty()) return ""
        val aChosen = aIDs.split(",")
        // Texts follow the list's own order, not the order of ids in the answer, and ids not found
        // in the list are dropped: answer "B,A" shows "A-text, B-text".
        return mDBHelper.getListValue("ListValue", aListID).filter { aChosen.contains(it.listValueID) }.joinToString(", ") { it.textField ?: "" }
    }

    /** Single or multiple choice from the list's values; the answer is the chosen ListValueID(s), comma-joined. */
    private fun pickListValues(aListID: String, aValue: CommonChecklistCoreSaveValue, aEdit: TextInputEditText, aLabel: String) {
        val aItems = mDBHelper.getListValue("ListValue", aListID)
        val aNames = aItems.map { it.textField ?: "" }.toTypedArray()
        // Empty pieces are removed, so an empty answer gives no preselected items.
        val aChosen = (aValue.value ?: "").split(",").filter { it.isNotEmpty() }.toMutableList()
        val aBuilder = AlertDialog.Builder(mContext!!).setTitle(aLabel)
        if (aValue.isMultiSelect == "1") {
            // Items are ticked by their id matching one in the current answer, and the array
            // tracks toggles until OK.
            val aChecked = BooleanArray(aItems.size) { aChosen.contains(aItems[it].listValueID) }
            aBuilder.setMultiChoiceItems(aNames, aChecked) { _, which, isChecked -> aChecked[which] = isChecked }
                .setPositiveButton(R.string.ok) { _, _ ->
                    aValue.value = aItems.filterIndexed { i, _ -> aChecked[i] }.joinToString(",") { it.listValueID ?: "" }
                    // Only OK writes the answer, as checked ids in list order; Cancel leaves the
                    // old answer.
                    aEdit.setText(listText(aListID, aValue.value))
                }
                .setNegativeButton(R.string.cancel, null)
        } else {
            // With no current match indexOfFirst gives -1, which shows nothing selected; a tap
            // stores that single id and closes at once.
            aBuilder.setSingleChoiceItems(aNames, aItems.indexOfFirst { aChosen.contains(it.listValueID) }) { d, which ->
                aValue.value = aItems[which].listValueID
                aEdit.setText(aNames[which])
                d.dismiss()
            }
        }
        aBuilder.show()
    }

    /** Date as dd/MM/yyyy, time as HH:mm, date and time as yyyy-MM-dd HH:mm:ss.SSS (as the question answers). */
    private fun pickDateTime(aType: String, aValue: CommonChecklistCoreSaveValue, aEdit: TextInputEditText) {
        // The pickers open at the current date and time, not at the stored answer.
        val aCal = Calendar.getInstance()
        val aSetTime = {
            TimePickerDialog(mContext, { _, hour, minute ->
                aCal.set(Calendar.HOUR_OF_DAY, hour); aCal.set(Calendar.MINUTE, minute); aCal.set(Calendar.SECOND, 0); aCal.set(Calendar.MILLISECOND, 0)
                // Seconds and milliseconds are zeroed first, so picking 14:05 stores "14:05" for
                // Time and a value ending " 14:05:00.000" for DateTime.
                val aFormat = if (aType == "Time") "HH:mm" else "yyyy-MM-dd HH:mm:ss.SSS"
                aValue.value = SimpleDateFormat(aFormat, Locale.US).format(aCal.time)
                aEdit.setText(aValue.value)
            }, aCal.get(Calendar.HOUR_OF_DAY), aCal.get(Calendar.MINUTE), true).show()
        }
        // Time shows only the clock. Date shows only the calendar. DateTime chains the calendar
        // into the clock, so cancelling the clock leaves the answer unchanged.
        if (aType == "Time") { aSetTime(); return }
        // The picker's month is zero-based, the same base Calendar.set uses, so it is passed on
        // unchanged.
        DatePickerDialog(mContext!!, { _, year, month, day ->
            aCal.set(year, month, day)
            if (aType == "Date") {
                // Locale.US keeps the digits and separators fixed whatever the device language.
                aValue.value = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(aCal.time)
                aEdit.setText(aValue.value)
            } else aSetTime()
        }, aCal.get(Calendar.YEAR), aCal.get(Calendar.MONTH), aCal.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Signature, image and document fields: the stored file shown under the label; a signature is drawn on tap. */
    private fun fileRow(inflater: LayoutInflater, aParent: ViewGroup, aField: ChecklistFields, aValue: CommonChecklistCoreSaveValue, aLabel: String, aReadOnly: Boolean): View {
        val aView = inflater.inflate(R.layout.inflate_core_signature, aParent, false)
        aView.findViewById<TextView>(R.id.core_signature_title).text = aLabel
        val aImage = aView.findViewById<ImageView>(R.id.core_signature_IMG)
        val aFrame = aView.findViewById<FrameLayout>(R.id.core_signature_FL)
        showFile(aValue.value, aImage)
        if (!aReadOnly) {
            // The answer is wrapped in a Ref because onFieldLayoutClick takes one and reads its
            // element back.
            val aRef = Ref.ObjectRef<CommonChecklistCoreSaveValue>()
            aRef.element = aValue
            val aRL = aView.findViewById<RelativeLayout>(R.id.core_signature_LAY)
            aRL.setOnClickListener(CoreInformationClickListener(aRL, aRef, this, aImage, aFrame, aField))
        }
        return aView
    }

    private fun showFile(aPath: String?, aImage: ImageView) {
        if (aPath.isNullOrEmpty()) return
        // A URL maps to the file of the same name in localFolder, so ".../x/sig1.png" becomes
        // localFolder()/sig1.png; any other text is taken as a local path.
        val aFile = if (aPath.startsWith("http")) File(localFolder(), aPath.substring(aPath.lastIndexOf('/') + 1)) else File(aPath)
        // A missing file shows the not-found image, while a file that fails to decode leaves the
        // image unchanged.
        if (aFile.exists()) BitmapFactory.decodeFile(aFile.path)?.let { aImage.setImageBitmap(it) }
        else aImage.setImageResource(R.drawable.ic_signature_not_found)
    }

    /** <external dir>/Checklist/<module InternalName>, where signatures are saved and downloaded. */
    private fun localFolder(): String =
        File(mTKHelper.getExternalPathDirectory(mContext!!), getString(R.string.checklist) + "/" + (mPassModule?.internalName ?: "")).path

    /** Signature pad for a signature field; the drawing is saved as a file whose path is the answer. */
    private fun signField(aImage: ImageView, aValue: CommonChecklistCoreSaveValue) {
        // A fresh dialog is built on each tap, so every signing starts from a blank pad.
        val aDialog = Dialog(mContext!!)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aDialog.setContentView(R.layout.layout_inflate_signature)
        val aSave = aDialog.findViewById<Button>(R.id.layout_inflate_signature_BTN_save)
        val aInk = aDialog.findViewById<InkView>(R.id.layout_inflate_signature_ink)
        // Save starts hidden and is handed to the ink listener.
        aSave.visibility = View.GONE
        aInk.addListener(TKCoreInformationSignatureInkListener(aSave))
        aDialog.findViewById<Button>(R.id.layout_inflate_signature_BTN_clear).setOnClickListener { aInk.clear() }
        aDialog.findViewById<ImageView>(R.id.signature_lay_close).setOnClickListener { aDialog.dismiss() }
        aSave.setOnClickListener {
            // The drawing is rendered onto a white background, then saved.
            val aBitmap = aInk.getBitmap(android.graphics.Color.WHITE)
            // The answer becomes the path returned for the saved file, written under the same
            // checklist/module folder that localFolder points to.
            aValue.value = mTKHelper.bitmapToFileChecklistCoreInfo(aBitmap, mContext!!, getString(R.string.checklist) + "/" + (mPassModule?.internalName ?: ""))
            aImage.setImageBitmap(aBitmap)
            aDialog.dismiss()
        }
        aDialog.show()
    }

    companion object {
        /**
         * Answer values the Yes/No switch stores and compares as plain text.
         */
        private const val YES_ID = "20000000-0000-0000-0000-100000000001"
        private const val NO_ID = "20000000-0000-0000-0000-100000000002"

        /** Tap on a signature/image/document field row (from CoreInformationClickListener). */
        @JvmStatic
        fun onFieldLayoutClick(rl: RelativeLayout, relativeLayout: Ref.ObjectRef<*>, ref: TKCoreInformationFragment, imageView: ImageView, frameLayout: FrameLayout, mChecklistFields: ChecklistFields, view: View) {
            // A ref that does not hold an answer object ends the click without doing anything.
            val aValue = relativeLayout.element as? CommonChecklistCoreSaveValue ?: return
            // A signature field always opens a new pad, even when it already has an answer.
            if (aValue.checklistFieldTypeName == "Signature") {
                ref.signField(imageView, aValue)
            } else if (!aValue.value.isNullOrEmpty() && !aValue.value!!.startsWith("http")) {
                // Only local paths are opened; a URL answer is left alone here.
                ref.mTKHelper.openFile(aValue.value, ref.mContext, TKFragmentManager(ref.requireActivity()))
            }
        }
    }
}
