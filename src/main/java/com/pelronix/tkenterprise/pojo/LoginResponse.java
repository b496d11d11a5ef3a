/*
 * Models the body returned by the login calls for Gson: a status code, a message, an access token,
 * and a Data object that nests the login record and the user record. Gson fills fields by name,
 * using the key in @SerializedName where one is given and the exact field name otherwise, so each
 * Java name must match the server's key, case included. Any of data, logins or userInfo stays null
 * when its key is missing, so reading through them needs a null check at each step.
 */
package com.pelronix.tkenterprise.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Answer of the login calls: the signed-in login and user, and the token sent on later calls. */
public class LoginResponse implements Serializable {
    /**
     * Gson builds this class through its implicit no-argument constructor, so statusCode stays 0
     * and message stays "" when the body lacks them; a 0 here can therefore mean the code was not
     * sent.
     */
    public int statusCode = 0;
    public String message = "";
    /**
     * accessToken has no initializer, so it is null when the key is absent, and Gson looks for the
     * key accessToken with exactly that casing.
     */
    public String accessToken;
    /**
     * The JSON key is Data with a capital D while the Java field is data, so changing the
     * annotation breaks the mapping.
     */
    @SerializedName("Data")
    public Data data;

    /**
     * Declared static so Gson can create it without an enclosing LoginResponse instance.
     */
    public static class Data implements Serializable {
        @SerializedName("Logins")
        public Logins logins;
        @SerializedName("UserInfo")
        public UserInfo userInfo;
    }

    /**
     * Inside LoginResponse the name Logins means this nested class, not the top-level Logins in
     * the same package. The two classes have different fields and cannot be used in place of each
     * other.
     */
    public static class Logins implements Serializable {
        /**
         * These fields carry no annotation, so their JSON keys are exactly LoginID, ModuleID and
         * so on, case included.
         */
        public String LoginID;
        public String ModuleID;
        public String UserID;
        public String Username;
        public String LoginModeID;
        public String LoginModeName;
        public String OrganisationID;
        public String RoleID;
        /**
         * IsActive, IsSystem and IsReadOnly are flags kept as text, so testing them needs equals
         * on the exact string the server sends.
         */
        public String IsActive;
        public String IsSystem;
        public String IsReadOnly;
        public String getLoginID() { return LoginID; }
        public void setLoginID(String LoginID) { this.LoginID = LoginID; }
        public String getModuleID() { return ModuleID; }
        public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
        public String getUserID() { return UserID; }
        public void setUserID(String UserID) { this.UserID = UserID; }
        public String getUsername() { return Username; }
        public void setUsername(String Username) { this.Username = Username; }
        public String getLoginModeID() { return LoginModeID; }
        public void setLoginModeID(String LoginModeID) { this.LoginModeID = LoginModeID; }
        public String getLoginModeName() { return LoginModeName; }
        public void setLoginModeName(String LoginModeName) { this.LoginModeName = LoginModeName; }
        public String getOrganisationID() { return OrganisationID; }
        public void setOrganisationID(String OrganisationID) { this.OrganisationID = OrganisationID; }
        public String getRoleID() { return RoleID; }
        public void setRoleID(String RoleID) { this.RoleID = RoleID; }
        public String getIsActive() { return IsActive; }
        public void setIsActive(String IsActive) { this.IsActive = IsActive; }
        public String getIsSystem() { return IsSystem; }
        public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
        public String getIsReadOnly() { return IsReadOnly; }
        public void setIsReadOnly(String IsReadOnly) { this.IsReadOnly = IsReadOnly; }
    }

    /**
     * Declared static for the same reason as Data. It holds its own UserID, OrganisationID and
     * RoleID next to the fields of the same names in Logins, and nothing here keeps the two sets
     * in step.
     */
    public static class UserInfo implements Serializable {
        public String UserID;
        public String FirstName;
        public String SurName;
        public String EmailID;
        public String PhoneNo;
        public String UserTypeID;
        public String SalutationID;
        public String DepartmentID;
        public String JobTitleID;
        public String ReportingToID;
        public String OrganisationID;
        public String RoleID;
        public String IsSystem;
        public String IsActive;
        public String IsReadOnly;
        /** 1 when the user must confirm a one-time code after the password. */
        public int EnableAuthentication = 0;
        public String getUserID() { return UserID; }
        public void setUserID(String UserID) { this.UserID = UserID; }
        public String getFirstName() { return FirstName; }
        public void setFirstName(String FirstName) { this.FirstName = FirstName; }
        public String getSurName() { return SurName; }
        public void setSurName(String SurName) { this.SurName = SurName; }
        public String getEmailID() { return EmailID; }
        public void setEmailID(String EmailID) { this.EmailID = EmailID; }
        public String getPhoneNo() { return PhoneNo; }
        public void setPhoneNo(String PhoneNo) { this.PhoneNo = PhoneNo; }
        public String getUserTypeID() { return UserTypeID; }
        public void setUserTypeID(String UserTypeID) { this.UserTypeID = UserTypeID; }
        public String getSalutationID() { return SalutationID; }
        public void setSalutationID(String SalutationID) { this.SalutationID = SalutationID; }
        public String getDepartmentID() { return DepartmentID; }
        public void setDepartmentID(String DepartmentID) { this.DepartmentID = DepartmentID; }
        public String getJobTitleID() { return JobTitleID; }
        public void setJobTitleID(String JobTitleID) { this.JobTitleID = JobTitleID; }
        public String getReportingToID() { return ReportingToID; }
        public void setReportingToID(String ReportingToID) { this.ReportingToID = ReportingToID; }
        public String getOrganisationID() { return OrganisationID; }
        public void setOrganisationID(String OrganisationID) { this.OrganisationID = OrganisationID; }
        public String getRoleID() { return RoleID; }
        public void setRoleID(String RoleID) { this.RoleID = RoleID; }
        public String getIsSystem() { return IsSystem; }
        public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
        public String getIsActive() { return IsActive; }
        public void setIsActive(String IsActive) { this.IsActive = IsActive; }
        public String getIsReadOnly() { return IsReadOnly; }
        public void setIsReadOnly(String IsReadOnly) { this.IsReadOnly = IsReadOnly; }
        public int getEnableAuthentication() { return EnableAuthentication; }
        public void setEnableAuthentication(int EnableAuthentication) { this.EnableAuthentication = EnableAuthentication; }
    }
    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }
}
