package com.dalsavia.base.communal.bean;

/**
 * 下单返回
 */
public interface IOrder extends IResponse {
    //是否走 h5 支付页
    boolean isChapy();

    String getOrder_id();
}
