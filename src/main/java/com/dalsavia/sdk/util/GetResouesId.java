package com.dalsavia.sdk.util;

import android.content.Context;

public class GetResouesId {

    /** The id of the resource of this name and type in the app's package, 0 when there is none. */
    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
