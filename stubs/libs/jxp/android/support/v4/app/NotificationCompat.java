// Stands in for the Android Support Library v4 NotificationCompat (android.support.v4.app), moved
// into the jxp. package. Only the members the code calls; hands on to android.app.Notification.Builder.
package jxp.android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder mBuilder;

        public Builder(Context context, String channelId) {
            mBuilder = new Notification.Builder(context, channelId);
        }

        public Notification build() {
            return mBuilder.build();
        }
    }
}
