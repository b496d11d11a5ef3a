package com.pelronix.tkenterprise.adapter.checklist

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.databinding.ItemTaskChecklistQuestionsBinding
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion
import com.pelronix.tkenterprise.screens.checklist.TKCheckListTabController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File

/**
 * The empty primary constructor assigns no fields. An instance built through it alone would throw
 * UninitializedPropertyAccessException as soon as getItemCount reads headerQuestion, so callers
 * need the secondary constructor below.
 */
class TKChecklistQuestionListAdapter() : RecyclerView.Adapter<TKChecklistQuestionListAdapter.ViewHolder>() {

    /**
     * Stores the caller's list by reference rather than copying it. Edits this adapter makes to
     * the questions, such as defaulting rulesValues to "0" or rewriting a multi-select answerText,
     * are therefore seen by the caller, and the caller's edits show up on the next bind. Each call
     * also creates its own TKDbHelper and TKDbHelperChecklist from the given context.
     */
    constructor(
        mContext: Context,
        headerQuestion: ArrayList<ChecklistQuestion>,
        mIsCompleted: String,
        listener: OnActionClickedListener,
        module : Module) : this() {
          this.mContext = mContext
           this.headerQuestion = headerQuestion
          // This is a separate object from each question's answerByQuestion. Nothing in
          // this adapter writes to it.
          aChecklistEntryQuesAns = ChecklistEntryQuesAns()
           // Set once here and compared with "1" on every bind, so the rows of one adapter are
           // either all locked or all left as created.
           this.mIsCompleted = mIsCompleted
          this.listener = listener
        mModule = module
        mDbHelper = TKDbHelper(mContext)
        mDbHelperChecklist = TKDbHelperChecklist(mContext)
    }

    /**
     * Replaced by the parent's context in each onCreateViewHolder, so keyboard hiding, Glide loads
     * and styling use the context of the RecyclerView that hosts the rows.
     */
    private lateinit var mContext: Context

    /**
     * The adapter position is the index into this list. Every click, text and toggle callback
     * reads headerQuestion[position] when it fires, not when it was attached.
     */
    private lateinit var headerQuestion : ArrayList<ChecklistQuestion>

    private lateinit var aChecklistEntryQuesAns: ChecklistEntryQuesAns
    private lateinit var mIsCompleted:String
    private lateinit var listener: OnActionClickedListener
    private lateinit var mModule: Module
    /**
     * Only holds the binding created by the most recent onCreateViewHolder call. Each ViewHolder
     * keeps its own views, so this field does not refer to the row being bound.
     */
    private var aBinding: ItemTaskChecklistQuestionsBinding? = null
private val TAG = "TKChecklistQuestionList"
     private val mTKHelper = TKHelper()
    private val mKPIWeightAgeHashMap: MutableMap<String, String> = LinkedHashMap()

    private lateinit var mDbHelper : TKDbHelper
    private lateinit var mDbHelperChecklist : TKDbHelperChecklist
    /**
     * Callbacks through which the owning screen handles pickers, dialogs, uploads, answer changes
     * and weightage. Most of them receive the adapter position, the live question object from
     * headerQuestion and the view or layout that shows the value, so the implementation can write
     * its result straight back into the row.
     */
    interface OnActionClickedListener {
        fun onTextChangeEditText(
            childPos: Int, aChecklistQuestion: ChecklistQuestion,
            newString: String,aEdit: TextInputEditText
        )

        /**
         * Called from the Yes/No switch when skipRules matches none of the three rule IDs tested
         * in onBindViewHolder. loadSkipView also calls it with isLoad true for a Yes/No question
         * in a new entry whose computed start row is empty or "0".
         */
        fun onYesNoClickedNoRules(
            childPos: Int, aChecklistQuestion: ChecklistQuestion, isFlag: Boolean?,
            aSwitchCompat: SwitchCompat, isLoad: Boolean
        )

        /**
         * loadSkipView fills startRow with the question's rowNo in both of its call paths. It
         * fills endRow with rulesValues when the switch is on, and with its computed start row
         * when the switch is off. previousEndValue gets maximumValue when on and rulesValues when
         * off, or "" when that value is null.
         */
        fun onYesNoClicked(
            childPos: Int, aChecklistQuestion: ChecklistQuestion, isFlag: Boolean?,
            aSwitchCompat: SwitchCompat, startRow: String, endRow: String,
            isSkip: Boolean, isLoad: Boolean, isNeedClearPreviousValues: Boolean,
            previousEndValue: String
        )

        /**
         * Fired only by the toggle shown for Fixed List and Low/Good/High questions whose fixed
         * list has the toggle switch set to "1".
         */
        fun onFixedListToggleClicked(
            childPos: Int, aChecklistQuestion: ChecklistQuestion, isFlag: Boolean?,
            aSwitchCompat: SwitchCompat
        )

        /**
         * Triggered by the date icon, not by the field. The field and its layout are passed so the
         * implementation can write the picked value into them and restyle them.
         */
        fun onDateClick(
            childPos: Int, aChecklistQuestion: ChecklistQuestion, aEdit: TextInputEditText,
            aSpinnerLAY: TextInputLayout
        )

        fun onDateTimeClick(
            childPos: Int, aChecklistQuestion: ChecklistQuestion, aEdit: TextInputEditText,
            aSpinnerLAY: TextInputLayout
        )

        fun onTimeClick(
            childPos: Int, aChecklistQuestion: ChecklistQuestion, aEdit: TextInputEditText,
            aSpinnerLAY: TextInputLayout
        )

        /**
         * Receives the question type name along with the photo icon, so the implementation can
         * treat N/A questions differently. Compare how bind reports weightage for N/A rows once
         * they have a photo.
         */
        fun onImageUploadClick(
            childPos: Int, aChecklistQuestion: ChecklistQuestion,
            aImageView: ImageView, aIsCompleted: String,aQuestionTypeName :String
        )


        /**
         * The adapter may assign this callback twice during a single bind. Yes/No and Fixed List
         * types replace the default comment click with one that focuses rootLayout2 instead of
         * rootLayout.
         */
        fun questionCommentClicked(
            childPos: Int, aChecklistQuestion: ChecklistQuestion,
            aImageView: ImageView, aIsCompleted: String,aQuestionTypeName :String
        )

        /**
         * Called through setWeightAgeValue each time an answered, non-skipped row is bound.
         * Rebinding during scrolling reports the same question ID again, so the receiver sees
         * repeated IDs with the current value each time.
         */
        fun onWeightValue(aChecklistQuestionID: String,aWeightAgeValue :String)

        fun questionFlagClicked(
            childPos: Int, aChecklistQuestion: ChecklistQuestion,
            isFlag: Boolean?, aCheckBox: CheckBox
        )

        /**
         * aChecklistFieldID is resolved from the question's checklistFixedListID when the field is
         * tapped, so it reflects the question's state at that moment.
         */
        fun onFixedListClick(
            aChecklistFieldID: String,
            childPos: Int, aChecklistQuestion: ChecklistQuestion,
            aEdit: TextInputEditText,
            aSpinnerLAY: TextInputLayout
        )

        fun onSignatureClick(
            aChecklistFieldId: String,achildPosition : Int,aCheckListQuestion : ChecklistQuestion,aSignatureImageView : ImageView
        )
    }

    /**
     * Inflates one row layout per holder without attaching it to the parent, since RecyclerView
     * attaches the view itself. The binding is kept only so the ViewHolder can find its views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        aBinding = DataBindingUtil.inflate(
            LayoutInflater.from(mContext),
            R.layout.item_task_checklist_questions, parent, false
        )
        return ViewHolder(aBinding!!)

    }


    /**
     * Both branches come to headerQuestion.size, so an empty list shows no rows. Reading
     * headerQuestion here is the first place an adapter without the secondary constructor would
     * fail.
     */
    override fun getItemCount(): Int {

        return if (headerQuestion.size > 0) {
            headerQuestion.size
        } else {
            0
        }
    }

    /**
     * Looks up every view once per holder by ID from the binding root. The same views are reused
     * for whichever question is bound next, which is why each bind has to reset visibility, text,
     * filters, enabled state and listeners.
     */
    class ViewHolder(aBinding: ItemTaskChecklistQuestionsBinding) : RecyclerView.ViewHolder(aBinding.root) {


        val aView: View

        /**
         * The background is painted on rootLayout, and rootLayout is hidden with GONE for a
         * skipped question. rootLayout2 instead takes focus when the comment action is used on
         * Yes/No and Fixed List rows.
         */
        val rootLayout: LinearLayout = aBinding.root.findViewById(R.id.child_Main_LAY)
        val rootLayout2: LinearLayout = aBinding.root.findViewById(R.id.Lay_Que)
        val atvQuestions: TextView = aBinding.root.findViewById(R.id.tv_questions)
        val atvSerialNo: TextView = aBinding.root.findViewById(R.id.tv_serialNo)

        val aEditText: TextInputEditText = aBinding.root.findViewById(R.id.checklistque_EDT)
        val aEditTextInput: TextInputLayout = aBinding.root.findViewById(R.id.checklistque_TL)
        val aMulEditTextInput: TextInputLayout = aBinding.root.findViewById(R.id.checklistque__mul_TL)
        val aMultiLineEDT: TextInputEditText = aBinding.root.findViewById(R.id.checklistque__mul_EDT)

        val aDateSpinnerLAY: TextInputLayout = aBinding.root.findViewById(R.id.checklistque_Date_spinner_LAY)
        val aDateSpinnerEDT: TextInputEditText = aBinding.root.findViewById(R.id.checklistque_Date_spinner_EDT)
        val aDateLAY : RelativeLayout = aBinding.root.findViewById(R.id.calender_date_LAY)
        val aDateIconIMG: ImageView = aBinding.root.findViewById(R.id.edit_calender_Date_Icon)


