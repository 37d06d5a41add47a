/*
 * Callback that receives each map passed to MonitorManage.setMapData.
 */
package com.dalsavia.base.communal.monitor.listener;

import java.util.Map;

/**
 * <p>
 * 上传日志的监听
 * </p>
 */
public interface UploadMonitorLogListener {
    void uploadData(Map<String, String> map);
}
