/*
 * Holds the placement and display settings of one field on a mobile form section: its row and
 * column, the section it belongs to, whether it is visible, editable, required or read-only, and
 * styling such as font and outline border. Next to the FieldID and FieldName text it keeps one
 * Field object in mFieldList, and nothing here keeps those three in step. Every other member is a
 * String that starts null and is stored by its setter unchanged.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class MobileFormField implements Serializable {
    /**
     * FieldID is text and mFieldList holds a separate object, so changing one through its setter
     * leaves the other as it was.
     */
    public String FieldID;
    public String FieldName;
    /**
     * IsReadOnly, IsEditable and IsRequired are independent texts; nothing here stops a field from
     * being both read-only and editable, so the code that reads them decides which one wins.
     */
    public String IsReadOnly;
    public String IsRequired;
    public String IsEditable;
    /**
     * Holds one Field object. Serializing an instance writes this object too, so a non-null value
     * whose class is not Serializable makes writeObject throw NotSerializableException.
     */
    public Field mFieldList;
    public String IsHideFieldTitle;
    public String IsVisible;
    public String IsAllowAutoGrow;
    public String IsIncreaseFontSize;
    public String IsSubgrid;
    public String ImagePositionID;
    /**
     * IsIcongridField and IsIcongrid are two separate texts with similar names, and setting one
     * leaves the other unchanged.
     */
    public String IsIcongridField;
    /**
     * OutlineBorderColor and OutlineBorderSize are kept even when IsOutlineBorder is off, and
     * nothing here clears them.
     */
    public String IsOutlineBorder;
    public String IsShowLabelText;
    public String IsViewable;
    public String IsAllowManualEntry;
    public String IsAuditRequired;
    /**
     * ColumnNo and RowNo give the field's cell as text, so placing fields needs both parsed; as
     * text, "10" sorts before "2".
     */
    public String ColumnNo;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    /**
     * FontColor, FontSize, OutlineBorderColor and OutlineBorderSize are kept as raw text with no
     * format check, so whatever the server sent reaches the reader unchanged.
     */
    public String FontColor;
    public String FontSize;
    public String IsActive;
    public String IsDeleted;
    /**
     * ImageLabelRows and ImagePositionID are text like the rest, so any count or position they
     * hold must be parsed before use.
     */
    public String ImageLabelRows;
    public String IsCustom;
    public String IsIcongrid;
    public String IsSystem;
    public String MobileFormFieldID;
    /**
     * MobileFormSectionID is matched against the field of the same name in MobileFormSection, and
     * nothing here checks that such a section exists.
     */
    public String MobileFormSectionID;
    public String ModifiedBy;
    public String ModifiedOn;
    public String OutlineBorderColor;
    public String OutlineBorderSize;
    public String RowNo;
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getFieldName() { return FieldName; }
    public void setFieldName(String FieldName) { this.FieldName = FieldName; }
    public String getIsReadOnly() { return IsReadOnly; }
    public void setIsReadOnly(String IsReadOnly) { this.IsReadOnly = IsReadOnly; }
    public String getIsRequired() { return IsRequired; }
    public void setIsRequired(String IsRequired) { this.IsRequired = IsRequired; }
    public String getIsEditable() { return IsEditable; }
    public void setIsEditable(String IsEditable) { this.IsEditable = IsEditable; }
    public String getIsHideFieldTitle() { return IsHideFieldTitle; }
    public void setIsHideFieldTitle(String IsHideFieldTitle) { this.IsHideFieldTitle = IsHideFieldTitle; }
    public String getIsVisible() { return IsVisible; }
    public void setIsVisible(String IsVisible) { this.IsVisible = IsVisible; }
    public String getIsAllowAutoGrow() { return IsAllowAutoGrow; }
    public void setIsAllowAutoGrow(String IsAllowAutoGrow) { this.IsAllowAutoGrow = IsAllowAutoGrow; }
    public String getIsIncreaseFontSize() { return IsIncreaseFontSize; }
    public void setIsIncreaseFontSize(String IsIncreaseFontSize) { this.IsIncreaseFontSize = IsIncreaseFontSize; }
    public String getIsSubgrid() { return IsSubgrid; }
    public void setIsSubgrid(String IsSubgrid) { this.IsSubgrid = IsSubgrid; }
    public String getImagePositionID() { return ImagePositionID; }
    public void setImagePositionID(String ImagePositionID) { this.ImagePositionID = ImagePositionID; }
    public String getIsIcongridField() { return IsIcongridField; }
    public void setIsIcongridField(String IsIcongridField) { this.IsIcongridField = IsIcongridField; }
    public String getIsOutlineBorder() { return IsOutlineBorder; }
    public void setIsOutlineBorder(String IsOutlineBorder) { this.IsOutlineBorder = IsOutlineBorder; }
    public String getIsShowLabelText() { return IsShowLabelText; }
    public void setIsShowLabelText(String IsShowLabelText) { this.IsShowLabelText = IsShowLabelText; }
    public String getIsViewable() { return IsViewable; }
    public void setIsViewable(String IsViewable) { this.IsViewable = IsViewable; }
    public String getIsAllowManualEntry() { return IsAllowManualEntry; }
    public void setIsAllowManualEntry(String IsAllowManualEntry) { this.IsAllowManualEntry = IsAllowManualEntry; }
    public String getIsAuditRequired() { return IsAuditRequired; }
    public void setIsAuditRequired(String IsAuditRequired) { this.IsAuditRequired = IsAuditRequired; }
    public String getColumnNo() { return ColumnNo; }
    public void setColumnNo(String ColumnNo) { this.ColumnNo = ColumnNo; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFontColor() { return FontColor; }
    public void setFontColor(String FontColor) { this.FontColor = FontColor; }
    public String getFontSize() { return FontSize; }
    public void setFontSize(String FontSize) { this.FontSize = FontSize; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getImageLabelRows() { return ImageLabelRows; }
    public void setImageLabelRows(String ImageLabelRows) { this.ImageLabelRows = ImageLabelRows; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsIcongrid() { return IsIcongrid; }
    public void setIsIcongrid(String IsIcongrid) { this.IsIcongrid = IsIcongrid; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getMobileFormFieldID() { return MobileFormFieldID; }
    public void setMobileFormFieldID(String MobileFormFieldID) { this.MobileFormFieldID = MobileFormFieldID; }
    public String getMobileFormSectionID() { return MobileFormSectionID; }
    public void setMobileFormSectionID(String MobileFormSectionID) { this.MobileFormSectionID = MobileFormSectionID; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getOutlineBorderColor() { return OutlineBorderColor; }
    public void setOutlineBorderColor(String OutlineBorderColor) { this.OutlineBorderColor = OutlineBorderColor; }
    public String getOutlineBorderSize() { return OutlineBorderSize; }
    public void setOutlineBorderSize(String OutlineBorderSize) { this.OutlineBorderSize = OutlineBorderSize; }
    public String getRowNo() { return RowNo; }
    public void setRowNo(String RowNo) { this.RowNo = RowNo; }
    /**
     * The accessors use MFieldList for the field mFieldList, so code that reads the field directly
     * needs the lower-case m.
     */
    public Field getMFieldList() { return mFieldList; }
    public void setMFieldList(Field mFieldList) { this.mFieldList = mFieldList; }
}
