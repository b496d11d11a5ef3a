/*
 * Shows and edits the signed-in user's profile. On creation it loads the profile from the server,
 * fills a read-only core section and an editable personal section, and turns three lookup fields
 * into pickers backed by list values from the local database. The save icon copies the edit boxes
 * into member strings, validates them, encrypts any password entries and posts one JSON object,
 * then writes that object into the local user table on success. The m-prefixed strings are the
 * state shared by the load, the picker dialogs and the save. Each network call shows one
 * non-cancelable progress dialog, and every callback path dismisses it.
 */
package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.adapter.TKSingleSelectionAdapter
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.helper.uisettings.UISettingsHelper
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.TKProfileData
import com.pelronix.tkenterprise.pojo.Users
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Crypto
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.utils.TKSecurityRole
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The views are bound in init, which runs during onCreateView, so every lateinit view field is
 * usable only after onCreateView has run.
 */
class TKProfileFragment : Fragment() {
    private lateinit var mContext: Context
    private lateinit var mHelper: TKHelper
    private lateinit var mDbHelper: TKDbHelper
    /**
     * Role names for the signed-in user, read once in onCreate and shown as they are in the core
     * section.
     */
    private var aSecRole = ""
    private lateinit var mFragmentManager: TKFragmentManager
    /**
     * Shared by the lookup helpers: setSpinnerField assigns it for each lookup field, and
     * customSingleDialog replaces it with an adapter over the dialog's own list. filter and the
     * dialog's OK button act on whichever instance was set last.
     */
    private lateinit var mSingleSelectionAdapter: TKSingleSelectionAdapter
    private lateinit var mProgressDialog: TKProgressDialog
    private lateinit var mView: View
    private lateinit var mMainLay: RelativeLayout
    private lateinit var expandCoreImg: ImageView
    private lateinit var expandPersonalImg: ImageView
    private lateinit var expandPasswordImg: ImageView
    private lateinit var linCore: LinearLayout
    private lateinit var linPersonal: LinearLayout
    private lateinit var linPassword: LinearLayout
    private lateinit var textSiteURL: TextView
    private lateinit var textUserType: TextView
    private lateinit var textReportingTo: TextView
    private lateinit var textRoleAssigned: TextView
    private lateinit var txt_label_url: TextView
    private lateinit var txt_label_user_type: TextView
    private lateinit var txt_label_reporting_to: TextView
    private lateinit var txt_label_assign_role: TextView

    private lateinit var user_name_TL: TextInputLayout
    private lateinit var phone_TL: TextInputLayout
    private lateinit var email_id_TL: TextInputLayout
    private lateinit var sur_name_TL: TextInputLayout
    private lateinit var first_name_TL: TextInputLayout


    private lateinit var mOldPasswordtxt: TextInputLayout
    private lateinit var mre_new_password_TLdtxt: TextInputLayout
    private lateinit var mnew_password_TLtxt: TextInputLayout

    private lateinit var aOldPasswordtxt: TextInputEditText
    private lateinit var are_new_password_TLdtxt: TextInputEditText
    private lateinit var anew_password_TLtxt: TextInputEditText
    private lateinit var salutationSpinnerLayout: TextInputLayout
    private lateinit var salutationSpinnerEdit: TextInputEditText

    private lateinit var firstNameEdit: TextInputEditText
    private lateinit var surNameEdit: TextInputEditText

    private lateinit var departmentSpinnerLayout: TextInputLayout
    private lateinit var departmentSpinnerEdit: TextInputEditText

    private lateinit var jobTitleSpinnerLayout: TextInputLayout
    private lateinit var jobTitleSpinnerEdit: TextInputEditText

    private lateinit var phoneEdit: TextInputEditText
    private lateinit var emailIDEdit: TextInputEditText
    private lateinit var userNameEdit: TextInputEditText


    /**
     * Profile returned by the server, assigned only when a load answers with status code 200;
     * setCoreInfo and setPersonalInfo read it, so they must run only after that assignment.
     */
    private lateinit var mUserInfo: Users

    /**
     * Values sent on save. The three IDs start from the loaded profile and change when a lookup
     * dialog's OK is pressed. The text values are read again from the edit boxes on each tap of
     * save.
     */
    private var mSalutationID = ""
    private var mFirstName = ""
    private var mSurName = ""
    private var mDepartmentID = ""
    private var mJobTitleID = ""
    private var mPhone = ""
    private var mEmailID = ""
    private var mUserName = ""
    private var mUserID = ""

    /**
     * Password entries captured on each tap of save; they are only validated and encrypted, never
     * written back into the screen.
     */
    private var mOldPassword = ""
    private var mNewPassword = ""
    private var mReTypeNewPassword = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity serves as the context everywhere, and it is also cast to
        // FragmentActivity whenever an adapter is built.
        mContext = requireActivity()
        mDbHelper = TKDbHelper(requireContext())
        mHelper = TKHelper()

