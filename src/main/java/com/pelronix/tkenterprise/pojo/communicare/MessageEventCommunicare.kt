package com.pelronix.tkenterprise.pojo.communicare

class MessageEventCommunicare {

    /**
     * String codes, defaulting to "1" and "0".
     */
    var exitType = "1"
    var refershType = "0"
    var isNetworkType: Boolean = false
    var isProduct: Boolean = false
    var isStableVersion: Boolean = false
    var weight: String = ""
    var productId: String = ""
    var connectionType: Boolean = false
}
