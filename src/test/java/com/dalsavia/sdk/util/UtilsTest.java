/*
 * Pins the rules of the Utils validators by example: phone numbers, login and register user names,
 * passwords and 18-character ID numbers. It also checks that a generated quick-register value
 * passes both the register-name check and the password check.
 */
package com.dalsavia.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(Utils.phoneValidation("13800138000"));
        // The first digit is not 1.
        assertFalse(Utils.phoneValidation("23800138000"));
        // Ten digits is one too few, and the twelve-digit case below is one too many.
        assertFalse(Utils.phoneValidation("1380013800"));
        assertFalse(Utils.phoneValidation("138001380001"));
        // Eleven characters, but one is a letter.
        assertFalse(Utils.phoneValidation("1380013800a"));
    }

    @Test
    public void loginUserNameIsFiveToTwentyLettersOrDigits() {
        assertTrue(Utils.usernameValidationForLogin("abcde"));
        assertTrue(Utils.usernameValidationForLogin("12345"));
        // Exactly twenty characters is still accepted, and twenty-one below is not.
        assertTrue(Utils.usernameValidationForLogin("Abc123Abc123Abc123Ab"));
        assertFalse(Utils.usernameValidationForLogin("abcd"));
        assertFalse(Utils.usernameValidationForLogin("Abc123Abc123Abc123Abc"));
        // The underscore is outside letters and digits.
        assertFalse(Utils.usernameValidationForLogin("abc_de"));
    }

    @Test
    public void registerUserNameMixesLettersAndDigits() {
        assertTrue(Utils.usernameValidationForRegister("abc12"));
        // Registration needs both kinds of character, so all letters fails and all digits fails
        // below.
        assertFalse(Utils.usernameValidationForRegister("abcdef"));
        assertFalse(Utils.usernameValidationForRegister("123456"));
        // Mixed, but four characters is under the five-character minimum.
        assertFalse(Utils.usernameValidationForRegister("ab12"));
        assertFalse(Utils.usernameValidationForRegister("abc12!"));
        // the quick-register screens fill in generated names and passwords
        String generated = Utils.getRandomUserNameOrPassword();
        // A single generated value has to satisfy both the register-name rule and the password
        // rule.
        assertTrue(Utils.usernameValidationForRegister(generated));
        assertTrue(Utils.passwordValidation(generated));
    }

    @Test
    public void passwordIsSixToTwentyLettersOrDigits() {
        assertTrue(Utils.passwordValidation("abc123"));
        // Twenty digits is the upper bound, and twenty-one below fails.
        assertTrue(Utils.passwordValidation("12345678901234567890"));
        assertFalse(Utils.passwordValidation("abc12"));
        assertFalse(Utils.passwordValidation("123456789012345678901"));
        // The space is neither a letter nor a digit.
        assertFalse(Utils.passwordValidation("abc 123"));
    }

    @Test
    public void idNumberHasEighteenCharsAndItsCheckChar() {
        assertTrue(Utils.idNumberValidation("11010519491231002X"));
        // A lowercase x is accepted the same as an uppercase X in the last place.
        assertTrue(Utils.idNumberValidation("11010519491231002x"));
        assertTrue(Utils.idNumberValidation("440304199001011233"));
        // It differs from the accepted number before it only in the last digit, so the final
        // character must match a check worked out from the first seventeen.
        assertFalse(Utils.idNumberValidation("440304199001011234"));
        // It has the same first seventeen characters as the accepted X-ending number, but ends in
        // a digit instead of the expected check character.
        assertFalse(Utils.idNumberValidation("110105194912310021"));
        // Seventeen characters is one short.
        assertFalse(Utils.idNumberValidation("11010519491231002"));
        // X is accepted only as the last character, not inside the number.
        assertFalse(Utils.idNumberValidation("1101051949123100X2"));
    }
}
