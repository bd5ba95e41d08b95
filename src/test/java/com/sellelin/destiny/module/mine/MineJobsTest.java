/*
 * Robolectric tests that drive the mine tab and the wallet, decoration, membership, feedback and
 * withdrawal screens as a user would, then check both what the screens show and what the test
 * server stored. Each test gets a new MineTestSupport in setUp, which gives it the server, the
 * app, the main screen and the logged-in account. A test seeds server state first, then opens a
 * screen, either from the mine tab or directly. It then steps from screen to screen through
 * t.follow and polls with waitFor or waitForText until the asynchronous result shows. Every test
 * logs in with its own phone number, so accounts, coin balances and orders never overlap between
 * tests.
 */
package com.sellelin.destiny.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.billingclient.api.BillingClient;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sellelin.destiny.module.mine.activity.BeerRecordActivity;
import com.sellelin.destiny.module.mine.activity.BlackMemberDetailsActivity;
import com.sellelin.destiny.module.mine.activity.BlackMemberJoinSuccessActivity;
import com.sellelin.destiny.module.mine.activity.BlackMemberPayActivity;
import com.sellelin.destiny.module.mine.activity.CustomerActivity;
import com.sellelin.destiny.module.mine.activity.FeedbackActivity;
import com.sellelin.destiny.module.mine.activity.FeedbackEditActivity;
import com.sellelin.destiny.module.mine.activity.HousekeeperActivity;
import com.sellelin.destiny.module.mine.activity.LineRecordActivity;
import com.sellelin.destiny.module.mine.activity.MyCabinetActivity;
import com.sellelin.destiny.module.mine.activity.MyEarnActivity;
import com.sellelin.destiny.module.mine.activity.OtherMoneyChargeActivity;
import com.sellelin.destiny.module.mine.activity.PersonalDecorationActivity;
import com.sellelin.destiny.module.mine.activity.PersonalDecorationDetailsActivity;
import com.sellelin.destiny.module.mine.activity.RecordDetailsActivity;
import com.sellelin.destiny.module.mine.activity.RoseSettingActivity;
import com.sellelin.destiny.module.mine.activity.TableRecordActivity;
import com.sellelin.destiny.module.mine.activity.WithdrawCheckActivity;
import com.sellelin.destiny.module.mine.view.ChargeChoosePayWayView;
import com.sellelin.destiny.module.mine.view.PayTypePopup;
import com.sellelin.destiny.module.mine.view.RechargeFailPopup;
import com.sellelin.destiny.module.userhome.activity.SettingActivity;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import destinyserver.Account;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.mine.activity.ChargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import destinyserver.MineArea;
import destinyserver.TaskArea;
import testsupport.AppTestSupport;

