package com.tencent.ysdk.module.antiaddiction.model;

/**
 * Stand-in for YSDK (Tencent's sign-in, billing and anti-addiction service, outside code that is
 * not rebuilt here): an anti-addiction instruction. type 1 is a tip, 2 a dialog, 3 a web window at
 * url.
 */
public class AntiAddictRet {
    public int ret;
    public String ruleFamily;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
