/*
 * Holds statusCode, message and a list of ImwallatMentionData items.
 */
package com.pelronix.tkenterprise.pojo;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class TKIMWAllatMenstionPostDataResponse implements Serializable {
    public int statusCode = 0;
    public String message = "";
    /**
     * Filled from the JSON key "Data"; the list starts null, so getData returns null until a list
     * is set.
     */
    @SerializedName("Data")
    public List<ImwallatMentionData> Data = null;
    public List<ImwallatMentionData> getData() { return Data; }
    public void setData(List<ImwallatMentionData> Data) { this.Data = Data; }
}
