/*
 * Base for login screens that puts whatever view a subclass sets into a full-screen transparent
 * RelativeLayout, centred. onCreate removes the title, goes fullscreen, installs the container,
 * then runs five abstract hooks in fixed order: getExtraParams, loadViewLayout, findViewById,
 * setListener, processLogic. Back presses go to BackHandlerHelper first.
 */
package com.dalsavia.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.sdk.ui.fragment.BackHandlerHelper;

public abstract class BaseForLoginActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "---BaseForLoginActivity---";
    private RelativeLayout mContentView;
    protected Activity mContext;

    protected abstract void getExtraParams();

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content is set, or the framework throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mContentView = new RelativeLayout(this);
        this.mContentView.setBackgroundColor(Color.TRANSPARENT);
        // Calls super explicitly, because this class's two-argument override would add the
        // container into itself.
        super.setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Set before initView so the hooks and the name-based lookups below can use it.
        mContext = BaseForLoginActivity.this;
        initView();
    }

    private void initView() {
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    @Override
    public void setContentView(View view) {
        // The one-argument version centres the view at wrap_content size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setContentView(view, layoutParams);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The container holds one child at a time, so each call replaces the previous view.
        this.mContentView.removeAllViews();
        this.mContentView.addView(view, params);
        setStubClickListenerForView(view);
    }

    // 空点击监听，拦截点击不向下层传递
    private void setStubClickListenerForView(View view) {
        // A root view without a click listener gets an empty one, which consumes taps.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public View getParentView() {
        return mContentView;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The int and String versions replace the whole window content and bypass the centred
        // container.
        super.setContentView(layoutResID);
    }

    /**
     * Resolves by name through mContext, so it works only after onCreate has set it.
     */
    public void setContentView(String layoutName) {
        super.setContentView(ResourceUtil.getLayoutId(mContext,
                layoutName));
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public View findViewById(String idName) {
        return super.findViewById(ResourceUtil.getId(mContext,
                idName));
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when BackHandlerHelper.handleBackPress returns false.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

}
