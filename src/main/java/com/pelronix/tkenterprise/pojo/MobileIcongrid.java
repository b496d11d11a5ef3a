/*
 * Carries one icon grid's settings, such as a column count, line and border colours and widths,
 * and a title flag, plus audit and soft-delete fields, as sixteen public Strings with pass-through
 * accessors. Nothing is parsed or validated here, so any interpretation of the values happens in
 * the code that reads them.
 */
package com.pelronix.tkenterprise.pojo;

/**
 * Unlike the form classes, this is not Serializable, so Java serialization throws
 * NotSerializableException. Counts and widths are strings and need parsing.
 */
public class MobileIcongrid {

    /**
     * Spelled with a capital G, unlike the class name; name-based lookups in Java are
     * case-sensitive, so asking for "MobileIcongridID" on this class would not find this field.
     */
    public String MobileIconGridID = null;
    public String ParentFieldID = null;
    public String HideTitle = null;
    /**
     * NoOfColumns, like the widths below, is text: Integer.parseInt("3") gives 3, while null, ""
     * or "3.5" throw NumberFormatException, so a fallback is needed before computing with it, and
     * a parsed "0" used as an int divisor throws ArithmeticException.
     */
    public String NoOfColumns = null;
    public String LineColor = null;
    public String LineWidth = null;
    public String BorderColor = null;
    public String BorderWidth = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;

    /**
     * Without an equals or hashCode override, two grids with identical field values stay unequal,
     * and both are kept in a HashSet.
     */
    public String getMobileIconGridID() { return MobileIconGridID; }
    public void setMobileIconGridID(String MobileIconGridID) { this.MobileIconGridID = MobileIconGridID; }
    public String getParentFieldID() { return ParentFieldID; }
    public void setParentFieldID(String ParentFieldID) { this.ParentFieldID = ParentFieldID; }
    public String getHideTitle() { return HideTitle; }
    public void setHideTitle(String HideTitle) { this.HideTitle = HideTitle; }
    public String getNoOfColumns() { return NoOfColumns; }
    public void setNoOfColumns(String NoOfColumns) { this.NoOfColumns = NoOfColumns; }
    public String getLineColor() { return LineColor; }
    public void setLineColor(String LineColor) { this.LineColor = LineColor; }
    public String getLineWidth() { return LineWidth; }
    public void setLineWidth(String LineWidth) { this.LineWidth = LineWidth; }
    public String getBorderColor() { return BorderColor; }
    public void setBorderColor(String BorderColor) { this.BorderColor = BorderColor; }
    public String getBorderWidth() { return BorderWidth; }
    public void setBorderWidth(String BorderWidth) { this.BorderWidth = BorderWidth; }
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
