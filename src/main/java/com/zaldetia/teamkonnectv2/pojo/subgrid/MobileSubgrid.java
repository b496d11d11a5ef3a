/*
 * Holds one mobile subgrid's configuration as public String fields, with getters and setters that
 * only read or write the field and do no parsing or checks. Because it is Serializable, a whole
 * instance can go into an Intent or Bundle and be read back as a copy on the other side. No
 * serialVersionUID is declared, so the JVM derives one from the class's members, and adding or
 * removing a field changes it. The fields after SortOrder have no initializer and start as null,
 * unlike the ones before them.
 */
package com.zaldetia.teamkonnectv2.pojo.subgrid;

import java.io.Serializable;

/**
 * Every field is a nullable String, flags included, so "0"/"1" checks compare text, and numeric
 * fields like Rows or MaximumRowsLimit must be parsed and may be "" or null. Most flags default to
 * "0", but IsShowFilter defaults to "1". As a Serializable class, every added property must also
 * be serializable.
 */
public class MobileSubgrid implements Serializable {
    /**
     * Starts as "" rather than null, so a fresh object can be compared or concatenated without a
     * null check, until a setter or deserializer stores null.
     */
    public String MobileSubgridID = "";
    public String ParentModuleID = "";
    public String ParentFieldID = "";
    public String MobileSubgridModuleID = "";
    public String FieldSubTypeID = "";
    public String LinkedModuleID = "";
    public String LinkedModuleViewID = "";
    public String MobileSubgridName = "";
    public String InternalName = "";
    public String Description = "";
    /**
     * Rows is text, so "12" parses to 12. The "" default, however, makes Integer.parseInt throw
     * NumberFormatException, so parsing needs an emptiness check first.
     */
    public String Rows = "";
    public String Columns = "";
    /**
     * IsActive starts as "", so on a fresh object both equals("1") and equals("0") are false and a
     * default flag is neither on nor off.
     */
    public String IsActive = "";
    public String IsSystem = "";
    public String IsMultiselect = "";
    public String IsAdd = "";
    public String IsEdit = "";
    public String IsShowSerialNo = "";
    public String IsAllowPaging = "";
    public String CreatedOn = "";
    public String CreatedBy = "";
    public String ModifiedOn = "";
    public String ModifiedBy = "";
    public String IsDeleted = "";
    public String DeletedOn = "";
    public String DeletedBy = "";
    /**
     * From here on several flags start as "0", so a fresh subgrid reads as off for linking, edit
     * icons, common items, core-field updates, row reorder and checklists.
     */
    public String IsLinkedModule = "0";
    /**
     * Although it holds ids, it defaults to "0" rather than "", so an isEmpty check on a fresh
     * object finds a value.
     */
    public String LinkedMobileSubgridIDs = "0";
    public String IsEditOnIconClick = "0";
    public String IsShowEditIcon = "0";
    /**
     * IsFieldEnabled starts as "" while its neighbouring flags start as "0", so its default is
     * neither "0" nor "1".
     */
    public String IsFieldEnabled = "";
    public String IsShowCommonItems = "0";
    public String IsUpdateCorefield = "0";
    public String SubgridFieldID = "";
    public String CoreFieldID = "";
    public String IsEnableRowReOrder = "0";
    /**
     * An empty MaximumRowsLimit means no number has been set yet. Parse it only after a non-empty
     * check, since parseInt("") throws.
     */
    public String MaximumRowsLimit = "";
    public String LinkedMobileLookupID = "";
    public String IsShowFilter = "1";
    public String IsAllowCheckList = "0";
    public String ChecklistEntityNameField = "";
    /**
     * IsLoadAllDataFromView starts as "", unlike IsAllowCheckList just above it, which starts as
     * "0".
     */
    public String IsLoadAllDataFromView = "";
    public String OrderByFieldID = "";
    public String SortOrder = "";

