/*
 * Holds one sub-grid field record: ids, position and span values, alignment, flags and audit
 * values, all as text except the boolean showTotalView. Getters and setters read and write the
 * public fields with no checks or conversions, so direct access and accessor calls stay
 * interchangeable. Four transient int counters sit beside the record data. Java serialization
 * writes every other field but skips these, so the counters are not part of what an instance
 * carries when written out.
 */
package com.zaldetia.teamkonnectv2.pojo.subgrid;

import java.io.Serializable;

/**
 * Numbers and flags such as RowNo or IsReadOnly are stored as strings, so callers must parse them.
 * Because every field has a default, a no-arg constructor exists.
 */
public class MobileSubgridField implements Serializable {
    public String MobileSubgridID = "";
    public String MobileSubgridFieldID = "";
    public String MobileSubgridColumnID = "";
    public String FieldID = "";
    public String SourceFieldID = "";
    public String AssignToFieldID = "";
    /**
     * IsAutoCreate, IsReadOnly, IsReferenced and the other Is fields accept any text. Nothing here
     * restricts them to a true/false spelling, so a reader must decide which strings count as set.
     */
    public String IsAutoCreate = "";
    public String IsReadOnly = "";
    public String IsReferenced = "";
    /**
     * Until set, RowNo, ColumnNo, RowSpan and ColumnSpan hold the empty default. Integer.parseInt
     * rejects that with NumberFormatException, so an unset value needs a check before it is
     * parsed.
     */
    public String RowNo = "";
    public String ColumnNo = "";
    public String RowSpan = "";
    public String ColumnSpan = "";
    public String Alignment = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";
    public String IsAllowSubTotal = "";
    /**
     * showTotalView is the only non-string data field. It starts false rather than empty.
     */
    public boolean showTotalView = false;
    public String IsVisible = "";
    public String CopyTotalCoreFieldID = "";
    public String IsHideFieldTitle = "";

    /**
     * Every setter stores its argument as given, null included. A getter can therefore return null
     * even though each field starts as an empty string.
     */
    public String getMobileSubgridID() { return MobileSubgridID; }
    public void setMobileSubgridID(String MobileSubgridID) { this.MobileSubgridID = MobileSubgridID; }
    public String getMobileSubgridFieldID() { return MobileSubgridFieldID; }
    public void setMobileSubgridFieldID(String MobileSubgridFieldID) { this.MobileSubgridFieldID = MobileSubgridFieldID; }
    public String getMobileSubgridColumnID() { return MobileSubgridColumnID; }
    public void setMobileSubgridColumnID(String MobileSubgridColumnID) { this.MobileSubgridColumnID = MobileSubgridColumnID; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getSourceFieldID() { return SourceFieldID; }
    public void setSourceFieldID(String SourceFieldID) { this.SourceFieldID = SourceFieldID; }
    public String getAssignToFieldID() { return AssignToFieldID; }
    public void setAssignToFieldID(String AssignToFieldID) { this.AssignToFieldID = AssignToFieldID; }
    public String getIsAutoCreate() { return IsAutoCreate; }
    public void setIsAutoCreate(String IsAutoCreate) { this.IsAutoCreate = IsAutoCreate; }
    public String getIsReadOnly() { return IsReadOnly; }
    public void setIsReadOnly(String IsReadOnly) { this.IsReadOnly = IsReadOnly; }
    public String getIsReferenced() { return IsReferenced; }
    public void setIsReferenced(String IsReferenced) { this.IsReferenced = IsReferenced; }
    public String getRowNo() { return RowNo; }
    public void setRowNo(String RowNo) { this.RowNo = RowNo; }
    public String getColumnNo() { return ColumnNo; }
    public void setColumnNo(String ColumnNo) { this.ColumnNo = ColumnNo; }
    public String getRowSpan() { return RowSpan; }
    public void setRowSpan(String RowSpan) { this.RowSpan = RowSpan; }
    public String getColumnSpan() { return ColumnSpan; }
    public void setColumnSpan(String ColumnSpan) { this.ColumnSpan = ColumnSpan; }
    public String getAlignment() { return Alignment; }
    public void setAlignment(String Alignment) { this.Alignment = Alignment; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getIsAllowSubTotal() { return IsAllowSubTotal; }
    public void setIsAllowSubTotal(String IsAllowSubTotal) { this.IsAllowSubTotal = IsAllowSubTotal; }
    public String getIsVisible() { return IsVisible; }
    public void setIsVisible(String IsVisible) { this.IsVisible = IsVisible; }
    public String getCopyTotalCoreFieldID() { return CopyTotalCoreFieldID; }
    public void setCopyTotalCoreFieldID(String CopyTotalCoreFieldID) { this.CopyTotalCoreFieldID = CopyTotalCoreFieldID; }
    public String getIsHideFieldTitle() { return IsHideFieldTitle; }
    public void setIsHideFieldTitle(String IsHideFieldTitle) { this.IsHideFieldTitle = IsHideFieldTitle; }
    /**
     * isShowTotalView and getShowTotalView both return the same field. Bean-style lookups that
     * expect either the is or the get form find a reader.
     */
    public boolean isShowTotalView() { return showTotalView; }
    public boolean getShowTotalView() { return showTotalView; }
    public void setShowTotalView(boolean showTotalView) { this.showTotalView = showTotalView; }

    /** Rows and fields counted while a sub-grid is built: the save action runs once the last field of the last row is reached. */
    public transient int aCount = 0;
    /**
     * Because they are transient, these counters are left out when an instance is written by Java
     * serialization. A copy read back has them at 0, whatever the sender held.
     */
    public transient int aSubGridCount = 0;
    public transient int aFieldCount = 0;
    public transient int aSubFieldCount = 0;
}
