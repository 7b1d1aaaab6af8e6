package com.flamingo.sdk.access;

/**
 * 初始化结果回调: errCode is 0 when the SDK is ready.
 */
public interface IGPSDKInitObsv {
    void onInitFinish(int errCode);
}
