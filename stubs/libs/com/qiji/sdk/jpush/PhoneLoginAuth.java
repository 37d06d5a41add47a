// Stands in for the one-key phone sign-in proxy com.qiji.sdk.jpush.PhoneLoginAuth, a module this repository lacks,
// which wraps an outside carrier sign-in service. It answers as that service would for this phone's number (the SIM's
// line number): 6000 with the token "token-<number>" and the carrier, or 6001 when the phone has no number. It shows
// no page of its own: at login it reports that page's login button tapped (event 8) before the token. Its answers
// come a moment later on the main thread.
package com.qiji.sdk.jpush;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalsavia.sdk.jpush.InterfaceListener;
import com.dalsavia.sdk.jpush.JGVerifyListener;

public class PhoneLoginAuth implements InterfaceListener {

    private Application application;

    @Override
    public void initApplication(Application application) {
        this.application = application;
    }

    @Override
    public void init(Context context, JGVerifyListener jgVerifyListener) {
        answer(jgVerifyListener, false);
    }

    @Override
    public void login(Context context, String agreementUrl, String policyUrl, JGVerifyListener jgVerifyListener) {
        answer(jgVerifyListener, true);
    }

    @Override
    public void addTagsAndAlias(Context context, String pfGameId, String planId) {
    }

    private void answer(final JGVerifyListener listener, final boolean login) {
        final TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        final String number = tm.getLine1Number();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(number)) {
                    listener.onResult(6001, "no phone number", "");
                } else {
                    if (login) {
                        listener.onEvent(8, "login button tapped");
                    }
                    listener.onResult(6000, "token-" + number, tm.getSimOperatorName());
                }
            }
        });
    }
}
