/*
 * Groups the identifiers and names for one field sub-type in a Serializable bean. Its string
 * fields are reachable directly or through getters and setters sharing the same storage, and no
 * setter validates its input.
 */
package com.pelronix.tkenterprise.pojo.UserRoleMapping;

import java.io.Serializable;

/**
 * All fields start null, so readers must handle each one being absent.
 */
public class FieldSubTypeDetails implements Serializable {

    /**
     * The explicit null initializers behave the same as leaving these instance fields
     * uninitialized, and setters accept null as well.
     */
    public String FieldSubTypeID = null;
    public String FieldSubTypeName = null;
    public String FieldID = null;
    public String FieldTypeID = null;
    public String FieldInternalName = null;

    public String getFieldSubTypeID() { return FieldSubTypeID; }
    public void setFieldSubTypeID(String FieldSubTypeID) { this.FieldSubTypeID = FieldSubTypeID; }
    public String getFieldSubTypeName() { return FieldSubTypeName; }
    public void setFieldSubTypeName(String FieldSubTypeName) { this.FieldSubTypeName = FieldSubTypeName; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getFieldTypeID() { return FieldTypeID; }
    public void setFieldTypeID(String FieldTypeID) { this.FieldTypeID = FieldTypeID; }
    public String getFieldInternalName() { return FieldInternalName; }
    public void setFieldInternalName(String FieldInternalName) { this.FieldInternalName = FieldInternalName; }
}
