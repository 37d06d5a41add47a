/*
 * Looks up this app's resources by name and type at runtime through the application set by init;
 * getInstance returns null before init has run.
 */
package com.dalsavia.base.communal.utils.various;

import android.app.Application;
import android.graphics.drawable.Drawable;

/**
 * 按名字取资源, init 后可用
 */
public class ResUtils {
    private static ResUtils instance;
    private final Application application;

    private ResUtils(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        // Each call replaces the instance, so the latest init wins.
        instance = new ResUtils(application);
    }

    public static ResUtils getInstance() {
        return instance;
    }

    /**
     * @return 没有时为 null
     */
    public Drawable getDrawable(String name) {
        int id = getId(name, "drawable");
        return id == 0 ? null : application.getResources().getDrawable(id, null);
    }

    public int getLayoutResByName(String name) {
        return getId(name, "layout");
    }

    public int getIdResByName(String name) {
        return getId(name, "id");
    }

    private int getId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists; getDrawable maps
        // that to null and the other lookups pass it on.
        return application.getResources().getIdentifier(name, type, application.getPackageName());
    }
}
