/*
 * Checks UserFileUtil's account list kept in a file under the app cache. Saving a user name that
 * is already there replaces its entry and moves it to the front. Deleting matches by user name
 * alone. The bytes on disk contain neither a saved name nor a password in plain text.
 */
package com.dalsavia.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalsavia.sdk.entry.UserInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserFileUtilTest {

    @Test
    public void savesLatestFirstDeletesAndKeepsTheFileEncrypted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "accounts/USER.DAT");
        UserFileUtil util = UserFileUtil.getInstance(file.getPath());

        util.saveUser(new UserInfo("alice01", "pw1111"), context);
        util.saveUser(new UserInfo("bob0002", "pw2222"), context);
        // "alice01" is saved again with a new password. The list stays at two entries, with
        // alice01 first holding "pw3333" and bob0002 second.
        util.saveUser(new UserInfo("alice01", "pw3333"), context);

        ArrayList<UserInfo> users = util.getUsers();
        assertEquals(2, users.size());
        assertEquals("alice01", users.get(0).getUserName());
        assertEquals("pw3333", users.get(0).getUserPassword());
        assertEquals("bob0002", users.get(1).getUserName());
        // getUserNew gives the most recently saved user, here alice01.
        assertEquals("alice01", util.getUserNew(context).getUserName());

        // The raw file is read as UTF-8 text, so plain-text names or passwords would show up in
        // the contains checks below.
        String onDisk = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertFalse(onDisk.contains("alice01"));
        assertFalse(onDisk.contains("pw3333"));

        // The password is null here, yet the entry is still removed, so deletion goes by user name
        // only.
        util.deleteUser(new UserInfo("alice01", null), context);
        users = util.getUsers();
        assertEquals(1, users.size());
        assertEquals("bob0002", users.get(0).getUserName());

        // Removing the last user leaves an empty list, not null.
        util.deleteUser(users.get(0), context);
        assertTrue(util.getUsers().isEmpty());
    }
}
