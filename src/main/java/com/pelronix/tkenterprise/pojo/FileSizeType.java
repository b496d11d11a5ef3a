/*
 * Holds one file size type row as fourteen nullable strings with plain getters and setters, plus
 * one derived value. getMMaxFileSize is the only method that reads a field for more than a plain
 * return: it parses ByteValue and turns it into a kilobyte count as text. SortOrder also stays
 * text, so a string sort puts "10" before "9" unless the values are parsed first.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * ByteValue and SortOrder are strings; toInt() throws on null or blank, so parse them defensively.
 */
public class FileSizeType implements Serializable {
    public String ByteValue = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    public String Description = null;
    public String FileSizeTypeID = null;
    public String InternalName = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    public String Name = null;
    public String SortOrder = null;
    public String getByteValue() { return ByteValue; }
    public void setByteValue(String ByteValue) { this.ByteValue = ByteValue; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getFileSizeTypeID() { return FileSizeTypeID; }
    public void setFileSizeTypeID(String FileSizeTypeID) { this.FileSizeTypeID = FileSizeTypeID; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getSortOrder() { return SortOrder; }
    public void setSortOrder(String SortOrder) { this.SortOrder = SortOrder; }

    /** One unit of this size type (ByteValue bytes) in KB, the limit handed to the image picker's compression. */
    public String getMMaxFileSize() {
        // Any parse failure lands in the catch, so the method never throws. A null ByteValue
        // raises NullPointerException on trim, and text that is not a whole number or is outside
        // the long range raises NumberFormatException; both give "0".
        try {
            // trim removes surrounding spaces first, and dividing by 1024 truncates toward zero:
            // "1048576" gives "1024", "2047" gives "1" and "-2048" gives "-2".
            return String.valueOf(Long.parseLong(ByteValue.trim()) / 1024);
        } catch (Exception e) {
            // A "0" result can mean either a value under 1024 bytes or unreadable input; the
            // return value alone cannot tell the two apart.
            return "0";
        }
    }
}
