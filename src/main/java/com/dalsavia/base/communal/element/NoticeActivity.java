package com.dalsavia.base.communal.element;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalsavia.base.communal.primary.listenercallbacks.PageFinishListener;
import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.base.communal.utils.various.Logger;

import org.json.JSONObject;

/**
 * 公告页: 显示公告配置中 notice1 的内容, 关闭时回调 PageFinishListener
 */
public class NoticeActivity extends Activity {
    // 监听不能放进 Intent
    private static PageFinishListener finishListener;

    public static void startAnnouncementActivity(Activity activity, String noticeCfg, String typeId, PageFinishListener listener) {
        finishListener = listener;
        Intent intent = new Intent(activity, NoticeActivity.class);
        intent.putExtra("notice_cfg", noticeCfg);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "qj_base_notice"));
        TextView title = findViewById(ResourceUtil.getId(this, "qj_base_notice_title"));
        TextView content = findViewById(ResourceUtil.getId(this, "qj_base_notice_content"));
        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("notice_cfg"));
            content.setText(json.optString("notice1"));
            title.setText(json.optString("title"));
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
        }
        title.setVisibility(TextUtils.isEmpty(title.getText()) ? View.GONE : View.VISIBLE);
        findViewById(ResourceUtil.getId(this, "qj_base_notice_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        PageFinishListener listener = finishListener;
        finishListener = null;
        if (listener != null) {
            listener.pageFinish();
        }
    }
}
