/*
 * Builds a settings screen where the user turns background and foreground sync on or off, picks
 * their intervals, chooses a barcode scanner mode, and clears all local data by logging the device
 * out. Every choice is written straight to TKPrefs and read back from there, so the stored flags,
 * not the widgets, decide each switch's next state. onCreateView finds the views first; init then
 * wires the listeners and reads stored values, and foreGroundSyncSetup does the same for the
 * foreground half. Clearing data runs a chain: a logout request, a token refresh and retry on
 * status 406, then a local wipe and a jump to the login screen that ends the current task.
 */
package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.work.WorkManager

import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKLoginScreen
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.apiUtils.TKApiClient
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.pelronix.tkenterprise.utils.Crypto
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.pelronix.tkenterprise.webservice.DBCommonValues
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener for the collapsible section headers and the data row. mContext is
 * cast to TKMainActivity in several places, so the host must be that activity.
 */
class TKSettingsFragment : Fragment(), View.OnClickListener {
    private val TAG = "TKSettingsFragment"
    /**
     * Row that opens the foreground interval picker; setFieldEnable enables and greys it together
     * with mForetextSyncValue.
     */
    var mForesyncLay: RelativeLayout? = null
    /**
     * Set to the host activity in onCreate, so every cast of it to TKMainActivity relies on that
     * host.
     */
    private lateinit var mContext: Context
    var switchSync: SwitchCompat? = null
    var imageswitch: SwitchCompat? = null
    var textSyncValue: TextView? = null
    var syncLay: RelativeLayout? = null
    var mForetextSyncValue: TextView? = null
    var deviceLay: LinearLayout? = null
    var scannerLay: LinearLayout? = null
    lateinit var mForeswitchSync: SwitchCompat
    lateinit var mView: View
    /**
     * Position of the current interval in whichever values array was searched last. init,
     * foreGroundSyncSetup and showAutoSyncPopup all overwrite it, so it only has meaning right
     * after the lookup that set it.
     */
    private var index = 0
    /**
     * Pattern that stored timestamps are parsed with before init reformats them for display.
     */
    val DEFAULT_DATE_TIME_FROMAT = "yyyy-MM-dd HH:mm:ss"
    /**
     * Display pattern with a line break between date and time, used for the local last sync and
     * last update labels.
     */
    val DATE_WTH_TIME_FORMAT_HRS = "dd/MM/yyyy\n HH:mm:ss"
    val DATE_FORMAT = "dd/MM/yyyy HH:mm:ss"
    /**
     * Labels and values are parallel arrays: the name at position i is shown for the value at
     * position i, and that value is what sync_interval stores.
     */
    private var arrIntervalNames: Array<String> = arrayOf()
    private var arrIntervalValues: Array<String> = arrayOf()
    /**
     * Same pairing for the foreground interval stored in fore_sync_interval.
     */
    private var fore_arrIntervalNames: Array<String> = arrayOf()
    private var fore_arrIntervalValues: Array<String> = arrayOf()
    /**
     * Shared holder for the last interval value read, whether background or foreground.
     */
    var interval = ""
    private var mProgressDialog: TKProgressDialog? = null
    val mTKHelper = TKHelper()
    /**
     * Assigned only in LogoutCoRoutineTask.onPreExecute and dismissed in
     * ClearDataCoRoutineTask.onPostExecute, or when the logout call does not succeed.
     */
    lateinit var mgProgressDialog: TKProgressDialog
    /**
     * Wrapper whose edit text receives the scanner adapter and the watcher; txtScanner is set
     * directly for the initial value.
     */
    var lblScanner: TextInputLayout? = null
    var txtScanner: AutoCompleteTextView? = null
    /**
     * Created in init; onCreateView, setToolbar and setNotificationCount read it afterwards.
     */
    lateinit var mDBHelper: TKDbHelper
    lateinit var mFragmentManager: TKFragmentManager
    /**
     * Runs before onCreateView, so mContext is ready when init and the listeners use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
        mProgressDialog = TKProgressDialog(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All view fields are looked up before init and setupBarcodeSettings, which read them.
        mView = inflater.inflate(R.layout.fragment_tksettings1, container, false)
        switchSync = mView.findViewById<View>(R.id.sync_switch) as SwitchCompat
        imageswitch = mView.findViewById<View>(R.id.imagedownload_switch) as SwitchCompat
        textSyncValue = mView.findViewById<View>(R.id.sync_val) as TextView
        syncLay = mView.findViewById<View>(R.id.sync_interval_LAY) as RelativeLayout
        deviceLay = mView.findViewById<View>(R.id.lin_head4) as LinearLayout
        scannerLay = mView.findViewById<View>(R.id.scanner_layout) as LinearLayout
        mForeswitchSync = mView.findViewById<View>(R.id.fore_sync_switch) as SwitchCompat
        mForetextSyncValue = mView.findViewById<View>(R.id.fore_sync_val) as TextView
        mForesyncLay = mView.findViewById<View>(R.id.fore_sync_interval_LAY) as RelativeLayout
        lblScanner = mView.findViewById<View>(R.id.lblScanner) as TextInputLayout
        txtScanner = mView.findViewById<View>(R.id.txtScanner) as AutoCompleteTextView
        // init must run before the settings check below, because init creates mDBHelper.
        init()
        setupBarcodeSettings()
        // Any returned settings row for this key shows the device header and scanner block. An
        // empty result hides both, which overrides the VISIBLE that setupBarcodeSettings sets on
        // lin_head4.
        if (mDBHelper.getSettingsInfo("Settings", "CommunicareStockRequiredEnabled").size > 0) {
            deviceLay!!.visibility = View.VISIBLE
            scannerLay!!.visibility = View.VISIBLE
        } else {
            deviceLay!!.visibility = View.GONE
            scannerLay!!.visibility = View.GONE
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set toolbar background color
        activity?.let { UIBuildingHelper(it).updateToolbarColor(this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!) }
        // Set toolbar progress bar color
        activity?.let { UIBuildingHelper(it).updateProgressbarColor(requireActivity().findViewById<ProgressBar>(R.id.fore_progressBar)) }
    }

    /**
     * The status bar colour is applied on every resume, not only on creation.
     */
    override fun onResume() {
        super.onResume()
        // Set status bar color
        activity?.let { UIBuildingHelper(it).updateStatusBarColor(it) }
    }

