/*
 * Runs the game's whole flow against the server at GP_SERVER_URL: init, then a login through the
 * dialog's QQ button, then one purchase. It prints each result the game's observers get, and
 * finally the order notice the server stored.
 */
package com.tencent.tmgp.sdk;

import android.app.Activity;

import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.util.ManifestUtils;
import com.flamingo.server.GPServer;
import com.tencent.tmgp.flamingo.mt.gp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's part, run by the README's start command: init, a login with the QQ button, one buy.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void play() throws Exception {
        // Starts the server before the bridge is created, because login and pay both post to it.
        GPServer.start(ManifestUtils.getManifestMetaData().getString("GP_SERVER_URL"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TencentApi api = TencentApi.getInstance();
        api.onCreate(activity);
        api.initSdk(activity, activity.getPackageName(), "", code -> System.out.println("init " + code));

        api.login(activity, result -> System.out.println("login " + result.mErrCode + ", uin " + api.getMapData("gp_3rd_uin")));
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_login).performClick();
        // The login result arrives only when the main looper runs the server's answer, so the
        // looper is idled until it does.
        GameTestBase.idleUntil(api::isLogin);

        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mSerialNumber = "order-1";
        payment.mItemId = "gold-60";
        payment.mItemName = "60 gold";
        // Price 6 at count 1 comes to 6 yuan, that is 60 jiao.
        payment.mItemPrice = 6;
        payment.mItemCount = 1;
        api.buy(payment, result -> System.out.println("buy " + result.mErrCode));
        // The server keys each order notice by the game's serial number.
        GameTestBase.idleUntil(() -> GPServer.orders.containsKey("order-1"));
        System.out.println("the server received " + GPServer.orders.get("order-1"));
    }
}
