/*
 * Groups one item's OfficeListDetails under string keys, with aItemId naming the item. Both fields
 * start non-null.
 */
package com.pelronix.tkenterprise.pojo.office365;

import java.util.HashMap;

public class OfficeItems {
  public String aItemId = "";
  // Putting an existing key replaces the OfficeListDetails stored under it.
  public HashMap<String, OfficeListDetails> aItemHashMap = new HashMap<>();
    /**
     * The map getter returns the live map, so changes made through it alter this object.
     */
    public String getAItemId() { return aItemId; }
    public void setAItemId(String aItemId) { this.aItemId = aItemId; }
    public HashMap<String, OfficeListDetails> getAItemHashMap() { return aItemHashMap; }
    public void setAItemHashMap(HashMap<String, OfficeListDetails> aItemHashMap) { this.aItemHashMap = aItemHashMap; }
}
