/*
 * Shows an HTML value in a rich text editor and, when the screen is editable, sends the edited
 * value back to the opening screen as a local broadcast. onCreateView reads the fragment arguments
 * first, because the toolbar, the title label and the editor setup all depend on the "SCREEN"
 * value and on the title and text taken from them. mText is the state these steps share: the
 * arguments seed it, the editor's change listener and the clear action update it, and the save
 * icon reads it. Saving wraps mText with the field identity in RichTextPassData, broadcasts it on
 * a subgrid or non-subgrid action, then pops the fragment.
 */
package com.pelronix.tkenterprise.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.utils.Logger

import jp.wasabeef.richeditor.RichEditor

/**
 * Implements View.OnClickListener so that all ten formatting icons share the one onClick handler
 * below.
 */
class TKRichTextFragment : Fragment(), View.OnClickListener {
    private var mFormModule: Module? = null
    private var mField: Field? = null
    private var isSubgrid: Boolean = false
    /**
     * Set to true whenever the arguments contain an "Office_365" key, whatever its value; on save
     * it decides whether the field is identified by name or by fieldID.
     */
    var mIsOffice365: Boolean = false
    /**
     * Overwritten only when the arguments carry "SubGridRecordID", and sent on save only when
     * isSubgrid is true.
     */
    private var subRecordId: String? = ""
    /**
     * Current HTML of the editor; stays null when the arguments supply no "RICHTEXTVALUE".
     */
    private var mText: String? = null
    private val mLogger = Logger()
    private val mTKHelper = TKHelper()
    private var mContext: Context? = null
    private lateinit var mView: View
    /**
     * Created in onCreateView; the back and save icons use it to pop this fragment.
     */
    lateinit var mFragmentManager: TKFragmentManager

    private var mScreenFrom: String? = null
    private var mFormName: String? = null
    private var mTitle: String? = null
    private var mRichTextTitleTV: AppCompatTextView? = null
    private var mRichTextOptionLAY: LinearLayout? = null
    private var mRichTextEditor: RichEditor? = null
    private var mActionClearIM: ImageView? = null
    private var mActionUndoIM: ImageView? = null
    private var mActionRedoIM: ImageView? = null
    private var mActionBoldIM: ImageView? = null
    private var mActionItalicIM: ImageView? = null
    private var mActionUnderLineIM: ImageView? = null
    private var mActionJustifyLeftIM: ImageView? = null
    private var mActionJustifyCenterIM: ImageView? = null
    private var mActionJustifyRightIM: ImageView? = null
    private var mActionLinkIM: ImageView? = null
    /**
     * Filled only on the Office 365 AddForm/EditForm path, where it serves as both the title and
     * the saved field name.
     */
    private var mFieldName: String = ""
    private var mTag: String = TKRichTextFragment::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            mView = inflater.inflate(R.layout.richtext_layout, container, false)

