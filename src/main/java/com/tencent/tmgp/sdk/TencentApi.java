/*
 * Connects a game's login, payment and anti-addiction calls to the YSDK library, with QQ and
 * WeChat as login platforms. A single lazily built instance reads app ids, keys, an offer id and a
 * pay rate from manifest meta-data, and initSdk registers the YSDK user and anti-addiction
 * listeners. login shows a non-cancelable dialog whose two buttons start a YSDK login. The result
 * arrives in mUserListener, which stores the credentials in mDataMap and hands them to
 * loginSimulation; that result flows through mIGPUserObsv back to the game observer held in obsv.
 * buy starts a YSDK recharge, maps its codes onto the game's pay observer and then reports the
 * order to the server, while anti-addiction notices become a tip, a dialog or a web page.
 */
package com.tencent.tmgp.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPOpenCertWindowObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPQueryCertInfoObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.flamingo.sdk.bridge.IBridgeApi;
import com.flamingo.sdk.config.Config;
import com.flamingo.sdk.https.GPServerRequest;
import com.flamingo.sdk.https.base.IProtoRequestListener;
import com.flamingo.sdk.util.DigitUtils;
import com.flamingo.sdk.util.ManifestUtils;
import com.flamingo.sdk.util.ResourceUtil;
import com.flamingo.sdk.util.ToastUtils;
import com.tencent.tmgp.flamingo.mt.gp.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends IBridgeApi, which supplies the shared fields used here, such as gp_pid and mDataMap, and
 * the helpers loginSimulation, isLogin, getActivity, getContext and the notify methods.
 */
public class TencentApi extends IBridgeApi {
    private static final String TAG = "TencentApi";
    /**
     * QQ_APP_ID through OFFER_ID are filled once from manifest meta-data. The QQ or WX id and key
     * pair goes to loginSimulation, and OFFER_ID goes into the pay simulation as pay_app_id.
     */
    private String QQ_APP_ID;
    private String QQ_APP_KEY;
    private String WX_APP_ID;
    private String WX_APP_KEY;
    private String OFFER_ID;

    /**
     * Set to "qq" or "wx" only on a successful case-0 login and written into the pay simulation
     * JSON; it is null before the first such login.
     */
    private String mPlatformString;// 当前登录的平台
    /**
     * Replaced on every login call, including calls that return early. mIGPUserObsv forwards each
     * result here, and OnLoginNotify tests it for null to decide isNeedShowLogin.
     */
    private IGPUserObsv obsv;// 游戏传入的登录回调
    /**
     * Holds the most recent 3-second timer started by a login button. OnLoginNotify cancels it
     * when a non-null result is processed.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * A copy of the last successful YSDK result, kept only when it arrived while mIsLogining was
     * false. login replays it through mUserListener if the dialog is already showing.
     */
    private UserLoginRet mLoginRet;
    /**
     * The single shared instance, built on demand by getInstance.
     */
    private static TencentApi instance;
    /**
     * The login dialog. It is dismissed on success and on every processed login notification, and
     * mIGPUserObsv shows it again when a failure arrives while it is hidden.
     */
    private AlertDialog mAlertDialog;
    /**
     * While true, OnLoginNotify ignores even non-null results and only logs.
     */
    private boolean hasNotify;
    /**
     * Cleared when login builds or replays the dialog, and set once OnLoginNotify handles a
     * non-null result.
     */
    private boolean mHasLoginCallback;// 是否收到过一次回调
    /**
     * Read with Bundle.getInt, so a missing key leaves 0. It is sent as pay_rate in the pay
     * simulation.
     */
    private int PAY_RATE;
    /**
     * When false, login skips the dialog and only replays a stored result. OnLoginNotify sets it
     * false only when obsv is null, and ysdkLogout sets it back to true.
     */
    private boolean isNeedShowLogin = true;//是否需要显示登录界面
    /**
     * Makes the first logout call do nothing except clear this flag; every later call performs the
     * real logout.
     */
    private boolean isFirstStart = true;

