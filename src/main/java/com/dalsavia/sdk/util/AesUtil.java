package com.dalsavia.sdk.util;

import com.dalsavia.base.communal.utils.encode.Encryption;

/**
 * The cipher of the SDK's local files (INIT.DAT, UTMA.DAT, USER.DAT): the shared AES Encryption
 * under one fixed key.
 */
public class AesUtil {
    private static final String KEY = "dalsavia.sdk.files";

    public String getEncString(String plain) {
        return Encryption.encrypt(plain, KEY);
    }

    public String getDesString(String cipher) {
        return Encryption.decrypt(cipher, KEY);
    }
}
