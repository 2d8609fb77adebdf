/*
 * Stand-in for the hybrid-app engine's module base class (the engine is served by no registry).
 * The stand-in has one window, the page web view's parent, so fixedOn and fixed change nothing.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Activity activity() {
        return (Activity) webView.getContext();
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        ((ViewGroup) webView.getParent()).addView(view, params);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        insertViewToCurWindow(view, params);
    }

    /** Takes the view out of the window; a view that is not there is left alone. */
    public void removeViewFromCurWindow(View view) {
        ((ViewGroup) webView.getParent()).removeView(view);
    }
}
