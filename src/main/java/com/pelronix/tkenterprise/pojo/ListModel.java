/*
 * Holds one list definition as a plain serializable record: its id and name, a description, the
 * field to sort by, audit stamps and a set of flags. Every member is a String, with a public field
 * and a matching getter and setter. Nothing is validated or derived, and each setter stores
 * exactly what it is given.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Flags such as IsMultiselect and IsGlobal are nullable Strings, not Booleans, so they must be
 * checked by their text.
 */
public class ListModel implements Serializable {


    /**
     * Every field starts as null rather than an empty string, so a value that is never filled
     * stays null, and calling a String method on it throws NullPointerException.
     */
    public String CreatedBy = null;
    /**
     * CreatedOn, DeletedOn and ModifiedOn are kept as raw text, so comparing them as dates needs
     * parsing first.
     */
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String Description = null;
    public String IsDeleted = null;
    public String IsGlobal = null;
    public String IsMultiselect = null;
    public String IsSystem = null;
    /**
     * ListID is text, so two ids match only through equals, not ==.
     */
    public String ListID = null;
    public String ListName = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * SortByField holds a field name as text, and nothing here checks that it names a real field.
     */
    public String SortByField = null;
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsGlobal() { return IsGlobal; }
    public void setIsGlobal(String IsGlobal) { this.IsGlobal = IsGlobal; }
    public String getIsMultiselect() { return IsMultiselect; }
    public void setIsMultiselect(String IsMultiselect) { this.IsMultiselect = IsMultiselect; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getListID() { return ListID; }
    public void setListID(String ListID) { this.ListID = ListID; }
    public String getListName() { return ListName; }
    public void setListName(String ListName) { this.ListName = ListName; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getSortByField() { return SortByField; }
    public void setSortByField(String SortByField) { this.SortByField = SortByField; }
}
