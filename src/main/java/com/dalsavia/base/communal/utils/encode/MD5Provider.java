/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16 digest bytes as hex.
 */
package com.dalsavia.base.communal.utils.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Provider {

    /**
     * @return 32 位小写 md5, 失败为 null
     */
    public static String md5string(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x treats each byte as unsigned and pads to two digits, e.g. 0x0a becomes
                // "0a", keeping the length at 32.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
