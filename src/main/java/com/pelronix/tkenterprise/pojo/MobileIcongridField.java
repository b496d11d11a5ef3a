/*
 * Records where one field sits inside an icon grid, storing its own ID, a grid ID and a field ID
 * together with column, row, span, alignment and width, alongside audit and soft-delete fields.
 * All sixteen values are public Strings with direct getters and setters, null from the implicit
 * no-argument constructor until set, and no validation or conversion takes place.
 */
package com.pelronix.tkenterprise.pojo;

/**
 * Column, row, span and width are nullable strings, so layout arithmetic must parse them and
 * handle null or non-numeric text.
 */
public class MobileIcongridField {
    public String MobileIcongridFieldID = null;
    /**
     * Any join on this ID compares Strings, so "7" and "07" do not match even though both parse to
     * 7.
     */
    public String MobileIcongridID = null;
    public String FieldID = null;
    /**
     * Because ColumnNo and RowNo are text, sorting placements by them directly is lexical, so "10"
     * comes before "2"; compare parsed integers to order cells by position.
     */
    public String ColumnNo = null;
    public String RowNo = null;
    public String ColumnSpan = null;
    public String Alignment = null;
    public String ColumnWidth = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;

    /**
     * equals is inherited from Object, so finding duplicates by value requires comparing the
     * fields themselves; two placements with the same IDs are still different objects.
     */
    public String getMobileIcongridFieldID() { return MobileIcongridFieldID; }
    public void setMobileIcongridFieldID(String MobileIcongridFieldID) { this.MobileIcongridFieldID = MobileIcongridFieldID; }
    public String getMobileIcongridID() { return MobileIcongridID; }
    public void setMobileIcongridID(String MobileIcongridID) { this.MobileIcongridID = MobileIcongridID; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getColumnNo() { return ColumnNo; }
    public void setColumnNo(String ColumnNo) { this.ColumnNo = ColumnNo; }
    public String getRowNo() { return RowNo; }
    public void setRowNo(String RowNo) { this.RowNo = RowNo; }
    public String getColumnSpan() { return ColumnSpan; }
    public void setColumnSpan(String ColumnSpan) { this.ColumnSpan = ColumnSpan; }
    public String getAlignment() { return Alignment; }
    public void setAlignment(String Alignment) { this.Alignment = Alignment; }
    public String getColumnWidth() { return ColumnWidth; }
    public void setColumnWidth(String ColumnWidth) { this.ColumnWidth = ColumnWidth; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
}
