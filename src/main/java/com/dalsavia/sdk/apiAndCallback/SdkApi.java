/*
 * Public SDK entry points that a game calls. They cover init with an InitCallback, and login and
 * re-login with a LoginCallback. Charge and withdrawal take a PayInfo and a ChargeCallback. The
 * rest create and toggle the float view, switch debug mode and release resources.
 */
package com.dalsavia.sdk.apiAndCallback;

import android.app.Activity;
import android.content.Context;

import com.dalsavia.sdk.entry.LongMaoinitInfo;
import com.dalsavia.sdk.entry.PayInfo;

public interface SdkApi {

    void init(Activity activity, LongMaoinitInfo longMaoinitInfo, final InitCallback initCallback);

    void showloginView(Activity activity, final LoginCallback loginCallback);

    void showWithdrawalView(final Activity activity,PayInfo payInfo,final ChargeCallback chargeCallback );

    void showReLogionView(Activity activity, final LoginCallback loginCallback);

    void showChargeView(final Activity activity, final PayInfo payInfo, final ChargeCallback chargeCallback);

    void createFloatView(int floatViewType[]);

    void controlFlowView(Activity activity, boolean isON);

    void setDebuggable(boolean debug);

    void DoRelease(Context context);

}
