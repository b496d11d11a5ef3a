/*
 * Pairs a subgrid field's internal name with a field's internal name; both start as empty strings
 * rather than null, and each can be read as a public field or through its getter and setter.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class LinkedInternalName implements Serializable {
    public String SubGridFieldInternalName = "";
    public String FieldInternalName = "";
    public String getSubGridFieldInternalName() { return SubGridFieldInternalName; }
    public void setSubGridFieldInternalName(String SubGridFieldInternalName) { this.SubGridFieldInternalName = SubGridFieldInternalName; }
    public String getFieldInternalName() { return FieldInternalName; }
    public void setFieldInternalName(String FieldInternalName) { this.FieldInternalName = FieldInternalName; }
}
