/*
 * A centred RelativeLayout that inflates a named login layout into itself during construction. It
 * reports the id of the container view inside that layout, where fragments are placed. Its layout
 * params wrap content and centre it in the parent.
 */
package com.dalsavia.sdk.ui.fragment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dalsavia.base.communal.utils.ResourceUtil;

public class FragmentBaseView extends AbstractView {

    private static final String TAG = "======FragmentBaseView======";
    private boolean mIsPortrait;
    private Context mContext;
    private boolean mIsAutoLogin;


    public FragmentBaseView(Context context, boolean isPortrait, boolean isAutoLogin) {
        super(context);
        mIsPortrait = isPortrait;
        mContext = context;
        mIsAutoLogin = isAutoLogin;
        // init must run after mContext is assigned, because it resolves the layout id through
        // mContext.
        init();
    }


    @Override
    public int getFragmentContainerId() {
        // Resolved by resource name at runtime; the view with this id comes from the layout
        // inflated in init.
        return ResourceUtil.getId(mContext, "pb_fl_container");
    }


    @Override
    public LayoutParams layoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    private void init() {
        int layoutId = ResourceUtil.getLayoutId(mContext, "qijisdk_activity_account_login");
        LayoutInflater.from(getContext()).inflate(layoutId, this);
    }

}
