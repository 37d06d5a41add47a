/*
 * Order-creation result on top of the platform envelope; isChapy is true only when is_chapy is
 * exactly 1, so 0 or an absent field both give false.
 */
package com.dalsavia.base.communal.bean;

public class BaseOrderId extends BaseResultInfo implements IOrder {
    private String order_id;
    // 1: h5 支付页
    private int is_chapy;

    @Override
    public boolean isChapy() {
        return is_chapy == 1;
    }

    @Override
    public String getOrder_id() {
        return order_id;
    }
}
