/*
 * Declares the Activity lifecycle, result and permission events, each taking the Activity it
 * concerns as its first argument so one implementation can serve any Activity; ActivityCallBacks
 * implements it to forward every event to registered implementations.
 */
package com.dalsavia.base.means.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityCallback {

    void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Activity activity,Intent intent);

    /**
     * permissions and grantResults are parallel arrays read index by index.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
