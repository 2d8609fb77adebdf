/*
 * Stand-in for the ad SDK, which no registry serves: plain, no network, only what the module calls.
 * Each load is answered at once: an error before TTAdSdk.init or for a slot without a code id,
 * otherwise one ad of the kind asked. A splash ad, like a real one fetched over the network,
 * arrives on the main thread after the load call returns.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    private static final int ERROR_CODE = 40000;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Why a load of this slot is refused, or null when it is served. */
    private static String refusal(AdSlot slot) {
        if (TTAdSdk.config == null) {
            return "TTAdSdk.init has not been called";
        }
        return TextUtils.isEmpty(slot.codeId) ? "the ad slot has no code id" : null;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        String refusal = refusal(slot);
        if (refusal != null) {
            listener.onError(ERROR_CODE, refusal);
        } else if (timeout <= 0) {
            listener.onTimeout();
        } else {
            TTSplashAd ad = new TTSplashAd(context, slot);
            ad.handler.post(() -> listener.onSplashAdLoad(ad));
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String refusal = refusal(slot);
        if (refusal != null) {
            listener.onError(ERROR_CODE, refusal);
        } else {
            // Load and cache are answered before this returns in this stub, unlike the real SDK,
            // which fetches the ad over the network and answers later.
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(context, slot));
            listener.onRewardVideoCached();
        }
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        String refusal = refusal(slot);
        if (refusal != null) {
            listener.onError(ERROR_CODE, refusal);
        } else {
            listener.onNativeAdLoad(Collections.singletonList(new TTNativeAd(context, slot)));
        }
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        String refusal = refusal(slot);
        if (refusal != null) {
            listener.onError(ERROR_CODE, refusal);
        } else {
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
        }
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        String refusal = refusal(slot);
        if (refusal != null) {
            listener.onError(ERROR_CODE, refusal);
        } else {
            listener.onInteractionAdLoad(new TTInteractionAd(context, slot));
        }
    }

    public interface SplashAdListener {

        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeAdListener {

        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener {

        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface InteractionAdListener {

        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }
}
