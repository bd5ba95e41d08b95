/*
 * Runs the customer-support chat screen: a list of Q&A rows that open web pages, and a one-to-one
 * chat with a support account. initView forces the Q&A adapter to be built. initData asks the
 * presenter for the support account. When that callback runs, it stores the account, builds the
 * input panel and chat list, and registers the account as the chatting account with the NIM
 * message service. Text goes out through sendMessage and images through onSelectImage, both handed
 * to the presenter. The paused flag, onPause and onResume keep the chatting-account registration
 * in step with whether the screen is in front.
 */
package com.sellelin.destiny.module.mine.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.ChatViewCache;
import com.sellelin.destiny.module.chat.VideoChatFloatWindow;
import com.sellelin.destiny.module.chat.bean.EnterChatBean;
import com.sellelin.destiny.module.mine.adapter.CustomerQAAdapter;
import com.sellelin.destiny.module.mine.bean.CustomerQABO;
import com.sellelin.destiny.module.mine.presenter.CustomerPresenter;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.nim.viewholder.CenterMsgViewHolder;
import com.sellelin.destiny.nim.viewholder.ChatMsgImageViewHolder;
import com.sellelin.destiny.nim.viewholder.ChatMsgTextViewHolder;
import com.sellelin.destiny.nim.viewholder.CustomerUnKnowMsgViewHolder;
import com.sellelin.destiny.utils.ImageSelector;
import com.sellelin.destiny.utils.SpamChecker;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.loadmore.LoadMoreView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.chat.messages.ChatContact;
import app.chat.messages.ChatListAdapter;
import app.chat.event.MessageActionHelper;
import app.chat.message.MessageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the ModuleProxy for both chat containers, so input-panel events such as sending, image
 * picking and expanding come back to these overrides.
 */
@Metadata
public final class CustomerActivity extends BaseActivity<CustomerPresenter> implements ModuleProxy {

    /**
     * Both static fields point to one instance, and the private constructor means no other
     * instance exists.
     */
    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;

    /**
     * Stays null until initChatPanel runs inside the getChatID callback, which is why every use
     * below checks for null.
     */
    private ChatListAdapter chatHelper;
    /**
     * Same lifecycle as chatHelper: null until the chat panel is built.
     */
    private InputPanel inputPanel;

    /**
     * Set in onPause and cleared in onResume; while true, updateChattingAccount does nothing, so
     * an account that arrives in the background is not registered.
     */
    private boolean paused;
    /**
     * Never reassigned in this class, so both containers and the chatting-account call always use
     * P2P.
     */
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;

    /**
     * Empty until the presenter's getChatID callback sets it. An empty value keeps
     * updateChattingAccount from registering anything.
     */
    @NotNull
    private String accountId = "";

    /**
     * Built on first getValue, which initView forces, so rv_qa gets its adapter during view setup
     * rather than on first use.
     */
    private final Lazy<CustomerQAAdapter> qaAdapter = LazyKt.lazy(new Function0<CustomerQAAdapter>() {
        @Override
        public final CustomerQAAdapter invoke() {
            return initQaAdapter();
        }
    });

    /**
     * Returns a fresh empty list each time, so the input panel is given no actions.
     */
    private final List<BaseAction> createActions() {
        return new ArrayList<>();
    }

