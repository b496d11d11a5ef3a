package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/** One care plan setting (table CarePlanSettings): a setting name and its value. */
public class CarePlanSettings implements Serializable {
    public String CarePlanSettingsID = null;
    public String FieldName = null;
    public String FieldValue = null;
    public String getCarePlanSettingsID() { return CarePlanSettingsID; }
    public String getFieldName() { return FieldName; }
    public void setFieldName(String FieldName) { this.FieldName = FieldName; }
    public String getFieldValue() { return FieldValue; }
    public void setFieldValue(String FieldValue) { this.FieldValue = FieldValue; }
}
