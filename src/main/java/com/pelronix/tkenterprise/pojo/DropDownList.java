/*
 * Holds one drop-down option as public String fields plus a checked flag, reachable directly or
 * through getters and setters that neither copy nor validate, and Serializable so an option can be
 * written out by Java serialization.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class DropDownList implements Serializable {
    public String Value1 = null;
    public String FieldOptionID = null;
    public String Value2 = null;
    public String mValue = null;
    /**
     * Defaults to false, so a newly created option starts unselected.
     */
    public boolean isChecked = false;
    public String getValue1() { return Value1; }
    public void setValue1(String Value1) { this.Value1 = Value1; }
    public String getFieldOptionID() { return FieldOptionID; }
    public void setFieldOptionID(String FieldOptionID) { this.FieldOptionID = FieldOptionID; }
    public String getValue2() { return Value2; }
    public void setValue2(String Value2) { this.Value2 = Value2; }
    public String getMValue() { return mValue; }
    public void setMValue(String mValue) { this.mValue = mValue; }
    /**
     * isChecked() and getChecked() read the same field, so either naming style sees the same
     * value.
     */
    public boolean isChecked() { return isChecked; }
    public boolean getChecked() { return isChecked; }
    public void setChecked(boolean isChecked) { this.isChecked = isChecked; }
    }
