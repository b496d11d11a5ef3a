/*
 * Carries one add-form field's value: its internal name, stored value, display text and signature
 * or QR input data. These are public mutable fields that code can read or write directly or
 * through the accessors. Because the class is Serializable and every field holds a String or a
 * boolean, an instance can be written whole with Java serialization.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * String fields start as "" and isForAssignment as false. The internal fields are visible only
 * inside this module.
 */
public class AddFormValue implements Serializable {
    public String InternalName = "";
    public String Value = "";
    public String DisplayValue = "";
    /**
     * textValue, aFieldId and isForAssignment have no accessors, so they are only reachable as
     * fields; the setters that do exist store null as readily as text, replacing the "" default.
     */
    public String textValue = "";
    public String aFieldId = "";
    public boolean isForAssignment = false;
    public String QRCodeInputType = "";
    public String SignatureValue = "";
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getValue() { return Value; }
    public void setValue(String Value) { this.Value = Value; }
    public String getDisplayValue() { return DisplayValue; }
    public void setDisplayValue(String DisplayValue) { this.DisplayValue = DisplayValue; }
    public String getQRCodeInputType() { return QRCodeInputType; }
    public void setQRCodeInputType(String QRCodeInputType) { this.QRCodeInputType = QRCodeInputType; }
    public String getSignatureValue() { return SignatureValue; }
    public void setSignatureValue(String SignatureValue) { this.SignatureValue = SignatureValue; }
}
