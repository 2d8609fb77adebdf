/*
 * Stand-in for the ad SDK, which no registry serves: plain, no network, only what the module calls.
 * The dislike dialog lists a few reasons: picking one reports it, cancelling reports that.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

public class TTAdDislike {

    private static final String[] REASONS = {"不感兴趣", "看过了", "内容质量差"};

    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        new AlertDialog.Builder(activity)
                .setItems(REASONS, (dialog, which) -> callback.onSelected(which, REASONS[which]))
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }

    public interface DislikeInteractionCallback {

        void onSelected(int position, String value);

        void onCancel();
    }
}
