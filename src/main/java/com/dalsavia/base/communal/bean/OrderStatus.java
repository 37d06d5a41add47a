/*
 * Order-query result on top of the envelope; isStauts reports paid only when status equals 1, and
 * amount, type, date and money come back as the raw strings received.
 */
package com.dalsavia.base.communal.bean;

/**
 * 订单查询返回
 */
public class OrderStatus extends BaseResultInfo {
    // 1: 已支付
    private int status;
    private String amount;
    private String type;
    private String equal_date;
    private String money;

    public boolean isStauts() {
        return status == 1;
    }

    public String getAmount() {
        return amount;
    }

    public String gettype() {
        return type;
    }

    public String getEqual_date() {
        return equal_date;
    }

    public String getMoney() {
        return money;
    }
}
