package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for YSDK (Tencent's sign-in, billing and anti-addiction service, outside code that is
 * not rebuilt here). A login succeeds at once for the platform asked and is kept as the login
 * record; a recharge answers unpaid unless a test set nextPayRet. What the bridge hands in is kept
 * in the public fields, and the registered listeners take what YSDK would send.
 */
public class YSDKApi {
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    /** The next recharge's answer, used once; without one a recharge answers unpaid. */
    public static PayRet nextPayRet;
    /** The last recharge's value and icon. */
    public static String rechargeValue;
    public static byte[] rechargeIcon;
    public static final List<AntiAddictRet> reportedInstructions = new ArrayList<AntiAddictRet>();
    public static Intent activityResult;
    private static UserLoginRet loginRecord;

    public static void init(boolean isDebug) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void login(ePlatform platform) {
        String name = platform.name().toLowerCase();
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val;
        ret.open_id = name + "_open_id";
        ret.nick_name = name + "_player";
        ret.access_token = name + "_access_token";
        ret.pay_token = name + "_pay_token";
        ret.pf = name + "_pf";
        ret.pf_key = name + "_pf_key";
        loginRecord = ret;
        userListener.OnLoginNotify(ret);
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (loginRecord != null) {
            ret.copyFrom(loginRecord);
        }
    }

    public static void logout() {
        loginRecord = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        rechargeValue = saveValue;
        rechargeIcon = appResData;
        PayRet ret = nextPayRet;
        nextPayRet = null;
        if (ret == null) {
            ret = new PayRet();
            ret.ret = 1;
            ret.flag = 4001;
        }
        listener.OnPayNotify(ret);
    }

    public static void setAntiAddictGameStart() {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        reportedInstructions.add(ret);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityResult = data;
    }
}
