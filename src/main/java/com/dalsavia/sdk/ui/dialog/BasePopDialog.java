/*
 * Wraps an Android Dialog that fills the screen and centers a view supplied by the subclass inside
 * a full-size RelativeLayout, with no title and the soft keyboard kept hidden. Everything is built
 * once in the constructor. The public methods forward to the wrapped dialog, and the setters
 * return this so calls can be chained.
 */
package com.dalsavia.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalsavia.base.communal.utils.ResourceUtil;

public abstract class BasePopDialog {
	protected Context mContext;
	protected Dialog dialog;
	private Display display;

	/**
	 * Both abstract hooks run here, before the subclass's field initializers and constructor body,
	 * so overrides must not rely on subclass fields being set.
	 */
	public BasePopDialog(Context mContext) {
		this.mContext = mContext;
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		// A style id of 0 means the subclass gives no style, so the style resource named pb_Dialog
		// is looked up by name instead.
		if (0 == getDialogStyleId())
			dialog = new Dialog(mContext, ResourceUtil.getStyleId(mContext, "pb_Dialog"));
		else
			dialog = new Dialog(mContext, getDialogStyleId());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout layout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(getView(), mLayoutParams);
		dialog.setContentView(layout);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	
	protected abstract View getView();

	protected abstract int getDialogStyleId();

	public BasePopDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
	
	public boolean isShowing() {
		return dialog.isShowing();
	}

	public BasePopDialog setdismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
		return this;
	}
}
