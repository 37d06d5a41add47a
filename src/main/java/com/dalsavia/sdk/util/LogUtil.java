package com.dalsavia.sdk.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics ApiClient uploads every three minutes and resets once the upload is answered.
 * "" means there is nothing to send.
 */
public class LogUtil {
    /** Login/register page types counted under "log2_<type>" (LoginActivity.recordLog, LoginPresenter). */
    private static final int PAGE_TYPES = 8;

    /**
     * The login/register page counts as {"<type>":count} for the types seen since the last reset.
     */
    public static String generateLoginRegisterLog(Context context) {
        JSONObject log = new JSONObject();
        try {
            for (int type = 1; type <= PAGE_TYPES; type++) {
                int count = SpUtils.getIntValue(context, "log2_" + type);
                if (count > 0) {
                    log.put(String.valueOf(type), count);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return log.length() == 0 ? "" : log.toString();
    }

    public static void resetLoginRegisterLog(Context context) {
        for (int type = 1; type <= PAGE_TYPES; type++) {
            SpUtils.setIntValue(context, "log2_" + type, 0);
        }
    }

    // Nothing in the SDK counts float-ball or menu events, so these logs never have anything to send.

    public static String generateFloatViewLog(boolean firstSend, Context context) {
        return "";
    }

    public static void resetFloatViewLog(Context context) {
    }

    public static String getMenuLog(Context context) {
        return "";
    }

    public static void resetMenulog(Context context) {
    }
}
