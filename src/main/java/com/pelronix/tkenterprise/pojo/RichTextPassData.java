/*
 * Bundles a rich text field's FieldID, FieldName, RecordID and TextValue with a Module object in
 * HTMLValue, each null until set, behind getters and setters that only return and assign.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class RichTextPassData implements Serializable {
    public String FieldID = null;
    public String FieldName = null;
    /**
     * HTMLValue holds a Module object, not a String, unlike TextValue.
     */
    public Module HTMLValue = null;
    public String RecordID = null;
    public String TextValue = null;
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getFieldName() { return FieldName; }
    public void setFieldName(String FieldName) { this.FieldName = FieldName; }
    /**
     * Java serialization of an instance succeeds only if the Module held in HTMLValue is null or
     * itself serializable. Otherwise writeObject throws NotSerializableException.
     */
    public Module getHTMLValue() { return HTMLValue; }
    public void setHTMLValue(Module HTMLValue) { this.HTMLValue = HTMLValue; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public String getTextValue() { return TextValue; }
    public void setTextValue(String TextValue) { this.TextValue = TextValue; }
}
