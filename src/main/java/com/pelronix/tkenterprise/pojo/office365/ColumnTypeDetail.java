/*
 * Carries one column's settings as strings, a flag and a length. Each field is initialised, so a
 * freshly built object reads empty, false or zero instead of null.
 */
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
    /**
     * Read only from a key spelled exactly aColumntype, letter case included; a key cased any
     * other way leaves it empty.
     */
    public String aColumntype = "";
    public boolean multiSelect = false;
    public String displayName = "";
    /**
     * Zero here cannot be told apart from a length of zero that was actually sent.
     */
    public int maxLength = 0;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDisplayAs() { return displayAs; }
    public void setDisplayAs(String displayAs) { this.displayAs = displayAs; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getAColumntype() { return aColumntype; }
    public void setAColumntype(String aColumntype) { this.aColumntype = aColumntype; }
    /**
     * The getter and setter read and write the public field directly, so code can also change
     * multiSelect without going through them.
     */
    public boolean getMultiSelect() { return multiSelect; }
    public void setMultiSelect(boolean multiSelect) { this.multiSelect = multiSelect; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public int getMaxLength() { return maxLength; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
}
