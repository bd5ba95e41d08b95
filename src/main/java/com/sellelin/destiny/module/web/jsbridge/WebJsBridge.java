/*
 * Exposes methods to page JavaScript in a WebView. Each @JavascriptInterface entry point logs its
 * name under the JSInterface tag and passes its arguments to an abstract hook, so a subclass
 * decides what each payment, navigation, loading or account request does. Only shareH5, enterRoom
 * and consumeStatistics do work of their own first: they parse JSON, drop empty input, or turn
 * strings into numbers for an analytics event. Android runs these entry points on a WebView
 * background thread, not the main thread, so the hooks are called on that thread as well.
 */
package com.sellelin.destiny.module.web.jsbridge;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.room.bean.ShareInfoBean;
import com.sellelin.destiny.utils.JsonUtils;

import app.analytics.event.PaymentEvents;
import app.helper.UserRepository;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata
public abstract class WebJsBridge implements JsBridgeContract {

    /**
     * The names of the methods marked with this annotation are the JavaScript API. Renaming one
     * breaks every page that calls it, even where the hook it forwards to has a different name.
     */
    @JavascriptInterface
    public final void launchChargePage(String chargeScene) {
        LogUtils.i("JSInterface", "launchChargePage");
        onLaunchChargePage(chargeScene);
    }

    @JavascriptInterface
    public final void requestAliPay(String productID) {
        LogUtils.i("JSInterface", "requestAliPay");
        onRequestAliPay(productID);
    }

    @JavascriptInterface
    public final void showToast(String toast) {
        LogUtils.i("JSInterface", "showToast");
        onShowToast(toast);
    }

    @JavascriptInterface
    public final void buyVip(int vipType, String productID, String subscribeType, String subscribeScene) {
        LogUtils.i("JSInterface", "buyVip");
        onBuyVip(vipType, productID, subscribeType, subscribeScene);
    }

    @JavascriptInterface
    public final void requestWeiXinPay(String productID) {
        LogUtils.i("JSInterface", "requestWeiXinPay");
        onRequestWeiXinPay(productID);
    }

    @JavascriptInterface
    public final void backToMine() {
        LogUtils.i("JSInterface", "backToMine");
        onBackToMine();
    }

    @JavascriptInterface
    public final void shareH5(String jsonParams) {
        LogUtils.i("JSInterface", "shareH5 :" + jsonParams);
        ShareInfoBean bo = JsonUtils.fromJson2(jsonParams, ShareInfoBean.class);
        if (bo != null){
            onShareH5(bo);
        }
    }

    @JavascriptInterface
    public final void onlineService() {
        LogUtils.i("JSInterface", "onlineService");
        onOnlineService();
    }

    @JavascriptInterface
    public final void consumeStatistics(String income_user_id, String income_gender, String income_nickname, String rose, boolean first_consume, String target_event, String target_sub_event) {
        LogUtils.i("JSInterface", "consumeStatistics");
        PaymentEvents.Companion companion = PaymentEvents.INSTANCE;
        Integer incomeUserId = StringsKt.toIntOrNull(income_user_id);
        UserRepository userRepository = UserRepository.INSTANCE;
        Integer userId = StringsKt.toIntOrNull(userRepository.getUserId());
        UserBO user = userRepository.getUser();
        String gender = Intrinsics.areEqual("", user == null ? null : user.getGender()) ? "" : "";
        UserBO currentUser = userRepository.getUser();
        // The nickname stays null when the repository holds no user.
        String nickname = currentUser != null ? currentUser.getNickname() : null;
        Integer roseCount = StringsKt.toIntOrNull(rose);
        // The argument order must match PaymentEvents.consume. The second-to-last slot is passed
        // as null.
        companion.consume(incomeUserId == null ? 0 : incomeUserId.intValue(), income_gender, income_nickname, userId == null ? 0 : userId.intValue(), gender, nickname, roseCount == null ? 0 : roseCount.intValue(), target_event, target_sub_event, null, first_consume);
    }

    @JavascriptInterface
    public final void showLoading() {
        LogUtils.i("JSInterface", "showLoading");
        onShowLoading();
    }

    @JavascriptInterface
    public final void disMissLoading() {
        LogUtils.i("JSInterface", "disMissLoading");
        onDisMissLoading();
    }

    @JavascriptInterface
    public final void paySuccess() {
        LogUtils.i("JSInterface", "paySuccess");
        onPaySuccess();
    }

    @JavascriptInterface
    public final void closePage() {
        LogUtils.i("JSInterface", "closePage");
        onClosePage();
    }

    @JavascriptInterface
    public final void isAcountCanCancel(String url) {
        LogUtils.i("JSInterface", "isAcountCanCancel");
        checkAcountCanCancel(url);
    }

    @JavascriptInterface
    public final void cancelAcount() {
        LogUtils.i("JSInterface", "cancelAcount");
        cancelAccount();
    }

    @JavascriptInterface
    public final void updateStatusBarFont(boolean darkFont) {
        LogUtils.i("JSInterface", "updateStatusBarFont  " + darkFont);
        onUpdateStatusBarFont(darkFont);
    }

    @JavascriptInterface
    public final void goToMemberGrowthLevelPage() {
        LogUtils.i("JSInterface", "goToMemberGrowthLevelPage");
        onGoToMemberGrowthLevelPage();
    }

    @JavascriptInterface
    public final void toNextPage(String page) {
        LogUtils.i("JSInterface", "toNextPage :" + page);
        checkRoomClosed(page);
    }

    @JavascriptInterface
    public final void enterRoom(String jsonParams) {
        LogUtils.i("JSInterface", "enterRoom :" + jsonParams);
        JsonObject json = JsonParser.parseString(jsonParams).getAsJsonObject();
        String roomId = JsonUtils.INSTANCE.getString(json, "roomID");
        if(roomId.length() > 0) {
            onEnterRoom(roomId);
        }
    }

    @JavascriptInterface
    public final void launchRegister() {
        LogUtils.i("JSInterface", "launchRegister");
        onLaunchRegister();
    }

    @JavascriptInterface
    public final void reserveSeat() {
        LogUtils.i("JSInterface", "reserveSeat");
        onReserveSeat();
    }

    /**
     * The hooks below are supplied by the subclass. Each receives exactly what its entry point
     * passes, on the same background thread.
     */
    public abstract void onLaunchChargePage(String rechargeSource);

    public abstract void onRequestAliPay(String rechargeId);

    public abstract void onShowToast(String message);

    public abstract void onUpdateStatusBarFont(boolean fontDark);

    public abstract void onBuyVip(int vipType, String category, String subscribeType, String entrance);

    public abstract void onRequestWeiXinPay(String rechargeId);

    public abstract void onBackToMine();

    public abstract void onShareH5(ShareInfoBean shareInfo);

    public abstract void onOnlineService();

    public abstract void onEnterRoom(String roomId);

    public abstract void onShowLoading();

    public abstract void onDisMissLoading();

    public abstract void onPaySuccess();

    public abstract void onClosePage();

    public abstract void onReserveSeat();

    public abstract void onLaunchRegister();

    public abstract void onGoToMemberGrowthLevelPage();

    public abstract void checkAcountCanCancel(String token);

    public abstract void checkRoomClosed(String extraParams);

    public abstract void cancelAccount();
}
