package com.pelronix.tkenterprise.utils;

/**
 * Shared helpers and names of the app. Written in Java because its callers use both property and
 * getter forms.
 */
public class Utility {

    /** The column every module table has: "1" on rows saved on the device and not yet synced. */
    public static final String isLocal = "IsLocal";
}
