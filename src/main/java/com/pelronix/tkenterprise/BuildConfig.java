package com.pelronix.tkenterprise;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.pelronix.tkenterprise";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "tk_v2";
    public static final int VERSION_CODE = 136;
    public static final String VERSION_NAME = "5.7.0";
}
