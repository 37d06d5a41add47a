// Stands in for the push proxy com.qiji.sdk.jpush.GamePush, a module this repository lacks, which wraps an outside push
// service. There is no push service here: it registers nothing and reports nothing.
package com.qiji.sdk.jpush;

import android.app.Application;
import android.content.Context;

import com.dalsavia.sdk.jpush.InterfaceListener;
import com.dalsavia.sdk.jpush.JGVerifyListener;

public class GamePush implements InterfaceListener {

    @Override
    public void initApplication(Application application) {
    }

    @Override
    public void init(Context context, JGVerifyListener jgVerifyListener) {
    }

    @Override
    public void login(Context context, String agreementUrl, String policyUrl, JGVerifyListener jgVerifyListener) {
    }

    @Override
    public void addTagsAndAlias(Context context, String pfGameId, String planId) {
    }
}
