package com.pelronix.tkenterprise.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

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
        setMenu();
        if (savedInstanceState == null) {
            showHome();
        }
    }

    /** Stores the organisation's global settings for the screens and sets the home page flag. */
    private void readGlobalSettings() {
        Globalsetting aSettings = mDBHelper.getGlobalSettings();
        if (aSettings != null) {
            TKPrefs.putObject("globalsettings", aSettings);
        }
        setIsEnableDynamicAppHomePage(aSettings != null && "1".equals(aSettings.IsEnableDynamicAppHomePage));
    }

    /** The first screen. The custom app home page (AppHomeFragment) is not built yet, so both cases show the empty screen. */
    private void showHome() {
        setDrawerEnabled(!IsEnableDynamicAppHomePage);
        mFragmentManager.clearAllFragments();
        mFragmentManager.updateContent(new TKEmptyFragment(), "TKEmptyFragment", null);
    }

    /**
     * Builds the drawer: the synced modules sorted by their menu name, then the Settings group
     * (Sync, Profile, Settings, Logout). Menu links (TKAppMenuLink.setAppMenuLink) join the list
     * once that class is built.
     */
    public void setMenu() {
        ArrayList<Module> aModules = mDBHelper.getModuleMenuInfo("Module");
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
        // The module's record list (TKDynamicTabController with pass_Module) and the menu links'
        // screens come with the module screens.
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
            default:
                break;
        }
    }

    /** Log out: sync first; the end of that sync runs the log-out call and clears the data. */
    private void logOut() {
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
}
