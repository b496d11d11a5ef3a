/*
 * Holds one payment configuration for a module: ModuleID, the IDs of the fields that hold the
 * payment amount and title, and text for activity, creation, change and deletion. Each of its
 * twelve public String fields has a plain getter and setter with no checks.
 */
package com.pelronix.tkenterprise.pojo;

/**
 * Unlike its neighbours this class does not implement Serializable, so Java serialization of it
 * throws NotSerializableException.
 */
public class StripePaymentConfiguration {
    /**
     * Because the class is not Serializable, any Serializable object that keeps an instance in a
     * non-transient field also fails when written with Java serialization.
     */
    public String StripePaymentConfigurationID = null;
    public String ModuleID = null;
    /**
     * PaymentAmountFieldID and PaymentTitleFieldID store field IDs, not the amount or title. This
     * object never holds an amount itself; the amount is whatever the referenced field holds.
     */
    public String PaymentAmountFieldID = null;
    public String PaymentTitleFieldID = null;
    /**
     * IsActive and IsDeleted are independent text values, and nothing here makes them agree.
     */
    public String IsActive = null;
    public String CreatedOn = null;
    public String CreatedBy = null;
    public String ModifiedOn = null;
    public String ModifiedBy = null;
    public String IsDeleted = null;
    public String DeletedOn = null;
    public String DeletedBy = null;
    public String getStripePaymentConfigurationID() { return StripePaymentConfigurationID; }
    public void setStripePaymentConfigurationID(String StripePaymentConfigurationID) { this.StripePaymentConfigurationID = StripePaymentConfigurationID; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getPaymentAmountFieldID() { return PaymentAmountFieldID; }
    public void setPaymentAmountFieldID(String PaymentAmountFieldID) { this.PaymentAmountFieldID = PaymentAmountFieldID; }
    public String getPaymentTitleFieldID() { return PaymentTitleFieldID; }
    public void setPaymentTitleFieldID(String PaymentTitleFieldID) { this.PaymentTitleFieldID = PaymentTitleFieldID; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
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
