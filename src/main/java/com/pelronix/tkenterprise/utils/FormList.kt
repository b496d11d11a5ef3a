package com.pelronix.tkenterprise.utils

/** A form a subgrid field set belongs to (name and id), handed to TKSubGridFields by its callers. */
class FormList(var formID: String = "", var formName: String = "")
