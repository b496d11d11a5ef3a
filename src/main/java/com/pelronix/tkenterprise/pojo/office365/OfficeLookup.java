package com.pelronix.tkenterprise.pojo.office365;

/**
 * Unset fields hold empty strings rather than null, and allowMultipleValues defaults to false.
 */
public class OfficeLookup {
    public boolean allowMultipleValues = false;
    public String columnName = "";
    public String listId = "";
    public String filter = "";
}
