package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LoginResponse
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileFormSection
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.TKEmbededViewList
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit, EmbeddedSubgridRefresh,
    MccModuleOnItemClickInterface.OnMccModule {

    lateinit var mActionBuilder: TKActionBuilder
    var atotalFieldList = arrayListOf<Field>()
    var IsAutoPopulate = false

    private var mLoginInfo: LoginResponse.Logins? = null
    var mContext: Context? = null
    var mFormID: String? = null
    private var mFormName: String? = null
    private var mTabSize = 0
    private var mTabPosition = 0
    private var tkEmbededViewList: TKEmbededViewList? = null
    private var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? = null
    private var mActionBilderFromLoad: ArrayList<ActionBuilderSaveValue>? = null

    var embFormID: String? = null
    var embSubGridPassed: MobileSubgrid? = null
    private var isEmbSubGridRecordAdd: Boolean = false
    var dialog : Dialog? = null
    val mLogger = Logger()

    /**
     * This must run before createDynamicView, which uses the helpers created here. The fragment
     * must be attached and mView non-null.
     */
    private fun init(mView: View?) {
        tkEmbededViewList = TKEmbededViewList(requireActivity())
        mFragmentManager = TKFragmentManager(requireActivity())
        myDynamicLAY = mView!!.findViewById(R.id.dynamic_ll)
        mDBHelper = TKDbHelper(requireActivity())
        mLoginInfo = TKPrefs.getObject("Login_object", LoginResponse.Logins::class.java)
        myDynamicLAY.visibility = View.VISIBLE

        val cirLoadTxt: TextView =
            mView.findViewById<View>(R.id.custom_dialog_box_TXT_loading) as TextView
        cirLoadTxt.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))

        mFilterFunction = TKFilterFunction(requireActivity())
        mActionBuilder = TKActionBuilder(requireActivity())
        mActionBilderSaveValue = arrayListOf()
        mActionBilderFromLoad = arrayListOf()
    }

    /*
* create dynamic view on screen
* 1 sec single design
* 2 sec multi column design
*
* */
    private fun createDynamicView(aSelectionList: ArrayList<MobileFormSection>) {
        // Any exception thrown below is only printed. The rest of the build is skipped, including
        // the tab count, so this tab never counts toward hiding the loader.
        try {

            mActionBilderFromLoad = mActionBuilder.checkActionBuilder(mFormID)

            for(section in aSelectionList){

                val aSelectionID = section.mobileFormSectionID
                var sectionName = section.sectionName
                val mInflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Inflated without attaching; the view is added with MATCH_PARENT/WRAP_CONTENT
                // params once the section is built.
                var mView = mInflater.inflate(R.layout.inflate_add_form_next_view, myDynamicLAY, false)
                val mainParentSectionIdView:RelativeLayout = mView.findViewById(R.id.form_parent_section_layout)
                val mainSectionNameView: TextView = mView.findViewById(R.id.section_name_TXT)
                val parentLayout:LinearLayout = mView.findViewById(R.id.dynamic_parent_layout)
                val mIconIMG1: AppCompatImageView = mView.findViewById(R.id.toggle_switch_ICON)
                val formUpperView = mView.findViewById<View>(R.id.form_view)
                val colorViewExtra = mView.findViewById<View>(R.id.colorViewExtra)


                val mFormTag = FormTag()
                mFormTag.fieldName = sectionName
                mFormTag.columnSection = section.columnInSection.toString()

                mainParentSectionIdView.tag = sectionName
                mainSectionNameView.text = sectionName
                mainSectionNameView.tag = mFormTag
                parentLayout.tag = sectionName
                // A collapsed section always starts with its body hidden, whatever isVisible says.
                // isVisible decides the body only for expanded sections.
                if (section.isCollapsed == "1") {
                    // collaped passed
                    mIconIMG1.setImageResource(R.drawable.ic_rounded_add_button)
                    parentLayout.visibility = View.GONE
                } else {
                    // coolapsed not passed
                    mIconIMG1.setImageResource(R.drawable.ic_round_minus_button)
                    if (section.isVisible == "1") {
                        parentLayout.visibility = View.VISIBLE
                    } else {
                        parentLayout.visibility = View.GONE
                    }
                }

                mainParentSectionIdView.setOnClickListener(View.OnClickListener {
                    // Both tags are set to the same sectionName above, so this check matches for
                    // the section's own header. The body then toggles together with its icon.
                    if (mainParentSectionIdView.getTag() == parentLayout.getTag()) {
                        if (parentLayout.getVisibility() == View.VISIBLE) {
                            mIconIMG1.setImageResource(R.drawable.ic_rounded_add_button)
                            parentLayout.setVisibility(View.GONE)
                        } else {
                            mIconIMG1.setImageResource(R.drawable.ic_round_minus_button)
                            parentLayout.setVisibility(View.VISIBLE)
                        }
                    }
                })


                mContext?.let {
                    UIBuildingHelper(it).updateSectionLayoutColor(mainSectionNameView,mIconIMG1,formUpperView,colorViewExtra)
                }

                /*
                * register the section header and body
                * for fixed list hiding
                *  */
                if(mActionBuilder.checkFixedListHideValue(requireContext(),mFormID,section.mobileFormSectionID ?: "")){
                    // The section ID is registered twice, once for the header and once for the
                    // body, so fixed-list hiding removes both.
                    val fixedListHide = FixedListHideModel.Builder()
                        .setFieldID(section.mobileFormSectionID?: "")
                        .setViewGroup(mainParentSectionIdView)
                        .setIsSection(true).build()

                    val fixedListHideBoth = FixedListHideModel.Builder()
                        .setFieldID(section.mobileFormSectionID ?: "")
                        .setViewGroup(parentLayout)
                        .setIsSection(true).build()

                    hideAllViewList.add(fixedListHide)
                    hideAllViewList.add(fixedListHideBoth)
                }

                /*
                * section header visibility
                * */
                if (section.isVisible == "1") {
                    // The header is shown only when the section is visible and its header is not
                    // hidden. An invisible section always hides its header.
                    if (section.isHeaderHidden == "1") {
                        // hide header
                        mainParentSectionIdView.visibility = View.GONE
                    } else {
                        // show header
                        mainParentSectionIdView.visibility = View.VISIBLE
                    }

                } else {
                    mainParentSectionIdView.visibility = View.GONE
                }

                // if no field list in section then we can hide main section parent layout....
                if (section.columnInSection.toString() == "1") {
                    // single design
                    if (section.mMobileFormFieldList != null) {
                        if (section.mMobileFormFieldList!!.size > 0) {
                            // formType is set per section, so the design of the last section built
                            // wins.
                            formType = 1
                            callSingleDesign(aSelectionID, mainParentSectionIdView, parentLayout, section)
                        }
                    } else {
                        mainParentSectionIdView.visibility = View.GONE
                    }
                } else {
                    //multi column design
                    formType = 2

                    callMultiDesign(parentLayout, section)
                }

                myDynamicLAY.addView(mView, params)
            }

            // This runs after every section has been built and before the embedded-record values
            // are applied.
            cleaNotSaveSubGridField()

            if (isEmbSubGridRecordAdd) {
                // Only fields with this field type ID are checked against the passed subgrid.
                val tListfield: ArrayList<Field> =
                    ArrayList<Field>(atotalFieldList.filter { it.fieldTypeID == "17100000-0000-0000-0000-171000000400" })
                for (`val` in tListfield) {
                    var mLookUpModuleList =
                        mDBHelper.getFiledLookupIDList(
                            "FieldLookup", `val`.fieldID!!
                        )
                    for (fLookup: FiledLookUp in mLookUpModuleList) {
                        var sorceField = mDBHelper.getEmbeddedFilter(
                            embSubGridPassed?: MobileSubgrid(),
                            embFormID ?: ""
                        )

                        // If the first filter lookup returns nothing, it is retried with the extra
                        // flag set to true.
                        if (sorceField.size == 0) {
                            sorceField = mDBHelper.getEmbeddedFilter(
                                embSubGridPassed?: MobileSubgrid(),
                                embFormID ?: "",
                                true
                            )
                        }

                        // A lookup matches only when its module is the subgrid's parent module and
                        // the first filter entry equals this field's internal name.
                        if (fLookup.moduleID!! == embSubGridPassed!!.parentModuleID && sorceField.size > 0 && sorceField.get(
                                0
                            ).equals(`val`.internalName)
                        ) {
                            val internalName: String = mDBHelper.getModuleInternalName(
                                "Module",
                                embSubGridPassed?.parentModuleID ?: "")
                            var mField: Field? = mDBHelper.getFieldDetails(
                                "Field",
                                fLookup.fieldID!!
                            )
                            var lookUp : LookUpPassData = LookUpPassData()
                            lookUp.internalName = internalName
                            var subGridIDList =  ArrayList<String?>()
                            subGridIDList.add(embSbgPassedID)
                            lookUp.selectedId = subGridIDList
                            lookUp.selectedValue = arrayListOf(mField!!.internalName!!)
                            lookUp.moduleName = ""
                            lookUp.module = null
                            lookUp.fieldID = fLookup.fieldID
                            lookUp.multiSelect = "0"
                            // Each match overwrites selected_value, so the last matching lookup is
                            // the one used.
                            selected_value = lookUp
                        }
                    }
                    mLogger.i("true", "true")
                }
                // Form values are set only after the lookups above are resolved, and only when
                // adding an embedded subgrid record.
                setFormValue(isEmbSubGridRecordAdd)
            }


            // apply the action builder to the form
            mActionBuilder.getActionBuilderFunction(
                mContext,
                myDynamicLAY,
                mFragmentList,
                "1",
                mFormID
            )
            // mContext must be set before this method runs.
            mActionBuilder.setFormActionBuilderValue(
                mContext!!,
                mFormID,
                "ADD",
                mFormName,
                TkAddFormTabController.mShowHtmlAlert,
                mTabPosition
            )
            mLogger.e("Cration","total tab")
            // The counter lives on TkAddFormTabController, so every tab's fragment shares it. The
            // last tab to finish building, when the count reaches mTabSize, resets it to 0 and
            // hides the loader. With 3 tabs, the third call hides it.
            TkAddFormTabController.tab++
            if(TkAddFormTabController.tab == mTabSize){
                TkAddFormTabController.tab = 0
                // Handler() binds to the current thread's looper, so the delayed hide is posted
                // from the UI thread.
                requireActivity().runOnUiThread {
                    mLogger.e("Cration","Total view")
                    if(IsAutoPopulate){
                        // Auto-populated forms keep the loader up for 6000 ms after the last tab
                        // builds; other forms keep it for 100 ms.
                        Handler().postDelayed({TkAddFormTabController().hideProgressBar()}, 6000)
                    }else {
                        Handler().postDelayed({TkAddFormTabController().hideProgressBar()}, 100)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showProgressBar() {
        try {
            dialog = Dialog(activity!!)
            dialog!!.setCanceledOnTouchOutside(false)
            // The dialog cannot be dismissed by the back button or an outside touch; only
            // hideProgressBar closes it.
            dialog!!.setCancelable(false)
            dialog!!.setContentView(R.layout.loading_view_progress)
            dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val pBar = dialog!!.findViewById<ProgressBar>(R.id.progress_custom)
            // The colour comes from preferences, with #328AC9 as the default. An unparseable
            // stored value throws, and the dialog is then not shown.
            pBar.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))
            dialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgressBar() {
        // This requires showProgressBar to have created the dialog first.
        dialog!!.dismiss()
    }

    companion object {
        /**
         * Held in the companion object, so this list is shared by every instance of the fragment.
         * Entries added by one form stay visible to the others.
         */
        private var hideAllViewList = arrayListOf<FixedListHideModel>()
    }

}
