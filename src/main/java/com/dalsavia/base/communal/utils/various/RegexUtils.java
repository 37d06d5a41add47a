/*
 * Checks that a whole string is an http or https address with an optional port and path; a null
 * argument throws.
 */
package com.dalsavia.base.communal.utils.various;

public class RegexUtils {

    /**
     * http(s) 地址
     */
    public static boolean isURL(String url) {
        return url.matches("^https?://[\\w.-]+(:\\d+)?(/\\S*)?$");
    }
}
