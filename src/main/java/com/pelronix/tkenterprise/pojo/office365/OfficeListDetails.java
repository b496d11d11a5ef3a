/*
 * Pairs one column's ColumnTypeDetail with the string values recorded for it and the id of the
 * item they belong to.
 */
package com.pelronix.tkenterprise.pojo.office365;

import java.util.ArrayList;

/**
 * columnDetail stays null until assigned. ValueList starts empty rather than null.
 */
public class OfficeListDetails {


    public ColumnTypeDetail columnDetail = null;
    public ArrayList<String> ValueList = new ArrayList<>();
    public String ItemId = "";
    public ColumnTypeDetail getColumnDetail() { return columnDetail; }
    public void setColumnDetail(ColumnTypeDetail columnDetail) { this.columnDetail = columnDetail; }
    /**
     * Returns the list itself, so adding to it changes this object; setValueList can also replace
     * it with null.
     */
    public ArrayList<String> getValueList() { return ValueList; }
    public void setValueList(ArrayList<String> ValueList) { this.ValueList = ValueList; }
    public String getItemId() { return ItemId; }
    public void setItemId(String ItemId) { this.ItemId = ItemId; }
}
