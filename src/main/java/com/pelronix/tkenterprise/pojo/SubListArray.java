/*
 * Holds one unordered child map, a list of insertion-ordered child maps and their check flags.
 * Only IsCheck has accessors, and every reference starts null, so callers must create the lists
 * before adding to them.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Nothing here keeps IsCheck the same length as subChild.
 */
public class SubListArray implements Serializable {
    public HashMap<String, String> singleSubChild = null;
    public ArrayList<LinkedHashMap<String,String>> subChild = null;
    public ArrayList<Boolean> IsCheck = null;
    public boolean singleIsCheck = false;
    public ArrayList<Boolean> getIsCheck() { return IsCheck; }
    public void setIsCheck(ArrayList<Boolean> IsCheck) { this.IsCheck = IsCheck; }
}
