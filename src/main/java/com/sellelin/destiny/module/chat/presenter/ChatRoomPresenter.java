/*
 * Drives one chat screen's realtime side: a NIM chat room for text and an RTC video session, both
 * reported to the attached ChatStackView. joinChatRoom stores the room id and builds a
 * ChatRoomSession. Its message callback fans each batch out to every sub view on the stack, while
 * EnterSuccessHandler and EnterFailureHandler update the current sub view's mic state. sendMessage
 * turns any IMMessage into a plain-text summary for the room, tagged with the user's profile.
 * joinChannel starts RTC once, registers rtcListener to forward engine events to the sub views,
 * then enters the room; resetRtc and clearLoadingView undo that state.
 */
package com.sellelin.destiny.module.chat.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.AutoCallbackView;
import com.sellelin.destiny.module.chat.ChatStackView;
import com.sellelin.destiny.module.chat.ChatViewCache;
import com.sellelin.destiny.module.chat.FloatingWindowManager;
import com.sellelin.destiny.module.chat.subview.ChatVideoListener;
import com.sellelin.destiny.module.chat.widget.BlurVideoAvatarView;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.room.bean.RtcRoomInfoBO;
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment;
import com.sellelin.destiny.rtc.RtcListener;
import com.sellelin.destiny.rtc.RtcManager;
import com.sellelin.destiny.rtc.bean.AudioVolumeBO;
import com.sellelin.destiny.rtc.bean.RtcNetQualityBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.trtc.TRTCStatistics;

