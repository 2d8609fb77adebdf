/*
 * Stand-in for the hybrid-app engine's call context (the engine is served by no registry): the
 * script's params, the activity, and the script's callback.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import java.util.function.Consumer;

import org.json.JSONObject;

public class UZModuleContext {

    private final Context context;
    private final JSONObject params;
    private Consumer<JSONObject> callback;

    public UZModuleContext(Context context, JSONObject params, Consumer<JSONObject> callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    /** Hands ret to the script's callback; with isDelete the callback is gone and later results are dropped. */
    public void success(JSONObject ret, boolean isDelete) {
        if (callback != null) {
            callback.accept(ret);
        }
        if (isDelete) {
            callback = null;
        }
    }
}
