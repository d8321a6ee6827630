/*
 * Static string helpers: HTML keyword highlighting, a Chinese-character check, 11-digit
 * mobile-number validation, full-width to half-width conversion and bracket replacement. Each
 * returns an empty string or false for null input instead of throwing.
 */
package com.teltedor.brasavik.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 文字高亮、手机号校验、文字排版
 */
public class TextHighlighter {

    private static final String HIGHLIGHT_COLOR = "#ff6600";

    /**
     * 把 text 中的 key 标成高亮色, 返回 html (配合 Html.fromHtml 使用)
     */
    public static String highlight(String text, String key) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return text == null ? "" : text;
        }
        // Replaces every literal, case-sensitive occurrence of key. Neither text nor key is
        // HTML-escaped, so markup characters in them reach Html.fromHtml as they are.
        return text.replace(key, "<font color=\"" + HIGHLIGHT_COLOR + "\">" + key + "</font>");
    }

    public static boolean containsChinese(String text) {
        // find() returns true at the first character in U+4E00..U+9FA5. The pattern is compiled
        // again on every call.
        return text != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text).find();
    }

    /**
     * 11位手机号
     */
    public static boolean isMobile(String text) {
        // Requires exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. "13800000000"
        // passes, but "12800000000" and "1380000000" fail.
        return text != null && text.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isPhoneNumber(String text) {
        return isMobile(text);
    }

    public static boolean isMobileValid(String text) {
        return isMobile(text);
    }

    /**
     * 全角字符转半角
     */
    public static String normalizeText(String text) {
        if (text == null) {
            return "";
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // U+3000 becomes an ASCII space. Code units strictly between U+FF00 and U+FF5F are
            // shifted down by 65248, so U+FF21 (65313) becomes 65, which is 'A'.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    /**
     * 中文括号换成英文括号
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        // Replaces only 【 and 】; other full-width brackets are left unchanged.
        return text.replace("【", "[").replace("】", "]");
    }
}
