/*
 * Lists the checklist entries attached to one record or subgrid row, and opens either a new
 * checklist or a chosen entry. onCreateView inflates the layout, and init wires the views,
 * toolbar, listeners and argument fields. onViewCreated tints the toolbar and the add button.
 * onResume reloads the entries from the local checklist database on every return to the screen.
 * Both ways out build a Bundle from the same argument fields and hand it to
 * TKFragmentManager.updateContent, so those fields must be read from the arguments before either
 * click can fire.
 */
package com.pelronix.tkenterprise.screens.checklist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.checklist.TKViewChecklistAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKDbHelperChecklist
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.ChecklistOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry
import com.pelronix.tkenterprise.utils.Logger
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Objects

/**
 * TKViewCheckListFragment is the UI Fragment Class
 */
class TKViewCheckListFragment : Fragment(),
    ChecklistOnItemClickInterface.OnItemClickInterfaceChecklistEntry {
    var mContext: Context? = null
    /**
     * These fields default to empty strings, so any key missing from the arguments is passed on to
     * the next fragment as "".
     */
    private var mRecordID: String = ""
    private var mRecordName: String = ""
    private var mInternalName = ""
    private var mFormId: String = ""
    lateinit var mView: View
    var mFragmentManager: TKFragmentManager? = null
    /**
     * Lazy because mContext is only set inside init; the first use, in setToolbar, comes after
     * that assignment.
     */
    private val mDbHelper by lazy { TKDbHelper(mContext!!) }
    private val mTKHelper = TKHelper()
    private val mLogger = Logger()
    private val mTAG: String = TKViewCheckListFragment::class.java.simpleName
    private lateinit var mDbHelperChecklist: TKDbHelperChecklist
    private lateinit var mChecklistRC: RecyclerView
    private lateinit var mTVNoCheckListTV: AppCompatTextView
    private lateinit var aFabBtn: FloatingActionButton
    private lateinit var txtRecordTitle: TextView
    private var mChecklistEntry: ArrayList<ChecklistEntry>? = null
    private lateinit var mTKChecklistAdapter: TKViewChecklistAdapter
    lateinit var mObjectModule: Module
    private var mPassModule: Module? = null

    /**
     * Set from the arguments only when their keys are present; FromSubgrid decides which database
     * query getChecklistEntryDetails runs.
     */
    private var SubGridId: String = ""
    private var SubGridRecordId: String = ""
    private var FromSubgrid:Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_checklist, container, false)
        init()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this@TKViewCheckListFragment.activity?.let {
            UIBuildingHelper(it)
        }?.updateToolbarColor(this@TKViewCheckListFragment.view?.findViewById(R.id.common_toolbar_nav) as Toolbar )
        this.activity?.let {
            UIBuildingHelper(
                it
            ).updateFabBackgroundColor(view.findViewById(R.id.add_checklist))
        }
    }

    private fun init() {
        try {
            // mContext and mFragmentManager must be assigned first: setToolbar, clickListener and
            // the lazy mDbHelper all dereference them with !!.
            mContext = context!!
            mFragmentManager = TKFragmentManager(activity!!)
            mDbHelperChecklist = TKDbHelperChecklist(mContext!!)

            aFabBtn = mView.findViewById(R.id.add_checklist)
            txtRecordTitle = mView.findViewById(R.id.txt_record_title)

            mChecklistRC = mView.findViewById(R.id.rv_checklist)
            mChecklistRC.setHasFixedSize(true)
            mChecklistRC.layoutManager = LinearLayoutManager(mContext!!, RecyclerView.VERTICAL, false)
            mTVNoCheckListTV = mView.findViewById(R.id.no_checklist_data_found)
            // setToolbar runs before clickListener, so the back-icon handler set in clickListener
            // replaces the one setToolbar installs for the dynamic home page. getBundleValues runs
            // after both, so the record title can only be set once it has returned.
            setToolbar()
            clickListener()
            getBundleValues()
            txtRecordTitle.text = mRecordName
            aFabBtn.show()
            // Starts a new checklist for the current record, passing along the record, module and
            // subgrid identifiers read from the arguments.
            aFabBtn.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("SCREEN", "1")
                bundle.putString("business_ID", mRecordID)
                bundle.putString("pass_record_name", mRecordName)
                bundle.putString("InternalName", mInternalName)
                bundle.putString("AssociatedMobileFormID", mFormId)
                bundle.putSerializable("pass_Module", mPassModule)
                bundle.putString("SubGridModuleID", SubGridId)
                bundle.putString("SubGridRecordID", SubGridRecordId)
                mFragmentManager!!.updateContent(
                    TKCheckListFragment(), "TKCheckListFragment", bundle)
            }
        } catch (ex: Exception) {
            // Any failure here is only logged, so the fragment can still show with some views left
            // unset.
            mLogger.e(mTAG, ex.toString())
        }
    }

    /**
     * Set headers to toolbar
     */
    private fun setToolbar() {
        try {
            // A back-stack count of exactly 1 gets the drawer icon and a drawer listener. Any
            // other count gets the back icon. Both branches hide the more, save and search icons
            // and set the same title.
            if (mFragmentManager!!.mBackStackCount == 1) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
                // common icons
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                    getString(R.string.checklists)
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE

                //Drawer button click
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setOnClickListener {
                        (Objects.requireNonNull(activity) as TKMainActivity).openDrawer()
                    }
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE

                // common icons
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text =
                    getString(R.string.checklists)
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }

        // Placed outside the try, so it applies even if the block above threw. When the flag is
        // set, it forces the back icon regardless of the back-stack count.
        if (TKMainActivity.IsEnableDynamicAppHomePage) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                .setOnClickListener { mFragmentManager!!.onBackPress() }
        }

        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility =
            View.VISIBLE
        // This is the first access to mDbHelper, which creates it with the context assigned in
        // init.
        mTKHelper.setNotificationCountwithNavigation(mDbHelper, mView, mFragmentManager!!)
    }

    /**
     * Click listener to a toolbar buttons
     */
    private fun clickListener() {
        try {
            mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                .setOnClickListener {
                    // The keyboard is hidden before popping so it does not stay open over the
                    // previous screen.
                    mTKHelper.hideKeyboard(activity!!)
                    mFragmentManager!!.onBackPress()
                }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }

    }

    /**
     * get bundle values
     */
    private fun getBundleValues() {
        try {
            if (arguments != null) {
                // Only the form ID has a default. The other reads are cast with "as", so an absent
                // key throws, the catch logs it, and every field after it keeps its default.
                mFormId = arguments!!.getString("AssociatedMobileFormID", "")
                mRecordID = arguments!!.getString("business_ID") as String
                mRecordName = arguments!!.getString("pass_record_name") as String
                mInternalName = arguments!!.getString("InternalName") as String
                // The same serialized module is stored twice: nullable in mPassModule for passing
                // on, and in the lateinit mObjectModule.
                mPassModule = arguments?.getSerializable("pass_Module") as Module
                mObjectModule = arguments?.getSerializable("pass_Module") as Module
                if (arguments!!.containsKey("SubGridModuleID")) {
                    SubGridId = arguments!!.getString("SubGridModuleID") as String
                }
                if (arguments!!.containsKey("SubGridRecordID")) {
                    SubGridRecordId = arguments!!.getString("SubGridRecordID") as String
                }
                // Only set when the caller supplies this key, so a fragment opened from the add
                // flow above, which never puts it, uses the module query.
                if (arguments!!.containsKey("_FRom_SubGrid")) {
                    FromSubgrid = arguments!!.getBoolean("_FRom_SubGrid")
                }
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }

    }

    /**
     * get checklistEntry details based on the module or the subgrid record
     */
    private fun getChecklistEntryDetails() {
        try {

            // Subgrid mode filters by subgrid module and row IDs. Otherwise the query filters by
            // the passed module's ID and the record ID. Both are scoped to the app ID string
            // resource.
            if (FromSubgrid) {
                mChecklistEntry = mDbHelperChecklist.getSubgridChecklistEntryDetail(
                    "ChecklistEntry", SubGridId, SubGridRecordId,
                    mContext!!.resources.getString(R.string.appID))
            } else {
                mChecklistEntry = mDbHelperChecklist.getChecklistEntryDetail("ChecklistEntry",
                    mPassModule!!.moduleID!!, mRecordID, mContext!!.resources.getString(R.string.appID))
            }

            // A null or empty result shows the "no checklist" text instead of the list. A
            // non-empty result builds a new adapter each time, with this fragment as its click
            // listener.
            if (!mChecklistEntry.isNullOrEmpty()) {
                mChecklistRC.visibility = View.VISIBLE
                mTVNoCheckListTV.visibility = View.GONE

                mTKChecklistAdapter = TKViewChecklistAdapter(
                    mContext!!,
                    mChecklistEntry!!,
                    this
                )

                mChecklistRC.adapter = mTKChecklistAdapter
                mTKChecklistAdapter.notifyDataSetChanged()

            } else {
                mChecklistRC.visibility = View.GONE
                mTVNoCheckListTV.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }

    }

    override fun onResume() {
        super.onResume()

        try {
            // Reloading here rather than in onCreateView means entries created or changed on a
            // child screen appear when the user comes back.
            this@TKViewCheckListFragment.activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
            getChecklistEntryDetails()
            (activity as TKMainActivity).drawerEnabled=true
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }

    }

    /**
     * The adapter passes the signature and assessment-date flags in as strings, and they are
     * forwarded unchanged.
     */
    override fun onItemClick(
        mChecklistEntry: ChecklistEntry,
        aIncludeAssignedToSignature: String,
        aIncludeSharedWithSignature: String,
        aIsNextAssessmentDate: String
    ) {
        try {
            // to get the checklistEntryID to the child fragment

            TKCheckListTabController.checklistEntryID = mChecklistEntry.checklistEntryID!!

            // This bundle omits pass_record_name, which the add flow sends, and adds the chosen
            // entry's checklist, completion, signature and assessment-date fields.
            val bundle = Bundle()
            bundle.putString("SCREEN", "1")
            bundle.putString("business_ID", mRecordID)
            bundle.putString("InternalName", mInternalName)
            bundle.putString("AssociatedMobileFormID", mFormId)
            bundle.putSerializable("pass_Module", mPassModule)
            bundle.putSerializable("ChecklistID", mChecklistEntry.checklistID)
            bundle.putSerializable("IScompleted", mChecklistEntry.isCompleted)
            bundle.putSerializable("CompletedOn", mChecklistEntry.completedOn)
            bundle.putString("IncludeAssignedToSignature", aIncludeAssignedToSignature)
            bundle.putString("IncludeSharedWithSignature", aIncludeSharedWithSignature)
            bundle.putString("SignatureUsers", mChecklistEntry.signatureUsers)
            bundle.putString("NextAssessmentDate", mChecklistEntry.nextAssessmentDate)
            bundle.putString("IsNextAssessmentDate", aIsNextAssessmentDate)
            mFragmentManager!!.updateContent(
                TKCheckListTabController(),
                "TKCheckListTabController",
                bundle
            )
        } catch (ex: Exception) {
            mLogger.e(mTAG, ex.toString())
        }

    }
}