    /**
     * Each accessor pair reads or writes its public field directly, so assigning the field and
     * calling the setter have the same effect.
     */
    public String getMobileSubgridID() { return MobileSubgridID; }
    public void setMobileSubgridID(String MobileSubgridID) { this.MobileSubgridID = MobileSubgridID; }
    public String getParentModuleID() { return ParentModuleID; }
    public void setParentModuleID(String ParentModuleID) { this.ParentModuleID = ParentModuleID; }
    public String getParentFieldID() { return ParentFieldID; }
    public void setParentFieldID(String ParentFieldID) { this.ParentFieldID = ParentFieldID; }
    public String getMobileSubgridModuleID() { return MobileSubgridModuleID; }
    public void setMobileSubgridModuleID(String MobileSubgridModuleID) { this.MobileSubgridModuleID = MobileSubgridModuleID; }
    public String getFieldSubTypeID() { return FieldSubTypeID; }
    public void setFieldSubTypeID(String FieldSubTypeID) { this.FieldSubTypeID = FieldSubTypeID; }
    public String getLinkedModuleID() { return LinkedModuleID; }
    public void setLinkedModuleID(String LinkedModuleID) { this.LinkedModuleID = LinkedModuleID; }
    public String getLinkedModuleViewID() { return LinkedModuleViewID; }
    public void setLinkedModuleViewID(String LinkedModuleViewID) { this.LinkedModuleViewID = LinkedModuleViewID; }
    public String getMobileSubgridName() { return MobileSubgridName; }
    public void setMobileSubgridName(String MobileSubgridName) { this.MobileSubgridName = MobileSubgridName; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    /**
     * getRows returns the raw text, such as "" on a fresh object, and never a number.
     */
    public String getRows() { return Rows; }
    public void setRows(String Rows) { this.Rows = Rows; }
    public String getColumns() { return Columns; }
    public void setColumns(String Columns) { this.Columns = Columns; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getIsMultiselect() { return IsMultiselect; }
    public void setIsMultiselect(String IsMultiselect) { this.IsMultiselect = IsMultiselect; }
    public String getIsAdd() { return IsAdd; }
    public void setIsAdd(String IsAdd) { this.IsAdd = IsAdd; }
    public String getIsEdit() { return IsEdit; }
    public void setIsEdit(String IsEdit) { this.IsEdit = IsEdit; }
    public String getIsShowSerialNo() { return IsShowSerialNo; }
    public void setIsShowSerialNo(String IsShowSerialNo) { this.IsShowSerialNo = IsShowSerialNo; }
    public String getIsAllowPaging() { return IsAllowPaging; }
    public void setIsAllowPaging(String IsAllowPaging) { this.IsAllowPaging = IsAllowPaging; }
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
    public String getIsLinkedModule() { return IsLinkedModule; }
    public void setIsLinkedModule(String IsLinkedModule) { this.IsLinkedModule = IsLinkedModule; }
    /**
     * Returns the stored text unchanged, which on a fresh object is "0".
     */
    public String getLinkedMobileSubgridIDs() { return LinkedMobileSubgridIDs; }
    public void setLinkedMobileSubgridIDs(String LinkedMobileSubgridIDs) { this.LinkedMobileSubgridIDs = LinkedMobileSubgridIDs; }
    public String getIsEditOnIconClick() { return IsEditOnIconClick; }
    public void setIsEditOnIconClick(String IsEditOnIconClick) { this.IsEditOnIconClick = IsEditOnIconClick; }
    public String getIsShowEditIcon() { return IsShowEditIcon; }
    public void setIsShowEditIcon(String IsShowEditIcon) { this.IsShowEditIcon = IsShowEditIcon; }
    public String getIsFieldEnabled() { return IsFieldEnabled; }
    public void setIsFieldEnabled(String IsFieldEnabled) { this.IsFieldEnabled = IsFieldEnabled; }
    public String getIsShowCommonItems() { return IsShowCommonItems; }
    public void setIsShowCommonItems(String IsShowCommonItems) { this.IsShowCommonItems = IsShowCommonItems; }
    public String getIsUpdateCorefield() { return IsUpdateCorefield; }
    public void setIsUpdateCorefield(String IsUpdateCorefield) { this.IsUpdateCorefield = IsUpdateCorefield; }
    public String getSubgridFieldID() { return SubgridFieldID; }
    public void setSubgridFieldID(String SubgridFieldID) { this.SubgridFieldID = SubgridFieldID; }
    public String getCoreFieldID() { return CoreFieldID; }
    public void setCoreFieldID(String CoreFieldID) { this.CoreFieldID = CoreFieldID; }
    public String getIsEnableRowReOrder() { return IsEnableRowReOrder; }
    public void setIsEnableRowReOrder(String IsEnableRowReOrder) { this.IsEnableRowReOrder = IsEnableRowReOrder; }
    public String getMaximumRowsLimit() { return MaximumRowsLimit; }
    public void setMaximumRowsLimit(String MaximumRowsLimit) { this.MaximumRowsLimit = MaximumRowsLimit; }
    public String getLinkedMobileLookupID() { return LinkedMobileLookupID; }
    public void setLinkedMobileLookupID(String LinkedMobileLookupID) { this.LinkedMobileLookupID = LinkedMobileLookupID; }
    public String getIsShowFilter() { return IsShowFilter; }
    public void setIsShowFilter(String IsShowFilter) { this.IsShowFilter = IsShowFilter; }
    public String getIsAllowCheckList() { return IsAllowCheckList; }
    public void setIsAllowCheckList(String IsAllowCheckList) { this.IsAllowCheckList = IsAllowCheckList; }
    public String getChecklistEntityNameField() { return ChecklistEntityNameField; }
    public void setChecklistEntityNameField(String ChecklistEntityNameField) { this.ChecklistEntityNameField = ChecklistEntityNameField; }
    public String getIsLoadAllDataFromView() { return IsLoadAllDataFromView; }
    public void setIsLoadAllDataFromView(String IsLoadAllDataFromView) { this.IsLoadAllDataFromView = IsLoadAllDataFromView; }
    public String getOrderByFieldID() { return OrderByFieldID; }
    public void setOrderByFieldID(String OrderByFieldID) { this.OrderByFieldID = OrderByFieldID; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }

    // add form: embedded-subgrid display expression and reference ids
    public String DisplayExpField;
    /**
     * This field has no initializer, like the three around it, so it is null on a new object and
     * equals must be called on a literal or after a null check.
     */
    public String MobileSubgridRefID;
    public String LinkedForeignRefID;
    /**
     * IsFormulaGenerator is a flag like those above, but it starts as null rather than "0" or "".
     */
    public String IsFormulaGenerator;
    public String getDisplayExpField() { return DisplayExpField; }
    public void setDisplayExpField(String DisplayExpField) { this.DisplayExpField = DisplayExpField; }
    public String getMobileSubgridRefID() { return MobileSubgridRefID; }
    public void setMobileSubgridRefID(String MobileSubgridRefID) { this.MobileSubgridRefID = MobileSubgridRefID; }
    public String getLinkedForeignRefID() { return LinkedForeignRefID; }
    public void setLinkedForeignRefID(String LinkedForeignRefID) { this.LinkedForeignRefID = LinkedForeignRefID; }
    public String getIsFormulaGenerator() { return IsFormulaGenerator; }
    public void setIsFormulaGenerator(String IsFormulaGenerator) { this.IsFormulaGenerator = IsFormulaGenerator; }
    /** Smart lists a normal user's embedded edit is limited to (comma separated ids). */
    public String SmartListIDS;
    /**
     * SmartListIDS has only a getter, so it is set through the public field. Splitting "12,15" on
     * commas gives two ids, while the null default makes split throw NullPointerException.
     */
    public String getSmartListIDS() { return SmartListIDS; }
}
