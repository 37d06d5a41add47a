/*
 * Callback with one no-argument method invoked when a page finishes.
 */
package com.dalsavia.base.communal.primary.listenercallbacks;

//页面关闭回调
public interface PageFinishListener {
    void pageFinish();
}
