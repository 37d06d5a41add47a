/*
 * Contract pairing a presenter that receives a webview URL with a view that shows toasts, loading,
 * a configured webview and exposes its context.
 */
package com.dalsavia.sdk.ui.fragment;

import android.content.Context;

import com.dalsavia.sdk.ui.fragment.view.BaseView;

public interface FloatContract {

	interface Presenter extends BasePresenter {
		void getWebviewURL(String webviewURL);
	}

	interface View extends BaseView<Presenter> {

		void showToast(String msg);

		void showLoading(String msg);

		void dismissLoading();
		
        void showWebView(String config);
        
        Context getContext();
	}
}