import app.helper.TraceHelper;
import app.helper.UserRepository;
import app.chat.event.ChatRoomSession;
import app.net.ApiPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class ChatRoomPresenter extends ApiPresenter<ChatStackView> {
   /**
    * Room id of the current or pending chat room. sendMessage drops every call while it is null or
    * empty, and both leaveChatRoom and a failed enter clear it.
    */
   private String chatRoomId;
   private boolean rtcConnected;
   /**
    * Guards joinRtc, so the RTC room is joined and the listener registered only once until
    * resetRtc clears this flag.
    */
   private boolean rtcStarted;
   /**
    * Non-null once joinChannel has accepted a room; any further joinChannel is refused while it is
    * set. resetRtc and the onConnected callback both set it back to null.
    */
   private RtcRoomInfoBO rtcRoomInfo;
   /**
    * Session from the latest joinChatRoom; leaveChatRoom and clearLoadingView exit it.
    */
   private ChatRoomSession chatRoomSession;
   /**
    * Bridges RTC engine callbacks to the attached view. Callbacks that only call RtcListener.super
    * keep the interface default. The rest fetch the view afresh on each event and do nothing when
    * no view is attached.
    */
   private final RtcListener rtcListener = new RtcListener() {
      @Override
      public void onFileStatus(String fileId, int status, int progress) {
         RtcListener.super.onFileStatus(fileId, status, progress);
      }

      @Override
      public void onStatistics(TRTCStatistics statistics) {
         ChatStackView view = ChatRoomPresenter.getAttachedView(ChatRoomPresenter.this);
         if (view != null) {
            ChatVideoListener subView = view.getMCurrentSubView();
            if (subView != null) {
               subView.onStatistics(statistics);
            }
         }

      }

      @Override
      public void onNetworkChanged(int state) {
         RtcListener.super.onNetworkChanged(state);
      }

      @Override
      public void onKickedOut() {
         RtcListener.super.onKickedOut();
      }

      @Override
      public void onNetworkQuality(List<RtcNetQualityBean> qualities) {
         RtcListener.super.onNetworkQuality(qualities);
      }

      @Override
      public void onError(int code) {
         RtcListener.super.onError(code);
      }

      @Override
      public void onFirstFrame(int width, int height) {
         RtcListener.super.onFirstFrame(width, height);
      }

      @Override
      public void onSpeakerVolume(ArrayList<AudioVolumeBO> volumes, int totalVolume) {
         RtcListener.super.onSpeakerVolume(volumes, totalVolume);
      }

      @Override
      public void onLocalVolume(ArrayList<AudioVolumeBO> volumes, int totalVolume) {
         RtcListener.super.onLocalVolume(volumes, totalVolume);
      }

      @Override
      public void onEnterRoom() {
         ChatStackView view = ChatRoomPresenter.getAttachedView(ChatRoomPresenter.this);
         List subViews = view == null ? null : view.getSubViewStack();
         if (subViews == null) {
            subViews = CollectionsKt.emptyList();
         }

         Iterator iterator = subViews.iterator();

         while(iterator.hasNext()) {
            ChatVideoListener subView = (ChatVideoListener)iterator.next();
            subView.onReady();
         }

      }

      @Override
      public void onExitRoom() {
         ChatStackView view = ChatRoomPresenter.getAttachedView(ChatRoomPresenter.this);
         List subViews = view == null ? null : view.getSubViewStack();
         if (subViews == null) {
            subViews = CollectionsKt.emptyList();
         }

         Iterator iterator = subViews.iterator();

         while(iterator.hasNext()) {
            ChatVideoListener subView = (ChatVideoListener)iterator.next();
            subView.onStop();
         }

      }

      @Override
      public void onRecordStart() {
         RtcListener.super.onRecordStart();
      }

      @Override
      public void onRecordStop() {
         RtcListener.super.onRecordStop();
      }

      @Override
      public void onRemoteAudio(String userId, boolean available) {
         ChatStackView view = ChatRoomPresenter.getAttachedView(ChatRoomPresenter.this);
         if (view != null) {
            BlurVideoAvatarView avatarView = view.getVideoAvatarView();
            if (avatarView != null) {
               avatarView.switchStream(userId, available);
            }
         }

         view = ChatRoomPresenter.getAttachedView(ChatRoomPresenter.this);
         if (view != null) {
            BlurVideoAvatarView otherAvatarView = view.getOtherVideoAvatarView();
            if (otherAvatarView != null) {
               otherAvatarView.switchStream(userId, available);
            }
         }

         view = ChatRoomPresenter.getAttachedView(ChatRoomPresenter.this);
         if (view != null) {
            ChatVideoListener subView = view.getMCurrentSubView();
            if (subView != null) {
               subView.onUserVideoChanged(userId, available);
            }
         }

      }

      @Override
      public void onRemoteVideo(String userId, boolean available) {
         ChatStackView view = ChatRoomPresenter.getAttachedView(ChatRoomPresenter.this);
         if (view != null) {
            ChatVideoListener subView = view.getMCurrentSubView();
            if (subView != null) {
               subView.onUserAudioChanged(userId, available);
            }
         }

      }

      @Override
      public void onReconnecting() {
         ChatStackView view = ChatRoomPresenter.getAttachedView(ChatRoomPresenter.this);
         if (view != null) {
            ChatVideoListener subView = view.getMCurrentSubView();
            if (subView != null) {
               subView.setReconnecting(true);
            }
         }

         ChatRoomPresenter.this.setRtcConnected(true);
      }

      @Override
      public void onConnected() {
         ChatRoomPresenter.this.setRtcConnected(false);
         ChatRoomPresenter.this.setRtcRoomInfo(null);
         ChatStackView view = ChatRoomPresenter.getAttachedView(ChatRoomPresenter.this);
         if (view != null) {
            ChatVideoListener subView = view.getMCurrentSubView();
            if (subView != null) {
               subView.setReconnecting(false);
            }
         }

      }
   };

   /**
    * Static route to the presenter's view for the anonymous listener and the separate handler
    * classes. Every caller treats a null result as no view attached.
    */
   public static final ChatStackView getAttachedView(ChatRoomPresenter presenter) {
      return presenter.getView();
   }
   /**
    * Adds the logged-in user's avatar, nickname and gender to the message's remote extension. An
    * existing extension map is reused, and these three keys overwrite any earlier values. With no
    * logged-in user, the message is left unchanged.
    */
   private final void attachUserExtension(IMMessage msg) {
      UserBO user = UserRepository.INSTANCE.getUser();
      if (user != null) {
         Map<String, Object> extension;
         if (msg.getRemoteExtension() == null) {
            extension = new LinkedHashMap<>();
         } else {
            extension = msg.getRemoteExtension();
         }

         extension.put("t_user_avatar", user.getAvatar());
         extension.put("t_user_nick", user.getNickname());
         extension.put("t_user_gender", user.getGender());
         msg.setRemoteExtension(extension);
      }
   }

   /**
    * Tears down realtime state only when ChatViewCache has no session matching 2 or 4 and no
    * girlfriend room view is open. In every case it then calls the base clearLoadingView.
    */
   @Override
   public void clearLoadingView() {
      ChatViewCache cache = ChatViewCache.INSTANCE;
      if (!cache.hasSessionWith(2) && !cache.hasSessionWith(4) && GirlfriendRoomViewManager.INSTANCE.getRoomView() == null) {
         AutoCallbackView floatingWindow = FloatingWindowManager.INSTANCE.getFloatingWindow();
         Boolean startLive;
         if (floatingWindow == null) {
            startLive = null;
         } else {
            startLive = floatingWindow.isStartLive();
         }

         // Resets RTC only when a floating window exists and reports isStartLive false. With no
         // window, startLive stays null and areEqual(null, FALSE) is false, so RTC keeps running,
         // as it also does when the window reports true.
         if (Intrinsics.areEqual(startLive, Boolean.FALSE)) {
            RtcManager.INSTANCE.reset();
         }

         // Exits the chat room but leaves chatRoomSession and chatRoomId set; leaveChatRoom is the
         // call that clears both.
         ChatRoomSession session = this.chatRoomSession;
         if (session != null) {
            session.exitChatRoom();
         }
      }

      super.clearLoadingView();
   }

   /**
    * Null or empty ids are ignored. The id is stored before entering, so sendMessage accepts calls
    * while the enter is still pending. The new session replaces chatRoomSession without the old
    * one being exited here, so call leaveChatRoom first when switching rooms.
    */
   public final void joinChatRoom(String id) {
      if (id == null || id.length() == 0) {
         return;
      }

      TraceHelper.Companion.trace("enter_chatroom", false, "加入聊天室" + id);
      this.chatRoomId = id;

      // Hands incoming chat room messages to every sub view on the stack
      final class MessageHandler extends Lambda implements Function1 {
         /**
          * Arity 1 matches Function1: the session passes one argument, the list of received
          * messages.
          */
         MessageHandler() {
            super(1);
         }

         /**
          * Every sub view on the stack gets the same batch, in stack order. With no view attached,
          * the empty fallback list means the batch is dropped.
          */
         public final void onMessages(List<ChatRoomMessage> it) {
            ChatStackView view = ChatRoomPresenter.getAttachedView(ChatRoomPresenter.this);
            List subViews = view == null ? null : view.getSubViewStack();
            if (subViews == null) {
               subViews = CollectionsKt.emptyList();
            }

            Iterator iterator = subViews.iterator();

            while(iterator.hasNext()) {
               ChatVideoListener subView = (ChatVideoListener)iterator.next();
               subView.onMessagesReceived(it);
            }
         }

         @Override
         public Object invoke(Object messages) {
            onMessages((List<ChatRoomMessage>)messages);
            return Unit.INSTANCE;
         }
      }

      // The success and failure handlers capture the id and this presenter, so their output names
      // the room that was requested even if chatRoomId changes later.
      ChatRoomSession session = new ChatRoomSession(id, new MessageHandler(), new EnterSuccessHandler(id, this), new EnterFailureHandler(id, this), null);
      this.chatRoomSession = session;
      if (session != null) {
         session.enterChatRoom();
      }

   }

   /**
    * With no session, this only clears the two fields. Afterwards sendMessage ignores calls until
    * joinChatRoom runs again.
    */
   public final void leaveChatRoom() {
      ChatRoomSession session = this.chatRoomSession;
      if (session != null) {
         session.exitChatRoom();
      }

      this.chatRoomSession = null;
      this.chatRoomId = null;
   }

   /**
    * Sends a text-only summary of any IMMessage to the joined chat room, and returns silently when
    * chatRoomId is null or empty.
    */
   public final void sendMessage(IMMessage message) {
      if (this.chatRoomId == null || this.chatRoomId.length() == 0) {
         return;
      }

      String data = "";
      MsgTypeEnum type = message.getMsgType();
      // Text messages keep their content, and image and audio become localized placeholder
      // strings. Custom messages become the gift string only when the attachment is a
      // GiftMessageAttachment. A null type or any other type becomes the unknown-message string.
      // For example, an audio message is sent as the str_message_audio text, never as the audio
      // itself.
      if (type == null) {
         data = MainApplication.Companion.getContext().getString(R.string.str_unknown_msg);
      } else {
         switch (type) {
         case text:
            data = message.getContent();
            break;
         case image:
            data = MainApplication.Companion.getContext().getString(R.string.str_message_img);
            break;
         case audio:
            data = MainApplication.Companion.getContext().getString(R.string.str_message_audio);
            break;
         case custom:
            if (message.getAttachment() instanceof GiftMessageAttachment) {
               data = MainApplication.Companion.getContext().getString(R.string.str_has_sent_a_like_much);
            } else {
               data = MainApplication.Companion.getContext().getString(R.string.str_unknown_msg);
            }
         break;
         default:
            data = MainApplication.Companion.getContext().getString(R.string.str_unknown_msg);
         }
      }

      ChatRoomService service = NIMClient.getService(ChatRoomService.class);
      // Whatever the original type, the room receives a text message built for chatRoomId, and the
      // sender extension is attached before it is sent.
      ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(this.chatRoomId, data);
      this.attachUserExtension(roomMessage);
      service.sendMessage(roomMessage, false);
   }

   public final String getChatRoomId() {
      return this.chatRoomId;
   }

   public final boolean isRtcConnected() {
      return this.rtcConnected;
   }

   public final RtcRoomInfoBO getRtcRoomInfo() {
      return this.rtcRoomInfo;
   }

   /**
    * Starts the RTC engine at most once until resetRtc clears rtcStarted. In joinRoom$default,
    * mask 4 marks the third argument as defaulted, so the null passed there is ignored. The
    * listener is registered right after the join call.
    */
   public final void joinRtc(int position) {
      if (!this.rtcStarted) {
         this.rtcStarted = true;
         RtcManager manager = RtcManager.INSTANCE;
         RtcManager.joinRoom$default(manager, 1, position, null, 4, null);
         manager.setRtcCallback(this.rtcListener);
      }

   }

   /**
    * There are three outcomes. A null room info is ignored. A room info arriving while one is
    * stored only logs an error. Otherwise RTC is started if needed, the info is stored, and the
    * engine enters that room. Storing the info before enterRoom puts the guard in place before
    * entry begins.
    */
   public final void joinChannel(RtcRoomInfoBO rtcRoomInfo, int position) {
      Intrinsics.stringPlus("joinChannel(准备加RTC): rtcRoomID:", rtcRoomInfo == null ? null : rtcRoomInfo.getRtcRoomID());
      if (rtcRoomInfo == null) {
      } else if (this.rtcRoomInfo != null) {
         LogUtils.e("已经加入了RTC，还要加");
      } else {
         this.joinRtc(position);
         this.rtcRoomInfo = rtcRoomInfo;
         RtcManager.INSTANCE.enterRoom(rtcRoomInfo);
      }
   }

   /**
    * Clears all three RTC fields before resetting the engine, so the next joinChannel passes its
    * guard and joinRtc joins and registers the listener again.
    */
   public final void resetRtc() {
      this.rtcRoomInfo = null;
      this.rtcConnected = false;
      this.rtcStarted = false;
      RtcManager.INSTANCE.reset();
   }

   public final void setChatRoomId(String chatRoomId) {
      this.chatRoomId = chatRoomId;
   }

   public final void setChatRoomJoined(boolean joined) {
   }

   /**
    * Written by rtcListener's onReconnecting and onConnected callbacks.
    */
   public final void setRtcConnected(boolean rtcConnected) {
      this.rtcConnected = rtcConnected;
   }

   /**
    * onConnected passes null here, which lets joinChannel accept a room again.
    */
   public final void setRtcRoomInfo(RtcRoomInfoBO rtcRoomInfo) {
      this.rtcRoomInfo = rtcRoomInfo;
   }
}
