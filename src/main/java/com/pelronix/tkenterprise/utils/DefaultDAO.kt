package com.pelronix.tkenterprise.utils

/** Default values of a new form row: the field defaults keyed by internal name. */
class DefaultDAO {
    val mDefaults = HashMap<String, String>()
}
