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

    /** The current time in UTC as "yyyy-MM-dd HH:mm:ss", the form stored in CreatedOn/ModifiedOn. */
    public String getUTCTime() {
        java.text.SimpleDateFormat aFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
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

    /** The toolbar's notification count; the notification list it leads to is not built yet. */
    public void setNotificationCountwithNavigation(TKDbHelper aDBHelper, View aView,
            com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager aFragmentManager) {
        setNotificationCount(aDBHelper, aView);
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

    /** Where the sync stores a downloaded file: <app folder>/<aObjectName>/<aFileName> (app folder itself for ""). */
    public String getPathFromHttpUrl(String aObjectName, String aFileName, Context aContext) {
        File aDir = aObjectName == null || aObjectName.isEmpty()
                ? new File(getExternalPathDirectory(aContext)) : new File(getExternalPathDirectory(aContext), aObjectName);
        return new File(aDir, aFileName).getPath();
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

    /** Font, colour and size of the custom home page's menu item texts. */
    public void setCustomHomeMenuFont(Context aContext, com.pelronix.tkenterprise.pojo.custommenu.AppHomeMainSettings aSettings, android.widget.TextView aText) {
        if (aSettings != null) setFont(aText, aSettings.MenuItemFontColor, aSettings.MenuItemFontName, aSettings.MenuItemFontSize);
    }
}
