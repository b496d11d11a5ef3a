/*
 * Holds one mapping row that ties a trigger builder and form to a fixed-list field and list value,
 * with a hide target and a target map, plus audit fields. Callers fill it through the implicit
 * no-argument constructor and the setters, each of which assigns its field without checks. It is
 * neither Serializable nor Parcelable, so it cannot be put into an Intent extra or Bundle as
 * either.
 */
package com.pelronix.tkenterprise.pojo.fixedlisthide;

/**
 * Every property, including timestamps and IsDeleted, is a nullable String, so callers parse and
 * null-check values themselves.
 */
public class TriggerBuilderFixedListCoreFieldMapping {

        public String TriggerBuilderFixedListCoreFieldMappingID = null;
        public String TriggerBuilderID = null;
        public String FixedListFieldID = null;
        public String ListValueID = null;
        /**
         * The field and its accessors share the spelling TargertHideID; renaming only the field
         * breaks compilation of getTargertHideID and setTargertHideID.
         */
        public String TargertHideID = null;
        /**
         * TargetMap is opaque text here; any structure inside it is parsed by callers, not by this
         * class.
         */
        public String TargetMap = null;
        public String CreatedOn = null;
        public String CreatedBy = null;
        public String ModifiedOn = null;
        public String ModifiedBy = null;
        public String DeletedOn = null;
        public String DeletedBy = null;
        public String IsDeleted = null;
        public String FormID = null;
    /**
     * Each getter returns the stored reference and each setter overwrites it, so two callers
     * sharing one instance see each other's changes.
     */
    public String getTriggerBuilderFixedListCoreFieldMappingID() { return TriggerBuilderFixedListCoreFieldMappingID; }
    public void setTriggerBuilderFixedListCoreFieldMappingID(String TriggerBuilderFixedListCoreFieldMappingID) { this.TriggerBuilderFixedListCoreFieldMappingID = TriggerBuilderFixedListCoreFieldMappingID; }
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
    public String getFixedListFieldID() { return FixedListFieldID; }
    public void setFixedListFieldID(String FixedListFieldID) { this.FixedListFieldID = FixedListFieldID; }
    public String getListValueID() { return ListValueID; }
    public void setListValueID(String ListValueID) { this.ListValueID = ListValueID; }
    public String getTargertHideID() { return TargertHideID; }
    public void setTargertHideID(String TargertHideID) { this.TargertHideID = TargertHideID; }
    public String getTargetMap() { return TargetMap; }
    public void setTargetMap(String TargetMap) { this.TargetMap = TargetMap; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getFormID() { return FormID; }
    public void setFormID(String FormID) { this.FormID = FormID; }
}
