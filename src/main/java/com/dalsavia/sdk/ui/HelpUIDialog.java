/*
 * Help dialog that reads a contact string from the shared init result and offers two actions: open
 * a chat or group link, or copy the contact to the clipboard. onCreate inflates the layout by
 * resource name, and initView parses the string and attaches this dialog as the click listener of
 * both buttons. onClick then picks the chat, group or copy path from the isQqGroup flag set during
 * parsing. Exceptions from launching or copying are caught rather than thrown out of the click.
 */
package com.dalsavia.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsavia.sdk.CallbackResultService;

/**
 * 可联系客服进群的界面
 */
public class HelpUIDialog extends AlertDialog implements android.view.View.OnClickListener{

    private Button connectQQ;
    private Button copyQQ;
    private String qqGroup;
    private String qq;
    private boolean isQqGroup = false;
    /**
     * Only the Activity constructors set this; every view lookup, toast and launch goes through
     * it.
     */
    private Activity context;

    protected HelpUIDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected HelpUIDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public HelpUIDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(context.getResources().getIdentifier("qijisdk_dialog_help", "layout", context.getPackageName()));
        initView();
    }

    public void initView(){
        // An empty help url returns before the buttons are found, so they get no click listener
        // and tapping them does nothing.
        String url = CallbackResultService.initResult.getHelpUrl();
        if (TextUtils.isEmpty(url)){
            return;
        }
        // For a url containing 群, such as 'a_b_c:123', qq becomes 'a_b' and qqGroup becomes '123',
        // the second colon-separated piece of the third part. Otherwise qq is everything before
        // the first underscore.
        String[] groupInfo = url.split("_");
        if (url.contains("群")){
            isQqGroup = true;
            qqGroup = groupInfo[2].split(":")[1];
            qq = String.format("%s_%s",groupInfo[0],groupInfo[1]);
        }else {
            qq = groupInfo[0];
        }
        connectQQ = findViewById(context.getResources().getIdentifier("pb_connectqq", "id", context.getPackageName()));
        copyQQ = findViewById(context.getResources().getIdentifier("pb_copy_qq", "id", context.getPackageName()));
        connectQQ.setOnClickListener(this);
        copyQQ.setOnClickListener(this);
        TextView title = findViewById(context.getResources().getIdentifier("tv_title", "id", context.getPackageName()));
        // Only the group case changes the title and the copy label; the single-contact case keeps
        // the layout's texts.
        if (title != null && isQqGroup){
            title.setText(String.format("是否通过QQ群联系客服"));
            copyQQ.setText("复制QQ群号");
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the two stored buttons; clicks from any other view are
        // ignored.
        if (v == connectQQ){
            if (isQqGroup){
                joinQQGroup(context, qq);
            }else {
                joinQQ(qq);
            }
        }else if (v == copyQQ){
            // The copied text is the group number in group mode and the contact otherwise.
            String qqText = "";
            if (isQqGroup){
                qqText = qqGroup;
            }else {
                qqText = qq;
            }
            try {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                ClipData myClip;
                myClip = ClipData.newPlainText("Label", qqText);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            }catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 调起 QQ 聊天界面，链接地址则直接打开
     *
     * @return true 表示调起成功
     */
    private boolean joinQQ(String name) {
        try {
            // A name containing http is opened as a web link; otherwise it is placed in the chat
            // URI as the uin parameter.
            if (name.contains("http")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(name));
                context.startActivity(intent);
            }else {
                Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + name + "&version=1"));
                context.startActivity(qqIntent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "程序异常，或者安装的QQ版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 复制微信号并调起微信
     */
    private boolean joinWx(String name) {
        // The id is copied first, so it stays on the clipboard even when the launch below fails.
        try {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            ClipData myClip;
            myClip = ClipData.newPlainText("Label", name);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(context, "已复制微信号", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the app's launcher screen in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * 加群
     *
     * @param key      需要申请加入群的群 key
     * @return false 表示未安装QQ
     */
    public boolean joinQQGroup(Activity activity, String key) {
        Intent intent = new Intent();
        // The key is appended raw to the end of the fixed link.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
