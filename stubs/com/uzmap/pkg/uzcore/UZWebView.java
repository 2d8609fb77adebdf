/*
 * Stand-in for the hybrid-app engine's page web view (the engine is served by no registry).
 * It sits in the activity's window; its parent is the window that a module's views go over.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Context context) {
        super(context);
    }
}
