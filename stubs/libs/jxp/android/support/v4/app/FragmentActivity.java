// Stands in for the Android Support Library v4 FragmentActivity (android.support.v4.app), moved into
// the jxp. package: an Activity that hosts jxp Fragments. Only the members the code calls.
package jxp.android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this);
    // Fragments waiting for an activity or permission result, by the index in the request code's
    // upper 16 bits (the lower 16 carry the fragment's own code).
    private final SparseArray<Fragment> mRequests = new SparseArray<>();
    private int mNextRequest = 1;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    int requestFrom(Fragment fragment, int requestCode) {
        int index = mNextRequest++;
        mRequests.put(index, fragment);
        return (index << 16) | (requestCode & 0xffff);
    }

    /** The fragment that made this request, if it is still added; the request is forgotten. */
    private Fragment takeRequester(int requestCode) {
        Fragment fragment = mRequests.get(requestCode >>> 16);
        mRequests.remove(requestCode >>> 16);
        return fragment != null && mFragments.mAdded.contains(fragment) ? fragment : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode >>> 16) == 0) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Fragment fragment = takeRequester(requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode >>> 16) == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        Fragment fragment = takeRequester(requestCode);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
        }
    }

    /** Fragments are resumed after the activity, as the support library does. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.mResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchDestroy();
    }
}
