/*
 * Builds and shows one of five AlertDialog variants whose texts come from the constructor and
 * whose clicks are reported to a dialogListener. show(type) builds a dialog only when none is
 * held, so the type matters only on the first call or after the previous dialog has closed. Every
 * variant's dismiss listener calls listener.onDismiss() and clears mDialog, which is what lets the
 * next show() build afresh. Custom layouts and view ids are looked up by name through ResUtils.
 * Each builder uses the Material light alert theme on Lollipop and later and Holo light before
 * that.
 */
package com.dalsavia.base.communal.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsavia.base.communal.primary.listenercallbacks.dialogListener;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ResUtils;
import com.dalsavia.base.communal.utils.various.WebSettingsUtils;

public class NoticeDialog {

    /**
     * Field defaults, which the only constructor always overwrites.
     */
    private String title = "你瞅啥?";
    private String msg = "瞅你咋的!";
    private String msg2 = "你再瞅试试?";
    private Activity mActivity;
    /**
     * The dialog currently built: null before the first show() and again after each dismissal,
     * when the dismiss listeners reset it.
     */
    private AlertDialog mDialog;
    private dialogListener listener;
    /**
     * Values accepted by show(int); each one selects a single init method.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_EXIT = 3;
    public static final int TYPE_AGREEMENT = 4;
    public static final int TYPE_COUPON = 5;

    /**
     * All three texts always replace the field defaults, even when null.
     */
    public NoticeDialog(Activity activity, String title, String msg, String msg2, dialogListener listener) {
        this.title = title;
        this.msg = msg;
        this.msg2 = msg2;
        mActivity = activity;
        this.listener = listener;
    }

