// Stands in for the Android Support Library v4 FragmentTransaction (android.support.v4.app), moved
// into the jxp. package. Only the members the code calls; no back stack.
package jxp.android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {

    private final FragmentManager mManager;
    private final ArrayList<Runnable> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Removes the fragments in that container (a ViewGroup of the activity) and adds this one. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(() -> mManager.replace(containerViewId, fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(() -> mManager.setHidden(fragment, true));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(() -> mManager.setHidden(fragment, false));
        return this;
    }

    /** Runs the transaction now; returns -1, as for a transaction not on the back stack. */
    public int commit() {
        mManager.execute(mOps);
        return -1;
    }
}
