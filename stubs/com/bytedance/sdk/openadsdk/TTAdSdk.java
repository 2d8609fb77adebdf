/*
 * Stand-in for the ad SDK, which no registry serves: plain, no network, only what the module calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    /** Interaction type of the ads served: 2 or 3 a details page, 4 a download, 5 a call. Only a test sets it. */
    public static int interactionType = 3;

    /** The config of the last init; null until init is called. */
    static TTAdConfig config;

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
