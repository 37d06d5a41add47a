/*
 * Navigation callback through which a fragment asks its host to show a given BaseFragment subclass
 * with an argument Bundle.
 */
package com.dalsavia.sdk.ui.fragment;

import android.os.Bundle;

import com.dalsavia.sdk.ui.BaseFragment;

public interface IFragmentInterface {
    /**
     * 跳转fragment并传递基本参数
     * @param cls
     * @param argumentsBundle
     */
    void jump(Class<? extends BaseFragment> cls, Bundle argumentsBundle);
}
