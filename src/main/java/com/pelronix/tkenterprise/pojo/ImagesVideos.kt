package com.pelronix.tkenterprise.pojo

import android.os.Parcel
import android.os.Parcelable

class ImagesVideos() : Parcelable {
    var Notes: String? = null
    var FileName: String? = null
    var FileURL: String? = null
    var RecordID: String? = null
    var ModuleID: String? = null
    var ModuleName: String? = null
    var ImagesVideosID: String? = null
    var ModuleInternalName: String? = null
    var ParentModuleName: String? = null
    var FieldID: String? = null
    var SubGridID: String? = null
    var SubGridRecordID: String? = null
    var FileURLlist = arrayListOf<String>()
    var DownloadID: Int = 0
    var DownloadSuccess: Int? = null
    var ImagesVideosName: String = ""
    var DownloadResult: Boolean = true

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both.
     */
    constructor(parcel: Parcel) : this() {
        Notes = parcel.readString()
        FileName = parcel.readString()
        FileURL = parcel.readString()
        RecordID = parcel.readString()
        ModuleID = parcel.readString()
        ModuleName = parcel.readString()
        ImagesVideosID = parcel.readString()
        ModuleInternalName = parcel.readString()
        ParentModuleName = parcel.readString()
        FieldID = parcel.readString()
        SubGridID = parcel.readString()
        SubGridRecordID = parcel.readString()
        DownloadID = parcel.readInt()
        // readValue pairs with writeValue, so a null DownloadSuccess comes back as null, not 0.
        DownloadSuccess = parcel.readValue(Int::class.java.classLoader) as? Int
        DownloadResult = parcel.readByte() != 0.toByte()
    }

    /**
     * FileURLlist and ImagesVideosName are not written, so a copy rebuilt from a Parcel holds an
     * empty list and an empty name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Notes)
        parcel.writeString(FileName)
        parcel.writeString(FileURL)
        parcel.writeString(RecordID)
        parcel.writeString(ModuleID)
        parcel.writeString(ModuleName)
        parcel.writeString(ImagesVideosID)
        parcel.writeString(ModuleInternalName)
        parcel.writeString(ParentModuleName)
        parcel.writeString(FieldID)
        parcel.writeString(SubGridID)
        parcel.writeString(SubGridRecordID)
        parcel.writeInt(DownloadID)
        parcel.writeValue(DownloadSuccess)
        // The Boolean is stored as one byte: 1 for true, 0 for false.
        parcel.writeByte(if (DownloadResult) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR for Android to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ImagesVideos> {
        override fun createFromParcel(parcel: Parcel): ImagesVideos {
            return ImagesVideos(parcel)
        }

        override fun newArray(size: Int): Array<ImagesVideos?> {
            return arrayOfNulls(size)
        }
    }
}
