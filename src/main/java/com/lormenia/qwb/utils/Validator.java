/*
 * Static input checks for sign-up fields. Each is a regular-expression match except isValidIdCard,
 * which delegates to a new IdCardChecker.
 */
package com.lormenia.qwb.utils;

import java.util.regex.Pattern;

public class Validator {
    /**
     * Eleven digits starting with 13, 14, 15, 17 or 18, optionally after one leading 0. A null
     * argument throws NullPointerException here, as it does in the password, QQ and email checks.
     */
    public static boolean isPhoneNumber(String phone) {
        return Pattern.compile("^0?(13|15|18|14|17)[0-9]{9}$").matcher(phone).matches();
    }

    public static boolean isValidPassword(String password) {
        // Six or more characters with no upper limit, drawn from ASCII letters, digits and the
        // listed punctuation; spaces fail.
        return password.matches("^[A-Za-z0-9`~!@#$%^&*()\\-+_><=|{}\\[\\];:'\",.?\\/]{6,}$");
    }

    public static boolean isValidName(String name) {
        if (name == null) {
            return false;
        }
        // 1 to 16 characters drawn from the ideographs U+4E00 to U+9FA5, ASCII letters and digits.
        return name.matches("^[一-龥a-zA-Z0-9]{1,16}$");
    }

    public static boolean isQq(String qq) {
        // Five to eleven digits, not starting with 0.
        return qq.matches("^[1-9][0-9]{4,10}$");
    }

    public static boolean isEmail(String email) {
        return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isValidIdCard(String idNumber) {
        return new IdCardChecker().verify(idNumber);
    }
}
