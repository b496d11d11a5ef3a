package com.pelronix.tkenterprise.screens

import java.io.File

/** A file picked to attach to a record: its local path, name and MIME type. */
class TKAttachFile(var path: String = "", var mimeType: String = "") {
    val name: String get() = File(path).name
}
