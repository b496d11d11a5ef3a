/*
 * Holds a field name, a field ID and a file type as mutable strings; note that the constructor
 * takes the type before the ID.
 */
package com.pelronix.tkenterprise.adapter.subgrid

class FileType {
    var FieldName: String
    var FiledID: String
    var FileType: String

    constructor(FieldName: String, FileType: String, FiledID: String) {
        this.FieldName = FieldName
        this.FiledID = FiledID
        this.FileType = FileType
    }


}
