package com.pelronix.tkenterprise.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.snackbar.Snackbar;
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

    /** The app's folder for downloaded and generated files. */
    public String getExternalPathDirectory(Context aContext) {
        File aDir = aContext.getExternalFilesDir(null);
        return (aDir != null ? aDir : aContext.getFilesDir()).getPath();
    }

    // ---- structure and tables ----

    // ---- sync ----

    // ---- main screen ----
}
