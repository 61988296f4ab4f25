/*
 * Wraps the first run of digits, or the first 年/月/日-marked date, in an HTML font tag so that part
 * renders in a color, defaulting to #ff6734. truncate shortens text and adds an ellipsis.
 */
package com.lormenia.qwb.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {

    public static String highlightNumber(String s) {
        return highlightNumber(s, "#ff6734");
    }

    public static String truncate(String s,int max){
        if(s == null){
            return null;
        }
        // Longer strings keep their first max characters plus "...": truncate("abcdef", 3) gives
        // "abc...".
        if(s.length()>max){
            return s.substring(0, max)+"...";
        }
        return s;
    }

    public static String highlightNumber(String s, String color) {

        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher matcher = pattern.matcher(s);
        // Only the first match is wrapped: "a12b3" becomes a, then 12 inside the font tag, then
        // b3.
        if (matcher.find()) {
            String content = matcher.group();
            if (content.equals(s)) {
                s = "<font color=\"" + color + "\">" + content + "</font>";
            } else {
                s = s.substring(0, matcher.start()) + "<font color=\"" + color + "\">" + content + "</font>"
                        + s.substring(matcher.end());
            }
        }

        return s;
    }

    public static String highlightDate(String s) {
        return highlightDate(s, "#ff6734");
    }

    public static String highlightDate(String s, String color) {

        // The year group is optional, but month and day each need their marker, so a month-and-day
        // string matches on its own while bare numbers do not.
        Pattern pattern = Pattern.compile("([0-9]+年)?([0-9]+月)+([0-9]+日)+");
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) {
            String content = matcher.group();
            if (content.equals(s)) {
                s = "<font color=\"" + color + "\">" + content + "</font>";
            } else {
                s = s.substring(0, matcher.start()) + "<font color=\"" + color + "\">" + content + "</font>"
                        + s.substring(matcher.end());
            }
        }

        return s;
    }

}
