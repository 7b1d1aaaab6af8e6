package com.flamingo.sdk.access;

/**
 * 实名认证窗口回调: errCode 1 when the channel offers no window of its own.
 */
public interface IGPOpenCertWindowObsv {
    void onOpenCertWindowFinish(int errCode);
}
