package com.pelronix.tkenterprise.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting;
import com.pelronix.tkenterprise.preference.TKPrefs;
import com.pelronix.tkenterprise.webservice.CommonValues;
import java.io.File;
import java.util.HashMap;

/**
 * The app's shared helper: headers for server calls, alerts, dates, the current user and table
 * creation. Written in Java because its callers use both property and getter forms.
 */
public class TKHelper {

    public TKHelper() {
    }

    public TKHelper(Context aContext) {
    }

    // ---- start and login ----

    /** Headers of the calls made before a token exists. */
    public static HashMap<String, String> addHeader(Context aContext) {
        HashMap<String, String> aMap = new HashMap<>();
        aMap.put("Accept", "application/json");
        return aMap;
    }

    /** Headers of the calls that carry the signed-in user's token. */
    public static HashMap<String, String> addAuthHeader(Context aContext) {
        HashMap<String, String> aMap = addHeader(aContext);
        aMap.put("Authorization", "Bearer " + TKPrefs.getString("token", ""));
        return aMap;
    }

    public static HashMap<String, String> addOffice365Header(String aAccessToken) {
        HashMap<String, String> aMap = new HashMap<>();
        aMap.put("Authorization", "Bearer " + aAccessToken);
        return aMap;
    }

    /** A message with an OK button. */
    public void showAlert(Context aContext, CharSequence aMessage) {
        new AlertDialog.Builder(aContext).setMessage(aMessage).setPositiveButton("OK", null).show();
    }

    /** A short message at the bottom of aView, red for a failure and green for a success. */
    public void showAlert(Context aContext, View aView, String aMessage, int aType) {
        Snackbar aSnackbar = Snackbar.make(aView, aMessage, Snackbar.LENGTH_LONG);
        aSnackbar.getView().setBackgroundColor(aType == CommonValues.ALERT_SUCCESS ? Color.parseColor("#2E7D32") : Color.parseColor("#C62828"));
        aSnackbar.show();
    }

    public void hideKeyboard(Context aContext) {
        if (!(aContext instanceof Activity)) return;
        View aView = ((Activity) aContext).getCurrentFocus();
        if (aView != null) {
            InputMethodManager aManager = (InputMethodManager) aContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            aManager.hideSoftInputFromWindow(aView.getWindowToken(), 0);
        }
    }

