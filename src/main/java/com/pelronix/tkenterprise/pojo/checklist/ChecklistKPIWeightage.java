/*
 * Stores one KPI band of a checklist as public strings with trivial getters and setters. A score
 * is placed in a band by comparing it against FromValue and ToValue, and RowNo orders the bands.
 * None of that is done here and none of the values is checked, so overlapping or reversed ranges
 * are kept as given.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * A KPI band of a checklist: a score range from FromValue to ToValue with its title and colour
 * (table ChecklistKPIWeightage).
 */
public class ChecklistKPIWeightage implements Serializable {
    public String ChecklistKPIWeightageID;
    public String ChecklistID;
    public String ParameterName;
    public String KPITitle;
    /**
     * KPIColour is raw text, and no format is enforced here.
     */
    public String KPIColour;
    /**
     * Parse FromValue and ToValue before comparing. As strings, "10".compareTo("9") is negative,
     * so a score of 10 would seem to fall below a ToValue of "9". Whether the ends of the range
     * are inclusive is left to the caller.
     */
    public String FromValue;
    public String ToValue;
    public String RowNo;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String IsDeleted;
    public String DeletedOn;
    public String DeletedBy;
    /**
     * IsLocal is a text flag; test it with equals.
     */
    public String IsLocal;

    public String getChecklistKPIWeightageID() { return ChecklistKPIWeightageID; }
    public void setChecklistKPIWeightageID(String v) { ChecklistKPIWeightageID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getParameterName() { return ParameterName; }
    public void setParameterName(String v) { ParameterName = v; }
    public String getKPITitle() { return KPITitle; }
    public void setKPITitle(String v) { KPITitle = v; }
    public String getKPIColour() { return KPIColour; }
    public void setKPIColour(String v) { KPIColour = v; }
    public String getFromValue() { return FromValue; }
    public void setFromValue(String v) { FromValue = v; }
    public String getToValue() { return ToValue; }
    public void setToValue(String v) { ToValue = v; }
    public String getRowNo() { return RowNo; }
    public void setRowNo(String v) { RowNo = v; }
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
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
}
