package com.tencent.ysdk.framework.common;

/**
 * Stand-in for YSDK (Tencent's sign-in, billing and anti-addiction service, outside code that is
 * not rebuilt here): the platforms a player logs in on, with the number that login results carry.
 */
public enum ePlatform {
    QQ(1), WX(2);

    public final int val;

    ePlatform(int val) {
        this.val = val;
    }
}
