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
}
