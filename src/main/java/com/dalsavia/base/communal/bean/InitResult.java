/*
 * Init response extending the envelope with a ban flag and an optional notice; isBan is true only
 * when is_ban equals exactly 1, so 0 or a missing field both mean not banned.
 */
package com.dalsavia.base.communal.bean;

/**
 * 初始化接口返回
 */
public class InitResult extends BaseResultInfo {
    // 1: 拦截登录
    private int is_ban;
    private InitNotice init_notice;

    public boolean isBan() {
        return is_ban == 1;
    }

    public InitNotice getInit_notice() {
        return init_notice;
    }

    /**
     * Every notice field stays null unless the response fills it.
     */
    public static class InitNotice {
        // 公告配置, 是一个 json 字符串: notice1..notice4, notice4_pop_time
        private String notice_cfg;
        private String type_id;
        private String title;
        private String content;

        public String getNotice_cfg() {
            return notice_cfg;
        }

        public String getType_id() {
            return type_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
