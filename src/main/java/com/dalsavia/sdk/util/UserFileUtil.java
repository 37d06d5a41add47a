package com.dalsavia.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalsavia.sdk.entry.UserInfo;
import com.dalsavia.sdk.entry.UserInfoList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved-account file of one path: USER.DAT holds the accounts, latest first, as the encrypted
 * (AesUtil) text of UserInfoList.toJson(); the older qj_user_info.properties holds one account in
 * plain user_name/password properties.
 */
public class UserFileUtil {
    private static final Map<String, UserFileUtil> INSTANCES = new HashMap<String, UserFileUtil>();

    private final String path;

    private UserFileUtil(String path) {
        this.path = path;
    }

    public static synchronized UserFileUtil getInstance(String path) {
        UserFileUtil instance = INSTANCES.get(path);
        if (instance == null) {
            instance = new UserFileUtil(path);
            INSTANCES.put(path, instance);
        }
        return instance;
    }

    /** Puts the account first, replacing the saved one of the same user name. */
    public synchronized void saveUser(UserInfo userInfo, Context context) {
        ArrayList<UserInfo> users = getUsers();
        users.remove(userInfo);
        users.add(0, userInfo);
        write(users);
    }

    public synchronized void deleteUser(UserInfo userInfo, Context context) {
        ArrayList<UserInfo> users = getUsers();
        users.remove(userInfo);
        write(users);
    }

    /** The latest saved account, null when there is none. */
    public synchronized UserInfo getUserNew(Context context) {
        ArrayList<UserInfo> users = getUsers();
        return users.isEmpty() ? null : users.get(0);
    }

    public synchronized ArrayList<UserInfo> getUsers() {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String text = reader.readLine();
            if (text != null) {
                JSONArray list = new JSONObject(new AesUtil().getDesString(text)).getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.getJSONObject(i);
                    UserInfo userInfo = new UserInfo(json.optString("user_name"), json.optString("password"));
                    userInfo.setPhone(json.optString("phone", null));
                    users.add(userInfo);
                }
            }
        } catch (IOException | JSONException e) {
            // no file yet, or not a list this key opens: no saved accounts
        }
        return users;
    }

    /** The account of the old plain properties file, null when it has none. */
    public synchronized UserInfo getUser(Context context) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        String userName = properties.getProperty("user_name");
        return TextUtils.isEmpty(userName) ? null : new UserInfo(userName, properties.getProperty("password"));
    }

    private void write(ArrayList<UserInfo> users) {
        String json = new UserInfoList(users).toJson(); // null when the list is empty
        new File(path).getParentFile().mkdirs();
        try (Writer writer = new FileWriter(path)) {
            writer.write(json == null ? "" : new AesUtil().getEncString(json));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
