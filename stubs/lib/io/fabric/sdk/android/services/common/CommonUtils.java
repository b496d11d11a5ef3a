/* Stand-in for Fabric's CommonUtils (io.fabric.sdk, not served): the one string helper the app calls. */
package io.fabric.sdk.android.services.common;

public class CommonUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