    /**
     * Must run after accountId is set, because both containers capture accountId and sessionType
     * when they are constructed. The input panel and the chat list each get their own Container
     * built from the same values.
     */
    private final void initChatPanel() {
        Container container = new Container(this, accountId, sessionType, this);
        Container chatContainer = new Container(this, accountId, sessionType, this);
        // CustomerInputPanel casts this view to ConstraintLayout, so the rootView in the layout
        // must be one or construction throws ClassCastException.
        inputPanel = new CustomerInputPanel(container, findViewById(ViewIds.rootView), createActions());
        InputPanel inputPanel2 = inputPanel;
        if (inputPanel2 != null) {
            // Audio input is switched off here; initView also hides the voice button, so the two
            // stay consistent.
            inputPanel2.setCanShowAudio(false);
        }
        // Only the view-holder choice, container, layout, sending, empty-list handling, list view
        // and panel lookup are customised. Every other member forwards to
        // ChatContact.ContactHelper defaults.
        this.chatHelper = new ChatListAdapter(new ChatContact() {
            @Override
            public List<Class<? extends RecyclerViewHolder<?,?,?>>> getViewHolderClasses() {
                // getViewHolderClass below returns only classes from this list, so a class added
                // to one must be added to the other.
                return kotlin.collections.CollectionsKt.mutableListOf(
                        ChatMsgTextViewHolder.class,
                        ChatMsgImageViewHolder.class,
                        CenterMsgViewHolder.class,
                        CustomerUnKnowMsgViewHolder.class
                );
            }

            @Override
            public Class<? extends RecyclerViewHolder<?,?,?>> getViewHolderClass(@NotNull IMMessage message) {
                // Maps the message type to a holder. For example, text goes to the text holder and
                // tip to the centred holder; a null type or any other type, such as audio, falls
                // to the unknown-message holder.
                MsgTypeEnum msgType = message.getMsgType();
                if (msgType == null) {
                    return CustomerUnKnowMsgViewHolder.class;
                } else {
                    switch (msgType) {
                        case text:
                            return ChatMsgTextViewHolder.class;
                        case image:
                            return ChatMsgImageViewHolder.class;
                        case tip:
                            return CenterMsgViewHolder.class;
                        default:
                            return CustomerUnKnowMsgViewHolder.class;
                    }
                }
            }

            @Override
            public Container getContainer() {
                return chatContainer;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.nim_chat_message_item;
            }

            @Override
            public void onMessageSent(@NotNull IMMessage message) {
                // Reads chatHelper through the getter at call time, so a message sent before the
                // adapter is assigned is dropped. The send callback's result is discarded.
                ChatListAdapter chatListAdapter = getChatHelper();
                if (chatListAdapter != null) {
                    MessageActionHelper sender = chatListAdapter.getMessageListHelper();
                    if (sender != null) {
                        sender.sendMessage2(message, success -> Unit.INSTANCE);
                    }
                }
            }

            @Override
            public void onNoMoreData() {
                ChatListAdapter chatListAdapter = getChatHelper();
                Collection data;
                BaseFetchLoadAdapter adapter;
                // The adapter is assigned inside the condition. A missing helper or adapter leaves
                // data null, which the next check treats the same as an empty list.
                if (chatListAdapter != null && (adapter = chatListAdapter.getMessageAdapter()) != null) {
                    data = adapter.getData();
                } else {
                    data = null;
                }
                // Only ask the presenter for messages while the list has nothing to show
                if (data == null || data.isEmpty()) {
                    CustomerPresenter presenter = CustomerActivity.this.getPresenter();
                    if (presenter != null) {
                        // Asks the presenter to add the welcome prompt as a customer message, so a
                        // new chat shows an opening line.
                        presenter.addCustomerMsg(getString(R.string.str_welcome_to_ask));
                    }
                }
            }

            @Override
            public RecyclerView getListView() {
                return ChatContact.ContactHelper.getListView(this);
            }


            @Override
            public RecyclerView getMessageListView() {
                return findViewById(ViewIds.messageListView);
            }

            @Override
            public ChatListAdapter getMessagePanel() {
                // Valid only once chatHelper holds the adapter; before then,
                // Objects.requireNonNull throws NullPointerException.
                ChatListAdapter chatListAdapter = getChatHelper();
                Objects.requireNonNull(chatListAdapter);
                return chatListAdapter;
            }

            @Override
            public int getLimit() {
                return ChatContact.ContactHelper.getLimit(this);
            }

            @Override
            public LoadMoreView getFetchMoreView() {
                return ChatContact.ContactHelper.getFetchMoreView(this);
            }

            @Override
            public boolean isLoadFinished() {
                return ChatContact.ContactHelper.isLoadFinished(this);
            }

            @Override
            public boolean isLoadingMore() {
                return ChatContact.ContactHelper.isLoadingMore(this);
            }

            @Override
            public boolean isReceiptEnabled() {
                return ChatContact.ContactHelper.isReceiptEnabled(this);
            }

            @Override
            public int getTargetGender() {
                return ChatContact.ContactHelper.getTargetGender(this);
            }

            @Override
            public EnterChatBean getEnterChatBean() {
                return ChatContact.ContactHelper.getEnterChatBean(this);
            }

            @Override
            public MessageLoader getMessagePresenter() {
                return ChatContact.ContactHelper.getMessagePresenter(this);
            }

            @Override
            public void onPageChanged(int value) {
                ChatContact.ContactHelper.onPageChanged(this, value);
            }

            @Override
            public int getRoomType() {
                return ChatContact.ContactHelper.getRoomType(this);
            }

            @Override
            public RecyclerView.ItemAnimator getLayoutManager() {
                return ChatContact.ContactHelper.getLayoutManager(this);
            }

            @Override
            public void onMessageReceived(IMMessage message) {
                ChatContact.ContactHelper.onMessageReceived(this, message);
            }

            @Override
            public List<IMMessage> filterMessages(List<? extends IMMessage> list, boolean flag) {
                // Returns the incoming list itself, cast to List<IMMessage>; whatever the helper
                // returns is not used.
                ChatContact.ContactHelper.filterMessages(this, list, flag);
                return (List<IMMessage>) list;
            }

            @Override
            public void onAtUser(String first, String second) {
                ChatContact.ContactHelper.onAtUser(this, first, second);
            }

            @Override
            public long getLoadOffset() {
                return ChatContact.ContactHelper.getLoadOffset(this);
            }

            @Override
            public void onFreeChatEnd() {
                ChatContact.ContactHelper.onFreeChatEnd(this);
            }

            @Override
            public MsgTypeEnum[] getIgnoredMsgTypes() {
                return ChatContact.ContactHelper.getIgnoredMsgTypes(this);
            }

            @Override
            public boolean isHistoryEnabled() {
                return ChatContact.ContactHelper.isHistoryEnabled(this);
            }

            @Override
            public void updateInitialState(boolean flag) {
                ChatContact.ContactHelper.updateInitialState(this, flag);
            }

            @Override
            public boolean hasNewMessages(List<? extends IMMessage> list) {
                return ChatContact.ContactHelper.hasNewMessages(this, list);
            }

            @Override
            public void showLoading() {
                ChatContact.ContactHelper.showLoading(this);
            }

            @Override
            public void hideLoading() {
                ChatContact.ContactHelper.hideLoading(this);
            }

            @Override
            public void insertAtMember(String first, String second, String third) {
                ChatContact.ContactHelper.insertAtMember(this, first, second, third);
            }

            @Override
            public boolean getMIsVideoLocked() {
                return ChatContact.ContactHelper.getMIsVideoLocked(this);
            }

            @Override
            public void setScrollable(boolean flag) {
                ChatContact.ContactHelper.setScrollable(this, flag);
            }

            @Override
            public View getExtraFooterView() {
                return ChatContact.ContactHelper.getExtraFooterView(this);
            }

            @Override
            public MsgTypeEnum[] getMsgTypeFilter() {
                return ChatContact.ContactHelper.getMsgTypeFilter(this);
            }

            @Override
            public void onMessageClick(IMMessage message, View view) {
                ChatContact.ContactHelper.onMessageClick(this, message, view);
            }

            @Override
            public boolean isInVideoDate() {
                return ChatContact.ContactHelper.isInVideoDate(this);
            }

            @Override
            public boolean onAvatarClick(String account) {
                return ChatContact.ContactHelper.onAvatarClick(this, account);
            }

            @Override
            public boolean isInputEnabled() {
                return ChatContact.ContactHelper.isInputEnabled(this);
            }

            @Override
            public boolean canSendAudio() {
                return ChatContact.ContactHelper.canSendAudio(this);
            }

            @Override
            public void onJumpOffsetChanged(int value) {
                ChatContact.ContactHelper.onJumpOffsetChanged(this, value);
            }

            @Override
            public void onRefresh() {
                ChatContact.ContactHelper.onRefresh(this);
            }

            @Override
            public Boolean getMIsPayUser() {
                return ChatContact.ContactHelper.getMIsPayUser(this);
            }

            @Override
            public void setNeedHide(boolean flag) {
                ChatContact.ContactHelper.setNeedHide(this, flag);
            }

            @Override
            public void onMessageDeleted(IMMessage message) {
                ChatContact.ContactHelper.onMessageDeleted(this, message);
            }

            @Override
            public boolean isVideoAvailable() {
                return ChatContact.ContactHelper.isVideoAvailable(this);
            }

            @Override
            public LoadMoreView getFooterView() {
                return ChatContact.ContactHelper.getFooterView(this);
            }

            @Override
            public void onMessagesReceived(List<? extends IMMessage> list) {
                ChatContact.ContactHelper.onMessagesReceived(this, list);
            }

        });
        // attach is called only after the field holds the adapter, so callbacks that go through
        // getChatHelper can find it.
        ChatListAdapter chatListAdapter = chatHelper;
        if (chatListAdapter != null) {
            chatListAdapter.attach();
        }
    }


