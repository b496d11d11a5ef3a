package com.pelronix.tkenterprise.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import com.google.gson.JsonObject;
import com.pelronix.tkenterprise.apiUtils.TKApiClient;
import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.adapter.TKMenuListAdapter;
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager;
import com.pelronix.tkenterprise.helper.TKDbHelper;
import com.pelronix.tkenterprise.helper.TKHelper;
import com.pelronix.tkenterprise.pojo.CommonSaveValue;
import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting;
import com.pelronix.tkenterprise.pojo.Module;
import com.pelronix.tkenterprise.preference.TKPrefs;
import com.pelronix.tkenterprise.screens.TKEmptyFragment;
import com.pelronix.tkenterprise.screens.TKProfileFragment;
import com.pelronix.tkenterprise.screens.TKSettingsFragment;
import com.pelronix.tkenterprise.utils.TKProgressDialog;
import com.pelronix.tkenterprise.webservice.DBCommonValues;
import com.pelronix.tkenterprise.webservice.SyncWorker;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in main screen: the drawer menu (synced modules and the Settings group), the
 * container where TKFragmentManager shows the screens, and the foreground sync bar.
 * Written in Java because callers use both property and getter forms of its members.
 */
public class TKMainActivity extends AppCompatActivity {

    /** Set from GlobalSettings.IsEnableDynamicAppHomePage; callers read all three spellings. */
    public static boolean IsEnableDynamicAppHomePage = false;
    public static boolean isEnableDynamicAppHomePage = false;
    /** The modules and the menu links of the menu, as the custom home page filters them. */
    public static ArrayList<Module> mHomeAllModuleList = new ArrayList<>();
    public static ArrayList<Module> mHomeMenuLinkList = new ArrayList<>();

    public TKFragmentManager mFragmentManager;
    public DrawerLayout mDrawerLayout;
    public TKDbHelper mDBHelper;
    public TKHelper mHelper = new TKHelper();
    private ProgressBar mForeProgressBar;
    private ExpandableListView mMenuListView;
    private ArrayList<Module> mMenuList = new ArrayList<>();
    /** Unsaved form values of the screens on the back stack, by back-stack position. */
    private final HashMap<String, ArrayList<CommonSaveValue>> mEditBackStackHashMap = new HashMap<>();
    private TKProgressDialog mProgressDialog;
    /** The foreground ("consecutive") sync loop, every fore_sync_interval minutes while the screen is open. */
    private final Handler mForeSyncHandler = new Handler(Looper.getMainLooper());
    private final Runnable mForeSyncRunnable = new Runnable() {
        @Override
        public void run() {
            startOneTimeSync("A", false);
            mForeSyncHandler.postDelayed(this, TimeUnit.MINUTES.toMillis(
                    Long.parseLong(TKPrefs.getString("fore_sync_interval", "3"))));
        }
    };