    /**
     * A held dialog is reused, so show(TYPE_EXIT) while a warning dialog is still held shows the
     * warning dialog again. Exceptions thrown while checking or showing the dialog are logged and
     * not passed to the caller, and a call made while the dialog is visible only writes a log
     * line.
     */
    public void show(int type) {
        if (mDialog == null) {
            if (type == TYPE_NORMAL) {
                mDialog = initNormalDialog();
            } else if (type == TYPE_WARNING) {
                mDialog = initWainningDialog();
            } else if (type == TYPE_EXIT) {
                mDialog = initExitDialog();
            } else if (type == TYPE_AGREEMENT) {
                mDialog = initAgreementDialog();
            } else if (type == TYPE_COUPON) {
                mDialog = initCouponDialog();
                // Only the coupon dialog gets a transparent window background, so only the
                // inflated layout is drawn and not the theme's dialog background.
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        try {
            if (!mDialog.isShowing()) {
                mDialog.show();
            } else {
                Logger.d("qiji_game_sdk", "dialog is showing...");
            }
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
        }
    }

    /**
     * Does nothing when no dialog is held or it is hidden; otherwise the dismissal runs the
     * dialog's dismiss listener, which reports onDismiss and nulls mDialog.
     */
    public void disMiss() {
        if (mDialog != null && mDialog.isShowing()) {
            Logger.v("qiji_game_sdk", "disMiss");
            mDialog.dismiss();
        }
    }

    /**
     * A plain message dialog. title is shown as the message body, msg labels the positive button,
     * which reports clickCancel, and msg2 labels the neutral button, which reports clickConfirm.
     * Closing it with the back key reports only onDismiss.
     */
    private AlertDialog initExitDialog() {
        Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        }

        builder.setMessage(title);
        builder.setCancelable(true);
        builder.setPositiveButton(msg,
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Clicks are reported before dismissal, so the listener sees clickCancel
                        // and then onDismiss.
                        if (listener != null) listener.clickCancel();
                        mDialog.dismiss();
                    }
                }
        );
        builder.setNeutralButton(msg2,
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (listener != null) listener.clickConfirm();
                        mDialog.dismiss();
                    }
                }
        );
        builder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onDismiss();
                // Clearing the reference lets the next show() build a new dialog, possibly of
                // another type.
                mDialog = null;
            }
        });
        return builder.create();
    }

    /**
     * Custom layout with a bold title, an indented message and one confirm control with fixed
     * text.
     */
    private AlertDialog initWainningDialog() {
        Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        }

        View view = View.inflate(mActivity, ResUtils.getInstance().getLayoutResByName("qijisdk_commonsdk_wdialog"), null);
        TextView title = view.findViewById(ResUtils.getInstance().getIdResByName("tv_title"));
        title.getPaint().setFakeBoldText(true);
        title.setText(this.title);
        TextView tv_msg = view.findViewById(ResUtils.getInstance().getIdResByName("tv_msg"));
        // Two tab characters indent the message's first line.
        tv_msg.setText("\t\t" + msg);
        TextView confi = view.findViewById(ResUtils.getInstance().getIdResByName("confi"));
        confi.getPaint().setFakeBoldText(true);
        confi.setText("确定");
        RelativeLayout rl_confrim = view.findViewById(ResUtils.getInstance().getIdResByName("rl_confrim"));
        builder.setView(view);
        builder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onDismiss();
                mDialog = null;
            }
        });
        // The click listener is on the RelativeLayout, not on the text view inside it, so a tap
        // anywhere in that area confirms.
        rl_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.clickConfirm();
                // mDialog is read at click time; it refers to this dialog because show() assigned
                // it before the dialog became visible.
                mDialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Title and message in a custom layout with a single confirm view. There is no cancel
     * callback, so closing with the back key reports only onDismiss.
     */
    private AlertDialog initNormalDialog() {
        Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        }

        View view = View.inflate(mActivity, ResUtils.getInstance().getLayoutResByName("qijisdk_commonsdk_ndialog"), null);
        TextView tv_title = view.findViewById(ResUtils.getInstance().getIdResByName("fusion_commonsdk_tv_title"));
        tv_title.setText(title);
        TextView tv_content = view.findViewById(ResUtils.getInstance().getIdResByName("fusion_commonsdk_tv_content"));
        tv_content.setText(msg);
        TextView tv_comfi = view.findViewById(ResUtils.getInstance().getIdResByName("fusion_commonsdk_tv_comfi"));
        tv_comfi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.clickConfirm();
                mDialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onDismiss();
                mDialog = null;
            }
        });
        builder.setView(view);
        return builder.create();
    }


    /**
     * Uses the same title and content ids as the normal dialog and adds a cancel view. The
     * listener gets clickCancel or clickConfirm, then onDismiss when the dialog closes.
     */
    private AlertDialog initAgreementDialog() {
        Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        }

        View view = View.inflate(mActivity, ResUtils.getInstance().getLayoutResByName("qijisdk_commonsdk_pdialog"), null);
        TextView tv_title = view.findViewById(ResUtils.getInstance().getIdResByName("fusion_commonsdk_tv_title"));
        tv_title.setText(title);
        TextView tv_content = view.findViewById(ResUtils.getInstance().getIdResByName("fusion_commonsdk_tv_content"));
        tv_content.setText(msg);
        TextView tv_cancel = view.findViewById(ResUtils.getInstance().getIdResByName("fusion_commonsdk_tv_cancel"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.clickCancel();
                mDialog.dismiss();
            }
        });
        TextView tv_comfi = view.findViewById(ResUtils.getInstance().getIdResByName("fusion_commonsdk_tv_comfi"));
        tv_comfi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.clickConfirm();
                mDialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onDismiss();
                mDialog = null;
            }
        });
        builder.setView(view);
        return builder.create();
    }


    /**
     * Holds only a WebView, which is passed with msg to WebSettingsUtils.webSettings. No button
     * callbacks are wired, so the listener hears only onDismiss.
     */
    private AlertDialog initCouponDialog() {
        Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        }
        View view = View.inflate(mActivity, ResUtils.getInstance().getLayoutResByName("qijisdk_coupon"), null);
        WebView webView = view.findViewById(ResUtils.getInstance().getIdResByName("qiji_sdk_coupon_webView"));
        WebSettingsUtils.webSettings(mActivity, webView, msg);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onDismiss();
                mDialog = null;
            }
        });
        builder.setView(view);
        return builder.create();
    }
}
