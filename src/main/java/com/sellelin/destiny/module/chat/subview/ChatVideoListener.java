/*
 * Six members have no body and must be implemented: getCurrentViewType, onDestroy, onEnter,
 * onPause, onResume and onViewTypeChanged. The other twelve forward to Defaults, so an
 * implementation overrides only the events it needs. onEnter callers that omit extras go through
 * Defaults.onEnter$default.
 */
package com.sellelin.destiny.module.chat.subview;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.tencent.trtc.TRTCStatistics;

import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callbacks for a chat video view: activity lifecycle, mic and camera state, remote users' audio
 * and video, TRTC statistics and chat room messages. Defaults holds the bodies of the optional
 * (default) members.
 */
@Metadata
public interface ChatVideoListener {
   /**
    * Interface fields are implicitly static final. Because the interface declares default methods,
    * initializing any implementing class also initializes the interface and runs loadCompanion.
    */
   boolean initialized = loadCompanion();

   static boolean loadCompanion() {
      // Touching the companion makes it load together with the interface
      ChatVideoListener.Singleton instance = ChatVideoListener.Singleton.INSTANCE;
      return true;
   }

   default void attachActivity(Activity activity) {
      Defaults.attachActivity(this, activity);
   }

   /**
    * Required; there is no default.
    */
   int getCurrentViewType();

   default boolean isVideoEnabled() {
      return Defaults.isVideoEnabled(this);
   }

   default void onActivityResult(int requestCode, int resultCode, Intent data) {
      Defaults.dispatchActivityResult(this, requestCode, resultCode, data);
   }

   default void onCameraStateChanged(boolean enabled) {
      Defaults.onCameraStateChanged(this, enabled);
   }

   void onDestroy();

   /**
    * extras may be null; the default-argument path passes null when it is omitted.
    */
   void onEnter(int type, boolean flag, HashMap<String, Object> extras);

   default void onMessagesReceived(List<ChatRoomMessage> messages) {
      Defaults.onMessagesReceived(this, messages);
   }

   default void onMicStateChanged(boolean enabled) {
      Defaults.onMicStateChanged(this, enabled);
   }

   void onPause();

   default void onReady() {
      Defaults.onReady(this);
   }

   /** The RTC room was entered (true) or could not be (false). */
   default void setReconnecting(boolean reconnecting) {
      Defaults.setReconnecting(this, reconnecting);
   }

   void onResume();

   default void onStatistics(TRTCStatistics statistics) {
      Defaults.onStatistics(this, statistics);
   }

   default void onStop() {
      Defaults.onStop(this);
   }

   default void onUserAudioChanged(String userID, boolean available) {
      Defaults.onUserAudioChanged(this, userID, available);
   }

   default void onUserVideoChanged(String userID, boolean available) {
      Defaults.onUserVideoChanged(this, userID, available);
   }

   void onViewTypeChanged(int viewType);

   /**
    * Holds only its own instance and carries no state or behaviour.
    */
   @Metadata
   static final class Singleton {
      static final ChatVideoListener.Singleton INSTANCE;

      static {
         ChatVideoListener.Singleton instance = new ChatVideoListener.Singleton();
         INSTANCE = instance;
      }

      private Singleton() {
      }
   }

   /**
    * Apart from the Intrinsics.checkNotNullParameter calls these bodies do nothing, so an implementation that delegates here
    * ignores the event. isVideoEnabled reports false.
    */
   @Metadata
   final class Defaults {
      public static void attachActivity(ChatVideoListener $this, Activity activity) {
         Intrinsics.checkNotNullParameter($this, "this");
         Intrinsics.checkNotNullParameter(activity, "activity");
      }

      /**
       * The Intent is not checked, so a null data passes through.
       */
      public static void dispatchActivityResult(ChatVideoListener $this, int requestCode, int resultCode, Intent data) {
         Intrinsics.checkNotNullParameter($this, "this");
      }

      /**
       * Video counts as disabled unless an implementation overrides isVideoEnabled.
       */
      public static boolean isVideoEnabled(ChatVideoListener $this) {
         Intrinsics.checkNotNullParameter($this, "this");
         return false;
      }

      public static void onCameraStateChanged(ChatVideoListener $this, boolean enabled) {
         Intrinsics.checkNotNullParameter($this, "this");
      }

      // Applies the default for the omitted extras argument, then calls onEnter
      public static void onEnter$default(ChatVideoListener listener, int type, boolean flag, HashMap extras, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onEnter");
         } else {
            if ((mask & 4) != 0) {
               extras = null;
            }

            listener.onEnter(type, flag, extras);
         }
      }

      public static void onMessagesReceived(ChatVideoListener $this, List<ChatRoomMessage> messages) {
         Intrinsics.checkNotNullParameter($this, "this");
         // A null message list fails this check rather than being treated as empty.
         Intrinsics.checkNotNullParameter(messages, "messages");
      }

      public static void onMicStateChanged(ChatVideoListener $this, boolean enabled) {
         Intrinsics.checkNotNullParameter($this, "this");
      }

      public static void onReady(ChatVideoListener $this) {
         Intrinsics.checkNotNullParameter($this, "this");
      }

      public static void setReconnecting(ChatVideoListener $this, boolean reconnecting) {
         Intrinsics.checkNotNullParameter($this, "this");
      }

      /**
       * statistics is not checked, so null is accepted and ignored.
       */
      public static void onStatistics(ChatVideoListener $this, TRTCStatistics statistics) {
         Intrinsics.checkNotNullParameter($this, "this");
      }

      public static void onStop(ChatVideoListener $this) {
         Intrinsics.checkNotNullParameter($this, "this");
      }

      /**
       * userID is not checked, so a null ID is accepted here.
       */
      public static void onUserAudioChanged(ChatVideoListener $this, String userID, boolean available) {
         Intrinsics.checkNotNullParameter($this, "this");
      }

      public static void onUserVideoChanged(ChatVideoListener $this, String userID, boolean available) {
         Intrinsics.checkNotNullParameter($this, "this");
      }
   }
}