    // 模拟登录结果回调，成功时关闭登录框，失败时重新显示登录框
    private IGPUserObsv mIGPUserObsv = new IGPUserObsv() {
        // Besides toggling the dialog, a success records the result and mIsLoginSucc so that a
        // later login with isNeedShowLogin false can replay it. The game observer receives every
        // result, success or failure, after the dialog state is updated.
        @Override
        public void onFinish(GPUserResult gpUserResult) {
            Log.i(TAG, "login onFinish result=" + gpUserResult.mErrCode);
            if (gpUserResult.mErrCode == 0) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                mIsLoginSucc = true;
                result = gpUserResult;
            } else if (mAlertDialog != null && !mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
            if (obsv != null) {
                obsv.onFinish(gpUserResult);
            }
        }
    };

    /**
     * Reads app ids, keys, offer id and rate once from manifest meta-data. Without meta-data the
     * strings stay null and PAY_RATE stays 0.
     */
    private TencentApi() {
        Bundle manifestMetaData = ManifestUtils.getManifestMetaData();
        if (manifestMetaData != null) {
            // gp_pid is inherited and is passed as the pid argument to loginSimulation.
            gp_pid = manifestMetaData.getInt("gp_pid");

            QQ_APP_ID = manifestMetaData.getString("QQ_APP_ID");
            QQ_APP_KEY = manifestMetaData.getString("QQ_APP_KEY");
            WX_APP_ID = manifestMetaData.getString("WX_APP_ID");
            WX_APP_KEY = manifestMetaData.getString("WX_APP_KEY");
            OFFER_ID = manifestMetaData.getString("PAY_OFFER_ID");
            PAY_RATE = manifestMetaData.getInt("PAY_RATE");
        }
    }

    /**
     * Uses double-checked locking. The outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static TencentApi getInstance() {
        if (instance == null) {
            synchronized (TencentApi.class) {
                if (instance == null) {
                    instance = new TencentApi();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up YSDK and registers both listeners, then reports code 0 to the init observer at once,
     * without waiting for any YSDK callback.
     */
    @Override
    public void initSdk(Context context, String pkgName, String loginKey, IGPSDKInitObsv initObsv) {
        // 初始化YSDK各个环节的回调监听
        YSDKApi.init(false);

        YSDKApi.setUserListener(mUserListener);

        YSDKApi.setAntiAddictListener(antiAddictListener);

        notifyGuopanInitObsv(initObsv, 0);
    }

    /**
     * 注销ysdk登录状态并通知登录回调
     */
    private void ysdkLogout() {
        // Clearing mLoginRet and re-arming isNeedShowLogin makes the next login call build the
        // dialog again. When logged in, logout and a logout notice follow, although logout itself
        // does nothing on its first call. Otherwise code 1 is sent to mIGPUserObsv through
        // notifyGuopanUserObsv.
        mLoginRet = null;
        isNeedShowLogin = true;
        if (isLogin()) {// 已登录时注销并发出注销回调
            logout();
            notifySDKLogoutSuccess();
        } else {// 没有登录的话，显示登录页面
            if (mIGPUserObsv != null) {
                notifyGuopanUserObsv(mIGPUserObsv, 1);
            }
        }
    }

