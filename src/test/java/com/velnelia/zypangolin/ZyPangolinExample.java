package com.velnelia.zypangolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the engine's part for a calls file, a method name and its JSON params a line.
 * {@code mvn -q test -Dtest=ZyPangolinExample -Dcalls=FILE} prints each callback as {@code <name> -> <ret>}.
 */
@RunWith(RobolectricTestRunner.class)
public class ZyPangolinExample {

    /** As the engine does: the page's web view in the activity's window, and the module that module.json names, built with it. */
    static UZModule load(Activity activity, String name) throws Exception {
        // Both -1 arguments are MATCH_PARENT, so the web view fills the window that the module's
        // views are later added to.
        UZWebView webView = new UZWebView(activity);
        RelativeLayout window = new RelativeLayout(activity);
        window.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        activity.setContentView(window);
        // The path is relative to the working directory, so the run must start in the project
        // root.
        JSONArray modules = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/module.json")), "UTF-8"));
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.getJSONObject(i);
            if (module.getString("name").equals(name)) {
                // The named class needs a public constructor that takes a UZWebView, or this
                // throws.
                return (UZModule) Class.forName(module.getString("class")).getConstructor(UZWebView.class).newInstance(webView);
            }
        }
        throw new IllegalArgumentException("no module " + name);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UZModule module = load(activity, "zyPangolin");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // The line splits into at most two parts, so spaces inside the JSON stay in the
            // params.
            String[] call = line.trim().split("\\s+", 2);
            // A blank line splits to a single empty name and is skipped.
            if (call[0].isEmpty()) {
                continue;
            }
            JSONObject params = new JSONObject(call.length > 1 ? call[1] : "{}");
            UZModuleContext context = new UZModuleContext(activity, params, ret -> System.out.println(call[0] + " -> " + ret));
            // A call name without a matching jsmethod_ method throws NoSuchMethodException and
            // ends the run.
            module.getClass().getMethod("jsmethod_" + call[0], UZModuleContext.class).invoke(module, context);
            // Runs what the call posted before the next line is read, so callbacks print in call
            // order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The clock runs on for the ad SDK's timers, and real time passes for Glide's loads.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds give 10 s on the looper's clock (50 × 200 ms) and about 2 s of real
            // time (50 × 40 ms).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(40);
        }
    }
}
