package com.pelronix.tkenterprise.adapter.subgrid

/**
 * Package-level mutable value shared by every user; it starts as an empty string.
 */
var aType:String=""
