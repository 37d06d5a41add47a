/*
 * Starts NoticeActivity through its static launcher and rebuilds it from the captured intent. It
 * checks that with type "1" the notice1 text fills the content and the title stays hidden. It also
 * checks that closing reports to the callback exactly once.
 */
package com.dalsavia.base.communal.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalsavia.base.communal.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeActivityTest {
    private int finished;

    @Test
    public void showsNotice1AndReportsCloseOnce() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON holds notice1 and notice2. With type "1" only notice1 should appear, and the
        // lambda counts close reports.
        NoticeActivity.startAnnouncementActivity(game, "{\"notice1\":\"停服维护\",\"notice2\":\"x\"}", "1", () -> finished++);
        // The launcher only starts an intent from the game activity, so the test replays that
        // intent to build the notice activity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();

        TextView title = notice.findViewById(ResourceUtil.getId(notice, "qj_base_notice_title"));
        TextView content = notice.findViewById(ResourceUtil.getId(notice, "qj_base_notice_content"));
        assertEquals("停服维护", content.getText().toString());
        assertEquals(View.GONE, title.getVisibility());

        notice.findViewById(ResourceUtil.getId(notice, "qj_base_notice_close")).performClick();
        assertTrue(notice.isFinishing());
        // finish() is called again by hand. A count still at 1 shows the close report does not
        // repeat on a second finish.
        notice.finish();
        assertEquals(1, finished);
    }
}