    /** SyncWorker's progress and end of each sync (action TKV2_BROADCAST_SYNC_WORK_STATUS). */
    private final BroadcastReceiver mSyncProcessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle aResult = intent.getBundleExtra("resultData");
            if (aResult != null) onSyncStatus(aResult);
        }
    };

    public static boolean getIsEnableDynamicAppHomePage() {
        return IsEnableDynamicAppHomePage;
    }

    public static void setIsEnableDynamicAppHomePage(boolean aEnabled) {
        IsEnableDynamicAppHomePage = aEnabled;
        isEnableDynamicAppHomePage = aEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mForeProgressBar = findViewById(R.id.fore_progressBar);
        mMenuListView = findViewById(R.id.nav_menu_list);
        mDBHelper = new TKDbHelper(this);
        mFragmentManager = new TKFragmentManager(this);
        ((TextView) findViewById(R.id.tv_app_version)).setText("Version " + getString(R.string.version_names));
        readGlobalSettings();
        mProgressDialog = new TKProgressDialog(this);
        setMenu();
        LocalBroadcastManager.getInstance(this).registerReceiver(mSyncProcessReceiver,
                new IntentFilter("TKV2_BROADCAST_SYNC_WORK_STATUS"));
        if (savedInstanceState == null) {
            showHome();
            // after a sign-in ("autoSync") and on every start: the background sync Settings schedules
            startSync("A");
            openPushNotification(getIntent());
        }
        checkForeGroundSync();
        // signed in with Office 365: its token is refreshed in the background
        if (TKPrefs.getBoolean("office365", false)) {
            new com.pelronix.tkenterprise.screens.office365.TKOffice365(this, this).checkRefreshToken();
        }
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /** A tapped system notification while this screen is open (singleTop). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openPushNotification(intent);
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        stopHandler();
        closeScanner();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSyncProcessReceiver);
        super.onDestroy();
    }

    public void startSync(String aSyncType) {
        startSync(aSyncType, false, false, false);
    }

    public void startSync(String aSyncType, boolean aIsLogOut) {
        startSync(aSyncType, aIsLogOut, false, false);
    }

    /**
     * "M" (manual): one sync now, with the progress dialog. "A" (automatic): the background sync
     * every sync_interval minutes (work tag SYNC_WORKER_TAG), while the automatic-sync switch is on.
     */
    public void startSync(String aSyncType, boolean aIsLogOut, boolean aIsNotifiSync, boolean aIsFromNotification) {
        Data aInput = new Data.Builder().putBoolean("isFirstSync", false).putString("syncType", aSyncType)
                .putBoolean("isLogOut", aIsLogOut).putBoolean("isNotifiSync", aIsNotifiSync)
                .putBoolean("isFromNotification", aIsFromNotification).build();
        Constraints aConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        if ("A".equals(aSyncType)) {
            if (!TKPrefs.getBoolean("sync_switch_state", true)) return;
            PeriodicWorkRequest aRequest = new PeriodicWorkRequest.Builder(SyncWorker.class,
                    Long.parseLong(TKPrefs.getString("sync_interval", "15")), TimeUnit.MINUTES)
                    .setInputData(aInput).setConstraints(aConstraints).addTag(SyncWorker.SYNC_WORKER_TAG)
                    .setInitialDelay(Long.parseLong(TKPrefs.getString("sync_interval", "15")), TimeUnit.MINUTES).build();
            WorkManager.getInstance(this).enqueueUniquePeriodicWork(SyncWorker.SYNC_WORKER_TAG,
                    ExistingPeriodicWorkPolicy.KEEP, aRequest);
            return;
        }
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(SyncWorker.class)
                .setInputData(aInput).setConstraints(aConstraints).build());
    }

    /** One sync now, in the background (after a save, and the foreground loop). */
    public void startOneTimeSync(String aSyncType, boolean aIsLogOut) {
        Data aInput = new Data.Builder().putBoolean("isFirstSync", false).putString("syncType", aSyncType)
                .putBoolean("isLogOut", aIsLogOut).build();
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(SyncWorker.class)
                .setInputData(aInput).setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED).build()).build());
    }

    /** Starts the foreground sync loop when its switch is on (the first run is one interval away). */
    public void checkForeGroundSync() {
        stopHandler();
        if (TKPrefs.getBoolean("fore_sync_switch_state", true)) {
            mForeSyncHandler.postDelayed(mForeSyncRunnable, TimeUnit.MINUTES.toMillis(
                    Long.parseLong(TKPrefs.getString("fore_sync_interval", "3"))));
        }
    }

    public void stopHandler() {
        mForeSyncHandler.removeCallbacks(mForeSyncRunnable);
    }

    /** A manual sync shows the progress dialog, an automatic one the foreground bar; the end refreshes the screen or logs out. */
    private void onSyncStatus(Bundle aResult) {
        boolean aManual = "M".equals(aResult.getString("syncType"));
        if (aResult.getBoolean("isSyncActive", false)) {
            if (aResult.getInt("progressStatus", 0) == 1) {
                if (aManual) {
                    mProgressDialog.setMessage(aResult.getString("progressMessage", ""));
                    if (!mProgressDialog.isShowing()) mProgressDialog.show();
                } else if (TKPrefs.getBoolean("fore_sync_switch_state", true)) {
                    showForeProgressBar();
                }
            }
            return;
        }
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        hideForeProgressBar();
        boolean aSuccess = aResult.getBoolean("syncStatus", false);
        if (aResult.getBoolean("isLogOut", false)) {
            if (aSuccess) logoutService();
            else Toast.makeText(this, R.string.msg_sync_failed, Toast.LENGTH_LONG).show();
            return;
        }
        if (!aSuccess) {
            if (aManual) Toast.makeText(this, R.string.msg_sync_failed, Toast.LENGTH_LONG).show();
            return;
        }
        readGlobalSettings();
        setMenu();
        updateNotificationForStatusbar();
        syncNotifications();
        if (mPushNotification != null) {
            new com.pelronix.tkenterprise.notification.NotificationNavigation(mPushNotification, true, this, false);
            mPushNotification = null;
        }
    }

    /**
     * Tells the server this device logs out (PostAppUserLogOut); on its 200 the preferences and
     * the data are cleared and the login screen opens.
     */
    private void logoutService() {
        JsonObject aModel = new JsonObject();
        aModel.addProperty("UserID", mHelper.getCurrentUser());
        aModel.addProperty("UDId", TKPrefs.getString("UDID", ""));
        aModel.addProperty("OSType", "1");
        aModel.addProperty("DeviceID", mHelper.getDeviceId(this));
        mProgressDialog.show();
        TKApiClient.INSTANCE.getService().logoutDevice(aModel, TKHelper.addAuthHeader(this)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && new JSONObject(response.body().string()).getString("statusCode").equals("200")) {
                        TKPrefs.clearRetain();
                        new Thread(() -> {
                            mHelper.clearData(TKMainActivity.this, mDBHelper);
                            if ("1".equals(DBCommonValues.INSTANCE.getIS_CLEAR_DATA())) {
                                DBCommonValues.INSTANCE.setIS_CLEAR_DATA("0");
                                new File(mHelper.getExternalPathDirectory(TKMainActivity.this)).delete();
                            }
                            runOnUiThread(() -> goToLogin());
                        }).start();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProgressDialog.dismiss();
                Toast.makeText(TKMainActivity.this, "Logout failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(TKMainActivity.this, R.string.check_internet, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void goToLogin() {
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        WorkManager.getInstance(this).cancelAllWorkByTag(SyncWorker.SYNC_WORKER_TAG);
        Intent aIntent = new Intent(this, TKLoginScreen.class);
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(aIntent);
        finish();
    }

    /** Stores the organisation's global settings for the screens and sets the home page flag. */
    private void readGlobalSettings() {
        Globalsetting aSettings = mDBHelper.getGlobalSettings();
        if (aSettings != null) {
            TKPrefs.putObject("globalsettings", aSettings);
        }
        setIsEnableDynamicAppHomePage(aSettings != null && "1".equals(aSettings.IsEnableDynamicAppHomePage));
    }

    /** The first screen: the custom app home page when the organisation enabled it, else the empty screen with the drawer. */
    private void showHome() {
        setDrawerEnabled(!IsEnableDynamicAppHomePage);
        mFragmentManager.clearAllFragments();
        if (IsEnableDynamicAppHomePage) {
            mFragmentManager.updateContent(new com.pelronix.tkenterprise.screens.customapphome.AppHomeFragment(), "AppHomeFragment", null);
        } else {
            mFragmentManager.updateContent(new TKEmptyFragment(), "TKEmptyFragment", null);
        }
    }

    /**
     * Builds the drawer: the synced modules sorted by their menu name, then the Settings group
     * (Sync, Profile, Settings, Logout), with the menu links (TKAppMenuLink.setAppMenuLink) among them.
     */
    public void setMenu() {
        ArrayList<Module> aModules = mDBHelper.getModuleMenuInfo("Module");
        new com.pelronix.tkenterprise.utils.appmenulink.TKAppMenuLink(this).setAppMenuLink(aModules);
        Collections.sort(aModules, new GetModuleListComparator());
        mHomeAllModuleList = new ArrayList<>(aModules);
        mHomeMenuLinkList = new ArrayList<>();
        for (Module aModule : aModules) {
            if (aModule.IsMenuLink) mHomeMenuLinkList.add(aModule);
        }
        String aSelectedID = TKPrefs.getString("NAVIGATION_SELECTED_MENU_ID", "");
        LinkedHashMap<Module, List<String>> aDetail = new LinkedHashMap<>();
        for (Module aModule : aModules) {
            aModule.MenuSelect = !aSelectedID.isEmpty()
                    && aSelectedID.equals(aModule.IsMenuLink ? aModule.MenuLinkSettingsID : aModule.ModuleID);
            aDetail.put(aModule, new ArrayList<>());
        }
        Module aSettings = new Module();
        aSettings.InternalName = "Settings";
        aSettings.MenuDisplayName = "Settings";
        aModules.add(aSettings);
        aDetail.put(aSettings, Arrays.asList("Sync", "Profile", "Settings", "Logout"));
        mMenuList = aModules;
        mMenuListView.setAdapter(new TKMenuListAdapter(this, aModules, aDetail));
        mMenuListView.setOnGroupClickListener((parent, v, groupPosition, id) -> onMenuGroupClick(mMenuList.get(groupPosition)));
        mMenuListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            onMenuChildClick(aDetail.get(mMenuList.get(groupPosition)).get(childPosition));
            return true;
        });
    }

    /** A module marks itself selected; the Settings group only opens and closes. */
    private boolean onMenuGroupClick(Module aModule) {
        if ("Settings".equals(aModule.InternalName)) {
            return false;
        }
        for (Module aItem : mMenuList) {
            aItem.MenuSelect = aItem == aModule;
        }
        ((TKMenuListAdapter) mMenuListView.getExpandableListAdapter()).notifyDataSetChanged();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // A menu link opens its target; a module opens its record list.
        if (aModule.IsMenuLink) {
            new com.pelronix.tkenterprise.utils.appmenulink.TKAppMenuLink(this).menuClickListener(aModule, mFragmentManager, false, true);
        } else {
            Bundle aBundle = new Bundle();
            aBundle.putSerializable("pass_Module", aModule);
            mFragmentManager.clearAllFragments();
            mFragmentManager.updateContent(new com.pelronix.tkenterprise.screens.TKDynamicTabController(), "TKDynamicTabController", aBundle);
        }
        return true;
    }

    private void onMenuChildClick(String aItem) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        switch (aItem) {
            case "Logout":
                new AlertDialog.Builder(this)
                        .setMessage(R.string.label_logout)
                        .setPositiveButton(R.string.label_yes, (d, w) -> logOut())
                        .setNegativeButton(R.string.label_no, null)
                        .show();
                break;
            case "Sync":
                startSync("M");
                break;
            case "Settings":
                openFromMenu(new TKSettingsFragment(), "TKSettingsFragment");
                break;
            case "Profile":
                openFromMenu(new TKProfileFragment(), "TKProfileFragment");
                break;
            default:
                break;
        }
    }

    /** A drawer screen replaces the whole back stack, so it opens as the first screen (drawer icon). */
    private void openFromMenu(Fragment aFragment, String aTag) {
        mFragmentManager.clearAllFragments();
        mFragmentManager.updateContent(aFragment, aTag, null);
    }

    /** Log out: sync first; the end of that sync runs the log-out call and clears the data. */
    private void logOut() {
        startSync("M", true);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public String getHeaderTitle() {
        return getTitle().toString();
    }

    public void setHeaderTitle(String aTitle) {
        setTitle(aTitle);
    }

    public boolean getDrawerEnabled() {
        return mDrawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    public void setDrawerEnabled(boolean aEnabled) {
        mDrawerLayout.setDrawerLockMode(aEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void showForeProgressBar() {
        mForeProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideForeProgressBar() {
        mForeProgressBar.setVisibility(View.GONE);
    }

    public void hideProgressBar() {
        hideForeProgressBar();
    }

    public void hideIMwallForeProgressBar() {
        hideForeProgressBar();
    }

    /** Refreshes the unread-notification count in the visible screen's toolbar. */
    public void updateNotificationForStatusbar() {
        Fragment aFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (aFragment != null && aFragment.getView() != null) {
            mHelper.setNotificationCount(mDBHelper, aFragment.getView());
        }
    }

    /** The task module of the module whose add form is on screen (the form reads it from the database); null when it has none. */
    public Module mTaskModule;

    public void taskModuleUpdate(Module aTaskModule, com.pelronix.tkenterprise.screens.TKAddFormFragment aForm) {
        mTaskModule = aTaskModule;
    }

    public void putEditBackStackHashMap(String aKey, ArrayList<CommonSaveValue> aValues) {
        mEditBackStackHashMap.put(aKey, aValues);
    }

    public ArrayList<CommonSaveValue> getEditBackStackHashMap(String aKey) {
        ArrayList<CommonSaveValue> aValues = mEditBackStackHashMap.get(aKey);
        return aValues != null ? aValues : new ArrayList<>();
    }

    public void removeBackStackHashMap(String aKey) {
        mEditBackStackHashMap.remove(aKey);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mFragmentManager.onBackPress();
        }
    }

    // ---- lead: barcode scanning ----

    private static final int REQUEST_SCAN_DEVICE = 4101;

    /** The internal scanner is the camera: asks for it when a scanning screen opens. */
    public void barcodeInternalScanConnect() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 0);
        }
    }

    /** Scans one code with the camera; the code reaches the open screen as a MessageEventCommunicare. */
    public void barcodeInternalScan() {
        new com.google.zxing.integration.android.IntentIntegrator(this).setOrientationLocked(false).setBeepEnabled(true).initiateScan();
    }

    /** The external scanner: the Bluetooth device is chosen in DeviceListActivity and its address kept. */
    public void barcodeScanClick() {
        startActivityForResult(new Intent(this, com.pelronix.tkenterprise.barcode.DeviceListActivity.class), REQUEST_SCAN_DEVICE);
    }

    /** The socket of the connected external scanner; null when none is open. */
    private volatile android.bluetooth.BluetoothSocket mScannerSocket;

    private void closeScanner() {
        android.bluetooth.BluetoothSocket aSocket = mScannerSocket;
        mScannerSocket = null;
        if (aSocket != null) {
            try {
                aSocket.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Connects to the chosen scanner (serial port profile) and hands each code it sends (a line) to the open screen. */
    private void connectScanner(String aAddress) {
        closeScanner();
        Thread aReader = new Thread(() -> {
            try (android.bluetooth.BluetoothSocket aSocket = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(aAddress)
                        .createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))) {
                mScannerSocket = aSocket;
                aSocket.connect();
                java.io.BufferedReader aLines = new java.io.BufferedReader(new java.io.InputStreamReader(aSocket.getInputStream()));
                for (String aCode; (aCode = aLines.readLine()) != null; ) {
                    com.pelronix.tkenterprise.pojo.communicare.MessageEventCommunicare aEvent = new com.pelronix.tkenterprise.pojo.communicare.MessageEventCommunicare();
                    aEvent.productId = aCode.trim();
                    aEvent.isProduct = true;
                    aEvent.connectionType = true;
                    org.greenrobot.eventbus.EventBus.getDefault().post(aEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        aReader.setDaemon(true);
        aReader.start();
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        super.onActivityResult(aRequestCode, aResultCode, aData);
        if (aRequestCode == REQUEST_SCAN_DEVICE) {
            if (aResultCode == RESULT_OK && aData != null) {
                TKPrefs.putString("SCANNER_DEVICE_ADDRESS", aData.getStringExtra(com.pelronix.tkenterprise.barcode.DeviceListActivity.Companion.getEXTRA_DEVICE_ADDRESS()));
                connectScanner(TKPrefs.getString("SCANNER_DEVICE_ADDRESS", ""));
            }
            return;
        }
        com.google.zxing.integration.android.IntentResult aResult =
                com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(aRequestCode, aResultCode, aData);
        if (aResult != null && aResult.getContents() != null) {
            com.pelronix.tkenterprise.pojo.communicare.MessageEventCommunicare aEvent = new com.pelronix.tkenterprise.pojo.communicare.MessageEventCommunicare();
            aEvent.productId = aResult.getContents();
            aEvent.isProduct = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(aEvent);
        }
    }

    // ---- lead: notifications ----

    /** A notification tapped before its record arrived: it opens when the sync started with it ends. */
    private com.pelronix.tkenterprise.pojo.notification.PushNotification mPushNotification;

    public void setPushNotification(com.pelronix.tkenterprise.pojo.notification.PushNotification aNotification) {
        mPushNotification = aNotification;
    }

    /** NotificationSync stored new notifications: the visible screen's unread count and an open notification list follow. */
    public void setNotificationCount(ArrayList<com.pelronix.tkenterprise.pojo.notification.PushNotification> aNotifications) {
        runOnUiThread(() -> {
            updateNotificationForStatusbar();
            Fragment aFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (aFragment instanceof com.pelronix.tkenterprise.screens.notification.TKNotificationListFragment && aFragment.getView() != null) {
                ((com.pelronix.tkenterprise.screens.notification.TKNotificationListFragment) aFragment).setSyncNotificationCount(aNotifications);
            }
        });
    }

    /** Read and archived flags up, the user's new notifications down (NotificationSync blocks, so off the main thread). */
    public void syncNotifications() {
        android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> new com.pelronix.tkenterprise.webservice.NotificationSync(this).callNotificationSync());
    }

    /** A push message arrived (NotificationUtil): its notification is fetched from the server. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(com.pelronix.tkenterprise.pojo.notification.MessageEvent aEvent) {
        syncNotifications();
    }

    /**
     * The extras of a tapped system notification (NotificationUtil, or passed on by the splash):
     * the notification is cancelled and its record opened, after a sync when it is newer than the last one.
     */
    private void openPushNotification(Intent aIntent) {
        if (!aIntent.getBooleanExtra("nFlag", false) || !aIntent.hasExtra("PushNotification")) return;
        com.pelronix.tkenterprise.pojo.notification.PushNotification aNotification =
                (com.pelronix.tkenterprise.pojo.notification.PushNotification) aIntent.getSerializableExtra("PushNotification");
        try {
            androidx.core.app.NotificationManagerCompat.from(this).cancel(Integer.parseInt(aIntent.getStringExtra("RandomID")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (com.pelronix.tkenterprise.utils.Utility.compareNotifyModifiedDates(aNotification.CreatedOn, TKPrefs.getString("GMT_date_time", ""))) {
            new com.pelronix.tkenterprise.notification.NotificationNavigation(aNotification, true, this,
                    (com.pelronix.tkenterprise.notification.NotificationClass) aIntent.getParcelableExtra("nClass"));
        } else {
            setPushNotification(aNotification);
            startSync("M", false, true, true);
        }
    }

    // ---- lead: subgrid attachments ----

    /**
     * A subgrid row's attachment: "Capture_Video" records a video, "libs" picks an image or video from
     * the device. The open form receives the file under REQUEST_CODE_SUBGRID_PICKER.
     */
    public void addFileAttachToGallery(String aPath, String aType) {
        Intent aIntent;
        if ("Capture_Video".equals(aType)) {
            aIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            aIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        Fragment aForm = visibleForm(getSupportFragmentManager().getFragments());
        if (aForm != null) aForm.startActivityForResult(aIntent, com.pelronix.tkenterprise.webservice.CommonValues.REQUEST_CODE_SUBGRID_PICKER);
    }

    private Fragment visibleForm(List<Fragment> aFragments) {
        for (Fragment aFragment : aFragments) {
            if (!aFragment.isVisible()) continue;
            if (aFragment instanceof com.pelronix.tkenterprise.screens.TKAddFormFragment) return aFragment;
            Fragment aChild = visibleForm(aFragment.getChildFragmentManager().getFragments());
            if (aChild != null) return aChild;
        }
        return null;
    }
}
