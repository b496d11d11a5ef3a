/*
 * Holds a notification response: a status code, a message, the server time string and the
 * PushNotification entries read from the "Data" key. Each field starts non-null, so an absent key
 * leaves an empty value rather than null.
 */
package com.pelronix.tkenterprise.pojo.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TKNotification implements Serializable {
    public int statusCode = 0;
    public String message = "";
    public String ServerGMTTimeForApp = "";

    /**
     * Reads the JSON key "Data"; without this, Gson would look for "DataList".
     */
    @SerializedName("Data")
    public ArrayList<PushNotification> DataList = new ArrayList<>();
    /**
     * The time is kept as the raw string received, and nothing here parses or converts it.
     */
    public String getServerGMTTimeForApp() { return ServerGMTTimeForApp; }
    public void setServerGMTTimeForApp(String ServerGMTTimeForApp) { this.ServerGMTTimeForApp = ServerGMTTimeForApp; }
    public ArrayList<PushNotification> getDataList() { return DataList; }
    public void setDataList(ArrayList<PushNotification> DataList) { this.DataList = DataList; }
}