        aSecRole = TKSecurityRole(mContext).getSucurityRoleNames() //For fethcing the role for profile data
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar colour is applied again when the user comes back
        // from another screen.
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_tkprofile, container, false)

        // init must run first: it binds the view fields that the click listeners, the load
        // callbacks and the save handler use, and its setToolbar call needs mFragmentManager,
        // which init assigns before calling it.
        init()
        onClickListener()

        val manager = NetworkManager()
        // When offline, only an alert is shown; the personal fields stay empty and mUserID stays
        // empty until a later load.
        if ((manager.isInternetOn(mContext))) {
            getProfileData()
        } else {
            mHelper.showAlert(mContext, "You're offline")
        }

        // The save listener is attached whether or not the profile load was started.
        onSaveData()

        return mView
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Applies theme colours after the view exists: the progress bar is looked up in the
        // activity's layout rather than in this fragment's view, so the activity must contain
        // fore_progressBar. The toolbar and the three section headers are coloured as well, and
        // the headers use the section background colour from UISettingsHelper.
        super.onViewCreated(view, savedInstanceState)
        this.activity?.let {
            val progressBar = requireActivity().findViewById<ProgressBar>(R.id.fore_progressBar)
            UIBuildingHelper(it).updateProgressbarColor(progressBar)
        }
        this.activity?.let {
            val toolbar = view?.findViewById<Toolbar>(R.id.common_toolbar_nav)
            UIBuildingHelper(it).updateToolbarColor(toolbar!!)
        }
        val aBGColour = UISettingsHelper(requireActivity()).getAppSectionBackgroundColor()
        this.activity?.let { UIBuildingHelper(it).updateSectionLayoutColorForeground(view?.findViewById(R.id.parent_form_section_core),view?.findViewById(R.id.section_collapse_image_core),view?.findViewById(R.id.lineHeader),aBGColour) }
        this.activity?.let { UIBuildingHelper(it).updateSectionLayoutColorForeground(view?.findViewById(R.id.parent_form_section_personal_info),view?.findViewById(R.id.section_collapse_image_personal_info),view?.findViewById(R.id.lineSubHeader),aBGColour) }
        this.activity?.let { UIBuildingHelper(it).updateSectionLayoutColorForeground(view?.findViewById(R.id.parent_form_section_password),view?.findViewById(R.id.section_collapse_image_password),view?.findViewById(R.id.lineSubSecondHeader),aBGColour) }



    }

    private fun init() {
        // Created before setToolbar runs, because setToolbar reads the back-stack depth and wires
        // the back icon through this manager.
        mFragmentManager = TKFragmentManager(requireActivity())
        mProgressDialog = TKProgressDialog(mContext)

        setToolbar()

        mMainLay = mView.findViewById(R.id.profile_main_lay)
        expandCoreImg = mView.findViewById(R.id.section_collapse_image_core)
        expandPersonalImg = mView.findViewById(R.id.section_collapse_image_personal_info)
        expandPasswordImg = mView.findViewById(R.id.section_collapse_image_password)

        linCore = mView.findViewById(R.id.lin_core_info)
        linPersonal = mView.findViewById(R.id.lin_personal_info)
        linPassword = mView.findViewById(R.id.lin_password)

        textSiteURL = mView.findViewById(R.id.txt_label_singleLine_url)
        textUserType = mView.findViewById(R.id.txt_label_singleLine_user_type)
        textReportingTo = mView.findViewById(R.id.txt_label_singleLine_reporting_to)
        textRoleAssigned = mView.findViewById(R.id.txt_label_singleLine_assign_role)

        txt_label_url = mView.findViewById(R.id.txt_label_url)
        txt_label_user_type = mView.findViewById(R.id.txt_label_user_type)
        txt_label_reporting_to = mView.findViewById(R.id.txt_label_reporting_to)
        txt_label_assign_role = mView.findViewById(R.id.txt_label_assign_role)


        salutationSpinnerLayout = mView.findViewById(R.id.salutation_spinner_LAY)
        salutationSpinnerEdit = mView.findViewById(R.id.salutation_spinner_EDT)

        firstNameEdit = mView.findViewById(R.id.first_name_EDT)
        surNameEdit = mView.findViewById(R.id.sur_name_EDT)

        departmentSpinnerLayout = mView.findViewById(R.id.department_spinner_LAY)
        departmentSpinnerEdit = mView.findViewById(R.id.department_spinner_EDT)

        jobTitleSpinnerLayout = mView.findViewById(R.id.job_title_spinner_LAY)
        jobTitleSpinnerEdit = mView.findViewById(R.id.job_title_spinner_EDT)

        phoneEdit = mView.findViewById(R.id.phone_EDT)
        emailIDEdit = mView.findViewById(R.id.email_id_EDT)
        userNameEdit = mView.findViewById(R.id.user_name_EDT)

        mOldPasswordtxt = mView.findViewById(R.id.old_password_TL)
        mre_new_password_TLdtxt = mView.findViewById(R.id.new_password_TL)
        mnew_password_TLtxt = mView.findViewById(R.id.re_new_password_TL)

        aOldPasswordtxt=mView.findViewById(R.id.old_password_EDT)
        are_new_password_TLdtxt=mView.findViewById(R.id.new_password_EDT)
        anew_password_TLtxt=mView.findViewById(R.id.re_new_password_EDT)

        first_name_TL = mView.findViewById(R.id.first_name_TL)
        sur_name_TL = mView.findViewById(R.id.sur_name_TL)
        email_id_TL = mView.findViewById(R.id.email_id_TL)
        user_name_TL = mView.findViewById(R.id.user_name_TL)
        phone_TL = mView.findViewById(R.id.phone_TL)

        // Labels and their values take font and colour from the global settings. Every input
        // starts in the unfocused outline style (false), and the username field passes one extra
        // flag.
        TKHelper().setImageLableFontandColor(txt_label_url , mContext)
        TKHelper().setImageLableFontandColor(txt_label_user_type , mContext)
        TKHelper().setImageLableFontandColor(txt_label_reporting_to , mContext)
        TKHelper().setImageLableFontandColor(txt_label_assign_role , mContext)
        TKHelper().setlableValueFontandColor (textSiteURL , mContext)
        TKHelper().setlableValueFontandColor (textReportingTo , mContext)
        TKHelper().setlableValueFontandColor (textUserType , mContext)
        TKHelper().setlableValueFontandColor (textRoleAssigned , mContext)

        TKHelper().setGlobalSettingforfieldtittleoutline(firstNameEdit, first_name_TL, mContext, false)
        TKHelper().setGlobalSettingforfieldtittleoutline(salutationSpinnerEdit, salutationSpinnerLayout, mContext, false)
        TKHelper().setGlobalSettingforfieldtittleoutline(surNameEdit, sur_name_TL, mContext, false)
        TKHelper().setGlobalSettingforfieldtittleoutline(departmentSpinnerEdit, departmentSpinnerLayout, mContext, false)
        TKHelper().setGlobalSettingforfieldtittleoutline(jobTitleSpinnerEdit, jobTitleSpinnerLayout, mContext, false)
        TKHelper().setGlobalSettingforfieldtittleoutline(phoneEdit, phone_TL, mContext, false)
        TKHelper().setGlobalSettingforfieldtittleoutline(emailIDEdit, email_id_TL, mContext, false)
        TKHelper().setGlobalSettingforfieldtittleoutline(userNameEdit, user_name_TL, mContext, false, true)

        TKHelper().setGlobalSettingforfieldtittleoutline(aOldPasswordtxt, mOldPasswordtxt, mContext, false)
        TKHelper().setGlobalSettingforfieldtittleoutline(are_new_password_TLdtxt,mre_new_password_TLdtxt, mContext, false)
        TKHelper().setGlobalSettingforfieldtittleoutline(anew_password_TLtxt, mnew_password_TLtxt, mContext, false)
        // From here on, each input switches to the focused outline while it holds focus and back
        // to the unfocused style when it loses it.
        editTextConcatFocusChangeListener(firstNameEdit, first_name_TL)
        editTextConcatFocusChangeListener(salutationSpinnerEdit, salutationSpinnerLayout)
        editTextConcatFocusChangeListener(surNameEdit, sur_name_TL)
        editTextConcatFocusChangeListener(departmentSpinnerEdit, departmentSpinnerLayout)
        editTextConcatFocusChangeListener(jobTitleSpinnerEdit, jobTitleSpinnerLayout)
        editTextConcatFocusChangeListener(phoneEdit, phone_TL)
        editTextConcatFocusChangeListener(emailIDEdit, email_id_TL)
        editTextConcatFocusChangeListener(userNameEdit, user_name_TL)
        editTextConcatFocusChangeListener(aOldPasswordtxt,mOldPasswordtxt )
        editTextConcatFocusChangeListener(are_new_password_TLdtxt, mre_new_password_TLdtxt)
        editTextConcatFocusChangeListener(anew_password_TLtxt, mnew_password_TLtxt)


    }

    /**
     * Installs a focus listener that restyles the layout's outline through TKHelper, passing true
     * while the box has focus and false once focus leaves.
     */
    private fun editTextConcatFocusChangeListener(aEditText: TextInputEditText, aEditTextInput: TextInputLayout) {
        aEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                TKHelper().setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext, true)
            } else {
                TKHelper().setGlobalSettingforfieldtittleoutline(aEditText, aEditTextInput, mContext, false)
            }
        }
    }

    private fun getProfileData() {
        // The dialog is made non-cancelable, so the user cannot dismiss it while the request is
        // running; only the callbacks close it.
        mProgressDialog.setMessage("Loading profile data...")
        mProgressDialog.show()
        mProgressDialog.setCancelable(false)
        try {
            val service = TKApiClient.getService()
            // The profile is requested for the current assigned-to user, with the auth header
            // attached. Retrofit on Android delivers enqueue callbacks on the main thread, which
            // is what lets them update views directly.
            service.getUserProfileDetails(
                TKHelper().getCurrentAssingedtoUser(),
                TKHelper.addAuthHeader(mContext)
            ).enqueue(object : Callback<TKProfileData?> {
                @SuppressLint("LongLogTag")
                override fun onResponse(
                    profileResponsecall: Call<TKProfileData?>,
                    profileresponse: Response<TKProfileData?>,
                ) {
                    // There are two failure paths. For an HTTP error, Retrofit's body() is null,
                    // so the default message appears. For an HTTP success whose statusCode is not
                    // 200, the server's own message is shown when it has one.
                    if (profileresponse.isSuccessful) {
                        if (profileresponse.body()!!.statusCode == 200
                        ) {
                            mUserInfo = profileresponse.body()!!.data
                            // The ID fields fall back to an empty string when null, while the text
                            // fields go through string templates, which turn a null into the text
                            // "null".
                            mUserID = "${mUserInfo.userID}"
                            mSalutationID = mUserInfo.salutationID ?: ""
                            mFirstName = "${mUserInfo.firstName}"
                            mSurName = "${mUserInfo.surName}"

                            mDepartmentID = mUserInfo.departmentID ?: ""
                            mJobTitleID = mUserInfo.jobTitleID ?: ""
                            mPhone = "${mUserInfo.phoneNo}"
                            mEmailID = "${mUserInfo.emailID}"


                            // Both setters read mUserInfo, so they must follow its assignment; the
                            // dialog is dismissed only after the views are filled.
                            setCoreInfo()
                            setPersonalInfo()
                            if (mProgressDialog.isShowing) {
                                mProgressDialog.dismiss()
                            }
                        } else {
                            profileLoadFailed(profileresponse.body()?.message ?: "Unable to load profile data")
                        }
                    }
                 else {
                    profileLoadFailed(profileresponse.body()?.message ?: "Unable to load profile data")
                    }
                }

                @SuppressLint("LongLogTag")
                override fun onFailure(call: Call<TKProfileData?>, t: Throwable) {
                    Log.e("Error", t.toString())
                    // A network failure or unreadable response ends up here, and the same
                    // alert-and-dismiss helper is used as for a failed status.
                    profileLoadFailed("Server not reachable. Please try again later")
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while building or queuing the request are only printed.
            e.printStackTrace()
        }
    }

    /** Shows why the profile did not load and closes the loading dialog. */
    private fun profileLoadFailed(aMessage: String) {
        // The alert is anchored to the main layout and uses the failure style.
        mHelper.showAlert(mContext, mMainLay, aMessage, CommonValues.ALERT_FAILURE)
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    }

    /**
     * Configures the shared toolbar along two axes: back-stack depth of exactly one versus deeper,
     * and dynamic home page on or off. With the dynamic home page, a back arrow pops through the
     * fragment manager; otherwise a menu icon opens the activity's drawer. Only at depth one is
     * the search icon hidden and the header made visible. At deeper levels the header text is set
     * only in the dynamic case.
     */
    private fun setToolbar() {
        if (mFragmentManager.getMBackStackCount() == 1) {
            if (TKMainActivity.getIsEnableDynamicAppHomePage()) {
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = "Profile"
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                    .setOnClickListener { mFragmentManager.onBackPress() }
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setOnClickListener { (activity as TKMainActivity?)!!.openDrawer() }
            }
            mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = "Profile"
        } else {
            if (TKMainActivity.getIsEnableDynamicAppHomePage()) {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.VISIBLE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE
                mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = "Profile"
                mView.findViewById<ImageView>(R.id.toolbar_back_icon)
                    .setOnClickListener { mFragmentManager.onBackPress() }
            } else {
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.VISIBLE
                mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.GONE
                mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE
                mView.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setOnClickListener { (activity as TKMainActivity?)!!.openDrawer() }
            }
        }

        // The save icon is always shown; onSaveData attaches its click handler later.
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.VISIBLE

        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility=View.VISIBLE
        // Shows the notification badge with its count taken from the local database and wires its
        // navigation.
        TKHelper().setNotificationCountwithNavigation(mDbHelper,mView,mFragmentManager)
    }

    /**
     * Each section's header image toggles its section. A visible section collapses and shows the
     * plus icon; a hidden one expands and shows the minus icon, so the icon tells what the next
     * tap will do.
     */
    private fun onClickListener() {
        expandCoreImg.setOnClickListener {
            if (linCore.visibility == View.VISIBLE) {
                expandCoreImg.setImageResource(R.drawable.ic_rounded_add_button)
                linCore.visibility = View.GONE
            } else {
                expandCoreImg.setImageResource(R.drawable.ic_round_minus_button)
                linCore.visibility = View.VISIBLE
            }
        }
        expandPersonalImg.setOnClickListener {
            if (linPersonal.visibility == View.VISIBLE) {
                expandPersonalImg.setImageResource(R.drawable.ic_rounded_add_button)
                linPersonal.visibility = View.GONE
            } else {
                expandPersonalImg.setImageResource(R.drawable.ic_round_minus_button)
                linPersonal.visibility = View.VISIBLE
            }
        }
        expandPasswordImg.setOnClickListener {
            if (linPassword.visibility == View.VISIBLE) {
                expandPasswordImg.setImageResource(R.drawable.ic_rounded_add_button)
                linPassword.visibility = View.GONE
            } else {
                expandPasswordImg.setImageResource(R.drawable.ic_round_minus_button)
                linPassword.visibility = View.VISIBLE
            }
        }
    }

    private fun setCoreInfo() {
        // The site URL comes from the preference saved at login, and it is empty if that key is
        // absent.
        textSiteURL.text = TKPrefs.getString("login_siteURL", "")
        textUserType.text = mUserInfo.userTypeName
        // Worked example: reportingToID "id1,id2" produces "Ann Lee,Bo Kim,", and removeLastChar
        // drops the trailing comma to give "Ann Lee,Bo Kim".
        textReportingTo.text =
            TKHelper().removeLastChar(getReportingUsers(mUserInfo.reportingToID ?: "") ?: "")
        textRoleAssigned.text = aSecRole
    }

    /**
     * Splits the comma-separated IDs without trimming them, looks up each ID through mDbHelper
     * under the User name, and appends the first match's first name and surname followed by a
     * comma. IDs with no local match are skipped without any message.
     */
    private fun getReportingUsers(reportingToID: String): String? {
        val stringBuilder = StringBuilder()
        val mIDS = reportingToID.split(",")

        for (item in mIDS) {
            val userName = mDbHelper.getAssignedToUserInfo("User", "", item)
            if (userName.isNotEmpty()) {
                stringBuilder.append(userName[0].firstName).append(" ${userName[0].surName}")
                stringBuilder.append(",")
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Fills the editable personal section from the loaded profile. The username is shown but
     * disabled, and mUserName is set only here, so a save always sends the username as loaded.
     */
    private fun setPersonalInfo() {
        firstNameEdit.setText(mUserInfo.firstName)
        surNameEdit.setText(mUserInfo.surName)
        phoneEdit.setText(mUserInfo.phoneNo)
        emailIDEdit.setText(mUserInfo.emailID)

        userNameEdit.setText(mUserInfo.username)
        mUserName = "${mUserInfo.username}"
        userNameEdit.isEnabled = false

        emailIDEdit.isEnabled = true

        // The lookup boxes show the display text stored locally for each loaded ID, and
        // setSpinnerField then turns each box into a picker.
        salutationSpinnerEdit.setText(mDbHelper.getListValueFromID("ListValue", "${mUserInfo.salutationID}"))
        departmentSpinnerEdit.setText(mDbHelper.getListValueFromID("ListValue", "${mUserInfo.departmentID}"))
        jobTitleSpinnerEdit.setText(mDbHelper.getListValueFromID("ListValue", "${mUserInfo.jobTitleID}"))

        // Each call passes a fixed list ID that selects which group of list values the picker
        // offers, plus the field name that customSingleDialog switches on.
        setSpinnerField(salutationSpinnerEdit, "B176E971-81A8-4658-B5D4-EA95466A3681", "Salutation")
        setSpinnerField(departmentSpinnerEdit, "FB22D19C-C9F4-4520-8606-725C3B16A729", "Department")
        setSpinnerField(jobTitleSpinnerEdit, "ABD62A84-DDD5-428C-8BBB-BD81C4CA4F2F", "Job Title")
    }

    /**
     * Makes the box non-focusable, with no soft keyboard and no cursor, so a tap fires the click
     * listener and opens the dialog instead of allowing typing. The items are read from the
     * database once here and reused on each opening.
     */
    private fun setSpinnerField(aSpinnerEDT: TextInputEditText, aListValueID: String, aFieldName: String) {
        aSpinnerEDT.isFocusable = false
        aSpinnerEDT.showSoftInputOnFocus = false
        aSpinnerEDT.isCursorVisible = false

        val items = mDbHelper.getListValue("ListValue", aListValueID)

        // The matching layout is chosen by comparing the box against the known lookup boxes; any
        // other box falls through to the salutation layout.
        val aSpinnerLAY = when (aSpinnerEDT) {
            departmentSpinnerEdit -> departmentSpinnerLayout
            jobTitleSpinnerEdit -> jobTitleSpinnerLayout
            else -> salutationSpinnerLayout
        }
        aSpinnerEDT.setOnClickListener { customSingleDialog(aSpinnerEDT, aSpinnerLAY, items, aFieldName) }
        mSingleSelectionAdapter =
            TKSingleSelectionAdapter(mContext as FragmentActivity, items)
    }

    /**
     * Builds and shows a modal picker over the given list values, with a live search box. On OK,
     * the chosen name goes into the edit box, and the chosen ID goes into the layout's tag and
     * into the m-prefixed ID field that matches aFiledName, so the next save sends it.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun customSingleDialog(aSpinnerEDT: TextInputEditText, aSpinnerLAYTag: TextInputLayout, aListID: ArrayList<ListValue>, aFiledName: String?) {
        val aListFilerList: ArrayList<ListValue> = ArrayList()

        // Entries whose textField is null or empty are dropped, so they can neither be shown nor
        // searched.
        for (i in aListID.indices) {
            val selectedItem = aListID[i]
            if (!selectedItem.textField.isNullOrEmpty()) {
                aListFilerList.add(selectedItem)
            }
        }
        var aSelectedItemID = ""
        // The field name decides which current ID to preselect; the names must match the strings
        // passed by setSpinnerField exactly.
        aFiledName?.let { fieldName ->
            when (fieldName) {
                "Salutation" -> {
                    aSelectedItemID = mSalutationID
                }
                "Department" -> {
                    aSelectedItemID = mDepartmentID
                }
                "Job Title" -> {
                    aSelectedItemID = mJobTitleID
                }
            }
        }

        // Marks the entry for the currently stored ID so the adapter can show it as selected when
        // the dialog opens.
        for (selectedItem in aListFilerList) {
            if (selectedItem.listValueID == aSelectedItemID) {
                selectedItem.check = true
            }
        }


        val aDialog = Dialog(mContext)
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A non-cancelable dialog ignores back presses and outside taps, so only OK or Cancel
        // closes it.
        aDialog.setCancelable(false)
        aDialog.setContentView(R.layout.inflate_layout_filter)
        val aItemRC: RecyclerView = aDialog.findViewById(R.id.list_item)
        val okTXT: TextView = aDialog.findViewById(R.id.ok_TXT)
        val lableTXT: TextView = aDialog.findViewById(R.id.lable_txt)
        val cancelTXT: TextView = aDialog.findViewById(R.id.cancel_TXT)
        val noDataTXT: TextView = aDialog.findViewById(R.id.no_list_data_found)
        val searchEDT: EditText = aDialog.findViewById(R.id.item_search_EDT)
        searchEDT.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each edit filters the full list again, so deleting characters brings back the
                // entries that were hidden.
                filter(s.toString(), aListFilerList, noDataTXT, aItemRC, aFiledName)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int
                                           , after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // The title joins the lookup_title string and the field name with a space.
        lableTXT.text = "${mContext.getString(R.string.lookup_title)} $aFiledName"

        if (aListFilerList.size > 0) {
            aItemRC.visibility = View.VISIBLE
            noDataTXT.visibility = View.GONE
        } else {
            noDataTXT.visibility = View.VISIBLE
            aItemRC.visibility = View.GONE
            // For example, an empty "Job Title" list shows "No job title found".
            noDataTXT.text = "No " + aFiledName!!.lowercase(Locale.getDefault()).toString() + " found"
        }
        aItemRC.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // This adapter over the filtered list replaces the shared one, so filter and the OK
        // handler below work on this dialog's data.
        mSingleSelectionAdapter =
            TKSingleSelectionAdapter(mContext as FragmentActivity, aListFilerList)
        aItemRC.adapter = mSingleSelectionAdapter
        aDialog.show()
        okTXT.setOnClickListener {
            mHelper.hideKeyboard(mContext)
            val aName = mSingleSelectionAdapter.getDataName()
            // The selected ID is also kept in the layout's tag, next to the value stored in the
            // member field below.
            aSpinnerLAYTag.tag = mSingleSelectionAdapter.getDataID()
            aSpinnerEDT.setText(aName)
            aFiledName?.let {
                when (aFiledName) {
                    "Salutation" -> {
                        mSalutationID = mSingleSelectionAdapter.getDataID()
                    }
                    "Department" -> {
                        mDepartmentID = mSingleSelectionAdapter.getDataID()
                    }
                    "Job Title" -> {
                        mJobTitleID = mSingleSelectionAdapter.getDataID()
                    }
                }
            }
            // Both branches return the outline to the unfocused style once a choice has been
            // applied.
            if (aName.isEmpty()) {
                TKHelper().setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAYTag, mContext, false)
            } else {
                TKHelper().setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAYTag, mContext, false)
            }
            TKHelper().hideKeyboard(mContext)
            aDialog.dismiss()
        }
        cancelTXT.setOnClickListener {
            // Cancel only hides the keyboard and closes the dialog, leaving the edit box and the
            // stored IDs unchanged.
            TKHelper().hideKeyboard(mContext)
            aDialog.dismiss()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun filter(
        aSearchSTR: String,
        aItem: ArrayList<ListValue>,
        aNoRecordTXT: TextView,
        aItemRC: RecyclerView,
        aFiledName: String?
    ): Unit {
        val aFilterList = ArrayList<ListValue>()
        for (item in aItem) {

            if (item.textField!!.lowercase(Locale.getDefault())
                    .contains(aSearchSTR.lowercase(Locale.getDefault())) || item.surName!!.lowercase(
                    Locale.getDefault()
                )
                    .contains(aSearchSTR.lowercase(Locale.getDefault()))
            ) {
                aFilterList.add(item)
            }
        }

        // On a match, the adapter's list is replaced. With no match, the list is hidden and a
        // message such as No department found for "xyz" is shown, while the adapter keeps its
        // previous list.
        if (aFilterList.size > 0) {
            aNoRecordTXT.visibility = View.GONE
            aItemRC.visibility = View.VISIBLE
            mSingleSelectionAdapter.filterList(aFilterList)

        } else {
            aNoRecordTXT.visibility = View.VISIBLE
            aNoRecordTXT.text =
                "No " + aFiledName!!.lowercase(Locale.getDefault())
                    .toString() + " found for \"" + aSearchSTR + "\""
            aItemRC.visibility = View.GONE
        }
    }

    /**
     * Wires the save icon: each tap copies the current text of every editable box into the member
     * strings, then checks connectivity and validation before sending.
     */
    private fun onSaveData() {
        mView.findViewById<ImageView>(R.id.common_nav_save_img)
            .setOnClickListener {
                mFirstName = "${firstNameEdit.text}"
                mSurName = "${surNameEdit.text}"
                mPhone = "${phoneEdit.text}"
                mEmailID = "${emailIDEdit.text}"
                // The password boxes are looked up again by ID in the fragment's view; they are
                // the same views that init bound to the a-prefixed fields.
                mOldPassword = "${view?.findViewById<TextInputEditText>(R.id.old_password_EDT)!!.text}"
                mNewPassword = "${view?.findViewById<TextInputEditText>(R.id.new_password_EDT)!!.text}"
                mReTypeNewPassword = "${view?.findViewById<TextInputEditText>(R.id.re_new_password_EDT)!!.text}"


                val manager =
                    NetworkManager() // Call network manager class whether network is available or not
                // Connectivity is checked before validation, so an offline user sees the offline
                // alert even if a field is invalid.
                if (manager.isInternetOn(mContext)) {
                    if (checkValidation()) {

                        sendData()
                    }
                } else {
                    mHelper.showAlert(
                        mContext,
                        mMainLay,
                        "You're offline",
                        CommonValues.ALERT_FAILURE
                    )
                }
            }
    }

    /**
     * Builds the update request from the member strings and posts it. On success, the same JSON
     * object is written to the local User table, so the cached user matches what was sent.
     */
    private fun sendData() {
        // An empty lookup ID is replaced by the fixed all-zero GUID string, so these three fields
        // always carry a GUID-shaped value.
        if (mSalutationID == "") {
            mSalutationID = "00000000-0000-0000-0000-000000000000"
        }
        if (mDepartmentID == "") {
            mDepartmentID = "00000000-0000-0000-0000-000000000000"
        }
        if (mJobTitleID == "") {
            mJobTitleID = "00000000-0000-0000-0000-000000000000"
        }

        mProgressDialog.setMessage("Loading...")
        mProgressDialog.show()
        mProgressDialog.setCancelable(false)

        val crypto = Crypto()
        var aEncryptOldPassword = ""
        // Only non-empty passwords are encrypted, both with the same Crypto call and key; an empty
        // entry is sent as an empty string.
        if (mOldPassword != "") {
            aEncryptOldPassword = crypto.encrypt(mOldPassword, "YOUR_16_CHAR_KEY")
        }
        var aEncryptNewPassword = ""
        if (mNewPassword != "") {
            aEncryptNewPassword =
                crypto.encrypt(mNewPassword, "YOUR_16_CHAR_KEY")
        }

        //Create JsonObject to pass within request body
        val aJsonObj = JsonObject()
        aJsonObj.addProperty("UserID", mUserID)
        aJsonObj.addProperty("OSType", "1")
        aJsonObj.addProperty("UserName", mUserName)
        // Any line breaks in the encrypted text are removed before it is added to the request.
        aJsonObj.addProperty(
            "OldPassword",
            aEncryptOldPassword.replace("\n", "")
        )
        aJsonObj.addProperty(
            "NewPassword",
            aEncryptNewPassword.replace("\n", "")
        )
        aJsonObj.addProperty("FirstName", mFirstName)
        aJsonObj.addProperty("SurName", mSurName)
        aJsonObj.addProperty("EmailID", mEmailID)
        aJsonObj.addProperty("PhoneNo", mPhone)
        aJsonObj.addProperty("SalutationID", mSalutationID)
        aJsonObj.addProperty("DepartmentID", mDepartmentID)
        aJsonObj.addProperty("JobTitleID", mJobTitleID)
        // The modification stamp uses TKHelper's UTC time and current user, and it is added on
        // every save.
        aJsonObj.addProperty("ModifiedOn", mHelper.getUTCTime())
        aJsonObj.addProperty("ModifiedBy", mHelper.getCurrentUser())
        // Log the request without the password fields
        val aLogJsonObj = aJsonObj.deepCopy()
        aLogJsonObj.remove("OldPassword")
        aLogJsonObj.remove("NewPassword")
        Log.e("ProfileFragment", aLogJsonObj.toString())

        val service = TKApiClient.getService()

        // The full object is posted with the auth header; the response is parsed as TKProfileData
        // and only its status code and message are read.
        service.getProfileData(aJsonObj, TKHelper.addAuthHeader(mContext))
            .enqueue(object : Callback<TKProfileData?> {
                override fun onResponse(
                    call: Call<TKProfileData?>,
                    response: Response<TKProfileData?>,
                ) {
                    val body = response.body()
                    // Success requires a body whose statusCode is 200; only then is the local User
                    // table updated and "Saved Successfully" shown.
                    if (body != null && body.statusCode == 200) {
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }
                        mDbHelper.updateUserTable("User", aJsonObj)
                        mHelper.showAlert(mContext, "Saved Successfully")
                    } else {
                        mHelper.showAlert(
                            mContext,
                            mMainLay,
                            "${body?.message}",
                            CommonValues.ALERT_FAILURE
                        )
                        if (mProgressDialog.isShowing) {
                            mProgressDialog.dismiss()
                        }

                    }
                }

                // A transport failure shows the generic unreachable alert and dismisses the
                // dialog, leaving the local table untouched.
                override fun onFailure(call: Call<TKProfileData?>, t: Throwable) {
                    Log.e("Error", t.toString())
                    mHelper.showAlert(
                        mContext,
                        mMainLay,
                        "Server not reachable. Please try again later",
                        CommonValues.ALERT_FAILURE
                    )
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }

                }
            })
    }

    /**
     * Returns true only when the profile can be sent, and shows an alert for the first failed
     * check. First name, surname and email must be non-empty, and whitespace passes. If old and
     * new passwords are both empty, the password checks are skipped, including the confirm box.
     * Worked example: old "", new "secret1", confirm "secret1" passes the match, the no-change and
     * length checks, then fails with "Please Enter Old password". With old, new and confirm all
     * "abc123", the no-change alert fires.
     */
    fun checkValidation(): Boolean {
        if (mFirstName == "") {
            mHelper.showAlert(
                mContext,
                mMainLay,
                "Please Enter First Name",
                CommonValues.ALERT_FAILURE
            )
            return false
        } else if (mSurName == "") {
            mHelper.showAlert(
                mContext,
                mMainLay,
                "Please Enter SurName",
                CommonValues.ALERT_FAILURE
            )
            return false
        } else if (mEmailID == "") {
            mHelper.showAlert(
                mContext,
                mMainLay,
                "Please Enter Email-ID",
                CommonValues.ALERT_FAILURE
            )
            return false
        }else
        {
            if (mOldPassword.isEmpty() && mNewPassword.isEmpty()) {
                return true
            }
             else if (mOldPassword.isNotEmpty() || mNewPassword.isNotEmpty() || mReTypeNewPassword.isNotEmpty()) {
                    if (mNewPassword.isEmpty()) {
                        mHelper.showAlert(
                            mContext,
                            mMainLay,
                            "Please Enter New Password",
                            CommonValues.ALERT_FAILURE
                        )
                        return false
                    } else if (mNewPassword.isNotEmpty() && mReTypeNewPassword.isEmpty()) {
                        mHelper.showAlert(
                            mContext,
                            mMainLay,
                            "Please Enter Confirm Password",
                            CommonValues.ALERT_FAILURE
                        )
                        return false
                    } else if (mNewPassword != mReTypeNewPassword) {
                        mHelper.showAlert(
                            mContext,
                            mMainLay,
                            "Password's does not match",
                            CommonValues.ALERT_FAILURE
                        )
                        return false
                    } else if (mOldPassword == mReTypeNewPassword) {
                        mHelper.showAlert(
                            mContext,
                            mMainLay,
                            "Seems new password has no changes",
                            CommonValues.ALERT_FAILURE
                        )
                        return false
                    } else if (mNewPassword.length < 6) {
                        mHelper.showAlert(
                            mContext,
                            mMainLay,
                            "Password must contain at-least 6 characters",
                            CommonValues.ALERT_FAILURE
                        )
                        return false
                    } else if ((mOldPassword.isEmpty() && mNewPassword.length > 1)) {
                        mHelper.showAlert(
                            mContext,
                            mMainLay,
                            "Please Enter Old password",
                            CommonValues.ALERT_FAILURE
                        )
                        return false
                    }
                    return true
                }
        }

        return false

    }

    /**
     * Refreshes the notification count in the status bar through the activity and in this
     * fragment's badge. It requires the fragment to be attached to a TKMainActivity and mView to
     * be inflated already.
     */
    @SuppressLint("SuspiciousIndentation")
    fun setNotificationCount() {
        (activity as TKMainActivity).updateNotificationForStatusbar()
        TKHelper().setNotificationCount(mDbHelper, mView)

    }
}
