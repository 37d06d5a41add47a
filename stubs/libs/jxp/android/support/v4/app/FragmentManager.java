// Stands in for the Android Support Library v4 FragmentManager (android.support.v4.app), moved into
// the jxp. package. Only the members the code calls. Transactions run when committed; one committed
// while another runs (e.g. from a fragment's onCreateView) runs right after it.
package jxp.android.support.v4.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    final FragmentActivity mActivity;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    boolean mResumed;
    private final ArrayList<Runnable> mPending = new ArrayList<>();
    private boolean mExecuting;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The added fragments, in the order they were added. */
    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    void execute(List<Runnable> ops) {
        mPending.addAll(ops);
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
            }
        } finally {
            mExecuting = false;
        }
    }

    void add(Fragment fragment, int containerId) {
        mAdded.add(fragment);
        fragment.mActivity = mActivity;
        fragment.mContainerId = containerId;
        fragment.onAttach((Context) mActivity);
        // Only onAttach, onCreate, onCreateView and onResume run on add here; the support library
        // also calls onViewCreated, onActivityCreated and onStart, which this stub never calls.
        fragment.onCreate(null);
        ViewGroup container = mActivity.findViewById(containerId);
        fragment.mView = fragment.onCreateView(mActivity.getLayoutInflater(), container, null);
        if (fragment.mView != null) {
            fragment.mView.setVisibility(fragment.mHidden ? View.GONE : View.VISIBLE);
            container.addView(fragment.mView);
        }
        if (mResumed) {
            fragment.onResume();
        }
    }

    void remove(Fragment fragment) {
        if (!mAdded.remove(fragment)) {
            return;
        }
        if (fragment.mView != null && fragment.mView.getParent() != null) {
            ((ViewGroup) fragment.mView.getParent()).removeView(fragment.mView);
        }
        // A resumed fragment gets no onPause or onDestroyView before onDestroy here, unlike the
        // support library, which calls both when a fragment is removed.
        fragment.onDestroy();
        fragment.onDetach();
        fragment.mActivity = null;
        fragment.mView = null;
    }

    void replace(int containerId, Fragment fragment) {
        for (Fragment added : getFragments()) {
            if (added.mContainerId == containerId) {
                remove(added);
            }
        }
        add(fragment, containerId);
    }

    void setHidden(Fragment fragment, boolean hidden) {
        fragment.mHidden = hidden;
        if (fragment.mView != null) {
            fragment.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    void dispatchResume() {
        mResumed = true;
        for (Fragment fragment : getFragments()) {
            fragment.onResume();
        }
    }

    void dispatchDestroy() {
        mResumed = false;
        for (Fragment fragment : getFragments()) {
            remove(fragment);
        }
    }
}
