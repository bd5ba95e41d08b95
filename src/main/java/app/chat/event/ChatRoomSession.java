/*
 * Enters a NIM chat room, logging in first when needed, and reports messages, success and errors
 * through optional Kotlin function callbacks. When the client is logged in, enterChatRoom enters
 * directly. Otherwise it registers statusObserver and starts a login, and the later LOGINED status
 * calls enterChatRoom again. A successful enter registers the lazily built ChatRoomMessageReceiver
 * and then calls enterListener. exitChatRoom sets the exited flag, which the status observer, the
 * enter callbacks and the receiver all check, then leaves the room and unregisters both observers.
 */
package app.chat.event;

import android.text.TextUtils;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.room.bean.RoomTouristInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import app.helper.UserRepository;
import app.chat.message.util.LoginHelper;

import java.security.InvalidParameterException;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChatRoomSession {

    /**
     * Non-null, as checked in the constructor; the status observer enters the room only when it is
     * also non-empty.
     */
    private final String chatRoomId;

    private final Function1<EnterChatRoomResultData, Unit> enterListener;

    /**
     * Called as (code, throwable) in three cases: 0 with the exception, the SDK failure code with
     * null, or -1 with an InvalidParameterException when a tourist has no touristInfo.
     */
    private final Function2<Integer, Throwable, Unit> errorListener;

    /**
     * Set only by exitChatRoom and never cleared here; once it is true, the SDK callbacks and
     * message batches for this session return early.
     */
    private boolean exited;

    /**
     * Lazy, so that registration in onSuccess and removal in exitChatRoom pass the same receiver
     * instance.
     */
    private final Lazy<ChatRoomMessageReceiver> messageObserver$delegate;

    private final Function1<List<ChatRoomMessage>, Unit> messageListener;

    /**
     * Credentials for the tourist login; when it is null and the user is a tourist, enterChatRoom
     * reports an error instead of logging in.
     */
    private final RoomTouristInfo touristInfo;

    // Enters the room as soon as the IM login completes
    private Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (ChatRoomSession.this.isExited()) {
                return;
            }
            // The observer stays registered after login, so each later LOGINED event enters the
            // room again until exitChatRoom removes it.
            if (code == StatusCode.LOGINED && !TextUtils.isEmpty(ChatRoomSession.this.chatRoomId)) {
                ChatRoomSession.this.enterChatRoom();
            }
        }
    };

    /**
     * Only chatRoomId is checked for null; the unchecked casts narrow the wildcard function types
     * to the field types without changing the objects.
     */
    @SuppressWarnings("unchecked")
    public ChatRoomSession(String chatRoomId, Function1<? super List<ChatRoomMessage>, Unit> messageListener, Function1<? super EnterChatRoomResultData, Unit> enterListener, Function2<? super Integer, ? super Throwable, Unit> errorListener, RoomTouristInfo roomTouristInfo) {
        Intrinsics.checkNotNullParameter(chatRoomId, "chatRoomId");
        this.chatRoomId = chatRoomId;
        this.messageListener = (Function1<List<ChatRoomMessage>, Unit>) messageListener;
        this.enterListener = (Function1<EnterChatRoomResultData, Unit>) enterListener;
        this.errorListener = (Function2<Integer, Throwable, Unit>) errorListener;
        this.touristInfo = roomTouristInfo;
        // The receiver keeps a reference to this session so it can read exited and messageListener
        // on every batch.
        this.messageObserver$delegate = LazyKt.lazy(new Function0<ChatRoomMessageReceiver>() {
            @Override
            public ChatRoomMessageReceiver invoke() {
                return new ChatRoomMessageReceiver(ChatRoomSession.this, ChatRoomSession.this.chatRoomId);
            }
        });
    }

    /**
     * Package-private accessors that ChatRoomMessageReceiver reads.
     */
    final Function1<List<ChatRoomMessage>, Unit> getMessageListener() {
        return this.messageListener;
    }

    final boolean isExited() {
        return this.exited;
    }

    // Kotlin default-argument constructor: each set mask bit leaves the matching argument out
    public ChatRoomSession(String chatRoomId, Function1 messageListener, Function1 enterListener, Function2 errorListener, RoomTouristInfo roomTouristInfo, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 (2 | 4) nulls messageListener and enterListener and keeps errorListener
        // and touristInfo. Bit 1 is not tested because chatRoomId has no default.
        this(chatRoomId, (mask & 2) != 0 ? null : messageListener, (mask & 4) != 0 ? null : enterListener, (mask & 8) != 0 ? null : errorListener, (mask & 16) != 0 ? null : roomTouristInfo);
    }

    private final ChatRoomMessageReceiver getMessageObserver() {
        return (ChatRoomMessageReceiver) this.messageObserver$delegate.getValue();
    }

    public final void exitChatRoom() {
        // Set before the SDK calls, so an enter callback or message batch that arrives during
        // teardown is ignored.
        this.exited = true;
        NIMClient.getService(ChatRoomService.class).exitChatRoom(this.chatRoomId);
        NimUIKit.exitedChatRoom(this.chatRoomId);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this.statusObserver, false);
        // If the room was never entered, getMessageObserver builds the receiver here, so removal
        // runs even when nothing was registered.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(getMessageObserver(), false);
    }

    public final void enterChatRoom() {
        // Any status other than LOGINED, including a login still in progress, takes the login
        // branch.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            // Not logged in yet: log in first, the status observer enters the room afterwards
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this.statusObserver, true);
            // Tourists log in with the room's tourist account and token; other users go through
            // autoLogin.
            if (UserRepository.instance.isTourist()) {
                RoomTouristInfo roomTouristInfo = this.touristInfo;
                if (roomTouristInfo != null) {
                    // The third login argument is the default empty callback.
                    LoginHelper.instance.login2(roomTouristInfo.getAccid(), this.touristInfo.getToken(), () -> Unit.INSTANCE);
                } else {
                    Function2<Integer, Throwable, Unit> listener = this.errorListener;
                    if (listener != null) {
                        // Unlike the SDK callbacks, this report is made without checking exited,
                        // and statusObserver stays registered.
                        listener.invoke(-1, new InvalidParameterException(MainApplication.Companion.getInstance().getString(R.string.str_guest_account_is_empty)));
                    }
                }
            } else {
                LoginHelper.instance.autoLogin();
            }
        } else {
            // The outcome arrives later through this callback, so each branch first checks exited.
            NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(this.chatRoomId), 1).setCallback(new RequestCallback<EnterChatRoomResultData>() {
                @Override
                public void onException(Throwable exception) {
                    Intrinsics.checkNotNullParameter(exception, "exception");
                    if (ChatRoomSession.this.isExited()) {
                        return;
                    }
                    Function2<Integer, Throwable, Unit> errorListener = ChatRoomSession.this.errorListener;
                    if (errorListener != null) {
                        errorListener.invoke(0, exception);
                    }
                }

                @Override
                public void onFailed(int code) {
                    if (ChatRoomSession.this.isExited()) {
                        return;
                    }
                    Function2<Integer, Throwable, Unit> errorListener = ChatRoomSession.this.errorListener;
                    if (errorListener != null) {
                        errorListener.invoke(Integer.valueOf(code), null);
                    }
                }

                @Override
                public void onSuccess(EnterChatRoomResultData result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    if (ChatRoomSession.this.isExited()) {
                        return;
                    }
                    // Messages are observed only after the enter succeeds, and the receiver is
                    // registered before enterListener runs.
                    NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(ChatRoomSession.this.getMessageObserver(), true);
                    Function1<EnterChatRoomResultData, Unit> enterListener = ChatRoomSession.this.enterListener;
                    if (enterListener != null) {
                        enterListener.invoke(result);
                    }
                }
            });
        }
    }
}
