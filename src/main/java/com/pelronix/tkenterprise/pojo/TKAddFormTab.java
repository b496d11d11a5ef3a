/*
 * Represents one form tab with an ID, a display name, an internal name, its list of
 * MobileFormSection entries and an Integer tag. The section list starts null, so set a list before
 * adding to it.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class TKAddFormTab implements Serializable {
    public String mTabId = null;
    public String mTabName = null;
    public String mInternalName = null;
    public ArrayList<MobileFormSection> aMobileFormSection = null;
    /**
     * Nullable despite defaulting to 0, so readers must still handle null.
     */
    public Integer tagValue = 0;
    public String getMTabId() { return mTabId; }
    public void setMTabId(String mTabId) { this.mTabId = mTabId; }
    public String getMTabName() { return mTabName; }
    public void setMTabName(String mTabName) { this.mTabName = mTabName; }
    public String getMInternalName() { return mInternalName; }
    public void setMInternalName(String mInternalName) { this.mInternalName = mInternalName; }
    public ArrayList<MobileFormSection> getAMobileFormSection() { return aMobileFormSection; }
    public void setAMobileFormSection(ArrayList<MobileFormSection> aMobileFormSection) { this.aMobileFormSection = aMobileFormSection; }
    /**
     * Unboxing, as in int t = getTagValue(), throws NullPointerException after setTagValue(null)
     * has been called.
     */
    public Integer getTagValue() { return tagValue; }
    public void setTagValue(Integer tagValue) { this.tagValue = tagValue; }
}