    @Override
    public void login(final Activity activity, final IGPUserObsv iGPUserObsv) {
        // The observer is stored before any early return, so results that mIGPUserObsv delivers
        // later reach the most recent caller.
        obsv = iGPUserObsv;

        Log.i(TAG, "invoke login isNeedShowLogin:"+isNeedShowLogin);

        // The dialog is skipped here. The stored result is replayed only when an earlier simulated
        // login succeeded and kept a result; otherwise the call returns with no callback at all.
        if (!isNeedShowLogin) {
            if (mIsLoginSucc){
                if (result != null){
                    Log.i(TAG, "start login result=" + result.mErrCode);
                    iGPUserObsv.onFinish(result);
                }
            }
            return;
        }

        mHasLoginCallback = false;// 标识登录回调没有完成

        // While the dialog shows, no second dialog is built: the last stored login result is
        // replayed through the listener instead. A null result there only resets isNeedShowLogin
        // and logs.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mUserListener.OnLoginNotify(mLoginRet);
        } else {
            // The layout and the button ids are looked up by name at run time through
            // ResourceUtil, not through R constants.
            View loginView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "yyb_login_layout"), null);
            // 创建一个不可取消的AlertDialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Being non-cancelable, the dialog is not closed by the back key or an outside touch.
            // Only the login code paths dismiss it.
            mAlertDialog = builder.setCancelable(false).create();
            mAlertDialog.setInverseBackgroundForced(true);
            mAlertDialog.show();

            // The custom view is set after show(), and clearing the decor view's background leaves
            // only the inflated layout visible.
            View popRoot = mAlertDialog.getWindow().getDecorView();
            popRoot.setBackground(null);
            mAlertDialog.setContentView(loginView);

            View wxView = loginView.findViewById(ResourceUtil.getId(activity, "wx_login"));
            // Each click sets mIsLogining and starts a new timer (3000 ms total, 1000 ms tick,
            // empty onTick) that clears the flag, then asks YSDK for a WeChat login. A result
            // arriving while the flag is set is not kept in mLoginRet.
            wxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onclick wechat");
                    mIsLogining = true;
                    mCountDownTimer = new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            mIsLogining = false;
                        }
                    };
                    mCountDownTimer.start();
                    YSDKApi.login(ePlatform.WX);
                }
            });

            View qqView = loginView.findViewById(ResourceUtil.getId(activity, "qq_login"));
            // Works like the WeChat button but uses the QQ platform. Both buttons share
            // mIsLogining and mCountDownTimer, so a second click replaces the field with a new
            // timer while the earlier one still runs to its own finish.
            qqView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onclick qq");
                    mIsLogining = true;
                    mCountDownTimer = new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            mIsLogining = false;
                        }
                    };
                    mCountDownTimer.start();
                    YSDKApi.login(ePlatform.QQ);
                }
            });
        }
    }

    @Override
    public void logout() {
        Log.i(TAG, "invoke logout1");
        // Only the very first call skips the real logout. For example, if reLogin is the first
        // caller, its logout clears isFirstStart only, and any later logout runs the base logout,
        // drops mLoginRet, logs out of YSDK and clears mIsLoginSucc.
        if (!isFirstStart) {
            Log.i(TAG, "invoke logout2");
            super.logout();
            mLoginRet = null;
            YSDKApi.logout();
            mIsLoginSucc = false;
        }
        isFirstStart = false;
    }

    @Override
    public void reLogin(Context context, IGPUserObsv iGPUserObsv) {
        // logout does not touch isNeedShowLogin, so login afterwards shows the dialog only if that
        // flag is already true; otherwise it replays a result or does nothing.
        logout();
        login(getActivity(), iGPUserObsv);
    }

    @Override
    public void injectMoreParamsToPaySimulation(JSONObject jsonSimulation) {
        // Adds the platform, pay token, offer id, pf, pf_key and rate on top of the base fields.
        // The login record is read fresh from YSDK into a new UserLoginRet rather than taken from
        // mLoginRet.
        super.injectMoreParamsToPaySimulation(jsonSimulation);

        try {
            // JSONObject.put with a null value removes the key, so mPlatformString before any
            // login leaves 3rd_platform out. A thrown exception is printed, and the keys added
            // before it stay in place.
            jsonSimulation.put("3rd_platform", mPlatformString); // 当前平台，"qq/wx"
            UserLoginRet userLoginRet = new UserLoginRet();
            YSDKApi.getLoginRecord(userLoginRet);
            jsonSimulation.put("pay_token", userLoginRet.getPayToken());
            jsonSimulation.put("pay_app_id", OFFER_ID);
            jsonSimulation.put("pf", userLoginRet.pf);
            jsonSimulation.put("pf_key", userLoginRet.pf_key);
            jsonSimulation.put("pay_rate", PAY_RATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The last payment passed to buy, read later by notifySelfServerPayDone. A new buy call before
     * the previous result arrives overwrites it.
     */
    private GPSDKGamePayment payParam;

    @Override
    public void buy(GPSDKGamePayment payParam, final IGPPayObsv observer) {
        this.payParam = payParam;
        // Wraps the caller's observer so that every mapped result, success or failure, goes to the
        // game first and is then reported to the server.
        final IGPPayObsv obsv = new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult gpPayResult) {
                observer.onPayFinish(gpPayResult);
                notifySelfServerPayDone();
            }
        };

        // 按价格档位选择充值图标
        Bitmap bitmap;
        // Icon tier by price. For example, 30 picks the second icon, 100 falls past 68 and picks
        // the fourth, and anything above 648 reuses the sixth.
        if (payParam.mItemPrice <= 6) {
            bitmap = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.recharge_icon_jingbi_01);
        } else if (payParam.mItemPrice <= 30) {
            bitmap = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.recharge_icon_jingbi_02);
        } else if (payParam.mItemPrice <= 68) {
            bitmap = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.recharge_icon_jingbi_03);
        } else if (payParam.mItemPrice <= 128) {
            bitmap = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.recharge_icon_jingbi_04);
        } else if (payParam.mItemPrice <= 328) {
            bitmap = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.recharge_icon_jingbi_05);
        } else if (payParam.mItemPrice <= 648) {
            bitmap = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.recharge_icon_jingbi_06);
        } else {
            bitmap = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.recharge_icon_jingbi_06);
        }

        // The chosen icon is handed to YSDK as PNG bytes at quality 100.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100,bos);
        byte[] bitmapByte =  bos.toByteArray();
        Log.i(TAG, "buy: "+getPayMoneyInJiao(payParam));
        // The amount argument is the string form of getPayMoneyInJiao for this payment.
        YSDKApi.recharge("1", "" + getPayMoneyInJiao(payParam), false, bitmapByte, "", new PayListener() {
            @Override
            public void OnPayNotify(PayRet payRet) {
                Log.i(TAG, "OnPayNotify ret.ret =  " + payRet.ret + "ret.payState" + payRet.payState);
                // With ret 0, payState -1 and 2 map to 100, 0 maps to 0 and 1 maps to 4. Any other
                // state matches no case, so neither the game nor the server is told.
                if (payRet.ret == 0) {
                    switch (payRet.payState) {
                        case -1:
                            notifyGuopanPayObsv(obsv, 100);
                            break;
                        case 0:
                            notifyGuopanPayObsv(obsv, 0);
                            break;
                        case 1:
                            notifyGuopanPayObsv(obsv, 4);
                            break;
                        case 2:
                            notifyGuopanPayObsv(obsv, 100);
                            break;
                    }
                } else {
                    // With a non-zero ret, flag 3100 calls ysdkLogout and sends no pay callback at
                    // all. Flag 4001 maps to 4, and every other flag maps to 100.
                    switch (payRet.flag) {
                        case 3100:// 未登录
                            ysdkLogout();
                            break;
                        case 4001:
                            notifyGuopanPayObsv(obsv, 4);
                            break;
                        case 4002:
                            notifyGuopanPayObsv(obsv, 100);
                            break;
                        default:
                            notifyGuopanPayObsv(obsv, 100);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void queryCertInfo(IGPQueryCertInfoObsv obsv) {
        // Answered with the base class's default result; YSDK is not consulted.
        notifyDefaultQueryCerInfoObsv(obsv);
    }

    @Override
    public void openCertWindow(IGPOpenCertWindowObsv obsv) {
        // Also answered with the base class's default, with no window opened here.
        notifyDefaultOpenCertWindowObsv(obsv);
    }

    /**
     * 自研服务器进行通知支付结果
     */
    private void notifySelfServerPayDone() {
        // Builds the order report from payParam and sends it to the server as UTF-8 JSON. Network
        // failures, error replies and exceptions are only logged, with no retry and nothing passed
        // back to the game.
        Log.i(TAG, "notifySelfServerPayDone");
        try {
            JSONObject object = new JSONObject();
            object.put("partner_id", getThirdPartnerId());

            object.put("appid", Config.CP_APP_ID);// 游戏CP申请的appid号
            object.put("cp_order_no", payParam.mSerialNumber);// 游戏CP流水订单号
            object.put("item_id", payParam.mItemId);// 购买商品的ID
            // Integer mode rounds up. For example, price 6.5 and count 3 give item_price 7 and
            // money 20, which is the ceiling of 19.5 and not 7 × 3. Otherwise both values are
            // formatted to two decimals.
            if (isBuyMoneyInteger()) {
                object.put("item_price", "" + (int) Math.ceil(payParam.mItemPrice));// 单位元
                object.put("money", "" + (int) Math.ceil((payParam.mItemPrice * payParam.mItemCount)));// 单位元
            } else {
                object.put("item_price", DigitUtils.floatToStringTwoDecimal(payParam.mItemPrice));// 单位元
                object.put("money", DigitUtils.floatToStringTwoDecimal(payParam.mItemPrice * payParam.mItemCount));// 单位元
            }
            object.put("item_count", payParam.mItemCount);
            object.put("game_uin", getMapData("gp_3rd_uin"));

            // The simulation fields, including those from injectMoreParamsToPaySimulation, are
            // nested under reserved as a JSON string, not as an object.
            JSONObject jsonSimulation = new JSONObject();
            jsonSimulation.put("item_name", payParam.mItemName);
            jsonSimulation.put("item_des", payParam.mPaymentDes);
            jsonSimulation.put("reserved", payParam.mReserved);
            injectMoreParamsToPaySimulation(jsonSimulation);

            object.put("reserved", jsonSimulation.toString());

            GPServerRequest.payYSDK(getContext(), object.toString().getBytes("utf-8"), new IProtoRequestListener() {
                @Override
                public void onNetException() {
                    Log.i("IBridgeApi", "通知支付完成失败");
                }

                @Override
                public void onSuccess(int resultCode, Object result) {
                }

                @Override
                public void onFailure(int resultCode, Object result) {
                    Log.i("IBridgeApi", "通知支付完成失败");
                }
            });

        } catch (Exception e) {
            Log.i("IBridgeApi", "通知支付完成失败" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The last successful simulated-login result, replayed by login when the dialog is skipped.
     */
    private GPUserResult result;

    /**
     * True from a login button click until its timer ends or a login result is processed.
     */
    private boolean mIsLogining = false;
    /**
     * Static. It is set by mIGPUserObsv on success and cleared only by a logout past the first
     * call.
     */
    private static boolean mIsLoginSucc = false;

    private UserListener mUserListener = new UserListener() {

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            isNeedShowLogin = true;
            if (obsv == null){
                isNeedShowLogin = false;
            }
            Log.i(TAG, "OnLoginNotify mIsLogining " + mIsLogining);
            // A null result, such as a replay with nothing stored, changes only isNeedShowLogin
            // and logs.
            if (userLoginRet != null && !hasNotify) {
                mLoginRet = null;
                mHasLoginCallback = true;// 标识登录回调已经完成

                // Cancelling the timer stops it from clearing mIsLogining later, since the flag is
                // reset at the end of this branch anyway.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }

                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }

                // Flag 0 counts as success only with ret 0; a non-zero ret is handled like the
                // failure flags.
                switch (userLoginRet.flag) {
                    case 0:
                        if (userLoginRet.ret != 0) {
                            ysdkLogout();
                            break;
                        }
                        // A result that arrives during a button-started login is not stored and so
                        // cannot be replayed. A result arriving outside that window is copied,
                        // because YSDK may reuse the object it passed in.
                        if (!mIsLogining) {
                            mLoginRet = new UserLoginRet(userLoginRet);
                        } else {
                            mLoginRet = null;
                        }

                        if (null == mIGPUserObsv) {
                            return;
                        }

                        // Any platform but QQ and WeChat gets no callback and
                        // no anti-addiction start. The credentials are stored in mDataMap and
                        // passed to loginSimulation from there.
                        if (userLoginRet.platform == ePlatform.QQ.val) {// QQ
                            mPlatformString = "qq";

                            // These mDataMap entries are overwritten on each successful login and
                            // then read back as the uin, username and key arguments.
                            mDataMap.put("3rd_loginkey", userLoginRet.getAccessToken());
                            mDataMap.put("3rd_username", userLoginRet.nick_name);
                            mDataMap.put("3rd_uin", userLoginRet.open_id);

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("3rd_app_id", QQ_APP_ID);
                            params.put("3rd_app_key", QQ_APP_KEY);
                            params.put("3rd_platform", "qq");

                            loginSimulation(mDataMap.get("3rd_uin"),
                                    mDataMap.get("3rd_username"), mDataMap.get("3rd_loginkey"), gp_pid, params, mIGPUserObsv);
                            // The anti-addiction game start is signalled only after a QQ or WeChat
                            // login has been handed to loginSimulation.
                            YSDKApi.setAntiAddictGameStart();
                        } else if (userLoginRet.platform == ePlatform.WX.val) {// 微信
                            mPlatformString = "wx";

                            mDataMap.put("3rd_loginkey", userLoginRet.getAccessToken());
                            mDataMap.put("3rd_username", userLoginRet.nick_name);
                            mDataMap.put("3rd_uin", userLoginRet.open_id);

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("3rd_app_id", WX_APP_ID);
                            params.put("3rd_app_key", WX_APP_KEY);
                            params.put("3rd_platform", "wx");

                            loginSimulation(mDataMap.get("3rd_uin"),
                                    mDataMap.get("3rd_username"), mDataMap.get("3rd_loginkey"), gp_pid, params, mIGPUserObsv);
                            YSDKApi.setAntiAddictGameStart();
                        }
                        break;

                    // Flag 3103 does nothing: there is no toast and no logout, and mLoginRet stays
                    // null.
                    case 3103:
                        break;
                    // Each listed failure flag shows its toast and then calls ysdkLogout; an
                    // unlisted flag logs out with no toast.
                    case 3101:
                        ToastUtils.show("您的账号没有进行实名认证，请实名认证后重试");
                        ysdkLogout();
                        break;
                    case 3100:
                        ToastUtils.show("您尚未登录或者之前的登录已过期，请重新登录");
                        ysdkLogout();
                        break;
                    case 1004:
                        ToastUtils.show("手机未安装手Q，请安装后重试");
                        ysdkLogout();
                        break;
                    case 1005:
                        ToastUtils.show("手机手Q版本太低，请升级后重试");
                        ysdkLogout();
                        break;
                    case 1001:
                        ToastUtils.show("用户取消授权，请重试");
                        ysdkLogout();
                        break;
                    case 1002:
                        ToastUtils.show("QQ登录失败，请重试");
                        ysdkLogout();
                        break;
                    case 1003:
                        ToastUtils.show("QQ登录异常，请重试");
                        ysdkLogout();
                        break;
                    case 2000:
                        ToastUtils.show("手机未安装微信，请安装后重试");
                        ysdkLogout();
                        break;
                    case 2001:
                        ToastUtils.show("手机微信版本太低，请升级后重试");
                        ysdkLogout();
                        break;
                    case 2002:
                        ToastUtils.show("用户取消授权，请重试");
                        ysdkLogout();
                        break;
                    case 2003:
                        ToastUtils.show("用户拒绝了授权，请重试");
                        ysdkLogout();
                        break;
                    case 2004:
                        ToastUtils.show("微信登录失败，请重试");
                        ysdkLogout();
                        break;
                    default:
                        ysdkLogout();
                        break;
                }

                // The flag is reset after success and failure alike, so the next result is treated
                // as arriving outside a button login.
                if (mIsLogining) {
                    mIsLogining = false;
                }
            } else {
                Log.i(TAG, "OnLoginNotify hasNotify:" + hasNotify);
            }
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            // Flag 3302 is left alone. Every other flag, including 3301 and 3303, ends in
            // ysdkLogout.
            Log.d(TAG, "OnWakeupNotify:" + wakeupRet.flag);
            if (wakeupRet.flag != 3302) {
                if (wakeupRet.flag == 3303) {
                    ysdkLogout();
                } else if (wakeupRet.flag == 3301) {
                    ysdkLogout();
                } else {
                    ysdkLogout();
                }
            }
        }

        // Relation results are ignored.
        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
        }
    };

    /**
     * Static guard for type 2 and type 3 instructions. It is set when their dialog opens and
     * cleared through changeExecuteState when its button is pressed; while it is set, further such
     * instructions return early and are not reported to YSDK.
     */
    private static boolean mAntiAddictExecuteState = false;
    /**
     * Keeps type 1 tips to one at a time. Unlike the other guard, a suppressed tip is still
     * reported as executed.
     */
    private boolean isShowTip = false;

    private AntiAddictListener antiAddictListener = new AntiAddictListener() {
        @Override
        public void onLoginLimitNotify(AntiAddictRet ret) {
            Log.d(TAG, "onLoginLimitNotify ret.ruleFamily=" + ret.ruleFamily);
            /**
             * ruleFamily为防沉迷规则类型
             * xg_work_noplay：工作日登录限制
             * xg_work_tip：工作日登录提示
             * xg_holiday_noplay：节假日登录限制
             * xg_holiday_tip：节假日登录提示
             * xg_alltime_noplaytime：不能登录限制
             * xg_guset：游客提示
             */
            switch (ret.ruleFamily) {
                // Every ruleFamily case is empty, so each login-limit notice goes to
                // executeInstruction whatever its ret.
                case "xg_work_noplay":
                    break;
                case "xg_work_tip":
                    break;
                case "xg_holiday_noplay":
                    break;
                case "xg_holiday_tip":
                    break;
                case "xg_alltime_noplaytime":
                    break;
                case "xg_guset":
                    break;
            }

            executeInstruction(ret);
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet ret) {
            Log.d(TAG, "onTimeLimitNotify ret.ruleFamily=" + ret.ruleFamily);
            // Time-limit notices with a non-zero ret are dropped before executeInstruction;
            // login-limit notices have no such check.
            if (ret.ret != 0) {
                return;
            }

            /**
             * ruleFamily为防沉迷规则类型
             * xg_work_noplay：工作日登录限制
             * xg_work_tip：工作日登录提示
             * xg_holiday_noplay：节假日登录限制
             * xg_holiday_tip：节假日登录提示
             * xg_alltime_noplaytime：不能登录限制
             * xg_guset：游客提示
             */
            switch (ret.ruleFamily) {
                case "xg_work_noplay":
                    break;
                case "xg_work_tip":
                    break;
                case "xg_holiday_noplay":
                    break;
                case "xg_holiday_tip":
                    break;
                case "xg_alltime_noplaytime":
                    break;
                case "xg_guset":
                    break;
            }

            executeInstruction(ret);
        }
    };

    /**
     * 执行防沉迷指令回调
     */
    public void executeInstruction(final AntiAddictRet ret) {
        /**
         * modal表示弹窗的类型
         * modal为0表示在用户关闭弹窗后，不会锁定游戏；
         * modal为1表示在用户关闭弹窗后，注销登录；
         */
        final int modal = ret.modal;
        // type表示执行的是什么指令
        switch (ret.type) {
            // The tip's button only clears isShowTip. It never logs out, whatever modal says.
            case 1:
                // 防沉迷文字提示
                if (!isShowTip) {
                    isShowTip = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isShowTip = false;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
            // On confirm, modal 1 logs out first, and the guard is then released so the next type
            // 2 or 3 instruction can show.
            case 2:
                // 防沉迷文字弹框
                if (mAntiAddictExecuteState == true) {// 当前已存在一个弹窗，忽视该条指令
                    return;
                }
                mAntiAddictExecuteState = true;

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(ret.title);
                builder.setMessage(ret.content);
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (modal == 1) {
                            ysdkLogout();
                        }
                        changeExecuteState(false);
                    }
                });
                builder.setCancelable(false);
                builder.show();
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
            // Loads ret.url in a WebView with JavaScript enabled and places that layout inside an
            // AlertDialog. The close button logs out when modal is 1, dismisses the dialog and
            // releases the guard.
            case 3:
                // 防沉迷强弹窗口，显示网页
                if (mAntiAddictExecuteState == true) {// 当前已存在一个弹窗，忽视该条指令
                    return;
                }
                mAntiAddictExecuteState = true;

                // The ids come from getLayoutId and getId, which return 0 when a name is not found
                // in the package.
                View popWindowView = View.inflate(getActivity(), getLayoutId("tc_pop_window_web_layout"), null);
                WebView myWebView = popWindowView.findViewById(getId("pop_window_webview"));
                Button closeButton = popWindowView.findViewById(getId("pop_window_close"));
                // 设置WebView属性，能够执行Javascript脚本
                WebSettings webSettings = myWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                myWebView.setWebViewClient(new WebViewClient());
                // 加载需要显示的网页
                myWebView.loadUrl(ret.url);

                PopupWindow popupWindow = new PopupWindow(popWindowView, 1000, 1000);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                // This reuses the builder variable declared in case 2, which shares the switch's
                // scope. A fresh builder is assigned, so nothing set in case 2 carries over.
                builder = new AlertDialog.Builder(getActivity());
                final AlertDialog alertDialog = builder.setView(popWindowView).create();

                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (modal == 1) {
                            ysdkLogout();
                        }

                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }

                        changeExecuteState(false);
                    }
                });
                alertDialog.show();
                // Reported to YSDK with the current time once the dialog is shown; a suppressed
                // instruction returned before reaching this point.
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
        }
    }

    /**
     * 根据名称返回布局资源id
     *
     * @param layoutName
     * @return
     */
    public int getLayoutId(String layoutName) {
        // Resolves the name against the context's own package name. A result of 0 means not found
        // and is only logged.
        int id = getContext().getResources().getIdentifier(layoutName, "layout", getContext().getPackageName());
        Log.d(TAG, "layoutId=" + id);
        return id;
    }

    /**
     * 根据名称返回控件资源id
     *
     * @param idName
     * @return
     */
    public int getId(String idName) {
        // Same lookup as getLayoutId but in the "id" resource type; 0 again means not found.
        int id = getContext().getResources().getIdentifier(idName, "id", getContext().getPackageName());
        Log.d(TAG, "getId=" + id);
        return id;
    }

    /**
     * Static setter used by the dialog listeners to release the anti-addiction guard.
     */
    private static void changeExecuteState(boolean b) {
        mAntiAddictExecuteState = b;
    }

    @Override
    public void onCreate(Activity activity) {
        // Only logs, then leaves all creation work to the base class.
        Log.i(TAG, activity.toString() + ": onCreate");
        super.onCreate(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, and then the raw request code, result code and
        // intent are forwarded to YSDK.
        Log.i(TAG, activity.toString() + ": onActivityResult");
        super.onActivityResult(activity, requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

}
