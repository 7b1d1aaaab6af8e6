package com.flamingo.sdk.config;

import com.flamingo.sdk.util.ManifestUtils;

public class Config {
    /**
     * 游戏CP申请的appid号, from the manifest's meta-data CP_APP_ID.
     */
    public static final String CP_APP_ID = ManifestUtils.getManifestMetaData().getString("CP_APP_ID");
}
