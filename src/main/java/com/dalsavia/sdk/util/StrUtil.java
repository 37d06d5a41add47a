/*
 * Small string helpers: taking every other character, and testing for null or empty.
 */
package com.dalsavia.sdk.util;

public class StrUtil {

    /**
     * The chars at the even indexes 0, 2, 4, ...
     */
    public static String getEvenStr(String s) {
        StringBuilder sb = new StringBuilder();
        // For "abcde", i takes 0, 2 and 4, giving "ace". Empty input gives "".
        for (int i = 0; i < s.length(); i += 2) {
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
