package com.flamingo.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.flamingo.sdk.GPApplication;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPOpenCertWindowObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPQueryCertInfoObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.flamingo.sdk.https.GPServerRequest;
import com.flamingo.sdk.https.base.IProtoRequestListener;
import com.flamingo.sdk.util.ManifestUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of a channel bridge. The game calls the bridge; the bridge logs the player in on its
 * channel, hands the channel's account to the SDK's server through loginSimulation, and reports to
 * the game's observers through the notify helpers. The SDK is logged in once the server accepted
 * the account.
 */
public abstract class IBridgeApi {
    protected int gp_pid;
    protected Map<String, String> mDataMap = new HashMap<String, String>();

    private Activity mActivity;
    private boolean mIsLogin;
    private IGPUserObsv mUserObsv;// 最近一次登录的回调，注销时也通知它

    public abstract void initSdk(Context context, String pkgName, String loginKey, IGPSDKInitObsv initObsv);

    public abstract void login(Activity activity, IGPUserObsv iGPUserObsv);

    public abstract void reLogin(Context context, IGPUserObsv iGPUserObsv);

    public abstract void buy(GPSDKGamePayment payParam, IGPPayObsv observer);

    public abstract void queryCertInfo(IGPQueryCertInfoObsv obsv);

    public abstract void openCertWindow(IGPOpenCertWindowObsv obsv);

    /**
     * Ends the SDK's login.
     */
    public void logout() {
        mIsLogin = false;
    }

    /**
     * A channel adds its own fields to the pay notice's reserved object here.
     */
    public void injectMoreParamsToPaySimulation(JSONObject jsonSimulation) {
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public Context getContext() {
        return GPApplication.getContext();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public String getMapData(String key) {
        return mDataMap.get(key);
    }

    public String getThirdPartnerId() {
        return String.valueOf(gp_pid);
    }

    /**
     * Whether prices are charged in whole yuan, rounded up: the manifest's BUY_MONEY_INTEGER.
     */
    public boolean isBuyMoneyInteger() {
        return ManifestUtils.getManifestMetaData().getBoolean("BUY_MONEY_INTEGER");
    }

    /**
     * Price times count in jiao; in whole yuan, rounded up, first when isBuyMoneyInteger().
     */
    public int getPayMoneyInJiao(GPSDKGamePayment payment) {
        float yuan = payment.mItemPrice * payment.mItemCount;
        if (isBuyMoneyInteger()) {
            return (int) Math.ceil(yuan) * 10;
        }
        return Math.round(yuan * 10);
    }

    /**
     * Hands the channel's account to the SDK's server. When the server accepts it the SDK is logged
     * in, the uin the server gives the account is kept under "gp_3rd_uin", and obsv gets 0; a
     * refusal, or no answer, gives obsv 1. obsv is called on the main thread.
     */
    protected void loginSimulation(String uin, String username, String loginKey, int pid,
                                   Map<String, String> params, final IGPUserObsv obsv) {
        mUserObsv = obsv;
        IProtoRequestListener listener = new IProtoRequestListener() {
            @Override
            public void onNetException() {
                notifyGuopanUserObsv(obsv, 1);
            }

            @Override
            public void onSuccess(int resultCode, Object result) {
                mIsLogin = true;
                mDataMap.put("gp_3rd_uin", ((JSONObject) result).optString("uin"));
                notifyGuopanUserObsv(obsv, 0);
            }

            @Override
            public void onFailure(int resultCode, Object result) {
                notifyGuopanUserObsv(obsv, 1);
            }
        };
        try {
            JSONObject request = new JSONObject(params);
            request.put("uin", uin);
            request.put("username", username);
            request.put("login_key", loginKey);
            request.put("pid", pid);
            GPServerRequest.loginSimulation(getContext(), request.toString().getBytes(StandardCharsets.UTF_8), listener);
        } catch (Exception e) {
            listener.onNetException();
        }
    }

    /**
     * Tells the game's login observer that the SDK logged the player out (2).
     */
    protected void notifySDKLogoutSuccess() {
        if (mUserObsv != null) {
            notifyGuopanUserObsv(mUserObsv, 2);
        }
    }

    protected void notifyGuopanInitObsv(IGPSDKInitObsv obsv, int errCode) {
        obsv.onInitFinish(errCode);
    }

    protected void notifyGuopanUserObsv(IGPUserObsv obsv, int errCode) {
        GPUserResult result = new GPUserResult();
        result.mErrCode = errCode;
        obsv.onFinish(result);
    }

    protected void notifyGuopanPayObsv(IGPPayObsv obsv, int errCode) {
        GPPayResult result = new GPPayResult();
        result.mErrCode = errCode;
        obsv.onPayFinish(result);
    }

    /**
     * The SDK's default answer: this channel offers no certification query of its own (1).
     */
    protected void notifyDefaultQueryCerInfoObsv(IGPQueryCertInfoObsv obsv) {
        obsv.onQueryCertInfoFinish(1);
    }

    /**
     * The SDK's default answer: this channel offers no certification window of its own (1).
     */
    protected void notifyDefaultOpenCertWindowObsv(IGPOpenCertWindowObsv obsv) {
        obsv.onOpenCertWindowFinish(1);
    }
}
