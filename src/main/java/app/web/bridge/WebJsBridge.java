/*
 * Exposes lottery, charge and toast actions to a web page through @JavascriptInterface methods,
 * and subclasses supply what each action does. Android calls these interface methods on a WebView
 * background thread. Each one hands a lambda to MainThread.run, which calls a private static
 * helper that in turn invokes the matching abstract hook. The helpers take the bridge as an
 * explicit this$0 argument and check it, plus any captured string, for null before forwarding. The
 * class holds no state of its own.
 */
package app.web.bridge;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.web.jsbridge.JsBridgeContract;
import com.sellelin.destiny.utils.MainThread;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public abstract class WebJsBridge implements JsBridgeContract {
    private static final void runGoToCharge(WebJsBridge webJsBridge) {
        Intrinsics.checkNotNullParameter(webJsBridge, "this$0");
        webJsBridge.onGoToCharge();
    }

    private static final void runGoToGameRule(WebJsBridge webJsBridge) {
        Intrinsics.checkNotNullParameter(webJsBridge, "this$0");
        webJsBridge.onGoToGameRulePage();
    }

    private static final void runGoToRecord(WebJsBridge webJsBridge) {
        Intrinsics.checkNotNullParameter(webJsBridge, "this$0");
        webJsBridge.onGoToRecordPage();
    }

    /**
     * Shows the rose-shortage string as a short toast before calling onGoToCharge, so this path
     * matches goToCharge plus the message.
     */
    private static final void runRoseNotEnough(WebJsBridge webJsBridge) {
        Intrinsics.checkNotNullParameter(webJsBridge, "this$0");
        ToastUtils.showShort(MainApplication.Companion.getInstance().getString(R.string.str_rose_count_is_not_enough));
        webJsBridge.onGoToCharge();
    }

    private static final void runShowToast(WebJsBridge webJsBridge, String errorMessage) {
        Intrinsics.checkNotNullParameter(webJsBridge, "this$0");
        Intrinsics.checkNotNullParameter(errorMessage, "$errorMessage");
        webJsBridge.showToast(errorMessage);
    }

    private static final void runShowLotteryPop(WebJsBridge webJsBridge) {
        Intrinsics.checkNotNullParameter(webJsBridge, "this$0");
        webJsBridge.showLotteryPop();
    }

    /**
     * Single and ten-draw completion share lotteryComplete and differ only in the flag: true here,
     * false in runTenLotteryComplete.
     */
    private static final void runSingleLotteryComplete(WebJsBridge webJsBridge, String lotteryResult) {
        Intrinsics.checkNotNullParameter(webJsBridge, "this$0");
        Intrinsics.checkNotNullParameter(lotteryResult, "$lotteryResult");
        webJsBridge.lotteryComplete(true, lotteryResult);
    }

    private static final void runTenLotteryComplete(WebJsBridge webJsBridge, String lotteryResult) {
        Intrinsics.checkNotNullParameter(webJsBridge, "this$0");
        Intrinsics.checkNotNullParameter(lotteryResult, "$lotteryResult");
        webJsBridge.lotteryComplete(false, lotteryResult);
    }

    @JavascriptInterface
    public final void goToCharge() {
        MainThread.run(() -> {
            WebJsBridge.runGoToCharge(WebJsBridge.this);
        });
    }

    @JavascriptInterface
    public final void goToGameRulePage() {
        MainThread.run(() -> {
            WebJsBridge.runGoToGameRule(WebJsBridge.this);
        });
    }

    @JavascriptInterface
    public final void goToRecordPage() {
        MainThread.run(() -> {
            WebJsBridge.runGoToRecord(WebJsBridge.this);
        });
    }

    @JavascriptInterface
    public final void roseNotEnough() {
        MainThread.run(() -> {
            WebJsBridge.runRoseNotEnough(WebJsBridge.this);
        });
    }

    @JavascriptInterface
    public final void showAppToast(String errorMessage) {
        // A null message from the page fails this check on the calling thread, before anything is
        // passed to MainThread.run.
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        MainThread.run(() -> {
            WebJsBridge.runShowToast(WebJsBridge.this, errorMessage);
        });
    }

    /**
     * The page-facing name showLotteryResult forwards to the showLotteryPop hook and carries no
     * result data.
     */
    @JavascriptInterface
    public final void showLotteryResult() {
        MainThread.run(() -> {
            WebJsBridge.runShowLotteryPop(WebJsBridge.this);
        });
    }

    @JavascriptInterface
    public final void singleLotteryComplete(String lotteryResult) {
        // The result string reaches the hook unchanged, in whatever format the page sends.
        Intrinsics.checkNotNullParameter(lotteryResult, "lotteryResult");
        MainThread.run(() -> {
            WebJsBridge.runSingleLotteryComplete(WebJsBridge.this, lotteryResult);
        });
    }

    @JavascriptInterface
    public final void tenLotteryComplete(String lotteryResult) {
        Intrinsics.checkNotNullParameter(lotteryResult, "lotteryResult");
        MainThread.run(() -> {
            WebJsBridge.runTenLotteryComplete(WebJsBridge.this, lotteryResult);
        });
    }

    /**
     * single is true for singleLotteryComplete and false for tenLotteryComplete; lotteryResult is
     * the raw page string.
     */
    public abstract void lotteryComplete(boolean single, String lotteryResult);

    public abstract void onGoToCharge();

    public abstract void onGoToGameRulePage();

    public abstract void onGoToRecordPage();

    public abstract void showLotteryPop();

    /**
     * Receives the message from showAppToast unchanged, unlike runRoseNotEnough, which shows its
     * toast directly through ToastUtils.
     */
    public abstract void showToast(String message);
}
