/*
 * Holds one section of a mobile form tab: its ids, name, layout settings such as column count,
 * collapsed and hidden flags, the field to focus, audit stamps, and three lists of MobileFormField
 * entries. The scalar fields are Strings that start null, and the lists also start null, so
 * callers must check them before iterating. Each getter returns the list object itself, so adding
 * to a list obtained from a getter changes the section in place.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so changing these properties makes previously serialized
 * instances unreadable.
 */
public class MobileFormSection implements Serializable {
    public String MobileFormSectionID = null;
    /**
     * MobileFormTabID ties the section to a tab by text. MobileFormSectionID is matched against
     * the field of the same name in MobileFormField.
     */
    public String MobileFormTabID = null;
    public String SectionName = null;
    public String Description = null;
    public String InternalName = null;
    public String IsCollapsed = null;
    public String IsHeaderHidden = null;
    public String IsVisible = null;
    /**
     * FieldFocusID is kept as text, with no check that it names a field in any of the three lists.
     */
    public String FieldFocusID = null;
    /**
     * ColumnInSection is text, and nothing here fills mMobileFormColOneList or
     * mMobileFormColTwoList from its value.
     */
    public String ColumnInSection = null;
    public String IsCustom = null;
    public String IsSystem = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    /**
     * Comparing SortOrder as text orders "10" before "9", so parse it to order sections by number.
     */
    public String SortOrder = null;
    /**
     * Serializing a section also writes these lists, so MobileFormField must be Serializable; a
     * null list is written as null.
     */
    public ArrayList<MobileFormField> mMobileFormFieldList = null;
    /**
     * The three lists are independent objects, and nothing here splits mMobileFormFieldList into
     * the two column lists. A field may therefore sit in one, two or all three lists, and adding
     * to or removing from one list does not change the others.
     */
    public ArrayList<MobileFormField> mMobileFormColOneList = null;
    public ArrayList<MobileFormField> mMobileFormColTwoList = null;

    public String getMobileFormSectionID() { return MobileFormSectionID; }
    public void setMobileFormSectionID(String MobileFormSectionID) { this.MobileFormSectionID = MobileFormSectionID; }
    public String getMobileFormTabID() { return MobileFormTabID; }
    public void setMobileFormTabID(String MobileFormTabID) { this.MobileFormTabID = MobileFormTabID; }
    public String getSectionName() { return SectionName; }
    public void setSectionName(String SectionName) { this.SectionName = SectionName; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getIsCollapsed() { return IsCollapsed; }
    public void setIsCollapsed(String IsCollapsed) { this.IsCollapsed = IsCollapsed; }
    public String getIsHeaderHidden() { return IsHeaderHidden; }
    public void setIsHeaderHidden(String IsHeaderHidden) { this.IsHeaderHidden = IsHeaderHidden; }
    public String getIsVisible() { return IsVisible; }
    public void setIsVisible(String IsVisible) { this.IsVisible = IsVisible; }
    public String getFieldFocusID() { return FieldFocusID; }
    public void setFieldFocusID(String FieldFocusID) { this.FieldFocusID = FieldFocusID; }
    public String getColumnInSection() { return ColumnInSection; }
    public void setColumnInSection(String ColumnInSection) { this.ColumnInSection = ColumnInSection; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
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
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }
    /**
     * Each setter stores the given list reference rather than a copy, so later edits the caller
     * makes to that list show up here.
     */
    public ArrayList<MobileFormField> getMMobileFormFieldList() { return mMobileFormFieldList; }
    public void setMMobileFormFieldList(ArrayList<MobileFormField> mMobileFormFieldList) { this.mMobileFormFieldList = mMobileFormFieldList; }
    public ArrayList<MobileFormField> getMMobileFormColOneList() { return mMobileFormColOneList; }
    public void setMMobileFormColOneList(ArrayList<MobileFormField> mMobileFormColOneList) { this.mMobileFormColOneList = mMobileFormColOneList; }
    public ArrayList<MobileFormField> getMMobileFormColTwoList() { return mMobileFormColTwoList; }
    public void setMMobileFormColTwoList(ArrayList<MobileFormField> mMobileFormColTwoList) { this.mMobileFormColTwoList = mMobileFormColTwoList; }
}
