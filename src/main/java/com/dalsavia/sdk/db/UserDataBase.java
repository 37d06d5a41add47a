package com.dalsavia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dalsavia.sdk.entry.Session;

import java.util.ArrayList;

/**
 * The accounts logged in on this device, one row per user name; the latest saved comes first and
 * is the one auto-login uses.
 */
public class UserDataBase extends SQLiteOpenHelper {
    private static final String TABLE = "session";
    private static UserDataBase instance;

    private UserDataBase(Context context) {
        super(context, "qiji_sdk_user.db", null, 1);
    }

    public static synchronized UserDataBase getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataBase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (user_name TEXT PRIMARY KEY, password TEXT, mobile TEXT, session_id TEXT, old_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves the session as the latest row of its user name. A session without a user name (the
     * account pages' password or mobile change) changes only the fields it carries on the latest row.
     */
    public synchronized void update(Session session) {
        SQLiteDatabase db = getWritableDatabase();
        if (TextUtils.isEmpty(session.userName)) {
            ContentValues values = new ContentValues();
            if (session.password != null) {
                values.put("password", session.password);
            }
            if (session.mobile != null) {
                values.put("mobile", session.mobile);
            }
            if (values.size() > 0) {
                db.update(TABLE, values, "rowid = (SELECT MAX(rowid) FROM " + TABLE + ")", null);
            }
            return;
        }
        ContentValues values = new ContentValues();
        values.put("user_name", session.userName);
        values.put("password", session.password);
        values.put("mobile", session.mobile);
        values.put("session_id", session.sessionId);
        values.put("old_id", session.oldId);
        // REPLACE deletes the old row and inserts a new one, which gets the highest rowid.
        db.replace(TABLE, null, values);
    }

    /** All saved sessions, the latest saved first. */
    public synchronized Session[] getAllSessions() {
        ArrayList<Session> sessions = new ArrayList<Session>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"user_name", "password", "mobile", "session_id", "old_id"},
                null, null, null, null, "rowid DESC");
        while (cursor.moveToNext()) {
            Session session = new Session();
            session.userName = cursor.getString(0);
            session.password = cursor.getString(1);
            session.mobile = cursor.getString(2);
            session.sessionId = cursor.getString(3);
            session.oldId = cursor.getString(4);
            sessions.add(session);
        }
        cursor.close();
        return sessions.toArray(new Session[0]);
    }
}
