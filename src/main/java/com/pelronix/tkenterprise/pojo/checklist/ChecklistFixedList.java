/*
 * Holds one fixed list of answer options as public strings, with a getter and setter each and no
 * logic. It can point both to a checklist through ChecklistID and to a core-information field
 * through ChecklistFieldID. ChecklistQuestion has a ChecklistFixedListID field of the same name
 * that can be matched against this row's ID.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * The list of answers offered by a fixed-list question or field (table ChecklistFixedList).
 */
public class ChecklistFixedList implements Serializable {
    /**
     * Match this ID against other rows with equals, because two equal ID strings may be different
     * objects.
     */
    public String ChecklistFixedListID;
    public String ChecklistID;
    public String FixedListName;
    public String ChecklistFieldID;
    public String ListID;
    /**
     * IsToggleSwitch is an unparsed text flag. ChecklistQuestion keeps its own boolean switchOn,
     * and nothing here sets that from this value.
     */
    public String IsToggleSwitch;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String IsDeleted;
    public String DeletedOn;
    public String DeletedBy;

    public String getChecklistFixedListID() { return ChecklistFixedListID; }
    public void setChecklistFixedListID(String v) { ChecklistFixedListID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getFixedListName() { return FixedListName; }
    public void setFixedListName(String v) { FixedListName = v; }
    public String getChecklistFieldID() { return ChecklistFieldID; }
    public void setChecklistFieldID(String v) { ChecklistFieldID = v; }
    public String getListID() { return ListID; }
    public void setListID(String v) { ListID = v; }
    public String getIsToggleSwitch() { return IsToggleSwitch; }
    public void setIsToggleSwitch(String v) { IsToggleSwitch = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
}
