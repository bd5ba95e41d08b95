/*
 * Shows a swipeable stack of user cards built from the id list in the launching intent, fetching
 * card data through the presenter in batches of at most twenty ids. requestData sends a copy of
 * the first ids. onCardDataLoaded drops blocked users, removes the answered ids from requestIds
 * and loads the rest into PhotoStackCardView. onCardStateChanged asks for the next batch when ten
 * cards remain, or picks the empty or load-end state when none remain, using the loading and
 * noRequestData flags. A reply message matching the top card's user is remembered, and onResume
 * later removes that card without a server request.
 */
package com.sellelin.destiny.module.message.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBO;
import com.sellelin.destiny.module.tabmain.widget.CardStatusView;
import com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView;
import com.sellelin.destiny.module.tabmain.widget.StackCardMaskGuideView;
import com.sellelin.destiny.module.tabmain.widget.StackFemaleCardBottomActionLayout;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.utils.MainThread;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.helper.AudioAutoPlayer;
import app.helper.UserRepository;
import app.message.presenter.SayHelloFemaleCardPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SayHelloFemaleCardListActivity extends BaseActivity<SayHelloFemaleCardPresenter> {
    // Maximum number of ids sent in one request
    private final int maxRequestCount = 20;
    // Remaining card count at which the next batch is requested
    private final int preloadThreshold = 10;
    // Minimum time the loading state stays visible, in milliseconds
    private final long minLoadingTime = 2000L;
    /**
     * Set true only by onLoadingStarted and cleared by requestData and onCardDataLoaded; if the
     * last card leaves while it is true, the load-end state is shown.
     */
    private boolean loading;
    /**
     * True when requestData found no ids left to ask for, so an emptied stack shows the empty text
     * instead of waiting.
     */
    private boolean noRequestData;
    /**
     * Mirrors the guide mask callback; while true, card touches are disabled and dismissGuideMask
     * has work to do.
     */
    private boolean guideMaskVisible;
    /**
     * Set when a reply's session matches the top card's user, then consumed and cleared in
     * onResume.
     */
    private IMMessage pendingReplyMessage;
    /**
     * Ids still to be fetched; it comes from the intent, shrinks as batches arrive, and is null if
     * the extra is absent.
     */
    private List<String> requestIds;

    private final void hideCardStatus() {
        ((CardStatusView) findViewById(ViewIds.cardStatusView)).hideLoading();
    }

    private final ArrayList<String> getLimitedRequestIds() {
        // Stays empty when there are no ids, which makes requestData set noRequestData.
        ArrayList answer = new ArrayList();
        if (this.requestIds == null) {
            return answer;
        }
        List<String> ids = this.requestIds;
        Intrinsics.checkNotNull(ids);
        // Example: with 25 ids the first 20 are copied; once that batch arrives and removeAll
        // drops them, the next call returns the other 5. Copying detaches the result from
        // subList's view, so later changes to requestIds do not alter what the presenter was
        // given.
        if (ids.size() > maxRequestCount) {
            List<String> allIds = this.requestIds;
            Intrinsics.checkNotNull(allIds);
            List limitedIds = allIds.subList(0, maxRequestCount);
            Collection copy = new ArrayList(limitedIds);
            ArrayList result = (ArrayList) copy;
            return result;
        }
        List<String> allIds = this.requestIds;
        Intrinsics.checkNotNull(allIds);
        List sourceIds = allIds;
        Collection copy = new ArrayList(sourceIds);
        ArrayList result = (ArrayList) copy;
        return result;
    }

    /**
     * Sends the next batch, or with nothing left marks noRequestData; both branches reset loading
     * to false. Without a presenter nothing is sent.
     */
    private final void requestData() {
        ArrayList limitRequestIDs = getLimitedRequestIds();
        if (!limitRequestIDs.isEmpty()) {
            this.loading = false;
            this.noRequestData = false;
            SayHelloFemaleCardPresenter presenter = (SayHelloFemaleCardPresenter) getPresenter();
            if (presenter != null) {
                presenter.loadCardList(limitRequestIDs);
                return;
            }
            return;
        }
        this.loading = false;
        this.noRequestData = true;
    }

    /**
     * Only the top card is checked; its user id goes through prefixUserId so it has the same form
     * as the message's session id. With no top card or user, nothing is recorded.
     */
    private final void setPendingReplyIfMatch(IMMessage message) {
        MainFindObjectBO it = ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).getFirstData();
        UserHomeInfoBO user = it == null ? null : it.getUserInfo();
        if (user != null) {
            boolean matches = Intrinsics.areEqual(UserRepository.instance.prefixUserId(String.valueOf(user.getId())), message.getSessionId());
            if (matches) {
                this.pendingReplyMessage = message;
            }
        }
    }

    /**
     * Re-enables the card touches that the guide mask callback disabled; does nothing when the
     * mask is not visible.
     */
    private final void dismissGuideMask() {
        if (this.guideMaskVisible) {
            StackCardMaskGuideView.GuideMaskControl.dismiss();
            ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).setCardTouchEnabled(true);
        }
    }

    /**
     * Used when no ids are left to fetch; INVISIBLE rather than GONE keeps the action bar's space
     * in the layout.
     */
    private final void showEmptyState() {
        ((CardStatusView) findViewById(ViewIds.cardStatusView)).showEmptyText();
        ((StackFemaleCardBottomActionLayout) findViewById(ViewIds.stackBottomActionView)).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the status view's error state; the status view's action listener retries through
     * requestData.
     */
    private final void showLoadEndState() {
        ((CardStatusView) findViewById(ViewIds.cardStatusView)).showError();
        ((StackFemaleCardBottomActionLayout) findViewById(ViewIds.stackBottomActionView)).setVisibility(View.INVISIBLE);
    }

    /**
     * Stops the message audio only when it is playing, and always stops the auto player; runs
     * after each delete or hello action and on pause and destroy.
     */
    private final void releaseMessageAudio() {
        if (MessageAudioControl.getInstance(MainApplication.companion.getInstance()).isPlayingAudio()) {
            MessageAudioControl.getInstance(MainApplication.companion.getInstance()).stopAudio();
        }
        AudioAutoPlayer.getInstance().stop();
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which the check below treats like an empty list.
        this.requestIds = getIntent().getStringArrayListExtra("EXT_KEY_IDS");
        List<String> ids = this.requestIds;
        if (ids == null || ids.isEmpty()) {
            showEmptyState();
        } else {
            ((CardStatusView) findViewById(ViewIds.cardStatusView)).hideError();
            requestData();
        }
    }

    @Override
    protected void initView() {
        ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).setLayoutType(4);
        ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).addAction((StackFemaleCardBottomActionLayout) findViewById(ViewIds.stackBottomActionView));
        ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).setOnRollbackCardView(() -> {
            // A card came back onto the stack: leave the status view and show the actions again
            if (((CardStatusView) findViewById(ViewIds.cardStatusView)).isStatusShowing()
                    && !((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).isAdapterEmpty()) {
                ((CardStatusView) findViewById(ViewIds.cardStatusView)).hideStatus();
                ((StackFemaleCardBottomActionLayout) findViewById(ViewIds.stackBottomActionView)).setVisibility(View.VISIBLE);
            }
            return Unit.INSTANCE;
        });
        ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).setGuideMaskVisibleCallBack(visible -> {
            // The callback value arrives boxed and is cast; touches stay blocked for as long as
            // the mask reports visible.
            this.guideMaskVisible = (Boolean) visible;
            ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).setCardTouchEnabled(!this.guideMaskVisible);
            return Unit.INSTANCE;
        });
        ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).addAction(new PhotoStackCardView.CardActionListener() {
            @Override
            public void onCardSelected(int position) {
                PhotoStackCardView.CardActionListener.DefaultImpls.onCardSelected(this, position);
            }

            @Override
            public void onCardStateChanged(int position, int remainCount) {
                // Each state change turns server notification for dismissals back on, undoing the
                // false that onResume sets.
                PhotoStackCardView.CardActionListener.DefaultImpls.onCardStateChanged(this, position, remainCount);
                ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).setMCardDismissNeedRequestServer(true);
                // With no cards left: no ids, or nothing more to request, gives the empty text; a
                // load in progress gives the load-end state; otherwise nothing changes until
                // onCardDataLoaded runs.
                if (remainCount == 0) {
                    List<String> ids = requestIds;
                    if (ids == null || ids.isEmpty()) {
                        showEmptyState();
                    } else if (noRequestData) {
                        showEmptyState();
                    } else if (loading) {
                        showLoadEndState();
                    }
                } else if (remainCount == preloadThreshold) {
                    // Preloads only when exactly ten cards remain, so the fetch starts before the
                    // stack runs out.
                    requestData();
                }
            }

            @Override
            public void onSwipeProgress(float progress, boolean fromUser) {}

            @Override
            public void onSwipeEnd(float progress, boolean fromUser) {}

            @Override
            public void onSwipeStart(float progress, boolean fromUser) {}
        });
        StackFemaleCardBottomActionLayout stackFemaleCardBottomActionLayout = (StackFemaleCardBottomActionLayout) findViewById(ViewIds.stackBottomActionView);
        Intrinsics.checkNotNullExpressionValue(stackFemaleCardBottomActionLayout, "stackBottomActionView");
        stackFemaleCardBottomActionLayout.setOnAction(new StackFemaleCardBottomActionLayout.StackFemaleCardActionListener() {
            @Override
            public void onDelete() {
                // Dismissing the mask first re-enables touches before the top card is removed.
                dismissGuideMask();
                ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).showTopCardContent();
                ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).removeTopCard(1);
                releaseMessageAudio();
            }

            @Override
            public void onHello() {
                // Removes with code 2, the code onResume also uses, and unlike onDelete does not
                // call showTopCardContent first.
                dismissGuideMask();
                ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).removeTopCard(2);
                releaseMessageAudio();
            }
        });
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_back");
        clickUtils.setClickListener(imageView, it -> {
            onBackPressed();
            return Unit.INSTANCE;
        });
        CardStatusView it = (CardStatusView) findViewById(ViewIds.cardStatusView);
        String string = MainApplication.companion.getInstance().getString(R.string.str_no_new_recommend_user);
        Intrinsics.checkNotNullExpressionValue(string, "MainApplication.application.getString(R.string.str_no_new_recommend_user)");
        it.setEmptyText(string);
        ((CardStatusView) findViewById(ViewIds.cardStatusView)).setOnAction(new CardStatusView.OnActionListener() {
            @Override
            public void onAction() {
                // Retrying from the status view asks for the next batch of remaining ids.
                requestData();
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Flags a load in progress; if the stack has no cards yet, the status view leaves loading and
     * shows the load-end state.
     */
    public final void onLoadingStarted() {
        this.loading = true;
        if (((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).isAdapterEmpty()) {
            hideCardStatus();
            showLoadEndState();
        }
    }

    /**
     * requestIDList names the ids this batch was requested for, so they can be taken out of
     * requestIds.
     */
    public final void onCardDataLoaded(List<MainFindObjectBO> mutableList, List<String> requestIDList) {
        Intrinsics.checkNotNullParameter(mutableList, "mutableList");
        Intrinsics.checkNotNullParameter(requestIDList, "requestIDList");
        long deltaTime = System.currentTimeMillis() - ((CardStatusView) findViewById(ViewIds.cardStatusView)).getMStartLoadingTime();
        // Example: if loading started 500 ms ago, the same call is reposted after 1500 ms, and on
        // that run the check passes.
        if (deltaTime < minLoadingTime) {
            // Keep the loading state visible for at least minLoadingTime
            MainThread.postDelayed(() -> onCardDataLoaded(mutableList, requestIDList), minLoadingTime - deltaTime);
            return;
        }
        hideCardStatus();
        this.loading = false;
        ArrayList<MainFindObjectBO> customDataList = new ArrayList<>();
        // Blocked users are not shown; for each one an EVENT_REMOVE_BLOCKED_USER_HELLO_MESSAGE
        // event carrying the prefixed user id is posted instead.
        for (MainFindObjectBO it : mutableList) {
            boolean isBlocked = it.isBlockedUser();
            if (isBlocked) {
                UserRepository userRepository = UserRepository.instance;
                UserHomeInfoBO userInfo = it.getUserInfo();
                BusUtils.post("EVENT_REMOVE_BLOCKED_USER_HELLO_MESSAGE", userRepository.prefixUserId(String.valueOf(userInfo == null ? null : Integer.valueOf(userInfo.getId()))));
            } else {
                customDataList.add(it);
            }
        }
        List<String> list2 = this.requestIds;
        if (list2 != null) {
            // Removing every requested id, not only the shown ones, keeps blocked users from being
            // requested again.
            list2.removeAll(requestIDList);
        }
        ((StackFemaleCardBottomActionLayout) findViewById(ViewIds.stackBottomActionView)).setVisibility(View.VISIBLE);
        if (!customDataList.isEmpty()) {
            ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).loadCards(customDataList);
            return;
        }
        // A batch made only of blocked users adds no cards, so the next batch is requested at
        // once, or the empty state is shown when no ids remain.
        List<String> remainingIds = this.requestIds;
        if (remainingIds == null || remainingIds.isEmpty()) {
            showEmptyState();
        } else {
            requestData();
        }
    }

    /**
     * Queued callbacks and messages on the card view's handler are cleared before the base
     * teardown.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onDestroy() {
        ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).getHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
        releaseMessageAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops whenever the activity leaves the foreground.
        releaseMessageAudio();
    }

    /**
     * Handles the EVENT_REMOVE_USER_CARD bus tag by only recording the message; the card is
     * removed later in onResume.
     */
    @BusUtils.Bus(tag = "EVENT_REMOVE_USER_CARD")
    public final void onReplyHelloMessage(IMMessage message) {
        Intrinsics.checkNotNullParameter(message, "message");
        setPendingReplyIfMatch(message);
    }

    @Override
    protected void onResume() {
        // After 250 ms, a card recorded by onReplyHelloMessage is removed with code 2. The message
        // is then cleared so each reply removes at most one card.
        super.onResume();
        ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).postDelayed(() -> {
            // The top card was answered meanwhile: drop it without telling the server
            if (this.pendingReplyMessage != null) {
                ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).setMCardDismissNeedRequestServer(false);
                ((PhotoStackCardView) findViewById(ViewIds.stackCardLayout)).removeTopCard(2);
                this.pendingReplyMessage = null;
            }
        }, 250L);
    }

    @Override
    protected SayHelloFemaleCardPresenter createPresenter() {
        return new SayHelloFemaleCardPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_say_hello_female_card_list_layout;
    }
}
