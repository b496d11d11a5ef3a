/*
 * Holds one user's profile and account data as a Serializable bean whose fields are all strings,
 * reachable directly as public fields or through getters and setters over the same storage. Every
 * field starts null, and setters store their argument unchanged, with no format checks on values
 * such as EmailID or PhoneNo. Related values, such as UserTypeID and UserTypeName, are kept in
 * separate fields that nothing here keeps consistent.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Serialization writes every field, contact details included. No serialVersionUID is declared, so
 * changing the field list makes previously serialized copies unreadable.
 */
public class Users implements Serializable {
    public String SignedTypeID;
    /**
     * Name parts are stored apart. Joining them with + turns a null into the text null, so
     * FirstName "A" with SurName null gives "A null".
     */
    public String FirstName;
    public String SurName;
    /**
     * UserID and Username are independent strings. Nothing here requires either to be set or ties
     * one to the other.
     */
    public String UserID;
    public String EmailID;
    public String PhoneNo;
    /**
     * DepartmentID, JobTitleID, SalutationID and ReportingToID are plain ID strings with no lookup
     * here, so match them with equals, not ==.
     */
    public String DepartmentID;
    public String JobTitleID;
    public String SalutationID;
    public String Username;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String IsActive;
    public String IsDeleted;
    public String ModifiedBy;
    public String ModifiedOn;
    public String ReportingToID;
    /**
     * UserTypeID and UserTypeName are set separately, so changing the ID leaves the old name in
     * place until the name is set too.
     */
    public String UserTypeID;
    public String UserTypeName;
    public String getSignedTypeID() { return SignedTypeID; }
    public void setSignedTypeID(String SignedTypeID) { this.SignedTypeID = SignedTypeID; }
    public String getFirstName() { return FirstName; }
    public void setFirstName(String FirstName) { this.FirstName = FirstName; }
    public String getSurName() { return SurName; }
    public void setSurName(String SurName) { this.SurName = SurName; }
    public String getUserID() { return UserID; }
    public void setUserID(String UserID) { this.UserID = UserID; }
    public String getEmailID() { return EmailID; }
    public void setEmailID(String EmailID) { this.EmailID = EmailID; }
    public String getPhoneNo() { return PhoneNo; }
    public void setPhoneNo(String PhoneNo) { this.PhoneNo = PhoneNo; }
    public String getDepartmentID() { return DepartmentID; }
    public void setDepartmentID(String DepartmentID) { this.DepartmentID = DepartmentID; }
    public String getJobTitleID() { return JobTitleID; }
    public void setJobTitleID(String JobTitleID) { this.JobTitleID = JobTitleID; }
    public String getSalutationID() { return SalutationID; }
    public void setSalutationID(String SalutationID) { this.SalutationID = SalutationID; }
    public String getUsername() { return Username; }
    public void setUsername(String Username) { this.Username = Username; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getReportingToID() { return ReportingToID; }
    public void setReportingToID(String ReportingToID) { this.ReportingToID = ReportingToID; }
    public String getUserTypeID() { return UserTypeID; }
    public void setUserTypeID(String UserTypeID) { this.UserTypeID = UserTypeID; }
    public String getUserTypeName() { return UserTypeName; }
    public void setUserTypeName(String UserTypeName) { this.UserTypeName = UserTypeName; }
}
