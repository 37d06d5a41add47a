/*
 * Symmetric string encryption helpers sharing one cipher builder; both directions catch every
 * exception and return an empty string instead.
 */
package com.dalsavia.base.communal.utils.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding. 密钥为 key 的 UTF-8 字节(16/24/32 位时), 否则为 key 的 MD5;
 * 向量为密钥的前 16 字节; 密文为不带填充的 URL 安全 Base64.
 */
public class Encryption {

    public static String encrypt(String plain, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 也接受标准 Base64; 密文或密钥不对时为 ""
     */
    public static String decrypt(String cipher, String key) {
        try {
            // Whitespace is stripped and + and / become - and _, so standard Base64 also decodes;
            // the URL decoder accepts trailing = padding.
            String text = cipher.replaceAll("\\s", "").replace('+', '-').replace('/', '_');
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getUrlDecoder().decode(text));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // E.g. a 10-byte key is hashed to 16 bytes, giving AES-128, while a 32-byte key is used
        // as-is for AES-256.
        if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
            raw = MessageDigest.getInstance("MD5").digest(raw);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Taking the IV from the key makes it the same for every call with that key, so equal
        // plaintexts under one key give equal ciphertexts.
        cipher.init(mode, new SecretKeySpec(raw, "AES"), new IvParameterSpec(Arrays.copyOf(raw, 16)));
        return cipher;
    }
}