    /** The organisation's font and colour for a field's title. */
    public void setFeildTittleFontandColor(Globalsetting aSettings, TextInputEditText aEditText, TextInputLayout aLayout, Context aContext) {
        if (aSettings.AppFieldTitleFontColor != null && !aSettings.AppFieldTitleFontColor.isEmpty()) {
            aLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(aSettings.AppFieldTitleFontColor)));
        }
        if (aSettings.AppFieldTitleFontName != null) {
            aLayout.setTypeface(Typeface.create(aSettings.AppFieldTitleFontName, Typeface.NORMAL));
        }
    }

    /** The organisation's font, size and colour for a field's value. */
    public void setFeildValueFontandColor(Globalsetting aSettings, TextInputEditText aEditText, TextInputLayout aLayout, Context aContext, boolean aIsReadOnly) {
        setFont(aEditText, aSettings.AppFieldValueFontColor, aSettings.AppFieldValueFontName, aSettings.AppFieldValueFontSize);
        aEditText.setEnabled(!aIsReadOnly);
    }

    /** The field's outline and title colour when it loses focus. */
    public void setGlobalSettingforfieldtittleoutline(TextInputEditText aEditText, TextInputLayout aLayout, Context aContext, boolean aIsReadOnly) {
        Globalsetting aSettings = TKPrefs.getObject("globalsettings", Globalsetting.class);
        if (aSettings != null && aSettings.AppFieldOutlineBorderColor != null && !aSettings.AppFieldOutlineBorderColor.isEmpty()) {
            aLayout.setBoxStrokeColor(Color.parseColor(aSettings.AppFieldOutlineBorderColor));
        }
        if (aSettings != null) setFeildTittleFontandColor(aSettings, aEditText, aLayout, aContext);
    }

    /** The app's folder for downloaded and generated files. */
    public String getExternalPathDirectory(Context aContext) {
        File aDir = aContext.getExternalFilesDir(null);
        return (aDir != null ? aDir : aContext.getFilesDir()).getPath();
    }

    // ---- structure and tables ----

    /** True while the installed version is the first one (the app was never updated over an older one). */
    public boolean isFirstInstall(Context aContext) {
        try {
            android.content.pm.PackageInfo aInfo =
                    aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0);
            return aInfo.firstInstallTime == aInfo.lastUpdateTime;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /** Drops every table: the fixed ones and the module tables. */
    public void dropTable(android.database.sqlite.SQLiteDatabase aDB) {
        for (String aTable : tableNames(aDB)) {
            aDB.execSQL("DROP TABLE IF EXISTS \"" + aTable + "\"");
        }
    }

    /** Creates the fixed tables as the seed database res/raw/tk_v2 has them (schema: src/main/db/tk_v2.sql). */
    public void createAllTables(android.database.sqlite.SQLiteDatabase aDB) {
        applySeedSchema(aDB);
    }

    /** Upgrades an older database: seed tables it lacks are created, seed columns it lacks are added. */
    public void alterTableFun(android.database.sqlite.SQLiteDatabase aDB, int aOldVersion) {
        applySeedSchema(aDB);
    }

    private void applySeedSchema(android.database.sqlite.SQLiteDatabase aDB) {
        Context aContext = com.pelronix.tkenterprise.app.AppController.getInstance();
        java.io.File aFile = new java.io.File(aContext.getCacheDir(), "tk_v2_seed.db");
        try (java.io.InputStream aIn = aContext.getResources().openRawResource(com.pelronix.tkenterprise.R.raw.tk_v2);
             java.io.OutputStream aOut = new java.io.FileOutputStream(aFile)) {
            byte[] aBuffer = new byte[8192];
            for (int n; (n = aIn.read(aBuffer)) > 0; ) {
                aOut.write(aBuffer, 0, n);
            }
        } catch (java.io.IOException e) {
            throw new android.database.SQLException("seed database not readable", e);
        }
        android.database.sqlite.SQLiteDatabase aSeed = android.database.sqlite.SQLiteDatabase.openDatabase(
                aFile.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        try {
            java.util.Set<String> aHave = tableNames(aDB);
            for (String aTable : tableNames(aSeed)) {
                if (!aHave.contains(aTable)) {
                    android.database.Cursor aCursor = aSeed.rawQuery(
                            "SELECT sql FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{aTable});
                    aCursor.moveToFirst();
                    aDB.execSQL(aCursor.getString(0));
                    aCursor.close();
                    continue;
                }
                java.util.Set<String> aColumns = columnNames(aDB, aTable);
                for (String aColumn : columnNames(aSeed, aTable)) {
                    if (!aColumns.contains(aColumn)) {
                        aDB.execSQL("ALTER TABLE \"" + aTable + "\" ADD COLUMN \"" + aColumn + "\" TEXT");
                    }
                }
            }
        } finally {
            aSeed.close();
            aFile.delete();
        }
    }

    private static java.util.Set<String> tableNames(android.database.sqlite.SQLiteDatabase aDB) {
        java.util.Set<String> aNames = new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        android.database.Cursor aCursor = aDB.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        while (aCursor.moveToNext()) {
            aNames.add(aCursor.getString(0));
        }
        aCursor.close();
        return aNames;
    }

    static java.util.Set<String> columnNames(android.database.sqlite.SQLiteDatabase aDB, String aTable) {
        java.util.Set<String> aNames = new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        android.database.Cursor aCursor = aDB.rawQuery("PRAGMA table_info(\"" + aTable + "\")", null);
        while (aCursor.moveToNext()) {
            aNames.add(aCursor.getString(1));
        }
        aCursor.close();
        return aNames;
    }

    // ---- checklist ----

    /** The current time in UTC as "yyyy-MM-dd HH:mm:ss.SSS", the form stored in CreatedOn/ModifiedOn (the forms read it so). */
    public String getUTCTime() {
        java.text.SimpleDateFormat aFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US);
        aFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return aFormat.format(new java.util.Date());
    }

    /** The signed-in login's LoginID (stored at login as "Login_object"), or "" before login. */
    public String getCurrentUser() {
        com.pelronix.tkenterprise.pojo.LoginResponse.Logins aLogin =
                com.pelronix.tkenterprise.preference.TKPrefs.getObject("Login_object", com.pelronix.tkenterprise.pojo.LoginResponse.Logins.class);
        return aLogin == null || aLogin.LoginID == null ? "" : aLogin.LoginID;
    }

    /** A new random id for a row the app creates. */
    public String createUniqueId() {
        return java.util.UUID.randomUUID().toString();
    }

    // ---- sync ----

    /** The signed-in login's user (the UserID records are assigned to), or "" before login. */
    public String getCurrentAssingedtoUser() {
        com.pelronix.tkenterprise.pojo.LoginResponse.Logins aLogin =
                com.pelronix.tkenterprise.preference.TKPrefs.getObject("Login_object", com.pelronix.tkenterprise.pojo.LoginResponse.Logins.class);
        return aLogin == null || aLogin.UserID == null ? "" : aLogin.UserID;
    }

    public boolean fileExists(java.io.File aDirectory, String aFileName) {
        return new java.io.File(aDirectory, aFileName).exists();
    }

    /** True when the checklist file (a local path) is on the device. */
    public boolean fileChecklistExists(java.io.File aFile, String aFileName) {
        return new java.io.File(aFile.getParentFile(), aFileName).exists();
    }

    /** Module icons are stored as "<iconID>.png" in the root folder. */
    public boolean checkifImageExists(String aIconID, Context aContext) {
        return fileExists(new java.io.File(getExternalPathDirectory(aContext)), aIconID + ".png");
    }

    /** Downloads aUrl into aDirectory/aFileName (folders are created); false when it fails. */
    public boolean makeDownloadNew(String aUrl, java.io.File aDirectory, String aFileName) {
        try {
            java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL(aUrl).openConnection();
            if (con.getResponseCode() != 200) return false;
            aDirectory.mkdirs();
            try (java.io.InputStream in = con.getInputStream();
                 java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(aDirectory, aFileName))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Screen diagonal in inches. */
    public double getScreenSize(Context aContext) {
        android.util.DisplayMetrics dm = aContext.getResources().getDisplayMetrics();
        return Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
    }

    public String getDeviceId(Context aContext) {
        return android.provider.Settings.Secure.getString(aContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getAndroidDeviceModel() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    public String getDeviceTimeZone() {
        return java.util.TimeZone.getDefault().getID();
    }

    /** Local date and time, as stored in Last_updated_time. */
    public String getCurrentDate() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    /** The rows of aData[aTable] (inactive ones included) keyed as 'column', ready for TKDbHelper.dbInsertData. */
    public java.util.ArrayList<java.util.HashMap<String, String>> insertIsActiveZeroTables(org.json.JSONObject aData, String aTable) throws org.json.JSONException {
        java.util.ArrayList<java.util.HashMap<String, String>> rows = new java.util.ArrayList<>();
        org.json.JSONArray array = aData.optJSONArray(aTable);
        for (int i = 0; array != null && i < array.length(); i++) {
            org.json.JSONObject row = array.getJSONObject(i);
            java.util.HashMap<String, String> map = new java.util.HashMap<>();
            for (java.util.Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put("'" + key + "'", row.getString(key));
            }
            rows.add(map);
        }
        return rows;
    }

    /** Splash logo from the organisation settings, stored in pref AppLogo. */
    public void downloadAppLogo(Context aContext) {
        downloadToPref(aContext, "Organisation", isTablet(aContext) ? "TabletSplashLogoeURL" : "PhoneSplashLogoURL", "AppLogo");
    }

    /** Custom home page logo, stored in pref CustomAppLogo. */
    public void downloadCustomAppLogo(Context aContext) {
        downloadToPref(aContext, "AppHomeMainSettings", isTablet(aContext) ? "TabletLogoURL" : "MobileLogoURL", "CustomAppLogo");
    }

    /** Custom home page background, stored in pref CustomAppBackground. */
    public void downloadCustomAppBackgroundImage(Context aContext) {
        downloadToPref(aContext, "AppHomeMainSettings", isTablet(aContext) ? "TabletBackgroundImageURL" : "MobileBackgroundImageURL", "CustomAppBackground");
    }

    private boolean isTablet(Context aContext) {
        return aContext.getResources().getBoolean(com.pelronix.tkenterprise.R.bool.isTablet);
    }

    /** Downloads the first http URL of aTable.aColumn into the "AppLogo" folder and stores its path in aPrefKey. */
    private void downloadToPref(Context aContext, String aTable, String aColumn, String aPrefKey) {
        java.util.ArrayList<String> urls = new TKDbHelper(aContext).getDownloadURLsList(aTable, aColumn);
        for (String url : urls) {
            if (!url.startsWith("http")) continue;
            java.io.File dir = new java.io.File(getExternalPathDirectory(aContext), "AppLogo");
            String name = url.substring(url.lastIndexOf('/') + 1);
            if (fileExists(dir, name) || makeDownloadNew(url, dir, name))
                com.pelronix.tkenterprise.preference.TKPrefs.putString(aPrefKey, new java.io.File(dir, name).getAbsolutePath());
            return;
        }
    }

    /** Downloads checklist signatures that are server URLs into Checklist/<module InternalName>/. */
    public void downloadChecklistSignature(Context aContext) {
        String sql = "SELECT s.SignatureImageURL, m.InternalName FROM ChecklistEntrySignatures s"
                + " JOIN ChecklistEntry e ON e.ChecklistEntryID = s.ChecklistEntryID"
                + " JOIN Module m ON m.ModuleID = e.ModuleID WHERE s.SignatureImageURL LIKE 'http%'";
        try (android.database.Cursor c = new TKDbHelper(aContext).getDb().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                String url = c.getString(0);
                java.io.File dir = new java.io.File(getExternalPathDirectory(aContext), "Checklist/" + c.getString(1));
                String name = url.substring(url.lastIndexOf('/') + 1);
                if (!fileExists(dir, name)) makeDownloadNew(url, dir, name);
            }
        }
    }

    // ---- main screen ----

    /** Path of a module icon downloaded by the sync ("<iconID>.png" in the app folder), or "" when it is not there. */
    public String getModuleIconsFromInternal(String aIconID, Context aContext) {
        File aFile = new File(getExternalPathDirectory(aContext), aIconID + ".png");
        return aFile.exists() ? aFile.getPath() : "";
    }

    /** Path of a module's custom icon downloaded by the sync (its URL's file name in the app folder), or "". */
    public String getCustomModuleIcon(String aFileName, Context aContext) {
        File aFile = new File(getExternalPathDirectory(aContext), aFileName);
        return aFile.exists() ? aFile.getPath() : "";
    }

    public String removeLastChar(String aText) {
        return aText == null || aText.isEmpty() ? "" : aText.substring(0, aText.length() - 1);
    }

    /**
     * 1: the last sync time (GMT_date_time, UTC) in local time; 2: the last update time
     * (Last_updated_time, local) in UTC. Both as "yyyy-MM-dd HH:mm:ss".
     */
    public String getSyncDateUTC(int aType) throws java.text.ParseException {
        java.text.SimpleDateFormat aUTC = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        aUTC.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        java.text.SimpleDateFormat aLocal = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        if (aType == 1) {
            return aLocal.format(aUTC.parse(TKPrefs.getString("GMT_date_time", getUTCTime())));
        }
        return aUTC.format(aLocal.parse(TKPrefs.getString("Last_updated_time", "")));
    }

    /** Shows the number of unread notifications in a screen's toolbar (notification_count_txt). */
    public void setNotificationCount(TKDbHelper aDBHelper, View aView) {
        android.widget.TextView aCount = aView.findViewById(com.pelronix.tkenterprise.R.id.notification_count_txt);
        if (aCount != null) {
            int aUnread = aDBHelper.getUnreadNotificationCount();
            aCount.setText(aUnread > 0 ? String.valueOf(aUnread) : "");
        }
    }

    /** The toolbar's notification count; a tap on the bell opens the notification list. */
    public void setNotificationCountwithNavigation(TKDbHelper aDBHelper, View aView,
            com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager aFragmentManager) {
        setNotificationCount(aDBHelper, aView);
        View aBell = aView.findViewById(com.pelronix.tkenterprise.R.id.notification_count_layout);
        if (aBell != null) aBell.setOnClickListener(v -> aFragmentManager.updateContent(
                new com.pelronix.tkenterprise.screens.notification.TKNotificationListFragment(), "TKNotificationListFragment", null));
    }

    /** The organisation's field-title font and colour on a label. */
    public void setImageLableFontandColor(android.widget.TextView aText, Context aContext) {
        Globalsetting aSettings = TKPrefs.getObject("globalsettings", Globalsetting.class);
        if (aSettings != null) setFont(aText, aSettings.AppFieldTitleFontColor, aSettings.AppFieldTitleFontName, aSettings.AppFieldTitleFontSize);
    }

    /** The organisation's field-value font and colour on a read-only value. */
    public void setlableValueFontandColor(android.widget.TextView aText, Context aContext) {
        Globalsetting aSettings = TKPrefs.getObject("globalsettings", Globalsetting.class);
        if (aSettings != null) setFont(aText, aSettings.AppFieldValueFontColor, aSettings.AppFieldValueFontName, aSettings.AppFieldValueFontSize);
    }

    private void setFont(android.widget.TextView aText, String aColour, String aFont, String aSize) {
        if (aColour != null && !aColour.isEmpty()) aText.setTextColor(Color.parseColor(aColour));
        if (aFont != null && !aFont.isEmpty()) aText.setTypeface(Typeface.create(aFont, Typeface.NORMAL));
        if (aSize != null && !aSize.isEmpty()) aText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(aSize));
    }

    /** As the four-argument form; aReadOnly also disables the field. */
    public void setGlobalSettingforfieldtittleoutline(TextInputEditText aEditText, TextInputLayout aLayout, Context aContext,
            boolean aHasFocus, boolean aReadOnly) {
        setGlobalSettingforfieldtittleoutline(aEditText, aLayout, aContext, aHasFocus);
        if (aReadOnly) aEditText.setEnabled(false);
    }

    /**
     * Log out's clean-up: empties every table and the preferences. With "remember me" on, the
     * site, user name, password and remember flag are kept so the login screen is pre-filled
     * (as AppUpdateReceiverr keeps them).
     */
    public void clearData(Context aContext, TKDbHelper aDBHelper) {
        aDBHelper.clearAllTables();
        boolean aRemember = TKPrefs.getBoolean("remember_status", false);
        String aSite = TKPrefs.getString("login_siteURL", "");
        String aUser = TKPrefs.getString("login_username", "");
        String aPassword = TKPrefs.getString("login_password", "");
        TKPrefs.clear().commit();
        if (aRemember) {
            TKPrefs.putString("login_siteURL", aSite);
            TKPrefs.putBoolean("remember_status", true);
            TKPrefs.putString("login_username", aUser);
            TKPrefs.putString("login_password", aPassword);
        }
    }

    /**
     * The app-update check of the start (GetMobileAppVersionUpdates): when the server publishes a
     * newer version code than this app's and asks for an alert (or forces the update), a dialog
     * offers the update, opened with startActivityForResult(YOUR_PLAYSTORESTARTACTIVITYCODE) so
     * the splash re-runs its start on return. Otherwise (not logged in, no newer version, "Later",
     * no answer) aContinue runs.
     */
    public void checkAppVersionUpdate(Activity aActivity, Runnable aContinue) {
        if (!TKPrefs.getBoolean("login_status", false)) {
            aContinue.run();
            return;
        }
        com.pelronix.tkenterprise.apiUtils.TKApiClient.INSTANCE.getService()
                .getAppVersionUpdates(getCurrentUser(), addAuthHeader(aActivity))
                .enqueue(new retrofit2.Callback<com.pelronix.tkenterprise.pojo.AppVersion>() {
                    @Override
                    public void onResponse(retrofit2.Call<com.pelronix.tkenterprise.pojo.AppVersion> call,
                            retrofit2.Response<com.pelronix.tkenterprise.pojo.AppVersion> response) {
                        com.pelronix.tkenterprise.pojo.AppVersion aBody = response.body();
                        com.pelronix.tkenterprise.pojo.AppVersionUpdates aUpdate =
                                aBody != null && aBody.getStatusCode() == 200 ? aBody.getAppVersionUpdates() : null;
                        if (aUpdate == null || !"1".equals(aUpdate.getIsPublished()) || !isNewerVersion(aActivity, aUpdate.getAppVersionCode())
                                || !("1".equals(aUpdate.getIsAlertRequired()) || "1".equals(aUpdate.getIsForceUpdate()))) {
                            aContinue.run();
                            return;
                        }
                        AlertDialog.Builder aBuilder = new AlertDialog.Builder(aActivity).setCancelable(false)
                                .setTitle(aUpdate.getAppName() + " " + aUpdate.getAppVersion())
                                .setMessage(aUpdate.getComments())
                                .setPositiveButton("Update", (d, w) -> {
                                    String aUrl = aUpdate.getAppDownloadURL().isEmpty()
                                            ? "market://details?id=" + aActivity.getPackageName() : aUpdate.getAppDownloadURL();
                                    aActivity.startActivityForResult(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                                            android.net.Uri.parse(aUrl)), CommonValues.YOUR_PLAYSTORESTARTACTIVITYCODE);
                                });
                        if (!"1".equals(aUpdate.getIsForceUpdate())) {
                            aBuilder.setNegativeButton("Later", (d, w) -> aContinue.run());
                        }
                        aBuilder.show();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<com.pelronix.tkenterprise.pojo.AppVersion> call, Throwable t) {
                        aContinue.run();
                    }
                });
    }

    private boolean isNewerVersion(Context aContext, String aVersionCode) {
        try {
            return Long.parseLong(aVersionCode) > aContext.getPackageManager()
                    .getPackageInfo(aContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- lists ----

    /** Height of the device's screen in pixels. */
    public int getDeviceHeight(Context aContext) {
        return aContext.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height in pixels of the image file at aPath (0 when it cannot be read). */
    public int getImageSize(String aPath) {
        android.graphics.BitmapFactory.Options aOptions = new android.graphics.BitmapFactory.Options();
        aOptions.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(aPath, aOptions);
        return Math.max(aOptions.outHeight, 0);
    }

    /** Custom home page icon of a module or menu link, as the sync stores it under CustomMenuIcon/List|GridIcons (no ".png"). */
    public String getPathFromHttpUrlCustomHome(String aFolder, String aName, Context aContext) {
        return new File(new File(getExternalPathDirectory(aContext), aFolder), aName).getPath();
    }

    /** The signed-in user's UserTypeID (User table), or "" before login. */
    public String getCurrentUserType() {
        String aUserID = getCurrentAssingedtoUser();
        if (aUserID.isEmpty()) return "";
        TKDbHelper aDB = new TKDbHelper(com.pelronix.tkenterprise.app.AppController.getInstance());
        try (android.database.Cursor c = aDB.getDb().rawQuery("SELECT UserTypeID FROM \"User\" WHERE UserID = ?", new String[]{aUserID})) {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }

    /** The empty-list message of a module's list, e.g. "No Contacts found". */
    public CharSequence showText(String aModuleName) {
        return "No " + (aModuleName == null ? "" : aModuleName) + " found";
    }

    /** The current local date/time in aFormat (e.g. "yyyy-MM-dd", "HH:mm"). */
    public String getFormatCurrentDate(String aFormat) {
        return new java.text.SimpleDateFormat(aFormat, java.util.Locale.getDefault()).format(new java.util.Date());
    }

    /** SQL condition: aColumn contains one of the comma-separated ids aIds, e.g. "(SecurityRoleID LIKE '%a%' OR SecurityRoleID LIKE '%b%')"; "" for none. */
    public String LikeConditionConverts(String aIds, String aColumn) {
        if (aIds == null || aIds.trim().isEmpty()) return "";
        StringBuilder aOut = new StringBuilder();
        for (String aId : aIds.split(",")) {
            if (aId.trim().isEmpty()) continue;
            aOut.append(aOut.length() == 0 ? "(" : " OR ").append(aColumn).append(" LIKE '%").append(aId.trim().replace("'", "''")).append("%'");
        }
        return aOut.length() == 0 ? "" : aOut.append(")").toString();
    }

    /** True when the input (edit text, or the row layout of a check box, switch or radio group) carries its field's FormTag. */
    public boolean checkEditTextTag(View aView) {
        return aView != null && aView.getTag() instanceof com.pelronix.tkenterprise.pojo.FormTag;
    }

    /** Value text of a list cell in the list field's font, size, colour and alignment. */
    public void setFieldTextValueSettings(android.widget.TextView aText, com.pelronix.tkenterprise.pojo.MobileViewListField aField, Context aContext) {
        if (aField == null) return;
        setFont(aText, aField.FontColor, aField.FontName, aField.FontSize);
        setCellAlignment(aText, aField.Alignment);
    }

    /** Title (label) of a list cell in the list field's title font, size, colour and alignment. */
    public void setFieldLabelValueSettings(android.widget.TextView aLabel, com.pelronix.tkenterprise.pojo.MobileViewListField aField, Context aContext) {
        if (aField == null) return;
        setFont(aLabel, aField.TitleFontColor, aField.TitleFontName, aField.TitleFontSize);
        setCellAlignment(aLabel, aField.TitleAlignment);
    }

    /** Value and title of a list cell styled as the list field says. */
    public void setFieldTextValueANDFieldLabelValue(android.widget.TextView aText, android.widget.TextView aLabel,
            com.pelronix.tkenterprise.pojo.MobileViewListField aField, Context aContext) {
        setFieldTextValueSettings(aText, aField, aContext);
        setFieldLabelValueSettings(aLabel, aField, aContext);
    }

    /** A cell's layout (e.g. a link button row) aligned as the list field says, its text styled like a value. */
    public void setViewLayoutSettings(android.widget.LinearLayout aLayout, android.widget.TextView aText,
            com.pelronix.tkenterprise.pojo.MobileViewListField aField, Context aContext) {
        setFieldTextValueSettings(aText, aField, aContext);
        if (aField != null && aField.Alignment != null) aLayout.setGravity(cellGravity(aField.Alignment) | android.view.Gravity.CENTER_VERTICAL);
    }

    /** The KPI indicator row of a list cell aligned as the list field says. */
    public void setaIVKPYIndicatorValue(android.widget.LinearLayout aLayout, com.pelronix.tkenterprise.pojo.MobileViewListField aField, Context aContext) {
        if (aField != null && aField.Alignment != null) aLayout.setGravity(cellGravity(aField.Alignment) | android.view.Gravity.CENTER_VERTICAL);
    }

    private int cellGravity(String aAlignment) {
        if ("Center".equalsIgnoreCase(aAlignment) || "2".equals(aAlignment)) return android.view.Gravity.CENTER_HORIZONTAL;
        if ("Right".equalsIgnoreCase(aAlignment) || "3".equals(aAlignment)) return android.view.Gravity.END;
        return android.view.Gravity.START;
    }

    private void setCellAlignment(android.widget.TextView aText, String aAlignment) {
        if (aAlignment != null && !aAlignment.isEmpty()) aText.setGravity(cellGravity(aAlignment) | android.view.Gravity.CENTER_VERTICAL);
    }

    /** A KPI / generic indicator value ({"Name":..,"Color":..} or Name:..,Color:..) as its parts. */
    public HashMap<String, String> GenericInidcator(String aValue) {
        HashMap<String, String> aMap = new HashMap<>();
        if (aValue == null || aValue.trim().isEmpty()) return aMap;
        try {
            org.json.JSONObject aJson = new org.json.JSONObject(aValue);
            for (java.util.Iterator<String> it = aJson.keys(); it.hasNext(); ) {
                String k = it.next();
                aMap.put(k, aJson.optString(k));
            }
            return aMap;
        } catch (org.json.JSONException e) {
            for (String aPart : aValue.split("[,;]")) {
                int c = aPart.indexOf(':');
                if (c > 0) aMap.put(aPart.substring(0, c).trim(), aPart.substring(c + 1).trim());
            }
        }
        return aMap;
    }

    /** aUrl (a web address or a local file path) into aImageView through Glide. */
    public void loadFromUrlGlide(String aUrl, android.widget.ImageView aImageView, Context aContext) {
        com.bumptech.glide.Glide.with(aContext).load(aUrl != null && aUrl.startsWith("http") ? aUrl : new File(aUrl == null ? "" : aUrl))
                .placeholder(com.pelronix.tkenterprise.R.drawable.image_placeholder).into(aImageView);
    }

    /** Full-screen preview dialog of the image at aPath (a local path or a web address). */
    public void showImagePreview(Context aContext, String aPath) {
        android.app.Dialog aDialog = new android.app.Dialog(aContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        android.widget.ImageView aImage = new android.widget.ImageView(aContext);
        aImage.setOnClickListener(v -> aDialog.dismiss());
        aDialog.setContentView(aImage);
        loadFromUrlGlide(aPath, aImage, aContext);
        aDialog.show();
    }

    /** A stored date/time value ("yyyy-MM-dd HH:mm:ss[.SSS]") in the field's format (its FieldFormat, else dd/MM/yyyy HH:mm). */
    public String setDateTimeInView(String aValue, com.pelronix.tkenterprise.pojo.Field aField) {
        if (aValue == null || aValue.isEmpty()) return "";
        String aFormat = aField != null && aField.FieldFormat != null && !aField.FieldFormat.isEmpty() ? aField.FieldFormat : "dd/MM/yyyy HH:mm";
        for (String aIn : new String[]{"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                java.util.Date aDate = new java.text.SimpleDateFormat(aIn, java.util.Locale.US).parse(aValue);
                if (aDate != null) return new java.text.SimpleDateFormat(aFormat, java.util.Locale.getDefault()).format(aDate);
            } catch (java.text.ParseException ignored) {
            }
        }
        return aValue;
    }

    /** A geo location cell: the coordinates "lat,long" are shown only when the field says so, the pin always. */
    public void setGeoLocationIconInView(String aValue, String aShowCoordinates, android.widget.TextView aText, android.widget.ImageView aIcon) {
        aText.setText("1".equals(aShowCoordinates) ? (aValue == null ? "" : aValue) : "");
        aIcon.setVisibility(aValue == null || aValue.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** As loadFromUrlGlide; with aIsResource the drawable aResID is shown instead of aUrl. */
    public void loadFromUrlGlide(String aUrl, android.widget.ImageView aImageView, Context aContext, boolean aIsResource, int aResID) {
        if (aIsResource) aImageView.setImageResource(aResID);
        else loadFromUrlGlide(aUrl, aImageView, aContext);
    }

    /** True when the app may read the fine location. */
    public boolean locationPermission(Context aContext) {
        return androidx.core.content.ContextCompat.checkSelfPermission(aContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps the advanced-search values of view list aMobileViewListID (a JSON array of the saved
     * values) so the list reopens filtered; aApplied false, or no values, forgets them.
     */
    public void toRetainFilterSearchSave(Context aContext, java.util.ArrayList<com.pelronix.tkenterprise.pojo.CommonSaveValue> aValues,
            String aMobileViewListID, boolean aApplied) {
        com.pelronix.tkenterprise.preference.TKPrefs.putStringRetain(aMobileViewListID,
                aApplied && aValues != null && !aValues.isEmpty() ? new com.google.gson.Gson().toJson(aValues) : "");
    }

    /** A list cell's option image from aUrl when online, else its copy downloaded into aFolder. */
    public void loadImageForCommon(Context aContext, android.widget.ImageView aImage, com.pelronix.tkenterprise.utils.NetworkManager aNetworkManager,
            String aUrl, String aFolder) {
        loadImageForCommon(aContext, aImage, aNetworkManager, aUrl, aFolder, 0, true);
    }

    /** Path of a downloaded icon: a like image (like_images) or a switch icon (switch_icons), "" when it is not on the device. */
    public String getSwitchIconsFromInternal(String aName, Context aContext, boolean aIsLike) {
        File aFile = new File(new File(getExternalPathDirectory(aContext), aIsLike ? "like_images" : "switch_icons"), aName);
        return aFile.exists() ? aFile.getPath() : "";
    }

    /**
     * A like tap: stores the new count aValue in the record's field (marked changed, IsLocal = 1)
     * and shows it with the reaction's label (when the reaction shows labels) as the row shows it.
     */
    public void updateLikeCountToDB(String aValue, String aRecordID, com.pelronix.tkenterprise.pojo.Module aModule,
            com.pelronix.tkenterprise.pojo.Field aField, TKDbHelper aDBHelper, com.pelronix.tkenterprise.pojo.Reactions.FieldReaction aReaction,
            androidx.appcompat.widget.AppCompatTextView aText, String aTag, androidx.appcompat.widget.AppCompatTextView aLeft,
            androidx.appcompat.widget.AppCompatTextView aTop, androidx.appcompat.widget.AppCompatTextView aBottom, String aLabelName) {
        String aTable = aModule.InternalName;
        aDBHelper.getDb().execSQL("UPDATE \"" + aTable + "\" SET \"" + aField.InternalName + "\" = ?, IsLocal = '1', ModifiedOn = ? WHERE \""
                + aTable + "ID\" = ?", new Object[]{aValue, getUTCTime(), aRecordID});
        aText.setTag(aTag);
        boolean aShowLabel = aReaction != null && aReaction.IsShowLabel != null && !"0".equals(aReaction.IsShowLabel);
        new TKViewHelper().setAlignmentAndBold(aShowLabel ? aLabelName : "", aValue, aText,
                aReaction == null || aReaction.Alignment == null ? "0" : aReaction.Alignment, aLeft, aTop, aBottom);
    }

    /** A new reaction of the current user (IsDeleted aIsDeleted) to field aField of record aRecordID, to be posted. */
    public void createNewReactionHistory(String aRecordID, com.pelronix.tkenterprise.pojo.Module aModule, com.pelronix.tkenterprise.pojo.Field aField,
            String aIsDeleted, com.pelronix.tkenterprise.pojo.Reactions.FieldReaction aReaction, TKDbHelper aDBHelper) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("ReactionHistoryID", createUniqueId());
        v.put("ModuleID", aModule.ModuleID);
        v.put("FieldID", aField.FieldID);
        v.put("RecordID", aRecordID);
        v.put("FieldReactionID", aReaction == null ? "" : aReaction.FieldReactionID);
        v.put("ReactionID", aReaction == null ? "" : aReaction.ReactionID);
        v.put("ReactedBy", getCurrentAssingedtoUser());
        v.put("ReactedOn", getUTCTime());
        v.put("CreatedBy", getCurrentAssingedtoUser());
        v.put("CreatedOn", getUTCTime());
        v.put("IsDeleted", aIsDeleted);
        v.put("IsLocal", "1");
        aDBHelper.getDb().insert("ReactionHistory", null, v);
    }

    /** The current user's reaction aRecord switched on or off (IsDeleted aIsDeleted), to be posted. */
    public void updateReactionHistory(com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory aRecord, String aIsDeleted, TKDbHelper aDBHelper) {
        aDBHelper.getDb().execSQL("UPDATE ReactionHistory SET IsDeleted = ?, IsLocal = '1', ModifiedOn = ? WHERE ReactionHistoryID = ?",
                new Object[]{aIsDeleted, getUTCTime(), aRecord.ReactionHistoryID});
    }

    /**
     * A geo location field keeps its "latitude,longitude" text (read back when saving or
     * filtering) but shows it only when the field's IsShowCoordinateValues is "1".
     */
    public void setGeoLocationIconInForm(Context aContext, String aIsShowCoordinateValues, TextInputEditText aEditText) {
        if (!"1".equals(aIsShowCoordinateValues)) aEditText.setTextColor(Color.TRANSPARENT);
    }

    /** Font, colour and size of the custom home page's menu item texts. */
    public void setCustomHomeMenuFont(Context aContext, com.pelronix.tkenterprise.pojo.custommenu.AppHomeMainSettings aSettings, android.widget.TextView aText) {
        if (aSettings != null) setFont(aText, aSettings.MenuItemFontColor, aSettings.MenuItemFontName, aSettings.MenuItemFontSize);
    }

    // ---- addform ----

    /** Limits the input to the field's length; a missing, zero or non-numeric length leaves it unlimited. */
    public void setFiledLength(android.widget.EditText aEditText, String aFieldLength) {
        try {
            int aLength = Integer.parseInt(aFieldLength == null ? "" : aFieldLength.trim());
            if (aLength > 0) aEditText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(aLength)});
        } catch (NumberFormatException e) {
            // no usable length: the input stays unlimited
        }
    }

    /**
     * The title of a form input: its mobile form field's name as the layout's hint (the form's required marker is added
     * to it); hidden when the mobile form field has IsHideFieldTitle "1". A text input's layout, whose hint the add form
     * blanks, has a title above its box instead: the name with a red " *" when the field is required.
     */
    public void hideFieldTitle(com.pelronix.tkenterprise.pojo.MobileFormField aMobileFormField, TextInputLayout aLayout, View aInput) {
        android.widget.TextView aTitle = aLayout.getParent() instanceof View
                ? ((View) aLayout.getParent()).findViewById(com.pelronix.tkenterprise.R.id.form_field_title_TXT) : null;
        if (aMobileFormField != null && "1".equals(aMobileFormField.IsHideFieldTitle)) {
            aLayout.setHint(null);
            aLayout.setHintEnabled(false);
            if (aInput instanceof android.widget.TextView) ((android.widget.TextView) aInput).setHint(null);
        } else if (aMobileFormField != null && aTitle != null) {
            android.text.SpannableStringBuilder aText = new android.text.SpannableStringBuilder(aMobileFormField.FieldName == null ? "" : aMobileFormField.FieldName);
            if ("1".equals(aMobileFormField.IsRequired)) {
                aText.append(" *");
                aText.setSpan(new android.text.style.ForegroundColorSpan(Color.RED), aText.length() - 2, aText.length(), 0);
            }
            aTitle.setText(aText);
            aTitle.setVisibility(View.VISIBLE);
            setImageLableFontandColor(aTitle, aTitle.getContext());
            aLayout.setHint("");
        } else if (aMobileFormField != null) {
            aLayout.setHint(aMobileFormField.FieldName);
        }
    }

    /** The text shown in a lookup or fixed-list input (edit text or auto-complete), "" for anything else. */
    public String getSpinnerTextValue(Object aSpinnerEDT) {
        return aSpinnerEDT instanceof android.widget.TextView ? ((android.widget.TextView) aSpinnerEDT).getText().toString() : "";
    }

    /** A divider line of the icon grid: aLineWidth pixels high in aLineColor (a colour that does not parse leaves the colour). */
    public void setDivider(int aLineWidth, String aLineColor, View aDivider) {
        android.view.ViewGroup.LayoutParams aParams = aDivider.getLayoutParams();
        if (aParams != null) {
            aParams.height = aLineWidth;
            aDivider.setLayoutParams(aParams);
        }
        try {
            aDivider.setBackgroundColor(Color.parseColor(aLineColor));
        } catch (IllegalArgumentException e) {
            // colour not set for this grid
        }
    }

    /** The field's own alignment, font size and colour (Field.MobileFieldAlignment/FontSize/FontColor) on its input (a text view). */
    public void setAlignmentFontSizeColorCore(Object aInput, com.pelronix.tkenterprise.pojo.MobileFormField aMobileFormField) {
        com.pelronix.tkenterprise.pojo.Field aField = aMobileFormField == null ? null : aMobileFormField.mFieldList;
        if (aField == null || !(aInput instanceof android.widget.TextView)) return;
        android.widget.TextView aText = (android.widget.TextView) aInput;
        if (aField.MobileFieldAlignment != null) aText.setGravity(gravityOf(aField.MobileFieldAlignment));
        try {
            if (aField.MobileFieldFontSize != null && !aField.MobileFieldFontSize.isEmpty())
                aText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(aField.MobileFieldFontSize));
            if (aField.MobileFieldFontColor != null && !aField.MobileFieldFontColor.isEmpty())
                aText.setTextColor(Color.parseColor(aField.MobileFieldFontColor));
        } catch (IllegalArgumentException e) {
            // a size or colour the field cannot use is left as the theme gives it
        }
    }

    /** The organisation's field-value font and colour on a label of the icon grid. */
    public void setlableValueFontandColorIconGrid(android.widget.TextView aText, Context aContext) {
        setlableValueFontandColor(aText, aContext);
    }

    /** The organisation's field-value colour on the title of an icon grid input. */
    public void setlableValueFontandColorIconGrid(TextInputLayout aLayout, Context aContext) {
        Globalsetting aSettings = TKPrefs.getObject("globalsettings", Globalsetting.class);
        if (aSettings != null && aSettings.AppFieldValueFontColor != null && !aSettings.AppFieldValueFontColor.isEmpty())
            aLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(aSettings.AppFieldValueFontColor)));
    }

    /**
     * Asks before a two-option field (switch, check box, radio, icon switch) changes state: aConfirm runs on the
     * confirm button, aCancel on the cancel button; the dialog cannot be dismissed otherwise.
     */
    public void showAlertForTwoOptionsStateChange(Context aContext, String aMessage, String aConfirmText, String aCancelText,
            kotlin.jvm.functions.Function0<kotlin.Unit> aConfirm, kotlin.jvm.functions.Function0<kotlin.Unit> aCancel) {
        new AlertDialog.Builder(aContext)
                .setMessage(aMessage)
                .setCancelable(false)
                .setPositiveButton(aConfirmText, (d, w) -> aConfirm.invoke())
                .setNegativeButton(aCancelText, (d, w) -> aCancel.invoke())
                .show();
    }

    /** Gravity of a field alignment: "1"/"Center" centres, "2"/"Right" aligns to the end, anything else to the start. */
    private static int gravityOf(String aAlignment) {
        if ("1".equals(aAlignment) || "Center".equalsIgnoreCase(aAlignment)) return android.view.Gravity.CENTER;
        if ("2".equals(aAlignment) || "Right".equalsIgnoreCase(aAlignment)) return android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL;
        return android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL;
    }

    /** Aligns the text of an input as the field's MobileFieldAlignment says. */
    public void setEditTextGravity(String aAlignment, android.widget.TextView aEditText) {
        aEditText.setGravity(gravityOf(aAlignment));
    }

    /** The value(s) chosen in a fixed-list input, kept in its layout's tag: the ID text, or the IDs of the chosen list values joined by ",". */
    public String getValueFromSpinnerFixedAsString(TextInputLayout aLayout) {
        Object aTag = aLayout.getTag();
        if (aTag instanceof java.util.List) {
            StringBuilder aIDs = new StringBuilder();
            for (Object aItem : (java.util.List<?>) aTag) {
                if (aItem instanceof com.pelronix.tkenterprise.pojo.ListValue) {
                    if (aIDs.length() > 0) aIDs.append(",");
                    aIDs.append(((com.pelronix.tkenterprise.pojo.ListValue) aItem).getListValueID());
                }
            }
            return aIDs.toString();
        }
        return aTag == null ? "" : aTag.toString();
    }

    /** The organisation's outline colour on a lookup auto-complete input; aReadOnly also disables it. */
    public void setGlobalSettingforfieldtittleoutlineAutoCompleteText(android.widget.AutoCompleteTextView aText, TextInputLayout aLayout,
            Context aContext, boolean aHasFocus, boolean aReadOnly) {
        Globalsetting aSettings = TKPrefs.getObject("globalsettings", Globalsetting.class);
        if (aSettings != null && aSettings.AppFieldOutlineBorderColor != null && !aSettings.AppFieldOutlineBorderColor.isEmpty()) {
            aLayout.setBoxStrokeColor(Color.parseColor(aSettings.AppFieldOutlineBorderColor));
        }
        if (aReadOnly) aText.setEnabled(false);
    }

    /** Tints the location icon of a location field in the app's location colour. */
    public void setLocationIconColor(Context aContext, android.widget.ImageView aIcon) {
        aIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(aContext, com.pelronix.tkenterprise.R.color.geoloction_icon));
    }

    /** An icon-button switch image: from aUrl when online, else the copy downloaded into the module's folder (left unchanged when there is none). */
    public void loadIconButtonnSwichImage(Context aContext, android.widget.ImageView aImage, String aUrl, String aModuleInternalName) {
        if (aUrl == null || aUrl.isEmpty()) return;
        if (new com.pelronix.tkenterprise.utils.NetworkManager().isInternetOn(aContext)) {
            com.bumptech.glide.Glide.with(aContext).load(aUrl).into(aImage);
        } else {
            String aPath = getPathFromHttpUrl(aModuleInternalName, aUrl, aContext);
            if (!aPath.isEmpty()) com.bumptech.glide.Glide.with(aContext).load(new File(aPath)).into(aImage);
        }
    }

    /** An image of the like and comment rows: the drawable aResource when aFolder is "Resource", else as the seven-argument form without a URL. */
    public void loadImageForCommon(Context aContext, android.widget.ImageView aImage, com.pelronix.tkenterprise.utils.NetworkManager aNetworkManager,
            String aUrl, String aFolder, int aResource) {
        loadImageForCommon(aContext, aImage, aNetworkManager, aUrl, aFolder, aResource, false);
    }

    /**
     * An image of the like and comment rows: the drawable aResource when aFolder is "Resource"; with aIsUrl, aUrl when online,
     * else its copy downloaded into aFolder (matched by file name).
     */
    public void loadImageForCommon(Context aContext, android.widget.ImageView aImage, com.pelronix.tkenterprise.utils.NetworkManager aNetworkManager,
            String aUrl, String aFolder, int aResource, boolean aIsUrl) {
        if ("Resource".equals(aFolder)) {
            aImage.setImageResource(aResource);
        } else if (aIsUrl && aUrl != null && !aUrl.isEmpty()) {
            if (aNetworkManager.isInternetOn(aContext)) {
                com.bumptech.glide.Glide.with(aContext).load(aUrl).into(aImage);
            } else if (aFolder != null) {
                File aFile = new File(aFolder, aUrl.substring(aUrl.lastIndexOf('/') + 1));
                if (aFile.exists()) com.bumptech.glide.Glide.with(aContext).load(aFile).into(aImage);
            }
        }
    }

    /** A short toast. */
    public void showToast(Context aContext, String aMessage) {
        android.widget.Toast.makeText(aContext, aMessage, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Opens the soft keyboard for the focused input of aActivity. */
    public void show_keyboard(Activity aActivity) {
        InputMethodManager aManager = (InputMethodManager) aActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View aView = aActivity.getCurrentFocus();
        if (aManager != null && aView != null) aManager.showSoftInput(aView, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The organisation's field-value font and colour on an input. */
    public void setEditTextValueFontandColor(android.widget.TextView aText, Context aContext) {
        setlableValueFontandColor(aText, aContext);
    }

    /** The organisation's field-value font and colour on an auto-complete input. */
    public void setAutoCompleteTextViewValueFontandColor(android.widget.TextView aText, Context aContext) {
        setlableValueFontandColor(aText, aContext);
    }

    /** The field's own font size and colour (Field.MobileFieldFontSize/FontColor) on its input, without its alignment. */
    public void setFontSizeAndColorCore(android.widget.TextView aText, com.pelronix.tkenterprise.pojo.MobileFormField aMobileFormField) {
        com.pelronix.tkenterprise.pojo.Field aField = aMobileFormField == null ? null : aMobileFormField.mFieldList;
        if (aField == null) return;
        String aAlignment = aField.MobileFieldAlignment;
        aField.MobileFieldAlignment = null;
        setAlignmentFontSizeColorCore(aText, aMobileFormField);
        aField.MobileFieldAlignment = aAlignment;
    }

    /** Aligns the text of an auto-complete input as the field's MobileFieldAlignment says. */
    public void setEditTextGravityAutoComplete(String aAlignment, android.widget.TextView aText) {
        setEditTextGravity(aAlignment, aText);
    }

    /** The organisation's field-value font and colour on an option of a radio group; aDisabled greys it out. */
    public void setlableRadioButtonFontandColor(android.widget.RadioButton aButton, Context aContext, boolean aDisabled) {
        setlableValueFontandColor(aButton, aContext);
        aButton.setEnabled(!aDisabled);
    }

    /** Hides the label of a rich-text field whose mobile form field has IsHideFieldTitle "1". */
    public void hideFieldTitleRichText(com.pelronix.tkenterprise.pojo.MobileFormField aMobileFormField, android.widget.TextView aLabel) {
        if (aMobileFormField != null && "1".equals(aMobileFormField.IsHideFieldTitle)) aLabel.setVisibility(View.GONE);
    }

    /** aValue re-written from the pattern aFromFormat to aToFormat (same clock, no time zone change); "" when it does not parse. */
    public String convertManualDateTime(String aValue, String aFromFormat, String aToFormat) {
        try {
            java.util.Date aDate = new java.text.SimpleDateFormat(aFromFormat, java.util.Locale.US).parse(aValue);
            return new java.text.SimpleDateFormat(aToFormat, java.util.Locale.US).format(aDate);
        } catch (Exception e) {
            return "";
        }
    }

    /** aPx pixels in density-independent pixels of this screen. */
    public static int DpFromPx(Context aContext, int aPx) {
        return Math.round(aPx / aContext.getResources().getDisplayMetrics().density);
    }

    /** Places the content of a layout (icon and text of a link button) as the field's MobileFieldAlignment says. */
    public void setLayoutGravity(String aAlignment, android.widget.LinearLayout aLayout) {
        aLayout.setGravity(gravityOf(aAlignment));
    }

    /** The organisation's field-value font and colour on a link label. */
    public void setlableValueFont(android.widget.TextView aText, Context aContext) {
        setlableValueFontandColor(aText, aContext);
    }

    /** A date, time or date-time input typed by hand: the date/time keyboard. */
    public void setCalenderEditTextInputType(android.widget.EditText aEditText) {
        aEditText.setInputType(android.text.InputType.TYPE_CLASS_DATETIME);
    }

    /** True when aExtension (with or without its dot) is one of the comma-separated allowed file types of the field. */
    public boolean checkImageFileFormat(String aAllowedTypes, String aExtension) {
        if (aAllowedTypes == null || aExtension == null) return false;
        String aExt = aExtension.startsWith(".") ? aExtension.substring(1) : aExtension;
        for (String aType : aAllowedTypes.split(",")) {
            String aAllowed = aType.trim();
            if (aAllowed.startsWith(".")) aAllowed = aAllowed.substring(1);
            if (aAllowed.equalsIgnoreCase(aExt)) return true;
        }
        return false;
    }

    /** 1 while a screen reader explores by touch (TalkBack), else 0. */
    public int getExploreType(Context aContext) {
        android.view.accessibility.AccessibilityManager aManager =
                (android.view.accessibility.AccessibilityManager) aContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return aManager != null && aManager.isTouchExplorationEnabled() ? 1 : 0;
    }


    /** True when the device's GPS or network location is switched on. */
    public boolean isLocationEnabled(Context aContext) {
        android.location.LocationManager aManager = (android.location.LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
        return aManager != null && (aManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || aManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /** Path of a downloaded switch icon (as the three-argument form for a switch, not a like image). */
    public String getSwitchIconsFromInternal(String aName, Context aContext) {
        return getSwitchIconsFromInternal(aName, aContext, false);
    }

    /** Local copy of a downloaded file: <app folder>/<aFolder>/<file name of aUrl>, or "" when it is not on the device;
     *  a name without extension (an icon ID, to which the caller adds ".png") gives its path as is. */
    public String getPathFromHttpUrl(String aFolder, String aUrl, Context aContext) {
        if (aUrl == null || aUrl.isEmpty()) return "";
        File aFile = new File(new File(getExternalPathDirectory(aContext), aFolder), aUrl.substring(aUrl.lastIndexOf('/') + 1));
        return aFile.exists() || !aFile.getName().contains(".") ? aFile.getPath() : "";
    }

    // ---- comm ----

    /** aDp density-independent pixels in pixels of this screen. */
    public static int pxFromDp(Context aContext, int aDp) {
        return Math.round(aDp * aContext.getResources().getDisplayMetrics().density);
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public void hideSoftKeyBoard(Activity aActivity) {
        View aView = aActivity.getCurrentFocus();
        if (aView != null) ((android.view.inputmethod.InputMethodManager) aActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(aView.getWindowToken(), 0);
    }

    /** Puts the cursor after the text aText of a field that is being typed in. */
    public void editTextMoveCursor(android.widget.EditText aEditText, String aText) {
        aEditText.setSelection(Math.min(aText == null ? 0 : aText.length(), aEditText.length()));
    }

    /** A quantity field whose whole text is selected when it gets the focus, so typing replaces it. */
    public void highlighterForEditText(Context aContext, android.widget.EditText aEditText) {
        aEditText.setSelectAllOnFocus(true);
    }

    /** A text field used as a drop-down: it opens a picker on tap and takes no typing. */
    public void setSpinner(android.widget.EditText aEditText) {
        aEditText.setFocusable(false);
        aEditText.setShowSoftInputOnFocus(false);
        aEditText.setCursorVisible(false);
    }

    /** The arithmetic operations of calculationProcess. */
    public enum ArithmeticType {
        A("+"), S("-"), M("*"), D("/");
        public final String operation;
        ArithmeticType(String aOperation) { operation = aOperation; }
    }

    /** aFirst <aOperation> aSecond on quantities given as text (blank counts as 0), as text without a trailing ".0". */
    public String calculationProcess(String aOperation, String aFirst, String aSecond) {
        double a = aFirst == null || aFirst.trim().isEmpty() ? 0 : Double.parseDouble(aFirst.trim());
        double b = aSecond == null || aSecond.trim().isEmpty() ? 0 : Double.parseDouble(aSecond.trim());
        double aResult = "+".equals(aOperation) ? a + b : "*".equals(aOperation) ? a * b : "/".equals(aOperation) ? (b == 0 ? 0 : a / b) : a - b;
        return doubleConverTOString(String.valueOf(aResult));
    }

    // ---- checklist ----

    /** A number as text without a trailing ".0" ("5.0" gives "5", "2.5" stays); text that is no number is returned as it is. */
    public String doubleConverTOString(String aValue) {
        try {
            double aNumber = Double.parseDouble(aValue);
            return aNumber == Math.rint(aNumber) && !Double.isInfinite(aNumber) ? String.valueOf((long) aNumber) : String.valueOf(aNumber);
        } catch (Exception e) {
            return aValue;
        }
    }

    /** aDate re-formatted from pattern aFrom to pattern aTo; "" when it does not parse. */
    public String convertDateTime(String aDate, String aFrom, String aTo) {
        try {
            java.util.Date aParsed = new java.text.SimpleDateFormat(aFrom, java.util.Locale.US).parse(aDate);
            return new java.text.SimpleDateFormat(aTo, java.util.Locale.US).format(aParsed);
        } catch (Exception e) {
            return "";
        }
    }

    /** A stored UTC time ("yyyy-MM-dd HH:mm:ss[.SSS]") in the device's time zone, shown as "dd/MM/yyyy HH:mm". */
    public String convertDateTimeUTCtoLocal(String aFrom, String aUTCTime) {
        return convertDateTimeUTCtoLocal(aFrom, aUTCTime, "dd/MM/yyyy HH:mm");
    }

    public String convertDateTimeUTCtoLocal(String aFrom, String aUTCTime, String aFormat) {
        if (aUTCTime == null || aUTCTime.isEmpty()) return "";
        String aPattern = aUTCTime.contains("T") ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd HH:mm:ss";
        // the notification list hands over its time already shown as "dd/MM/yyyy HH:mm"
        if ("FromNotification".equals(aFrom)) aPattern = "dd/MM/yyyy HH:mm";
        try {
            java.text.SimpleDateFormat aIn = new java.text.SimpleDateFormat(aPattern, java.util.Locale.US);
            aIn.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            java.util.Date aDate = aIn.parse(aUTCTime);
            return new java.text.SimpleDateFormat(aFormat, java.util.Locale.US).format(aDate);
        } catch (Exception e) {
            return aUTCTime;
        }
    }

    /** True when aDate matches the pattern exactly (no lenient roll-over). */
    public boolean isDateValid(String aDate, String aFormat) {
        try {
            java.text.SimpleDateFormat aParser = new java.text.SimpleDateFormat(aFormat, java.util.Locale.US);
            aParser.setLenient(false);
            aParser.parse(aDate);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The current local time as "yyyyMMdd_HHmmssSSS", used to name new photo and signature files. */
    public String getCurrentDateTimeWithMilliSec() {
        return new java.text.SimpleDateFormat("yyyyMMdd_HHmmssSSS", java.util.Locale.US).format(new java.util.Date());
    }

    /** First and last name of the signed-in user from the User table, or the login's user name. */
    public String getCurrentUserFullName() {
        String aUserID = getCurrentAssingedtoUser();
        try (android.database.Cursor aCursor = TKDBManager.INSTANCE.getDBDatabase().rawQuery(
                "SELECT FirstName, SurName FROM User WHERE UserID=?", new String[]{aUserID})) {
            if (aCursor.moveToFirst()) {
                String aFirst = aCursor.getString(0) == null ? "" : aCursor.getString(0);
                String aLast = aCursor.getString(1) == null ? "" : aCursor.getString(1);
                return (aFirst + " " + aLast).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.pelronix.tkenterprise.pojo.LoginResponse.Logins aLogin = TKPrefs.getObject("Login_object", com.pelronix.tkenterprise.pojo.LoginResponse.Logins.class);
        return aLogin == null || aLogin.Username == null ? "" : aLogin.Username;
    }

    /** Sum of the numbers in the list (blank or non-numeric entries count as 0). */
    public double sumOFStringarray(java.util.ArrayList<String> aValues) {
        double aSum = 0;
        for (String aValue : aValues) {
            try {
                aSum += Double.parseDouble(aValue);
            } catch (Exception ignored) {
            }
        }
        return aSum;
    }

    /** aText split at aSeparator, each part trimmed; an empty text gives an empty list. */
    public java.util.ArrayList<String> stringToArray(String aText, String aSeparator) {
        java.util.ArrayList<String> aList = new java.util.ArrayList<>();
        if (aText == null || aText.isEmpty()) return aList;
        for (String aPart : aText.split(java.util.regex.Pattern.quote(aSeparator))) aList.add(aPart.trim());
        return aList;
    }

    /** The list joined with aSeparator. */
    public String arrayToString(java.util.List<String> aList, String aSeparator) {
        return android.text.TextUtils.join(aSeparator, aList);
    }

    /** aValue rounded half-up to aPlaces decimals ("2.456", "2" gives "2.46"); text that is no number is returned as it is. */
    public String convertDecimalValue(String aValue, String aPlaces) {
        try {
            return new java.math.BigDecimal(aValue.trim()).setScale(Integer.parseInt(aPlaces), java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return aValue;
        }
    }

    /** True when the decimals of a number are all zeros ("0", "00"): the number can be shown without them. */
    public boolean validationforDecimalString(String aDecimals) {
        return aDecimals != null && aDecimals.matches("0+");
    }

    /** Limits the number of characters the field accepts. */
    public void setEditTextMaxLength(TextInputEditText aEditText, int aLength) {
        aEditText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(aLength)});
    }

    /** The organisation's field-value font and colour on a switch. */
    public void setSwitchControlFontandColor(androidx.appcompat.widget.SwitchCompat aSwitch, Context aContext) {
        setlableValueFontandColor(aSwitch, aContext);
    }

    /** Download progress as "1.2 MB / 3.4 MB". */
    public String getProgressDisplayLine(long aCurrentBytes, long aTotalBytes) {
        return toMB(aCurrentBytes) + " / " + toMB(aTotalBytes);
    }

    private String toMB(long aBytes) {
        return String.format(java.util.Locale.US, "%.2f MB", aBytes / (1024.0 * 1024.0));
    }

    /** Plain note text as an HTML page for a WebView; text that is HTML already is wrapped as it is. */
    public String convertTextToHTML(String aText) {
        String aBody = aText == null ? "" : aText;
        if (!aBody.contains("<")) aBody = android.text.TextUtils.htmlEncode(aBody).replace("\n", "<br/>");
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>" + aBody + "</body></html>";
    }

    /** Saves a signature drawing as a PNG in <external dir>/aFolder and returns the file's path ("" on failure). */
    public String bitmapToFileChecklistCoreInfo(android.graphics.Bitmap aBitmap, Context aContext, String aFolder) {
        File aDir = new File(getExternalPathDirectory(aContext), aFolder);
        aDir.mkdirs();
        File aFile = new File(aDir, "Sign_" + getCurrentDateTimeWithMilliSec() + ".png");
        try (java.io.FileOutputStream aOut = new java.io.FileOutputStream(aFile)) {
            aBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, aOut);
            return aFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Opens a video link in the YouTube app, or else in the browser. */
    public void openYouTube(String aLink, Context aContext) {
        android.content.Intent aIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(aLink));
        try {
            aIntent.setPackage("com.google.android.youtube");
            aContext.startActivity(aIntent);
        } catch (android.content.ActivityNotFoundException e) {
            aIntent.setPackage(null);
            aContext.startActivity(aIntent);
        }
    }

    /** Opens a PDF in the app's PDF viewer; another local file (through the app's FileProvider) or URL in the app that handles its type. */
    public void openFile(String aPath, Context aContext, com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager aFragmentManager) {
        try {
            if (aFragmentManager != null && aPath.toLowerCase(java.util.Locale.US).endsWith(".pdf")) {
                android.os.Bundle aBundle = new android.os.Bundle();
                aBundle.putString("img_url", aPath);
                aFragmentManager.updateContent(new com.pelronix.tkenterprise.screens.PDFViewerFragment(), "PDFViewerFragment", aBundle);
                return;
            }
            android.net.Uri aUri;
            if (aPath.startsWith("http")) {
                aUri = android.net.Uri.parse(aPath);
            } else {
                aUri = androidx.core.content.FileProvider.getUriForFile(aContext, aContext.getPackageName() + ".provider", new File(aPath));
            }
            String aExtension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(aPath).toLowerCase(java.util.Locale.US);
            String aType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(aExtension);
            android.content.Intent aIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            aIntent.setDataAndType(aUri, aType == null ? "*/*" : aType);
            aIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            aContext.startActivity(aIntent);
        } catch (Exception e) {
            showAlert(aContext, "No app found to open this file");
        }
    }

    public static boolean checkReadStoragePermission(Context aContext) {
        return androidx.core.content.ContextCompat.checkSelfPermission(aContext, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public static void requestReadStoragePermission(Context aContext) {
        if (aContext instanceof Activity) {
            androidx.core.app.ActivityCompat.requestPermissions((Activity) aContext,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        }
    }

    // ---- tabs ----

    /** Adds an entry (aActionType "101" created, "102" updated, "121" field changed ...) to the IM wall of a record; posted by the sync. */
    public void saveIMWall(String aActionType, String aMessage, com.pelronix.tkenterprise.pojo.Module aModule, Context aContext, String aRecordID) {
        android.content.ContentValues aValues = new android.content.ContentValues();
        String aNow = getUTCTime();
        aValues.put("IMWallID", java.util.UUID.randomUUID().toString().toUpperCase(java.util.Locale.ROOT));
        aValues.put("IMWallName", aMessage);
        aValues.put("ModuleID", aModule.ModuleID);
        aValues.put("ModuleInternalName", aModule.InternalName);
        aValues.put("RecordID", aRecordID);
        aValues.put("ActionType", aActionType);
        aValues.put("Comments", aMessage);
        aValues.put("IsActive", "1");
        aValues.put("IsDeleted", "0");
        aValues.put("CreatedOn", aNow);
        aValues.put("CreatedBy", getCurrentUser());
        aValues.put("ModifiedOn", aNow);
        aValues.put("ModifiedBy", getCurrentUser());
        aValues.put("IsLocal", "1");
        new TKDbHelper(aContext).getDb().insert("IMWall", null, aValues);
    }

    /** aValue with its single quotes doubled, for a quoted SQL value. */
    public String replaceString(String aValue) {
        return aValue == null ? "" : aValue.replace("'", "''");
    }

    public boolean isValidEmail(String aValue) {
        return aValue != null && android.util.Patterns.EMAIL_ADDRESS.matcher(aValue.trim()).matches();
    }

    public boolean isValidURL(String aValue) {
        return aValue != null && android.util.Patterns.WEB_URL.matcher(aValue.trim()).matches();
    }

    /** Form values by field internal name. */
    public java.util.HashMap<String, String> convertArrayListToHashMap(java.util.ArrayList<com.pelronix.tkenterprise.pojo.CommonSaveValue> aList) {
        java.util.HashMap<String, String> aMap = new java.util.HashMap<>();
        for (com.pelronix.tkenterprise.pojo.CommonSaveValue aValue : aList) aMap.put(aValue.InternalName, aValue.value == null ? "" : aValue.value);
        return aMap;
    }

    /** The local date and time as shown in audit messages. */
    public String getCurrentDateTimeDisplay() {
        return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.getDefault()).format(new java.util.Date());
    }

    public boolean isNetConnected(Context aContext) {
        return new com.pelronix.tkenterprise.utils.NetworkManager().isInternetOn(aContext);
    }

    /** Shows aMessage briefly at the bottom of the screen. */
    public void showSnackbar(Context aContext, String aMessage) {
        android.widget.Toast.makeText(aContext, aMessage, android.widget.Toast.LENGTH_LONG).show();
    }

    // ---- subgrid ----

    /** The field's own alignment, font size and colour (Field.MobileFieldAlignment/FontSize/FontColor) on a subgrid input; aView that is no TextView is left alone. */
    public void setAlignmentFontSizeColor(Object aView, com.pelronix.tkenterprise.pojo.Field aField, String aSubTypeInternalName) {
        if (!(aView instanceof android.widget.TextView) || aField == null) return;
        android.widget.TextView aText = (android.widget.TextView) aView;
        if ("Center".equalsIgnoreCase(aField.MobileFieldAlignment)) aText.setGravity(android.view.Gravity.CENTER);
        else if ("Right".equalsIgnoreCase(aField.MobileFieldAlignment)) aText.setGravity(android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);
        else if ("Left".equalsIgnoreCase(aField.MobileFieldAlignment)) aText.setGravity(android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL);
        try {
            if (aField.MobileFieldFontSize != null && !aField.MobileFieldFontSize.isEmpty())
                aText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(aField.MobileFieldFontSize));
            if (aField.MobileFieldFontColor != null && !aField.MobileFieldFontColor.isEmpty())
                aText.setTextColor(Color.parseColor(aField.MobileFieldFontColor));
        } catch (IllegalArgumentException e) {
            // a size or colour the field cannot use is left as the theme gives it
        }
    }

    /** Hides the title (hint) of a subgrid input when its subgrid column says IsHideFieldTitle = "1". */
    public void hideFieldTitleSubGrid(com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField aSubgridField,
            com.pelronix.tkenterprise.pojo.Field aField, TextInputLayout aLayout, View aInput) {
        if (aSubgridField == null || !"1".equals(aSubgridField.IsHideFieldTitle)) return;
        aLayout.setHint(null);
        aLayout.setHintEnabled(false);
        if (aInput instanceof android.widget.TextView) ((android.widget.TextView) aInput).setHint(null);
    }

    /** The organisation's field-value font and colour on an image field's label. */
    public void setImageLableValueFontandColor(android.widget.TextView aText, Context aContext) {
        setlableValueFontandColor(aText, aContext);
    }

    /** aBitmap as a Base64 PNG string, the form a signature is stored in a subgrid row. */
    public String BitMapToString(android.graphics.Bitmap aBitmap) {
        java.io.ByteArrayOutputStream aOut = new java.io.ByteArrayOutputStream();
        aBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, aOut);
        return android.util.Base64.encodeToString(aOut.toByteArray(), android.util.Base64.DEFAULT);
    }

    /** A typed date ("dd/MM/yyyy", also with '-' or '.') split into day, month and year. */
    public String[] getDateSplitValue(String aDate) {
        return aDate == null ? new String[0] : aDate.trim().split("[/.\\-]");
    }

    /** Hours (aMinutes false) or minutes (aMinutes true) of a typed time "HH:mm"; "" when that part is missing. */
    public String getClockHours(String aTime, boolean aMinutes) {
        String[] aParts = aTime == null ? new String[0] : aTime.trim().split(":");
        int aIndex = aMinutes ? 1 : 0;
        return aParts.length > aIndex ? aParts[aIndex].replaceAll("[^0-9]", "") : "";
    }

    /** aDate as "MM/dd/yyyy HH:mm" in UTC. */
    public String getFormatedTextUTC(java.util.Date aDate) {
        java.text.SimpleDateFormat aFormat = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm", java.util.Locale.US);
        aFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return aFormat.format(aDate);
    }

    /** aDate as "MM/dd/yyyy HH:mm" in the device's time zone. */
    public String getFormatedTextLocal(java.util.Date aDate) {
        return new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm", java.util.Locale.US).format(aDate);
    }

    /** The current UTC time plus aMinutes, as "yyyy-MM-dd HH:mm:ss" (the stored form). */
    public String getUTCTimePlus(int aMinutes) {
        java.text.SimpleDateFormat aFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        aFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return aFormat.format(new java.util.Date(System.currentTimeMillis() + aMinutes * 60000L));
    }

    /** A number with Indian digit grouping: "1234567.5" becomes "12,34,567.5". */
    public String getIndianCurrencyFormat(String aAmount) {
        if (aAmount == null || aAmount.isEmpty()) return "";
        String aSign = aAmount.startsWith("-") ? "-" : "";
        String aNumber = aSign.isEmpty() ? aAmount : aAmount.substring(1);
        int aDot = aNumber.indexOf('.');
        String aWhole = aDot < 0 ? aNumber : aNumber.substring(0, aDot);
        String aFraction = aDot < 0 ? "" : aNumber.substring(aDot);
        if (aWhole.length() <= 3) return aSign + aWhole + aFraction;
        StringBuilder aOut = new StringBuilder(aWhole.substring(aWhole.length() - 3));
        String aRest = aWhole.substring(0, aWhole.length() - 3);
        while (aRest.length() > 2) {
            aOut.insert(0, aRest.substring(aRest.length() - 2) + ",");
            aRest = aRest.substring(0, aRest.length() - 2);
        }
        if (!aRest.isEmpty()) aOut.insert(0, aRest + ",");
        return aSign + aOut + aFraction;
    }

    /** Numbers the subgrid rows 1, 2, 3 ... in list order under "AutoCountNumber" (the save drops it before writing the row). */
    public void reOrderPosition(java.util.List<java.util.LinkedHashMap<String, String>> aRows) {
        if (aRows == null) return;
        for (int i = 0; i < aRows.size(); i++) aRows.get(i).put("AutoCountNumber", String.valueOf(i + 1));
    }

    /** Re-enables the done icon of a date field once a value was picked into aLayout's input. */
    public void enableDoneIcon(TextInputEditText aDone, TextInputLayout aLayout) {
        aDone.setEnabled(true);
        aDone.setAlpha(1f);
        aLayout.setEndIconVisible(true);
    }

    /** As below, for a sub-grid row without its module. */
    public boolean auditSystemFieldsSubGrid(String aKey, String aSubgridIDName) {
        return auditSystemFieldsSubGrid(aKey, aSubgridIDName, null);
    }

    /** False for the keys of a subgrid row that are system columns and so are not audited. */
    public boolean auditSystemFieldsSubGrid(String aKey, String aSubgridIDName, com.pelronix.tkenterprise.pojo.Module aModule) {
        if (aKey == null) return false;
        java.util.List<String> aSystem = java.util.Arrays.asList("CreatedOn", "CreatedBy", "ModifiedOn", "ModifiedBy",
                "IsLocal", "IsDeleted", "DeletedOn", "DeletedBy", "SubgridNewRecord", "AutoSequenceNo", "AutoCountNumber",
                "isLookUpDataPassed", "isLookFiledName", "_User", "isDoneVisible");
        if (aSystem.contains(aKey) || aKey.equalsIgnoreCase(aSubgridIDName)) return false;
        return aModule == null || aModule.InternalName == null || !aKey.equalsIgnoreCase(aModule.InternalName + "ID");
    }

    /** "a,b,c" as the quoted list "'a','b','c'" of an SQL IN (...) condition; "" for an empty text. */
    public String INConditionConverts(String aIds) {
        if (aIds == null || aIds.trim().isEmpty()) return "";
        StringBuilder aOut = new StringBuilder();
        for (String aId : aIds.split(",")) {
            if (aOut.length() > 0) aOut.append(",");
            aOut.append("'").append(aId.trim().replace("'", "''")).append("'");
        }
        return aOut.toString();
    }

    /** The organisation's outline and title colour on a look-up (auto-complete) field. */
    public void setGlobalSettingforfieldtittleoutlineAutoCompleteText(androidx.appcompat.widget.AppCompatAutoCompleteTextView aText,
            TextInputLayout aLayout, Context aContext, boolean aHasFocus) {
        Globalsetting aSettings = TKPrefs.getObject("globalsettings", Globalsetting.class);
        if (aSettings == null) return;
        if (aSettings.AppFieldOutlineBorderColor != null && !aSettings.AppFieldOutlineBorderColor.isEmpty())
            aLayout.setBoxStrokeColor(Color.parseColor(aSettings.AppFieldOutlineBorderColor));
        setFont(aText, aSettings.AppFieldValueFontColor, aSettings.AppFieldValueFontName, aSettings.AppFieldValueFontSize);
    }


    /** Local text aText in pattern aFormat as the same pattern in UTC (date-only text is kept as typed); null when it does not parse. */
    public String convertLocalToUTCString(String aFormat, String aText, String aFieldType) {
        try {
            java.text.SimpleDateFormat aLocal = new java.text.SimpleDateFormat(aFormat, java.util.Locale.US);
            aLocal.setLenient(false);
            java.util.Date aDate = aLocal.parse(aText);
            if ("DateOnly".equals(aFieldType)) return aLocal.format(aDate);
            java.text.SimpleDateFormat aUTC = new java.text.SimpleDateFormat(aFormat, java.util.Locale.US);
            aUTC.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return aUTC.format(aDate);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- office ----

    /** The file's extension without the dot ("a/b.PDF" gives "PDF"); "" when it has none. */
    public String getFileExt(String aFilePath) {
        if (aFilePath == null) return "";
        String aName = aFilePath.substring(aFilePath.lastIndexOf('/') + 1);
        int aDot = aName.lastIndexOf('.');
        return aDot < 0 ? "" : aName.substring(aDot + 1);
    }

    /** "image", "video", "audio" or "document" after the file's extension. */
    public String getFileType(String aFilePath) {
        String aExt = getFileExt(aFilePath).toLowerCase(java.util.Locale.US);
        if (java.util.Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp").contains(aExt)) return "image";
        if (java.util.Arrays.asList("mp4", "3gp", "mkv", "mov", "avi").contains(aExt)) return "video";
        if (java.util.Arrays.asList("mp3", "wav", "aac", "m4a").contains(aExt)) return "audio";
        return "document";
    }

    /** The app's label, used as the name of its hidden download folder. */
    public String getApplicationName(Context aContext) {
        return aContext.getApplicationInfo().loadLabel(aContext.getPackageManager()).toString();
    }

    /** The text without its last aCount characters ("a,b," with 1 gives "a,b"); shorter text gives "". */
    public String removeLastNoChar(String aText, int aCount) {
        if (aText == null) return "";
        return aText.length() <= aCount ? "" : aText.substring(0, aText.length() - aCount);
    }

    /** Shows a document's type icon after its extension; the preview image is hidden. */
    public void setDocumentIcon(android.widget.ImageView aPreview, android.widget.ImageView aIcon, String aExtension) {
        String aExt = aExtension == null ? "" : aExtension.toLowerCase(java.util.Locale.US);
        int aRes;
        switch (aExt) {
            case "pdf": aRes = com.pelronix.tkenterprise.R.drawable.ic_doc_pdf; break;
            case "doc": case "docx": aRes = com.pelronix.tkenterprise.R.drawable.ic_doc_wrd; break;
            case "xls": case "xlsx": case "csv": aRes = com.pelronix.tkenterprise.R.drawable.ic_doc_xls; break;
            case "ppt": case "pptx": case "pps": aRes = com.pelronix.tkenterprise.R.drawable.ic_doc_ppt; break;
            case "rtf": aRes = com.pelronix.tkenterprise.R.drawable.ic_doc_rtf; break;
            case "txt": aRes = com.pelronix.tkenterprise.R.drawable.ic_doc_txt; break;
            case "mp3": case "wav": aRes = com.pelronix.tkenterprise.R.drawable.ic_doc_aud; break;
            case "mp4": case "3gp": aRes = com.pelronix.tkenterprise.R.drawable.ic_doc_vid; break;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": aRes = com.pelronix.tkenterprise.R.drawable.ic_doc_img; break;
            default: aRes = com.pelronix.tkenterprise.R.drawable.ic_doc_unk;
        }
        if (aPreview != null) aPreview.setVisibility(View.GONE);
        aIcon.setVisibility(View.VISIBLE);
        aIcon.setImageResource(aRes);
    }

    /** The last path segment of a file path or URL. */
    public String splitFileName(String aFileURL) {
        return aFileURL == null ? "" : aFileURL.substring(aFileURL.lastIndexOf('/') + 1);
    }

    /** The file's size as text ("512 B", "1.2 KB", "3.4 MB"). */
    public String getFileSize(File aFile) {
        long aBytes = aFile.length();
        if (aBytes < 1024) return aBytes + " B";
        if (aBytes < 1024 * 1024) return String.format(java.util.Locale.US, "%.1f KB", aBytes / 1024.0);
        return String.format(java.util.Locale.US, "%.1f MB", aBytes / (1024.0 * 1024.0));
    }

    /** HTML text (IM wall comments) as styled text. */
    public android.text.Spanned fromHtml(String aHtml) {
        return androidx.core.text.HtmlCompat.fromHtml(aHtml == null ? "" : aHtml, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** Marks a photo-editor tool as the active one (full opacity). */
    public void changeSelectIcon(Context aContext, android.widget.ImageView aIcon) {
        aIcon.setAlpha(1f);
    }

    /** Marks a photo-editor tool as inactive (dimmed). */
    public void changeNonSelectIcon(Context aContext, android.widget.ImageView aIcon) {
        aIcon.setAlpha(0.5f);
    }

    /** IM wall message text in the organisation's field-value font and colour. */
    public void setImwallFieldFontandSizeandColor(android.widget.TextView aText, Context aContext) {
        setlableValueFontandColor(aText, aContext);
    }

    /** A rich text field shown in a form keeps a fixed height of 150dp instead of growing with its text. */
    public void setNonGrowRichTextHeight(Context aContext, View aRichEditor) {
        android.view.ViewGroup.LayoutParams aParams = aRichEditor.getLayoutParams();
        int aHeight = Math.round(150 * aContext.getResources().getDisplayMetrics().density);
        if (aParams == null) aRichEditor.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, aHeight));
        else { aParams.height = aHeight; aRichEditor.setLayoutParams(aParams); }
    }

    /** A one-button notice (for instance that no app can open a file). */
    public void showSecondDialogNofication(String aMessage, Context aContext) {
        if (aContext == null) return;
        new AlertDialog.Builder(aContext).setMessage(aMessage).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Today's date in UTC as "yyyy-MM-dd" (the notification list's day: a notification created today starts with it). */
    public String getUTCDate() {
        java.text.SimpleDateFormat aFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        aFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return aFormat.format(new java.util.Date());
    }

    /** Local time aDate (pattern aFormat) as UTC "yyyy-MM-dd'T'HH:mm:ss" for SharePoint; null when it does not parse. */
    public String convertLocalToUTCStringOffice(String aFormat, String aDate) {
        return toUtcOffice(aFormat, aDate, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /** As convertLocalToUTCStringOffice with a trailing "Z" (SharePoint date-time columns). */
    public String convertLocalToUTCStringOfficeZ(String aFormat, String aDate) {
        return toUtcOffice(aFormat, aDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    private String toUtcOffice(String aFormat, String aDate, String aTo) {
        try {
            java.util.Date aParsed = new java.text.SimpleDateFormat(aFormat, java.util.Locale.US).parse(aDate);
            java.text.SimpleDateFormat aOut = new java.text.SimpleDateFormat(aTo, java.util.Locale.US);
            aOut.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return aOut.format(aParsed);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the Office 365 token (pref Office365Expiry, a Date.toString()) is missing or expires within 5 minutes. */
    public boolean convertLongToTime() {
        try {
            String aExpiry = TKPrefs.getString("Office365Expiry", "");
            if (aExpiry == null || aExpiry.isEmpty()) return true;
            java.util.Date aDate = new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", java.util.Locale.US).parse(aExpiry);
            return aDate.getTime() - System.currentTimeMillis() < 5 * 60 * 1000L;
        } catch (Exception e) {
            return true;
        }
    }

    /** Copies a picked document (content Uri) into the app folder and returns the copy's path; "" on failure. */
    public String copyFromSource(Context aContext, android.net.Uri aUri) {
        String aName = "FILE_" + System.currentTimeMillis();
        try (android.database.Cursor c = aContext.getContentResolver().query(aUri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                if (i >= 0 && c.getString(i) != null) aName = c.getString(i);
            }
        } catch (Exception e) {
            // no display name: the generated name is used
        }
        File aFile = new File(getExternalPathDirectory(aContext), aName);
        try (java.io.InputStream in = aContext.getContentResolver().openInputStream(aUri);
             java.io.OutputStream out = new java.io.FileOutputStream(aFile)) {
            byte[] aBuffer = new byte[8192];
            int n;
            while ((n = in.read(aBuffer)) > 0) out.write(aBuffer, 0, n);
            return aFile.getPath();
        } catch (Exception e) {
            return "";
        }
    }

    /** Writes the bitmap as JPEG into the device's Pictures folder under aName. */
    public void saveMediaToStorage(android.graphics.Bitmap aBitmap, Context aContext, String aName) {
        File aDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        aDir.mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(new File(aDir, aName))) {
            aBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True when reading and writing storage is allowed; otherwise asks for it and returns false. */
    public boolean getReadWritePermission(Context aContext) {
        String[] aPermissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String p : aPermissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(aContext, p) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                if (aContext instanceof Activity) androidx.core.app.ActivityCompat.requestPermissions((Activity) aContext, aPermissions, 102);
                return false;
            }
        }
        return true;
    }

    /** True when camera and storage may be used; otherwise asks for them and returns false. */
    public boolean requestPermission(Activity aActivity) {
        if (aActivity == null) return false;
        String[] aPermissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String p : aPermissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(aActivity, p) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(aActivity, aPermissions, 103);
                return false;
            }
        }
        return true;
    }

    /** The address of a point (Geocoder), or "lat, lng" when none is found. */
    public String getLocationName(Context aContext, double aLatitude, double aLongitude) {
        try {
            java.util.List<android.location.Address> aList = new android.location.Geocoder(aContext, java.util.Locale.getDefault()).getFromLocation(aLatitude, aLongitude, 1);
            if (aList != null && !aList.isEmpty() && aList.get(0).getAddressLine(0) != null) return aList.get(0).getAddressLine(0);
        } catch (Exception e) {
            // no geocoder result: the coordinates are shown
        }
        return aLatitude + ", " + aLongitude;
    }

    /** The full name of user aUserID from the Users table, "" when unknown. */
    public String getCurrentUserFromDB(TKDbHelper aDbHelper, String aUserID) {
        try (android.database.Cursor c = aDbHelper.getDb().rawQuery("SELECT FirstName, SurName FROM \"User\" WHERE UserID = ?", new String[]{aUserID == null ? "" : aUserID})) {
            if (!c.moveToFirst()) return "";
            return ((c.isNull(0) ? "" : c.getString(0)) + " " + (c.isNull(1) ? "" : c.getString(1))).trim();
        }
    }

    /** Local path of a notification type icon downloaded into <app folder>/Notification_icon, "" when it is not there. */
    public String getNotificationIconsFromInternal(String aIcon, Context aContext) {
        File aFolder = new File(getExternalPathDirectory(aContext), "Notification_icon");
        File aFile = new File(aFolder, aIcon);
        if (!aFile.exists()) aFile = new File(aFolder, aIcon + ".png");
        return aFile.exists() ? aFile.getPath() : "";
    }

    /** getModuleIconsFromInternal for the notification list: aFileName true when aIconID is a file name (with its extension). */
    public String getModuleIconsFromInternal(String aIconID, Context aContext, boolean aFileName) {
        File aFile = new File(getExternalPathDirectory(aContext), aIconID);
        if (aFileName && aFile.exists()) return aFile.getPath();
        return getModuleIconsFromInternal(aIconID, aContext);
    }

    /** Shares a downloaded file (<app folder>/<aFolder>/<file name>) with another app, or the URL itself when it is not on the device. */
    public void urlShare(String aUrl, Context aContext, String aFolder) {
        android.content.Intent aIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        File aFile = new File(new File(getExternalPathDirectory(aContext), aFolder), splitFileName(aUrl));
        if (aFile.exists()) {
            aIntent.setType("*/*");
            aIntent.putExtra(android.content.Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(aContext, "com.pelronix.tkenterprise.provider", aFile));
            aIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            aIntent.setType("text/plain");
            aIntent.putExtra(android.content.Intent.EXTRA_TEXT, aUrl);
        }
        aContext.startActivity(android.content.Intent.createChooser(aIntent, "Share"));
    }

    /** Logs the result of the multi-image compression. */
    public void myMethod(String aResult) {
        android.util.Log.d("TKHelper", "compressed: " + aResult);
    }

    // ---- tabs (continued) ----

    /** Date/time pattern of a field type as shown ("DateOnly" ...), typed ("...Manual") or stored ("...DataBase"). */
    public String getDateTimeFormatBasedOnAction(String aAction) {
        switch (aAction == null ? "" : aAction) {
            case "DateOnly": case "DateOnlyManual": return "dd/MM/yyyy";
            case "TimeOnly": case "TimeOnlyManual": return "HH:mm";
            case "DateTime": return "dd/MM/yyyy HH:mm";
            case "DateTimeManual": return "dd/MM/yyyy HH:mm:ss.SSS";
            case "DateOnlyDataBase": return "yyyy-MM-dd";
            case "TimeOnlyDataBase": return "HH:mm:ss";
            default: return "yyyy-MM-dd HH:mm:ss.SSS";
        }
    }

    /** Writes the total of each mapped subgrid column (rows of record aRecordID) into its core field of the record. */
    public void updateSubgridValueToCoreValue(String aRecordID, java.util.ArrayList<com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField> aList, TKDbHelper aDBHelper) {
        for (com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField aMap : aList) {
            String aCore = aMap.getCoreTableName();
            try (android.database.Cursor c = aDBHelper.getDb().rawQuery("SELECT TOTAL(CAST(\"" + aMap.getSubgridFieldName() + "\" AS REAL)) FROM \""
                    + aMap.getSubgridTableName() + "\" WHERE \"" + aCore + "ID\" = ? AND IFNULL(IsDeleted, '0') IN ('0', 'false')", new String[]{aRecordID})) {
                if (!c.moveToFirst()) continue;
                double aTotal = c.getDouble(0);
                android.content.ContentValues aValues = new android.content.ContentValues();
                aValues.put(aMap.getCoreFieldName(), aTotal == Math.rint(aTotal) ? String.valueOf((long) aTotal) : String.valueOf(aTotal));
                aValues.put("IsLocal", "1");
                aDBHelper.getDb().update("\"" + aCore + "\"", aValues, "\"" + aCore + "ID\" = ?", new String[]{aRecordID});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Shows the first 150 characters of a long caption with "... Read more"; a tap on it shows the whole text. */
    public void addReadMore(String aText, android.widget.TextView aView, Context aContext) {
        if (aText == null || aText.length() <= 150) { aView.setText(aText); return; }
        android.text.SpannableString aShort = new android.text.SpannableString(aText.substring(0, 150) + "... Read more");
        aShort.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(View aWidget) {
                aView.setText(aText);
            }
        }, 153, aShort.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        aView.setText(aShort);
        aView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    /**
     * Shows the image at aPosition of a record's images full screen (SingleImageView, which shows its list's
     * first); aImgType tells where the files are ("" = in the module's folder). aShowAll and aCaller are not used.
     */
    public void popupAttachment(String aImgType, java.util.ArrayList<com.pelronix.tkenterprise.pojo.ImagesVideos> aImages, Context aContext,
            boolean aShowAll, int aPosition, Object aCaller) {
        android.os.Bundle aBundle = new android.os.Bundle();
        aBundle.putSerializable("img_paths", new java.util.ArrayList<>(aImages.subList(aPosition, aPosition + 1)));
        aBundle.putString("img_type", aImgType);
        aBundle.putInt("img_pos", 0);
        new com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager((androidx.fragment.app.FragmentActivity) aContext)
                .updateContent(new com.pelronix.tkenterprise.screens.SingleImageView(), "TKImageViewer", aBundle);
    }

    /** A Base64 PNG/JPEG string (as BitMapToString writes it) as a bitmap; null when it is no image. */
    public android.graphics.Bitmap StringToBitMap(String aEncoded) {
        try {
            byte[] aBytes = android.util.Base64.decode(aEncoded, android.util.Base64.DEFAULT);
            return android.graphics.BitmapFactory.decodeByteArray(aBytes, 0, aBytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** Lets a number input take at most Field.DecimalPlace digits after the point (aSigned: a leading '-' is allowed too). */
    public void setDecimalPoint(TextInputEditText aEditText, com.pelronix.tkenterprise.pojo.Field aField, boolean aSigned) {
        int aPlaces;
        try {
            aPlaces = Integer.parseInt(aField.DecimalPlace == null ? "" : aField.DecimalPlace.trim());
        } catch (NumberFormatException e) {
            return;
        }
        final java.util.regex.Pattern aPattern = java.util.regex.Pattern.compile((aSigned ? "-?" : "")
                + "[0-9,]*" + (aPlaces > 0 ? "(\\.[0-9]{0," + aPlaces + "})?" : ""));
        aEditText.setFilters(new android.text.InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String aNew = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            return aPattern.matcher(aNew).matches() ? null : "";
        }});
    }


    /** Shows the currency/unit symbol aSymbolID in a number input: before the value, or after it when the symbol is right-aligned. */
    public void setSymbolHint(Context aContext, TextInputLayout aLayout, String aSymbolID) {
        com.pelronix.tkenterprise.pojo.Symbol aSymbol = new TKDbHelper(aContext).getSymbolData("Symbol", aSymbolID);
        if (aSymbol.SymbolText == null || aSymbol.SymbolText.isEmpty()) return;
        if ("Right".equalsIgnoreCase(aSymbol.SymbolAlignment)) aLayout.setSuffixText(aSymbol.SymbolText);
        else aLayout.setPrefixText(aSymbol.SymbolText);
    }


    // ---- lists (continued) ----
    /**
     * Location filter of a list: whether the record's position (aLatitude, aLongitude, as stored "lat,long")
     * lies within 500 m (the map's search circle) of the place picked in the filter tag aTag.
     */
    public boolean getNearestLocation(java.util.ArrayList<com.pelronix.tkenterprise.pojo.FormTag> aFilterTags, String aLatitude, String aLongitude,
            com.pelronix.tkenterprise.pojo.FormTag aTag) {
        try {
            float[] aDistance = new float[1];
            android.location.Location.distanceBetween(Double.parseDouble(aLatitude.trim()), Double.parseDouble(aLongitude.trim()),
                    aTag.mLat == null ? 0.0 : aTag.mLat, aTag.mLong == null ? 0.0 : aTag.mLong, aDistance);
            return aDistance[0] <= 500f;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Restores a list's saved filter form (the CommonSaveValue rows toRetainFilterSearchSave stored): each
     * input under aView tagged with a field (FormTag) gets that field's saved display text, a switch or
     * check box its saved "1"/"0".
     */
    public void setRetain(Context aContext, org.json.JSONArray aSaved, View aView) {
        Object aTag = aView.getTag();
        if (aTag instanceof com.pelronix.tkenterprise.pojo.FormTag) {
            String aName = ((com.pelronix.tkenterprise.pojo.FormTag) aTag).InternalName;
            for (int i = 0; i < aSaved.length(); i++) {
                org.json.JSONObject aValue = aSaved.optJSONObject(i);
                if (aValue == null || aName == null || !aName.equals(aValue.optString("InternalName"))) continue;
                String aText = aValue.optString("displayValue", "");
                if (aText.isEmpty()) aText = aValue.optString("value", "");
                if (aView instanceof android.widget.CompoundButton) ((android.widget.CompoundButton) aView).setChecked("1".equals(aValue.optString("value")));
                else if (aView instanceof android.widget.TextView) ((android.widget.TextView) aView).setText(aText);
                ((com.pelronix.tkenterprise.pojo.FormTag) aTag).mValue = aValue.optString("value", "");
            }
        }
        if (aView instanceof android.view.ViewGroup) {
            android.view.ViewGroup aGroup = (android.view.ViewGroup) aView;
            for (int i = 0; i < aGroup.getChildCount(); i++) setRetain(aContext, aSaved, aGroup.getChildAt(i));
        }
    }

    /** A list cell of a multi rich text field: its title and its HTML value shown as formatted text, added to aGrid. */
    public void setMultiRichTextCreationForView(android.view.LayoutInflater aInflater, android.widget.GridLayout aGrid, android.widget.GridLayout.LayoutParams aSpecs,
            com.pelronix.tkenterprise.pojo.MobileViewListField aField, String aValue, Context aContext, com.pelronix.tkenterprise.pojo.MobileView aMobileView,
            com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager aFragmentManager, com.pelronix.tkenterprise.pojo.Module aModule, HashMap<String, String> aRecord) {
        View aView = aInflater.inflate(com.pelronix.tkenterprise.R.layout.inflate_view_textview, null, false);
        android.widget.TextView aText = aView.findViewById(com.pelronix.tkenterprise.R.id.dynamic_list_child_TXT);
        android.widget.TextView aLabel = aView.findViewById(com.pelronix.tkenterprise.R.id.dynamic_list_label_TXT);
        aView.findViewById(com.pelronix.tkenterprise.R.id.dynamic_list_child_IMG).setVisibility(View.GONE);
        aText.setText(android.text.Html.fromHtml(aValue == null ? "" : aValue, android.text.Html.FROM_HTML_MODE_COMPACT));
        aLabel.setText(aField.Label == null ? "" : aField.Label);
        aLabel.setVisibility("1".equals(aField.IsHideFieldTitle) ? View.GONE : View.VISIBLE);
        setFieldTextValueANDFieldLabelValue(aText, aLabel, aField, aContext);
        aGrid.addView(aView, aSpecs);
    }

    // ---- addform (continued) ----

    /** Line width (px) and colour of the icon grid's cells when the grid sets none. */
    public int defaultSize = 1;
    public String defaultColur = "#D3D3D3";

    /** aDigits (an optional '-', digits, optionally '.' and decimals) with its whole part grouped by commas. */
    private String groupDigits(String aDigits) {
        String aPlain = aDigits.replace(",", "");
        int aDot = aPlain.indexOf('.');
        String aWhole = aDot < 0 ? aPlain : aPlain.substring(0, aDot);
        boolean aMinus = aWhole.startsWith("-");
        if (aMinus) aWhole = aWhole.substring(1);
        if (aWhole.isEmpty() || !aWhole.matches("[0-9]+")) return aDigits;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < aWhole.length(); i++) {
            if (i > 0 && (aWhole.length() - i) % 3 == 0) b.append(',');
            b.append(aWhole.charAt(i));
        }
        return (aMinus ? "-" : "") + b + (aDot < 0 ? "" : aPlain.substring(aDot));
    }

    /** A comma-separated number field: the value shown grouped by thousands while it is typed (aIsNumber: whole numbers only). */
    public void setCommaSeparate(final TextInputEditText aEditText, com.pelronix.tkenterprise.pojo.Field aField,
            com.pelronix.tkenterprise.pojo.FieldSubType aSubType, final boolean aIsNumber) {
        aEditText.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(android.text.Editable s) {
                String aText = s.toString();
                if (aIsNumber && aText.contains(".")) aText = aText.substring(0, aText.indexOf('.'));
                String aGrouped = groupDigits(aText);
                if (!aGrouped.equals(s.toString())) {
                    aEditText.removeTextChangedListener(this);
                    aEditText.setText(aGrouped);
                    aEditText.setSelection(aGrouped.length());
                    aEditText.addTextChangedListener(this);
                }
            }
        });
    }

    /** On leaving a comma-separated number field: its value is shown grouped by thousands. */
    public void setCommaSeparateHasNotFocus(TextInputEditText aEditText, com.pelronix.tkenterprise.pojo.Field aField, com.pelronix.tkenterprise.pojo.FieldSubType aSubType) {
        if (!"1".equals(aField.IsCommaSeperated) || aEditText.getText() == null) return;
        aEditText.setText(groupDigits(aEditText.getText().toString()));
    }

    /** On entering a number field: commas are taken out for editing, and the decimal places (and a '-' when aIsMinusValue) are enforced. */
    public void setCommaSeparateHasFocus(TextInputEditText aEditText, com.pelronix.tkenterprise.pojo.Field aField,
            com.pelronix.tkenterprise.pojo.FieldSubType aSubType, boolean aIsMinusValue) {
        if ((aEditText.getInputType() & android.text.InputType.TYPE_MASK_CLASS) != android.text.InputType.TYPE_CLASS_NUMBER) return; // a text field keeps its input
        if ("1".equals(aField.IsCommaSeperated) && aEditText.getText() != null) aEditText.setText(aEditText.getText().toString().replace(",", ""));
        setDecimalPoint(aEditText, aField, aIsMinusValue);
    }

    /** Currency, percent and numeric inputs take the form field's own font colour and size. */
    public void setNumericCurrencyPercentFontSizeColor(com.pelronix.tkenterprise.pojo.FieldSubType aSubType,
            com.pelronix.tkenterprise.pojo.MobileFormField aMobileFormField, TextInputEditText aEditText) {
        String aName = aSubType == null || aSubType.InternalName == null ? "" : aSubType.InternalName;
        if (aMobileFormField == null || !(aName.equalsIgnoreCase("Currency") || aName.equalsIgnoreCase("Percent") || aName.equalsIgnoreCase("Numeric"))) return;
        try {
            setFont(aEditText, aMobileFormField.FontColor, null, aMobileFormField.FontSize);
        } catch (IllegalArgumentException e) {
            // a colour or size the field cannot use is left as the theme gives it
        }
    }

    /** The field's symbol (Field.SymbolID, when ShowSymbolInField is "1") as prefix/suffix of the input's layout; "%" after a percent field without one. */
    public void setSymbolToControls(Context aContext, com.pelronix.tkenterprise.pojo.Field aField, String aSubTypeName, TextInputEditText aEditText) {
        android.view.ViewParent aParent = aEditText.getParent();
        while (aParent != null && !(aParent instanceof TextInputLayout)) aParent = aParent.getParent();
        if (aParent == null) return;
        TextInputLayout aLayout = (TextInputLayout) aParent;
        if ("1".equals(aField.ShowSymbolInField) && aField.SymbolID != null && !aField.SymbolID.isEmpty()) setSymbolHint(aContext, aLayout, aField.SymbolID);
        else if ("Percent".equalsIgnoreCase(aSubTypeName)) aLayout.setSuffixText("%");
    }

    /** As the four-argument form; a read-only input keeps no symbol. */
    public void setSymbolToControls(Context aContext, com.pelronix.tkenterprise.pojo.Field aField, String aSubTypeName, TextInputEditText aEditText,
            boolean aIsReadOnly, com.pelronix.tkenterprise.pojo.MobileFormField aMobileFormField) {
        if (!aIsReadOnly) setSymbolToControls(aContext, aField, aSubTypeName, aEditText);
    }

    /** Scaling of an attached image preview by the field's display size type: "1" fills, "2" crops to fill, others fit inside. */
    public void setImageDisplayType(android.widget.ImageView aImage, String aDisplaySizeType) {
        if ("1".equals(aDisplaySizeType)) aImage.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        else if ("2".equals(aDisplaySizeType)) aImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        else aImage.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
    }

    /** The current user's add/edit/delete rights on a subgrid: "1" where one of the user's roles is among the role ids of aRole. */
    public com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid checkSubgridSecurityRole(Context aContext,
            com.pelronix.tkenterprise.pojo.SecuritySubgridRole aRole) {
        com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid aRights = new com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid();
        for (String aId : new com.pelronix.tkenterprise.utils.TKSecurityRole(aContext).getSecurityRoleIds().split(",")) {
            if (aId.isEmpty()) continue;
            if (aRole.AddableSecurityRoleIds != null && aRole.AddableSecurityRoleIds.contains(aId)) aRights.IsAdd = "1";
            if (aRole.EditableSecurityRoleIds != null && aRole.EditableSecurityRoleIds.contains(aId)) aRights.IsEdit = "1";
            if (aRole.DeleteSecurityRoleIds != null && aRole.DeleteSecurityRoleIds.contains(aId)) aRights.IsDelete = "1";
        }
        return aRights;
    }

    /** The rights of the user's security role on the subgrid aSubgrid. */
    public com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid getMobileSubgriSecurityRole(Context aContext,
            com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid aSubgrid) {
        com.pelronix.tkenterprise.utils.TKSecurityRole aRoles = new com.pelronix.tkenterprise.utils.TKSecurityRole(aContext);
        return aRoles.getMobilSubgridSecurityRole(aSubgrid, aRoles.getSecurityRole());
    }

    /** A transparent background with a aWidth px border in aColor (the default colour when aColor cannot be read). */
    public android.graphics.drawable.Drawable setLayoutBorder(int aWidth, String aColor) {
        android.graphics.drawable.GradientDrawable aBorder = new android.graphics.drawable.GradientDrawable();
        int aColour;
        try {
            aColour = Color.parseColor(aColor);
        } catch (IllegalArgumentException e) {
            aColour = Color.parseColor(defaultColur);
        }
        aBorder.setStroke(aWidth, aColour);
        return aBorder;
    }

    /** A label field with an outline border (MobileFormField.IsOutlineBorder "1") gets its border size and colour around its layout. */
    public void borderColor(com.pelronix.tkenterprise.pojo.MobileFormField aField, android.widget.TextView aSingleLine, android.webkit.WebView aAutoGrow,
            String aSubTypeName, android.webkit.WebView aMultiLine, android.widget.LinearLayout aLayout, Context aContext) {
        if (aField == null || !"1".equals(aField.IsOutlineBorder)) return;
        int aSize;
        try {
            aSize = Integer.parseInt(aField.OutlineBorderSize == null ? "" : aField.OutlineBorderSize.trim());
        } catch (NumberFormatException e) {
            aSize = defaultSize;
        }
        aLayout.setBackground(setLayoutBorder(aSize, aField.OutlineBorderColor == null ? defaultColur : aField.OutlineBorderColor));
    }

    /** Right- or centre-aligned lookup text keeps clear of the drop-down icon at the end. */
    public void setPaddingForAutoCompleteEditText(Context aContext, android.widget.TextView aText) {
        int aEnd = (int) (40 * aContext.getResources().getDisplayMetrics().density);
        aText.setPaddingRelative(aText.getPaddingStart(), aText.getPaddingTop(), aEnd, aText.getPaddingBottom());
    }

    // ---- tabs (continued) ----

    /**
     * Compresses the image attachments of a new record (at most 1280x960, JPEG 80, into
     * "<files>/Compressed"), gives every attachment the record aRecordID, module aModule and its own
     * id, then hands the list to aCallback.onTaskCompleted on the main thread. Other files (videos,
     * signatures) keep their path; an image that fails to compress keeps its original file. A library
     * row's files (ImagesVideos, Documents) go into the folder of its record's module aFromModule, where
     * the library's lists look for them by name, as the caption pager's compress puts them.
     */
    public void compressImageVideo(Context aContext, java.util.ArrayList<com.pelronix.tkenterprise.pojo.MobileLibraries> aList,
            com.pelronix.tkenterprise.listener.videointerface aCallback, String aRecordID,
            com.pelronix.tkenterprise.pojo.Module aModule, com.pelronix.tkenterprise.pojo.Module aFromModule) {
        new Thread(() -> {
            String aFolder = "ImagesVideos".equals(aModule.InternalName) || "Documents".equals(aModule.InternalName) ? aFromModule.InternalName : null;
            File aDir = aFolder != null ? new File(getExternalPathDirectory(aContext), aFolder) : new File(aContext.getFilesDir(), "Compressed");
            aDir.mkdirs();
            for (com.pelronix.tkenterprise.pojo.MobileLibraries aItem : aList) {
                if (aItem.MobileLibrariesID == null || aItem.MobileLibrariesID.isEmpty() || aItem.MobileLibrariesID.equals(aRecordID))
                    aItem.MobileLibrariesID = createUniqueId();
                aItem.RecordID = aRecordID;
                aItem.ModuleID = aModule.ModuleID;
                aItem.ModuleInternalName = aModule.InternalName;
                // an Image field queues its videos as "Image" too: the file itself tells a video
                if ("Image".equalsIgnoreCase(aItem.FileType) && aItem.LocalFilePath != null && !"video".equals(getFileType(aItem.LocalFilePath))) {
                    try {
                        String aCompressed = new id.zelory.compressor.Compressor(aContext).setMaxWidth(1280).setMaxHeight(960)
                                .setQuality(80).setCompressFormat(android.graphics.Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(aDir.getAbsolutePath())
                                .compressToFile(new File(aItem.LocalFilePath)).getAbsolutePath();
                        // the record's field names the file that is queued, so the upload's URL takes its place
                        new TKDbHelper(aContext).updatePathToModule(aModule.InternalName, aModule.InternalName + "ID", aRecordID,
                                aItem.MobileFormFieldID, aCompressed, aItem);
                        aItem.LocalFilePath = aCompressed;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (aFolder != null && aItem.LocalFilePath != null) {
                    String aCopy = com.pelronix.tkenterprise.utils.Utility.copyImageandRename(aItem.LocalFilePath, aContext, aDir.getPath(), aModule.InternalName, "", aItem);
                    new TKDbHelper(aContext).updatePathToModule(aModule.InternalName, aModule.InternalName + "ID", aRecordID, aItem.MobileFormFieldID, aCopy, aItem);
                    aItem.LocalFilePath = aCopy;
                }
            }
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> aCallback.onTaskCompleted(aList));
        }).start();
    }

    /** The same compression for the attachments added while editing record aRecordID. */
    public void editCompressImageVideo(Context aContext, java.util.ArrayList<com.pelronix.tkenterprise.pojo.MobileLibraries> aList,
            com.pelronix.tkenterprise.listener.videointerface aCallback, String aRecordID,
            com.pelronix.tkenterprise.pojo.Module aModule, com.pelronix.tkenterprise.pojo.Module aFromModule) {
        compressImageVideo(aContext, aList, aCallback, aRecordID, aModule, aFromModule);
    }

    /**
     * Asks to confirm a tap-to-save toggle with the field's texts: confirm runs aOnConfirm, cancel
     * (or back) puts the switch back as it was before the tap.
     */
    public void onDisplayDialogForSave(Context aContext, com.pelronix.tkenterprise.pojo.taptosave.FieldToggleSaveResult aResult,
            boolean aIsChecked, androidx.appcompat.widget.SwitchCompat aSwitch, Runnable aOnConfirm) {
        String aOk = aResult.getConfirmationButtonText(), aCancel = aResult.getCancelButtonText();
        new AlertDialog.Builder(aContext)
                .setMessage(aResult.getConfirmationAlertText() == null ? "" : aResult.getConfirmationAlertText())
                .setPositiveButton(aOk == null || aOk.isEmpty() ? "Confirm" : aOk, (d, w) -> aOnConfirm.run())
                .setNegativeButton(aCancel == null || aCancel.isEmpty() ? "Cancel" : aCancel, (d, w) -> aSwitch.setChecked(!aIsChecked))
                .setOnCancelListener(d -> aSwitch.setChecked(!aIsChecked))
                .show();
    }

    /** Tap-to-save settings of field aFieldID (from the synced Field table) for the edit form's toggle. */
    public com.pelronix.tkenterprise.pojo.taptosave.FieldToggleSaveResult callTabToSaveAPI(TKHelper aHelper,
            com.pelronix.tkenterprise.pojo.Module aModule, Object aController, String aFormID, String aFieldID, Object aRecord, String aRecordID) {
        return new com.pelronix.tkenterprise.screens.TKActionBuilder(com.pelronix.tkenterprise.app.AppController.getInstance())
                .getResultFromOnSaveToggle(aFieldID);
    }
}
