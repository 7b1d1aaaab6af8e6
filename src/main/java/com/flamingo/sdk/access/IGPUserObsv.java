/*
 * Callback through which the game learns the result of a login.
 */
package com.flamingo.sdk.access;

/**
 * 登录结果回调.
 */
public interface IGPUserObsv {
    void onFinish(GPUserResult gpUserResult);
}
