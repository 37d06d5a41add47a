package com.dalsavia.base.communal;

/**
 * 发布开关
 */
public class ReleaseSwitch {
    //正式环境, 由 meta-data sdk_qj_online 写入
    public static boolean ON_LINE = true;
    //日志开关
    public static boolean SHOW_LOG = false;
}
