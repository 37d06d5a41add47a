/*
 * Base contract for presenters, with a single start() entry point.
 */
package com.dalsavia.sdk.ui.fragment;

public interface BasePresenter {

    /**
     * 开始p层方法
     */
    void start();
}
