package com.pelronix.tkenterprise.pojo;

/** Answer of the change-password call: code 200 and data.isSuccess when the password changed. */
public class ChangePasswordResponseJSON {
    public int code = 0;
    public Result data;

    public static class Result {
        public boolean isSuccess = false;
    }
}
