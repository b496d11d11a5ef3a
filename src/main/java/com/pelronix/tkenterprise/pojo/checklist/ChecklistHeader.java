/*
 * Represents one section of a checklist as stored columns in public strings, plus three fields
 * that hold its questions, its open state and an observable skip signal for the screen. The
 * accessors only read or replace fields. The question list starts empty, so getHeaderQuestion
 * returns a usable list unless null is passed to setHeaderQuestion.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import androidx.databinding.ObservableBoolean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A section of checklist questions (table ChecklistHeader). headerQuestion, isExpand and
 * isSkipNotify are screen state: the section's questions, whether it is open, and a skip-rule signal.
 */
public class ChecklistHeader implements Serializable {
    public String ChecklistHeaderID;
    public String ChecklistID;
    /**
     * RowNo is text, so compare it as a number when ordering sections; as strings, "10" sorts
     * before "9".
     */
    public String RowNo;
    public String ChecklistHeaderName;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String IsDeleted;
    public String DeletedOn;
    public String DeletedBy;
    /**
     * The getter returns this same list rather than a copy. Adding questions through it changes
     * the header, since header and caller share one list.
     */
    public ArrayList<ChecklistQuestion> headerQuestion = new ArrayList<>();
    public boolean isExpand = false;
    /**
     * Views bound to this ObservableBoolean react to set() on this instance. setSkipNotify swaps
     * in a new object, and bindings still holding the old one see no change.
     */
    public ObservableBoolean isSkipNotify = new ObservableBoolean(false);

    public String getChecklistHeaderID() { return ChecklistHeaderID; }
    public void setChecklistHeaderID(String v) { ChecklistHeaderID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getRowNo() { return RowNo; }
    public void setRowNo(String v) { RowNo = v; }
    public String getChecklistHeaderName() { return ChecklistHeaderName; }
    public void setChecklistHeaderName(String v) { ChecklistHeaderName = v; }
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
    public ArrayList<ChecklistQuestion> getHeaderQuestion() { return headerQuestion; }
    public void setHeaderQuestion(ArrayList<ChecklistQuestion> v) { headerQuestion = v; }
    public boolean isExpand() { return isExpand; }
    public void setExpand(boolean v) { isExpand = v; }
    public ObservableBoolean isSkipNotify() { return isSkipNotify; }
    public void setSkipNotify(ObservableBoolean v) { isSkipNotify = v; }
}
