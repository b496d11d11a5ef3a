/*
 * Describes how one field is shown in a view list: its position and spans, label and internal
 * name, field type, font settings for the value and separately for the title, alignment,
 * word-count and read-more options, image preview and auto-grow flags, plus audit and soft-delete
 * fields. Everything is a public String read and written through pass-through accessors, and with
 * only the implicit constructor each field starts null. The object is Serializable, and since
 * every field is a String the whole instance serializes without extra handling.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class MobileViewListField implements Serializable {
    /**
     * FieldID, MobileViewListFieldID and MobileViewListID are three separate ID strings with no
     * link enforced here, so keeping them consistent is up to the code that fills them.
     */
    public String FieldID;
    /**
     * ColumnNo, RowNo, ColSpan and RowSpan are text and must be parsed before any position
     * arithmetic: "2" and "3" parse to 2 and 3 and add to 5, but concatenating the Strings
     * directly yields "23".
     */
    public String ColumnNo;
    public String RowNo;
    /**
     * Flags such as this one, IsAllowImagePreview, IsAllowAutoGrow and IsEnableBriefFull are
     * strings; "true".equals(flag) returns false for a null flag without throwing, while
     * flag.equals("true") throws NullPointerException on null.
     */
    public String IsHideFieldTitle;
    public String Label;
    public String InternalName;
    public String ColSpan;
    public String RowSpan;
    public String IsAllowImagePreview;
    public String Alignment;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String FieldType;
    public String FontColor;
    public String FontName;
    /**
     * FontSize and TitleFontSize are also strings: Float.parseFloat("14") gives 14.0, while null
     * throws NullPointerException and "14px" throws NumberFormatException.
     */
    public String FontSize;
    public String IsActive;
    public String IsAllowAutoGrow;
    public String IsCustom;
    public String IsDeleted;
    public String IsEnableBriefFull;
    public String IsSystem;
    public String MobileViewListFieldID;
    public String MobileViewListID;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * NoofWords is stored as text; parse it before using it as a count, since null, empty or
     * non-numeric text fails Integer.parseInt.
     */
    public String NoofWords;
    public String ReadMore;
    /**
     * The Title* fields are independent of FontColor, FontName, FontSize and Alignment; setting
     * one group leaves the other null unless it is set as well.
     */
    public String TitleAlignment;
    public String TitleFontColor;
    public String TitleFontName;
    public String TitleFontSize;
    /**
     * With no equals or hashCode override, two fields with identical settings are different
     * objects to equals and to a HashSet.
     */
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getColumnNo() { return ColumnNo; }
    public void setColumnNo(String ColumnNo) { this.ColumnNo = ColumnNo; }
    public String getRowNo() { return RowNo; }
    public void setRowNo(String RowNo) { this.RowNo = RowNo; }
    public String getIsHideFieldTitle() { return IsHideFieldTitle; }
    public void setIsHideFieldTitle(String IsHideFieldTitle) { this.IsHideFieldTitle = IsHideFieldTitle; }
    public String getLabel() { return Label; }
    public void setLabel(String Label) { this.Label = Label; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getColSpan() { return ColSpan; }
    public void setColSpan(String ColSpan) { this.ColSpan = ColSpan; }
    public String getRowSpan() { return RowSpan; }
    public void setRowSpan(String RowSpan) { this.RowSpan = RowSpan; }
    public String getIsAllowImagePreview() { return IsAllowImagePreview; }
    public void setIsAllowImagePreview(String IsAllowImagePreview) { this.IsAllowImagePreview = IsAllowImagePreview; }
    public String getAlignment() { return Alignment; }
    public void setAlignment(String Alignment) { this.Alignment = Alignment; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFieldType() { return FieldType; }
    public void setFieldType(String FieldType) { this.FieldType = FieldType; }
    public String getFontColor() { return FontColor; }
    public void setFontColor(String FontColor) { this.FontColor = FontColor; }
    public String getFontName() { return FontName; }
    public void setFontName(String FontName) { this.FontName = FontName; }
    public String getFontSize() { return FontSize; }
    public void setFontSize(String FontSize) { this.FontSize = FontSize; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsAllowAutoGrow() { return IsAllowAutoGrow; }
    public void setIsAllowAutoGrow(String IsAllowAutoGrow) { this.IsAllowAutoGrow = IsAllowAutoGrow; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsEnableBriefFull() { return IsEnableBriefFull; }
    public void setIsEnableBriefFull(String IsEnableBriefFull) { this.IsEnableBriefFull = IsEnableBriefFull; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getMobileViewListFieldID() { return MobileViewListFieldID; }
    public void setMobileViewListFieldID(String MobileViewListFieldID) { this.MobileViewListFieldID = MobileViewListFieldID; }
    public String getMobileViewListID() { return MobileViewListID; }
    public void setMobileViewListID(String MobileViewListID) { this.MobileViewListID = MobileViewListID; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getNoofWords() { return NoofWords; }
    public void setNoofWords(String NoofWords) { this.NoofWords = NoofWords; }
    public String getReadMore() { return ReadMore; }
    public void setReadMore(String ReadMore) { this.ReadMore = ReadMore; }
    public String getTitleAlignment() { return TitleAlignment; }
    public void setTitleAlignment(String TitleAlignment) { this.TitleAlignment = TitleAlignment; }
    public String getTitleFontColor() { return TitleFontColor; }
    public void setTitleFontColor(String TitleFontColor) { this.TitleFontColor = TitleFontColor; }
    public String getTitleFontName() { return TitleFontName; }
    public void setTitleFontName(String TitleFontName) { this.TitleFontName = TitleFontName; }
    public String getTitleFontSize() { return TitleFontSize; }
    public void setTitleFontSize(String TitleFontSize) { this.TitleFontSize = TitleFontSize; }
}
