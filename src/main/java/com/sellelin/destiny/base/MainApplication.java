package com.sellelin.destiny.base;

import android.content.Context;

import com.engagelab.privates.push.api.MTPushPrivatesApi;
import com.fm.openinstall.OpenInstall;
import com.ixveno.baselibrary.common.TBaseApplication;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.sellelin.destiny.nim.attachment.NimCustomMessageParser;
import com.sellelin.destiny.push.JpushAliasHelper;
import com.sellelin.destiny.utils.LanguageUtils;
import com.tencent.mmkv.MMKV;

import app.chat.push.PushPayloadHelper;
import app.helper.TraceHelper;
import app.im.event.LoginStatusManager;

/**
 * The app's Application. It is published under every name the code reads it by before onCreate
 * runs (in attachBaseContext, like TBaseApplication), then onCreate starts the libraries in the
 * order the code relies on: storage (MMKV) first, since UserRepository and MmkvStore read it from
 * the first screen on; then the app locale, the IM SDK with the app's custom message parser, push,
 * OpenInstall, the IM observers, and last the log-tracing token.
 *
 * OkDownload is not started here: app.helper.DownloadManager builds its instance on first use.
 */
public class MainApplication extends TBaseApplication {

    public static MainApplication instance;
    public static MainApplication application;
    public static MainApplication context;
    public static MainApplication appContext;
    public static MainApplication sCtx;
    public static MainApplication INSTANCE;

    public static final MainApplication.Companion Companion = new MainApplication.Companion();
    public static final MainApplication.Companion companion = Companion;

    public static MainApplication getInstance() {
        return instance;
    }

    public static MainApplication instance() {
        return instance;
    }

    public static MainApplication getApplication() {
        return instance;
    }

    public static MainApplication getContext() {
        return instance;
    }

    public static MainApplication getAppContext() {
        return instance;
    }

    public static MainApplication appContext() {
        return instance;
    }

    public static MainApplication getApp() {
        return instance;
    }

    public static MainApplication app() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        publish(this);
        super.attachBaseContext(base);
    }

    private static void publish(MainApplication app) {
        instance = app;
        application = app;
        context = app;
        appContext = app;
        sCtx = app;
        INSTANCE = app;
    }

    @Override
    public void onCreate() {
        // TBaseApplication.onCreate runs initLibraries (utilcode Utils and LogUtils).
        super.onCreate();
        app.event.BusRegistry.registerAll(); // what utilcode's bus plugin generated at build time
        MMKV.initialize(this);
        LanguageUtils.helper.applyLocale(this);
        initIm();
        MTPushPrivatesApi.init(this);
        JpushAliasHelper.INSTANCE.init();
        OpenInstall.init(this);
        // Registers now when the UI kit is ready, otherwise from its init callback.
        LoginStatusManager.INSTANCE.registerMessageObservers(true);
        TraceHelper.Companion.fetchToken(this, null);
    }

    /**
     * The IM SDK, its UI kit, the parser for the app's 15 custom attachment types and the push
     * payload of outgoing messages. No account is passed: LoginHelper logs in later.
     */
    private void initIm() {
        NIMClient.init(this, null, null);
        NimUIKit.init(this);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new NimCustomMessageParser());
        PushPayloadHelper.init();
    }

    /** The accessors Java callers reach through MainApplication.Companion / .companion. */
    public static final class Companion {
        private Companion() {
        }

        public MainApplication getInstance() {
            return MainApplication.instance;
        }

        public MainApplication getApplication() {
            return MainApplication.instance;
        }

        public MainApplication getContext() {
            return MainApplication.instance;
        }

        public MainApplication get() {
            return MainApplication.instance;
        }
    }
}
