/*
 * Holds the OfficeFieldDetails entries of the JSON array "value"; the list starts empty, so
 * getAColumnValue returns an empty list until one is set.
 */
package com.pelronix.tkenterprise.pojo.office365;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ColumnResponse {
    @SerializedName("value")
    public ArrayList<OfficeFieldDetails> aColumnValue = new ArrayList<>();
    public ArrayList<OfficeFieldDetails> getAColumnValue() { return aColumnValue; }
    public void setAColumnValue(ArrayList<OfficeFieldDetails> aColumnValue) { this.aColumnValue = aColumnValue; }
}
