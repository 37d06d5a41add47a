// Stands in for the Android Support Library v4 Fragment (android.support.v4.app.Fragment), which the
// code uses moved into the jxp. package. A plain object hosted by the jxp FragmentManager: only the
// members the code calls.
package jxp.android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    FragmentActivity mActivity;
    int mContainerId;
    View mView;
    boolean mHidden;
    private Bundle mArguments;

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    /** The host activity; null before attach and after detach. */
    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public final FragmentManager getFragmentManager() {
        return mActivity == null ? null : mActivity.getSupportFragmentManager();
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult with the same requestCode. */
    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, mActivity.requestFrom(this, requestCode));
    }

    /** The result comes back to this fragment's onRequestPermissionsResult. */
    public final void requestPermissions(String[] permissions, int requestCode) {
        mActivity.requestPermissions(permissions, mActivity.requestFrom(this, requestCode));
    }

    /** Calls onAttach(Activity) with the host, as the support library does. */
    public void onAttach(Context context) {
        if (mActivity != null) {
            onAttach((Activity) mActivity);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }
}
