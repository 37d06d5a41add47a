package com.dalsavia.sdk.util;

import android.content.Context;

public class ResIdManger {

    /** The id of the resource of this type and name in the app's package, 0 when there is none. */
    public static int getResId(Context context, String type, String name) {
        return GetResouesId.getId(context, name, type);
    }
}
