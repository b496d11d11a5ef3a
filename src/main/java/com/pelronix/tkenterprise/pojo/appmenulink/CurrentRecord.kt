/*
 * Mutable pair of record ID and record name, each starting empty.
 */
package com.pelronix.tkenterprise.pojo.appmenulink

class CurrentRecord {
    var recordID: String = ""
    var recordName: String = ""
}
