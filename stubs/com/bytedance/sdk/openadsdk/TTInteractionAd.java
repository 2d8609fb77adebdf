/*
 * Stand-in for the ad SDK, which no registry serves: plain, no network, only what the module calls.
 * The interstitial shows as an orange block in a dialog: show, taps and dismissal are reported.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TTInteractionAd extends StandInAd {

    private AdInteractionListener listener;

    TTInteractionAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        View content = placeholder(0xFFE65100);
        content.setOnClickListener(v -> {
            listener.onAdClicked();
            tapped();
        });
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> listener.onAdShow());
        dialog.setOnDismissListener(d -> listener.onAdDismiss());
        dialog.show();
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
