/*
 * Stores one symbol record: its text, description and alignment, a FieldRelationID link, a sort
 * position, and state and audit text. Each of its fourteen public String fields has a getter and
 * setter that keep the value as given, and the fields are declared in alphabetical order.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Flags and SortOrder are nullable Strings here, so callers must parse and null-check them.
 */
public class Symbol implements Serializable {
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    /**
     * FieldRelationID is stored as text only. Nothing here checks that it refers to an existing
     * relation, or that symbols sharing it have distinct SortOrder values.
     */
    public String FieldRelationID = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * SortOrder is text, so ordering by the raw String puts "10" before "9"; sorting symbols by
     * position means turning the value into a number first.
     */
    public String SortOrder = null;
    public String SymbolID = null;
    /**
     * SymbolAlignment is free text, and this class does not limit it to fixed alignment names.
     */
    public String SymbolAlignment = null;
    public String SymbolDescription = null;
    public String SymbolText = null;
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFieldRelationID() { return FieldRelationID; }
    public void setFieldRelationID(String FieldRelationID) { this.FieldRelationID = FieldRelationID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }
    public String getSymbolID() { return SymbolID; }
    public void setSymbolID(String SymbolID) { this.SymbolID = SymbolID; }
    public String getSymbolAlignment() { return SymbolAlignment; }
    public void setSymbolAlignment(String SymbolAlignment) { this.SymbolAlignment = SymbolAlignment; }
    public String getSymbolDescription() { return SymbolDescription; }
    public void setSymbolDescription(String SymbolDescription) { this.SymbolDescription = SymbolDescription; }
    public String getSymbolText() { return SymbolText; }
    public void setSymbolText(String SymbolText) { this.SymbolText = SymbolText; }
}
