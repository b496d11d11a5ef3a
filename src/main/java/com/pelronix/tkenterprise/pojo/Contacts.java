/*
 * Holds one contact record: its ID, the business it belongs to, name parts, job title, email and
 * phone numbers, department, status, assignee, audit users and dates, and active and deleted
 * flags. Every field is public and starts as null, and the accessors pass values through without
 * checks. ContactsName is its own field and is not built from Salutation, FirstName and Surname,
 * so changing a name part leaves ContactsName as it was unless the caller updates it too.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Every field, dates and flags included, is a nullable unparsed string; callers convert CreatedOn
 * or IsActive themselves and handle null.
 */
public class Contacts implements Serializable {
    public String ContactsID = null;
    /**
     * BusinessID, StatusID and AssignedTo hold IDs as strings; nothing here checks that they point
     * at an existing record.
     */
    public String BusinessID = null;
    public String ContactsName = null;
    public String Salutation = null;
    public String FirstName = null;
    public String Surname = null;
    public String JobTitle = null;
    /**
     * EmailID, PhoneNo, MobileNo and FaxNo are stored as given, with no format check, so they may
     * hold any text or null.
     */
    public String EmailID = null;
    public String PhoneNo = null;
    public String MobileNo = null;
    public String FaxNo = null;
    public String Department = null;
    public String StatusID = null;
    public String AssignedTo = null;
    public String CreatedBy = null;
    public String ModifiedBy = null;
    public String DeletedBy = null;
    /**
     * CreatedOn, ModifiedOn and DeletedOn change only by direct assignment or their setters;
     * nothing here fills them when a contact is created or changed.
     */
    public String CreatedOn = null;
    public String ModifiedOn = null;
    public String DeletedOn = null;
    /**
     * IsActive and IsDeleted are separate fields, so a record can carry any mix of their values;
     * nothing here keeps them consistent.
     */
    public String IsActive = null;
    public String IsDeleted = null;
    public String getContactsID() { return ContactsID; }
    public void setContactsID(String ContactsID) { this.ContactsID = ContactsID; }
    public String getBusinessID() { return BusinessID; }
    public void setBusinessID(String BusinessID) { this.BusinessID = BusinessID; }
    public String getContactsName() { return ContactsName; }
    public void setContactsName(String ContactsName) { this.ContactsName = ContactsName; }
    public String getSalutation() { return Salutation; }
    public void setSalutation(String Salutation) { this.Salutation = Salutation; }
    public String getFirstName() { return FirstName; }
    public void setFirstName(String FirstName) { this.FirstName = FirstName; }
    public String getSurname() { return Surname; }
    public void setSurname(String Surname) { this.Surname = Surname; }
    public String getJobTitle() { return JobTitle; }
    public void setJobTitle(String JobTitle) { this.JobTitle = JobTitle; }
    public String getEmailID() { return EmailID; }
    public void setEmailID(String EmailID) { this.EmailID = EmailID; }
    public String getPhoneNo() { return PhoneNo; }
    public void setPhoneNo(String PhoneNo) { this.PhoneNo = PhoneNo; }
    public String getMobileNo() { return MobileNo; }
    public void setMobileNo(String MobileNo) { this.MobileNo = MobileNo; }
    public String getFaxNo() { return FaxNo; }
    public void setFaxNo(String FaxNo) { this.FaxNo = FaxNo; }
    public String getDepartment() { return Department; }
    public void setDepartment(String Department) { this.Department = Department; }
    public String getStatusID() { return StatusID; }
    public void setStatusID(String StatusID) { this.StatusID = StatusID; }
    public String getAssignedTo() { return AssignedTo; }
    public void setAssignedTo(String AssignedTo) { this.AssignedTo = AssignedTo; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    /**
     * getSurName and setSurName read and write the same Surname field as getSurname and
     * setSurname, so either spelling sees the other's changes.
     */
    public String getSurName() { return Surname; }
    public void setSurName(String Surname) { this.Surname = Surname; }
}
