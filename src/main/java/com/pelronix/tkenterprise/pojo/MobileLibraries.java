/*
 * Describes one file entry tied to a module, a record and a form field, with a local path, a file
 * type, a deletion flag and a subgrid marker. Instances are built through either constructor, and
 * value-based equals and hashCode over all nine fields let them be compared, deduplicated or used
 * as hash keys by content rather than by identity.
 */
package com.pelronix.tkenterprise.pojo;

import java.util.Objects;

/**
 * equals and hashCode use every var here, so mutating one after hashing breaks set lookups.
 */
public class MobileLibraries {
    public String MobileLibrariesID;
    public String ModuleID;
    public String ModuleInternalName;
    public String RecordID;
    public String MobileFormFieldID;
    public String FileType;
    public String LocalFilePath;
    public String IsDeleted;
    /**
     * A primitive with no getter or setter, so code reads and writes the field directly; it starts
     * false and can never be null.
     */
    public boolean isSubgrid = false;

    /**
     * Shorter form for non-subgrid entries: it delegates to the full constructor with isSubgrid
     * false, so both paths assign every field the same way.
     */
    public MobileLibraries(String MobileLibrariesID, String ModuleID, String ModuleInternalName, String RecordID,
                           String MobileFormFieldID, String FileType, String LocalFilePath, String IsDeleted) {
        this(MobileLibrariesID, ModuleID, ModuleInternalName, RecordID, MobileFormFieldID, FileType, LocalFilePath, IsDeleted, false);
    }

    /**
     * Stores each argument exactly as given, nulls included; nothing is trimmed or checked.
     */
    public MobileLibraries(String MobileLibrariesID, String ModuleID, String ModuleInternalName, String RecordID,
                           String MobileFormFieldID, String FileType, String LocalFilePath, String IsDeleted, boolean isSubgrid) {
        this.MobileLibrariesID = MobileLibrariesID;
        this.ModuleID = ModuleID;
        this.ModuleInternalName = ModuleInternalName;
        this.RecordID = RecordID;
        this.MobileFormFieldID = MobileFormFieldID;
        this.FileType = FileType;
        this.LocalFilePath = LocalFilePath;
        this.IsDeleted = IsDeleted;
        this.isSubgrid = isSubgrid;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check; an
        // instance of a subclass still passes this test.
        if (!(o instanceof MobileLibraries)) return false;
        MobileLibraries m = (MobileLibraries) o;
        // Objects.equals treats two nulls as equal, so entries whose IDs are both unset compare
        // equal if everything else matches. Example: two entries with the same eight strings, one
        // built with the eight-argument constructor and one with isSubgrid true, compare false
        // because of the last term.
        return Objects.equals(MobileLibrariesID, m.MobileLibrariesID) && Objects.equals(ModuleID, m.ModuleID)
                && Objects.equals(ModuleInternalName, m.ModuleInternalName) && Objects.equals(RecordID, m.RecordID)
                && Objects.equals(MobileFormFieldID, m.MobileFormFieldID) && Objects.equals(FileType, m.FileType)
                && Objects.equals(LocalFilePath, m.LocalFilePath) && Objects.equals(IsDeleted, m.IsDeleted)
                && isSubgrid == m.isSubgrid;
    }

    @Override
    public int hashCode() {
        // Objects.hash covers exactly the fields equals compares, so equal objects get equal
        // hashes; the boolean is boxed into the varargs array.
        return Objects.hash(MobileLibrariesID, ModuleID, ModuleInternalName, RecordID, MobileFormFieldID, FileType,
                LocalFilePath, IsDeleted, isSubgrid);
    }
    public String getMobileLibrariesID() { return MobileLibrariesID; }
    public void setMobileLibrariesID(String MobileLibrariesID) { this.MobileLibrariesID = MobileLibrariesID; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getModuleInternalName() { return ModuleInternalName; }
    public void setModuleInternalName(String ModuleInternalName) { this.ModuleInternalName = ModuleInternalName; }
    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public String getMobileFormFieldID() { return MobileFormFieldID; }
    public void setMobileFormFieldID(String MobileFormFieldID) { this.MobileFormFieldID = MobileFormFieldID; }
    public String getFileType() { return FileType; }
    public void setFileType(String FileType) { this.FileType = FileType; }
    public String getLocalFilePath() { return LocalFilePath; }
    public void setLocalFilePath(String LocalFilePath) { this.LocalFilePath = LocalFilePath; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
}
