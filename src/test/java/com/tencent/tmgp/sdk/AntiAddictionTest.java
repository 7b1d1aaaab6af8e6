/*
 * Feeds anti-addiction instructions to the bridge through YSDKApi.antiAddictListener. Each test
 * checks which dialog appears, which instructions are reported back, and what closing the dialog
 * does. Type 1 gives a tip dialog, type 2 with modal 1 gives a dialog that logs the player out on
 * close, and type 3 gives a web window.
 */
package com.tencent.tmgp.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.tencent.tmgp.flamingo.mt.gp.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class AntiAddictionTest extends GameTestBase {
    @Test
    public void tipShowsOneAtATimeAndEachIsReported() {
        AntiAddictRet tip = instruction(1, 0);
        YSDKApi.antiAddictListener.onTimeLimitNotify(tip);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        AntiAddictRet second = instruction(1, 0);
        // A second tip while the first still shows opens no new dialog, yet both tips are
        // reported.
        YSDKApi.antiAddictListener.onLoginLimitNotify(second);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of(tip, second), YSDKApi.reportedInstructions);

        AntiAddictRet failed = instruction(1, 0);
        // An instruction with ret 1 is neither shown nor reported, so the report count stays at 2.
        failed.ret = 1;
        YSDKApi.antiAddictListener.onTimeLimitNotify(failed);
        assertEquals(2, YSDKApi.reportedInstructions.size());

        // Once the dialog is closed, the next instruction opens a fresh dialog.
        click(dialog);
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 0));
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dialogIgnoresAnotherMeanwhileAndModalOneLogsOutOnClose() throws Exception {
        // Logs in first so that closing the modal dialog has a login to end.
        loginThroughDialog(R.id.qq_login);
        AntiAddictRet modal = instruction(2, 1);
        YSDKApi.antiAddictListener.onLoginLimitNotify(modal);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // While a dialog shows, this second instruction is dropped and not reported either.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(2, 0));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of(modal), YSDKApi.reportedInstructions);

        // Closing the modal dialog tells the game's login observer 2, after the 0 it got from the
        // login.
        click(dialog);
        assertEquals(List.of(0, 2), loginCodes);
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(2, 0));
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void webWindowLoadsTheUrlAndItsButtonClosesIt() {
        AntiAddictRet web = instruction(3, 0);
        YSDKApi.antiAddictListener.onTimeLimitNotify(web);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The web window's layout holds a WebView that must already have loaded the instruction's
        // url.
        WebView webView = dialog.findViewById(R.id.pop_window_webview);
        assertEquals(web.url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(List.of(web), YSDKApi.reportedInstructions);

        dialog.findViewById(R.id.pop_window_close).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Only type and modal vary between the tests; the rule family, texts and url stay fixed.
     */
    private static AntiAddictRet instruction(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_work_tip";
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏";
        ret.content = "今日游戏时间已到";
        ret.url = "file:///android_asset/rules.html";
        return ret;
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work that the click posted to the main looper, such as dismissing the dialog and
        // logging out.
        shadowOf(getMainLooper()).idle();
    }
}
