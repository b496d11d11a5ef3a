/*
 * Maps a list of user records, each with an id, display name, mail and surname. It offers only
 * getters, so the object is filled by deserialization rather than by calling code.
 */
package com.pelronix.tkenterprise.pojo.office365;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Microsoft Graph users answer: the "value" array of users. */
public class OfficeUser {
    @SerializedName("value")
    public ArrayList<User> aUserList;

    public ArrayList<User> getAUserList() { return aUserList; }

    public static class User {
        public String id;
        public String displayName;
        public String mail;
        public String surname;

        public String getId() { return id; }
        public String getDisplayName() { return displayName; }
        public String getMail() { return mail; }
        public String getSurname() { return surname; }
    }
}
