/*
 * Records one audit entry: an action name and description, the SharePoint site URL and list name,
 * a user email, and who created the entry and when. The getters and setters only read and write
 * the public fields, with no checks or conversion.
 */
package com.pelronix.tkenterprise.pojo.office365;

/**
 * All fields, dates included, are plain strings that start out empty.
 */
public class SharePointAuditLog {
  public String SharePointAuditLogID = "";
  public String ActionName = "";
  public String Description = "";
  public String SharePointSiteURL = "";
  public String SharePointListName = "";
  public String UserEmail = "";
  /**
   * CreatedOn is text, so ordering or comparing entries by time needs parsing elsewhere. Comparing
   * the strings directly puts them in time order only if their format happens to allow it.
   */
  public String CreatedOn = "";
  public String CreatedBy = "";
    public String getSharePointAuditLogID() { return SharePointAuditLogID; }
    public void setSharePointAuditLogID(String SharePointAuditLogID) { this.SharePointAuditLogID = SharePointAuditLogID; }
    public String getActionName() { return ActionName; }
    public void setActionName(String ActionName) { this.ActionName = ActionName; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getSharePointSiteURL() { return SharePointSiteURL; }
    public void setSharePointSiteURL(String SharePointSiteURL) { this.SharePointSiteURL = SharePointSiteURL; }
    public String getSharePointListName() { return SharePointListName; }
    public void setSharePointListName(String SharePointListName) { this.SharePointListName = SharePointListName; }
    public String getUserEmail() { return UserEmail; }
    public void setUserEmail(String UserEmail) { this.UserEmail = UserEmail; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
}
