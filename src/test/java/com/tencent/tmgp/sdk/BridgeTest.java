/*
 * Checks the state that GameTestBase.startGame leaves the bridge in, and the calls the bridge
 * passes straight on.
 */
package com.tencent.tmgp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class BridgeTest extends GameTestBase {
    @Test
    public void startKeepsContextActivityAndSettingsAndInitReportsZero() {
        assertSame(RuntimeEnvironment.getApplication(), api.getContext());
        assertSame(activity, api.getActivity());
        // The partner id comes from gp_pid, which this setup expects to be 1101.
        assertEquals("1101", api.getThirdPartnerId());

        List<Integer> initCodes = new ArrayList<Integer>();
        // Clears YSDK's listeners first, so the asserts below prove that initSdk sets both of them
        // again.
        YSDKApi.setUserListener(null);
        YSDKApi.setAntiAddictListener(null);
        api.initSdk(activity, activity.getPackageName(), "", initCodes::add);
        assertEquals(List.of(0), initCodes);
        assertNotNull(YSDKApi.userListener);
        assertNotNull(YSDKApi.antiAddictListener);
    }

    @Test
    public void certificationGivesTheSdksDefaultAnswers() {
        List<Integer> codes = new ArrayList<Integer>();
        // Both certification calls answer synchronously with the default 1, so the list holds two
        // entries right away.
        api.queryCertInfo(codes::add);
        api.openCertWindow(codes::add);
        assertEquals(List.of(1, 1), codes);
    }

    @Test
    public void activityResultReachesYsdk() {
        Intent data = new Intent();
        api.onActivityResult(activity, 1, Activity.RESULT_OK, data);
        // The bridge hands YSDK the very Intent it received.
        assertSame(data, YSDKApi.activityResult);
    }
}
