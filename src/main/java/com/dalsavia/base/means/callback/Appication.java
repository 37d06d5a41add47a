/*
 * Declares Application-level events, each passed the Application it concerns, including
 * base-context attachment and configuration changes.
 */
package com.dalsavia.base.means.callback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface Appication {

    void onTerminate(Application application);

    void onConfigurationChanged(Application application, Configuration configuration);

    void onCreate(Application application);

    void onAttachBaseContext(Application application, Context attachContext);
}
