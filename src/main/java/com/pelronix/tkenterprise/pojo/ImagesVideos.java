/*
 * Carries one image or video entry and can be passed between Android components as a Parcelable.
 * It holds the file name, URL and notes, IDs for a record, module and sub-grid, and download
 * bookkeeping. writeToParcel writes fifteen values in a fixed order, and the Parcel constructor
 * reads them back in that same order; CREATOR wires that constructor into Android's unparceling.
 * Fields outside that sequence fall back to their initializers in the rebuilt copy.
 */
package com.pelronix.tkenterprise.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ImagesVideos implements Parcelable {
    public String Notes = null;
    public String FileName = null;
    public String FileURL = null;
    public String RecordID = null;
    public String ModuleID = null;
    public String ModuleName = null;
    public String ImagesVideosID = null;
    public String ModuleInternalName = null;
    public String ParentModuleName = null;
    public String FieldID = null;
    public String SubGridID = null;
    public String SubGridRecordID = null;
    /**
     * Starts as an empty list, so this getter returns null only if setFileURLlist was given null.
     */
    public ArrayList<String> FileURLlist = new ArrayList<>();
    public int DownloadID = 0;
    /**
     * Boxed so it can hold null as well as any int value, so readers must check for null before
     * unboxing.
     */
    public Integer DownloadSuccess = null;
    public String ImagesVideosName = "";
    /**
     * Defaults to true, unlike DownloadSuccess, which starts null.
     */
    public boolean DownloadResult = true;

    /**
     * Leaves every field at its initializer: the Strings null, DownloadID 0, DownloadSuccess null,
     * DownloadResult true, an empty FileURLlist and an empty ImagesVideosName.
     */
    public ImagesVideos() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both.
     */
    public ImagesVideos(Parcel parcel) {
        Notes = parcel.readString();
        FileName = parcel.readString();
        FileURL = parcel.readString();
        RecordID = parcel.readString();
        ModuleID = parcel.readString();
        ModuleName = parcel.readString();
        ImagesVideosID = parcel.readString();
        ModuleInternalName = parcel.readString();
        ParentModuleName = parcel.readString();
        FieldID = parcel.readString();
        SubGridID = parcel.readString();
        SubGridRecordID = parcel.readString();
        // DownloadID comes back as a plain int and has no null state, unlike DownloadSuccess.
        DownloadID = parcel.readInt();
        // readValue pairs with writeValue, so a null DownloadSuccess comes back as null, not 0.
        Object aSuccess = parcel.readValue(Integer.class.getClassLoader());
        // Any value that is not an Integer, including null, leaves DownloadSuccess null.
        DownloadSuccess = aSuccess instanceof Integer ? (Integer) aSuccess : null;
        // Any nonzero byte reads as true, so the 1 written for true and the 0 written for false
        // round-trip exactly.
        DownloadResult = parcel.readByte() != 0;
    }

    /**
     * FileURLlist and ImagesVideosName are not written, so a copy rebuilt from a Parcel holds an
     * empty list and an empty name.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(Notes);
        parcel.writeString(FileName);
        parcel.writeString(FileURL);
        parcel.writeString(RecordID);
        parcel.writeString(ModuleID);
        parcel.writeString(ModuleName);
        parcel.writeString(ImagesVideosID);
        parcel.writeString(ModuleInternalName);
        parcel.writeString(ParentModuleName);
        parcel.writeString(FieldID);
        parcel.writeString(SubGridID);
        parcel.writeString(SubGridRecordID);
        parcel.writeInt(DownloadID);
        // Written with writeValue rather than writeInt because the field is a nullable Integer,
        // and writeInt would need a non-null value to unbox.
        parcel.writeValue(DownloadSuccess);
        // The Boolean is stored as one byte: 1 for true, 0 for false.
        parcel.writeByte((byte) (DownloadResult ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero marks the contents as holding no file descriptors, and none of the written values
        // is one.
        return 0;
    }

    /**
     * Must be named CREATOR for Android to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ImagesVideos> CREATOR = new Parcelable.Creator<ImagesVideos>() {
        @Override
        public ImagesVideos createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new ImagesVideos(parcel);
        }

        @Override
        public ImagesVideos[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ImagesVideos[size];
        }
    };
    @androidx.annotation.Nullable public String getNotes() { return Notes; }
    public void setNotes(String Notes) { this.Notes = Notes; }
    @androidx.annotation.Nullable public String getFileName() { return FileName; }
    public void setFileName(String FileName) { this.FileName = FileName; }
    @androidx.annotation.Nullable public String getFileURL() { return FileURL; }
    public void setFileURL(String FileURL) { this.FileURL = FileURL; }
    @androidx.annotation.Nullable public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    @androidx.annotation.Nullable public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    @androidx.annotation.Nullable public String getModuleName() { return ModuleName; }
    public void setModuleName(String ModuleName) { this.ModuleName = ModuleName; }
    @androidx.annotation.Nullable public String getImagesVideosID() { return ImagesVideosID; }
    public void setImagesVideosID(String ImagesVideosID) { this.ImagesVideosID = ImagesVideosID; }
    @androidx.annotation.Nullable public String getModuleInternalName() { return ModuleInternalName; }
    public void setModuleInternalName(String ModuleInternalName) { this.ModuleInternalName = ModuleInternalName; }
    @androidx.annotation.Nullable public String getParentModuleName() { return ParentModuleName; }
    public void setParentModuleName(String ParentModuleName) { this.ParentModuleName = ParentModuleName; }
    @androidx.annotation.Nullable public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    @androidx.annotation.Nullable public String getSubGridID() { return SubGridID; }
    public void setSubGridID(String SubGridID) { this.SubGridID = SubGridID; }
    @androidx.annotation.Nullable public String getSubGridRecordID() { return SubGridRecordID; }
    public void setSubGridRecordID(String SubGridRecordID) { this.SubGridRecordID = SubGridRecordID; }
    /**
     * Returns the field's own list, so any change a caller makes to it shows up in this object.
     */
    public ArrayList<String> getFileURLlist() { return FileURLlist; }
    public void setFileURLlist(ArrayList<String> FileURLlist) { this.FileURLlist = FileURLlist; }
    public int getDownloadID() { return DownloadID; }
    public void setDownloadID(int DownloadID) { this.DownloadID = DownloadID; }
    public Integer getDownloadSuccess() { return DownloadSuccess; }
    public void setDownloadSuccess(Integer DownloadSuccess) { this.DownloadSuccess = DownloadSuccess; }
    public String getImagesVideosName() { return ImagesVideosName; }
    public void setImagesVideosName(String ImagesVideosName) { this.ImagesVideosName = ImagesVideosName; }
    public boolean getDownloadResult() { return DownloadResult; }
    public void setDownloadResult(boolean DownloadResult) { this.DownloadResult = DownloadResult; }
}
