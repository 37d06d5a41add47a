package com.dalsavia.sdk.util;

import com.dalsavia.base.communal.utils.encode.MD5Provider;

public class EncoderUtil {

    /**
     * Lower-case 32-char MD5 hex, the same digest the platform layer uses.
     */
    public static String encodeByMD5(String s) {
        return MD5Provider.md5string(s);
    }
}
