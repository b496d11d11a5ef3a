/*
 * Holds one push notification as a Serializable bean: IDs linking it to a module, record, activity
 * and user, its type, title, text, image and icon URLs, send, read and archive state, and a local
 * download flag and ID. For Gson the field names are the JSON keys, except iMWallCreatedOn, which
 * the annotation maps from "IMWallCreatedOn". Each accessor only returns or assigns its field. No
 * serialVersionUID is declared, so changing the field set stops earlier serialized instances from
 * being read.
 */
package com.pelronix.tkenterprise.pojo.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Must stay Serializable because the Serializable TKNotification holds a list of these.
 */
public class PushNotification implements Serializable {

    /**
     * With the no-argument constructor, keys absent from JSON keep false and 0.
     */
    public boolean IsDownload = false;
    /**
     * A JSON null sent for this key or for IsDownload is skipped because both are primitives, so
     * it also leaves 0 and false in place.
     */
    public int DownloadID = 0;

    public String PushNotificationID = "";
    public String ModuleID = "";
    public String RecordID = "";
    public String ActivityModuleID = "";
    public String ActivityModulePKID = "";
    public String UserID = "";
    public String NotificationTypeID = "";
    public String NotificationTitle = "";
    public String NotificationText = "";
    /**
     * These flags are Strings, unlike IsDownload, so compare them as text.
     */
    public String IsDeleted = "";
    /**
     * Each flag and its timestamp, such as IsSent with SentOn or IsRead with ReadOn, is set
     * independently; nothing here keeps a pair in step, so one can be set while the other stays
     * empty.
     */
    public String IsSent = "";
    public String SentOn = "";
    public String IsCustomNotification = "";
    public String CreatedBy = "";
    public String CreatedOn = "";
    public String IsRead = "";
    public String ReadOn = "";
    public String IsArchived = "";
    public String ArchivedOn = "";
    public String FileType = "";
    public String ActualComments = "";
    /**
     * The annotation maps the capitalized JSON key onto this lowercase-i field, and the accessors
     * use the capitalized form; renaming the field leaves the key unchanged, but removing the
     * annotation would make Gson look for iMWallCreatedOn instead.
     */
    @SerializedName("IMWallCreatedOn")
    public String iMWallCreatedOn = "";
    public String NotificationTypeIconURL = "";
    /**
     * IsLocal starts as an empty string, but a setter or a JSON null can store null, so a test for
     * an unset value must check for "" as well as null.
     */
    public String IsLocal = "";
    public String ModuleIconURL = "";
    public String NotificationImageURL = "";
    public String UserFullName = "";
    public String IconID = "";
    public String IsHeader = "";
    /**
     * setHeader is a String field, not a method; it has no getter or setter, so code reads and
     * writes it directly, and it is separate from IsHeader and its accessors.
     */
    public String setHeader = "";

    /**
     * getIsDownload returns the primitive, false by default; IsDownload and DownloadID carry no
     * annotation, so Gson reads and writes them under their own names like the String fields.
     */
    public boolean getIsDownload() { return IsDownload; }
    public void setIsDownload(boolean IsDownload) { this.IsDownload = IsDownload; }
    public int getDownloadID() { return DownloadID; }
    public void setDownloadID(int DownloadID) { this.DownloadID = DownloadID; }
    public String getPushNotificationID() { return PushNotificationID; }
    public void setPushNotificationID(String PushNotificationID) { this.PushNotificationID = PushNotificationID; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public String getActivityModuleID() { return ActivityModuleID; }
    public void setActivityModuleID(String ActivityModuleID) { this.ActivityModuleID = ActivityModuleID; }
    public String getActivityModulePKID() { return ActivityModulePKID; }
    public void setActivityModulePKID(String ActivityModulePKID) { this.ActivityModulePKID = ActivityModulePKID; }
    public String getUserID() { return UserID; }
    public void setUserID(String UserID) { this.UserID = UserID; }
    public String getNotificationTypeID() { return NotificationTypeID; }
    public void setNotificationTypeID(String NotificationTypeID) { this.NotificationTypeID = NotificationTypeID; }
    public String getNotificationTitle() { return NotificationTitle; }
    public void setNotificationTitle(String NotificationTitle) { this.NotificationTitle = NotificationTitle; }
    public String getNotificationText() { return NotificationText; }
    public void setNotificationText(String NotificationText) { this.NotificationText = NotificationText; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsSent() { return IsSent; }
    public void setIsSent(String IsSent) { this.IsSent = IsSent; }
    public String getSentOn() { return SentOn; }
    public void setSentOn(String SentOn) { this.SentOn = SentOn; }
    public String getIsCustomNotification() { return IsCustomNotification; }
    public void setIsCustomNotification(String IsCustomNotification) { this.IsCustomNotification = IsCustomNotification; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getIsRead() { return IsRead; }
    public void setIsRead(String IsRead) { this.IsRead = IsRead; }
    public String getReadOn() { return ReadOn; }
    public void setReadOn(String ReadOn) { this.ReadOn = ReadOn; }
    public String getIsArchived() { return IsArchived; }
    public void setIsArchived(String IsArchived) { this.IsArchived = IsArchived; }
    public String getArchivedOn() { return ArchivedOn; }
    public void setArchivedOn(String ArchivedOn) { this.ArchivedOn = ArchivedOn; }
    public String getFileType() { return FileType; }
    public void setFileType(String FileType) { this.FileType = FileType; }
    public String getActualComments() { return ActualComments; }
    public void setActualComments(String ActualComments) { this.ActualComments = ActualComments; }
    public String getIMWallCreatedOn() { return iMWallCreatedOn; }
    public void setIMWallCreatedOn(String iMWallCreatedOn) { this.iMWallCreatedOn = iMWallCreatedOn; }
    public String getNotificationTypeIconURL() { return NotificationTypeIconURL; }
    public void setNotificationTypeIconURL(String NotificationTypeIconURL) { this.NotificationTypeIconURL = NotificationTypeIconURL; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String IsLocal) { this.IsLocal = IsLocal; }
    public String getModuleIconURL() { return ModuleIconURL; }
    public void setModuleIconURL(String ModuleIconURL) { this.ModuleIconURL = ModuleIconURL; }
    public String getNotificationImageURL() { return NotificationImageURL; }
    public void setNotificationImageURL(String NotificationImageURL) { this.NotificationImageURL = NotificationImageURL; }
    public String getUserFullName() { return UserFullName; }
    public void setUserFullName(String UserFullName) { this.UserFullName = UserFullName; }
    public String getIconID() { return IconID; }
    public void setIconID(String IconID) { this.IconID = IconID; }
    public String getIsHeader() { return IsHeader; }
    public void setIsHeader(String IsHeader) { this.IsHeader = IsHeader; }
}
