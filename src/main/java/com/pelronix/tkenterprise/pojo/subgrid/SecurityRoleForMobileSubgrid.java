/*
 * Holds three permission flags as Strings with plain accessors. An instance on which nothing has
 * been set reads "0" for all three, and callers compare these values as text.
 */
package com.pelronix.tkenterprise.pojo.subgrid;

/**
 * Each permission flag is a String that defaults to "0".
 */
public class SecurityRoleForMobileSubgrid {
    public String IsAdd = "0";
    public String IsEdit = "0";
    public String IsDelete = "0";

    public String getIsAdd() { return IsAdd; }
    public void setIsAdd(String IsAdd) { this.IsAdd = IsAdd; }
    public String getIsEdit() { return IsEdit; }
    public void setIsEdit(String IsEdit) { this.IsEdit = IsEdit; }
    public String getIsDelete() { return IsDelete; }
    public void setIsDelete(String IsDelete) { this.IsDelete = IsDelete; }
}
