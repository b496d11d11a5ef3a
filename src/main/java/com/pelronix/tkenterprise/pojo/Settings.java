/*
 * Carries one settings record as seven public String fields, each with a getter and setter that
 * store and return the value as given.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * All values are nullable Strings with no default; none is parsed here.
 */
public class Settings implements Serializable {
    public String SettingsID = null;
    /**
     * A dedicated setting field sits beside the generic FieldName and FieldValue pair, so one
     * record can carry both kinds of value. This class does not tie them together.
     */
    public String CommunicareStockRequiredEnabled = null;
    public String FieldName = null;
    /**
     * FieldValue is text whatever the setting's kind, so the reader must convert numeric or flag
     * values.
     */
    public String FieldValue = null;
    public String CreatedOn = null;
    public String ModifiedOn = null;
    public String IsDeleted = null;
    public String getSettingsID() { return SettingsID; }
    public void setSettingsID(String SettingsID) { this.SettingsID = SettingsID; }
    public String getCommunicareStockRequiredEnabled() { return CommunicareStockRequiredEnabled; }
    public void setCommunicareStockRequiredEnabled(String CommunicareStockRequiredEnabled) { this.CommunicareStockRequiredEnabled = CommunicareStockRequiredEnabled; }
    public String getFieldName() { return FieldName; }
    public void setFieldName(String FieldName) { this.FieldName = FieldName; }
    public String getFieldValue() { return FieldValue; }
    public void setFieldValue(String FieldValue) { this.FieldValue = FieldValue; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
}
