/*
 * Holds the settings for a lookup: a list id, a column name, a filter string and whether several
 * values may be chosen. Nothing here applies the filter.
 */
package com.pelronix.tkenterprise.pojo.office365;

/**
 * Unset fields hold empty strings rather than null, and allowMultipleValues defaults to false.
 */
public class OfficeLookup {
    public boolean allowMultipleValues = false;
    public String columnName = "";
    public String listId = "";
    /**
     * The filter is kept exactly as given, with no parsing or escaping in this class.
     */
    public String filter = "";
    public boolean getAllowMultipleValues() { return allowMultipleValues; }
    public void setAllowMultipleValues(boolean allowMultipleValues) { this.allowMultipleValues = allowMultipleValues; }
    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }
    public String getListId() { return listId; }
    public void setListId(String listId) { this.listId = listId; }
    public String getFilter() { return filter; }
    public void setFilter(String filter) { this.filter = filter; }
}
