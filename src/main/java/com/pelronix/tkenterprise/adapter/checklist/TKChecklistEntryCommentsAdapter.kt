/*
 * A RecyclerView adapter that shows each checklist entry comment in an editable field, with a
 * label under it giving the time it was created and the login name of its creator. Each bind
 * detaches the holder's previous text watcher, fills the field, and then attaches a new watcher
 * that passes every edit to the listener along with the row position. When the completed flag is
 * "1", the fields are disabled. A focus listener switches the outline styling through TKHelper.
 * Any exception during a bind is printed and swallowed, so that row stays partly filled.
 */
package com.pelronix.tkenterprise.adapter.checklist

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryComments
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.util.ArrayList

class TKChecklistEntryCommentsAdapter :
    RecyclerView.Adapter<TKChecklistEntryCommentsAdapter.ViewHolder> {

    private val mTKHelper = TKHelper()
    private lateinit var mContext: Context
    private lateinit var checkListEntryCommentsList: ArrayList<ChecklistEntryComments>

    private lateinit var listener: TKChecklistEntryCommentsAdapter.OnActionClickedCommentsListener

    private lateinit var mIsCompleted: String
    /**
     * The caller receives the bound position, the comment object at that position, the full
     * current text and the field itself on every text change.
     */
    interface OnActionClickedCommentsListener {
            fun onTextChangeEditText(childPos: Int, objCls : ChecklistEntryComments, newString: String, aEdit: TextInputEditText)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val aEdtComments =
            itemView.findViewById<TextInputEditText>(R.id.edt_comments)!!

        val aEditTextInputComments =
            itemView.findViewById<TextInputLayout>(R.id.form_add_TL)!!

        val txtCommentsCreatedDate =
            itemView.findViewById<TextView>(R.id.txt_comments_created_date)!!

        /**
         * This holds the watcher attached at the last bind, so the next bind on this recycled
         * holder can remove it before calling setText.
         */
        var commentsWatcher: TextWatcher? = null

    }

    constructor(mContext: Context, checkListEntryCommentsList: ArrayList<ChecklistEntryComments>, aIsCompleted: String, listener: OnActionClickedCommentsListener ) {
        this.mContext = mContext
        this.checkListEntryCommentsList = checkListEntryCommentsList
        this.mIsCompleted = aIsCompleted
        this.listener = listener
    }

    /**
     * This constructor sets none of the lateinit fields, so binding or counting items fails until
     * they are set.
     */
    constructor()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TKChecklistEntryCommentsAdapter.ViewHolder {
        // This replaces any context passed to the constructor with the parent's context.
        mContext = parent.context
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.commentsdata_layout, parent, false)
        return TKChecklistEntryCommentsAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: TKChecklistEntryCommentsAdapter.ViewHolder, position: Int) {
        try {
            val comments = checkListEntryCommentsList[position]

            // Without this removal, the setText below would fire the old watcher and report this
            // row's text under the previously bound position.
            holder.commentsWatcher?.let { holder.aEdtComments.removeTextChangedListener(it) }
            holder.aEdtComments.setText(comments.comments)
            // The label is cleared first so that a failure later in the bind leaves it blank
            // instead of showing a recycled row's date.
            holder.txtCommentsCreatedDate.text = ""

            if(mIsCompleted == "1")
                holder.aEdtComments.isEnabled = false

            // false applies the unfocused styling; the focus listener switches it to true while
            // the field has focus.
            mTKHelper.setGlobalSettingforfieldtittleoutline(holder.aEdtComments, holder.aEditTextInputComments, mContext,false)

            val commentsWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable) {

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The position is the one captured at bind time, and the item is read again
                    // from the list on each change.
                    val mchecklistentryComments = checkListEntryCommentsList[position]
                    listener.onTextChangeEditText(position, mchecklistentryComments, s.toString(), holder.aEdtComments)
                }

            }
            holder.aEdtComments.addTextChangedListener(commentsWatcher)
            holder.commentsWatcher = commentsWatcher

            // setOnFocusChangeListener replaces the earlier listener, so rebinding does not stack
            // listeners.
            editTextConcatFocusChangeListener(holder.aEdtComments, holder.aEditTextInputComments)

            // createdOn must be non-null, or !! throws and the row skips the date label. Stored
            // text uses kk (hours 1-24) and is re-emitted as day/month/year with HH (hours 0-23).
            val commentsCreatedOn = mTKHelper.convertDateTime(comments.createdOn!!, "yyyy-MM-dd kk:mm:ss","dd/MM/yyyy HH:mm")

            // A new database helper is created on every bind.
            val mTKDbHelper = TKDbHelper(mContext)
            val commentsCreatedBy = mTKDbHelper.getLoginsInfo(comments.createdBy!!)
            var commentsCreatedByInBracket: String = ""
            // An empty lookup adds nothing; for example, "abc" becomes " (abc) ", which is
            // appended after the date.
            if (commentsCreatedBy.isNotEmpty()) {
                commentsCreatedByInBracket = " (" + commentsCreatedBy + ") "
            }

            val commentsCreatedDate = mTKHelper.convertDateTimeUTCtoLocal("FromChecklist", commentsCreatedOn)

            holder.txtCommentsCreatedDate.text = commentsCreatedDate + commentsCreatedByInBracket

            holder.setIsRecyclable(true)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // This gives the same result as returning the size directly.
        return if (checkListEntryCommentsList.size > 0) {
            checkListEntryCommentsList.size
        } else 0
    }


    /**
     * When focus is gained the styling is applied with true, and when it is lost it is applied
     * with false.
     */
    private fun editTextConcatFocusChangeListener(aEditText: TextInputEditText, aEditTextInput: TextInputLayout){
        aEditText.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext, false)
            }else{
                mTKHelper.setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext, true)
            }
        }
    }
}
