package com.pelronix.tkenterprise.helper.uisettings;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.helper.TKDbHelper;
import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting;

/**
 * The organisation's interface colours from its global settings (GlobalSettings table), with the
 * app's own colours when a setting is missing. Written in Java because callers use both the
 * property and the getter forms.
 */
public class UISettingsHelper {

    private final Context mContext;
    private final Globalsetting mSettings;

    public UISettingsHelper(Context aContext) {
        mContext = aContext;
        mSettings = new TKDbHelper(aContext).getGlobalSettings();
    }

    private int colour(String aCode, int aDefaultRes) {
        try {
            if (aCode != null && !aCode.isEmpty()) return Color.parseColor(aCode);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ContextCompat.getColor(mContext, aDefaultRes);
    }

    public int getAppHeaderBackground() {
        return colour(mSettings != null ? mSettings.AppHeaderBackgroundColor : null, R.color.colorPrimary);
    }

    public int getAppTabBackgroundColor() {
        return colour(mSettings != null ? mSettings.AppTabBackgroundColor : null, R.color.colorPrimary);
    }

    public int getAppSectionBackgroundColor() {
        return colour(mSettings != null ? mSettings.AppSectionBackgroundColor : null, R.color.colorPrimary);
    }

    public int getAppFloatingButtonBackgroundColor() {
        return colour(mSettings != null ? mSettings.AppFloatingButtonBackgroundColor : null, R.color.colorAccent);
    }
}
