// Stands in for the Android Support Library v4 ActivityCompat (android.support.v4.app), moved into
// the jxp. package. Only the members the code calls.
package jxp.android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {

    /** PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
