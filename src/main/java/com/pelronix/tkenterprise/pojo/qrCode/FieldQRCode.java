/*
 * Holds the QR code settings linked to one field: its own id and the field id, an input type id, a
 * show-text-box flag, the mapped field ids and a separator id, plus active, created, modified and
 * deleted values. Only the input-type id carries a Gson name, so every other key must match its
 * field name exactly, capitals included.
 */
package com.pelronix.tkenterprise.pojo.qrCode;

import com.google.gson.annotations.SerializedName;

/**
 * Every field here, flags and timestamps included, is a nullable String, and nothing in this class
 * parses or checks the values.
 */
public class FieldQRCode {

    public String FieldQRCodeID = null;

    public String FieldID = null;

    /**
     * This annotation lets the field begin with a lowercase q while reading the key
     * QRCodeInputTypeID. Without it, Gson would look for a key named qRCodeInputTypeID.
     */
    @SerializedName("QRCodeInputTypeID")

    public String qRCodeInputTypeID = null;

    /**
     * IsShowTextBox, IsActive and IsDeleted are text, so callers must compare strings. A JSON true
     * or false arrives as "true" or "false", and a JSON number arrives as its digits.
     */
    public String IsShowTextBox = null;

    /**
     * MappingFieldIDs is a single string; any splitting into separate ids happens outside this
     * class.
     */
    public String MappingFieldIDs = null;

    public String SeparationSymbolID = null;

    public String IsActive = null;

    /**
     * Null means the key was absent or sent as null, and the two cases cannot be told apart here.
     */
    public String CreatedOn = null;

    public String CreatedBy = null;

    public String ModifiedOn = null;

    public String ModifiedBy = null;

    public String IsDeleted = null;

    public String DeletedOn = null;

    public String DeletedBy = null;

    public String getFieldQRCodeID() { return FieldQRCodeID; }
    public void setFieldQRCodeID(String FieldQRCodeID) { this.FieldQRCodeID = FieldQRCodeID; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getQRCodeInputTypeID() { return qRCodeInputTypeID; }
    public void setQRCodeInputTypeID(String qRCodeInputTypeID) { this.qRCodeInputTypeID = qRCodeInputTypeID; }
    public String getIsShowTextBox() { return IsShowTextBox; }
    public void setIsShowTextBox(String IsShowTextBox) { this.IsShowTextBox = IsShowTextBox; }
    public String getMappingFieldIDs() { return MappingFieldIDs; }
    public void setMappingFieldIDs(String MappingFieldIDs) { this.MappingFieldIDs = MappingFieldIDs; }
    public String getSeparationSymbolID() { return SeparationSymbolID; }
    public void setSeparationSymbolID(String SeparationSymbolID) { this.SeparationSymbolID = SeparationSymbolID; }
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
