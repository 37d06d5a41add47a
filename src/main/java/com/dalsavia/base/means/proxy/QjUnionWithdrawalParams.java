package com.dalsavia.base.means.proxy;

/**
 * 提现信息, 与支付信息相同
 */
public class QjUnionWithdrawalParams extends QjUnionPayParams {
}
