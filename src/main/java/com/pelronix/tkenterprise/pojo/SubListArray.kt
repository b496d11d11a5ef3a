package com.pelronix.tkenterprise.pojo

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Nothing here keeps IsCheck the same length as subChild.
 */
class SubListArray : Serializable{
    var singleSubChild : HashMap<String, String>? = null
    var subChild : ArrayList<LinkedHashMap<String,String>>? = null
    var IsCheck : ArrayList<Boolean>? = null
    var singleIsCheck = false
}
