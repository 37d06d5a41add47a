/*
 * Fans each Activity lifecycle event out to a list of registered ActivityCallback objects. The
 * class implements the same interface, so a host can hold one instance and forward every event to
 * it. Callbacks are added through addActivityCallBack, and then each overridden method walks the
 * list in registration order, calling the same method with the same arguments. Each call sits in
 * its own try/catch, so an Exception from one callback is logged and the remaining callbacks still
 * get the event.
 */
package com.dalsavia.base.means.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalsavia.base.communal.utils.various.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityCallBacks implements ActivityCallback {

    /**
     * The list keeps registration order, and every dispatch method walks it in that order;
     * addActivityCallBack filters out nulls and entries equal to one already held.
     */
    private List<ActivityCallback> activityCallbacks = new ArrayList<ActivityCallback>();

    /**
     * Appends the callback to the end of the list, first recreating the list if it is null. If
     * this is called from inside a dispatched callback, the running for-each loop's ArrayList
     * iterator throws ConcurrentModificationException on its next step, outside the per-callback
     * try block.
     */
    public void addActivityCallBack(ActivityCallback activityCallback) {
        if (activityCallbacks == null) {
            activityCallbacks = new ArrayList<ActivityCallback>();
        }
        // contains relies on equals, so registering the same or an equal object twice leaves a
        // single entry, and a null argument is dropped so the loops never call a method on null.
        if (!activityCallbacks.contains(activityCallback) && activityCallback != null) {
            activityCallbacks.add(activityCallback);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A null list means nothing is registered, so dispatch does nothing; the same guard opens
        // each method below.
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                // Catching inside the loop rather than around it keeps one failing callback from
                // stopping delivery to those registered after it; only Exception is caught, so an
                // Error still ends the loop.
                try {
                    activityCallback.onActivityResult(activity, requestCode, resultCode, data);
                } catch (Exception e) {
                    // Logs just the message under a fixed tag; the exception is then dropped and
                    // the loop moves on to the next callback.
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onBackPressed(activity);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onConfigurationChanged(activity, configuration);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onStart(activity);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onPause(activity);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onResume(activity);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onNewIntent(activity, intent);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    /**
     * The same permissions and grantResults arrays are handed to every callback, so one that
     * changes their contents changes what later callbacks see.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }

    }

    @Override
    public void onStop(Activity activity) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onStop(activity);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onDestroy(activity);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onRestart(activity);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onWindowFocusChanged(activity, hasFocus);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    /**
     * The bundle is the saved state and is null on a first launch, so each callback must handle
     * null.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onCreate(activity, bundle);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }

    /**
     * One Bundle object goes to every callback in turn, so a key written by two callbacks keeps
     * the value of the one registered last.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        if (activityCallbacks != null) {
            for (ActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onSaveInstanceState(activity, bundle);
                } catch (Exception e) {
                    Logger.e("qiji_game_sdk", e.getMessage());
                }
            }
        }
    }
}