        val aDateTimeSpinnerLAY: TextInputLayout =
            aBinding.root.findViewById(R.id.checklistque_DateTime_spinner_LAY)
        val aDateTimeSpinnerEDT: TextInputEditText =
            aBinding.root.findViewById(R.id.checklistque_DateTime_spinner_EDT)
        val aDateTimeLAY : RelativeLayout = aBinding.root.findViewById(R.id.calender_datetime_LAY)
        val aDateTimeIconIMG: ImageView = aBinding.root.findViewById(R.id.edit_calender_DateTime_Icon)

        val aTimeSpinnerLAY: TextInputLayout =
            aBinding.root.findViewById(R.id.checklistque_Time_spinner_LAY)
        val aTimeSpinnerEDT: TextInputEditText =
            aBinding.root.findViewById(R.id.checklistque_Time_spinner_EDT)
        val aTimeLAY : RelativeLayout = aBinding.root.findViewById(R.id.calender_time_LAY)
        val aTimeIconIMG: ImageView = aBinding.root.findViewById(R.id.edit_calender_Time_Icon)

        val aFixedListSpinnerLAY: TextInputLayout =
            aBinding.root.findViewById(R.id.checklistque_FixedList_spinner_LAY)
        val aFixedListSpinnerEDT: TextInputEditText =
            aBinding.root.findViewById(R.id.checklistque_FixedList_spinner_EDT)

        val cvSignatureLayout : CardView = aBinding.root.findViewById(R.id.cvSignatureView)
        val aSignatureView : ImageView = aBinding.root.findViewById(R.id.ivCheckListQuestionSignatureView)


        /**
         * aCheckListQueYesNoSwitch drives the skip rules through loadSkipView.
         * aCheckListQueFixedListYesNoSwitch only reports to onFixedListToggleClicked.
         */
        val aCheckListQueYesNoSwitch: SwitchCompat =
            aBinding.root.findViewById(R.id.checklistque_YesNo_SwitchCompat)
        val aCheckListQueFixedListYesNoSwitch: SwitchCompat =
            aBinding.root.findViewById(R.id.checklistque_FixedListYesNo_SwitchCompat)

        val imgComments: ImageView = aBinding.root.findViewById(R.id.img_comments)
        val imgPhotos: ImageView = aBinding.root.findViewById(R.id.img_photos)

        val lytPhotos: LinearLayout = aBinding.root.findViewById(R.id.lyt_photos)
        val lytComments: LinearLayout = aBinding.root.findViewById(R.id.lyt_comments)
        val chkFlagged: CheckBox = aBinding.root.findViewById(R.id.chk_flagged)


        init {
            aView = aBinding.root

        }
    }


    /**
     * The whole bind runs inside a single try. An exception at any step, for example from one of
     * the !! operators, skips all later steps for that row, and the holder keeps whatever the
     * recycled view last showed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val aChecklistQuestion = headerQuestion[position]
            // Closes any open soft keyboard on every bind, including binds that happen while the
            // user scrolls.
            mTKHelper.hideKeyboard(mContext)
            holder.atvSerialNo.text = aChecklistQuestion.rowNo
            holder.atvSerialNo.visibility = View.VISIBLE
            // The black question span and the red " *" span are built for every row, but only
            // mandatory rows use them together. For example, "Pump running?" with isMandatory "1"
            // shows as "Pump running? *" with a red asterisk.
            val spannableString =SpannableString(aChecklistQuestion.questionText)
            spannableString.setSpan(ForegroundColorSpan(Color.BLACK), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val spannableStringWithAsterisk =  SpannableString(" *")
            spannableStringWithAsterisk.setSpan(ForegroundColorSpan(Color.RED), 0, spannableStringWithAsterisk.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
           val concatenatedSpannableString  = TextUtils.concat(spannableString, spannableStringWithAsterisk)
            // The comparison is with the string "1". A null or any other value shows the plain
            // question text without the asterisk.
            if (aChecklistQuestion.isMandatory.equals("1")){
                holder.atvQuestions.text  = concatenatedSpannableString
            }else{
                holder.atvQuestions.text = aChecklistQuestion.questionText
            }
            holder.atvQuestions.visibility = View.VISIBLE
            // The four picker fields cannot take focus, do not raise the soft keyboard and hide
            // the cursor. A tap on them therefore arrives as a click for the picker listeners
            // instead of starting text entry.
            holder.aDateSpinnerEDT.isFocusable = false
            holder.aDateSpinnerEDT.setShowSoftInputOnFocus(false)
            holder.aDateSpinnerEDT.isCursorVisible = false

            holder.aDateTimeSpinnerEDT.isFocusable = false
            holder.aDateTimeSpinnerEDT.setShowSoftInputOnFocus(false)
            holder.aDateTimeSpinnerEDT.isCursorVisible = false

            holder.aTimeSpinnerEDT.isFocusable = false
            holder.aTimeSpinnerEDT.setShowSoftInputOnFocus(false)
            holder.aTimeSpinnerEDT.isCursorVisible = false

            holder.aFixedListSpinnerEDT.isFocusable = false
            holder.aFixedListSpinnerEDT.setShowSoftInputOnFocus(false)
            holder.aFixedListSpinnerEDT.isCursorVisible = false

            // Even positions (0, 2, 4…) get the first colour and odd positions get the second,
            // which stripes alternate rows. The stripe follows the position, not the question, so
            // it shifts when rows are inserted.
            if (position % 2 == 0) {
                holder.rootLayout.setBackgroundColor(Color.parseColor("#FAFBFC"))
            } else {
                holder.rootLayout.setBackgroundColor(Color.parseColor("#E7F1F9"))
            }


            // A null checklistQuestionTypeID makes !! throw here, and the outer catch only prints
            // the error. The type name found here selects the control shown, the values restored
            // and how the comment, photo and switch actions behave.
            val aChecklistQuestionType = mDbHelperChecklist.getChecklistQuestionType(
                "ChecklistQuestionType",
                aChecklistQuestion.checklistQuestionTypeID!!
            )
            // The same object the model holds, not a copy. setCustomFieldControlValues and
            // setDefaultFixedListValue write answerText into it, and those writes show up in
            // headerQuestion.
            val aChecklistEntryQuesAns = headerQuestion[position].answerByQuestion
            val aChecklistFixedListID = aChecklistQuestion.checklistFixedListID
            // Resolves the question's fixed list to a field ID for every question type. A null
            // checklistFixedListID throws here even for text or date questions, which ends the
            // bind early.
            val aChecklistFieldID = mDbHelperChecklist.getChecklistFieldIDListID(
                "ChecklistFixedList",
                aChecklistFixedListID!!
            )
            // for using field ui
            val aIsToggleSwitch = mDbHelperChecklist.getIsToggleSwitch(
                "ChecklistFixedList",
                aChecklistFixedListID
            )
            // Reads the multi-select flag of the list behind that field. It only matters for Fixed
            // List and Low/Good/High questions that are shown without the toggle switch.
            val aIsMultiSelect = mDbHelper.getListID("List", aChecklistFieldID)


            // Normalises the flag stored on the answer: "1" stays "1" and every other result,
            // including empty, becomes "0". The unnormalised aIsMultiSelect is still passed to
            // setCustomFieldControlValues.
            if (aIsMultiSelect == "0") {
                headerQuestion[position].answerByQuestion.isMultiSelect = "0"
            }else if (aIsMultiSelect =="1") {
                headerQuestion[position].answerByQuestion.isMultiSelect = "1"
            }else{
                headerQuestion[position].answerByQuestion.isMultiSelect = "0"
            }

            // This is the default comment action. setCustomFieldControlVisibility, which runs
            // next, replaces it for Yes/No and Fixed List rows because a view keeps only one click
            // listener.
            holder.lytComments.setOnClickListener{
                holder.rootLayout.requestFocus()
                listener.questionCommentClicked(
                    position,
                    headerQuestion[position],
                    holder.imgComments,
                    mIsCompleted,aChecklistQuestionType.questionTypeName!!)
            }
            // Visibility is set before values, so each type's control is shown and given its input
            // type and filters before setCustomFieldControlValues writes text into it.
            setCustomFieldControlVisibility(
                holder,
                aChecklistQuestionType.questionTypeName!!,
                aChecklistQuestion.checklistQuestionID!!,
                aIsToggleSwitch,
                position,
                aChecklistQuestionType.questionTypeName!!
            )


            (holder.aEditText.tag as? TextWatcher)?.let { holder.aEditText.removeTextChangedListener(it) }
            (holder.aMultiLineEDT.tag as? TextWatcher)?.let { holder.aMultiLineEDT.removeTextChangedListener(it) }
            // Both switches lose their listeners before any isChecked is set below, so restoring a
            // saved Yes/No or toggle state does not run loadSkipView or notify the listener.
            holder.aCheckListQueYesNoSwitch.setOnCheckedChangeListener(null)
            holder.aCheckListQueFixedListYesNoSwitch.setOnCheckedChangeListener(null)
            // Runs after the TextWatchers stored in the field tags and the switch listeners have
            // been detached. Because of that, setText and isChecked here only restore the saved
            // answer and do not report it back as a user edit.
            setCustomFieldControlValues(
                position,
                holder,
                aChecklistQuestionType.questionTypeName!!,
                aChecklistEntryQuesAns,aIsMultiSelect,aIsToggleSwitch, aChecklistQuestion.isSkip)

            // Detached before the state is restored, for the same reason as the switches. The !!
            // throws if isFlag is null, and only "1" shows as checked.
            holder.chkFlagged.setOnCheckedChangeListener(null)
            holder.chkFlagged.isChecked = headerQuestion[position].answerByQuestion.isFlag!! == "1"

            holder.chkFlagged.setOnCheckedChangeListener { buttonView, isChecked ->
                mTKHelper.hideKeyboard(mContext)
                listener.questionFlagClicked(position, headerQuestion[position], isChecked, holder.chkFlagged)
            }


            // A null or empty commentsText shows the "no comment" icon. For N/A questions a
            // non-empty comment counts as an answer, so the question's weightage is reported.
            val mCommentsText = aChecklistQuestion.answerByQuestion.commentsText
            if (mCommentsText != null) {
                if (mCommentsText != "") {
                    holder.imgComments.setImageResource(R.drawable.ic_checklist_que_comment_yes)
                    // N/A questions have no input control, so a comment or a photo is what makes
                    // them report their weightage. For any other type the entry for this question
                    // is dropped from mKPIWeightAgeHashMap.
                    if (aChecklistQuestionType.questionTypeName == "N/A") {
                        setWeightAgeValue(aChecklistEntryQuesAns.checklistQuestionID!!,aChecklistQuestion.weightage!!)
                    } else {
                        mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
                    }

                } else {
                    holder.imgComments.setImageResource(R.drawable.ic_checklist_que_comment_no)
                }
            } else {
                holder.imgComments.setImageResource(R.drawable.ic_checklist_que_comment_no)
            }


            // Follows the same rules as the comment icon, but uses photoLocation. An N/A question
            // that has either a comment or a photo reports its weightage during the bind.
            val mPhotosText = aChecklistQuestion.answerByQuestion.photoLocation
            if (mPhotosText != null) {
                if (mPhotosText != "") {
                    holder.imgPhotos.setImageResource(R.drawable.ic_checklist_que_image_yes)

                    if (aChecklistQuestionType.questionTypeName == "N/A") {
                        setWeightAgeValue(aChecklistEntryQuesAns.checklistQuestionID!!,aChecklistQuestion.weightage!!)
                    } else {
                        mKPIWeightAgeHashMap.remove(aChecklistQuestion.checklistQuestionID!!)
                    }
                } else {
                    holder.imgPhotos.setImageResource(R.drawable.ic_checklist_que_image_no)
                }

            } else {
                holder.imgPhotos.setImageResource(R.drawable.ic_checklist_que_image_no)
            }


            // Position and question are read from headerQuestion at click time. The type name is
            // the one captured during this bind.
            holder.lytPhotos.setOnClickListener {
                mTKHelper.hideKeyboard(mContext)
                holder.lytPhotos.isFocusableInTouchMode = true
                listener.onImageUploadClick(
                    position,
                    headerQuestion[position],
                    holder.imgPhotos,
                    mIsCompleted,aChecklistQuestionType.questionTypeName!!
                )
            }


            // A new watcher is created on every bind. Only onTextChanged reports, and it sends the
            // whole current text, not the changed range. Typing "1" and then "2" reports "1" and
            // then "12".
            val aEditTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(newText: CharSequence, start: Int, before: Int, count: Int) {
                    listener.onTextChangeEditText(
                        position,
                        headerQuestion[position],
                        newText.toString(),holder.aEditText)
                }

                override fun afterTextChanged(p0: Editable) {

                }


            }
            // The watcher is kept in the field's tag so the next bind of this holder can find it
            // and remove it before restoring text. Without that step, old watchers would pile up
            // and report edits under a stale position.
            holder.aEditText.tag = aEditTextWatcher
            holder.aEditText.addTextChangedListener(aEditTextWatcher)

            // Same pattern as the single-line watcher, applied to the multiline field.
            val aMultiLineWatcher = object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(newText: CharSequence, start: Int, before: Int, count: Int) {
                    listener.onTextChangeEditText(
                        position,
                        headerQuestion[position],
                        newText.toString(),holder.aMultiLineEDT)
                }

                override fun afterTextChanged(p0: Editable) {

                }


            }
            holder.aMultiLineEDT.tag = aMultiLineWatcher
            holder.aMultiLineEDT.addTextChangedListener(aMultiLineWatcher)


            /*Listener Attach*/

