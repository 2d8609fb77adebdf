/*
 * Bridges an ad SDK (TTAdSdk) to the JavaScript side of a UZModule: each jsmethod_ reads its
 * options from the UZModuleContext, builds an AdSlot, loads through one shared TTAdNative and
 * reports load, show, click, close and download events back through moduleCallBack. jsmethod_init
 * configures the SDK that every other method reaches through TTAdSdk.getAdManager(). Splash,
 * native and banner ads are inflated into a container layout and inserted into the current window.
 * Each keeps its wrapper in a field that its close method removes and nulls, and each of those
 * three entry points closes its previous view first. Native and banner ads share the x, y, w and h
 * fields for placement.
 */
package com.velnelia.zypangolin;

import android.annotation.SuppressLint;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZyPangolin extends UZModule {

    /**
     * Created lazily by whichever load method runs first, then reused by every later load.
     */
    TTAdNative mTTAdNative;
    /**
     * Holds the reward video between onRewardVideoAdLoad and jsmethod_showRewardVideoAd; a newer
     * load overwrites an unshown one, and show sets it back to null, so each stored video is shown
     * at most once through this field.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    FrameLayout mSplashContainer;
    /**
     * Splash wrapper owned by the module from jsmethod_openSplashAd until jsmethod_closeSplashAd
     * nulls it; the load listener compares against it to decide whether it may insert the splash.
     */
    View mSplashView;
    FrameLayout mNativeContainer;
    /**
     * Set only when a native ad has loaded, so closing before the load completes has nothing to
     * remove.
     */
    View mNativeView;
    FrameLayout mBannerContainer;
    /**
     * Assigned before the banner load starts, so the render callback can check whether it still
     * owns this wrapper.
     */
    View mBannerView;
    /**
     * Last inflated native ad layout, the view that setAdData fills and registers.
     */
    View native_ad_view;
    /**
     * Creative button of the most recently bound native ad, reassigned in setAdData for each ad.
     */
    private Button mCreativeButton;
    /**
     * Placement shared by native and banner ads: left and top margins plus width and height for
     * the wrapper's layout params. They persist between calls when no rect is passed, so a banner
     * can inherit a native ad's rect and the other way round.
     */
    public int x = 0;
    public int y = 0;
    public int w = 0;
    public int h = 0;


    public ZyPangolin(UZWebView webView) {
        super(webView);
    }

    /**
     * 功能描述：调用JS回调函数
     *
     * @param moduleContext
     * @param status        是否成功
     * @param result        需要返回的值
     * @param isDelete      是否删除原函数
     */
    public static void moduleCallBack(UZModuleContext moduleContext, boolean status, Object result, boolean isDelete) {
        // A null context is skipped silently. Events pass isDelete false so the same JS callback
        // keeps receiving later events, while one-shot replies pass true; a JSON failure is only
        // printed, and the JS side then gets nothing.
        if (moduleContext != null) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("status", status);
                ret.put("result", result);
                moduleContext.success(ret, isDelete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*获取SDK版本号*/
    public void jsmethod_getVersions(final UZModuleContext moduleContext) {
        // One-shot reply that deletes the callback after sending the SDK version string.
        moduleCallBack(moduleContext, true, TTAdSdk.getAdManager().getSDKVersion(), true);
    }

    /*主动触发某些权限*/
    public void jsmethod_requestPermissionIfNecessary(final UZModuleContext moduleContext) {
        // Uses the module's Android context for the request and sends no callback, so the JS side
        // gets no reply from this method.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(moduleContext.getContext());
    }

    /*初始化穿山甲SDK*/
    public void jsmethod_init(final UZModuleContext moduleContext) {
        // Every option has a default, so calling init with no arguments still builds a complete
        // TTAdConfig.
        String appId = moduleContext.optString("appId", "5001121");//appid
        String appName = moduleContext.optString("appName", "APP测试媒体");//appName
        boolean useTextureView = moduleContext.optBoolean("useTextureView", true);//使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
        int titleBarTheme = moduleContext.optInt("titleBarTheme", 1);//落地页主题
        boolean allowShowNotify = moduleContext.optBoolean("allowShowNotify", true);//是否允许sdk展示通知栏提示
        boolean allowShowPageWhenScreenLock = moduleContext.optBoolean("allowShowPageWhenScreenLock", true);//是否在锁屏场景支持展示广告落地页
        boolean debug = moduleContext.optBoolean("debug", false);//测试阶段打开，可以通过日志排查问题，上线时去除该调用
        boolean supportMultiProcess = moduleContext.optBoolean("supportMultiProcess", false);//是否支持多进程，true支持
        // The reply below is sent as soon as TTAdSdk.init returns and deletes the callback, so
        // later SDK events never reach this context.
        TTAdSdk.init(moduleContext.getContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(useTextureView)
                        .appName(appName)
                        .titleBarTheme(titleBarTheme)
                        .allowShowNotify(allowShowNotify)
                        .allowShowPageWhenScreenLock(allowShowPageWhenScreenLock)
                        .debug(debug)
                        .directDownloadNetworkType(4, 5, 3)
                        .supportMultiProcess(supportMultiProcess)
                        .build());
        moduleCallBack(moduleContext, true, "初始化完成", true);
    }

    /*开屏广告*/
    public void jsmethod_openSplashAd(final UZModuleContext moduleContext) {
        // Closes any splash still owned so that only one wrapper is ever inserted; if one existed,
        // a closed event is first sent through this new call's context.
        jsmethod_closeSplashAd(moduleContext);
        String setCodeId = moduleContext.optString("setCodeId", "801121648");//广告位id
        // Given in seconds and converted to milliseconds where loadSplashAd is called, e.g. 3
        // becomes 3000.
        int tolerateTimeout = moduleContext.optInt("tolerateTimeout", 3);//容忍超时（秒）
        boolean setNotAllowSdkCountdown = moduleContext.optBoolean("setNotAllowSdkCountdown", false);//是否关闭SDK倒计时及跳过按钮
        int setImageAcceptedSize_W = moduleContext.optInt("setImageAcceptedSize_W", 1080);//期望view的宽高
        int setImageAcceptedSize_H = moduleContext.optInt("setImageAcceptedSize_H", 1920);//期望view的宽高
        boolean setSupportDeepLink = moduleContext.optBoolean("setSupportDeepLink", true);//是否支持deeplink
        // The wrapper is inflated and stored before the load starts, so a close or reopen during
        // loading replaces it; the final copy lets the listener detect that.
        mSplashView = View.inflate(moduleContext.getContext(), R.layout.mo_zypangolin_activity_container, null);
        mSplashContainer = mSplashView.findViewById(R.id.mo_zypangolin_container);
        final View splashView = mSplashView;
        // Lazy creation is repeated in every load method, so any of them can be the first one
        // called after init.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(moduleContext.getContext());
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(setCodeId)//广告位id
                .setSupportDeepLink(setSupportDeepLink)
                .setImageAcceptedSize(setImageAcceptedSize_W, setImageAcceptedSize_H)
                .build();
        // On error or timeout nothing is inserted and the callback stays registered; mSplashView
        // keeps the uninserted wrapper until a close call.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                moduleCallBack(moduleContext, false, message, false);
            }

            @MainThread
            @Override
            public void onTimeout() {
                moduleCallBack(moduleContext, false, "开屏广告加载超时", false);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Sent before the view is checked, so JS sees this event even when the splash is
                // later dropped.
                moduleCallBack(moduleContext, true, "开屏广告加载中", false);
                //获取SplashView
                if (ad != null) {
                    View view = ad.getSplashView();
                    // A splash closed or opened again before it loaded no longer owns the wrapper.
                    if (view != null && mSplashView == splashView) {
                        // Clearing first keeps the container to a single splash view.
                        mSplashContainer.removeAllViews();
                        //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                        mSplashContainer.addView(view);
                        // Full-window layout anchored at the top-left corner.
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        rlp.leftMargin = 0;
                        rlp.topMargin = 0;
                        // Sets the full-screen window flag; jsmethod_closeSplashAd clears it,
                        // which the skip and countdown-end paths both reach.
                        activity().getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        insertViewToCurWindow(mSplashView, rlp);
                        // 设置不开启开屏广告倒计时功能以及不显示跳过按钮
                        if (setNotAllowSdkCountdown){
                            // Applied only to a splash that was actually inserted.
                            ad.setNotAllowSdkCountdown();
                        }
                    }
                    // Attached even when the splash was not inserted; skip and countdown end both
                    // go through jsmethod_closeSplashAd, which removes the wrapper and restores
                    // the window.
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            moduleCallBack(moduleContext, true, "开屏广告点击", false);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            moduleCallBack(moduleContext, true, "开屏广告展示", false);
                        }

                        @Override
                        public void onAdSkip() {
                            moduleCallBack(moduleContext, true, "开屏广告跳过", false);
                            jsmethod_closeSplashAd(moduleContext);
                        }

                        @Override
                        public void onAdTimeOver() {
                            moduleCallBack(moduleContext, true, "开屏广告倒计时结束", false);
                            jsmethod_closeSplashAd(moduleContext);
                        }
                    });
                    // 4: 下载类广告
                    if (ad.getInteractionType() == 4) {
                        // Only download-type splash ads get the shared download listener.
                        ad.setDownloadListener(bindDownloadListener(moduleContext));
                    }
                }
            }
        }, tolerateTimeout * 1000);
    }

    /*关闭开屏广告*/
    public void jsmethod_closeSplashAd(UZModuleContext moduleContext) {
        // Does nothing when no splash is owned, so repeated calls send only one closed event.
        if (mSplashView != null) {
            removeViewFromCurWindow(mSplashView);
            mSplashView = null;
            // Undoes the full-screen flag set when the splash was inserted.
            activity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            moduleCallBack(moduleContext, true, "splashAd已关闭", false);
        }
    }

    /*加载激励视频广告*/
    public void jsmethod_loadRewardVideoAd(final UZModuleContext moduleContext) {
        // Options are collected into the AdSlot below; name, amount, user id and extra are passed
        // to the SDK as given.
        String setCodeId = moduleContext.optString("setCodeId", "901121430");//广告位id
        String setUserID = moduleContext.optString("setUserID", "user123");//奖励的用户id
        String setRewardName = moduleContext.optString("setRewardName", "金币");//奖励的名称
        int setRewardAmount = moduleContext.optInt("setRewardAmount", 3);//奖励的数量
        String setMediaExtra = moduleContext.optString("setMediaExtra", "media_extra");//额外参数
        boolean setSupportDeepLink = moduleContext.optBoolean("setSupportDeepLink", true);//是否支持deeplink
        int setOrientation = moduleContext.optInt("setOrientation", 1);//期望视频的播放方向
        int setImageAcceptedSize_W = moduleContext.optInt("setImageAcceptedSize_W", 1080);//期望view的宽高
        int setImageAcceptedSize_H = moduleContext.optInt("setImageAcceptedSize_H", 1920);//期望view的宽高
        // Lazy creation, as in the other load methods.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(moduleContext.getContext());
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(setCodeId)//广告位id
                .setSupportDeepLink(setSupportDeepLink)
                .setImageAcceptedSize(setImageAcceptedSize_W, setImageAcceptedSize_H)
                .setRewardName(setRewardName)//奖励的名称
                .setRewardAmount(setRewardAmount)//奖励的数量
                .setUserID(setUserID)//用户id
                .setMediaExtra(setMediaExtra)//附加参数
                .setOrientation(setOrientation)//期望视频的播放方向
                .build();
        // Errors keep the callback registered, so later loads through the same context still
        // report.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                moduleCallBack(moduleContext, false, message, false);
            }

            @Override
            public void onRewardVideoCached() {
                // Sent separately from the load event; JS receives both through the same callback.
                moduleCallBack(moduleContext, true, "激励视频缓存完成", false);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                moduleCallBack(moduleContext, true, "激励视频加载中", false);
                //设置广告互动监听回调
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        moduleCallBack(moduleContext, true, "激励视频展示", false);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        moduleCallBack(moduleContext, true, "激励视频点击", false);
                    }

                    @Override
                    public void onAdClose() {
                        moduleCallBack(moduleContext, true, "激励视频关闭", false);
                    }

                    @Override
                    public void onVideoComplete() {
                        moduleCallBack(moduleContext, true, "激励视频播放完", false);

                    }

                    @Override
                    public void onVideoError() {
                        moduleCallBack(moduleContext, true, "激励视频出错了", false);

                    }

                    /*奖励校验结果，只回传是否到位*/
                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {
                        // Only the verify flag reaches JS, e.g. a passed check ends the result
                        // with ":true"; amount and name are dropped.
                        moduleCallBack(moduleContext, true, "激励视频奖励到位么:" + verify, false);
                    }

                    @Override
                    public void onSkippedVideo() {
                        moduleCallBack(moduleContext, true, "激励视频跳过", false);
                    }
                });
                // Unlike the splash and interaction paths, every reward ad gets the download
                // listener, whatever its interaction type.
                mttRewardVideoAd.setDownloadListener(bindDownloadListener(moduleContext));
            }
        });
    }

    /*展示激励视频广告*/
    public void jsmethod_showRewardVideoAd(final UZModuleContext moduleContext) {
        if (mttRewardVideoAd != null) {
            // Shows on the current activity; no success callback is sent here, the interaction
            // listener reports the show.
            mttRewardVideoAd.showRewardVideoAd(activity());
            // Clearing makes a second show call fall into the else branch until another load
            // completes.
            mttRewardVideoAd = null;
        } else {
            // Status is still true; the hint deletes the callback.
            moduleCallBack(moduleContext, true, "请先加载广告", true);
        }
    }

    /*原生广告*/
    public void jsmethod_showNativeAd(final UZModuleContext moduleContext) {
        // Removes any native wrapper already inserted before a new one can be loaded.
        jsmethod_closeNativeAd(moduleContext);
        String setCodeId = moduleContext.optString("setCodeId", "901121423");//广告位id
        boolean setSupportDeepLink = moduleContext.optBoolean("setSupportDeepLink", true);//是否支持deeplink
        int setNativeAdType = moduleContext.optInt("setNativeAdType", 1);//广告的类型
        int setAdCount = moduleContext.optInt("setAdCount", 1);//请求广告的数量
        //rect
        JSONObject rectObj = moduleContext.optJSONObject("rect");
        // Without a rect the previous x, y, w and h are kept, possibly from a banner call.
        if (rectObj != null) {
            this.x = rectObj.optInt("x", 0);
            this.y = rectObj.optInt("y", 0);
            this.w = rectObj.optInt("w", 0);
            this.h = rectObj.optInt("h", 0);
        }
        // A zero width or height means fill the parent, e.g. rect {x:0, y:100, w:0, h:300} places
        // a full-width view 300 high, 100 from the top.
        if (this.w == 0) {
            this.w = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        if (this.h == 0) {
            this.h = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        // fixedOn and fixed are forwarded unchanged to insertViewToCurWindow when the ad is
        // placed.
        String fixedOn = moduleContext.optString("fixedOn");
        boolean fixed = moduleContext.optBoolean("fixed", true);

        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(moduleContext.getContext());
        }
        // The same w and h, including any MATCH_PARENT replacement, are passed as the accepted
        // image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(setCodeId)//广告位id
                .setSupportDeepLink(setSupportDeepLink)
                .setImageAcceptedSize(this.w, this.h)
                .setNativeAdType(setNativeAdType)
                .setAdCount(setAdCount)
                .build();
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // Reports the error, empties any container left from an earlier ad, then removes
                // its wrapper if one is owned.
                moduleCallBack(moduleContext, false, message, false);
                if (mNativeContainer != null) {
                    mNativeContainer.removeAllViews();
                }
                jsmethod_closeNativeAd(moduleContext);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ttNativeAds) {
                // Sent before the list is inspected, so JS hears of the load even if nothing is
                // shown.
                moduleCallBack(moduleContext, true, "原生Banner加载中", false);
                // Only the first ad is used, even when setAdCount asks for more.
                if (ttNativeAds.get(0) != null) {
                    // A fresh wrapper and ad layout are inflated for each load, so the previous
                    // wrapper is not reused.
                    mNativeView = View.inflate(moduleContext.getContext(), R.layout.mo_zypangolin_activity_container, null);
                    mNativeContainer = mNativeView.findViewById(R.id.mo_zypangolin_container);
                    native_ad_view = View.inflate(moduleContext.getContext(), R.layout.mo_zypangolin_native_ad, null);
                    // The old button reference is dropped before the new view is bound; the
                    // download callbacks of each ad keep updating that ad's own button.
                    if (mCreativeButton != null)
                        mCreativeButton = null;
                    // Empty on a freshly inflated wrapper; it keeps the container to one ad view.
                    mNativeContainer.removeAllViews();
                    //把原生广告view添加到容器中
                    mNativeContainer.addView(native_ad_view);
                    // Uses the shared placement fields, which a later native or banner call may
                    // already have changed.
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                            w, h);
                    rlp.leftMargin = x;
                    rlp.topMargin = y;
                    // Inserted before binding, so the view appears first and its texts, images and
                    // button are filled in right after.
                    insertViewToCurWindow(mNativeView, rlp, fixedOn, fixed);
                    // Binds the first ad's data to the layout just inserted.
                    setAdData(native_ad_view, ttNativeAds.get(0), moduleContext);
                }
            }
        });
    }

    /**
     * Fills the native layout from the ad, wires its dislike icon and creative button, then
     * registers the views with the SDK so it can track shows and clicks; called once for each
     * loaded native ad.
     */
    private void setAdData(View nativeView, TTNativeAd nativeAd, final UZModuleContext moduleContext) {
        ((TextView) nativeView.findViewById(R.id.tv_native_ad_title)).setText(nativeAd.getTitle());
        ((TextView) nativeView.findViewById(R.id.tv_native_ad_desc)).setText(nativeAd.getDescription());

        ImageView imgDislike = nativeView.findViewById(R.id.img_native_dislike);
        // Set up before the button, so the dislike icon works whatever the interaction type turns
        // out to be.
        bindDislikeAction(nativeAd, imgDislike, moduleContext);

        // Only the first image is loaded, and only when the list is non-empty and the image
        // reports itself valid; otherwise the layout's image view is left as inflated.
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            TTImage image = nativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView im = nativeView.findViewById(R.id.iv_native_image);
                // Glide loads the URL asynchronously into the view, tied to the current activity.
                Glide.with(activity()).load(image.getImageUrl()).into(im);
            }
        }
        TTImage icon = nativeAd.getIcon();
        // An invalid or missing icon leaves the icon view unchanged.
        if (icon != null && icon.isValid()) {
            ImageView im = nativeView.findViewById(R.id.iv_native_icon);
            Glide.with(activity()).load(icon.getImageUrl()).into(im);
        }

        mCreativeButton = nativeView.findViewById(R.id.btn_native_creative);
        /*按交互类型设置创意按钮*/
        int interactionType = nativeAd.getInteractionType();
        // The button label depends on the interaction type; type 4 also turns the button into a
        // download progress display, and any unlisted type hides it and reports to JS.
        switch (interactionType) {
            case 2:
            case 3:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("查看详情");
                break;
            case 4:
                // Passes the current activity to the ad for its download flow.
                nativeAd.setActivityForDownloadApp(activity());
                // The local copy keeps this listener bound to this ad's button, whatever later
                // reassigns the field.
                final Button creativeButton = mCreativeButton;
                creativeButton.setVisibility(View.VISIBLE);
                nativeAd.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        if (creativeButton != null)
                            creativeButton.setText("开始下载");
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (creativeButton != null) {
                            String text;
                            // A zero or unknown total shows 0; otherwise the percent is computed
                            // in long arithmetic, e.g. 2,500,000 of 10,000,000 bytes gives 25.
                            if (totalBytes <= 0L) {
                                text = "下载中 percent: " + 0;
                            } else {
                                text = "下载中 percent: " + (currBytes * 100 / totalBytes);
                            }
                            creativeButton.setText(text);
                        }
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        if (creativeButton != null) {
                            String text;
                            // Same guard and formula as the active state, with the paused label.
                            if (totalBytes <= 0L) {
                                text = "下载暂停 percent: " + 0;
                            } else {
                                text = "下载暂停 percent: " + (currBytes * 100 / totalBytes);
                            }
                            creativeButton.setText(text);
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        if (creativeButton != null) {
                            creativeButton.setText("重新下载");
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (creativeButton != null) {
                            creativeButton.setText("点击打开");
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (creativeButton != null) {
                            creativeButton.setText("点击安装");
                        }
                    }
                });
                break;
            case 5:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("立即拨打");
                break;
            default:
                // The button is hidden but is still registered as the creative view below.
                mCreativeButton.setVisibility(View.GONE);
                moduleCallBack(moduleContext, true, "交互类型异常", false);
        }
        // The whole ad layout is the click area, while the button is registered separately as the
        // creative view.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(nativeView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(mCreativeButton);
        // The cast requires the root of the native layout to be a ViewGroup; the dislike icon is
        // passed as well.
        nativeAd.registerViewForInteraction((ViewGroup) nativeView, clickViewList, creativeViewList, imgDislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Each event is reported with the ad title embedded in the result text.
                if (ad != null) {
                    moduleCallBack(moduleContext, true, "广告" + ad.getTitle() + "点击", false);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    moduleCallBack(moduleContext, true, "广告" + ad.getTitle() + "被创意按钮被点击", false);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    moduleCallBack(moduleContext, true, "广告" + ad.getTitle() + "展示", false);
                }
            }
        });
    }

    /**
     * Gets the SDK's dislike dialog and opens it when the dislike view is tapped; choosing a
     * reason removes the native ad, cancelling only reports. Without a dialog the click listener
     * is still set but does nothing.
     */
    private void bindDislikeAction(TTNativeAd ad, View dislikeView, final UZModuleContext moduleContext) {
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(activity());
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // The chosen reason text is sent as the result after the content is cleared,
                    // then the wrapper is removed.
                    mNativeContainer.removeAllViews();
                    moduleCallBack(moduleContext, true, value, false);
                    jsmethod_closeNativeAd(moduleContext);
                }

                @Override
                public void onCancel() {
                    moduleCallBack(moduleContext, true, "点击取消", false);
                }
            });
        }
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }

    /*关闭原生广告*/
    public void jsmethod_closeNativeAd(UZModuleContext moduleContext) {
        // Does nothing when no native wrapper is owned, so the error and dislike paths can call it
        // even after a close.
        if (mNativeView != null) {
            removeViewFromCurWindow(mNativeView);
            mNativeView = null;
            moduleCallBack(moduleContext, true, "nativeAd已关闭", false);
        }
    }

    /*Banner广告*/
    public void jsmethod_showBannerAd(final UZModuleContext moduleContext) {
        // Closing first means a new banner always replaces the old one rather than stacking on it.
        jsmethod_closeBannerAd(moduleContext);
        String setCodeId = moduleContext.optString("setCodeId", "901121987");//广告位id
        boolean setSupportDeepLink = moduleContext.optBoolean("setSupportDeepLink", true);//是否支持deeplink
        // Given in seconds; 0 or less leaves the interval unset on the ad.
        int setSlideIntervalTime = moduleContext.optInt("setSlideIntervalTime", 0);
        //rect
        JSONObject rectObj = moduleContext.optJSONObject("rect");
        // Shares the rect handling with jsmethod_showNativeAd, including keeping earlier values
        // when no rect is given.
        if (rectObj != null) {
            this.x = rectObj.optInt("x", 0);
            this.y = rectObj.optInt("y", 0);
            this.w = rectObj.optInt("w", 0);
            this.h = rectObj.optInt("h", 0);
        }
        if (this.w == 0) {
            this.w = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        if (this.h == 0) {
            this.h = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        String fixedOn = moduleContext.optString("fixedOn");
        boolean fixed = moduleContext.optBoolean("fixed", true);

        // The wrapper is created before loading, unlike the native path, so the render callback
        // can tell whether it still owns it.
        mBannerView = View.inflate(moduleContext.getContext(), R.layout.mo_zypangolin_activity_container, null);
        mBannerContainer = mBannerView.findViewById(R.id.mo_zypangolin_container);
        final View bannerView = mBannerView;
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(moduleContext.getContext());
        }

        // w and h serve as both the accepted image size and the express view size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(setCodeId)//广告位id
                .setSupportDeepLink(setSupportDeepLink)
                .setImageAcceptedSize(this.w, this.h)
                .setExpressViewAcceptedSize(this.w, this.h)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Empties the container, removes the wrapper, then reports the error without
                // deleting the callback.
                mBannerContainer.removeAllViews();
                jsmethod_closeBannerAd(moduleContext);
                moduleCallBack(moduleContext, false, message, false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad of the list is used.
                TTNativeExpressAd ad = list.get(0);
                moduleCallBack(moduleContext, true, "banner加载中", false);
                if (ad != null) {
                    if (setSlideIntervalTime > 0) {
                        // Converted to milliseconds, e.g. 30 becomes 30000.
                        ad.setSlideIntervalTime(setSlideIntervalTime * 1000);
                    }
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            moduleCallBack(moduleContext, true, "banner点击", false);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            moduleCallBack(moduleContext, true, "banner展示", false);
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            // A failed render inserts nothing; the wrapper stays owned until a
                            // close call.
                            moduleCallBack(moduleContext, false, message, false);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // A banner closed or shown again before it rendered is not placed.
                            if (mBannerView != bannerView) {
                                return;
                            }
                            // The rendered view is inserted only here, after rendering succeeds.
                            mBannerContainer.removeAllViews();
                            mBannerContainer.addView(view);
                            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                                    w, h);
                            rlp.leftMargin = x;
                            rlp.topMargin = y;
                            insertViewToCurWindow(mBannerView, rlp, fixedOn, fixed);
                        }
                    });
                    // Every banner ad gets the download listener, regardless of its interaction
                    // type.
                    ad.setDownloadListener(bindDownloadListener(moduleContext));
                    // Starts rendering; the view is placed only from onRenderSuccess.
                    ad.render();
                    ad.setDislikeCallback(activity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // The chosen reason is reported before the banner is cleared and
                            // closed.
                            moduleCallBack(moduleContext, true, "不喜欢,点击:" + value, false);
                            mBannerContainer.removeAllViews();
                            jsmethod_closeBannerAd(moduleContext);
                        }

                        @Override
                        public void onCancel() {
                            moduleCallBack(moduleContext, true, "点击取消", false);
                        }
                    });
                }
            }
        });
    }

    /*关闭Banner广告*/
    public void jsmethod_closeBannerAd(UZModuleContext moduleContext) {
        // Does nothing when no banner is owned, so the error and dislike paths can call it
        // repeatedly.
        if (mBannerView != null) {
            removeViewFromCurWindow(mBannerView);
            moduleCallBack(moduleContext, true, "bannerAd已关闭", false);
            mBannerView = null;
        }
    }

    /*原生插屏广告*/
    public void jsmethod_showInteractionAd(final UZModuleContext moduleContext) {
        // Interaction ads keep no field: each one is shown as soon as it loads, and this module
        // has no close method for it.
        String setCodeId = moduleContext.optString("setCodeId", "901121417");//广告位id
        boolean setSupportDeepLink = moduleContext.optBoolean("setSupportDeepLink", true);//是否支持deeplink
        int setImageAcceptedSize_W = moduleContext.optInt("setImageAcceptedSize_W", 600);//期望view的宽高
        int setImageAcceptedSize_H = moduleContext.optInt("setImageAcceptedSize_H", 600);//期望view的宽高
        // Lazy creation, as in the other load methods.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(moduleContext.getContext());
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(setCodeId)//广告位id
                .setSupportDeepLink(setSupportDeepLink)
                .setImageAcceptedSize(setImageAcceptedSize_W, setImageAcceptedSize_H)
                .build();
        // Errors keep the callback registered, like the other load paths.
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                moduleCallBack(moduleContext, false, message, false);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {

                moduleCallBack(moduleContext, true, "插屏广告加载中", false);

                ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        moduleCallBack(moduleContext, true, "插屏广告点击", false);
                    }

                    @Override
                    public void onAdShow() {
                        moduleCallBack(moduleContext, true, "插屏广告展示", false);

                    }

                    @Override
                    public void onAdDismiss() {
                        moduleCallBack(moduleContext, true, "插屏广告消失", false);
                    }
                });
                // 4: 下载类广告
                if (ttInteractionAd.getInteractionType() == 4) {
                    ttInteractionAd.setDownloadListener(bindDownloadListener(moduleContext));
                }
                // Shown immediately on the current activity once the listener is attached.
                ttInteractionAd.showInteractionAd(activity());
            }
        });
    }

    /**
     * Builds a new listener on each call, so every ad keeps its own hasShow flag; events reach JS
     * as text only, without byte counts or names.
     */
    private TTAppDownloadListener bindDownloadListener(final UZModuleContext moduleContext) {
        return new TTAppDownloadListener() {
            // Limits the downloading event to once per active run; onIdle resets it, while a pause
            // does not, so resuming after a pause reports nothing new.
            boolean hasShow = false;

            @Override
            public void onIdle() {
                hasShow = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!hasShow) {
                    moduleCallBack(moduleContext, true, "下载中", false);
                    hasShow = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                // Every pause is reported, unlike the active state.
                moduleCallBack(moduleContext, true, "下载暂停", false);

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                moduleCallBack(moduleContext, true, "下载失败", false);

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                moduleCallBack(moduleContext, true, "下载完成", false);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                moduleCallBack(moduleContext, true, "安装完成", false);
            }
        };
    }
}
