/*
 * Stand-in for the ad SDK, which no registry serves: plain, no network, only what the module calls.
 * Its image and icon name the placeholder image kept in stubs/; the views registered for
 * interaction report taps, and a download ad runs its download from a tap on a creative view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class TTNativeAd extends StandInAd {

    private static final String IMAGE_URL = new File("stubs/ad_image.png").getAbsolutePath();

    TTNativeAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public String getTitle() {
        return title();
    }

    /**
     * The description is fixed here, unlike the SDK, which returns the served ad's text.
     */
    public String getDescription() {
        return "A stand-in native ad";
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(IMAGE_URL));
    }

    public TTImage getIcon() {
        return new TTImage(IMAGE_URL);
    }

    /** The stand-in's download needs no activity. */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> {
                listener.onAdCreativeClick(v, this);
                tapped();
            });
        }
        listener.onAdShow(this);
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