            holder.aDateIconIMG.setOnClickListener {
                // The icons, not the fields, carry the date, date-time and time listeners. The
                // field and its layout go to the listener so it can write the chosen value into
                // them.
                mTKHelper.hideKeyboard(mContext)
                listener.onDateClick(position, headerQuestion[position], holder.aDateSpinnerEDT, holder.aDateSpinnerLAY)
            }

            holder.aDateTimeIconIMG.setOnClickListener {
                mTKHelper.hideKeyboard(mContext)
                listener.onDateTimeClick(
                    position,
                    headerQuestion[position],
                    holder.aDateTimeSpinnerEDT,
                    holder.aDateTimeSpinnerLAY
                )
            }

            holder.aTimeIconIMG.setOnClickListener {
                mTKHelper.hideKeyboard(mContext)
                listener.onTimeClick(position, headerQuestion[position], holder.aTimeSpinnerEDT, holder.aTimeSpinnerLAY)
            }

            // Tapping the fixed-list field itself opens the list, because bind made this field
            // non-focusable so the tap arrives as a click.
            holder.aFixedListSpinnerEDT.setOnClickListener {

                mTKHelper.hideKeyboard(mContext)
                // Re-resolves the field ID when the click happens instead of using the ID looked
                // up at bind time, so the current checklistFixedListID of the question at this
                // position is used.
                val aChecklistFixedListID = headerQuestion[position].checklistFixedListID
                val aChecklistFieldID = mDbHelperChecklist.getChecklistFieldIDListID(
                    "ChecklistFixedList",
                    aChecklistFixedListID!!
                )

                listener.onFixedListClick(
                    aChecklistFieldID,
                    position,
                    headerQuestion[position],
                    holder.aFixedListSpinnerEDT,
                    holder.aFixedListSpinnerLAY
                )
            }
            // Unlike the other pickers, this click does not hide the keyboard. The field ID is
            // resolved from the fixed list in the same way as for the fixed-list field.
            holder.aSignatureView.setOnClickListener {
                val aChecklistFixedListID = headerQuestion[position].checklistFixedListID
                val aChecklistFieldID = mDbHelperChecklist.getChecklistFieldIDListID(
                    "ChecklistFixedList",
                    aChecklistFixedListID!!
                )

                listener.onSignatureClick(
                    aChecklistFieldID, position, headerQuestion[position], holder.aSignatureView
                )

            }


            /*To Disable Controls*/
            if (mIsCompleted == "1") {
                // Locking runs after all click listeners are attached because setOnClickListener
                // makes a view clickable again. Setting isClickable false earlier would be undone
                // by those listeners.
                holder.aEditText.isEnabled = false
                holder.aMultiLineEDT.isEnabled = false
                holder.chkFlagged.isEnabled = false

                holder.aDateSpinnerEDT.isFocusable = false
                holder.aDateSpinnerEDT.setShowSoftInputOnFocus(false)
                holder.aDateSpinnerEDT.isCursorVisible = false
                holder.aDateSpinnerEDT.isEnabled = false

                holder.aDateTimeSpinnerEDT.isFocusable = false
                holder.aDateTimeSpinnerEDT.setShowSoftInputOnFocus(false)
                holder.aDateTimeSpinnerEDT.isCursorVisible = false
                holder.aDateTimeSpinnerEDT.isEnabled = false

                holder.aTimeSpinnerEDT.isFocusable = false
                holder.aTimeSpinnerEDT.setShowSoftInputOnFocus(false)
                holder.aTimeSpinnerEDT.isCursorVisible = false
                holder.aTimeSpinnerEDT.isEnabled = false

                holder.aFixedListSpinnerEDT.isFocusable = false
                holder.aFixedListSpinnerEDT.setShowSoftInputOnFocus(false)
                holder.aFixedListSpinnerEDT.isCursorVisible = false
                holder.aFixedListSpinnerEDT.isEnabled = false

                // Making the switches unclickable and unfocusable stops taps on them, but
                // isChecked can still be set from code, as setCustomFieldControlValues and the
                // new-entry branch below do.
                holder.aCheckListQueYesNoSwitch.isClickable = false
                holder.aCheckListQueYesNoSwitch.isFocusable = false

                holder.aCheckListQueFixedListYesNoSwitch.isClickable = false
                holder.aCheckListQueFixedListYesNoSwitch.isFocusable = false

                holder.aSignatureView.isClickable = false
                holder.cvSignatureLayout.isClickable = false

            }

            /*If the range values are empty save as 0*/

            if (aChecklistQuestion.rulesValues.isNullOrEmpty()) {
                // Empty or null range values become "0". loadSkipView treats "0" as meaning no
                // range, so a question without rules never reaches onYesNoClicked when its switch
                // is off.
                headerQuestion[position].rulesValues = "0"
            }
            if (aChecklistQuestion.maximumValue.isNullOrEmpty()) {
                headerQuestion[position].maximumValue = "0"
            }


