/*
 * Holds one care-plan subgrid row as public String fields: handover notes, outgoing and incoming
 * comments, audit stamps and flags, each starting as "" rather than null. Under Gson, fields map
 * to JSON keys by their Java names, and the one @SerializedName maps the key KPIModifiedOn onto
 * the lower-case kPIModifiedOn field. Flags such as IsActive, IsDeleted and IsLocal, and every
 * date, stay unparsed text, so callers parse them and treat "" as the unset state. Getters and
 * setters pass the field through with no checks.
 */
package com.pelronix.tkenterprise.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Members are internal, so only code in the same module can read or set them.
 */
public class CareplanSubgrid implements Serializable {


    /**
     * Every field defaults to "", so one never assigned reads as "" rather than null, but each
     * setter accepts and stores null, after which callers reading it must handle null.
     */
    public String DeletedBy = "";
    public String CareplanDescription = "";
    public String CareplanManagerID = "";
    public String IsActive = "";
    public String Outgoingcomments = "";
    public String OutgoingNurse = "";
    /**
     * Without this annotation Gson would look for the key kPIModifiedOn; with it, the JSON key
     * KPIModifiedOn reads into and writes out of this field, while getKPIModifiedOn and
     * setKPIModifiedOn keep the capitalised accessor name.
     */
    @SerializedName("KPIModifiedOn")
    public String kPIModifiedOn = "";
    public String CreatedOn = "";
    public String OutgoingProfile = "";
    public String DeletedOn = "";
    public String Incomingcomments = "";
    public String ModifiedBy = "";
    public String IsDeleted = "";
    public String HandoverNotesID = "";
    public String FollowUp = "";
    public String ModifiedOn = "";
    public String CreatedBy = "";
    /**
     * OutgoingNurse and Outgoingnurse are two distinct properties, and setting one leaves the
     * other unchanged.
     */
    public String AutoSequenceNo = "";
    /**
     * Gson matches keys case-sensitively, so a JSON key Outgoingnurse lands here and OutgoingNurse
     * lands in the other field; each getter returns only what came under its own exact spelling.
     */
    public String Outgoingnurse = "";
    public String CarePlanID = "";
    public String IsLocal = "";
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getCareplanDescription() { return CareplanDescription; }
    public void setCareplanDescription(String CareplanDescription) { this.CareplanDescription = CareplanDescription; }
    public String getCareplanManagerID() { return CareplanManagerID; }
    public void setCareplanManagerID(String CareplanManagerID) { this.CareplanManagerID = CareplanManagerID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getOutgoingcomments() { return Outgoingcomments; }
    public void setOutgoingcomments(String Outgoingcomments) { this.Outgoingcomments = Outgoingcomments; }
    public String getOutgoingNurse() { return OutgoingNurse; }
    public void setOutgoingNurse(String OutgoingNurse) { this.OutgoingNurse = OutgoingNurse; }
    public String getKPIModifiedOn() { return kPIModifiedOn; }
    public void setKPIModifiedOn(String kPIModifiedOn) { this.kPIModifiedOn = kPIModifiedOn; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getOutgoingProfile() { return OutgoingProfile; }
    public void setOutgoingProfile(String OutgoingProfile) { this.OutgoingProfile = OutgoingProfile; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getIncomingcomments() { return Incomingcomments; }
    public void setIncomingcomments(String Incomingcomments) { this.Incomingcomments = Incomingcomments; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getHandoverNotesID() { return HandoverNotesID; }
    public void setHandoverNotesID(String HandoverNotesID) { this.HandoverNotesID = HandoverNotesID; }
    public String getFollowUp() { return FollowUp; }
    public void setFollowUp(String FollowUp) { this.FollowUp = FollowUp; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getAutoSequenceNo() { return AutoSequenceNo; }
    public void setAutoSequenceNo(String AutoSequenceNo) { this.AutoSequenceNo = AutoSequenceNo; }
    public String getOutgoingnurse() { return Outgoingnurse; }
    public void setOutgoingnurse(String Outgoingnurse) { this.Outgoingnurse = Outgoingnurse; }
    public String getCarePlanID() { return CarePlanID; }
    public void setCarePlanID(String CarePlanID) { this.CarePlanID = CarePlanID; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String IsLocal) { this.IsLocal = IsLocal; }
}
