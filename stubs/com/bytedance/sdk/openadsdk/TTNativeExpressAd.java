/*
 * Stand-in for the ad SDK, which no registry serves: plain, no network, only what the module calls.
 * The express banner renders as a green block with a dislike control, after render returns as a
 * real render does; it reports show and taps.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd extends StandInAd {

    private ExpressAdInteractionListener listener;
    private TTAdDislike dislike;

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    /** The stand-in serves a single ad, so there is nothing to slide between. */
    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = new TTAdDislike(activity);
        dislike.setDislikeInteractionCallback(callback);
    }

    public void render() {
        FrameLayout frame = placeholder(0xFF2E7D32);
        frame.setOnClickListener(v -> {
            listener.onAdClicked(v, getInteractionType());
            tapped();
        });
        corner(frame, "×", v -> {
            if (dislike != null) {
                dislike.showDislikeDialog();
            }
        });
        whenShown(frame, () -> listener.onAdShow(frame, getInteractionType()));
        handler.post(() -> listener.onRenderSuccess(frame, slot.expressWidth, slot.expressHeight));
    }

    public interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
