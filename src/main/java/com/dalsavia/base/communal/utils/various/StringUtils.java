/*
 * Treats null and the empty string alike as empty; whitespace counts as content.
 */
package com.dalsavia.base.communal.utils.various;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
