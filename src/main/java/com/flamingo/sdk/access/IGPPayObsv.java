/*
 * Callback through which the game learns how a purchase ended.
 */
package com.flamingo.sdk.access;

/**
 * 支付结果回调.
 */
public interface IGPPayObsv {
    void onPayFinish(GPPayResult gpPayResult);
}