            // An empty checklistEntryID marks a new entry. The Yes/No switch is forced off, which
            // overrides any state setCustomFieldControlValues restored, and the skip rules are
            // applied as for an unchecked switch with isLoad true.
            if (TKCheckListTabController.checklistEntryID.isEmpty()) {
                holder.aCheckListQueYesNoSwitch.isChecked = false
                loadSkipView(aChecklistQuestion, position, holder, false, true,aChecklistQuestionType.questionTypeName!!)
                if (aChecklistQuestion.isSkip) {
                    holder.rootLayout.visibility = View.GONE
                } else {
                    holder.rootLayout.visibility = View.VISIBLE
                }

            } else {
                // For an existing entry, the switch already shows the state
                // setCustomFieldControlValues restored from the saved Yes/No answer, and
                // loadSkipView replays the skip rules for that state with isLoad true.
                if (holder.aCheckListQueYesNoSwitch.isChecked) {
                    loadSkipView(
                        aChecklistQuestion,
                        position,
                        holder,
                        true,
                        true,
                        aChecklistQuestionType.questionTypeName!!
                    )

                } else {
                    loadSkipView(
                        aChecklistQuestion,
                        position,
                        holder,
                        false,
                        true,
                        aChecklistQuestionType.questionTypeName!!
                    )

                }

                // isSkip is read from the question captured at the start of this bind. A skipped
                // question's whole row is collapsed with GONE rather than hidden.
                if (aChecklistQuestion.isSkip) {
                    holder.rootLayout.visibility = View.GONE
                } else {
                    holder.rootLayout.visibility = View.VISIBLE
                }
            }

