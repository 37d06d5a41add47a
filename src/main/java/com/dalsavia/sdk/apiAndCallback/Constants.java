/*
 * Shared SDK constants: a version string, service endpoints, preference keys, a JavaScript
 * interface name and file paths. The game-center and log endpoints are chosen between online and
 * dev hosts by ReleaseSwitch.ON_LINE when the class is initialized. After that they do not change.
 */
package com.dalsavia.sdk.apiAndCallback;

import com.dalsavia.base.communal.ReleaseSwitch;

public class Constants {

    public static final String SDK_VERSION = "2.8";

    public static final String BASIC_GAMECENTER_URL =
            ReleaseSwitch.ON_LINE ? "https://pf-api.sdkvendor.example/" : "https://dev-pf-api.sdkvendor.example/";

    public static final String LOG_SEND_URL =
            ReleaseSwitch.ON_LINE ? "https://pf-log.sdkvendor.example" : "https://dev-pf-log.sdkvendor.example";

    public static final String FROM_PAGE = "from_page";

    public static final String JS_INTERFACE_NAME = "GAMESDK";

    public final static String ALIPAY_URL = "https://d.alipay.com";

    public final static String PAY_404_URL = "https://mduser.gameportal.example/v1/alipay404?";

    /**
     * Package name used together with the numeric code in SDK_PAG_Code.
     */
    public static final String SDK_PAG = "cn.md.charge.widget";
    public static final int SDK_PAG_Code=3;
    public static final String RED_DOT_UPDATE_URL = "https://yxapk.sdkvendor.example/qxsdk/qx_update.json";   //检测升级
    public final static String SP_FLOAT_CONFIG_URL = "float_config_url";
    /**
     * Stored as a long; nothing in this class fixes its unit.
     */
    public static final long CLICK_INTER=1000;
    public final static String ACCOUNT_PASSWORD_FILE = "/Android/data/qiji/ZM.DAT";
    /** 公告配置地址 */
    public static final String ACCOUNT_NOTICE_UPDATE_URL = "https://account.sdkvendor.example/yisdk/xy_sdk_conf.json";
    /** 资源默认路径 */
    public static final String ASSETS_RES_PATH = "qj_res/";
    public final static int HTTP_RESULT_CODE=0;

}
