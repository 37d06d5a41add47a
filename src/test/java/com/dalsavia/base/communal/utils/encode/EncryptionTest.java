/*
 * Round-trips Encryption.encrypt and decrypt on text with non-ASCII characters. Three cases
 * decrypt back to the plaintext: a 16-character key, the same cipher rewritten in standard Base64,
 * and an 8-character key. A wrong key, a truncated cipher, non-Base64 input and null each decrypt
 * to an empty string instead of throwing.
 */
package com.dalsavia.base.communal.utils.encode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Base64;

public class EncryptionTest {
    private static final String PLAIN = "{\"user_id\":\"1001\",\"name\":\"玩家\"}";

    @Test
    public void roundTripWithAnyKeyLengthAndEitherBase64() {
        String key16 = "0123456789abcdef";
        String cipher = Encryption.encrypt(PLAIN, key16);
        assertEquals(PLAIN, Encryption.decrypt(cipher, key16));
        // The cipher decodes as URL-safe Base64, so encrypt emits that alphabet, while decrypt
        // also accepts the standard one.
        String standard = Base64.getEncoder().encodeToString(Base64.getUrlDecoder().decode(cipher));
        assertEquals(PLAIN, Encryption.decrypt(standard, key16));

        assertEquals(PLAIN, Encryption.decrypt(Encryption.encrypt(PLAIN, "20240601"), "20240601"));
    }

    @Test
    public void wrongKeyOrBadInputGivesEmpty() {
        String cipher = Encryption.encrypt(PLAIN, "0123456789abcdef");
        assertEquals("", Encryption.decrypt(cipher, "fedcba9876543210"));
        assertEquals("", Encryption.decrypt(cipher.substring(0, 10), "0123456789abcdef"));
        assertEquals("", Encryption.decrypt("not base64 %%", "0123456789abcdef"));
        assertEquals("", Encryption.decrypt(null, "0123456789abcdef"));
    }
}
