package com.flamingo.sdk.access;

/**
 * 实名认证信息查询回调: errCode 1 when the channel offers no query of its own.
 */
public interface IGPQueryCertInfoObsv {
    void onQueryCertInfoFinish(int errCode);
}
