/*
 * Profile response of the logged-in user, with conversions to and from User. Both conversions
 * serialise one object to JSON with Gson and parse that JSON as the other class. Values therefore
 * pass only where the field names match. Each call builds its own Gson instance and returns a new
 * object.
 */
package com.lormenia.qwb.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * The logged-in user's profile. isMars 1 for a battle god, 2 while applying; isNewUser 1 right after
 * registration. toUser and fromUser convert to and from the login record's User by field name.
 */
public class UserInfo extends Bean {

    public int uid;
    public String username;
    public String nickname;
    public String sex;
    public String birth;
    public String idCard;
    public String isMars;
    public String head_image_url;
    public String head_image_url_s;
    public String head_image_url_three;
    public List<Tag> tag;
    public String token;
    /**
     * User has no isNewUser, so toUser drops it and fromUser always leaves it 0.
     */
    public int isNewUser;
    /** Kept through toUser / fromUser: the chat account and the local chat black list. */
    public String mars_id;
    public String yi_id;
    public String yi_pwd;
    public java.util.ArrayList<User.BlackList> blackList;

    public UserInfo() {
    }

    public String getUsername() {
        return username;
    }

    public static UserInfo fromUser(User user) {
        // Copies by name through a JSON round trip. uid, token and the chat fields carry over,
        // while any field User does not declare is left at its default.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(user), UserInfo.class);
    }

    public User toUser() {
        // Same round trip in the other direction. For example, a UserInfo with isNewUser 1 becomes
        // a User with no such value, and converting it back gives isNewUser 0.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), User.class);
    }
}
