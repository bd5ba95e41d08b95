/*
 * Renders the chat screen's bottom action bar and turns its taps into calls on an ActionCallback
 * or on RtcManager. The constructor inflates the layout and binds the click and touch listeners.
 * Those listeners read the callback only when they fire, so setMCallBack may be called later.
 * setData supplies the EnterChatBean that gates the video dating button and its price, and
 * updateVideoDatingViews switches between the idle and ringing layouts. The mic and camera toggles
 * check for a blocked sub view and for runtime permission before changing state through
 * setMicOpened and setPublishOpened, which redraw the icons and report changes; syncDeviceState
 * copies RtcManager's state in without reporting it.
 */
package com.sellelin.destiny.module.chat.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.ChatStackView;
import com.sellelin.destiny.module.chat.ChatViewCache;
import com.sellelin.destiny.module.chat.bean.EnterChatBean;
import com.sellelin.destiny.module.chat.subview.ChatSubView;
import com.sellelin.destiny.module.chat.subview.ChatVideoListener;
import com.sellelin.destiny.rtc.RtcManager;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.config.AppConfig;
import app.main.core.im.signal.DeviceRequestSender;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.libpag.PAGView;

public final class ChatBottomActionView extends ConstraintLayout {
   /**
    * Receiver for every button event and state change; when null, events are dropped, while mic,
    * video and camera state still change.
    */
   private ChatBottomActionView.ActionCallback callBack;
   /**
    * Supplies the Activity for the permission settings dialog; if it is unset or has no activity,
    * a denied permission shows nothing.
    */
   private ChatStackView roomChatContentView;
   /**
    * Decides whether the video dating button shows and holds its free count and price; null hides
    * the button.
    */
   private EnterChatBean enterChatBean;
   /**
    * Last mic state applied, matching the mic icon; starts false.
    */
   private boolean micOpened;
   /**
    * Last video publishing state applied, matching the video icon; starts false.
    */
   private boolean publishOpened;
   /**
    * Not read by this class except through getMAccount; starts empty.
    */
   private String account;
   /**
    * One-shot switch: when false, the next real change in setMicOpened skips onMicChanged;
    * setMicOpened sets it back to true on every call.
    */
   private boolean notifyMicChange;
   /**
    * One-shot switch for onPublishChanged, reset by setPublishOpened on every call in the same
    * way.
    */
   private boolean notifyPublishChange;
   /**
    * Last camera side sent to RtcManager; it starts true without any call to RtcManager, so the
    * first tap sends false.
    */
   private boolean frontCamera;

   /**
    * Inflates the layout into this view before binding, because bindActionViews looks the children
    * up by id; the defaults set afterwards are only read once listeners fire.
    */
   public ChatBottomActionView(Context context, AttributeSet attrs) {
      super(context, attrs);
      LayoutInflater.from(this.getContext()).inflate(R.layout.activity_chat_bottom_action_layout, this, true);
      this.bindActionViews();
      this.account = "";
      this.notifyMicChange = true;
      this.notifyPublishChange = true;
      this.frontCamera = true;
   }

   /**
    * Calls updateVideoDatingViews with isRinging forced to false when bit 0 of mask is set; other
    * bits and marker are not read. For example, mask 1 with isRinging true still gives the idle
    * layout.
    */
   public static void updateVideoDatingViewsDefault(ChatBottomActionView view, boolean isRinging, int mask, Object marker) {
      view.updateVideoDatingViews((mask & 1) != 0 ? false : isRinging);
   }

