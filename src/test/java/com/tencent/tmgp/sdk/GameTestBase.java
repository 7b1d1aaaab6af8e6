package com.tencent.tmgp.sdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.flamingo.sdk.access.IGPUserObsv;
import com.flamingo.sdk.util.ManifestUtils;
import com.flamingo.server.GPServer;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's side: the application has started, the server stand-in runs, and a fresh bridge has
 * been created, given the activity and inited. loginCodes is what the game's login observer got.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected Activity activity;
    protected TencentApi api;
    protected final List<Integer> loginCodes = new ArrayList<Integer>();
    protected final IGPUserObsv game = result -> loginCodes.add(result.mErrCode);

    @Before
    public void startGame() throws Exception {
        // the bridge's statics outlive a test in Robolectric's shared class loader
        for (String name : new String[] {"instance", "mIsLoginSucc", "mAntiAddictExecuteState"}) {
            Field field = TencentApi.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("instance") ? null : false);
        }
        YSDKApi.logout();
        YSDKApi.reportedInstructions.clear();
        GPServer.start(ManifestUtils.getManifestMetaData().getString("GP_SERVER_URL"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = TencentApi.getInstance();
        api.onCreate(activity);
        api.initSdk(activity, activity.getPackageName(), "", code -> { });
    }

    /** The game calls login and the player clicks the button; returns once the game got a result. */
    protected Dialog loginThroughDialog(int buttonId) throws InterruptedException {
        int before = loginCodes.size();
        api.login(activity, game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idleUntil(() -> loginCodes.size() > before);
        return dialog;
    }

    /** Runs the main looper until done holds, as the server's answers arrive, for 5 s at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }
}
