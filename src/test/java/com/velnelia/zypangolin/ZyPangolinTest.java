/*
 * Unit tests that build the module with ZyPangolinExample.load inside a Robolectric activity, call
 * its jsmethod_ entry points directly, and check three things: what reaches the script through
 * answers, the views the module adds over the page, and the dialogs it opens. Each test starts
 * from setUp, which clears the SDK's config and resets the interaction type, so a test that needs
 * ads loaded must call init first. Time moves only through idle, which advances the main looper's
 * clock, so posted work such as a splash arrival or a download step runs only then.
 */
package com.velnelia.zypangolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the module as the engine does, and reads what reaches the script's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ZyPangolinTest {

    private Activity activity;
    /**
     * The RelativeLayout that load set as the content view; its child 0 is the page's web view.
     */
    private ViewGroup window;
    private ZyPangolin module;
    /** Each answer that reached a callback, as "status result". */
    private final List<String> answers = new ArrayList<>();

    /**
     * TTAdSdk.interactionType is static, so it is reset to 3 here; otherwise a test that sets 4, 5
     * or 7 would leak that value into the next test.
     */
    @Before
    public void setUp() throws Exception {
        TTAdSdk.init(null, null); // the stand-in forgets an earlier test's init
        TTAdSdk.interactionType = 3;
        // setup() drives the activity through create, start and resume, so setContentView and
        // findViewById work on a real window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = (ZyPangolin) ZyPangolinExample.load(activity, "zyPangolin");
        // android.R.id.content holds what load passed to setContentView, so its child 0 is that
        // RelativeLayout.
        window = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Each call gets a fresh context whose callback records status and result. optBoolean gives
     * false when status is absent, and opt gives null for a missing result, so such an answer
     * reads "true null".
     */
    private UZModuleContext call(String params) throws JSONException {
        return new UZModuleContext(activity, new JSONObject(params),
                ret -> answers.add(ret.optBoolean("status") + " " + ret.opt("result")));
    }

    /**
     * Drops init's own answer, so each test's list starts with the first ad callback.
     */
    private void init() throws JSONException {
        module.jsmethod_init(call("{}"));
        answers.clear();
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then; idle(0) runs
     * only what is already posted, such as a splash ad that the load delivered on the main thread.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The view that the module put over the page, if any. */
    private View shown() {
        // Index 1 is the first view added after the web view; when two or more views are added,
        // only the first is checked.
        return window.getChildCount() > 1 ? window.getChildAt(1) : null;
    }

    /** The ad view inside the module's wrapper. */
    private View ad() {
        // Throws NullPointerException when nothing is shown; the ad must be child 0 of the
        // mo_zypangolin_container view.
        return ((ViewGroup) shown().findViewById(R.id.mo_zypangolin_container)).getChildAt(0);
    }

    private boolean fullscreen() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Depth-first search in child order. A Button is a TextView, so controls match too.
     * contentEquals compares by content because getText may return a Spanned rather than a String.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The cast needs the view to sit in a RelativeLayout. The order x, y, w, h follows the rect
     * param, so rect {x:10,y:20,w:300,h:200} is expected as [10, 20, 300, 200].
     */
    private static List<Integer> placement(View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        return Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height);
    }

    @Test
    public void initAnswersOnceAndAdsLoadAfterwards() throws Exception {
        // moduleCallBack on the init context must not add an answer between init's answer and the
        // interstitial's first answer, which subList(0, 2) checks.
        UZModuleContext context = call("{\"appId\":\"5001121\",\"appName\":\"demo\"}");
        module.jsmethod_init(context);
        ZyPangolin.moduleCallBack(context, true, "dropped", false);
        module.jsmethod_showInteractionAd(call("{}"));
        assertEquals(Arrays.asList("true 初始化完成", "true 插屏广告加载中"), answers.subList(0, 2));
    }

    @Test
    public void getVersionsAnswersTheSdkVersion() throws Exception {
        module.jsmethod_getVersions(call("{}"));
        assertEquals(Collections.singletonList("true " + TTAdSdk.getAdManager().getSDKVersion()), answers);
    }

    @Test
    public void requestPermissionIfNecessaryAsksTheActivity() throws Exception {
        // getLastRequestedPermission records the activity's last requestPermissions call; this
        // activity starts with READ_PHONE_STATE not granted.
        module.jsmethod_requestPermissionIfNecessary(call("{}"));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void splashCoversTheWindowFullscreenUntilClosed() throws Exception {
        init();
        module.jsmethod_openSplashAd(call("{}"));
        // The splash ad is posted to the main thread, so it is shown only after this idle.
        idle(0);
        assertNotNull(shown());
        assertTrue(fullscreen());
        module.jsmethod_closeSplashAd(call("{}"));
        assertNull(shown());
        assertFalse(fullscreen());
        assertEquals(Arrays.asList("true 开屏广告加载中", "true 开屏广告展示", "true splashAd已关闭"), answers);

        // Closing before the posted ad arrives: after idle(0), the late ad must neither be shown
        // nor set the fullscreen flag.
        module.jsmethod_openSplashAd(call("{}"));
        module.jsmethod_closeSplashAd(call("{}"));
        idle(0);
        assertNull(shown());
        assertFalse(fullscreen());
    }

    @Test
    public void splashGoesOnSkipAndCountdownEndUnlessTheCountdownIsOff() throws Exception {
        init();
        module.jsmethod_openSplashAd(call("{}"));
        idle(0);
        // The skip control is found by its text; answers 0 and 1 are the load and the show, so the
        // click's answers are at 2 and 3.
        withText(shown(), "跳过").performClick();
        assertNull(shown());
        assertFalse(fullscreen());
        assertEquals(Arrays.asList("true 开屏广告跳过", "true splashAd已关闭"), answers.subList(2, 4));

        answers.clear();
        module.jsmethod_openSplashAd(call("{}"));
        // 5000 ms of looper time lets the countdown end without any tap.
        idle(5000);
        assertNull(shown());
        assertFalse(fullscreen());
        assertEquals(Arrays.asList("true 开屏广告倒计时结束", "true splashAd已关闭"), answers.subList(2, 4));

        // With setNotAllowSdkCountdown the splash must still be up after 10000 ms, until
        // closeSplashAd removes it.
        module.jsmethod_openSplashAd(call("{\"setNotAllowSdkCountdown\":true}"));
        idle(10000);
        assertNotNull(shown());
        module.jsmethod_closeSplashAd(call("{}"));
        assertNull(shown());
        answers.clear();
        // A second close with nothing open must give no answer at all.
        module.jsmethod_closeSplashAd(call("{}"));
        assertEquals(Collections.emptyList(), answers);
    }

    @Test
    public void rewardVideoShowsOncePerLoad() throws Exception {
        init();
        module.jsmethod_loadRewardVideoAd(call("{}"));
        module.jsmethod_showRewardVideoAd(call("{}"));
        // No idle is needed: the load reports both the ad and its cache within the same call.
        assertEquals(Arrays.asList("true 激励视频加载中", "true 激励视频缓存完成", "true 激励视频展示",
                "true 激励视频播放完", "true 激励视频奖励到位么:true", "true 激励视频关闭"), answers);

        answers.clear();
        UZModuleContext again = call("{}");
        // A show without a fresh load answers once; the extra moduleCallBack on the same context
        // must not add "dropped".
        module.jsmethod_showRewardVideoAd(again);
        ZyPangolin.moduleCallBack(again, true, "dropped", false);
        assertEquals(Collections.singletonList("true 请先加载广告"), answers);
    }

    @Test
    public void nativeAdIsPlacedAtItsRectAndReportsClicks() throws Exception {
        init();
        module.jsmethod_showNativeAd(call("{\"setCodeId\":\"901121423\",\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":200}}"));
        assertEquals(Arrays.asList(10, 20, 300, 200), placement(shown()));
        CharSequence title = ((TextView) shown().findViewById(R.id.tv_native_ad_title)).getText();
        // The ad's title is built from the slot's code id, so it shows that setCodeId reached the
        // load.
        assertTrue(title.toString().contains("901121423"));
        assertTrue(((TextView) shown().findViewById(R.id.tv_native_ad_desc)).getText().length() > 0);
        ad().performClick();
        assertTrue(answers.contains("true 广告" + title + "点击"));
        module.jsmethod_closeNativeAd(call("{}"));
        assertNull(shown());
        assertEquals("true nativeAd已关闭", answers.get(answers.size() - 1));
    }

    @Test
    public void nativeCreativeButtonFollowsTheInteractionType() throws Exception {
        init();
        // Type 7 has no label, so its button must be GONE; answers must then include the one for
        // an unexpected type.
        int[] types = {3, 5, 7};
        String[] labels = {"查看详情", "立即拨打", null};
        for (int i = 0; i < types.length; i++) {
            TTAdSdk.interactionType = types[i];
            module.jsmethod_showNativeAd(call("{}"));
            Button creative = shown().findViewById(R.id.btn_native_creative);
            assertEquals(labels[i] == null ? View.GONE : View.VISIBLE, creative.getVisibility());
            if (labels[i] != null) {
                assertEquals(labels[i], creative.getText().toString());
            }
        }
        assertTrue(answers.contains("true 交互类型异常"));

        // The ad copies interactionType when it is built, so the type is set before the show.
        // After the tap, each idle(1000) runs one download step: 0, 1024 and 2048 of 2048 bytes
        // give percent 0, 50 and 100, then finished, then installed.
        TTAdSdk.interactionType = 4;
        module.jsmethod_showNativeAd(call("{}"));
        Button creative = shown().findViewById(R.id.btn_native_creative);
        assertEquals(View.VISIBLE, creative.getVisibility());
        creative.performClick();
        List<String> texts = new ArrayList<>(Collections.singletonList(creative.getText().toString()));
        for (int i = 0; i < 5; i++) {
            idle(1000);
            texts.add(creative.getText().toString());
        }
        assertEquals(Arrays.asList("开始下载", "下载中 percent: 0", "下载中 percent: 50", "下载中 percent: 100",
                "点击安装", "点击打开"), texts);
    }

    @Test
    public void aDislikeReasonRemovesTheNativeAdAndTheBanner() throws Exception {
        init();
        module.jsmethod_showNativeAd(call("{}"));
        shown().findViewById(R.id.img_native_dislike).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The reason is read from the dialog's items rather than written out here.
        String reason = shadowOf(dialog).getItems()[0].toString();
        shadowOf(dialog).clickOnItem(0);
        assertNull(shown());
        assertEquals(Arrays.asList("true " + reason, "true nativeAd已关闭"), answers.subList(answers.size() - 2, answers.size()));

        module.jsmethod_showBannerAd(call("{}"));
        idle(0);
        // The banner's dislike control is found by its "×" text; item 1 is picked this time.
        withText(shown(), "×").performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        reason = shadowOf(dialog).getItems()[1].toString();
        shadowOf(dialog).clickOnItem(1);
        assertNull(shown());
        assertEquals(Arrays.asList("true 不喜欢,点击:" + reason, "true bannerAd已关闭"),
                answers.subList(answers.size() - 2, answers.size()));
    }

    @Test
    public void bannerIsPlacedAtItsRectWithZeroFillingTheParent() throws Exception {
        init();
        // A rect width of 0 must come out as MATCH_PARENT, which is -1, while the other three
        // values are kept.
        module.jsmethod_showBannerAd(call("{\"rect\":{\"x\":5,\"y\":6,\"w\":0,\"h\":50}}"));
        idle(0);
        assertEquals(Arrays.asList(5, 6, RelativeLayout.LayoutParams.MATCH_PARENT, 50), placement(shown()));
        ad().performClick();
        assertEquals(Arrays.asList("true banner加载中", "true banner展示", "true banner点击"), answers);
        module.jsmethod_closeBannerAd(call("{}"));
        assertNull(shown());
        assertEquals("true bannerAd已关闭", answers.get(answers.size() - 1));

        // Closing before idle(0) runs the banner's posted work; nothing may appear afterwards.
        module.jsmethod_showBannerAd(call("{}"));
        module.jsmethod_closeBannerAd(call("{}"));
        idle(0);
        assertNull(shown());
    }

    @Test
    public void interstitialReportsShowAndDismiss() throws Exception {
        init();
        module.jsmethod_showInteractionAd(call("{}"));
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        idle(0);
        assertEquals(Arrays.asList("true 插屏广告加载中", "true 插屏广告展示", "true 插屏广告消失"), answers);
    }

    @Test
    public void downloadProgressIsReportedOncePerRun() throws Exception {
        init();
        // Set before the show, because the interstitial copies the type when it is built.
        TTAdSdk.interactionType = 4;
        module.jsmethod_showInteractionAd(call("{}"));
        idle(0);
        // The ad's view is the only child of the dialog's content frame.
        View ad = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int run = 0; run < 2; run++) {
            ad.performClick();
            // 6000 ms covers all five download steps, the last at 5000 ms, so each tap starts a
            // fresh run; a count of 2 for each step means one report per run.
            idle(6000);
        }
        assertEquals(2, Collections.frequency(answers, "true 下载中"));
        assertEquals(2, Collections.frequency(answers, "true 下载完成"));
        assertEquals(2, Collections.frequency(answers, "true 安装完成"));
    }

    /**
     * Each of the five kinds gives at least one answer, whether the load succeeds or fails.
     */
    private void loadEveryKind(String params) throws JSONException {
        module.jsmethod_openSplashAd(call(params));
        module.jsmethod_loadRewardVideoAd(call(params));
        module.jsmethod_showNativeAd(call(params));
        module.jsmethod_showBannerAd(call(params));
        module.jsmethod_showInteractionAd(call(params));
    }

    @Test
    public void failedLoadsAnswerFalse() throws Exception {
        // No init has run, so the SDK has no config and all five loads are refused with false
        // answers.
        loadEveryKind("{}");
        assertEquals(5, answers.stream().filter(answer -> answer.startsWith("false")).count());
        init();
        // After init, an empty code id is refused, giving five more false answers.
        loadEveryKind("{\"setCodeId\":\"\"}");
        assertEquals(5, answers.stream().filter(answer -> answer.startsWith("false")).count());
        int closed = answers.indexOf("true bannerAd已关闭");
        // The answer right after the bannerAd closed answer must be a false one.
        assertTrue(closed >= 0 && answers.get(closed + 1).startsWith("false"));

        answers.clear();
        // A timeout of 0 or less makes the splash load report a timeout right away instead of
        // delivering an ad.
        module.jsmethod_openSplashAd(call("{\"tolerateTimeout\":0}"));
        assertTrue(answers.contains("false 开屏广告加载超时"));
    }
}
