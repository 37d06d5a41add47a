/*
 * Fetches the floating panel's JSON config over HTTP and passes it back to its view. The response
 * text goes to showWebView, and a failure reports a network error through showToast. The
 * constructor registers the presenter with its view via setPresenter, so constructing it is enough
 * to wire the pair; start does nothing.
 */
package com.dalsavia.sdk.ui.fragment;

import com.dalsavia.sdk.http.HttpRequestManager;
import com.dalsavia.sdk.http.ResponseErrorListener;
import com.dalsavia.sdk.http.ResponseListener;

public class FloatPresenter implements FloatContract.Presenter {
    private FloatContract.View floatview;
    public FloatPresenter(FloatContract.View floatview){
        this.floatview = floatview;
        this.floatview.setPresenter(this);
    }

    @Override
    public void getWebviewURL(String url) {
        HttpRequestManager.getInstance().submitStringHttpRequest("https://account.vendor.example/sdk/float_sdk_conf.json", new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (null != floatview){
                    floatview.showWebView(response);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception e) {
                if (null != floatview){
                    floatview.showToast("网络异常，获取失败");
                }
            }
        });
    }

    @Override
    public void start() {

    }

}