    /**
     * Creates the adapter and sets it on rv_qa; the qaAdapter lazy field calls it only once.
     */
    private final CustomerQAAdapter initQaAdapter() {
        final CustomerQAAdapter adapter = new CustomerQAAdapter();
        ((RecyclerView) findViewById(ViewIds.rv_qa)).setAdapter(adapter);
        // Opens the clicked row's URL; the position must index the adapter's current data.
        adapter.setOnItemClickListener((adapter2, view, i) -> CommonWebViewActivity.Companion.launch(((CustomerQABO) adapter.getData().get(i)).getUrl(), 0, false, true));
        return adapter;
    }

    /**
     * True if the chat view cache holds a session for 4 or the video-chat float window is showing;
     * either case blocks image sending.
     */
    private final boolean isVideoDateInProgress() {
        return ChatViewCache.INSTANCE.hasSessionWith(4) || VideoChatFloatWindow.instance.isShowing();
    }

    /**
     * Registers accountId with the NIM message service only when the screen is not paused and the
     * account is non-empty. For example, onResume before the account arrives sees "" and skips,
     * and the getChatID callback calls again once the account is known.
     */
    private final void updateChattingAccount() {
        if (!paused) {
            boolean hasAccount = false;
            if (!(accountId.length() == 0)) {
                hasAccount = true;
            }
            if (hasAccount) {
                NIMClient.getService(MsgService.class).setChattingAccount(accountId, sessionType);
            }
        }
    }

