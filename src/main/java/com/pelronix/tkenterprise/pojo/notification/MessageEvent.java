/*
 * Carries a notification's title, push type, module and record IDs and notification types as five
 * text fields with plain accessors.
 */
package com.pelronix.tkenterprise.pojo.notification;

/**
 * Plain holder whose fields default to empty strings, never null.
 */
public class MessageEvent {

    public String Title = "";
    public String PushNotificationType = "";
    public String ModuleID = "";
    public String RecordID = "";
    public String NotificationTypes = "";
    public String getTitle() { return Title; }
    /**
     * Setters store their argument as given, so passing null replaces the empty default with null.
     */
    public void setTitle(String Title) { this.Title = Title; }
    public String getPushNotificationType() { return PushNotificationType; }
    public void setPushNotificationType(String PushNotificationType) { this.PushNotificationType = PushNotificationType; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public String getNotificationTypes() { return NotificationTypes; }
    public void setNotificationTypes(String NotificationTypes) { this.NotificationTypes = NotificationTypes; }
}
