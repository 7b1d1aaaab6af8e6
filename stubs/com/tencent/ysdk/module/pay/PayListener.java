package com.tencent.ysdk.module.pay;

/**
 * Stand-in for YSDK (Tencent's sign-in, billing and anti-addiction service, outside code that is
 * not rebuilt here).
 */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
