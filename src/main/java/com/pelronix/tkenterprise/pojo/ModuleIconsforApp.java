package com.pelronix.tkenterprise.pojo;

import com.google.gson.annotations.SerializedName;
import com.pelronix.tkenterprise.pojo.notification.PushNotification;

import java.util.List;

/** Answer of the module-icons call: each icon's IconID and ModuleIconURL. */
public class ModuleIconsforApp {
    public int statusCode = 0;
    public String message = "";
    @SerializedName("Data")
    public Icons data;

    public static class Icons {
        @SerializedName("ModuleIcons")
        public List<PushNotification> moduleIcons;
    }
}
