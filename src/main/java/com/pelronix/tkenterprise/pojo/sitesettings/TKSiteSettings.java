/*
 * Models a response that Gson fills: a LoginMode object under the JSON key "LoginMode", a message
 * and a status code. Every field starts with a default, so a key absent from the JSON leaves that
 * default in place. LoginMode itself holds twelve Strings with plain accessors, and Gson binds
 * them by field name.
 */
package com.pelronix.tkenterprise.pojo.sitesettings;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike its nested class, this class has no accessors, so callers read and write its three public
 * fields directly.
 */
public class TKSiteSettings {

    /**
     * Gson maps the JSON key "LoginMode" onto this property despite the different Kotlin name.
     */
    @SerializedName("LoginMode")
    public LoginMode aLoginMode = new LoginMode();


    /**
     * Starts as "", so a response without this key still gives a non-null message.
     */
    public String message = "";

    /**
     * Stays 0 when the response omits the field.
     */
    public int statusCode = 0;

    /**
     * Each instance of TKSiteSettings starts with its own LoginMode, so aLoginMode is not null
     * unless something assigns null to it.
     */
    public static class LoginMode {
        /**
         * An absent key leaves "", so a single emptiness check covers both a missing value and an
         * empty one.
         */
        public String AzureClientID = "";

        public String AzureTenantID = "";

        /**
         * LoginModeID and Description are the only fields here that start as null, so only these
         * two need a null check when their key is absent.
         */
        public String LoginModeID = null;

        public String LoginModeName = "";

        public String Description = null;

        public String CreatedOn = "";

        public String CreatedBy = "";

        public String ModifiedOn = "";

        public String ModifiedBy = "";

        public String IsDeleted = "";

        public String DeletedOn = "";

        public String DeletedBy = "";
        public String getAzureClientID() { return AzureClientID; }
        public void setAzureClientID(String AzureClientID) { this.AzureClientID = AzureClientID; }
        public String getAzureTenantID() { return AzureTenantID; }
        public void setAzureTenantID(String AzureTenantID) { this.AzureTenantID = AzureTenantID; }
        public String getLoginModeID() { return LoginModeID; }
        public void setLoginModeID(String LoginModeID) { this.LoginModeID = LoginModeID; }
        public String getLoginModeName() { return LoginModeName; }
        public void setLoginModeName(String LoginModeName) { this.LoginModeName = LoginModeName; }
        public String getDescription() { return Description; }
        public void setDescription(String Description) { this.Description = Description; }
        public String getCreatedOn() { return CreatedOn; }
        public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
        public String getCreatedBy() { return CreatedBy; }
        public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
        public String getModifiedOn() { return ModifiedOn; }
        public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
        public String getModifiedBy() { return ModifiedBy; }
        public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
        public String getIsDeleted() { return IsDeleted; }
        public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
        public String getDeletedOn() { return DeletedOn; }
        public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
        public String getDeletedBy() { return DeletedBy; }
        public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    }



}
