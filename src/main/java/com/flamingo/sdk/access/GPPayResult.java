package com.flamingo.sdk.access;

/**
 * 支付结果: mErrCode is 0 when paid, 4 when the player gave up, 100 when the payment failed.
 */
public class GPPayResult {
    public int mErrCode;
}