   /**
    * Clicks on the input, video dating and off-ring views go straight to the callback, while the
    * mic, video and camera buttons change local state first. Clickable views missing from the
    * layout are skipped.
    */
   @SuppressLint("ClickableViewAccessibility")
   private final void bindActionViews() {
      BLTextView chatInputBottomView = (BLTextView)this.findViewById(ViewIds.tv_show_input_bottom);
      if (chatInputBottomView != null) {
         // ClickUtils takes a Kotlin Function1, so invoke forwards to onClick and returns Unit;
         // each listener fetches the callback at click time.
         ClickUtils.INSTANCE.setClickListener(chatInputBottomView, new Function1<View, Unit>() {
            public final void onClick(View it) {
               ChatBottomActionView.ActionCallback callBack = ChatBottomActionView.this.getMCallBack();
               if (callBack != null) {
                  callBack.onInputClicked();
               }
            }

            @Override
            public Unit invoke(View view) {
               this.onClick(view);
               return Unit.INSTANCE;
            }
         });
      }

      BLConstraintLayout cl_action_video_dating = (BLConstraintLayout)this.findViewById(ViewIds.cl_action_video_dating);
      if (cl_action_video_dating != null) {
         ClickUtils.INSTANCE.setClickListener(cl_action_video_dating, new Function1<View, Unit>() {
            public final void onClick(View it) {
               ChatBottomActionView.ActionCallback callBack = ChatBottomActionView.this.getMCallBack();
               if (callBack != null) {
                  callBack.onVideoDatingClicked();
               }
            }

            @Override
            public Unit invoke(View view) {
               this.onClick(view);
               return Unit.INSTANCE;
            }
         });
      }

      BLTextView tv_off_ring = (BLTextView)this.findViewById(ViewIds.tv_off_ring);
      if (tv_off_ring != null) {
         ClickUtils.INSTANCE.setClickListener(tv_off_ring, new Function1<View, Unit>() {
            public final void onClick(View it) {
               ChatBottomActionView.ActionCallback callBack = ChatBottomActionView.this.getMCallBack();
               if (callBack != null) {
                  callBack.onOffRingClicked();
               }
            }

            @Override
            public Unit invoke(View view) {
               this.onClick(view);
               return Unit.INSTANCE;
            }
         });
      }

      ImageView iv_action_change_mic = (ImageView)this.findViewById(ViewIds.iv_action_change_mic);
      if (iv_action_change_mic != null) {
         ClickUtils.INSTANCE.setClickListener(iv_action_change_mic, new Function1<View, Unit>() {
            public final void onClick(View it) {
               ChatBottomActionView.this.toggleMic();
            }

            @Override
            public Unit invoke(View view) {
               this.onClick(view);
               return Unit.INSTANCE;
            }
         });
      }

      ImageView iv_action_change_video = (ImageView)this.findViewById(ViewIds.iv_action_change_video);
      if (iv_action_change_video != null) {
         ClickUtils.INSTANCE.setClickListener(iv_action_change_video, new Function1<View, Unit>() {
            public final void onClick(View it) {
               ChatBottomActionView.this.toggleCamera();
            }

            @Override
            public Unit invoke(View view) {
               this.onClick(view);
               return Unit.INSTANCE;
            }
         });
      }

      ImageView iv_action_change_camera = (ImageView)this.findViewById(ViewIds.iv_action_change_camera);
      if (iv_action_change_camera != null) {
         ClickUtils.INSTANCE.setClickListener(iv_action_change_camera, new Function1<View, Unit>() {
            public final void onClick(View it) {
               // Flips the camera side, and setFrontCamera forwards it to RtcManager; no callback
               // event is sent for this.
               ChatBottomActionView.this.setFrontCamera(!ChatBottomActionView.this.frontCamera);
            }

            @Override
            public Unit invoke(View view) {
               this.onClick(view);
               return Unit.INSTANCE;
            }
         });
      }

      ((PAGView)this.findViewById(ViewIds.pag_super_like)).setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions, such as a cancel, do
            // nothing. Returning true for every event keeps the gesture with this view, so the up
            // event arrives.
            switch (event.getAction()) {
               case 0:
                  // short press-down bounce of the super like animation
                  ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((PAGView)ChatBottomActionView.this.findViewById(ViewIds.pag_super_like), PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 0.9F, 1.0F), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 0.9F, 1.0F));
                  if (animator != null) {
                     animator.start();
                  }
                  break;
               // The release, not the press, reports the super like; a gesture cancelled before
               // release reports nothing.
               case 1:
                  ChatBottomActionView.ActionCallback callBack = ChatBottomActionView.this.getMCallBack();
                  if (callBack != null) {
                     callBack.onSuperLikeReleased();
                  }
            }

            return true;
         }
      });
   }

   /**
    * Shows a confirm popup that names the denied permission; its confirm button runs
    * OpenSettingsAction to open this app's system settings.
    */
   private final void showPermissionSettingDialog(String permission) {
      ChatStackView contentView = this.roomChatContentView;
      Activity activity = contentView == null ? null : contentView.getRoomChatActivity();
      if (activity != null) {
         (new ConfirmPopup(activity, false, activity.getString(R.string.str_permission_is_stop, permission), null, null, null, activity.getString(R.string.str_into_phone_set_permission, permission), null, null, null, null, MainApplication.Companion.getApplication().getString(R.string.str_cancel), null, null, null, false, null, MainApplication.Companion.getApplication().getString(R.string.picture_go_setting), null, null, null, false, OpenSettingsAction.INSTANCE, null, null, 29226938, null)).showAtCenter();
      }

   }

   /**
    * Ignores a request for the side already in use, so RtcManager only receives real switches.
    */
   private final void setFrontCamera(boolean isFront) {
      if (isFront != this.frontCamera) {
         this.frontCamera = isFront;
         RtcManager.INSTANCE.setFrontCamera(isFront);
      }

   }

   /**
    * False when no bean is set; otherwise the bean decides.
    */
   private final boolean canShowVideoDating() {
      return this.enterChatBean != null && this.enterChatBean.canShowVideoDatingBtn();
   }

   /**
    * Idle (not ringing and the bean allows it): the video dating button and price show, and the
    * free tip shows only when the free count is above zero, with a null count taken as zero.
    * Otherwise the button and free tip hide and the price keeps its last visibility. The off-ring
    * view and the video dating group show only while ringing. Example: isRinging false, button
    * allowed, free count 0 gives button and price visible, with tip, off-ring and group gone.
    */
   public final void updateVideoDatingViews(boolean isRinging) {
      // the free tip is tilted the other way in right-to-left layouts
      if (AppConfig.Companion.isRtlLayout()) {
         ((BLTextView)this.findViewById(ViewIds.tv_free_tip)).setRotation(345.0F);
      } else {
         ((BLTextView)this.findViewById(ViewIds.tv_free_tip)).setRotation(15.0F);
      }

      TextView textView;
      if (!isRinging && this.canShowVideoDating()) {
         int freeTimes;
         Integer freeVideoDatingTimes;
         if (this.enterChatBean != null && (freeVideoDatingTimes = this.enterChatBean.getFreeVideoDatingTimes()) != null) {
            freeTimes = freeVideoDatingTimes;
         } else {
            freeTimes = 0;
         }

         if (freeTimes > 0) {
            textView = (BLTextView)this.findViewById(ViewIds.tv_free_tip);
            if (textView != null) {
               textView.setVisibility(View.VISIBLE);
            }

            textView = (TextView)this.findViewById(ViewIds.tv_price);
            if (textView != null) {
               textView.setVisibility(View.VISIBLE);
            }
         } else {
            textView = (BLTextView)this.findViewById(ViewIds.tv_free_tip);
            if (textView != null) {
               textView.setVisibility(View.GONE);
            }

            textView = (TextView)this.findViewById(ViewIds.tv_price);
            if (textView != null) {
               textView.setVisibility(View.VISIBLE);
            }
         }
      } else {
         textView = (BLTextView)this.findViewById(ViewIds.tv_free_tip);
         if (textView != null) {
            textView.setVisibility(View.GONE);
         }
      }

      BLConstraintLayout videoDatingLayout = (BLConstraintLayout)this.findViewById(ViewIds.cl_action_video_dating);
      if (videoDatingLayout != null) {
         int visibility;
         // Same condition as above, evaluated again; 0 is View.VISIBLE and 8 is View.GONE.
         if (!isRinging && this.canShowVideoDating()) {
            visibility = 0;
         } else {
            visibility = 8;
         }

         videoDatingLayout.setVisibility(visibility);
      }

      textView = (BLTextView)this.findViewById(ViewIds.tv_off_ring);
      if (textView != null) {
         textView.setVisibility(isRinging ? 0 : 8);
      }

      ((Group)this.findViewById(ViewIds.group_video_dating)).setVisibility(isRinging ? 0 : 8);
   }

   /**
    * Closing goes straight through setMicOpened. Opening first looks up the sub view of type 4 in
    * the session of type 4; if one is found and the mic is blocked, a device request is sent for
    * its account and the mic stays closed. Otherwise the mic opens at once if RECORD_AUDIO is
    * granted, or after the user grants it.
    */
   public final void toggleMic() {
      if (this.micOpened) {
         this.setMicOpened(false);
      } else {
         ChatStackView session = ChatViewCache.INSTANCE.findSessionByType(4);
         ChatSubView subView = null;
         ChatVideoListener found;
         if (session == null) {
            found = null;
         } else {
            found = session.findSubViewByType(4);
         }

         // Only a ChatSubView carries the account needed for the request, so any other listener
         // type counts as absent.
         if (found instanceof ChatSubView) {
            subView = (ChatSubView)found;
         }

         // isMicBlocked is static, yet it only matters when a sub view exists.
         if (subView != null && ChatSubView.isMicBlocked()) {
            DeviceRequestSender.INSTANCE.sendDeviceRequest(subView.getMAccount(), false);
            return;
         }

         if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
            PermissionUtils permissionUtils = PermissionUtils.permission("android.permission.RECORD_AUDIO");
            // the rationale leads the user to the app settings instead of asking again
            permissionUtils.rationale(new PermissionUtils.OnRationaleListener() {
               @Override
               public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                  // ends the request; onDenied then shows the settings dialog
                  shouldRequest.again(false);
               }
            });
            permissionUtils.callback(new PermissionUtils.SimpleCallback() {
               @Override
               public void onGranted() {
                  ChatBottomActionView.this.setMicOpened(true);
               }

               @Override
               public void onDenied() {
                  String permissionName = MainApplication.Companion.getApplication().getString(R.string.str_record_audio);
                  ChatBottomActionView.this.showPermissionSettingDialog(permissionName);
               }
            });
            // The mic state changes only inside onGranted, not when the request is made.
            permissionUtils.request();
         } else {
            this.setMicOpened(true);
         }
      }
   }

   /**
    * Mirrors toggleMic for video publishing, with one extra rule: while ChatViewCache reports a
    * session for 2, closing is refused with a toast and publishing stays on.
    */
   public final void toggleCamera() {
      if (this.publishOpened) {
         if (ChatViewCache.INSTANCE.hasSessionWith(2)) {
            ToastUtils.showShort(MainApplication.Companion.getApplication().getString(R.string.str_can_not_close_video_on_live));
            return;
         }

         this.setPublishOpened(false);
      } else {
         ChatStackView session = ChatViewCache.INSTANCE.findSessionByType(4);
         ChatSubView subView = null;
         ChatVideoListener found;
         if (session == null) {
            found = null;
         } else {
            found = session.findSubViewByType(4);
         }

         if (found instanceof ChatSubView) {
            subView = (ChatSubView)found;
         }

         // sendDeviceRequest gets true here and false in toggleMic.
         if (subView != null && ChatSubView.isVideoBlocked()) {
            DeviceRequestSender.INSTANCE.sendDeviceRequest(subView.getMAccount(), true);
            return;
         }

         // Same permission flow as the mic, but a denial names the camera in the dialog.
         if (!PermissionUtils.isGranted("android.permission.CAMERA")) {
            PermissionUtils permissionUtils = PermissionUtils.permission("android.permission.CAMERA");
            // the rationale leads the user to the app settings instead of asking again
            permissionUtils.rationale(new PermissionUtils.OnRationaleListener() {
               @Override
               public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                  // ends the request; onDenied then shows the settings dialog
                  shouldRequest.again(false);
               }
            });
            permissionUtils.callback(new PermissionUtils.SimpleCallback() {
               @Override
               public void onGranted() {
                  ChatBottomActionView.this.setPublishOpened(true);
               }

               @Override
               public void onDenied() {
                  String permissionName = MainApplication.Companion.getApplication().getString(R.string.str_camera);
                  ChatBottomActionView.this.showPermissionSettingDialog(permissionName);
               }
            });
            permissionUtils.request();
         } else {
            this.setPublishOpened(true);
         }
      }
   }

   public final String getMAccount() {
      return this.account;
   }

   /**
    * Listeners call this at event time rather than capturing the field.
    */
   public final ChatBottomActionView.ActionCallback getMCallBack() {
      return this.callBack;
   }

   public final ChatStackView getMRoomChatContentView() {
      return this.roomChatContentView;
   }

   /**
    * Copies RtcManager's audio and video state into the buttons without firing onMicChanged or
    * onPublishChanged. Clearing both flags first makes the following setter calls silent, and each
    * setter restores its flag whether or not the state changed. Example: mic shown closed while
    * RtcManager audio is on, so the icon turns open and no callback fires.
    */
   public final void syncDeviceState() {
      this.notifyMicChange = false;
      this.notifyPublishChange = false;
      RtcManager rtcManager = RtcManager.INSTANCE;
      this.setMicOpened(rtcManager.isAudioOn());
      this.setPublishOpened(rtcManager.isVideoOn());
   }

   /**
    * Shows the price followed by the unit string, so 30 gives "30" then the unit text. It also
    * stores the price on the bean so later reads agree; with no bean only the label changes.
    */
   public final void showVideoDatingPrice(int price) {
      TextView priceView = (TextView)this.findViewById(ViewIds.tv_price);
      if (priceView != null) {
         priceView.setText(price + MainApplication.Companion.getApplication().getString(R.string.str_price_unit));
      }

      EnterChatBean bean = this.enterChatBean;
      if (bean != null) {
         bean.setVideoDatingPrice(price);
      }

   }

   /**
    * Replaces the bean and refreshes the price from it; null clears the bean but leaves the label
    * as it was. Visibility is not recomputed here; that waits for the next updateVideoDatingViews
    * call.
    */
   public final void setData(EnterChatBean enterChatBean) {
      this.enterChatBean = enterChatBean;
      if (enterChatBean != null) {
         this.showVideoDatingPrice(enterChatBean.getVideoDatingPrice());
      }

   }

   public final void setMAccount(String account) {
      this.account = account;
   }

   public final void setMCallBack(ChatBottomActionView.ActionCallback callBack) {
      this.callBack = callBack;
   }

   public final void setMRoomChatContentView(ChatStackView roomChatContentView) {
      this.roomChatContentView = roomChatContentView;
   }

   /**
    * A call with the current state only resets notifyMicChange. A real change updates the field
    * and icon, reports onMicChanged when the flag allows, then resets the flag, so a silenced
    * change affects one call only. RtcManager is not called here.
    */
   public final void setMicOpened(boolean isOpen) {
      if (isOpen == this.micOpened) {
         this.notifyMicChange = true;
      } else {
         this.micOpened = isOpen;
         ((ImageView)this.findViewById(ViewIds.iv_action_change_mic)).setImageResource(this.micOpened ? R.drawable.ic_action_open_mic : R.drawable.ic_action_close_mic);
         if (this.notifyMicChange) {
            ActionCallback callBack = this.callBack;
            if (callBack != null) {
               callBack.onMicChanged(this.micOpened);
            }
         }

         this.notifyMicChange = true;
      }
   }

   /**
    * Same rules as setMicOpened, applied to video publishing and onPublishChanged.
    */
   public final void setPublishOpened(boolean isOpen) {
      if (isOpen == this.publishOpened) {
         this.notifyPublishChange = true;
      } else {
         this.publishOpened = isOpen;
         ImageView videoView = (ImageView)this.findViewById(ViewIds.iv_action_change_video);
         if (videoView != null) {
            videoView.setImageResource(this.publishOpened ? R.drawable.ic_action_open_video : R.drawable.ic_action_close_video);
         }

         if (this.notifyPublishChange) {
            ActionCallback callBack = this.callBack;
            if (callBack != null) {
               callBack.onPublishChanged(this.publishOpened);
            }
         }

         this.notifyPublishChange = true;
      }
   }

   /**
    * Events the bar sends out. The first four fire on a tap or on the super like release;
    * onMicChanged and onPublishChanged fire only on a real state change that syncDeviceState did
    * not silence.
    */
   public interface ActionCallback {
      void onInputClicked();

      void onVideoDatingClicked();

      void onOffRingClicked();

      void onSuperLikeReleased();

      void onMicChanged(boolean opened);

      void onPublishChanged(boolean opened);
   }
}