    @NotNull
    public final String getAccountId() {
        return this.accountId;
    }

    public final ChatListAdapter getChatHelper() {
        return this.chatHelper;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }

    /**
     * Wires the back icon through ClickUtils so that a tap finishes the activity.
     */
    @Override
    protected void afterInit() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        clickUtils.setClickListener(imageView, new Function1() {
            public final void onBackClick(@NotNull View view) {
                finish();
            }

            @Override
            public Object invoke(Object value) {
                onBackClick((View) value);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The callback's order matters: set the account first, then build the panel (whose containers
     * capture it), then register it with the message service, then post the read event.
     */
    @Override
    protected void initData() {
        CustomerPresenter presenter = (CustomerPresenter) getPresenter();
        if (presenter != null) {
            presenter.getChatID(new Function1() {
                public final void onMsgRead(@NotNull String account) {
                    setAccountId(account);
                    initChatPanel();
                    updateChattingAccount();
                    // Posts a bus event tagged with this string; subscribers must use the same
                    // tag.
                    com.blankj.utilcode.util.BusUtils.post("EVENT_CUSTOMER_MSG_READ");
                }

                @Override
                public Object invoke(Object value) {
                    onMsgRead((String) value);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    protected CustomerPresenter createPresenter() {
        return new CustomerPresenter();
    }

    @Override
    protected void initView() {
        // Both views are looked up inside textMessageLayout: the voice button is hidden to match
        // the disabled audio input, and the text field gets a problem-description hint.
        findViewById(ViewIds.textMessageLayout).findViewById(R.id.button_voice).setVisibility(View.GONE);
        ((TextView) findViewById(ViewIds.textMessageLayout).findViewById(R.id.editTextMessage)).setHint(getString(R.string.str_describe_problem));
        // Forces the lazy Q&A adapter to be created and attached to its list now.
        qaAdapter.getValue();
    }

    @Override
    public int getMyGroupRole() {
        // Uses the interface default without change.
        return ModuleProxy.super.getMyGroupRole();
    }

    @NotNull
    public final SessionTypeEnum getSessionType() {
        return this.sessionType;
    }


    /**
     * Returning false turns off long-press on messages in this chat.
     */
    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    /**
     * Footer clicks on messages do nothing here.
     */
    @Override
    public void onItemFooterClick(@Nullable IMMessage message) {
        return;
    }

    /**
     * Both members are null-checked because the chat panel exists only if the getChatID callback
     * ran before the screen closed.
     */
    protected void onDestroy() {
        super.onDestroy();
        InputPanel inputPanel2 = inputPanel;
        if (inputPanel2 != null) {
            inputPanel2.onDestroy();
        }
        ChatListAdapter chatListAdapter = chatHelper;
        if (chatListAdapter != null) {
            chatListAdapter.detach();
        }
    }

    /**
     * When the input panel opens, the list scrolls to the bottom so the latest messages stay
     * visible above it.
     */
    @Override
    public void onInputPanelExpand() {
        ChatListAdapter chatListAdapter = chatHelper;
        if (chatListAdapter != null) {
            chatListAdapter.scrollToBottom(true, false, true);
        }
    }

    /**
     * Sets paused before anything else and then clears the chatting account with the NONE account
     * and SessionTypeEnum.None, so the service no longer treats this chat as open.
     */
    protected void onPause() {
        super.onPause();
        paused = true;
        InputPanel inputPanel2 = inputPanel;
        if (inputPanel2 != null) {
            inputPanel2.onPause();
        }
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * paused must be cleared before updateChattingAccount, or that call would return without
     * registering the account.
     */
    protected void onResume() {
        super.onResume();
        paused = false;
        updateChattingAccount();
        InputPanel inputPanel2 = inputPanel;
        if (inputPanel2 != null) {
            inputPanel2.onResume();
        }
    }

    @Override
    public void onRecordAudio() {
        ModuleProxy.super.onRecordAudio();
    }

    /**
     * Replies are not supported, so the request is ignored.
     */
    @Override
    public void onReplyMessage(@Nullable IMMessage message) {
        return;
    }

    /**
     * Blocks image picking during a video date with a toast; otherwise it opens the picker and
     * sends the chosen path.
     */
    @Override
    public void onSelectImage() {
        if (isVideoDateInProgress()) {
            // The toast text is read through the application context from MainApplication.
            ToastUtils.showShort(MainApplication.Companion.getContext().getString(R.string.str_unable_to_send_image_during_video_date));
        } else {
            ImageSelector.INSTANCE.selectImage(this, new Function2() {
                public final void onImageSelected(@NotNull LocalMedia localMedia, @NotNull String path) {
                    CustomerPresenter presenter = CustomerActivity.this.getPresenter();
                    if (presenter != null) {
                        // Sends to whatever accountId holds at the moment the image is chosen.
                        presenter.sendImageMessage(getAccountId(), path);
                    }
                }

                @Override
                public Object invoke(Object media, Object path) {
                    onImageSelected((LocalMedia) media, (String) path);
                    return Unit.INSTANCE;
                }
            }, false);
        }
    }

    public final void setAccountId(@NotNull String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns false for a null message or one that SpamChecker flags. Otherwise it returns true,
     * even when no presenter exists to send it.
     */
    @Override
    public boolean sendMessage(@Nullable IMMessage message) {
        if (message == null) {
            return false;
        }
        if (SpamChecker.isSpamMessage(message.getContent(), message)) {
            return false;
        }
        CustomerPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.sendMessage(message);
        }
        return true;
    }

    /**
     * Collapses the input panel if it has been built; before the chat panel exists this does
     * nothing.
     */
    @Override
    public void shouldCollapseInputPanel() {
        InputPanel inputPanel2 = inputPanel;
        if (inputPanel2 != null) {
            inputPanel2.collapse(false, true);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * If bit 0 of mask is set, the context is replaced with null; marker is never read. For
         * example, mask 1 passes null and mask 0 passes the given context.
         */
        public static void startDefault(Companion companion, Context context, int mask, Object marker) {
            companion.start((mask & 1) != 0 ? null : context);
        }

        public final void start(@Nullable Context context) {
            // Starts the activity by class through ActivityUtils; the context argument is not
            // used.
            com.blankj.utilcode.util.ActivityUtils.startActivity(CustomerActivity.class);
        }
    }
}
