package com.pelronix.tkenterprise.screens

/**
 * A record location of a module list's map (TKDynamicList keeps a list of them); the list reads
 * no member of it.
 */
class GeoLocation
