/*
 * Stand-in for the ad SDK, which no registry serves: plain, no network, only what the module calls.
 */
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class TTAdManager {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public String getSDKVersion() {
        // A fixed string in this stub, not the real SDK's version.
        return "0.1.0-stand-in";
    }

    /** Asks an activity for the phone-state and location permissions it lacks. */
    public void requestPermissionIfNecessary(Context context) {
        List<String> lacking = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        if (!lacking.isEmpty() && context instanceof Activity) {
            ((Activity) context).requestPermissions(lacking.toArray(new String[0]), 1);
        }
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
