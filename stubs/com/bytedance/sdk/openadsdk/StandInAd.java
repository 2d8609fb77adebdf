/*
 * Stand-in for the ad SDK, which no registry serves: plain, no network, only what the module calls.
 * What every stand-in ad shares: its slot, interaction type and download listener, a placeholder
 * view, and the download that a tap on a download ad runs.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class StandInAd {

    private static final long DOWNLOAD_BYTES = 2048;
    private static final String FILE_NAME = "stand-in.apk";
    private static final String APP_NAME = "Stand-in app";

    final Context context;
    final AdSlot slot;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final int interactionType = TTAdSdk.interactionType;
    private TTAppDownloadListener downloadListener;

    StandInAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    String title() {
        return "Stand-in ad " + slot.codeId;
    }

    /** A plain block of the given colour that shows the ad's title. */
    FrameLayout placeholder(int color) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(title());
        text.setTextColor(Color.WHITE);
        frame.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return frame;
    }

    /** Adds a control with the given word to the placeholder's top corner. */
    void corner(FrameLayout frame, String text, View.OnClickListener onClick) {
        Button control = new Button(context);
        control.setText(text);
        control.setOnClickListener(onClick);
        frame.addView(control, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    /** Runs shown on the main thread once the view is in a window, after the caller's own setup. */
    void whenShown(View view, Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A tap: a download ad runs its download, one step a second on the main thread's clock. */
    void tapped() {
        final TTAppDownloadListener listener = downloadListener;
        if (interactionType != 4 || listener == null) {
            return;
        }
        listener.onIdle();
        handler.postDelayed(() -> listener.onDownloadActive(0, 0, FILE_NAME, APP_NAME), 1000);
        handler.postDelayed(() -> listener.onDownloadActive(DOWNLOAD_BYTES, DOWNLOAD_BYTES / 2, FILE_NAME, APP_NAME), 2000);
        handler.postDelayed(() -> listener.onDownloadActive(DOWNLOAD_BYTES, DOWNLOAD_BYTES, FILE_NAME, APP_NAME), 3000);
        handler.postDelayed(() -> listener.onDownloadFinished(DOWNLOAD_BYTES, FILE_NAME, APP_NAME), 4000);
        handler.postDelayed(() -> listener.onInstalled(FILE_NAME, APP_NAME), 5000);
    }
}
