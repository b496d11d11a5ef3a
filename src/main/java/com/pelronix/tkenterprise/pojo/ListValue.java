/*
 * Holds one entry of a list as a serializable record: its ids, display text and value, an optional
 * surname, palette and colour data, sort order, weight, audit stamps and flags. Check is the only
 * primitive field and starts false, so it can serve as a per-entry selection mark. Every other
 * field is a String, and no setter checks its argument.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class ListValue implements Serializable {
    /**
     * ListValueID and every other String field without an initializer starts null; only SurName
     * starts as "".
     */
    public String ListValueID;
    public String TextField;
    /**
     * Check is a boolean, so it is never null, unlike the text flags beside it such as IsDefault.
     */
    public boolean Check = false;
    public String SurName = ""; // shown after TextField, "" when a value has none
    public String IsDefault;
    public String PalletName;
    public String PalletID;
    public String ColorCode;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String GlobalListValueID;
    public String IsActive;
    public String IsCustom;
    public String IsDeleted;
    public String IsSystem;
    /**
     * ListID is text like the ListID field of ListModel, so matching the two takes equals.
     */
    public String ListID;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * If SortOrder or Weightage hold digits, comparing them as text puts "10" before "9", so parse
     * them before ordering.
     */
    public String SortOrder;
    public String ValueField;
    public String Weightage;
    public String aStatus;
    public String Email;
    public String Id;
    /**
     * isCheck and getCheck both read the same Check field; either may be used, and setCheck
     * changes what both return.
     */
    public boolean isCheck() { return Check; }
    public String getListValueID() { return ListValueID; }
    public void setListValueID(String ListValueID) { this.ListValueID = ListValueID; }
    public String getTextField() { return TextField; }
    public void setTextField(String TextField) { this.TextField = TextField; }
    public boolean getCheck() { return Check; }
    public void setCheck(boolean Check) { this.Check = Check; }
    public String getSurName() { return SurName; }
    public void setSurName(String SurName) { this.SurName = SurName; }
    public String getIsDefault() { return IsDefault; }
    public void setIsDefault(String IsDefault) { this.IsDefault = IsDefault; }
    public String getPalletName() { return PalletName; }
    public void setPalletName(String PalletName) { this.PalletName = PalletName; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String PalletID) { this.PalletID = PalletID; }
    public String getColorCode() { return ColorCode; }
    public void setColorCode(String ColorCode) { this.ColorCode = ColorCode; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getGlobalListValueID() { return GlobalListValueID; }
    public void setGlobalListValueID(String GlobalListValueID) { this.GlobalListValueID = GlobalListValueID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getListID() { return ListID; }
    public void setListID(String ListID) { this.ListID = ListID; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }
    public String getValueField() { return ValueField; }
    public void setValueField(String ValueField) { this.ValueField = ValueField; }
    public String getWeightage() { return Weightage; }
    public void setWeightage(String Weightage) { this.Weightage = Weightage; }
    public String getEmail() { return Email; }
    public void setEmail(String Email) { this.Email = Email; }
    public String getId() { return Id; }
    public void setId(String Id) { this.Id = Id; }
    /**
     * The accessors are named getAStatus and setAStatus while the field is aStatus, so code that
     * reads the field directly must use the lower-case name.
     */
    public String getAStatus() { return aStatus; }
    public void setAStatus(String aStatus) { this.aStatus = aStatus; }
}
