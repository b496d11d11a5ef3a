/*
 * Carries a reaction definition as twelve String fields with no initializers, so each is null
 * until set. The fields are a ReactionID, a ReactionName, two icon file names, the IsActive and
 * IsDeleted flags and the audit columns. Getters and setters only return and assign the public
 * fields, so direct field access gives the same result.
 */
package com.pelronix.tkenterprise.pojo.Reactions;

import java.io.Serializable;

public class Reaction implements Serializable {
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    /**
     * IconFileName1 and IconFileName2 hold file names, whereas FieldReaction holds IconURL1 and
     * IconURL2. Nothing in these classes turns one form into the other.
     */
    public String IconFileName1;
    public String IconFileName2;
    public String IsActive;
    public String IsDeleted;
    public String ModifiedBy;
    public String ModifiedOn;
    /**
     * ReactionID also appears in FieldReaction and ReactionHistory. Matching it across those
     * objects must use equals, since == on Strings compares references.
     */
    public String ReactionID;
    public String ReactionName;
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    /**
     * The accessors add no defaults, so getIconFileName1 returns null for a reaction whose icon
     * name was never set.
     */
    public String getIconFileName1() { return IconFileName1; }
    public void setIconFileName1(String IconFileName1) { this.IconFileName1 = IconFileName1; }
    public String getIconFileName2() { return IconFileName2; }
    public void setIconFileName2(String IconFileName2) { this.IconFileName2 = IconFileName2; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getReactionID() { return ReactionID; }
    public void setReactionID(String ReactionID) { this.ReactionID = ReactionID; }
    public String getReactionName() { return ReactionName; }
    public void setReactionName(String ReactionName) { this.ReactionName = ReactionName; }
}
