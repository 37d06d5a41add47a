package com.dalsavia.sdk.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A hidden switch: the listener fires when the view is tapped `times` times within `duration` ms
 * of the first of those taps.
 */
public class ViewClickTimes {

    public interface ViewClickListene {
        void setOnClickListener();
    }

    public static void setClickTimes(View view, final int times, final long duration, final ViewClickListene listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private int count;
            private long firstTime;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (count == 0 || now - firstTime > duration) {
                    count = 0;
                    firstTime = now;
                }
                if (++count == times) {
                    count = 0;
                    listener.setOnClickListener();
                }
            }
        });
    }
}
