/*
 * Stand-in for the ad SDK, which no registry serves: plain, no network, only what the module calls.
 */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl);
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
