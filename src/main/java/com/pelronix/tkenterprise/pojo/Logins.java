/*
 * Holds one login account row as a serializable record: the ids of the login, record, module and
 * mode, the username, the user's first name, surname and full name, audit times and text flags.
 * Every field starts null, and every setter stores its argument unchanged.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class Logins implements Serializable {
    public String CreatedOn;
    public String FirstName;
    /**
     * Flags such as IsActive are text, so a check on them must compare the exact string.
     */
    public String IsActive;
    public String IsDeleted;
    public String IsReadOnly;
    public String IsSystem;
    public String LoginID;
    public String LoginModeID;
    public String ModifiedOn;
    public String ModuleID;
    /**
     * LoginResponse.Logins has no RecordID and holds UserID instead, so the two classes cannot be
     * copied into each other field for field.
     */
    public String RecordID;
    public String SurName;
    /**
     * UserFullName is stored on its own, and setting FirstName or SurName does not update it.
     */
    public String UserFullName;
    public String Username;
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getFirstName() { return FirstName; }
    public void setFirstName(String FirstName) { this.FirstName = FirstName; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsReadOnly() { return IsReadOnly; }
    public void setIsReadOnly(String IsReadOnly) { this.IsReadOnly = IsReadOnly; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getLoginID() { return LoginID; }
    public void setLoginID(String LoginID) { this.LoginID = LoginID; }
    public String getLoginModeID() { return LoginModeID; }
    public void setLoginModeID(String LoginModeID) { this.LoginModeID = LoginModeID; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public String getSurName() { return SurName; }
    public void setSurName(String SurName) { this.SurName = SurName; }
    public String getUserFullName() { return UserFullName; }
    public void setUserFullName(String UserFullName) { this.UserFullName = UserFullName; }
    public String getUsername() { return Username; }
    public void setUsername(String Username) { this.Username = Username; }
}
