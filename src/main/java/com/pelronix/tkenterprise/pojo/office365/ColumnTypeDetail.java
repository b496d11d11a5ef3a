package com.pelronix.tkenterprise.pojo.office365;

/**
 * With no annotations, JSON keys must match these property names exactly. A missing key keeps the
 * default.
 */
public class ColumnTypeDetail {
    public String id = "";
    public String title = "";
    public String displayAs = "";
    public String format = "";
    public String aColumntype = "";
    public boolean multiSelect = false;
    public String displayName = "";
    public int maxLength = 0;

}
