/*
 * Holds one captured checklist-entry signature as public string columns plus an in-memory Bitmap,
 * each with a bean getter and setter that simply read or replace the field. The string fields
 * carry IDs, signer name, sign type, flags and timestamps unchanged, so callers parse them, and
 * null is stored as given. The Bitmap is kept apart from the rest and lasts only as long as this
 * object stays in memory.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * A signature captured on a checklist entry (table ChecklistEntrySignatures). signBitmap holds the
 * drawn image on screen only; it is neither serialized nor posted.
 */
public class ChecklistEntrySignatures implements Serializable {
    public String ChecklistEntrySignID;
    public String ChecklistEntryID;
    public String ChecklistID;
    public String UserID;
    public String SignatureImageURL;
    public String SignatureByName;
    public String SignedOn;
    public String SignTypeId;
    public String IsDeleted;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String InternalName;
    /**
     * IsLocal is text like the other flags. Compare it with equals, since == on strings tests
     * identity.
     */
    public String IsLocal;
    /**
     * Bitmap is Parcelable rather than Serializable, so without transient, serializing this object
     * would throw NotSerializableException. As it stands, a deserialized copy has signBitmap set
     * to null, and code that shows it must check for null.
     */
    public transient Bitmap signBitmap;

    public String getChecklistEntrySignID() { return ChecklistEntrySignID; }
    public void setChecklistEntrySignID(String v) { ChecklistEntrySignID = v; }
    public String getChecklistEntryID() { return ChecklistEntryID; }
    public void setChecklistEntryID(String v) { ChecklistEntryID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getUserID() { return UserID; }
    public void setUserID(String v) { UserID = v; }
    public String getSignatureImageURL() { return SignatureImageURL; }
    public void setSignatureImageURL(String v) { SignatureImageURL = v; }
    public String getSignatureByName() { return SignatureByName; }
    public void setSignatureByName(String v) { SignatureByName = v; }
    public String getSignedOn() { return SignedOn; }
    public void setSignedOn(String v) { SignedOn = v; }
    public String getSignTypeId() { return SignTypeId; }
    public void setSignTypeId(String v) { SignTypeId = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String v) { InternalName = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public Bitmap getSignBitmap() { return signBitmap; }
    public void setSignBitmap(Bitmap v) { signBitmap = v; }
}
