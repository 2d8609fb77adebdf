/*
 * Stand-in for the ad SDK, which no registry serves: plain, no network, only what the module calls.
 * The splash view is a blue block with a skip control; once shown, its countdown ends after a few
 * seconds on the main thread's clock, while it is still shown, unless setNotAllowSdkCountdown was
 * called.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd extends StandInAd {

    private static final long COUNTDOWN_MILLIS = 3000;

    private AdInteractionListener listener;
    private boolean notAllowSdkCountdown;
    private View splashView;

    TTSplashAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getSplashView() {
        if (splashView == null) {
            FrameLayout frame = placeholder(0xFF1565C0);
            frame.setOnClickListener(v -> {
                listener.onAdClicked(v, getInteractionType());
                tapped();
            });
            corner(frame, "跳过", v -> listener.onAdSkip());
            Runnable timeOver = () -> {
                if (frame.isAttachedToWindow()) {
                    listener.onAdTimeOver();
                }
            };
            whenShown(frame, () -> {
                listener.onAdShow(frame, getInteractionType());
                if (!notAllowSdkCountdown) {
                    handler.postDelayed(timeOver, COUNTDOWN_MILLIS);
                }
            });
            splashView = frame;
        }
        return splashView;
    }

    public void setNotAllowSdkCountdown() {
        notAllowSdkCountdown = true;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
