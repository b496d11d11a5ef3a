/*
 * Serializable holder for one form field's settings and current state: mostly Strings, four
 * Doubles defaulting to 0.0, an in-memory Bitmap and a boolean AttachmentRemoved flag. Every
 * accessor reads or writes its field directly with no checks, and because the fields are public,
 * code may bypass them. Several pairs with similar names are separate fields that never update
 * each other, such as mValue and Value, or mReadOnly and IsMReadOnly.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class FormTag implements Serializable {
    public String InternalName;
    public String mFieldType;
    /**
     * Independent of Value below: setMValue leaves Value unchanged, and setValue leaves this field
     * unchanged.
     */
    public String mValue;
    public String FieldName;
    public String FieldID;
    /**
     * Held as text, and the is-style getter isCommaSeparate below returns this String, not a
     * boolean.
     */
    public String CommaSeparate;
    public String mFieldFormat;
    public String MultiSelect;
    public String DecimalPlace;
    public String FieldLength;
    /**
     * Defaults to 0.0 rather than null, but as a boxed Double it can still be set to null through
     * setMLat. Unboxing that null, as in double d = getMLat(), throws NullPointerException; the
     * same holds for mLong, Minimum and Maximum.
     */
    public Double mLat = 0.0;
    public Double mLong = 0.0;
    public String FormType;
    public String mFieldAllowFileType;
    /**
     * Separate from IsMReadOnly, and each has its own getter and setter, so a caller reading one
     * does not see writes to the other.
     */
    public String mReadOnly;
    public String ColumnSection;
    public String mFieldSubTypeName;
    public String DisplayAs;
    /**
     * Holds the Bitmap object itself, not a path or bytes, so the image stays in memory for as
     * long as this FormTag holds it.
     */
    public android.graphics.Bitmap Bitmap;
    public String Format;
    public String IsAllowAutoGrow;
    /**
     * Starts false, and both isAttachmentRemoved and getAttachmentRemoved read this one field, so
     * either getter can be used.
     */
    public boolean AttachmentRemoved = false;
    public String IsSetDefaultValue;
    public String mLibrariesUniqueID;
    /**
     * Minimum and Maximum both default to 0.0, and nothing here checks their order, so a range of
     * 10.0 to 5.0 is stored as given.
     */
    public Double Minimum = 0.0;
    public Double Maximum = 0.0;
    public String QRCodeInputType;
    public String aIsShowCoordinateValues;
    public String Value;
    public String IncludeVideos;
    public String mDisplaySizeType;
    public String FormDataMode;
    public String IsMReadOnly;
    /**
     * Boolean getter in is-form that returns the same field as getAttachmentRemoved further down.
     */
    public boolean isAttachmentRemoved() { return AttachmentRemoved; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getFieldName() { return FieldName; }
    public void setFieldName(String FieldName) { this.FieldName = FieldName; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public String getCommaSeparate() { return CommaSeparate; }
    public void setCommaSeparate(String CommaSeparate) { this.CommaSeparate = CommaSeparate; }
    public String getMultiSelect() { return MultiSelect; }
    public void setMultiSelect(String MultiSelect) { this.MultiSelect = MultiSelect; }
    public String getDecimalPlace() { return DecimalPlace; }
    public void setDecimalPlace(String DecimalPlace) { this.DecimalPlace = DecimalPlace; }
    public String getFieldLength() { return FieldLength; }
    public void setFieldLength(String FieldLength) { this.FieldLength = FieldLength; }
    public String getFormType() { return FormType; }
    public void setFormType(String FormType) { this.FormType = FormType; }
    public String getColumnSection() { return ColumnSection; }
    public void setColumnSection(String ColumnSection) { this.ColumnSection = ColumnSection; }
    public String getDisplayAs() { return DisplayAs; }
    public void setDisplayAs(String DisplayAs) { this.DisplayAs = DisplayAs; }
    public android.graphics.Bitmap getBitmap() { return Bitmap; }
    public void setBitmap(android.graphics.Bitmap Bitmap) { this.Bitmap = Bitmap; }
    public String getFormat() { return Format; }
    public void setFormat(String Format) { this.Format = Format; }
    public String getIsAllowAutoGrow() { return IsAllowAutoGrow; }
    public void setIsAllowAutoGrow(String IsAllowAutoGrow) { this.IsAllowAutoGrow = IsAllowAutoGrow; }
    public boolean getAttachmentRemoved() { return AttachmentRemoved; }
    public void setAttachmentRemoved(boolean AttachmentRemoved) { this.AttachmentRemoved = AttachmentRemoved; }
    public String getIsSetDefaultValue() { return IsSetDefaultValue; }
    public void setIsSetDefaultValue(String IsSetDefaultValue) { this.IsSetDefaultValue = IsSetDefaultValue; }
    public Double getMinimum() { return Minimum; }
    public void setMinimum(Double Minimum) { this.Minimum = Minimum; }
    public Double getMaximum() { return Maximum; }
    public void setMaximum(Double Maximum) { this.Maximum = Maximum; }
    public String getQRCodeInputType() { return QRCodeInputType; }
    public void setQRCodeInputType(String QRCodeInputType) { this.QRCodeInputType = QRCodeInputType; }
    public String getValue() { return Value; }
    public void setValue(String Value) { this.Value = Value; }
    public String getIncludeVideos() { return IncludeVideos; }
    public void setIncludeVideos(String IncludeVideos) { this.IncludeVideos = IncludeVideos; }
    public String getFormDataMode() { return FormDataMode; }
    public void setFormDataMode(String FormDataMode) { this.FormDataMode = FormDataMode; }
    public String getIsMReadOnly() { return IsMReadOnly; }
    public void setIsMReadOnly(String IsMReadOnly) { this.IsMReadOnly = IsMReadOnly; }
    /**
     * Accessors for the m-prefixed fields capitalize the prefix, so mFieldType is reached through
     * getMFieldType and setMFieldType.
     */
    public String getMFieldType() { return mFieldType; }
    public void setMFieldType(String mFieldType) { this.mFieldType = mFieldType; }
    public String getMValue() { return mValue; }
    public void setMValue(String mValue) { this.mValue = mValue; }
    public String getMFieldFormat() { return mFieldFormat; }
    public void setMFieldFormat(String mFieldFormat) { this.mFieldFormat = mFieldFormat; }
    public Double getMLat() { return mLat; }
    public void setMLat(Double mLat) { this.mLat = mLat; }
    public Double getMLong() { return mLong; }
    public void setMLong(Double mLong) { this.mLong = mLong; }
    public String getMFieldAllowFileType() { return mFieldAllowFileType; }
    public void setMFieldAllowFileType(String mFieldAllowFileType) { this.mFieldAllowFileType = mFieldAllowFileType; }
    public String getMReadOnly() { return mReadOnly; }
    public void setMReadOnly(String mReadOnly) { this.mReadOnly = mReadOnly; }
    public String getMFieldSubTypeName() { return mFieldSubTypeName; }
    public void setMFieldSubTypeName(String mFieldSubTypeName) { this.mFieldSubTypeName = mFieldSubTypeName; }
    public String getMLibrariesUniqueID() { return mLibrariesUniqueID; }
    public void setMLibrariesUniqueID(String mLibrariesUniqueID) { this.mLibrariesUniqueID = mLibrariesUniqueID; }
    public String getAIsShowCoordinateValues() { return aIsShowCoordinateValues; }
    public void setAIsShowCoordinateValues(String aIsShowCoordinateValues) { this.aIsShowCoordinateValues = aIsShowCoordinateValues; }
    public String getMDisplaySizeType() { return mDisplaySizeType; }
    public void setMDisplaySizeType(String mDisplaySizeType) { this.mDisplaySizeType = mDisplaySizeType; }
    /**
     * Despite the is prefix, this returns the IncludeVideos String, just as getIncludeVideos does,
     * so a caller must compare its text rather than test it as a boolean.
     */
    public String isIncludeVideos() { return IncludeVideos; }
    /**
     * Returns the CommaSeparate String, just as getCommaSeparate does.
     */
    public String isCommaSeparate() { return CommaSeparate; }
}
