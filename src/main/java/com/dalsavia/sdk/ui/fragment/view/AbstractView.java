/*
 * Base RelativeLayout for SDK screens: each subclass supplies the id of the view that hosts
 * fragments and the layout params for attaching itself.
 */
package com.dalsavia.sdk.ui.fragment.view;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class AbstractView extends RelativeLayout {

    public AbstractView(Context context) {
        super(context);
    }

    /**
     *  重写方法设置 fragment container id
     */
    public abstract int getFragmentContainerId();


    /**
     *  重写方法设置布局参数
     */
    public abstract RelativeLayout.LayoutParams layoutParams();


}
