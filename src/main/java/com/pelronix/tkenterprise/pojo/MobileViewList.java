/*
 * Holds layout settings for one list: even and odd row colours, sort settings, column and row
 * counts, a list type and an alphabet flag, plus audit and soft-delete fields. All twenty values
 * are public Strings with plain accessors, null until set, and the object is Serializable so it
 * can pass whole through Java serialization.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class MobileViewList implements Serializable {
    public String MobileViewListID;
    public String EvenRowColor;
    public String MobileViewTabID;
    public String OddRowColor;
    public String SortByFieldID;
    /**
     * SortByAsc is a String, not a boolean; Boolean.parseBoolean returns true only for "true" in
     * any letter case, so "1", "yes" or null would all read as false through that method.
     */
    public String SortByAsc;
    /**
     * Columns and Rows need parsing before arithmetic: "2" and "3" parse to 2 and 3, giving 6
     * cells, while null or non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public String Columns;
    public String Rows;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String ListType;
    public String IsActive;
    public String IsCustom;
    public String IsDeleted;
    public String IsShowAlphabets;
    public String IsSystem;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * With no serialVersionUID, changing the field set alters the derived stream ID; with no
     * equals override, two lists with equal values are still unequal objects.
     */
    public String getMobileViewListID() { return MobileViewListID; }
    public void setMobileViewListID(String MobileViewListID) { this.MobileViewListID = MobileViewListID; }
    public String getEvenRowColor() { return EvenRowColor; }
    public void setEvenRowColor(String EvenRowColor) { this.EvenRowColor = EvenRowColor; }
    public String getMobileViewTabID() { return MobileViewTabID; }
    public void setMobileViewTabID(String MobileViewTabID) { this.MobileViewTabID = MobileViewTabID; }
    public String getOddRowColor() { return OddRowColor; }
    public void setOddRowColor(String OddRowColor) { this.OddRowColor = OddRowColor; }
    public String getSortByFieldID() { return SortByFieldID; }
    public void setSortByFieldID(String SortByFieldID) { this.SortByFieldID = SortByFieldID; }
    public String getSortByAsc() { return SortByAsc; }
    public void setSortByAsc(String SortByAsc) { this.SortByAsc = SortByAsc; }
    public String getColumns() { return Columns; }
    public void setColumns(String Columns) { this.Columns = Columns; }
    public String getRows() { return Rows; }
    public void setRows(String Rows) { this.Rows = Rows; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getListType() { return ListType; }
    public void setListType(String ListType) { this.ListType = ListType; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsShowAlphabets() { return IsShowAlphabets; }
    public void setIsShowAlphabets(String IsShowAlphabets) { this.IsShowAlphabets = IsShowAlphabets; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
}
