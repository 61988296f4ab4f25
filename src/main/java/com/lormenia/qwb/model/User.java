/*
 * Plain record of the user as kept with the login info. Its field names mirror those of UserInfo,
 * which lets UserInfo convert to and from it through Gson.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user record of the login info: the profile plus chat account (yi_id, yi_pwd), mars_id
 * and the chat black list.
 */
public class User {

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
    public String mars_id;
    public String yi_id;
    public String yi_pwd;
    /**
     * Holds the blocked chat users, each with a username and nickname string.
     */
    public ArrayList<BlackList> blackList;

    public User() {
    }

    /**
     * A blocked chat user.
     */
    public static class BlackList {

        public String username;
        public String nickname;

        public BlackList() {
        }
    }
}
