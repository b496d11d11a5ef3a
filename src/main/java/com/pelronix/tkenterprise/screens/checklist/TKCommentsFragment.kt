/*
 * Shows the comments of the current checklist entry in a list, with an empty-state message when
 * there are none, and lets the user add blank comments and edit their text. onCreateView runs init
 * to bind the views and the DB helper, then getBundleValues to read the arguments, then
 * setCommentsValues to load comments from the database and pass them to setCommentsView. New
 * comments and text edits change only the in-memory objects in checkListEntryCommentsList,
 * stamping modifiedOn, modifiedBy and isLocal through updateModify. The Parcelable part carries
 * only the tab position and three record strings.
 */
package com.pelronix.tkenterprise.screens.checklist

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.checklist.TKChecklistEntryCommentsAdapter
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryComments
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale

/**
 * Lists the details for the Checklist Comments */

class TKCommentsFragment() : Fragment(), View.OnClickListener,
    Parcelable, TKChecklistEntryCommentsAdapter.OnActionClickedCommentsListener {


    /**
     * Stays null until init copies the fragment's context into it; the DB helper and the adapter
     * both need it.
     */
    var mContext: Context ?= null
    lateinit var mView: View
    /* All the fragments list */
    lateinit var mFragmentList: ArrayList<Fragment>
    private lateinit var rvCommentsList: RecyclerView
    private lateinit var mPassModule: Module
    private lateinit var mAddCommentsFB: FloatingActionButton
    /**
     * Stays -1 until setViewPagerandPosition or the parcel constructor sets it.
     */
    var tabPoistion = -1
    private lateinit var mDBHelperCheckList: TKDbHelperChecklist
    /**
     * Holds the optional "IScompleted" argument; "1" hides the add button, and the value is also
     * handed to the adapter.
     */
    private var mIsCompleted = ""
    private var mRecordID = ""
    private var mInternalName = ""
    private var mFormId = ""

    private lateinit var mNoCommentsDataFound: AppCompatTextView
    private lateinit var mKChecklistEntryCommentsAdapter: TKChecklistEntryCommentsAdapter
    private var mIsEdit = ""
    private var mChecklistID = ""
    /**
     * The adapter is built on this same list object, so comments appended here and edits made
     * through the adapter callback stay in step.
     */
    var checkListEntryCommentsList = arrayListOf<ChecklistEntryComments>()
    private val mTag = TKCommentsFragment::class.java.simpleName
    private val mLogger = Logger()
    private val mTKHelper = TKHelper()

    /**
     * Reads one int and then three strings, in the order writeToParcel writes them; a null string
     * would make the !! throw.
     */
    constructor(parcel: Parcel) : this() {
        tabPoistion = parcel.readInt()
        mRecordID = parcel.readString()!!
        mInternalName = parcel.readString()!!
        mFormId = parcel.readString()!!

    }

    /**
     * Parcelable requires this CREATOR; it builds fragments through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<TKCommentsFragment> {
        override fun createFromParcel(parcel: Parcel): TKCommentsFragment {
            return TKCommentsFragment(parcel)
        }

        override fun newArray(size: Int): Array<TKCommentsFragment?> {
            return arrayOfNulls(size)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View ? {
        // An exception in any of the three steps is logged, and the steps after it are skipped.
        try {
            mView = inflater.inflate(R.layout.fragment_comments_list, container, false)
             // init has to run first, because getBundleValues may hide mAddCommentsFB and
             // setCommentsValues uses the DB helper and the RecyclerView.
             init()
            getBundleValues()
             setCommentsValues()
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
        return mView
    }

    /* Updates the status bar color */
    override fun onResume() {
        super.onResume()
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
    }

    /* Init the views */
      fun init(){
        try {
            // context!! throws when the fragment is not attached; the catch logs it, and the later
            // views stay unbound.
            mContext = context!!
            mDBHelperCheckList = TKDbHelperChecklist(mContext!!)
            rvCommentsList = mView.findViewById(R.id.rv_comments_list)
            rvCommentsList.setHasFixedSize(true)
            rvCommentsList.setLayoutManager(
                LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            )
            mAddCommentsFB = mView.findViewById(R.id.add_comments)
            mAddCommentsFB.setOnClickListener(this)
            mNoCommentsDataFound = mView.findViewById(R.id.no_manager_data_found)

        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /** Updates the background color of the add comments fab */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // The view is fetched again by id, and !! throws if the layout has no add_comments
            // view.
            UIBuildingHelper(it).updateFabBackgroundColor(this.view?.findViewById<FloatingActionButton>(R.id.add_comments)!!)
        }
    }

    /* To get the bundle values */

    private fun getBundleValues(){
        try {
            val bundle = arguments
            if (bundle != null) {
                mFragmentList = ArrayList()
                // These five keys are required: a missing string key makes !! throw, and the catch
                // then skips every key read after it.
                mRecordID = bundle.getString("business_ID")!!
                mInternalName = bundle.getString("InternalName")!!
                mPassModule = bundle.getSerializable("pass_Module") as Module
                mChecklistID = bundle.getString("ChecklistID")!!
                mFormId = bundle.getString("AssociatedMobileFormID")!!
                // Both keys are optional; when one is absent, the field keeps its "" default.
                if (bundle.containsKey("IScompleted")) {
                    mIsCompleted = bundle.getString("IScompleted")!!
                }
                if (bundle.containsKey("SCREEN")) {
                    mIsEdit = bundle.getString("SCREEN")!!
                }
                // This assumes the parent fragment is a TKCheckListTabController; any other parent
                // throws ClassCastException, which the catch logs.
                mFragmentList = (parentFragment as TKCheckListTabController).mFragmentList
                if (mIsCompleted == "1") {
                    mAddCommentsFB.hide()
                }

            }
        }catch (e:Exception){
            mLogger.e(mTag, e.toString())
        }
    }

    /* To fetch data from DB and map the values */
    private fun setCommentsValues(){
        try {
            // Loads rows from the "ChecklistEntryComments" table for this checklist and for the
            // entry ID held statically by TKCheckListTabController.
            checkListEntryCommentsList = mDBHelperCheckList.getChecklistComments("ChecklistEntryComments",mChecklistID, TKCheckListTabController.checklistEntryID)
            setCommentsView(checkListEntryCommentsList)
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /* To set view according to values */
    private fun setCommentsView(checkListEntryCommentsList: ArrayList<ChecklistEntryComments>) {
        try {
            val isCheckListEntryFieldsEmpty: Boolean = checkListEntryCommentsList.isEmpty()
            // A non-empty list gets a brand-new adapter on every call, instead of updating the
            // existing one.
            if (!isCheckListEntryFieldsEmpty && checkListEntryCommentsList.size > 0) {
                rvCommentsList.visibility = View.VISIBLE
                mNoCommentsDataFound.visibility = View.GONE
                mKChecklistEntryCommentsAdapter =
                    TKChecklistEntryCommentsAdapter(mContext!!,
                        checkListEntryCommentsList, mIsCompleted, this)
                rvCommentsList.adapter = mKChecklistEntryCommentsAdapter
                mKChecklistEntryCommentsAdapter.notifyDataSetChanged()
            } else {
                // An empty list, for example right after loading zero rows, hides the RecyclerView
                // and shows the no-data text.
                rvCommentsList.visibility = View.GONE
                mNoCommentsDataFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /*
    * To set on click values */
     override fun onClick(v: View?) {
        try {
            // Only the add_comments button is handled; clicks on any other view are ignored.
            when (v?.id) {
                R.id.add_comments -> {
                    addCommentsDetails()
                }
            }
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /**
     * To add a new empty comment */
    private fun addCommentsDetails() {
        try {
            // The new ID is uppercased with the default locale, so the same ID can come out
            // differently under different device locales.
            val uniqueID: String = mTKHelper.createUniqueId()
            val screen = uniqueID.uppercase(Locale.getDefault())
            val checklistEntryComments = ChecklistEntryComments()
            checklistEntryComments.checklistEntryCommentsID = screen
            checklistEntryComments.checklistEntryID =  TKCheckListTabController.checklistEntryID
            checklistEntryComments.checklistID = mChecklistID
            // The comment starts with empty text and isDeleted "0"; the user fills in the text
            // later through onTextChangeEditText.
            checklistEntryComments.comments = ""
            checklistEntryComments.isDeleted = "0"
            checklistEntryComments.createdOn = mTKHelper.getUTCTime()
            checklistEntryComments.createdBy = mTKHelper.getCurrentUser()
            // Sets the modified fields and isLocal before the item joins the list, so a new
            // comment is marked just like an edited one.
            updateModify(checklistEntryComments)
            checkListEntryCommentsList.add(checklistEntryComments)
            // Redrawing here switches the screen from the empty-state text to the list when the
            // first comment is added.
            setCommentsView(checkListEntryCommentsList)
        } catch (e: Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /*
    * Set the view pager and the tab position */
    fun setViewPagerandPosition( viewPager: ViewPager?, tabPoistion:Int) {
        try {
            // viewPager is only stored here and is not written to the parcel.
            this.viewPager = viewPager
            this.tabPoistion = tabPoistion
        } catch (e: java.lang.Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /*
    * Write the tab position and the record details to the parcel */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        try {
            // The write order must match the reads in the parcel constructor; mChecklistID,
            // mIsCompleted and viewPager are not saved.
            parcel.writeInt(tabPoistion)
            parcel.writeString(mRecordID)
            parcel.writeString(mInternalName)
            parcel.writeString(mFormId)
        }catch (e: java.lang.Exception) {
            mLogger.e(mTag, e.toString())
        }
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    var viewPager: ViewPager? = null
    /*
   * Update changed comments edittxt*/
    override fun onTextChangeEditText(childPos: Int,objCls: ChecklistEntryComments,newString: String,aEdit: TextInputEditText) {
        try {
            objCls.comments = newString
            updateModify(objCls)
        }catch (e:java.lang.Exception){
            mLogger.e(mTag, e.toString())
        }

    }

    /**
     * To update the change in the objects **/
    private fun updateModify(aChecklistEntryComments: ChecklistEntryComments)
    {
        try {
            // Stamps the current UTC time and user on the object and sets isLocal to "1"; nothing
            // is written to the database here.
            aChecklistEntryComments.modifiedOn = mTKHelper.getUTCTime()
            aChecklistEntryComments.modifiedBy = mTKHelper.getCurrentUser()
            aChecklistEntryComments.isLocal = "1"
        }catch (e:java.lang.Exception){
            mLogger.e(mTag, e.toString())
        }
    }

}
