/*
 * Holds one option row for a field: thirteen nullable strings plus three image URL strings, each
 * exposed both as a public field and through a plain getter and setter. No member computes,
 * validates or converts anything, so whatever is assigned is returned unchanged. The class is
 * Serializable with no declared serialVersionUID, so the runtime derives the version from the
 * class shape, and any added or removed field changes it.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class FieldOption implements Serializable {
    public String CreatedBy = null;
    public String CreatedOn = null;
    /**
     * DefaultValue is text, not a flag; nothing here compares it with Value1 to Value3 or picks
     * one of them as the default.
     */
    public String DefaultValue = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String FieldID = null;
    public String FieldOptionID = null;
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * Value1, Value2 and Value3 are independent slots that all start null; none has to be set
     * before another.
     */
    public String Value1 = null;
    public String Value2 = null;
    public String Value3 = null;
    /**
     * The image URLs are non-null and start empty, so test them for blank rather than null.
     */
    public String ImageYesURL = "";
    /**
     * The setters store their argument as is, so passing null replaces the empty default; code
     * that reads these fields after a set still needs a null check as well as a blank check.
     */
    public String ImageNoURL = "";
    public String ImageNoStateURL = "";
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDefaultValue() { return DefaultValue; }
    public void setDefaultValue(String DefaultValue) { this.DefaultValue = DefaultValue; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getFieldOptionID() { return FieldOptionID; }
    public void setFieldOptionID(String FieldOptionID) { this.FieldOptionID = FieldOptionID; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getValue1() { return Value1; }
    public void setValue1(String Value1) { this.Value1 = Value1; }
    public String getValue2() { return Value2; }
    public void setValue2(String Value2) { this.Value2 = Value2; }
    public String getValue3() { return Value3; }
    public void setValue3(String Value3) { this.Value3 = Value3; }
    public String getImageYesURL() { return ImageYesURL; }
    public void setImageYesURL(String ImageYesURL) { this.ImageYesURL = ImageYesURL; }
    public String getImageNoURL() { return ImageNoURL; }
    public void setImageNoURL(String ImageNoURL) { this.ImageNoURL = ImageNoURL; }
    public String getImageNoStateURL() { return ImageNoStateURL; }
    public void setImageNoStateURL(String ImageNoStateURL) { this.ImageNoStateURL = ImageNoStateURL; }
}
