/*
 * Callback that receives each map passed to MonitorManage.setChannelMapData.
 */
package com.dalsavia.base.communal.monitor.listener;

import java.util.Map;

/**
 * <p>
 * 上传渠道埋点参数的监听
 * </p>
 */
public interface UploadMonitorChannelListener {
    void uploadData(Map<String, String> map);
}