    /**
     * Fills the scanner dropdown and mirrors the user's choice into SETTINGS_SCAN_MODE.
     */
    private fun setupBarcodeSettings() {
        Log.d(TAG, "setupScannerList: ${mTKHelper.getAndroidDeviceModel()}")
        Log.d(TAG, "setupScannerList: ${Build.MANUFACTURER}")
        mView.findViewById<LinearLayout>(R.id.lin_head4).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.lin_device_layout).visibility = View.VISIBLE
        // External is always offered. Internal is added only when the model string contains PDA,
        // and that match is case-sensitive.
        val scannerList = mutableListOf("External Scanner")
        if (mTKHelper.getAndroidDeviceModel().contains("PDA")) {
            scannerList.add("Internal Scanner")
        }
        val deviceAdapter: ArrayAdapter<String> =
            ArrayAdapter(requireContext(), R.layout.list_item, scannerList)
        (lblScanner?.editText as? AutoCompleteTextView)?.setAdapter(deviceAdapter)
        // With nothing stored, the default is the internal label, so a fresh install shows
        // internal even when the list offers only external.
        if (TKPrefs.getString(
                "SETTINGS_SCAN_MODE",
                requireContext().resources.getString(R.string.internal_scanner)
            ) == requireContext().resources.getString(R.string.internal_scanner)
        ) {
            // Passing false as the filter argument keeps the dropdown closed on this programmatic
            // change.
            txtScanner?.setText(
                requireContext().resources.getString(R.string.internal_scanner),
                false
            )
        } else {
            txtScanner?.setText(
                requireContext().resources.getString(R.string.external_scanner),
                false
            )
        }
        // The watcher is attached after the initial setText, so loading the saved value does not
        // write it back.
        lblScanner?.editText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString() == requireContext().resources.getString(R.string.internal_scanner)) {
                    TKPrefs.putString(
                        "SETTINGS_SCAN_MODE",
                        requireContext().resources.getString(R.string.internal_scanner)
                    )
                } else {
                    // Any text other than the internal label, including an empty field, is saved
                    // as external.
                    TKPrefs.putString(
                        "SETTINGS_SCAN_MODE",
                        requireContext().resources.getString(R.string.external_scanner)
                    )
                }
            }
        })
    }

    /**
     * Wires the section headers, reads the saved sync settings, runs the foreground setup and
     * fills the timestamp labels. Any exception skips every later step in the block.
     */
    private fun init() {
        try {
            mFragmentManager = TKFragmentManager(requireActivity())
            mDBHelper = TKDbHelper(requireActivity())
            setToolbar()
            mView.findViewById<TextView>(R.id.txt_site_url)
                .setText(TKPrefs.getString("login_siteURL", ""))
            mView.findViewById<LinearLayout>(R.id.lin_head1).setOnClickListener(this)
            mView.findViewById<LinearLayout>(R.id.lin_head2).setOnClickListener(this)
            mView.findViewById<LinearLayout>(R.id.lin_head3).setOnClickListener(this)
            mView.findViewById<LinearLayout>(R.id.lin_head4).setOnClickListener(this)
            mView.findViewById<LinearLayout>(R.id.lin_data).setOnClickListener(this)
            arrIntervalNames = resources.getStringArray(R.array.syncInterval)
            arrIntervalValues = resources.getStringArray(R.array.syncIntervalValues)
            interval =
                TKPrefs.getString("sync_interval", "15").toString()
            // The stored value must match an entry in syncIntervalValues; with the default 15, the
            // label at its position is shown. An unmatched value gives -1, the array lookup
            // throws, and the catch skips the rest of init.
            index = arrIntervalValues.toList().indexOf(interval)
            textSyncValue?.text = arrIntervalNames[index]
            // When nothing is stored, background sync defaults to on and image saving to off.
            switchSync?.isChecked = TKPrefs.getBoolean("sync_switch_state", true)
            imageswitch?.isChecked =
                TKPrefs.getBoolean("image_save_switch_state", false)
            // Background Sync
            switchSync?.setOnClickListener { view ->
                if (TKPrefs.getBoolean("sync_switch_state", true)) {
                    // The decision reads the stored flag, not isChecked, and then forces the
                    // switch to the new state. This keeps widget and preference in step even
                    // though the click has already toggled the switch.
                    switchSync?.isChecked = false
                    setFieldEnable(false, "Back")
                    TKPrefs.putBoolean("sync_switch_state", false)
                    // Turning sync off cancels all tagged sync work without restarting it
                    // (argument 1).
                    cancelAndStartSync(1)
                } else {
                    switchSync?.isChecked = true
                    setFieldEnable(true, "Back")
                    TKPrefs.putBoolean("sync_switch_state", true)
                    // Turning sync on clears IsFormSave and starts an immediate sync of type A.
                    TKPrefs.putBoolean("IsFormSave", false)

                    // call sync - "A"
                    (mContext as TKMainActivity).startSync("A")
                }
            }

            // Same stored-flag toggle for image saving, with no other side effect.
            imageswitch?.setOnClickListener { view ->
                if (TKPrefs.getBoolean("image_save_switch_state", false)) {
                    imageswitch?.isChecked = false
                    TKPrefs.putBoolean("image_save_switch_state", false)

                } else {
                    imageswitch?.isChecked = true
                    TKPrefs.putBoolean("image_save_switch_state", true)
                }
            }

            // Enables or greys the interval row to match the stored state each time the view is
            // created.
            if (TKPrefs.getBoolean("sync_switch_state", true)) {
                setFieldEnable(true, "Back")
            } else {
                setFieldEnable(false, "Back")
            }

            // The row always opens the picker, while tapping the value text opens it only when
            // sync is on; setFieldEnable also disables both views while sync is off.
            syncLay?.setOnClickListener { view -> showAutoSyncPopup("Back") }

            textSyncValue?.setOnClickListener(View.OnClickListener {
                if (TKPrefs.getBoolean(
                        "sync_switch_state", true
                    )
                ) {
                    showAutoSyncPopup("Back")
                }
            })

            Calendar.getInstance().time

            //Set time zone
            val itemDateFormat =
                java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            itemDateFormat.timeZone = TimeZone.getTimeZone("UTC")


            // FOREGROUND SYNC setup
            foreGroundSyncSetup()
            // GMT_date_time is parsed with the stored pattern and rewritten as dd/MM/yyyy
            // HH:mm:ss. With nothing stored it falls back to TKHelper().getUTCTime(), which must
            // return the yyyy-MM-dd HH:mm:ss pattern for parse to succeed.
            var dateUTC = SimpleDateFormat(DATE_FORMAT).format(
                SimpleDateFormat(DEFAULT_DATE_TIME_FROMAT)
                    .parse(TKPrefs.getString(
                        "GMT_date_time", TKHelper().getUTCTime()
                    )))
            // The local label uses the two-line pattern, so a value parsed as year-month-day is
            // shown as day/month/year with the time on the next line.
            var lastSyncTime = SimpleDateFormat(DATE_WTH_TIME_FORMAT_HRS).format(
                SimpleDateFormat(DEFAULT_DATE_TIME_FROMAT).parse(mTKHelper.getSyncDateUTC(1))
            )

            mView.findViewById<TextView>(R.id.sync_datetime).text = lastSyncTime
            mView.findViewById<TextView>(R.id.sync_datetime_utc).text = "UTC - $dateUTC"

            // Last_updated_time must hold a yyyy-MM-dd HH:mm:ss value; otherwise parse throws and
            // the catch leaves both update labels as laid out.
            var lastUpdateTime = SimpleDateFormat(DATE_WTH_TIME_FORMAT_HRS).format(
                SimpleDateFormat(DEFAULT_DATE_TIME_FROMAT).parse(
                    TKPrefs.getString(
                        "Last_updated_time", ""
                    )
            ))
            var lastUpdateDateUTC = SimpleDateFormat(DATE_FORMAT).format(
                SimpleDateFormat(DEFAULT_DATE_TIME_FROMAT).parse(mTKHelper.getSyncDateUTC(2)))
            mView.findViewById<TextView>(R.id.updt_datetime).text =  lastUpdateTime
            mView.findViewById<TextView>(R.id.updt_datetime_utc).text ="UTC - "+ lastUpdateDateUTC

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does for foreground sync what init does for background sync, with a default interval of 3
     * and a default state of on. Its switch drives the activity's foreground handler and progress
     * bar rather than WorkManager.
     */
    private fun foreGroundSyncSetup() {
        try {

            fore_arrIntervalNames = resources.getStringArray(R.array.fore_syncInterval)
            fore_arrIntervalValues = resources.getStringArray(R.array.fore_syncIntervalValues)
            interval =
                TKPrefs.getString("fore_sync_interval", "3").toString()
            index = fore_arrIntervalValues.toList().indexOf(interval)
            mForetextSyncValue?.text = fore_arrIntervalNames[index]

            // Cast once, outside the listener, so the click handler keeps this activity reference.
            val activity = activity as TKMainActivity
            mForeswitchSync.isChecked = TKPrefs.getBoolean("fore_sync_switch_state", true)
            mForeswitchSync.setOnClickListener(View.OnClickListener { view ->
                println( "Check message:"+ TKPrefs.getBoolean(
                    "fore_sync_switch_state", true))

                // As with background sync, the stored flag rather than the widget decides the new
                // state.
                if (TKPrefs.getBoolean("fore_sync_switch_state", true)) {
                    mForeswitchSync.isChecked = false
                    setFieldEnable(false, "Fore")
                    TKPrefs.putBoolean("fore_sync_switch_state", false)
                    // Turning off hides the activity's foreground progress bar and stops its
                    // handler; turning on shows the bar and calls checkForeGroundSync.
                    activity.hideForeProgressBar()
                    activity.stopHandler()
                } else {
                    mForeswitchSync.isChecked = true
                    setFieldEnable(true, "Fore")
                    TKPrefs.putBoolean("fore_sync_switch_state", true)
                    activity.showForeProgressBar()
                    activity.checkForeGroundSync()
                }
            })

            // With no stored value the switch shows checked (default true at the isChecked
            // assignment above), and the interval fields use the same default here.
            if (TKPrefs.getBoolean("fore_sync_switch_state", true)) {
                setFieldEnable(true, "Fore")
            } else {
                setFieldEnable(false, "Fore")
            }
            mForesyncLay?.setOnClickListener(View.OnClickListener { view ->
                showAutoSyncPopup(
                    "Fore"
                )
            })
            // Like the background value text, this opens the picker only while foreground sync is
            // on.
            mForetextSyncValue?.setOnClickListener(View.OnClickListener {
                if (TKPrefs.getBoolean(
                        "fore_sync_switch_state", true
                    )
                ) {
                    showAutoSyncPopup("Fore")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

        /**
         * Starts a sync of type A once, ten minutes after the call. The no-argument Handler binds
         * to the calling thread's looper, so the call must come from a thread that has one.
         */
        private fun callBackgroundSync() {
            Handler().postDelayed({ // This method will be executed once the timer is over
                // call sync - "A"
                val aTKMainActivity = mContext as TKMainActivity
                aTKMainActivity.startSync("A")

            }, TimeUnit.MINUTES.toMillis(10))
        }



    /**
     * aBool chooses between enabled with black text and disabled with the summary colour. type
     * selects the background views (Back) or the foreground views (Fore); any other type changes
     * nothing.
     */
    private fun setFieldEnable(aBool: Boolean, type: String) {
        if (aBool && type.equals("Back")) {
            textSyncValue!!.isEnabled = true
            syncLay!!.isEnabled = true
            mView.findViewById<TextView>(R.id.auto_sync_title).setTextColor(
                ContextCompat.getColor(requireActivity(), R.color.black)
            )
            textSyncValue!!.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black
                )
            )
        } else if (type.equals("Back")) {
            textSyncValue!!.isEnabled = false
            syncLay!!.isEnabled = false
            mView.findViewById<TextView>(R.id.auto_sync_title).setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.pref_txt_summary
                )
            )
            textSyncValue!!.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.pref_txt_summary
                )
            )
        } else if (aBool && type.equals("Fore")) {
            mForetextSyncValue!!.isEnabled = true
            mForesyncLay!!.isEnabled = true
            mView.findViewById<TextView>(R.id.fore_auto_sync_title).setTextColor(
                ContextCompat.getColor(requireActivity(), R.color.black)
            )
            mForetextSyncValue!!.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black
                )
            )
        } else if (type.equals("Fore")) {
            mForetextSyncValue!!.isEnabled = false
            mForesyncLay!!.isEnabled = false
            mView.findViewById<TextView>(R.id.fore_auto_sync_title).setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.pref_txt_summary
                )
            )
            mForetextSyncValue!!.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.pref_txt_summary
                )
            )
        }
    }

    /**
     * Opens a single-choice dialog: Back gets the background list, and any other type gets the
     * foreground one. Each tap saves the chosen value and updates the label at once, so the choice
     * is kept even before OK. setCancelable(false) leaves OK as the only way out.
     */
    private fun showAutoSyncPopup(type: String) {
        if (type.equals("Back")) {
            interval = TKPrefs.getString(
                "sync_interval",
                "15"
            ).toString()
            // An index of -1 opens the list with no item checked.
            index = arrIntervalValues.toList().indexOf(interval)
            val alertDialogBuilder = AlertDialog.Builder(
                activity as Context
            )
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setTitle("Sync Interval")
                .setSingleChoiceItems(
                    arrIntervalNames,
                    index,
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        TKPrefs.putString(
                            "sync_interval",
                            arrIntervalValues[i]
                        )
                        textSyncValue?.text = arrIntervalNames[i]
                    })
                .setPositiveButton(
                    "OK",
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        cancelAndStartSync(0)
                        // OK on the background dialog restarts the worker through
                        // cancelAndStartSync(0) so the new interval takes effect. The foreground
                        // OK only closes the dialog.
                        dialogInterface.dismiss()
                    })
            alertDialogBuilder.show()
        } else {
            interval = TKPrefs.getString(
                "fore_sync_interval",
                "3"
            ).toString()
            index = fore_arrIntervalValues.toList().indexOf(interval)
            val alertDialogBuilder = AlertDialog.Builder(
                activity as Context
            )
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setTitle("fore_Sync Interval")
                .setSingleChoiceItems(
                    fore_arrIntervalNames,
                    index,
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        TKPrefs.putString(
                            "fore_sync_interval",
                            fore_arrIntervalValues[i]
                        )
                        mForetextSyncValue?.text = fore_arrIntervalNames[i]
                    })
                .setPositiveButton(
                    "OK",
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        dialogInterface.dismiss()
                    })
            alertDialogBuilder.show()
        }
    }

    /**
     * Cancels every WorkManager job tagged SYNC_WORKER_TAG. Only i == 0 then starts a new type A
     * sync, so 1 means stop only.
     */
    private fun cancelAndStartSync(i: Int) {
        // getInstance() without a context uses the default WorkManager, which must already be
        // initialised.
        WorkManager.getInstance().cancelAllWorkByTag("SYNC_WORKER_TAG")
        if (i == 0) {
            (mContext as TKMainActivity).startSync("A")
        }
    }

    /**
     * Chooses between back arrow and drawer icon. With IsEnableDynamicAppHomePage set, the back
     * arrow pops through mFragmentManager; otherwise the nav icon opens the drawer. A back stack
     * count of exactly 1 also hides the more, save and search icons, while deeper stacks with the
     * dynamic home page show the more icon.
     */
    private fun setToolbar() {
        val root_view = mView
        if (mFragmentManager.getMBackStackCount() == 1) {
            if (TKMainActivity.IsEnableDynamicAppHomePage) {
                root_view.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = "Settings"
                root_view.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                root_view.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.VISIBLE
                root_view.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE
                root_view.findViewById<ImageView>(R.id.toolbar_back_icon)
                    .setOnClickListener { view ->
                        mFragmentManager
                            .onBackPress()
                    }
            } else {
                root_view.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.VISIBLE
                root_view.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.GONE
                root_view.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE
                root_view.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setOnClickListener {
                        (activity as TKMainActivity).openDrawer()
                    }
            }
            root_view.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
            root_view.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
            root_view.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = "Settings"
        } else {
            if (TKMainActivity.IsEnableDynamicAppHomePage) {
                root_view.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
                root_view.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.VISIBLE
                root_view.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.VISIBLE
                root_view.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = "Settings"
                root_view.findViewById<ImageView>(R.id.toolbar_back_icon)
                    .setOnClickListener { view ->
                        mFragmentManager
                            .onBackPress()
                    }
            } else {
                root_view.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility =
                    View.VISIBLE
                root_view.findViewById<ImageView>(R.id.toolbar_back_icon).visibility =
                    View.GONE
                root_view.findViewById<ImageView>(R.id.common_nav_more_img).visibility =
                    View.GONE
                root_view.findViewById<ImageView>(R.id.toolbar_nav_icon)
                    .setOnClickListener {
                        (activity as TKMainActivity).openDrawer()
                    }
            }
        }
        // In every branch the notification badge is shown and filled from the database.
        root_view.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility =
            View.VISIBLE
        mTKHelper.setNotificationCountwithNavigation(mDBHelper, root_view, mFragmentManager)
    }

    /**
     * Each header toggles its section and its arrow icon: 180 degrees marks open, and 360, which
     * looks the same as 0, marks closed.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.lin_head1 -> {
                if (mView.findViewById<View>(R.id.lin_general).visibility == View.VISIBLE) {
                    mView.findViewById<LinearLayout>(R.id.lin_general).visibility = View.GONE
                    mView.findViewById<ImageView>(R.id.img_head1).rotation = 360f
                } else {
                    mView.findViewById<LinearLayout>(R.id.lin_general).visibility = View.VISIBLE
                    mView.findViewById<ImageView>(R.id.img_head1).rotation = 180f
                }
            }
            R.id.lin_head2 -> {
                if (mView.findViewById<View>(R.id.lin_auto_sync).visibility == View.VISIBLE) {
                    mView.findViewById<LinearLayout>(R.id.lin_auto_sync).visibility = View.GONE
                    mView.findViewById<ImageView>(R.id.img_head2).rotation = 360f
                } else {
                    mView.findViewById<LinearLayout>(R.id.lin_auto_sync).visibility = View.VISIBLE
                    mView.findViewById<ImageView>(R.id.img_head2).rotation = 180f
                }
            }
            R.id.lin_head3 -> {
                // lin_head3 toggles lin_data, and lin_data is also a click target handled below.
                if (mView.findViewById<View>(R.id.lin_data).visibility == View.VISIBLE) {
                    mView.findViewById<LinearLayout>(R.id.lin_data).visibility = View.GONE
                    mView.findViewById<ImageView>(R.id.img_head3).rotation = 360f
                } else {
                    mView.findViewById<LinearLayout>(R.id.lin_data).visibility = View.VISIBLE
                    mView.findViewById<ImageView>(R.id.img_head3).rotation = 180f
                }
            }
            R.id.lin_head4 -> {
                if (mView.findViewById<View>(R.id.lin_device_layout).visibility == View.VISIBLE) {
                    mView.findViewById<LinearLayout>(R.id.lin_device_layout).visibility =
                        View.GONE
                    mView.findViewById<ImageView>(R.id.img_head4).rotation = 360f
                } else {
                    mView.findViewById<LinearLayout>(R.id.lin_device_layout).visibility =
                        View.VISIBLE
                    mView.findViewById<ImageView>(R.id.img_head4).rotation = 180f
                }

            }
            // Clearing data checks for a connection here, and again when the action is confirmed
            // in the dialog.
            R.id.lin_device_layout, R.id.lin_data -> {
                val manager = NetworkManager()
                if (manager.isInternetOn(mContext)) {
                    showActionAlertDialog(requireActivity(), resources.getString(R.string.clear_data))
                } else {
                    mTKHelper.showAlert(mContext, mContext.getString(R.string.check_internet))
                }
            }
        }
    }

    /**
     * Builds a custom clear-data dialog with three actions. The view held in txt_ok_lbl only
     * closes it, txt_sync_lbl sets IS_CLEAR_DATA and runs a manual sync, and txt_cancel_lbl clears
     * data when online.
     */
    private fun showActionAlertDialog(aContext: Context, aMessage: String) {
        try {
            val mDialog_Action = Dialog(
                mContext
            )
            mDialog_Action.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog_Action.setContentView(R.layout.dialog_cleardata)
            val window = mDialog_Action.window
            // The dialog spans the full width, with its height fitted to the content.
            window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            val tv_content = mDialog_Action.findViewById<View>(R.id.tv_htmltag_value) as TextView
            val txt_ok_lbl =
                mDialog_Action.findViewById<View>(R.id.txt_html_cancel) as TextView
            val txt_sync_lbl =
                mDialog_Action.findViewById<View>(R.id.txt_html_syn) as TextView
            val txt_cancel_lbl =
                mDialog_Action.findViewById<View>(R.id.txt_html_ok) as TextView
            tv_content.text = aMessage
            txt_ok_lbl.setTextColor(ContextCompat.getColor(aContext, R.color.red_color))
            txt_sync_lbl.setTextColor(ContextCompat.getColor(aContext, R.color.colorAccent))
            txt_cancel_lbl.setTextColor(ContextCompat.getColor(aContext, R.color.colorAccent))
            // Only when is_brand_color_enabled is exactly 1 are the three buttons filled with the
            // stored progress colour (a default colour string applies when unset), the border
            // restroked and the texts set to white. parseColor throws on a malformed stored value;
            // the outer catch absorbs it and the dialog is not shown.
            if (TKPrefs.getString("is_brand_color_enabled", "0") == "1") {
                txt_ok_lbl!!.setBackgroundColor(
                    Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    )
                )
                txt_sync_lbl!!.setBackgroundColor(
                    Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    )
                )
                txt_cancel_lbl!!.setBackgroundColor(
                    Color.parseColor(
                        TKPrefs.getString(
                            "progress_bar_color_code",
                            "#328AC9"
                        )
                    )
                )

                // To change round corner border color
                val gradientDrawable =
                    mDialog_Action.findViewById<View>(R.id.lay_dialog)
                        .background as GradientDrawable
                // lay_dialog's background must be a GradientDrawable or the cast above throws; the
                // stroke width is 3 pixels.
                gradientDrawable.setStroke(
                    3,
                    Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9"))
                )
                txt_ok_lbl!!.setTextColor(Color.parseColor("#FFFFFF"))
                txt_sync_lbl!!.setTextColor(Color.parseColor("#FFFFFF"))
                txt_cancel_lbl!!.setTextColor(Color.parseColor("#FFFFFF"))
            }
            txt_ok_lbl.setOnClickListener { v -> mDialog_Action.dismiss() }
            // Sets the shared IS_CLEAR_DATA flag to 1, starts a manual sync of type M with true as
            // the second argument, then closes the dialog.
            txt_sync_lbl.setOnClickListener { v ->
                DBCommonValues.IS_CLEAR_DATA = "1"
                (mContext as TKMainActivity).startSync("M", true)
                mDialog_Action.dismiss()
            }
            // Checks the connection again, since it may have dropped while the dialog was open.
            txt_cancel_lbl.setOnClickListener { v ->
                val manager = NetworkManager()
                if (manager.isInternetOn(mContext)) {
                    clearData()
                } else {
                    mTKHelper.showAlert(mContext, mContext.getString(R.string.check_internet))
                }
                mDialog_Action.dismiss()
            }
            mDialog_Action.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the logout chain and then, without waiting for it, deletes the external base path.
     * File.delete removes only a file or an empty directory.
     */
    private fun clearData() {
        LogoutCoRoutineTask().execute()
        val aBasePath = mTKHelper.getExternalPathDirectory(context!!)
        File(aBasePath).delete()
    }

    /**
     * Refreshes the status bar notification and this screen's counts. mView and mDBHelper must
     * already be set, so it may only run after onCreateView.
     */
    fun setNotificationCount() {
        // Notification Counts
        (activity as TKMainActivity).updateNotificationForStatusbar()
        mTKHelper.setNotificationCount(mDBHelper, mView)
    }

    /**
     * Posts the logout request with user, UDID, OS type and device ID plus the auth header, and
     * handles the reply in the callback. Only statusCode 200 in a successful body clears prefs and
     * starts ClearDataCoRoutineTask. A 406 in an error body triggers a token refresh and retry.
     * Every other outcome dismisses the progress and shows the failure toast.
     */
    private fun logoutService() {
        try {
            Log.d("SETTING Fragment", "logoutService() called")
            val loginModel = JsonObject()
            loginModel.addProperty("UserID", mTKHelper.getCurrentUser())
            loginModel.addProperty("UDId", TKPrefs.getString("UDID", ""))
            loginModel.addProperty("OSType", "1")
            loginModel.addProperty("DeviceID", mTKHelper.getDeviceId(mContext))
            val service = TKApiClient.getService()
            service.logoutDevice(loginModel, TKHelper.addAuthHeader(mContext))
                .enqueue(object : Callback<ResponseBody?> {
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        try {
                            if (response.isSuccessful) {
                                val jsonResponse = response.body()!!.string()
                                val jsonObject = JSONObject(jsonResponse)
                                // getString turns a numeric or string statusCode into text, so
                                // both 200 and "200" match here.
                                if (jsonObject.getString("statusCode") == Integer.toString(200)) {
                                    // Preferences are cleared before the data task runs.
                                    TKPrefs.clearRetain()
                                    ClearDataCoRoutineTask().execute()
                                } else {
                                    dismissLogoutProgress()
                                }
                            } else {
                                val jsonResponse = response.errorBody()!!.string()
                                val jsonObject = JSONObject(jsonResponse)
                                // get returns the parsed object, so this matches only when
                                // statusCode is a JSON number; the string "406" falls to the else
                                // branch.
                                if (jsonObject.get("statusCode") == 406) {
                                    getRefreshToken(mContext)
                                } else {
                                    dismissLogoutProgress()
                                }
                            }
                        } catch (e: Exception) {
                            // Any parse error or missing body also ends in the failure toast.
                            e.printStackTrace()
                            dismissLogoutProgress()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        Log.e("Error", t.toString())
                        dismissLogoutProgress()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the dialog if it is showing and reports failure. If LogoutCoRoutineTask never
     * assigned mgProgressDialog, the lateinit access throws and the catch skips the toast.
     */
    private fun dismissLogoutProgress() {
        try {
            if (mgProgressDialog.isShowing) {
                mgProgressDialog.dismiss()
            }
            Toast.makeText(mContext, "Logout failed", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests a new access token using the stored username, the encrypted stored password and the
     * old token. On statusCode 200 it saves accessToken and calls logoutService again; other
     * replies are ignored and failures are only logged.
     */
    private fun getRefreshToken(aContext: Context) {
        try {
            // orgId holds the stored password encrypted by Crypto with a literal key.
            val orgId = Crypto().encrypt(
                TKPrefs.getString("login_password", ""),
                "ENCRYPTION_KEY16"
            )
            val params = JsonObject()
            params.addProperty("UserName", TKPrefs.getString("login_username", ""))
            params.addProperty("Password", orgId)
            params.addProperty("accessToken", TKPrefs.getString("token", ""))
            val service = TKApiClient.getService()
            service.getRefreshToken(params, TKHelper.addHeader(aContext))
                .enqueue(object : Callback<ResponseBody?> {
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        if (response.isSuccessful) {
                            // successfully got the API response
                            val json_string = response.body()!!.string()
                            val json = JSONObject(json_string)
                            // Same number-only match as the 406 check: statusCode must be a JSON
                            // number.
                            if (json["statusCode"] == 200) {
                                TKPrefs.putString(
                                    "token",
                                    json["accessToken"].toString()
                                )
                                logoutService()
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        Log.e("Error", t.toString())
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the progress dialog, then enqueues the logout call. doInBackground returns as soon as
     * the call is enqueued. The dialog is dismissed by ClearDataCoRoutineTask, which runs after a
     * successful logout, or when the logout call does not succeed.
     */
    inner class LogoutCoRoutineTask : CoRoutineAsyncTask<Int?, Int?, String>() {
        /**
         * activity!! means creating the dialog needs an attached activity.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                mgProgressDialog = TKProgressDialog(activity!!)
                mgProgressDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * enqueue returns at once, so DONE comes back before the server replies and onPostExecute
         * does nothing further; logoutService handles the reply.
         */
        override fun doInBackground(vararg values: Int?): String {
            logoutService()
            return "DONE"
        }

        override fun onPostExecute(result: String) { // execution of result of Long time consuming operation
            super.onPostExecute(result)
        }
    }

    /**
     * Runs after a successful logout: wipes local data through TKHelper.clearData, then closes the
     * progress and sends the user to the login screen.
     */
    inner class ClearDataCoRoutineTask : CoRoutineAsyncTask<Int?, Int?, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg values: Int?): String {
            mTKHelper.clearData(mContext, mDBHelper)
            return "DONE"
        }

        override fun onPostExecute(result: String) { // execution of result of Long time consuming operation
            super.onPostExecute(result)
            // Errors while closing the dialog, including an unset mgProgressDialog, are ignored so
            // navigation still happens.
            try {
                if (mgProgressDialog.isShowing) {
                    mgProgressDialog.dismiss()
                }
            } catch (e: Exception) {
            }
            // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so
            // back cannot return here; finish also ends the host activity.
            val i = Intent(activity, TKLoginScreen::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(i)
            activity!!.finish()
        }
    }
}
