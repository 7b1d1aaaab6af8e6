package com.tencent.tmgp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends GameTestBase {
    @Test
    public void startKeepsContextActivityAndSettingsAndInitReportsZero() {
        assertSame(RuntimeEnvironment.getApplication(), api.getContext());
        assertSame(activity, api.getActivity());
        assertEquals("1101", api.getThirdPartnerId());

        List<Integer> initCodes = new ArrayList<Integer>();
        YSDKApi.setUserListener(null);
        YSDKApi.setAntiAddictListener(null);
        api.initSdk(activity, activity.getPackageName(), "", initCodes::add);
        assertEquals(List.of(0), initCodes);
        assertNotNull(YSDKApi.userListener);
        assertNotNull(YSDKApi.antiAddictListener);
    }
}
