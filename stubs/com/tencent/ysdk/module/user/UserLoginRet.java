package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK (Tencent's sign-in, billing and anti-addiction service, outside code that is
 * not rebuilt here): a login result. flag 0 with ret 0 is a login; platform 1 is QQ, 2 WeChat.
 */
public class UserLoginRet {
    public int flag;
    public int ret;
    public int platform;
    public String open_id;
    public String nick_name;
    public String pf;
    public String pf_key;
    public String access_token;
    public String pay_token;

    public UserLoginRet() {
    }

    public UserLoginRet(UserLoginRet other) {
        copyFrom(other);
    }

    public void copyFrom(UserLoginRet other) {
        flag = other.flag;
        ret = other.ret;
        platform = other.platform;
        open_id = other.open_id;
        nick_name = other.nick_name;
        pf = other.pf;
        pf_key = other.pf_key;
        access_token = other.access_token;
        pay_token = other.pay_token;
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getPayToken() {
        return pay_token;
    }
}
