/*
 * Shows a notice screen built from a JSON config and reports its closing to a caller-supplied
 * listener. startAnnouncementActivity stores the listener in a static map under a fresh id and
 * sends only the id and config through the Intent; onCreate fills the title and body from the
 * config, and finish removes the listener by id and then calls it. Removing before calling means
 * each listener fires at most once.
 */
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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 公告页: 显示公告配置中 notice1 的内容, 关闭时回调 PageFinishListener
 */
public class NoticeActivity extends Activity {
    // 监听不能放进 Intent: 按编号保存, 多个公告同时打开时各回调各自的监听
    private static final Map<Integer, PageFinishListener> finishListeners = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger();

    public static void startAnnouncementActivity(Activity activity, String noticeCfg, String typeId, PageFinishListener listener) {
        // Ids come from an atomic counter starting at 1, so 0, the default finish reads back when
        // the extra is missing, never matches a stored listener.
        int id = nextId.incrementAndGet();
        if (listener != null) {
            finishListeners.put(id, listener);
        }
        Intent intent = new Intent(activity, NoticeActivity.class);
        intent.putExtra("notice_cfg", noticeCfg);
        intent.putExtra("listener_id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "qj_base_notice"));
        TextView title = findViewById(ResourceUtil.getId(this, "qj_base_notice_title"));
        TextView content = findViewById(ResourceUtil.getId(this, "qj_base_notice_content"));
        try {
            // A missing or malformed config throws here; the error is logged and both views keep
            // whatever text the layout gives them.
            JSONObject json = new JSONObject(getIntent().getStringExtra("notice_cfg"));
            content.setText(json.optString("notice1"));
            title.setText(json.optString("title"));
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
        }
        // optString yields an empty string for a missing title key, which hides the title view.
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
        PageFinishListener listener = finishListeners.remove(getIntent().getIntExtra("listener_id", 0));
        if (listener != null) {
            listener.pageFinish();
        }
    }
}
