/*
 * Holds statusCode, message and a Data object read from the JSON key "Data"; it starts null, so
 * getData can return null.
 */
package com.pelronix.tkenterprise.pojo;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TKStructureData implements Serializable {

    public int statusCode = 0;
    public String message = "";
    @SerializedName("Data")
    public Data Data = null;
    public Data getData() { return Data; }
    public void setData(Data Data) { this.Data = Data; }
}