            mFragmentManager = TKFragmentManager(requireActivity())
            mContext = requireActivity()
            // Order matters: setToolbar and initViews read mScreenFrom, mFormName, mTitle and
            // mText, so the arguments must be parsed first.
            getBundleValue()
            setToolbar()
            initViews()
            clickListener()
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // The toolbar exists only after inflation, so its colour is applied here rather than
            // in onCreateView.
            UIBuildingHelper(it).updateToolbarColor(view.findViewById<Toolbar>(R.id.common_toolbar_nav))
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume, so the status bar colour is restored after returning to this
        // screen.
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
    }

    /**
     * getting bundle value.
     */
    private fun getBundleValue() {
        try {
            // Starts as an empty Module; it is replaced only on the non-Office AddForm/EditForm
            // path.
            mFormModule = Module()
            if (arguments != null) {
                val mBundle = requireArguments()
                // Without a "SCREEN" key nothing is read, so mScreenFrom stays null: the save icon
                // shows, the title is hidden and neither editor mode is applied.
                if (mBundle.containsKey("SCREEN")) {
                    mScreenFrom = mBundle.getString("SCREEN")!!
                    // Only the key's presence is checked. In Office 365 mode a "FromView" screen
                    // reads no text or form name, because the FromView branch below is part of the
                    // else.
                    if (mBundle.containsKey("Office_365")) {
                        mIsOffice365 = true
                        if (mScreenFrom == "AddForm" || mScreenFrom == "EditForm") {
                            mText = mBundle.getString("RICHTEXTVALUE")
                            // On this path "Field" holds a String, whereas the non-Office branch
                            // casts the same key to Field; if the type does not match, the cast
                            // throws and the catch below skips the remaining keys.
                            mFieldName = mBundle.getSerializable("Field") as String
                            mTitle = mFieldName
                            mFormName = mBundle.getString("FORM_NAME")!!
                        }
                    } else if (mScreenFrom == "FromView") {
                        mText = mBundle.getString("RICHTEXTVALUE")
                        mFormName = mBundle.getString("FORM_NAME")!!
                    } else if (mScreenFrom == "AddForm" || mScreenFrom == "EditForm") {
                        mText = mBundle.getString("RICHTEXTVALUE")
                        mFormModule =
                            mBundle.getSerializable("from_Module") as Module
                        mField = mBundle.getSerializable("Field") as Field
                        mTitle = mField!!.internalName
                        mFormName = mBundle.getString("FORM_NAME")!!
                    }
                    // Both subgrid keys are read for every screen value, including "FromView".
                    if (mBundle.containsKey("SubGridRecordID")) {
                        subRecordId = mBundle.getString("SubGridRecordID")
                    }
                    if (mBundle.containsKey("_FRom_SubGrid")) {
                        isSubgrid = mBundle.getBoolean("_FRom_SubGrid")
                    }
                }
            }
        } catch (e: Exception) {
            // A failure stops parsing at that point; fields already assigned keep their values and
            // the rest stay at their defaults.
            e.printStackTrace()
        }
    }

    /**
     * Setting up toolbar for Richatext screen
     */
    private fun setToolbar() {
        try {
            mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = mFormName

            // The save icon is hidden only for the read-only "FromView" screen; any other value,
            // including null, shows it.
            if (mScreenFrom == "FromView") {
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            } else {
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /**
     * Click listener for Richtext screen
     */
    private fun clickListener() {
        try {
            mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                .setOnClickListener {
                    mTKHelper.hideKeyboard(requireActivity())
                    // Going back broadcasts nothing, so unsaved edits are discarded.
                    mFragmentManager.onBackPress()
                }

            /*Consume clicks on the root view*/
            mView.setOnClickListener { }
            mView.findViewById<ImageView>(R.id.common_nav_save_img).setOnClickListener {
                mTKHelper.hideKeyboard(requireActivity())
                val mBundle = Bundle()
                val data = RichTextPassData()

                // Non-Office saves depend on mField having been set by the AddForm/EditForm branch
                // of getBundleValue.
                if (mIsOffice365) {
                    data.fieldName = mFieldName
                } else {
                    data.fieldID = mField!!.fieldID
                }

                // The record ID is attached only for subgrid edits; otherwise recordID keeps
                // whatever default RichTextPassData gives it.
                if (isSubgrid) {
                    data.recordID = subRecordId
                }

                // If the user made no edits, this is still the value from the arguments; after a
                // clear it is "".
                data.textValue = mText
                mBundle.putSerializable("RICHTEXTVALUE", data)
                val localBroadcastManager = LocalBroadcastManager
                    .getInstance(mContext!!)
                // Receivers are told apart only by the action string; both intents carry a Bundle
                // under "RICHTEXTPASS" that holds the data under "RICHTEXTVALUE".
                if (isSubgrid) {
                    localBroadcastManager.sendBroadcast(
                        Intent("com.pelronix.tkenterprise.project.action.rich_text_subgrid")
                            .putExtra("RICHTEXTPASS", mBundle)
                    )
                } else {
                    localBroadcastManager.sendBroadcast(
                        Intent("com.pelronix.tkenterprise.project.action.rich_text")
                            .putExtra("RICHTEXTPASS", mBundle)
                    )
                }
                // The fragment is popped after the broadcast is sent, so the save icon both
                // delivers the value and closes the screen.
                mFragmentManager.onBackPress()
            }
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /**
     *  Setting up Richtext views from xml file
     */
    private fun initViews() {
        try {
            mRichTextTitleTV = mView.findViewById(R.id.rich_text_label_tv)
            mRichTextTitleTV!!.text = mTitle
            // The field label shows only on the editable screens, where mTitle has been set.
            if (mScreenFrom == "AddForm" || mScreenFrom == "EditForm") {
                mRichTextTitleTV!!.visibility = View.VISIBLE
            } else {
                mRichTextTitleTV!!.visibility = View.GONE
            }
            mRichTextOptionLAY = mView.findViewById(R.id.rich_text_options)
            mRichTextEditor = mView.findViewById(R.id.rich_text_editor)
            // The formatting icons are bound in every mode, but in "FromView" mode their container
            // is hidden further down.
            initActionViews()
            mRichTextEditor!!.setPadding(5, 5, 5, 5)
            mRichTextEditor!!.requestFocus(View.FOCUS_BACKWARD)
            mRichTextEditor!!.setOnClickListener {
                mTKHelper.show_keyboard(requireActivity())
            }
            // The listener runs on both gaining and losing focus, and asks for the keyboard both
            // times.
            mRichTextEditor!!.onFocusChangeListener =
                View.OnFocusChangeListener { _, _ ->
                    mTKHelper.show_keyboard(requireActivity())
                }
            // Returning false leaves the touch unconsumed, so the editor still handles it
            // normally. Except on the read-only view, focus and the keyboard are requested on
            // both press and release.
            mRichTextEditor!!.setOnTouchListener { touchedView, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                        // On the read-only view a touch still reaches the editor, but it neither
                        // takes focus nor opens the keyboard.
                        if (mScreenFrom != "FromView") {
                            touchedView.requestFocus()
                            mTKHelper.show_keyboard(requireActivity())
                        }
                    }
                }
                false
            }

            // A null or empty value leaves the editor with its default content instead of setting
            // empty HTML.
            if (!mText.isNullOrEmpty()) {
                mRichTextEditor!!.html = mText
            }

            /*Received text*/
            mRichTextEditor!!.setOnTextChangeListener { text -> mText = text }
            // A null or unknown screen value matches neither branch, so input enablement and the
            // options bar stay at their layout defaults.
            when (mScreenFrom) {
                "AddForm", "EditForm" -> {
                    mRichTextEditor!!.focusEditor()
                    mRichTextEditor!!.setInputEnabled(true)
                    mRichTextOptionLAY!!.visibility = View.VISIBLE
                    mRichTextEditor!!.isFocusable = true
                    mTKHelper.show_keyboard(requireActivity())
                }
                "FromView" -> {
                    mRichTextEditor!!.setInputEnabled(false)
                    mRichTextOptionLAY!!.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /**
     * Setting up actions views for Richtext editor
     */
    private fun initActionViews() {
        try {
            mActionClearIM = mView.findViewById(R.id.rich_text_action_clear_im)
            mActionUndoIM = mView.findViewById(R.id.rich_text_action_undo_im)
            mActionRedoIM = mView.findViewById(R.id.rich_text_action_redo_im)
            mActionBoldIM = mView.findViewById(R.id.rich_text_action_bold_im)
            mActionItalicIM = mView.findViewById(R.id.rich_text_action_italic_im)
            mActionUnderLineIM = mView.findViewById(R.id.rich_text_action_underline_im)
            mActionJustifyLeftIM = mView.findViewById(R.id.rich_text_action_align_left_im)
            mActionJustifyCenterIM = mView.findViewById(R.id.rich_text_action_align_center_im)
            mActionJustifyRightIM = mView.findViewById(R.id.rich_text_action_align_right_im)
            mActionLinkIM = mView.findViewById(R.id.rich_text_action_insert_link_im)
            mActionClearIM!!.setOnClickListener(this)
            mActionUndoIM!!.setOnClickListener(this)
            mActionRedoIM!!.setOnClickListener(this)
            mActionBoldIM!!.setOnClickListener(this)
            mActionItalicIM!!.setOnClickListener(this)
            mActionUnderLineIM!!.setOnClickListener(this)
            mActionJustifyLeftIM!!.setOnClickListener(this)
            mActionJustifyCenterIM!!.setOnClickListener(this)
            mActionJustifyRightIM!!.setOnClickListener(this)
            mActionLinkIM!!.setOnClickListener(this)
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /**
     * Dispatches by view ID; a null view or an unlisted ID falls through and does nothing.
     */
    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.rich_text_action_clear_im -> {
                    // mText is reset here directly, so a save right after a clear sends "" even if
                    // no text-change callback has arrived yet.
                    mRichTextEditor!!.html = ""
                    mText = ""
                }
                R.id.rich_text_action_undo_im -> mRichTextEditor!!.undo()
                R.id.rich_text_action_redo_im -> mRichTextEditor!!.redo()
                R.id.rich_text_action_bold_im -> mRichTextEditor!!.setBold()
                R.id.rich_text_action_italic_im -> mRichTextEditor!!.setItalic()
                R.id.rich_text_action_underline_im -> mRichTextEditor!!.setUnderline()
                R.id.rich_text_action_align_left_im -> mRichTextEditor!!.setAlignLeft()
                R.id.rich_text_action_align_center_im -> mRichTextEditor!!.setAlignCenter()
                R.id.rich_text_action_align_right_im -> mRichTextEditor!!.setAlignRight()
                // Inserts a link with an empty URL and an empty title.
                R.id.rich_text_action_insert_link_im -> mRichTextEditor!!.insertLink("", "")
            }
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }
}
