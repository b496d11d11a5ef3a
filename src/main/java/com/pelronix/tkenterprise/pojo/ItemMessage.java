/*
 * Serializable record of twenty String fields plus a DownloadID int and an IsDownload Boolean. The
 * Strings cover an action type, comment text, file name, type and URL, an IMWall ID and name,
 * module and record IDs, audit stamps and flags. Gson annotations tie two of the fields to JSON
 * keys that differ from their Java names. Every getter and setter reads or writes its field
 * directly.
 */
package com.pelronix.tkenterprise.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemMessage implements Serializable {

    /**
     * Every String field starts null, so callers must expect null from any getter until data is
     * loaded.
     */
    public String ActionType = null;
    public String Comments = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String FileName = null;
    public String FileType = null;
    public String FileURL = null;
    /**
     * Gson reads and writes this field under the key IMWallID, so JSON with that capitalized key
     * fills the lower-case-i field, and renaming the Java field does not change the key.
     */
    @SerializedName("IMWallID")
    public String iMWallID = null;
    /**
     * The same mapping applies to the name, so the JSON key IMWallName fills iMWallName.
     */
    @SerializedName("IMWallName")
    public String iMWallName = null;
    /**
     * IsActive, IsDeleted and IsLocal are text flags, so checks compare strings and must allow for
     * null, which each holds until set.
     */
    public String IsActive = null;
    public String IsDeleted = null;
    public String IsLocal = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String ModuleID = null;
    public String ModuleInternalName = null;
    public String RecordID = null;
    public String UserID = null;
    /**
     * DownloadID defaults to 0 and IsDownload to false. IsDownload is nullable, so callers must
     * handle null separately from false.
     */
    public int DownloadID = 0;
    public Boolean IsDownload = false;
    public String getActionType() { return ActionType; }
    public void setActionType(String ActionType) { this.ActionType = ActionType; }
    public String getComments() { return Comments; }
    public void setComments(String Comments) { this.Comments = Comments; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFileName() { return FileName; }
    public void setFileName(String FileName) { this.FileName = FileName; }
    public String getFileType() { return FileType; }
    public void setFileType(String FileType) { this.FileType = FileType; }
    public String getFileURL() { return FileURL; }
    public void setFileURL(String FileURL) { this.FileURL = FileURL; }
    /**
     * Accessor names use the capital I, as in getIMWallID and setIMWallID, matching the JSON key
     * rather than the field name.
     */
    public String getIMWallID() { return iMWallID; }
    public void setIMWallID(String iMWallID) { this.iMWallID = iMWallID; }
    public String getIMWallName() { return iMWallName; }
    public void setIMWallName(String iMWallName) { this.iMWallName = iMWallName; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String IsLocal) { this.IsLocal = IsLocal; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getModuleInternalName() { return ModuleInternalName; }
    public void setModuleInternalName(String ModuleInternalName) { this.ModuleInternalName = ModuleInternalName; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public String getUserID() { return UserID; }
    public void setUserID(String UserID) { this.UserID = UserID; }
    public int getDownloadID() { return DownloadID; }
    public void setDownloadID(int DownloadID) { this.DownloadID = DownloadID; }
    /**
     * Returns the boxed value as stored, so after setIsDownload(null) it yields null, and a test
     * such as if (getIsDownload()) throws NullPointerException.
     */
    public Boolean getIsDownload() { return IsDownload; }
    public void setIsDownload(Boolean IsDownload) { this.IsDownload = IsDownload; }
}
