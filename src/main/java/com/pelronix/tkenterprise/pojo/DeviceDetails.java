package com.pelronix.tkenterprise.pojo;

import com.google.gson.annotations.SerializedName;

/** Answer of the device post: the UDID the server gave this device. */
public class DeviceDetails {
    public int statusCode = 0;
    public String message = "";
    @SerializedName("Data")
    public Device data;

    public static class Device {
        public String UDID;
    }
}
