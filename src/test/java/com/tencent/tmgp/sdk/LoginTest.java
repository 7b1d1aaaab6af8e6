/*
 * Drives the bridge's login through its dialog and through YSDKApi.userListener. Each test checks
 * what the game's observer receives (0 for a login, 1 for a failure, 2 for a logout), whether the
 * dialog stays open, and whether the bridge counts as logged in. It also checks that the
 * server-given uin under "gp_3rd_uin" follows the account in use.
 */
package com.tencent.tmgp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.tencent.tmgp.flamingo.mt.gp.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends GameTestBase {
    @Test
    public void dialogLoginOnQqAndWechatKeepsEachAccountsUin() throws Exception {
        Dialog dialog = loginThroughDialog(R.id.qq_login);
        assertEquals(List.of(0), loginCodes);
        assertFalse(dialog.isShowing());
        assertTrue(api.isLogin());
        String qqUin = api.getMapData("gp_3rd_uin");

        // Switching to WeChat gives another uin. Logging back in with QQ restores the first one,
        // so the server gives each account a uin of its own.
        loginThroughDialog(R.id.wx_login);
        assertEquals(List.of(0, 0), loginCodes);
        assertNotEquals(qqUin, api.getMapData("gp_3rd_uin"));

        loginThroughDialog(R.id.qq_login);
        assertEquals(qqUin, api.getMapData("gp_3rd_uin"));
    }

    @Test
    public void loginReportedBeforeTheGameAskedIsReplayedWithoutDialog() throws Exception {
        // YSDK reports a WeChat login before the game has asked for one.
        YSDKApi.login(ePlatform.WX);
        idleUntil(api::isLogin);
        // The bridge replays the login it already has: the observer gets 0 and no dialog opens.
        api.login(activity, game);
        assertEquals(List.of(0), loginCodes);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginRefusedByTheServerFailsAndLoginWhileTheDialogShowsReplaysIt() throws Exception {
        api.login(activity, game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A QQ login without a key is refused by the server, so the game gets 1 and the dialog
        // stays open for another try.
        UserLoginRet withoutKey = new UserLoginRet();
        withoutKey.platform = ePlatform.QQ.val;
        withoutKey.open_id = "qq_without_key";
        YSDKApi.userListener.OnLoginNotify(withoutKey);
        idleUntil(() -> !loginCodes.isEmpty());
        assertEquals(List.of(1), loginCodes);
        assertTrue(dialog.isShowing());

        // Calling login while the dialog still shows reports the refusal again instead of opening
        // a second dialog.
        api.login(activity, game);
        idleUntil(() -> loginCodes.size() > 1);
        assertEquals(List.of(1, 1), loginCodes);
        assertTrue(dialog.isShowing());
        assertFalse(api.isLogin());
    }

    @Test
    public void loginFlagsShowTheirToastAndLogOutBut3103OnlyClosesTheDialog() {
        api.login(activity, game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Flag 1004 shows its toast and reports 1, and the dialog stays open.
        notifyLogin(1004, 0);
        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(1), loginCodes);
        assertTrue(dialog.isShowing());

        // A ret of 1 with flag 0 also reports 1 and leaves the dialog open.
        notifyLogin(0, 1);
        assertEquals(List.of(1, 1), loginCodes);
        assertTrue(dialog.isShowing());

        // Flag 3103 closes the dialog without telling the game anything.
        notifyLogin(3103, 0);
        assertEquals(List.of(1, 1), loginCodes);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstLogoutKeepsTheLoginAndReLoginLogsOutAndShowsTheDialog() throws Exception {
        Dialog first = loginThroughDialog(R.id.qq_login);
        // The first logout after a login leaves the bridge logged in.
        api.logout();
        assertTrue(api.isLogin());

        // reLogin ends the login, clears YSDK's login record and shows a new dialog.
        api.reLogin(activity, game);
        assertFalse(api.isLogin());
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertNull(record.open_id);
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wakeupLogsOutAndTellsTheGameButFor3302() throws Exception {
        Dialog dialog = loginThroughDialog(R.id.wx_login);
        api.logout();
        // A wakeup with flag 3302 changes nothing, even right after a logout call.
        wakeup(3302);
        assertTrue(api.isLogin());

        // Flag 3301 logs out, tells the game 2, and shows the login dialog again.
        wakeup(3301);
        assertFalse(api.isLogin());
        assertEquals(List.of(0, 2), loginCodes);
        assertTrue(dialog.isShowing());
    }

    private static void notifyLogin(int flag, int ret) {
        UserLoginRet loginRet = new UserLoginRet();
        loginRet.flag = flag;
        loginRet.ret = ret;
        YSDKApi.userListener.OnLoginNotify(loginRet);
    }

    /**
     * Only the flag is set; every other field keeps its default.
     */
    private static void wakeup(int flag) {
        WakeupRet wakeupRet = new WakeupRet();
        wakeupRet.flag = flag;
        YSDKApi.userListener.OnWakeupNotify(wakeupRet);
    }
}
