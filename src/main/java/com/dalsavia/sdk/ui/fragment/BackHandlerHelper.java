package com.dalsavia.sdk.ui.fragment;

import java.util.List;

import jxp.android.support.v4.app.Fragment;
import jxp.android.support.v4.app.FragmentActivity;

/**
 * Passes the Back key to the shown fragments, newest first, until one handles it.
 */
public class BackHandlerHelper {

    /**
     * True when a shown (not hidden) fragment of the activity handled Back.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (!fragment.isHidden() && fragment instanceof FragmentBackHandler
                    && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A fragment's own default: fragments host no child fragments here, so nothing below it takes
     * Back and the activity's handling goes on.
     */
    public static boolean handleBackPress(Fragment fragment) {
        return false;
    }
}
