package com.dalsavia.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.security.SecureRandom;
import java.util.Random;

public class Utils {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String LETTERS_DIGITS = LETTERS + "0123456789";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * [versionName, versionCode] of an installed package, null when it is not installed.
     */
    public static String[] getNameCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return new String[]{info.versionName, String.valueOf(info.versionCode)};
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Drawable getStateListDrawable(Context context, Bitmap normal, Bitmap pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), pressed));
        drawable.addState(new int[]{}, new BitmapDrawable(context.getResources(), normal));
        return drawable;
    }

    /**
     * 8 lower-case letters and digits, starting with a letter and ending with a digit, so it passes
     * both the register user name rule and the password rule.
     */
    public static String getRandomUserNameOrPassword() {
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        for (int i = 0; i < 6; i++) {
            sb.append(LETTERS_DIGITS.charAt(random.nextInt(LETTERS_DIGITS.length())));
        }
        sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean phoneValidation(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** 5-20 letters or digits. */
    public static boolean usernameValidationForLogin(String userName) {
        return userName.matches("[A-Za-z0-9]{5,20}");
    }

    /** 5-20 letters and digits, with at least one of each. */
    public static boolean usernameValidationForRegister(String userName) {
        return userName.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{5,20}");
    }

    /** 6-20 letters or digits. */
    public static boolean passwordValidation(String password) {
        return password.matches("[A-Za-z0-9]{6,20}");
    }

    /** An 18-char resident ID number: 17 digits and the ISO 7064 MOD 11-2 check char (0-9 or X). */
    public static boolean idNumberValidation(String idNumber) {
        if (!idNumber.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idNumber.charAt(17)) == ID_CHECK_CHARS.charAt(sum % 11);
    }
}
