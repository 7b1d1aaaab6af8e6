package com.tencent.ysdk.module.pay;

/**
 * Stand-in for YSDK (Tencent's sign-in, billing and anti-addiction service, outside code that is
 * not rebuilt here): a recharge's answer. ret 0 with payState 0 is paid; otherwise flag tells why
 * not.
 */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;
}
