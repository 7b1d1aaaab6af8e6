package com.flamingo.sdk.access;

/**
 * 登录结果: mErrCode is 0 for a login, 1 for a failed one, 2 when the SDK logged the player out.
 */
public class GPUserResult {
    public int mErrCode;
}
