/*
 * A floating panel that inflates a named layout into itself and sizes itself from the screen. In
 * portrait it takes eight ninths of the window width; in landscape it takes three fifths and is
 * pinned to the parent's left edge. Both orientations use the full screen height. Fragments go
 * into the view whose id getFragmentContainerId resolves.
 */
package com.dalsavia.sdk.ui.fragment.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.sdk.util.ScreenInfoUtils;

public class FragmentFloat extends AbstractView {

    private static final String TAG = "======FragmentFloat======";

    private boolean mIsPortrait;

    private Activity mContext;

    public FragmentFloat(Activity context, boolean isPortrait) {
        super(context);
        mIsPortrait = isPortrait;
        mContext = context;
        init();
    }

    @Override
    public LayoutParams layoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (mIsPortrait){
            // Division happens before multiplication, so any remainder is dropped: a width of 1080
            // gives 1080/9=120, then 120*8=960.
            int width = ScreenInfoUtils.getWindowWidth(mContext) / 9 * 8;
            int height = ScreenInfoUtils.getScreenHeight(mContext);
            params.width = width;
            params.height = height;
        }else {
            int height = ScreenInfoUtils.getScreenHeight(mContext);
            // For example, a width of 2400 gives 2400/5=480, then 480*3=1440; a width of 2401
            // gives the same result.
            int width = ScreenInfoUtils.getWindowWidth(mContext) / 5 * 3;
            params.width = width;
            params.height = height;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        return params;
    }

    @Override
    public int getFragmentContainerId() {
        return ResourceUtil.getId(mContext, "pb_fl_content");
    }

    private void init() {
        int layoutId = ResourceUtil.getLayoutId(mContext, "pb_activity_float");
        LayoutInflater.from(getContext()).inflate(layoutId, this);
    }



}
