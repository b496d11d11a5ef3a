package com.pelronix.tkenterprise.helper;

import android.content.Context;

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

    // ---- structure and tables ----

    // ---- sync ----

    /** Root folder for downloaded and captured files: the app's external files directory. */
    public String getExternalPathDirectory(Context aContext) {
        return aContext.getExternalFilesDir(null).getAbsolutePath();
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
}