/** The mine tab and the wallet, payment and VIP screens it leads to, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Rebuilt before every test, so no server state, coins or account carry over from one test to
     * the next.
     */
    private MineTestSupport t;

    /**
     * Runs before each test; ShadowToast.reset drops toasts from earlier tests, so latestToastText
     * only ever sees toasts this test caused.
     */
    @Before
    public void setUp() {
        t = new MineTestSupport();
        ShellTestSupport.freshPopupQueue();
        ShadowToast.reset();
    }

    /**
     * Closes the app that setUp's MineTestSupport opened, so the next test's activities and server
     * start fresh.
     */
    @After
    public void tearDown() {
        t.app.tearDown();
    }

    @Test
    public void theMineTabShowsMyCardAndRoseBalance() {
        // logIn returns the new account, so its id seeds the balance before the tab loads; the
        // card must then show 250 through the str_balance_format string.
        t.server.setCoins(t.logIn("15551100001", "Lena", 2).id, 250);
        View page = t.openMineTab();
        MineTestSupport.waitForText(page, "Lena");
        MineTestSupport.waitForText(page, t.main.getString(R.string.str_balance_format, "250"));
    }

    @Test
    public void aGooglePlayPurchaseEndsUnpaidAndTheQuestionnaireIsAnsweredForRoses() {
        // Starts with 40 roses, so any later balance other than 40 means coins were granted; the
        // questionnaire step below should raise it to 50.
        t.server.setCoins(t.logIn("15551100002", "Max", 1).id, 40);
        ChargeActivity charge = openWallet();
        RecyclerView products = charge.findViewById(R.id.rv_money);
        // Waiting for a product's price text means the rows are bound, so getChildAt below finds
        // real rows rather than an empty list.
        MineTestSupport.waitForText(products, "USD4.99");
        assertEquals("40", ((TextView) charge.findViewById(R.id.tv_rose_num)).getText().toString());

        // The second product row is the one ordered, which the server records as coin_300. The
        // agreement box must be ticked before pay is tapped, or the screen only shows the
        // agreement toast, as the refusal test below checks.
        products.getChildAt(1).performClick();
        ((CheckBox) charge.findViewById(R.id.cb_agreement)).setChecked(true);
        charge.findViewById(R.id.tv_pay).performClick();
        // Google Play opens the purchase for the ordered product and answers it unpaid: the
        // questionnaire asks why, the order stays unpaid and no coins come.
        RechargeFailPopup questions = ShellTestSupport.waitForPopup(RechargeFailPopup.class);
        // Polls the first coin order until its resultStatus is 2, the value this label names as
        // the unpaid result reported back to the server.
        MineTestSupport.waitFor("the unpaid result reported", () -> Integer.valueOf(2).equals(
                MineArea.coinOrders(t.server, t.me.id).get(0).get("resultStatus")));
        // The same first order is read several times: it must carry the product of the row tapped,
        // an openStatus of 1 and paid false.
        assertEquals("coin_300", MineArea.coinOrders(t.server, t.me.id).get(0).get("productId"));
        assertEquals(1, MineArea.coinOrders(t.server, t.me.id).get(0).get("openStatus"));
        assertEquals(Boolean.FALSE, MineArea.coinOrders(t.server, t.me.id).get(0).get("paid"));
        // No roses arrive for an unpaid purchase. The server and the on-screen count both stay at
        // 40, and pay is enabled again so the user can retry.
        assertEquals(40, t.server.coins(t.me.id));
        assertEquals("40", ((TextView) charge.findViewById(R.id.tv_rose_num)).getText().toString());
        assertTrue(charge.findViewById(R.id.tv_pay).isEnabled());

        // The answers live in the questionnaire popup's own content view, not in the charge
        // activity.
        RecyclerView answers = questions.getContentView().findViewById(R.id.recycler_view);
        MineTestSupport.waitForText(answers, "The price is too high");
        // Taps the third answer; the stored reason must then contain that answer's text.
        answers.getChildAt(2).performClick();
        questions.getContentView().findViewById(R.id.tv_submit).performClick();
        // Exactly one questionnaire must be stored, so a double submission would fail this wait.
        MineTestSupport.waitFor("the answer stored", () -> MineArea.questionnaires(t.server, t.me.id).size() == 1);
        assertTrue(String.valueOf(MineArea.questionnaires(t.server, t.me.id).get(0).get("reason")).contains("The price is too high"));
        // 40 before and 50 after: submitting the answer grants 10 roses.
        assertEquals(50, t.server.coins(t.me.id));
    }

    @Test
    public void aPaidPurchaseThatTheServerCannotVerifyBringsNoCoins() {
        t.server.setCoins(t.logIn("15551100022", "Ray", 1).id, 40);
        ChargeActivity charge = openWallet();
        RecyclerView products = charge.findViewById(R.id.rv_money);
        MineTestSupport.waitForText(products, "USD0.99");

        // Set before the product tap, so the purchase that the tap starts comes back paid. This is
        // the case where only the server's verification can refuse it.
        BillingClient.payNextPurchase();
        products.getChildAt(0).performClick();
        ((CheckBox) charge.findViewById(R.id.cb_agreement)).setChecked(true);
        charge.findViewById(R.id.tv_pay).performClick();
        // The server's refusal arrives as a toast. The balance stays at 40, and no questionnaire
        // popup appears, since that popup belongs to the unpaid path.
        MineTestSupport.waitFor("the refusal shown", () -> "The purchase could not be verified".equals(AppTestSupport.latestToastText()));
        assertEquals(40, t.server.coins(t.me.id));
        assertFalse(ShellTestSupport.latestPopup() instanceof RechargeFailPopup);
    }

    @Test
    public void aPartnerSeesTheTableSwitch() {
        Account me = t.logIn("15551100023", "Pia", 2);
        // The partner flag is written straight into the server-side profile before the tab loads.
        // The newcomer tasks below are seeded the same way rather than done through the app.
        me.profile.put("partner", true);
        // Her newcomer tasks are done (avatar, real person, a post with pictures, a match asked).
        me.profile.put("auth.1", 2);
        TaskArea.seedPicturePost(t.server, me.id);
        // The match request is sent as this user, through the same server call the app would make.
        t.server.request("chat/ask-match", t.key(), "{\"type\":3}");
        View partner = t.openMineTab().findViewById(R.id.partnerView);
        // The panel is filled asynchronously, so the test waits until it is shown before looking
        // for the table switch inside it.
        MineTestSupport.waitFor("the partner panel shown", partner::isShown);
        View allowTable = partner.findViewById(R.id.view_allow_table);
        assertTrue(allowTable.isShown());
        assertTrue(allowTable.findViewById(R.id.toggle_table).isShown());
    }

    /** The mine tab's wallet row opens the coin shop. */
    private ChargeActivity openWallet() {
        // Helper for the tests that start at the coin shop: it opens the mine tab, taps the wallet
        // row and returns the shop screen that was started.
        t.openMineTab().findViewById(R.id.item_my_wallet).performClick();
        return t.follow(ChargeActivity.class);
    }

    @Test
    public void payingWithoutAcceptingTheAgreementIsRefused() {
        t.logIn("15551100003", "Ben", 1);
        View page = t.openMineTab();
        page.findViewById(R.id.item_my_wallet).performClick();
        ChargeActivity charge = t.follow(ChargeActivity.class);
        // Waits for the cheapest product's price so the shop has loaded before pay is tapped.
        MineTestSupport.waitForText(charge.findViewById(R.id.rv_money), "USD0.99");

        // The agreement box is left unticked: the tap must only show the agreement tip and must
        // leave pay enabled.
        charge.findViewById(R.id.tv_pay).performClick();
        assertEquals(charge.getString(R.string.str_agree_charge_protocol_tips), AppTestSupport.latestToastText());
        assertTrue(charge.findViewById(R.id.tv_pay).isEnabled());
    }

    @Test
    public void anotherAmountOffersWeChatOrAlipayWhichAreNotBuiltIn() {
        t.logIn("15551100018", "Jay", 1);
        View page = t.openMineTab();
        page.findViewById(R.id.item_my_wallet).performClick();
        ChargeActivity charge = t.follow(ChargeActivity.class);
        // The other-amount link leads to its own screen with its own amount list and pay-way
        // choice.
        charge.findViewById(R.id.tv_other_money).performClick();
        OtherMoneyChargeActivity other = t.follow(OtherMoneyChargeActivity.class);
        RecyclerView amounts = other.findViewById(R.id.rv_money);
        MineTestSupport.waitForText(amounts, "4.99");

        ChargeChoosePayWayView wechat = other.findViewById(R.id.view_pay_way_wechat);
        ChargeChoosePayWayView alipay = other.findViewById(R.id.view_pay_way_zfb);
        // WeChat starts selected. Tapping Alipay moves the selection, so exactly one way stays
        // selected.
        assertTrue(wechat.isSelect());
        alipay.performClick();
        assertTrue(alipay.isSelect() && !wechat.isSelect());
        // Picking an amount on this screen is what would start an order with the chosen way.
        amounts.getChildAt(1).performClick();
        ShellTestSupport.nextFrame();
        // No WeChat or Alipay service is built into the app: picking an amount orders nothing.
        assertTrue(MineArea.payOrders(t.server, t.me.id).isEmpty());
        assertEquals(0, t.server.coins(t.me.id));
    }

    @Test
    public void theChargeHistoryListsWhatIBoughtAndLeadsToMyLineRecords() {
        Account me = t.logIn("15551100004", "Ted", 1);
        // 100 roses, then buying decoration 1 through the server, gives a spend of 30 that the
        // history shows as -30. The online report gives the line records page an entry with a
        // minutes figure.
        t.server.setCoins(me.id, 100);
        t.server.request("system-info/decoration-buy", t.key(), "{\"decorationID\":1}");
        t.server.request("user-info/report-online-status", t.key(), "{\"type\":1}");
        View page = t.openMineTab();
        page.findViewById(R.id.item_my_wallet).performClick();
        ChargeActivity charge = t.follow(ChargeActivity.class);

        charge.findViewById(R.id.record_details).performClick();
        RecordDetailsActivity records = t.follow(RecordDetailsActivity.class);
        // The record list loads asynchronously, so the test waits for the purchase line before
        // checking its amount.
        MineTestSupport.waitForText(records.findViewById(R.id.record_list), "Bought Silver frame");
        assertTrue(ShellTestSupport.findTexts(records.findViewById(R.id.record_list)).contains("-30"));

        // The more link on the history screen opens the line records, which must show a duration
        // in minutes.
        records.findViewById(R.id.tv_more).performClick();
        LineRecordActivity lines = t.follow(LineRecordActivity.class);
        MineTestSupport.waitForText(lines.findViewById(R.id.rv_record), " min");
    }

    @Test
    public void myEarningsListTheGiftsIGotAndWithdrawingOpensTheCashOutPage() {
        Account me = t.logIn("15551100005", "Mia", 2);
        // The admirer is a second server user with 100 roses. The gift is sent with the admirer's
        // own session, not with t.key(), so the gift counts as coming from Sam.
        Account admirer = t.server.seedUser("+1", "15551100105", "Sam", 1, "1995-03-02");
        t.server.setCoins(admirer.id, 100);
        t.server.request("wallet/send-gift-V2", t.server.sessionFor(admirer.id),
                "{\"targetUserID\":\"" + me.id + "\",\"giftID\":2,\"giftNum\":1}");
        View page = t.openMineTab();
        page.findViewById(R.id.item_income).performClick();
        MyEarnActivity earn = t.follow(MyEarnActivity.class);

        RecyclerView list = earn.findViewById(R.id.rv_earn);
        // The gift appears as an earning named after the sender, with 1.00 as its value.
        MineTestSupport.waitForText(list, "Heart from Sam");
        assertTrue(ShellTestSupport.findTexts(list).contains("1.00"));

        // The withdraw button is found inside the earnings list, so it sits in one of the list's
        // rows rather than on the activity itself.
        list.findViewById(R.id.tv_withdraw).performClick();
        CommonWebViewActivity web = t.follow(CommonWebViewActivity.class);
        String url = web.getIntent().getStringExtra("key_url");
        // The cash-out page is a web page. Its URL must name CashOut and carry my user id as a
        // query value; the URL is the assertion message on failure.
        assertTrue(url, url.contains("CashOut") && url.contains("userID=" + me.id));
    }

    @Test
    public void theNobleCardOpensTheNoblePage() {
        t.logIn("15551100010", "Noah", 1);
        View page = t.openMineTab();
        page.findViewById(R.id.nobleView).performClick();
        CommonWebViewActivity web = t.follow(CommonWebViewActivity.class);
        // The noble card opens the web screen with a URL containing Noble, not a native screen.
        assertTrue(web.getIntent().getStringExtra("key_url").contains("Noble"));
    }

    @Test
    public void buyingWineAsksHowToPayAndTheWineRecordsOpen() {
        t.logIn("15551100006", "Ivy", 1);
        View page = t.openMineTab();
        page.findViewById(R.id.cabinetView).performClick();
        MyCabinetActivity cabinet = t.follow(MyCabinetActivity.class);
        RecyclerView wines = cabinet.findViewById(R.id.rv_money);
        MineTestSupport.waitForText(wines, "Red wine");
        // A fresh account owns no wine, so the cabinet count starts at 0.
        assertEquals("0", ((TextView) cabinet.findViewById(R.id.tv_beer_count)).getText().toString());

        // The buy button of the second wine row opens the pay-type popup, whose amount text ends
        // in 10.
        wines.getChildAt(1).findViewById(R.id.tv_submit).performClick();
        PayTypePopup pay = ShellTestSupport.waitForPopup(PayTypePopup.class);
        assertTrue(((TextView) pay.getContentView().findViewById(R.id.tv_money)).getText().toString().endsWith(" 10"));
        // Alipay is chosen and pay is tapped. The popup closes, yet no pay order reaches the
        // server.
        pay.getContentView().findViewById(R.id.tv_aliPay).performClick();
        pay.getContentView().findViewById(R.id.tv_pay).performClick();
        ShellTestSupport.nextFrame();
        // WeChat and Alipay are not built into this app: choosing one places no order.
        assertFalse(pay.isShowing());
        assertTrue(MineArea.payOrders(t.server, t.me.id).isEmpty());

        // Waits before tapping again on the same screen, after the popup taps.
        MineTestSupport.pause();
        cabinet.findViewById(R.id.tv_history).performClick();
        BeerRecordActivity history = t.follow(BeerRecordActivity.class);
        // No wine was bought, so the history shows the empty-record text.
        MineTestSupport.waitForText(history.findViewById(R.id.record_list), history.getString(R.string.str_has_no_recode));
    }

    /**
     * The decorations page (opened directly; Settings lists it, UserHomeJobsTest), then the frame shown at this place of its list, not
     * mine yet, with my 100 roses known.
     */
    private PersonalDecorationDetailsActivity openFrameToBuy(String name, int place) {
        // Helper that opens the decorations page and taps the frame at the given list position. It
        // returns the details screen only once that screen offers Buy and knows a balance of 100.
        // A caller must seed exactly 100 roses first, or the balance wait never succeeds.
        PersonalDecorationActivity decorations = t.app.startActivity(PersonalDecorationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalDecorationActivity.class));
        // The name is waited for inside the pager, so the frame list is bound before a child is
        // tapped by position.
        MineTestSupport.waitForText(decorations.findViewById(R.id.view_pager_2), name);
        RecyclerView frames = decorations.findViewById(R.id.view_pager_2).findViewById(R.id.rv_decoration);
        frames.getChildAt(place).performClick();
        PersonalDecorationDetailsActivity details = t.follow(PersonalDecorationDetailsActivity.class);
        // Buy, not Using, means the frame is not owned yet; a frame already owned would fail here.
        MineTestSupport.waitForText(details.findViewById(R.id.tv_choose), details.getString(R.string.str_buy));
        MineTestSupport.waitFor("my roses known", () -> details.getCoinBalance() == 100);
        return details;
    }

    @Test
    public void anAvatarFrameIsBoughtWithRosesAndPutOn() {
        t.server.setCoins(t.logIn("15551100007", "Kai", 1).id, 100);
        // The first frame is the Silver frame, which costs 30 of the 100 roses.
        PersonalDecorationDetailsActivity details = openFrameToBuy("Silver frame", 0);

        details.findViewById(R.id.tv_choose).performClick();
        // The confirm popup's right action completes the purchase; the label then turns to Using.
        ShellTestSupport.latestPopup().getContentView().findViewById(R.id.tv_right_action).performClick();
        MineTestSupport.waitForText(details.findViewById(R.id.tv_choose), details.getString(R.string.str_using));
        // 100 - 30 = 70: the frame's price came off the server balance.
        assertEquals(70, t.server.coins(t.me.id));
        // The server's frame list must now hold decoration 1 as mine and mark it as worn.
        assertTrue(t.server.request("system-info/decoration-list", t.key(), "{\"type\":1}")
                .contains("\"decorationID\":1,\"decorationUrl\""));
        assertTrue(t.server.request("system-info/decoration-list", t.key(), "{\"type\":1}").contains("\"isDecorated\":true"));
    }

    @Test
    public void aFrameDearerThanMyRosesLeadsToRecharging() {
        t.server.setCoins(t.logIn("15551100021", "Kim", 1).id, 100);
        // The second frame is the Gold frame at 300, more than the 100 roses held.
        PersonalDecorationDetailsActivity details = openFrameToBuy("Gold frame", 1);

        details.findViewById(R.id.tv_choose).performClick();
        PopupWindow offer = ShellTestSupport.latestPopup();
        // The popup must show the not-enough text formatted with the price 300.
        assertTrue(ShellTestSupport.findTexts(offer.getContentView())
                .contains(String.format(details.getString(R.string.str_not_enough), 300)));
        // Here the right action leads to the coin shop instead of buying. The balance stays 100
        // and no frame is owned.
        offer.getContentView().findViewById(R.id.tv_right_action).performClick();
        t.follow(ChargeActivity.class);
        assertEquals(100, t.server.coins(t.me.id));
        assertFalse(t.server.request("system-info/decoration-list", t.key(), "{\"type\":1}").contains("\"isHave\":true"));
    }

    @Test
    public void myVideoChatPriceIsChosenFromTheRosePrices() {
        t.logIn("15551100008", "Zoe", 2);
        // Nothing in the app's settings lists the rose prices page yet: it is opened directly.
        RoseSettingActivity prices = t.app.startActivity(RoseSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoseSettingActivity.class));
        RecyclerView rows = prices.findViewById(R.id.rv_rose_setting);
        MineTestSupport.waitForText(rows, "Video chat price (per minute)");

        // The second row is the video chat price; tapping it opens a picker dialog.
        rows.getChildAt(1).performClick();
        // Option index 2 is selected on the picker before confirming, and the saved price must
        // then be 50.
        RoseSettingActivity.getPickerView(prices).setSelectOptions(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        // t.me is read again on each poll until the server has stored 50 on the account.
        MineTestSupport.waitFor("the price saved", () -> t.me.videoDatingPrice == 50);
    }

    @Test
    public void aMessageToCustomerServiceReachesItsImAccount() {
        t.logIn("15551100009", "Ray", 1);
        View page = t.openMineTab();
        page.findViewById(R.id.item_my_customer).performClick();
        CustomerActivity chat = t.follow(CustomerActivity.class);
        // A non-null chat helper means the service's IM account is known; sending before that
        // point would have no target.
        MineTestSupport.waitFor("the service account known", () -> chat.getChatHelper() != null);

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("My roses did not arrive");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        MineTestSupport.waitFor("the message sent to the service", () -> {
            // The message counts as sent once the IM's recent contact for the service account
            // shows exactly this text.
            RecentContact contact = NIMClient.getService(MsgService.class).queryRecentContact("destiny_kefu", SessionTypeEnum.P2P);
            return contact != null && "My roses did not arrive".equals(contact.getContent());
        });
    }

    @Test
    public void theHousekeepersWeChatIdIsCopied() {
        // Set before login and before the page opens, so the page reads this WeChat id from the
        // server.
        t.server.setSetting("kefuHousekeeper", "destiny_keeper_01");
        t.logIn("15551100011", "Eva", 1);
        HousekeeperActivity keeper = t.app.startActivity(HousekeeperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HousekeeperActivity.class));
        MineTestSupport.waitForText(keeper.findViewById(R.id.tv_weixin_num), "destiny_keeper_01");

        keeper.findViewById(R.id.tv_go_weixin).performClick();
        ClipboardManager clipboard = (ClipboardManager) keeper.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the id as the first item of the primary clip.
        assertEquals("destiny_keeper_01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void feedbackIsSentWithAScreenshot() throws Exception {
        t.logIn("15551100012", "Amy", 2);
        FeedbackActivity feedback = t.app.startActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        feedback.findViewById(R.id.tv_feedback).performClick();
        FeedbackEditActivity edit = t.follow(FeedbackEditActivity.class);

        // A screenshot: the user allows the storage and taps the empty image cell; the picture
        // selector's own screen hands the picked photo to the app's callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = edit.findViewById(R.id.rv_images);
        // Each poll advances a frame, then requires exactly one cell: the empty add cell of a
        // feedback with no images.
        MineTestSupport.waitFor("the image cells", () -> {
            ShellTestSupport.nextFrame();
            return images.getChildCount() == 1;
        });
        // Tapping the cell sets up the picture selector; only after that does the test call the
        // selector's result callback.
        images.getChildAt(0).performClick();
        File photo = new File(edit.getCacheDir(), "lag.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 8x8 PNG is written to the cache, so the upload has a readable file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        // Marked compressed with a compress path, so the app reads the photo from that path.
        picked.setCompressed(true);
        picked.setCompressPath(photo.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        AppTestSupport.idle();

        ((EditText) edit.findViewById(R.id.et_problem)).setText("The video lags at night");
        edit.findViewById(R.id.tv_post_feedback).performClick();
        MineTestSupport.waitFor("the feedback stored", () -> t.server.request("system-info/feedback-list", t.key(), "{}")
                .contains("The video lags at night"));
        String stored = t.server.request("system-info/feedback-list", t.key(), "{}");
        // The stored feedback's image list must start with an uploaded image that has an id.
        assertTrue(stored, stored.contains("\"imageList\":[{\"id\":"));
        // A successful post closes the edit page.
        MineTestSupport.waitFor("the edit page closed", edit::isFinishing);
    }

    @Test
    public void aPhotoTooSmallToCompressIsSentWithTheFeedback() throws Exception {
        t.logIn("15551100024", "Amy", 2);
        // Opened directly, without the feedback list screen before it.
        FeedbackEditActivity edit = t.app.startActivity(FeedbackEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackEditActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = edit.findViewById(R.id.rv_images);
        MineTestSupport.waitFor("the image cells", () -> {
            ShellTestSupport.nextFrame();
            return images.getChildCount() == 1;
        });
        images.getChildAt(0).performClick();
        File photo = new File(edit.getCacheDir(), "tiny.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Under the selector's minimum compress size, the photo comes back uncompressed and uncropped.
        LocalMedia picked = new LocalMedia();
        // Only the real path is set and no compress path, so this covers the branch where the app
        // must fall back to the uncompressed file.
        picked.setRealPath(photo.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        AppTestSupport.idle();

        ((EditText) edit.findViewById(R.id.et_problem)).setText("The chat freezes");
        edit.findViewById(R.id.tv_post_feedback).performClick();
        MineTestSupport.waitFor("the feedback stored", () -> t.server.request("system-info/feedback-list", t.key(), "{}")
                .contains("The chat freezes"));
        String stored = t.server.request("system-info/feedback-list", t.key(), "{}");
        // The uncompressed photo must still be uploaded and listed with an id.
        assertTrue(stored, stored.contains("\"imageList\":[{\"id\":"));
    }

    @Test
    public void theBlackMembershipIsBoughtWithRoses() {
        // 1500 roses covers the 1000 the membership costs, leaving 500.
        t.server.setCoins(t.logIn("15551100013", "Leo", 1).id, 1500);
        BlackMemberDetailsActivity details = t.app.startActivity(BlackMemberDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlackMemberDetailsActivity.class));
        details.findViewById(R.id.tv_join).performClick();
        BlackMemberPayActivity pay = t.follow(BlackMemberPayActivity.class);
        // The pay page shows the balance, 1500, before paying.
        MineTestSupport.waitForText(pay.findViewById(R.id.tv_money), "1500");

        pay.findViewById(R.id.tv_pay).performClick();
        // The pay page finishes, and then the join-success screen must be the next one started.
        MineTestSupport.waitFor("the join screen", () -> pay.isFinishing());
        t.follow(BlackMemberJoinSuccessActivity.class);
        // Expiry is the server's now plus 30 days. The long literal 30L keeps 30*24*3600*1000 =
        // 2,592,000,000 ms from overflowing int, whose maximum is 2,147,483,647.
        String until = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t.server.state().now() + 30L * 24 * 3600 * 1000));
        assertEquals(500, t.server.coins(t.me.id));
        assertTrue(t.server.request("trade/black-member-info", t.key(), "{}").contains("\"expireTime\":\"" + until + "\""));
    }

    @Test
    public void theBlackMembershipNeedsEnoughRoses() {
        // 999 roses, one short of the 1000 the membership needs.
        t.server.setCoins(t.logIn("15551100014", "Lou", 1).id, 999);
        BlackMemberPayActivity pay = t.app.startActivity(BlackMemberPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlackMemberPayActivity.class));
        MineTestSupport.waitForText(pay.findViewById(R.id.tv_money), "999");

        pay.findViewById(R.id.tv_pay).performClick();
        // The refusal is a toast. The pay page stays open, the balance stays 999 and the expiry
        // stays empty.
        MineTestSupport.waitFor("the refusal shown", () -> "Not enough roses, please recharge".equals(AppTestSupport.latestToastText()));
        assertFalse(pay.isFinishing());
        assertEquals(999, t.server.coins(t.me.id));
        assertTrue(t.server.request("trade/black-member-info", t.key(), "{}").contains("\"expireTime\":\"\""));
    }

    @Test
    public void theWithdrawalCodeSentToMyPhoneIsChecked() {
        t.logIn("15551100019", "Mae", 2);
        // Nothing in the app starts the withdrawal code check yet: it is opened directly.
        WithdrawCheckActivity check = t.app.startActivity(WithdrawCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawCheckActivity.class).putExtra("type", 2));
        check.findViewById(R.id.tv_get_verify).performClick();
        // The server records the last code sent to this phone; the test reads it instead of an
        // SMS.
        MineTestSupport.waitFor("the code sent", () -> t.server.lastCaptcha("15551100019") != null);

        ((EditText) check.findViewById(R.id.et_verify)).setText(t.server.lastCaptcha("15551100019"));
        // Waits after typing the code before tapping Complete.
        MineTestSupport.pause();
        check.findViewById(R.id.tv_complete).performClick();
        MineTestSupport.waitFor("the check passed", check::isFinishing);
        // Success finishes the screen with RESULT_OK for whichever screen started it.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals(2, shadowOf(check).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void aWrongWithdrawalCodeIsRefused() {
        t.logIn("15551100020", "Meg", 2);
        WithdrawCheckActivity check = t.app.startActivity(WithdrawCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawCheckActivity.class).putExtra("type", 2));
        check.findViewById(R.id.tv_get_verify).performClick();
        MineTestSupport.waitFor("the code sent", () -> t.server.lastCaptcha("15551100020") != null);
        // Any code other than the one sent will do. If the sent code happens to be 000000, 111111
        // is used instead, so the typed code always differs.
        String wrong = t.server.lastCaptcha("15551100020").equals("000000") ? "111111" : "000000";

        ((EditText) check.findViewById(R.id.et_verify)).setText(wrong);
        MineTestSupport.pause();
        check.findViewById(R.id.tv_complete).performClick();
        MineTestSupport.waitFor("the refusal shown", () -> "The verification code is wrong".equals(AppTestSupport.latestToastText()));
        // A wrong code keeps the screen open after the toast.
        assertFalse(check.isFinishing());
    }

    @Test
    public void theTableRecordListsMyDates() {
        Account me = t.logIn("15551100016", "Max", 1);
        Account peer = t.server.seedUser("+1", "15551100116", "Lily", 2, "1999-01-01");
        // The date record is seeded directly on the server between me and Lily; the list must then
        // show its text and the peer's name.
        MineArea.addTableRecord(t.server, me.id, peer.id, "Video date, 5 minutes");
        View page = t.openMineTab();
        page.findViewById(R.id.item_table_record).performClick();
        TableRecordActivity records = t.follow(TableRecordActivity.class);
        MineTestSupport.waitForText(records.findViewById(R.id.record_list), "Video date, 5 minutes");
        assertTrue(ShellTestSupport.findTexts(records.findViewById(R.id.record_list)).contains("Lily"));
    }

    @Test
    public void theMenuOpensTheSettings() {
        t.logIn("15551100017", "Sue", 1);
        View page = t.openMineTab();
        RecyclerView menu = page.findViewById(R.id.rv_myself_menu);
        // Waits for the other-settings text, so the menu rows are bound before a row is tapped by
        // position.
        MineTestSupport.waitForText(menu, page.getContext().getString(R.string.str_other_setting));
        // The second menu row is the one that must start the settings screen.
        menu.getChildAt(1).performClick();
        t.follow(SettingActivity.class);
    }
}
