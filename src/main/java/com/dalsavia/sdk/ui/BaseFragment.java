/*
 * Base fragment that builds its view through a fixed sequence of subclass hooks and ties it to the
 * host activity. onCreateView calls getExtraParams and loadViewLayout; if loadViewLayout picked a
 * layout through setContentView, it inflates it, runs findViewById, processLogic and setListener,
 * and may show a cached login logo. The host must implement IFragmentInterface, which onAttach
 * stores as mFragmentCallBack until onDetach clears it. The hidden flag is saved with the instance
 * state and reapplied by a hide or show transaction when the fragment is recreated.
 */
package com.dalsavia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.ui.fragment.BackHandlerHelper;
import com.dalsavia.sdk.ui.fragment.FragmentBackHandler;
import com.dalsavia.sdk.ui.fragment.IFragmentInterface;
import com.dalsavia.sdk.util.EncoderUtil;
import com.dalsavia.sdk.util.GetResouesId;

import java.io.File;

import jxp.android.support.v4.app.FragmentActivity;
import jxp.android.support.v4.app.FragmentManager;
import jxp.android.support.v4.app.FragmentTransaction;

public abstract class BaseFragment extends OnClickFragment implements FragmentBackHandler {

    public static final String IS_PORTRAIT = "_is_portrait";
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    public LayoutInflater mInflater;
    public View mContentView;
    protected FragmentActivity mActivity;
    protected IFragmentInterface mFragmentCallBack;
    public static boolean isAgree = false;

    /**
     * Layout id set by either setContentView overload, normally from inside loadViewLayout. While
     * it stays 0, onCreateView returns the superclass view and none of the view hooks run.
     */
    private int resId = 0;

    /**
     * 加载布局和标题
     */
    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void processLogic();

    protected abstract void setListener();

    /**
     * fragment 外部传递参数
     */
    protected abstract void getExtraParams();

    protected String getFragmentTitle() {
        return "title";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;

        // getExtraParams runs before loadViewLayout, so arguments are read before the layout is
        // chosen. The hooks after inflation can use mContentView and the findViewById helpers.
        getExtraParams();
        loadViewLayout();
        if (resId != 0) {
            // setContentView 的方式加入布局
            mContentView = inflater.inflate(resId, container, false);
            findViewById();
            processLogic();
            setListener();

            mContentView.requestFocus();
            mContentView.setFocusableInTouchMode(true);

            // The logo block reads only the shared init data and the local cache. The image view
            // keeps its layout image when the cache file is missing or does not decode.
            if (CallbackResultService.initResult != null) {
                String url = CallbackResultService.initResult.getLogin_logo();

                // When isdisplay is "1" and a logo url is set, img_logo is shown, with the cached
                // image put on it if one decodes.
                if (CallbackResultService.initResult != null && "1".equals(CallbackResultService.initResult.isdisplay) && !TextUtils.isEmpty(url)) {
                    ImageView viewById = mContentView.findViewById(GetResouesId.getId(getActivity(), "img_logo", "id"));
                    if (viewById != null) {
                        viewById.setVisibility(View.VISIBLE);
                        // 使用缓存目录中以 logo 地址 MD5 命名的图片
                        String md5 = EncoderUtil.encodeByMD5(url);
                        // The lookup path is <cacheDir>/imgcache/<md5>.png. Nothing here downloads
                        // the url, so a logo appears only if that file is already present.
                        File parent = new File(getActivity().getCacheDir(), "imgcache");
                        File pcFile = new File(parent, md5 + ".png");
                        if (pcFile.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(pcFile.getAbsolutePath());
                            if (bitmap != null) {
                                viewById.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
            }

            return mContentView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only on recreation. The flag written by
        // onSaveInstanceState is reapplied, so a fragment that was hidden stays hidden instead of
        // coming back visible.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            Logger.d("isSupportHidden:" + isSupportHidden);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }

            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    /**
     * 在 fragment 被添加到 activity 时调用这个方法，也可以用来获取 fragment 的上下文
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast runs before the interface check. A host that is not a FragmentActivity fails
        // with ClassCastException, and one that is but lacks IFragmentInterface gets the
        // RuntimeException below.
        mActivity = (FragmentActivity) context;
        if (!(context instanceof IFragmentInterface)) {
            throw new RuntimeException(context.toString() + " must implement IFragmentInterface");
        }
        this.mFragmentCallBack = (IFragmentInterface) context;
    }

    /**
     * 在 fragment 与 activity 解除关联时调用
     */
    @Override
    public void onDetach() {
        // After detach mFragmentCallBack is null, so any use outside the attached period must
        // check it first.
        super.onDetach();
        this.mFragmentCallBack = null;// 解除引用
    }

    /**
     * 在 fragment 与 activity 关联时调用(被弃用)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FragmentActivity) activity;
        // Below API 23 this overload also performs the IFragmentInterface check and sets the
        // callback. At 23 and above it only records mActivity.
        if (Build.VERSION.SDK_INT < 23) {
            // 低版本使用这个
            if (!(activity instanceof IFragmentInterface)) {
                throw new RuntimeException(activity.toString() + " must implement ABC_Listener");
            }
            this.mFragmentCallBack = (IFragmentInterface) activity;// 转型为接口
        }
    }

    /**
     * 以类似 AppCompatActivity 的方式加入布局文件
     */
    public void setContentView(int layoutResID) {
        // Only records the id. The layout is inflated later in onCreateView, so a call after the
        // view exists does not change the shown view.
        resId = layoutResID;
    }


    /**
     * 以类似 AppCompatActivity 的方式加入布局文件
     */
    public void setContentView(String name) {

        // Resolves the layout by resource name through getActivity(), so the fragment must already
        // be attached, as it is inside loadViewLayout.
        resId = ResourceUtil.getLayoutId(getActivity(), name);

    }

    public View findViewById(String viewName) {
        // Both lookups read mContentView, so they work only after onCreateView has inflated the
        // layout, from the findViewById() hook onward.
        return mContentView.findViewById(ResourceUtil.getId(getActivity(), viewName));
    }

    public View findViewById(int layoutResID) {
        return mContentView.findViewById(layoutResID);
    }

    protected void finishFragment() {
        try {
            // Closes the whole host activity, not just this fragment. Failures such as a null
            // activity are printed and ignored.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 子类可根据需要重写此方法
    @Override
    public boolean onBackPressed() {
        return BackHandlerHelper.handleBackPress(this);
    }

    public void toast(String msg) {

        // Empty messages and a detached fragment are skipped, so makeText is only reached with a
        // non-null activity.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

    }
}
