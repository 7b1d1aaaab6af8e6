package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK (Tencent's sign-in, billing and anti-addiction service, outside code that is
 * not rebuilt here): a wakeup by the QQ or WeChat app.
 */
public class WakeupRet {
    public int flag;
}
