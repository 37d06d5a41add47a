// Stands in for the collector named in the manifest (qj_module_collect_name ".JGCollect"), a module this repository
// lacks, which hands the game's events to an outside attribution service. Here it keeps them in events, one line
// each, and hands them on to the platform as such a collector does, through MonitorManage's upload listeners: the
// channel at init (setChannelMapData), then each event (setMapData), on a thread of its own.
package com.dalsavia.collect.monitor;

import android.app.Application;
import android.content.Context;

import com.dalsavia.base.communal.monitor.MonitorManage;
import com.dalsavia.base.communal.monitor.listener.MonitorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JGCollect extends MonitorListener {

    /** The events received, oldest first, e.g. "launch", "login 100001", "pay P123 6.0 true". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static final ExecutorService uploads = Executors.newSingleThreadExecutor();

    @Override
    public void initMonitor(Application application, String channel, String channelVersion, boolean isAttachBaseContextFrist) {
        final Map<String, String> map = new HashMap<>();
        map.put("channel", channel);
        map.put("channel_version", channelVersion);
        uploads.execute(new Runnable() {
            @Override
            public void run() {
                MonitorManage.getInstance().setChannelMapData(map);
            }
        });
    }

    @Override
    public void onLaunchApp(Context context) {
        record("launch");
    }

    @Override
    public void collectLogin(String loginType, String userId) {
        record("login " + userId);
    }

    @Override
    public void collectRegister(String registerType, String nickname) {
        record("register " + nickname);
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void collectPay(Context context, String contentType, String contentName, String contentId, int num,
                           String paymentChannel, String paymentType, String currencyType, float currencyAmount, boolean success) {
        record("pay " + paymentChannel + " " + currencyAmount + " " + success);
    }

    @Override
    public void collectOrderId(Context context, String orderId, String paymentChannel, String paymentType, float currencyAmount) {
        record("order " + orderId + " " + currencyAmount);
    }

    @Override
    public void onExit(Context context) {
        record("exit");
    }

    @Override
    public void collectLeval(Context context, int type, String accountId, String roleId, String roleName, String serverId,
                             String serverName, int roleLevel, long roleCreateTime) {
        record("role " + type + " " + roleId + " " + roleLevel);
    }

    private static void record(String event) {
        events.add(event);
        final Map<String, String> map = new HashMap<>();
        map.put("event", event);
        uploads.execute(new Runnable() {
            @Override
            public void run() {
                MonitorManage.getInstance().setMapData(map);
            }
        });
    }
}