            // Attached only after values and skip state are restored, so it fires for later
            // changes to the switch, not for the restore itself. The three rule IDs send the
            // change through loadSkipView with isLoad false.
            holder.aCheckListQueYesNoSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
                mTKHelper.hideKeyboard(mContext)
                // skipRules is read from the question captured at bind time, while loadSkipView
                // receives headerQuestion[position] when the switch changes.
                if (aChecklistQuestion.skipRules == "92000000-0000-0000-0000-800000000101") {
                    loadSkipView(
                        headerQuestion[position],
                        position,
                        holder,
                        isChecked,
                        false,
                        aChecklistQuestionType.questionTypeName!!)

                } else if (aChecklistQuestion.skipRules == "92000000-0000-0000-0000-800000000102") {
                    loadSkipView(
                        headerQuestion[position],
                        position,
                        holder,
                        isChecked,
                        false,
                        aChecklistQuestionType.questionTypeName!!)

                } else if (aChecklistQuestion.skipRules == "92000000-0000-0000-0000-800000000103") {
                    loadSkipView(
                        headerQuestion[position],
                        position,
                        holder,
                        isChecked,
                        false,
                        aChecklistQuestionType.questionTypeName!!
                    )
                }else {
                    // When skipRules matches none of the three rule IDs, the change goes straight
                    // to the listener with isLoad false.
                    listener.onYesNoClickedNoRules(
                        position,
                        aChecklistQuestion,
                        isChecked,
                        holder.aCheckListQueYesNoSwitch, false
                    )
                }
            }

            // Reports toggle changes without applying skip rules. It was detached before values
            // were restored, so only changes after the bind reach the listener.
            holder.aCheckListQueFixedListYesNoSwitch.setOnCheckedChangeListener(
                CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
                    mTKHelper.hideKeyboard(mContext)
                    listener.onFixedListToggleClicked(
                        position,
                        headerQuestion[position],
                        isChecked,
                        holder.aCheckListQueFixedListYesNoSwitch
                    )
                })

            /*Clear Edittext caret lines*/
            editTextClearFocusChangeListener(holder.aEditText)
            editTextClearFocusChangeListener(holder.aMultiLineEDT)
            editTextClearFocusChangeListener(holder.aDateSpinnerEDT)
            editTextClearFocusChangeListener(holder.aDateTimeSpinnerEDT)
            editTextClearFocusChangeListener(holder.aTimeSpinnerEDT)
            editTextClearFocusChangeListener(holder.aFixedListSpinnerEDT)

            /*Setting Global Fonts &color*/
            mTKHelper.setImageLableFontandColor(holder.atvQuestions, mContext)
            mTKHelper.setImageLableFontandColor(holder.atvSerialNo, mContext)

            // Passing false applies the unfocused outline style to each field at bind time. The
            // focus listeners attached below switch between true and false as focus moves.
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                holder.aEditText,
                holder.aEditTextInput,
                mContext, false
            )
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                holder.aMultiLineEDT,
                holder.aMulEditTextInput,
                mContext, false
            )

            mTKHelper.setGlobalSettingforfieldtittleoutline(
                holder.aDateSpinnerEDT,
                holder.aDateSpinnerLAY,
                mContext, false
            )
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                holder.aDateTimeSpinnerEDT,
                holder.aDateTimeSpinnerLAY,
                mContext, false
            )
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                holder.aTimeSpinnerEDT,
                holder.aTimeSpinnerLAY,
                mContext, false
            )
            mTKHelper.setGlobalSettingforfieldtittleoutline(
                holder.aFixedListSpinnerEDT,
                holder.aFixedListSpinnerLAY,
                mContext, false
            )

            mTKHelper.setSwitchControlFontandColor(holder.aCheckListQueYesNoSwitch, mContext)


            /*Focusable on edittext,dropdown clicked*/
            editTextConcatFocusChangeListener(holder.aEditText, holder.aEditTextInput)
            // A view keeps one OnFocusChangeListener, so these calls set the focus handler for
            // each of the six fields, restyling its outline between focused and unfocused.
            editTextConcatFocusChangeListener(holder.aMultiLineEDT, holder.aMulEditTextInput)
            editTextConcatFocusChangeListener(holder.aDateSpinnerEDT, holder.aDateSpinnerLAY)
            editTextConcatFocusChangeListener(holder.aDateTimeSpinnerEDT, holder.aDateTimeSpinnerLAY)

            editTextConcatFocusChangeListener(holder.aTimeSpinnerEDT, holder.aTimeSpinnerLAY)
            editTextConcatFocusChangeListener(holder.aFixedListSpinnerEDT, holder.aFixedListSpinnerLAY)


        } catch (e: Exception) {
            // Errors are only printed. The row stays bound up to the step that failed, and
            // RecyclerView is not told about it.
            e.printStackTrace()
        }
    }

    /**
     * Turns a Yes/No state into a skip request. startRow and endRow start from rulesValues and
     * maximumValue. Depending on the rule ID and on isChecked, it calls onYesNoClicked, calls
     * onYesNoClickedNoRules, or does nothing. isLoad separates replaying during a bind (true) from
     * a user toggle (false).
     */
    private fun loadSkipView(
        aChecklistQuestion: ChecklistQuestion,
        position: Int,
        holder: ViewHolder,
        isChecked: Boolean,
        isLoad: Boolean,
        questionTypeName: String
    ) {
        try {

            var startRow = aChecklistQuestion.rulesValues
            var endRow = aChecklistQuestion.maximumValue
            var isReloadSet: Boolean
            // For the first two rule IDs the start row stays rulesValues and isReloadSet is false.
            // Any other value, including the third ID, empty or "0", uses maximumValue as the
            // start row and sets isReloadSet to true.
            if (aChecklistQuestion.skipRules == "92000000-0000-0000-0000-800000000101"
                || aChecklistQuestion.skipRules == "92000000-0000-0000-0000-800000000102") {
                isReloadSet = false
            } else {
                startRow = endRow
                isReloadSet = true
            }
            // Switch on: example with rule ID ending 101, rowNo "4", rulesValues "7" and
            // maximumValue "9". The call is onYesNoClicked(…, "4", "7", isBefore=true, isLoad,
            // isReloadSet=false, previousEnd "9"). With rule ID ending 102, isBefore is false.
            if (isChecked) {
                // Nothing is sent when skipRules is null, empty or "0". When the switch is on, a
                // question with no rule produces no callback at all.
                if (!(aChecklistQuestion.skipRules.isNullOrEmpty()) && aChecklistQuestion.skipRules != "0") {
                    val isBefore = aChecklistQuestion.skipRules != "92000000-0000-0000-0000-800000000102"
                    var previousEnd = ""
                    previousEnd = when {
                        // maximumValue becomes previousEnd, or "" when it is null. The !! on
                        // rulesValues below throws if it is null, and the catch then drops the
                        // call.
                        aChecklistQuestion.maximumValue != null -> aChecklistQuestion.maximumValue
                        else -> ""
                    }
                    listener.onYesNoClicked(
                        position,
                        aChecklistQuestion,
                        isChecked,
                        holder.aCheckListQueYesNoSwitch,
                        headerQuestion[position].rowNo!!,
                        aChecklistQuestion.rulesValues!!,
                        isBefore, isLoad, isReloadSet, previousEnd
                    )
                }


            } else {
                // Switch off: example with rule ID ending 103, rulesValues "7" and maximumValue
                // "9". startRow is "9", isBefore is true, isReloadSet is true and previousEnd is
                // "7". With rule ID ending 101, startRow is "7" and isBefore is false.
                if (!startRow.isNullOrEmpty() && startRow != "0") {
                    var isBefore = false
                    // Only the rule ID ending 101 sends isBefore false when the switch is off.
                    // Every other rule value, including empty, sends true.
                    if (aChecklistQuestion.skipRules == "92000000-0000-0000-0000-800000000101") {
                        isBefore = false
                    } else {
                        isBefore = true
                    }
                    var previousEnd = ""
                    previousEnd = when {
                        aChecklistQuestion.rulesValues != null -> aChecklistQuestion.rulesValues
                        else -> ""
                    }
                    listener.onYesNoClicked(
                        position,
                        aChecklistQuestion,
                        isChecked,
                        holder.aCheckListQueYesNoSwitch,
                        headerQuestion[position].rowNo!!,
                        startRow,
                        isBefore,
                        isLoad,
                        isReloadSet,
                        previousEnd
                    )
                } else {
                    // With no usable start row, only Yes/No questions in a new entry are reported,
                    // and always with isLoad true whatever was passed in. For an existing entry
                    // nothing is called.
                    if (questionTypeName == "Yes/No") {
                        if (TKCheckListTabController.checklistEntryID.isEmpty()) {
                            listener.onYesNoClickedNoRules(
                                position,
                                aChecklistQuestion,
                                isChecked,
                                holder.aCheckListQueYesNoSwitch, true
                            )
                        }
                    }

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows the one control that matches aTypeName and hides all the others, because the holder
     * may still show the control of the question it last displayed. The signature card and the
     * fixed-list toggle are hidden up front so that only the types that need them turn them back
     * on.
     */
    private fun setCustomFieldControlVisibility(
        holder: ViewHolder,
        aTypeName: String,
        aChecklistQuestionID: String,
        aIsToggleSwitch: String,
        position: Int,questionTypeName: String) {
        try {

            holder.cvSignatureLayout.visibility = View.GONE
            holder.aCheckListQueFixedListYesNoSwitch.visibility = View.GONE
            // Type names are matched as exact strings. A name not listed here takes the empty else
            // branch, which leaves the visibility from the holder's previous question unchanged.
            when (aTypeName) {
                "Single Line", "Decimal", "Integer", "Big Integer", "Small Integer", "Tiny Integer" -> {
                    holder.aEditText.visibility = View.VISIBLE
                    holder.aEditTextInput.visibility = View.VISIBLE
                    holder.aMultiLineEDT.visibility = View.GONE
                    holder.aMulEditTextInput.visibility = View.GONE

                    holder.aDateSpinnerEDT.visibility = View.GONE
                    holder.aDateSpinnerLAY.visibility = View.GONE
                    holder.aDateLAY.visibility = View.GONE

                    holder.aDateTimeSpinnerEDT.visibility = View.GONE
                    holder.aDateTimeSpinnerLAY.visibility = View.GONE
                    holder.aDateTimeLAY.visibility = View.GONE

                    holder.aTimeSpinnerEDT.visibility = View.GONE
                    holder.aTimeSpinnerLAY.visibility = View.GONE
                    holder.aTimeLAY.visibility = View.GONE

                    holder.aFixedListSpinnerEDT.visibility = View.GONE
                    holder.aFixedListSpinnerLAY.visibility = View.GONE

                    holder.aCheckListQueYesNoSwitch.visibility = View.GONE
                    // All six text and number types share aEditText. Only the input type and the
                    // caps filter differ.
                    if (aTypeName == "Single Line") {
                        holder.aEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                        try {
                            val rules = mDbHelperChecklist.getChecklistQuestionRulesID(
                                "ChecklistQuesRules",
                                aChecklistQuestionID
                            )
                            // When this question's rule ID equals this one value, the filter array
                            // is replaced by a single AllCaps filter. Otherwise only AllCaps
                            // filters are removed and any other filters are kept. A rule lookup
                            // that throws is printed and leaves the filters as they were.
                            if (rules == "92000000-0000-0000-0000-800000000110") {
                                holder.aEditText.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
                            } else {
                                holder.aEditText.filters = holder.aEditText.filters.filterNot { it is InputFilter.AllCaps }.toTypedArray()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }else{
                        // Decimal allows a decimal point, Tiny Integer takes unsigned whole
                        // numbers, and Integer, Big Integer and Small Integer take signed whole
                        // numbers.
                        when (aTypeName) {
                            "Decimal" -> {
                                holder.aEditText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            }
                            "Tiny Integer" -> {
                                holder.aEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                            }
                            else -> {
                                holder.aEditText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER)
                            }
                        }
                    }


                }
                "Multiline" -> {
                    // Same caps rule as Single Line, applied to the multiline field, which also
                    // allows several lines and capitalises sentences.
                    holder.aEditText.visibility = View.GONE
                    holder.aEditTextInput.visibility = View.GONE
                    holder.aMultiLineEDT.visibility = View.VISIBLE
                    holder.aMulEditTextInput.visibility = View.VISIBLE
                    holder.aMultiLineEDT.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    holder.aDateSpinnerEDT.visibility = View.GONE
                    holder.aDateSpinnerLAY.visibility = View.GONE
                    holder.aDateLAY.visibility = View.GONE

                    holder.aDateTimeSpinnerEDT.visibility = View.GONE
                    holder.aDateTimeSpinnerLAY.visibility = View.GONE
                    holder.aDateTimeLAY.visibility = View.GONE

                    holder.aTimeSpinnerEDT.visibility = View.GONE
                    holder.aTimeSpinnerLAY.visibility = View.GONE
                    holder.aTimeLAY.visibility = View.GONE

                    holder.aFixedListSpinnerEDT.visibility = View.GONE
                    holder.aFixedListSpinnerLAY.visibility = View.GONE

                    holder.aCheckListQueYesNoSwitch.visibility = View.GONE
                    try {
                        val rules = mDbHelperChecklist.getChecklistQuestionRulesID(
                            "ChecklistQuesRules",
                            aChecklistQuestionID
                        )
                        if (rules == "92000000-0000-0000-0000-800000000110") {
                            holder.aMultiLineEDT.setFilters(arrayOf<InputFilter>(InputFilter.AllCaps()))
                        } else {
                            holder.aMultiLineEDT.filters = holder.aMultiLineEDT.filters.filterNot { it is InputFilter.AllCaps }.toTypedArray()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "Signature" ->{
                    Log.d(TAG, "setCustomFieldControlVisibility: Signature")
                    // Pins the photo, comment and flag controls to the top of their row, so they
                    // line up with the top edge of the taller signature card instead of its
                    // centre.
                    var layoutParamsThumbsUp = holder.imgPhotos.getLayoutParams() as LinearLayout.LayoutParams
                    layoutParamsThumbsUp.gravity = Gravity.TOP
                    holder.imgPhotos.setLayoutParams(layoutParamsThumbsUp)
                    layoutParamsThumbsUp = holder.imgComments.getLayoutParams() as LinearLayout.LayoutParams
                    layoutParamsThumbsUp.gravity = Gravity.TOP
                    holder.imgComments.setLayoutParams(layoutParamsThumbsUp)
                    layoutParamsThumbsUp = holder.chkFlagged.getLayoutParams() as LinearLayout.LayoutParams
                    layoutParamsThumbsUp.gravity = Gravity.TOP
                    holder.chkFlagged.setLayoutParams(layoutParamsThumbsUp)
                    // The signature image shows inside the card. Its click reaches
                    // onSignatureClick through the listener attached in onBindViewHolder.
                    holder.cvSignatureLayout.visibility = View.VISIBLE
                    holder.aSignatureView.visibility = View.VISIBLE
                    holder.aEditText.visibility = View.GONE
                    holder.aEditTextInput.visibility = View.GONE
                    holder.aMultiLineEDT.visibility = View.GONE
                    holder.aMulEditTextInput.visibility = View.GONE
                    holder.aDateSpinnerEDT.visibility = View.GONE
                    holder.aDateSpinnerLAY.visibility = View.GONE
                    holder.aDateLAY.visibility = View.GONE

                    holder.aDateTimeSpinnerEDT.visibility = View.GONE
                    holder.aDateTimeSpinnerLAY.visibility = View.GONE
                    holder.aDateTimeLAY.visibility = View.GONE

                    holder.aTimeSpinnerEDT.visibility = View.GONE
                    holder.aTimeSpinnerLAY.visibility = View.GONE
                    holder.aTimeLAY.visibility = View.GONE
                    holder.aCheckListQueYesNoSwitch.visibility = View.GONE
                    holder.aFixedListSpinnerEDT.visibility = View.GONE
                    holder.aFixedListSpinnerLAY.visibility = View.GONE
                    holder.aCheckListQueFixedListYesNoSwitch.visibility = View.GONE
                }
                "Yes/No" -> {
                    holder.aEditText.visibility = View.GONE
                    holder.aEditTextInput.visibility = View.GONE
                    holder.aMultiLineEDT.visibility = View.GONE
                    holder.aMulEditTextInput.visibility = View.GONE
                    holder.aDateSpinnerEDT.visibility = View.GONE
                    holder.aDateSpinnerLAY.visibility = View.GONE
                    holder.aDateLAY.visibility = View.GONE

                    holder.aDateTimeSpinnerEDT.visibility = View.GONE
                    holder.aDateTimeSpinnerLAY.visibility = View.GONE
                    holder.aDateTimeLAY.visibility = View.GONE

                    holder.aTimeSpinnerEDT.visibility = View.GONE
                    holder.aTimeSpinnerLAY.visibility = View.GONE
                    holder.aTimeLAY.visibility = View.GONE
                    holder.aCheckListQueYesNoSwitch.visibility = View.VISIBLE
                    holder.aFixedListSpinnerEDT.visibility = View.GONE
                    holder.aFixedListSpinnerLAY.visibility = View.GONE
                    // Replaces the default comment click set earlier in the bind. The action moves
                    // focus to rootLayout2 and passes questionTypeName to the listener.
                    holder.lytComments.setOnClickListener{
                        holder.rootLayout2.requestFocus()
                        listener.questionCommentClicked(
                            position,
                            headerQuestion[position],
                            holder.imgComments, mIsCompleted, questionTypeName
                        )
                    }

                }
                "Fixed List", "Low/Good/High" -> {
                    // A fixed list with the toggle switch flag "1" is answered with the on/off
                    // switch. Any other flag shows the list field, which opens a picker.
                    if (aIsToggleSwitch == "1") {
                        holder.aFixedListSpinnerEDT.visibility = View.GONE
                        holder.aFixedListSpinnerLAY.visibility = View.GONE
                        holder.aCheckListQueFixedListYesNoSwitch.visibility = View.VISIBLE
                        holder.lytComments.setOnClickListener{
                            holder.rootLayout2.requestFocus()
                            listener.questionCommentClicked(
                                position,
                                headerQuestion[position],
                                holder.imgComments, mIsCompleted, questionTypeName
                            )
                        }
                    } else {
                        holder.aFixedListSpinnerEDT.visibility = View.VISIBLE
                        holder.aFixedListSpinnerLAY.visibility = View.VISIBLE
                        holder.aCheckListQueFixedListYesNoSwitch.visibility = View.GONE
                        holder.lytComments.setOnClickListener{
                            // Before focus moves to rootLayout2, the field gets the comment-mode
                            // focus handler, so the focus change caused by the comment click does
                            // not also open the list picker.
                            setEditTextFocusListener(holder.aFixedListSpinnerEDT, true)
                            holder.rootLayout2.requestFocus()
                            listener.questionCommentClicked(
                                position,
                                headerQuestion[position],
                                holder.imgComments, mIsCompleted, questionTypeName
                            )
                        }

                        // In this mode, gaining focus performs a click on the field, which opens
                        // the same list as tapping it.
                        setEditTextFocusListener(holder.aFixedListSpinnerEDT)
                    }
                    holder.aEditText.visibility = View.GONE
                    holder.aEditTextInput.visibility = View.GONE
                    holder.aMultiLineEDT.visibility = View.GONE
                    holder.aMulEditTextInput.visibility = View.GONE
                    holder.aDateSpinnerEDT.visibility = View.GONE
                    holder.aDateSpinnerLAY.visibility = View.GONE
                    holder.aDateLAY.visibility = View.GONE

                    holder.aDateTimeSpinnerEDT.visibility = View.GONE
                    holder.aDateTimeSpinnerLAY.visibility = View.GONE
                    holder.aDateTimeLAY.visibility = View.GONE

                    holder.aTimeSpinnerEDT.visibility = View.GONE
                    holder.aTimeSpinnerLAY.visibility = View.GONE
                    holder.aTimeLAY.visibility = View.GONE
                    holder.aCheckListQueYesNoSwitch.visibility = View.GONE
                }
                "Date" -> {
                    holder.aEditText.visibility = View.GONE
                    holder.aEditTextInput.visibility = View.GONE
                    holder.aMultiLineEDT.visibility = View.GONE
                    holder.aMulEditTextInput.visibility = View.GONE
                    // Shows the date field, its layout and the icon container. The icon is set to
                    // the date drawable and the field is given a maximum length of 10.
                    holder.aDateSpinnerEDT.visibility = View.VISIBLE
                    holder.aDateSpinnerLAY.visibility = View.VISIBLE
                    holder.aDateLAY.visibility = View.VISIBLE
                    setEditTextFocusListener(holder.aDateSpinnerEDT)

                    holder.aDateTimeSpinnerEDT.visibility = View.GONE
                    holder.aDateTimeSpinnerLAY.visibility = View.GONE
                    holder.aDateTimeLAY.visibility = View.GONE

                    holder.aTimeSpinnerEDT.visibility = View.GONE
                    holder.aTimeSpinnerLAY.visibility = View.GONE
                    holder.aTimeLAY.visibility = View.GONE
                    holder.aCheckListQueYesNoSwitch.visibility = View.GONE
                    holder.aFixedListSpinnerEDT.visibility = View.GONE
                    holder.aFixedListSpinnerLAY.visibility = View.GONE

                        mTKHelper.setEditTextMaxLength(holder.aDateSpinnerEDT, 10)
                    holder.aDateIconIMG.setImageResource(R.drawable.ic_date_icon)

                }
                "Time" -> {
                    holder.aEditText.visibility = View.GONE
                    holder.aEditTextInput.visibility = View.GONE
                    holder.aMultiLineEDT.visibility = View.GONE
                    holder.aMulEditTextInput.visibility = View.GONE
                    holder.aDateSpinnerEDT.visibility = View.GONE

                    holder.aDateSpinnerLAY.visibility = View.GONE
                    holder.aDateLAY.visibility = View.GONE
                    holder.aDateTimeSpinnerEDT.visibility = View.GONE
                    holder.aDateTimeSpinnerLAY.visibility = View.GONE
                    holder.aDateTimeLAY.visibility = View.GONE
                    holder.aTimeSpinnerEDT.visibility = View.VISIBLE
                    holder.aTimeSpinnerLAY.visibility = View.VISIBLE
                    setEditTextFocusListener(holder.aTimeSpinnerEDT)
                    holder.aTimeLAY.visibility = View.VISIBLE
                    holder.aFixedListSpinnerEDT.visibility = View.GONE
                    holder.aFixedListSpinnerLAY.visibility = View.GONE

                    holder.aCheckListQueYesNoSwitch.visibility = View.GONE
                        // The time field gets a maximum length of 5, set through
                        // TKHelper.setEditTextMaxLength.
                        mTKHelper.setEditTextMaxLength(holder.aTimeSpinnerEDT, 5)
                    holder.aTimeIconIMG.setImageResource(R.drawable.ic_time_icon)

                }
                "DateTime" -> {
                    holder.aEditText.visibility = View.GONE
                    holder.aEditTextInput.visibility = View.GONE
                    holder.aMultiLineEDT.visibility = View.GONE
                    holder.aMulEditTextInput.visibility = View.GONE
                    holder.aDateSpinnerEDT.visibility = View.GONE
                    holder.aDateSpinnerLAY.visibility = View.GONE
                    holder.aDateLAY.visibility = View.GONE
                    holder.aDateTimeSpinnerEDT.visibility = View.VISIBLE
                    holder.aDateTimeSpinnerLAY.visibility = View.VISIBLE
                    setEditTextFocusListener(holder.aDateTimeSpinnerEDT)
                    holder.aDateTimeLAY.visibility = View.VISIBLE
                    holder.aTimeSpinnerEDT.visibility = View.GONE
                    holder.aTimeSpinnerLAY.visibility = View.GONE
                    holder.aTimeLAY.visibility = View.GONE
                    holder.aFixedListSpinnerEDT.visibility = View.GONE
                    holder.aFixedListSpinnerLAY.visibility = View.GONE
                    holder.aCheckListQueYesNoSwitch.visibility = View.GONE

                        // The date-time field gets a maximum length of 16.
                        mTKHelper.setEditTextMaxLength(holder.aDateTimeSpinnerEDT, 16)

                    holder.aDateTimeIconIMG.setImageResource(R.drawable.ic_date_time_icon)
                }
                "N/A" -> {
                    // N/A has no input control, so only the question, serial number and the
                    // comment, photo and flag actions stay visible.
                    holder.aEditText.visibility = View.GONE
                    holder.aEditTextInput.visibility = View.GONE
                    holder.aMultiLineEDT.visibility = View.GONE
                    holder.aMulEditTextInput.visibility = View.GONE
                    holder.aDateSpinnerEDT.visibility = View.GONE
                    holder.aDateSpinnerLAY.visibility = View.GONE
                    holder.aDateLAY.visibility = View.GONE
                    holder.aDateTimeSpinnerEDT.visibility = View.GONE
                    holder.aDateTimeSpinnerLAY.visibility = View.GONE
                    holder.aDateTimeLAY.visibility = View.GONE
                    holder.aTimeSpinnerEDT.visibility = View.GONE
                    holder.aTimeSpinnerLAY.visibility = View.GONE
                    holder.aTimeLAY.visibility = View.GONE
                    holder.aFixedListSpinnerEDT.visibility = View.GONE
                    holder.aFixedListSpinnerLAY.visibility = View.GONE
                    holder.aCheckListQueYesNoSwitch.visibility = View.GONE
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Copies the question's skip rule from ChecklistQuesRules into the row so that loadSkipView
     * can use it later in the same bind. An empty or unrecognised rule ID leaves the row
     * unchanged. The three branches differ only in the skipRules value they write, which always
     * equals mRulesID.
     */
    private fun setYesNoSkipValues(aPosition: Int, aChecklistQuestionID: String, aSwitchONValue: Boolean) {
        try {
            val mRulesID =
                mDbHelperChecklist.getChecklistQuestionRulesID(
                    "ChecklistQuesRules",
                    aChecklistQuestionID
                )
            val aChecklistQuesRules =
                mDbHelperChecklist.getChecklistQuestionRules(
                    "ChecklistQuesRules",
                    aChecklistQuestionID
                )
            // Both rule values pass through TKHelper.doubleConverTOString before they are stored.
            // The stored strings are then compared with "0" and passed on as row values by
            // loadSkipView.
            if (!(mRulesID.isEmpty())) {
                when (mRulesID) {
                    "92000000-0000-0000-0000-800000000101" -> {
                        headerQuestion[aPosition].switchOn = aSwitchONValue
                        headerQuestion[aPosition].rulesValues =
                            mTKHelper.doubleConverTOString(aChecklistQuesRules.rulesValues.toString())
                        headerQuestion[aPosition].maximumValue =
                            mTKHelper.doubleConverTOString(aChecklistQuesRules.maximumValue.toString())
                        headerQuestion[aPosition].skipRules = "92000000-0000-0000-0000-800000000101"
                    }
                    "92000000-0000-0000-0000-800000000102" -> {
                        headerQuestion[aPosition].switchOn = aSwitchONValue
                        headerQuestion[aPosition].rulesValues =
                            mTKHelper.doubleConverTOString(aChecklistQuesRules.rulesValues.toString())
                        headerQuestion[aPosition].maximumValue =
                            mTKHelper.doubleConverTOString(aChecklistQuesRules.maximumValue.toString())
                        headerQuestion[aPosition].skipRules = "92000000-0000-0000-0000-800000000102"
                    }
                    "92000000-0000-0000-0000-800000000103" -> {
                        headerQuestion[aPosition].switchOn = aSwitchONValue
                        headerQuestion[aPosition].rulesValues =
                            mTKHelper.doubleConverTOString(aChecklistQuesRules.rulesValues.toString())
                        headerQuestion[aPosition].maximumValue =
                            mTKHelper.doubleConverTOString(aChecklistQuesRules.maximumValue.toString())
                        headerQuestion[aPosition].skipRules = "92000000-0000-0000-0000-800000000103"
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Set Question Value
    private fun setCustomFieldControlValues(
        aPosition: Int,
        holder: ViewHolder,
        aTypeName: String,
        aChecklistEntryQuesAns: ChecklistEntryQuesAns,aIsMultiSelect :String,aIsToggleSwitch:String, isSkip :Boolean){
        // Restores one saved answer into the control chosen by setCustomFieldControlVisibility and
        // reports its weightage through setWeightAgeValue. Empty answers clear the control so that
        // the previous question's value does not stay visible. Every text, date and list type
        // checks isSkip before reporting weightage.
        try {

            when (aTypeName) {
                "Single Line",
                "Decimal",
                "Integer",
                "Big Integer",
                "Small Integer",
                "Tiny Integer"-> {
                    // For text and number types the weight reported is the question's own
                    // weightage, not a value from a list. The !! on weightage throws when it is
                    // null, which stops the restore.
                    if (!((aChecklistEntryQuesAns.answerText).isNullOrEmpty())) {
                        holder.aEditText.setText(aChecklistEntryQuesAns.answerText)
                        if(!isSkip){
                            setWeightAgeValue(aChecklistEntryQuesAns.checklistQuestionID!!,  headerQuestion[aPosition].weightage!!)
                        }

                    } else {
                        // Clearing matters because the holder may still show another question's
                        // text. The TextWatcher is detached at this point, so clearing does not
                        // report an edit.
                        holder.aEditText.setText("")
                    }
                }
                "Multiline" -> {

                    if (!(aChecklistEntryQuesAns.answerText).isNullOrEmpty()) {
                        holder.aMultiLineEDT.setText(aChecklistEntryQuesAns.answerText)
                        if(!isSkip){
                            setWeightAgeValue(aChecklistEntryQuesAns.checklistQuestionID!!,  headerQuestion[aPosition].weightage!!)
                        }
                    } else {
                        holder.aMultiLineEDT.setText("")
                    }
                }
                "Signature" ->{
                    Log.d(TAG, "setCustomFieldControlValues: Signature")
                    // Reports weightage as soon as a signature URL exists. A value starting with
                    // "http" goes through the local cache check, and any other value is loaded as
                    // a file path.
                    val aignURL =  aChecklistEntryQuesAns.signURL
                    if (!((aignURL).isNullOrEmpty())) {
                        setWeightAgeValue(aChecklistEntryQuesAns.checklistQuestionID!!,  headerQuestion[aPosition].weightage!!)
                        if(aignURL.startsWith("http")){
                            // Takes the text after the last '/' as the file name. For a URL whose
                            // last segment is sig_12.png, the cached file sought is sig_12.png in
                            // Checklist/<module internalName> under the external directory
                            // returned by TKHelper.
                            val sigName = aignURL.substring(aignURL.lastIndexOf('/') + 1)
                            val filePath = mTKHelper.getExternalPathDirectory(mContext)
                            val dirChecklist = "Checklist" + "/" + mModule.internalName
                            val checkPath = File(filePath,dirChecklist)
                            // Creates the cache folder if it is missing, so the existence check
                            // below runs against a real directory.
                            if (!checkPath.exists()) {
                                checkPath.mkdirs()
                            }
                            // A cached copy is loaded from disk and takes priority. Otherwise
                            // Glide loads the URL itself. Both paths use the same placeholder and
                            // error drawables.
                            if(mTKHelper.fileExists(checkPath,sigName)){
                                Glide
                                    .with(mContext)
                                    .load(File("$checkPath/$sigName"))
                                    .fitCenter()
                                    .placeholder(R.drawable.ic_signature_placeholder)
                                    .error(R.drawable.ic_signature_not_found)
                                    .fallback(R.drawable.ic_signature_placeholder)
                                    .into(holder.aSignatureView)
                            }else{
                                Glide
                                    .with(mContext)
                                    .load(aignURL)
                                    .fitCenter()
                                    .placeholder(R.drawable.ic_signature_placeholder)
                                    .error(R.drawable.ic_signature_not_found)
                                    .fallback(R.drawable.ic_signature_placeholder)
                                    .into(holder.aSignatureView)
                            }
                        }else{
                            Glide
                                .with(mContext)
                                .load(File(aignURL))
                                .fitCenter()
                                .placeholder(R.drawable.ic_signature_placeholder)
                                .error(R.drawable.ic_signature_not_found)
                                .fallback(R.drawable.ic_signature_placeholder)
                                .into(holder.aSignatureView)
                        }

                    } else {
                        // With no signature, the question's entry leaves mKPIWeightAgeHashMap. The
                        // image view is not reset here.
                        mKPIWeightAgeHashMap.remove(aChecklistEntryQuesAns.checklistQuestionID!!)
                    }
                }
                "Date" -> {

                    if (!(aChecklistEntryQuesAns.answerText).isNullOrEmpty()) {
                        // The hint is cleared before the saved value is shown. An empty answer
                        // clears only the text, not the hint.
                        holder.aDateSpinnerLAY.hint = ""
                        holder.aDateSpinnerEDT.setText(aChecklistEntryQuesAns.answerText)
                        if(!isSkip){
                            setWeightAgeValue(aChecklistEntryQuesAns.checklistQuestionID!!,  headerQuestion[aPosition].weightage!!)
                        }
                    } else {
                        holder.aDateSpinnerEDT.setText("")
                    }
                }
                "Time" -> {

                    if (!(aChecklistEntryQuesAns.answerText).isNullOrEmpty()) {
                        holder.aTimeSpinnerLAY.hint = ""
                        holder.aTimeSpinnerEDT.setText(aChecklistEntryQuesAns.answerText)
                        if(!isSkip){
                            setWeightAgeValue(aChecklistEntryQuesAns.checklistQuestionID!!,  headerQuestion[aPosition].weightage!!)
                        }
                    } else {
                        holder.aTimeSpinnerEDT.setText("")
                    }
                }
                "DateTime" -> {

                    if (!(aChecklistEntryQuesAns.answerText).isNullOrEmpty()) {
                        holder.aDateTimeSpinnerLAY.hint = ""
                        holder.aDateTimeSpinnerEDT.setText(aChecklistEntryQuesAns.answerText)
                        if(!isSkip){
                            setWeightAgeValue(aChecklistEntryQuesAns.checklistQuestionID!!,  headerQuestion[aPosition].weightage!!)
                        }
                    } else {
                        holder.aDateTimeSpinnerEDT.setText("")
                    }
                }
                "Yes/No" -> if (!(aChecklistEntryQuesAns.answerText).isNullOrEmpty()) {
                    // Only these two list value IDs move the switch, to on and off respectively.
                    // Any other non-empty answer leaves the switch as it was but still reports a
                    // weightage.
                    if (aChecklistEntryQuesAns.answerText == "20000000-0000-0000-0000-100000000001") {
                        holder.aCheckListQueYesNoSwitch.isChecked = true
                        // Loads the question's skip rule into the row while the switch listener is
                        // detached, so loadSkipView can replay the rule later in the bind without
                        // a user toggle.
                        setYesNoSkipValues(aPosition, aChecklistEntryQuesAns.checklistQuestionID!!, true)
                    } else if (aChecklistEntryQuesAns.answerText == "20000000-0000-0000-0000-100000000002") {
                        holder.aCheckListQueYesNoSwitch.isChecked = false
                        setYesNoSkipValues(aPosition, aChecklistEntryQuesAns.checklistQuestionID!!, false)
                    }
                    // The weight is looked up in ListValue by the chosen value's ID, so choosing
                    // on or off can report different weights for the same question.
                    if(!isSkip){
                        setWeightAgeValue(  aChecklistEntryQuesAns.checklistQuestionID!!,  mDbHelperChecklist.getWeightAgeValueListValueID(
                            "ListValue", aChecklistEntryQuesAns.answerText!!))
                    }

                } else {
                    // With no saved answer, the list ID is found from the question. The switch
                    // shows off, and the weight is looked up for that list as a whole instead of
                    // for a chosen value.
                    val aListID = mDbHelperChecklist.getListIDFromChecklistQueID(
                        headerQuestion[aPosition].checklistQuestionID
                    )
                    holder.aCheckListQueYesNoSwitch.isChecked = false

                    if(!isSkip){
                        setWeightAgeValue(   aChecklistEntryQuesAns.checklistQuestionID!!,  mDbHelperChecklist.getWeightAgeValueListID(
                            "ListValue", aListID))
                    }
                    setYesNoSkipValues(aPosition, aChecklistEntryQuesAns.checklistQuestionID!!, false)
                }
                "Fixed List", "Low/Good/High" ->{
                    if (aIsToggleSwitch == "1") {
                        if (!(aChecklistEntryQuesAns.answerText).isNullOrEmpty()) {
                            // The switch shows on when the saved value's isDefault is "0" and off
                            // when it is "1". Any other isDefault leaves the switch unchanged.
                            val isDefault = mDbHelperChecklist.getIsDefaultListValueID(
                                "ListValue",
                                aChecklistEntryQuesAns.answerText!!
                            )
                            if (isDefault == "0") {
                                holder.aCheckListQueFixedListYesNoSwitch.isChecked = true
                            } else if (isDefault == "1") {
                                holder.aCheckListQueFixedListYesNoSwitch.isChecked = false
                            }

                            if(!isSkip){
                                setWeightAgeValue( aChecklistEntryQuesAns.checklistQuestionID!!,  mDbHelperChecklist.getWeightAgeValueListValueID(
                                    "ListValue", aChecklistEntryQuesAns.answerText!!))
                            }

                        } else {
                            // No saved answer: the toggle shows off and the weight comes from the
                            // question's list, as for an unanswered Yes/No.
                            val aListID = mDbHelperChecklist.getListIDFromChecklistQueID(
                                headerQuestion[aPosition].checklistQuestionID
                            )
                            holder.aCheckListQueFixedListYesNoSwitch.isChecked = false
                            if(!isSkip){
                                setWeightAgeValue( aChecklistEntryQuesAns.checklistQuestionID!!,  mDbHelperChecklist.getWeightAgeValueListID(
                                    "ListValue", aListID))}
                        }
                    } else {
                        if (aIsMultiSelect == "0") {
                            if (!(aChecklistEntryQuesAns.answerText).isNullOrEmpty()) {
                                // Shows the display text of the saved value. An empty lookup
                                // result leaves the field and its hint as they were.
                                val aFixedListValue = mDbHelper.getListValueFromID(
                                    "ListValue",
                                    aChecklistEntryQuesAns.answerText!!)
                                if (aFixedListValue.isNotEmpty()) {
                                    holder.aFixedListSpinnerLAY.hint = ""
                                    holder.aFixedListSpinnerEDT.setText(aFixedListValue)
                                }

                                if(!isSkip){
                                    setWeightAgeValue(  aChecklistEntryQuesAns.checklistQuestionID!!,  mDbHelperChecklist.getWeightAgeValueListValueID(
                                        "ListValue", aChecklistEntryQuesAns.answerText!!))
                                }
                            } else {
                                // Runs before the weight lookup below. It can write the default
                                // value's ID into answerText on this same object, and the lookup
                                // then uses that ID.
                                setDefaultFixedListValue(aPosition, holder.aFixedListSpinnerEDT)
                                if(!isSkip){
                                    setWeightAgeValue( aChecklistEntryQuesAns.checklistQuestionID!!,  mDbHelperChecklist.getWeightAgeValueListValueID(
                                        "ListValue", aChecklistEntryQuesAns.answerText!!))
                                }
                            }
                        } else if (aChecklistEntryQuesAns.answerText.equals("MultiSelect") || aIsMultiSelect =="1") {

                            // Merges the comma-separated IDs already in answerText with the IDs
                            // stored in ChecklistEntryQuesMultiple for this entry question. The
                            // HashSet drops duplicates, so order follows the set, not the input.
                            var aAnswersString = ""
                            // The !! throws when checklistEntryQuesID is null. The catch then
                            // stops the restore before anything is shown.
                            val aAnswerValues = mDbHelperChecklist.getChecklistMultiselectListValueFromID(
                                "ChecklistEntryQuesMultiple",
                                aChecklistEntryQuesAns.checklistEntryQuesID!!)
                            val aWeightAgeValueList =ArrayList<String>()
                            val mMultiSelectBuilder = StringBuilder()
                            var aList = ArrayList<String>()
                            //Already Available Values set
                            val mAnswerValuesLinks = HashSet<String>()
                            if(!(aChecklistEntryQuesAns.answerText!!).isEmpty()){
                                aList = mTKHelper.stringToArray(aChecklistEntryQuesAns.answerText!!, ",")
                            }
                            // Example: answerText "A,B" and stored ["B","C"] produce the set {A,
                            // B, C}, which yields three names and three weights.
                            mAnswerValuesLinks.addAll(aList)
                            //Get Checked List
                            mAnswerValuesLinks.addAll(aAnswerValues)

                            //Multiselect string added
                            val dataList: ArrayList<String> = ArrayList<String>(mAnswerValuesLinks)
                            // Each ID contributes its display name and its weightage. Weights of
                            // 2, 3 and 5 would be passed on as their sum, computed by
                            // TKHelper.sumOFStringarray.
                            for (i in dataList.indices) {
                                val listValues = dataList[i]
                                val mLinksName = mDbHelper.getListValueFromIDMulti("ListValue", listValues)
                                //Sum of all weightage
                                aWeightAgeValueList.add(mDbHelperChecklist.getWeightAgeValueListValueID("ListValue", listValues))
                                mMultiSelectBuilder.append(mLinksName).append(",")
                                // Rebuilt on each pass from the builder with the trailing comma
                                // removed, so after the last ID it reads "NameA,NameB,NameC".
                                aAnswersString = mTKHelper.removeLastChar(mMultiSelectBuilder.toString())

                            }

                            if (aAnswersString.isNotEmpty()) {
                                holder.aFixedListSpinnerLAY.hint = ""
                                holder.aFixedListSpinnerEDT.setText(aAnswersString)
                                val aAnswerTextValue = mTKHelper.arrayToString(dataList, ",")
                                if(aWeightAgeValueList.size > 0) {
                                    if(!isSkip){
                                        val weightageSum =  mTKHelper.sumOFStringarray(aWeightAgeValueList)
                                        // The question's previous map entry is removed before the
                                        // summed weight is reported.
                                        mKPIWeightAgeHashMap.remove(aChecklistEntryQuesAns.checklistQuestionID!!)
                                        setWeightAgeValue(   aChecklistEntryQuesAns.checklistQuestionID!!,weightageSum.toString())
                                    }

                                }
                                // Writes the merged ID set back into the row's answer, joined with
                                // commas, so the model now holds every selected ID from both
                                // sources.
                                aChecklistEntryQuesAns.answerText = aAnswerTextValue

                            } else {
                                // No IDs from either source: shows the list's default value and
                                // reports the weight of whatever answerText that step leaves
                                // behind.
                                setDefaultFixedListValue(aPosition, holder.aFixedListSpinnerEDT)
                                if(!isSkip){
                                    setWeightAgeValue(  aChecklistEntryQuesAns.checklistQuestionID!!,  mDbHelperChecklist.getWeightAgeValueListValueID(
                                        "ListValue", aChecklistEntryQuesAns.answerText!!))
                                }
                            }
                        }
                    }

                }
                else -> {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Shows the first ListValue of the question's list whose isDefault is "1", and stops there.
     * Entries checked before it clear the field, and an empty list leaves the field untouched. The
     * chosen ID is written to the row's answerByQuestion.
     */
    private fun setDefaultFixedListValue(aPosition: Int, aFixedListSpinnerEDT: TextInputEditText) {
        try {
            val aChecklistFixedListID = headerQuestion[aPosition].checklistFixedListID
            // Goes from the fixed list ID to its field ID and then to that field's ListValue rows,
            // the same path used by onFixedListClick.
            val aChecklistFieldID = mDbHelperChecklist.getChecklistFieldIDListID(
                "ChecklistFixedList",
                aChecklistFixedListID!!
            )
            val aListValueObjList = mDbHelper.getListValue("ListValue", aChecklistFieldID)
            for (i in aListValueObjList.indices) {
                val mListValuePojoObj = aListValueObjList[i]
                if (!(mListValuePojoObj.isDefault).isNullOrEmpty() && mListValuePojoObj.isDefault == "1") {
                    aFixedListSpinnerEDT.setText(mListValuePojoObj.textField)
                    headerQuestion[aPosition].answerByQuestion.answerText = mListValuePojoObj.listValueID
                    break
                } else {
                    aFixedListSpinnerEDT.setText("")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only forwards to onWeightValue. An exception thrown by the listener is printed and not
     * passed up, so the bind continues.
     */
    private fun setWeightAgeValue(aChecklistQuestionID: String, aWeightAgeValue: String) {
        try {
            listener.onWeightValue(aChecklistQuestionID, aWeightAgeValue)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Makes the field focusable in touch mode and turns a gain of focus into a click, which opens
     * the same picker as tapping. With aIsFromComment true, focus is accepted but no click is
     * performed.
     */
    private fun setEditTextFocusListener(aTextInputEditText: TextInputEditText, aIsFromComment :Boolean  = false) {
        try {
            aTextInputEditText.setFocusableInTouchMode(true)
            aTextInputEditText.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                       if(!aIsFromComment){
                           // performClick only runs while the field is attached to a window, which
                           // skips focus events delivered to a detached, recycled view.
                           if (aTextInputEditText.getWindowToken() != null) {
                               aTextInputEditText.performClick()
                           }
                       }

                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /*Clears the field's focus once it loses focus*/
    private fun editTextClearFocusChangeListener(aEditText: TextInputEditText) {
        try {
            aEditText.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        // Runs only on loss of focus and clears any focus still recorded on the
                        // field.
                        aEditText.clearFocus()
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*Restyles the field outline when its focus changes*/

    fun editTextConcatFocusChangeListener(aEditText: TextInputEditText, aEditTextInput: TextInputLayout) {
        try {
            aEditText.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        // false gives the unfocused outline and true the focused one, matching the
                        // false that onBindViewHolder applies to every field at bind time.
                        mTKHelper.setGlobalSettingforfieldtittleoutline(
                            aEditText,
                            aEditTextInput,
                            mContext,
                            false
                        )
                    } else {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext, true)
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun saveSignatureOffline() {


    }


}
