/*
 * An account record made of a name, a password and an optional phone. It is serialised to JSON for
 * storage. Its identity is the user name alone: equals and hashCode both ignore password and
 * phone, so a set or list lookup treats a record with a changed password as the same account.
 */
package com.dalsavia.sdk.entry;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved account (USER.DAT, see UserFileUtil); two records are the same account when their user
 * names are equal.
 */
public class UserInfo {
    private String userName;
    private String password;
    private String phone;

    public UserInfo(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * On Android, JSONObject.put with a null value removes the key. An unset phone therefore
     * leaves "phone" out of the output entirely rather than writing it as null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_name", userName);
            json.put("password", password);
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals also makes two records with null names equal. hashCode uses the same
        // single field, so the two methods stay consistent.
        return o instanceof UserInfo && Objects.equals(userName, ((UserInfo) o).userName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userName);
    }
}
