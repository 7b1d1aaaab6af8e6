/*
 * Buys through the bridge while YSDKApi records what it is handed and answers each recharge with a
 * preset PayRet. The tests check three things: the icon and amount that YSDK receives, how YSDK's
 * answers map to the game's pay codes, and the order notice that the server stores. A passing buy
 * ends with that notice stored on the server under the game's serial number.
 */
package com.tencent.tmgp.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;

import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.server.GPServer;
import com.tencent.tmgp.flamingo.mt.gp.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PayTest extends GameTestBase {
    /**
     * Every pay code the game's observer received, in order.
     */
    private final List<Integer> payCodes = new ArrayList<Integer>();

    @Test
    public void priceTierPicksTheIconAndRechargeGetsTheTotalInJiao() throws Exception {
        // Each price picks an icon tier; 649, above the top tier of 648, reuses the sixth icon.
        float[] prices = {6, 30, 68, 128, 328, 648, 649};
        int[] icons = {R.drawable.recharge_icon_jingbi_01, R.drawable.recharge_icon_jingbi_02,
                R.drawable.recharge_icon_jingbi_03, R.drawable.recharge_icon_jingbi_04,
                R.drawable.recharge_icon_jingbi_05, R.drawable.recharge_icon_jingbi_06,
                R.drawable.recharge_icon_jingbi_06};
        for (int i = 0; i < prices.length; i++) {
            buy("tier-" + i, prices[i], 2);
            // At count 2 the recharge is price times 20 in jiao, for example 6 yuan gives 12 yuan,
            // which is "120".
            assertEquals("" + (int) (prices[i] * 20), YSDKApi.rechargeValue);
            // The two icons are compared by their top-left pixel.
            int iconColour = BitmapFactory.decodeResource(activity.getResources(), icons[i]).getPixel(0, 0);
            assertEquals(iconColour, BitmapFactory.decodeByteArray(YSDKApi.rechargeIcon, 0,
                    YSDKApi.rechargeIcon.length).getPixel(0, 0));
        }
    }

    @Test
    public void ysdkAnswersMapToTheGamesCodesAnd3100LogsOut() throws Exception {
        loginThroughDialog(R.id.qq_login);
        // Each row is ret, flag and payState. In order they map to 0, 4, 100, 100, 4, 100 and 100.
        int[][] answers = {{0, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, 0, 2}, {1, 4001, 0}, {1, 4002, 0}, {1, 1, 0}};
        for (int i = 0; i < answers.length; i++) {
            answerNextRecharge(answers[i][0], answers[i][1], answers[i][2]);
            buy("answer-" + i, 6, 1);
        }
        assertEquals(List.of(0, 4, 100, 100, 4, 100, 100), payCodes);

        // Flag 3100 gives the pay observer nothing and tells the login observer 2, which ends the
        // login.
        answerNextRecharge(1, 3100, 0);
        buy("not-logged-in", 6, 1);
        assertEquals(7, payCodes.size());
        assertEquals(List.of(0, 2), loginCodes);
    }

    @Test
    public void serverGetsTheOrderNoticeInTwoDecimalsOrRoundedUp() throws Exception {
        loginThroughDialog(R.id.qq_login);
        // 6.5 times 3 is 19.5 yuan, so YSDK gets "195" jiao and the notice carries "6.50" and
        // "19.50".
        JSONObject notice = buy("decimal", 6.5f, 3);
        assertEquals("195", YSDKApi.rechargeValue);
        assertEquals("1101", notice.get("partner_id"));
        assertEquals("cp_app_test", notice.get("appid"));
        assertEquals("item-decimal", notice.get("item_id"));
        assertEquals("6.50", notice.get("item_price"));
        assertEquals("19.50", notice.get("money"));
        assertEquals(3, notice.get("item_count"));
        assertEquals(api.getMapData("gp_3rd_uin"), notice.get("game_uin"));
        // The reserved field is a JSON string. It holds the game's item name and reserved value,
        // followed by the channel's platform, pay token, app id, pf, pf key and a pay rate of 10.
        assertEquals("{\"item_name\":\"gold\",\"reserved\":\"game's own\",\"3rd_platform\":\"qq\","
                + "\"pay_token\":\"qq_pay_token\",\"pay_app_id\":\"offer_test\",\"pf\":\"qq_pf\","
                + "\"pf_key\":\"qq_pf_key\",\"pay_rate\":10}", notice.get("reserved"));

        // Turns BUY_MONEY_INTEGER on in the package's meta-data, so isBuyMoneyInteger now reads
        // true.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("BUY_MONEY_INTEGER", true);
        notice = buy("integer", 6.5f, 3);
        // The total 19.5 is rounded up to 20 yuan, which is 200 jiao, and the notice shows the
        // item price as "7".
        assertEquals("200", YSDKApi.rechargeValue);
        assertEquals("7", notice.get("item_price"));
        assertEquals("20", notice.get("money"));
    }

    private static void answerNextRecharge(int ret, int flag, int payState) {
        // YSDK answers the next recharge with this result.
        YSDKApi.nextPayRet = new PayRet();
        YSDKApi.nextPayRet.ret = ret;
        YSDKApi.nextPayRet.flag = flag;
        YSDKApi.nextPayRet.payState = payState;
    }

    /** Buys and returns the order notice that the server received, once it has. */
    private JSONObject buy(String order, float price, int count) throws InterruptedException {
        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mSerialNumber = order;
        payment.mItemId = "item-" + order;
        payment.mItemName = "gold";
        payment.mReserved = "game's own";
        payment.mItemPrice = price;
        payment.mItemCount = count;
        int before = payCodes.size();
        api.buy(payment, result -> payCodes.add(result.mErrCode));
        // Waits for the server's notice only when the observer was called during buy; otherwise it
        // returns whatever the server holds for the order, which may be null.
        if (payCodes.size() > before) {
            idleUntil(() -> GPServer.orders.containsKey(order));
        }
        return GPServer.orders.get(order);
    }
}
