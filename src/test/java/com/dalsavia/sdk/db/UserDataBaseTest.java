/*
 * Exercises UserDataBase.update. A session with a user name replaces the stored row of that name,
 * or adds a new one. getAllSessions lists the most recently updated row first. A session without a
 * user name changes only the fields it sets, and only on the newest row.
 */
package com.dalsavia.sdk.db;

import static org.junit.Assert.assertEquals;

import com.dalsavia.sdk.entry.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataBaseTest {

    private static Session session(String userName, String password) {
        Session session = new Session();
        session.userName = userName;
        session.password = password;
        return session;
    }

    @Test
    public void upsertsByUserNameLatestFirstAndKeylessChangesTheLatest() {
        UserDataBase db = UserDataBase.getInstance(RuntimeEnvironment.getApplication());
        db.update(session("alice01", "pw1111"));
        db.update(session("bob0002", "pw2222"));
        // The second write for alice01 updates its row and moves it to the front, so the count
        // stays at 2.
        db.update(session("alice01", "pw3333"));

        Session[] sessions = db.getAllSessions();
        assertEquals(2, sessions.length);
        assertEquals("alice01", sessions[0].userName);
        assertEquals("pw3333", sessions[0].password);
        assertEquals("bob0002", sessions[1].userName);

        // the account pages send a new password or mobile without a user name
        db.update(session(null, "pw4444"));
        Session mobileOnly = new Session();
        mobileOnly.mobile = "13800138000";
        // Its null password does not overwrite pw4444, as the checks below show.
        db.update(mobileOnly);

        sessions = db.getAllSessions();
        assertEquals(2, sessions.length);
        assertEquals("alice01", sessions[0].userName);
        assertEquals("pw4444", sessions[0].password);
        assertEquals("13800138000", sessions[0].mobile);
        // bob0002's row is untouched by the keyless updates.
        assertEquals("pw2222", sessions[1].password);
    }
}
