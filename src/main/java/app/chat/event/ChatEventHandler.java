/*
 * Turns numeric chat event codes into actions, and builds and stores tip messages in a
 * peer-to-peer session. dispatchEvent first records the code in the static eventCode. It then
 * opens an activity, posts a bus event, or, for the charge-related codes, posts the charge-popup
 * event with a label that names the source. TipMessages builds each tip with a local extension map
 * holding the click list, gender flag and channel flag, and turns off unread counting. The tip is
 * then saved locally, either at once or after 300 ms, while the scroll-to-bottom event is posted
 * at once. Every caller shares one lazily created click-type list.
 */
package app.chat.event;

import android.app.Activity;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.widget.BasicSpecificationPopup;
import com.sellelin.destiny.module.mine.activity.MyEarnActivity;
import com.sellelin.destiny.module.releaseDynamic.activity.ReleaseDynamicActivity;
import com.sellelin.destiny.module.userhome.activity.AvatarManagerActivity;
import com.sellelin.destiny.module.userhome.activity.ReportActivity;
import com.sellelin.destiny.utils.GenderUtils;
import com.sellelin.destiny.utils.MainThread;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.chat.messages.ChatListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

public final class ChatEventHandler {
    /**
     * Static, so every handler shares it; dispatchEvent writes it before anything else, so it
     * keeps the last code even when that code has no action.
     */
    private static int eventCode;
    public static final TipMessages tipMessages = new TipMessages();
    private static final List<Integer> presetCodes = kotlin.collections.CollectionsKt.listOf(new Integer[]{91, 92, 93, 94, 95, 96, 97});
    /**
     * TipClickListFactory builds the list on the first getValue(); from then on every
     * recordTipClick call mutates this same instance.
     */
    private static final Lazy<ArrayList<Integer>> tipClickList = LazyKt.lazy(TipClickListFactory.instance);
    /**
     * Receives the send-image click for code 1001 through getContact().
     */
    private final ChatListAdapter messagePanel;

    public static final int getEventCode() {
        return eventCode;
    }

    public static final Lazy getTipClickList2() {
        return tipClickList;
    }

    public static final void setEventCode(int i) {
        eventCode = i;
    }

    public ChatEventHandler(ChatListAdapter mMessagePanel) {
        this.messagePanel = mMessagePanel;
    }

    /**
     * Its private constructor leaves the outer tipMessages field as the only instance, and its
     * event-code accessors delegate to the outer static field, so all of its state is shared.
     */
    public static final class TipMessages {
        private TipMessages() {
        }

        private final ArrayList<Integer> getTipClickList() {
            return (ArrayList) ChatEventHandler.getTipClickList2().getValue();
        }

        public final int getEventCode() {
            return ChatEventHandler.getEventCode();
        }

        public final void setEventCode(int i) {
            ChatEventHandler.setEventCode(i);
        }

        public final void logUnlockVideoChat(String str) {
            BusUtils.post("EVENT_UNLOCK_VIDEO_CHAT");
        }

        /**
         * Bit 16 of the mask i means l was omitted, and the current time takes its place; all
         * other arguments pass through unchanged.
         */
        public static /* synthetic */ void sendOpenCloseTip$default(TipMessages tipMessages, String str, String str2, boolean z, boolean z2, Long l, int i, Object obj) {
            if ((i & 16) != 0) {
                l = Long.valueOf(System.currentTimeMillis());
            }
            tipMessages.sendOpenCloseTip(str, str2, z, z2, l);
        }

        /**
         * z2 picks open or close and z picks video or audio; for example, z2 true with z false
         * selects str_tip_open_audio. str2 is formatted into the chosen string, and str becomes
         * the session the tip belongs to.
         */
        public final void sendOpenCloseTip(String str, String str2, boolean z, boolean z2, Long l) {
            int i;
            if (z2) {
                if (z) {
                    i = R.string.str_tip_open_video;
                } else {
                    i = R.string.str_tip_open_audio;
                }
            } else if (z) {
                i = R.string.str_tip_close_video;
            } else {
                i = R.string.str_tip_close_audio;
            }
            String string = MainApplication.Companion.getApplication().getString(i, str2);
            // Mask 248 is 8+16+32+64+128, so every argument from the click list onward takes its
            // default: no list, no delay, not shown in channel, gender replacement on, gender 0.
            // The literal values written here are ignored.
            sendTipMessage$default(this, str, string, l != null ? l.longValue() : System.currentTimeMillis(), null, false, false, false, 0, 248, null);
        }

        /**
         * z chooses the video string over the microphone one; the tip is stamped with the current
         * time and uses the same defaults as above.
         */
        public final void sendCannotOpenTip(String str, boolean z) {
            int i;
            if (z) {
                i = R.string.str_video_chat_can_not_open_video;
            } else {
                i = R.string.str_video_chat_can_not_open_mic;
            }
            String string = MainApplication.Companion.getApplication().getString(i);
            sendTipMessage$default(this, str, string, System.currentTimeMillis(), null, false, false, false, 0, 248, null);
        }

        /**
         * Bits 4, 8, 16 and 32 of i2 replace the list, channel flag, gender flag and gender with
         * null, false, true and 0.
         */
        public static /* synthetic */ IMMessage createTipMessage$default(TipMessages tipMessages, String str, String str2, ArrayList arrayList, boolean z, boolean z2, int i, int i2, Object obj) {
            if ((i2 & 4) != 0) {
                arrayList = null;
            }
            if ((i2 & 8) != 0) {
                z = false;
            }
            if ((i2 & 16) != 0) {
                z2 = true;
            }
            if ((i2 & 32) != 0) {
                i = 0;
            }
            return tipMessages.createTipMessage(str, str2, arrayList, z, z2, i);
        }

        public final IMMessage createTipMessage(String str, String str2, ArrayList<Integer> arrayList, boolean z, boolean z2, int i) {
            // str is used as the P2P session id.
            IMMessage createTipMessage = MessageBuilder.createTipMessage(str, SessionTypeEnum.P2P);
            // Only when z2 is set is str_tip_Ta handed to StringsKt.replace with the pronoun for gender
            // i.
            if (z2) {
                String string = MainApplication.Companion.getApplication().getString(R.string.str_tip_Ta);
                str2 = StringsKt.replace(str2, string, GenderUtils.INSTANCE.getPronoun(i), false);
            }
            createTipMessage.setContent(str2);
            createTipMessage.setStatus(MsgStatusEnum.success);
            HashMap hashMap = new HashMap();
            // A null list leaves out the tipClickType key instead of storing null.
            if (arrayList != null) {
                hashMap.put("tipClickType", arrayList);
            }
            hashMap.put("isChangeGender", Boolean.valueOf(z2));
            hashMap.put("isShowInChanel", Boolean.valueOf(z));
            createTipMessage.setLocalExtension(hashMap);
            CustomMessageConfig customMessageConfig = new CustomMessageConfig();
            // Keeps the tip from raising the session's unread count.
            customMessageConfig.enableUnreadCount = false;
            createTipMessage.setConfig(customMessageConfig);
            return createTipMessage;
        }

        /**
         * Each mask bit from 8 to 128 swaps one trailing argument for its default, as in
         * createTipMessage$default, with z (delay) defaulting to false.
         */
        public static /* synthetic */ IMMessage sendTipMessage$default(TipMessages tipMessages, String str, String str2, long j, ArrayList arrayList, boolean z, boolean z2, boolean z3, int i, int i2, Object obj) {
            return tipMessages.sendTipMessage(str, str2, j, (i2 & 8) != 0 ? null : arrayList, (i2 & 16) != 0 ? false : z, (i2 & 32) != 0 ? false : z2, (i2 & 64) != 0 ? true : z3, (i2 & 128) != 0 ? 0 : i);
        }

        /**
         * The message is built and returned at once, but when z is true it is not yet saved at the
         * moment it is returned. z2 and z3 reach createTipMessage as the channel and
         * gender-replacement flags.
         */
        public final IMMessage sendTipMessage(String str, String str2, final long j, ArrayList<Integer> arrayList, boolean z, boolean z2, boolean z3, int i) {
            final IMMessage createTipMessage = createTipMessage(str, str2, arrayList, z2, z3, i);
            // The delay is 300 ms when z is set and 0 otherwise; either way the save goes through
            // the main-thread queue.
            MainThread.postDelayed(() -> saveTipToLocal(createTipMessage, j), z ? 300L : 0L);
            // Posted at once, so when z is set the scroll can happen before the tip is stored.
            BusUtils.post("EVENT_DO_SCROLL_TO_BOTTOM");
            return createTipMessage;
        }

        /**
         * Bit 2 means z was omitted, which defaults to clearing the list first.
         */
        public static /* synthetic */ ArrayList recordTipClick$default(TipMessages tipMessages, int i, boolean z, int i2, Object obj) {
            if ((i2 & 2) != 0) {
                z = true;
            }
            return tipMessages.recordTipClick(i, z);
        }

        /**
         * With the list holding [3], recordTipClick(5, true) leaves [5] and recordTipClick(5,
         * false) leaves [3, 5]. The shared list object itself is returned, so any later call
         * changes what earlier callers were given.
         */
        public final ArrayList<Integer> recordTipClick(int i, boolean z) {
            if (z) {
                getTipClickList().clear();
            }
            getTipClickList().add(Integer.valueOf(i));
            return getTipClickList();
        }
    }

    /**
     * Codes 1013 and 1020 jump straight to the charge popup. Codes 1002, 1008, 1009 and 1015 break
     * out of the switches to reach it. Every other handled code returns after its action, and
     * unknown codes return having only set eventCode. str is the report target for 10010 and the
     * argument passed for 1006.
     */
    public final void dispatchEvent(int i, Activity activity, String str) {
        TipMessages tipMessages2 = tipMessages;
        tipMessages2.setEventCode(i);
        if (i != 1013 && i != 1020) {
            if (i == 10010) {
                ReportActivity.Companion.start(activity, 1, str);
                return;
            }
            if (i == 10012) {
                PermissionChecker.launchAppDetailsSettings(activity);
                return;
            }
            switch (i) {
                case 1001:
                    this.messagePanel.getContact().onSendImageClick();
                    return;
                // These three break out of the switch, so they fall to the charge popup below.
                case 1002:
                case 1008:
                case 1009:
                    break;
                case 1003:
                    BusUtils.post("EVENT_GO_TO_AUTH");
                    return;
                case 1004:
                    MyEarnActivity.Companion.start(activity);
                    return;
                case 1005:
                    BusUtils.post("EVEN_CHAT_SWITCH_TO_AUDIO");
                    return;
                case 1006:
                    tipMessages2.logUnlockVideoChat(str);
                    return;
                case 1007:
                    // The keyboard of the top activity is hidden before the popup is shown over
                    // it.
                    KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity());
                    new BasicSpecificationPopup(activity).showPopup();
                    return;
                default:
                    // Handles the codes that the first switch does not list; 1015 is the only one
                    // of them that goes on to the charge popup.
                    switch (i) {
                        case 1015:
                            break;
                        case 1016:
                        case 1017:
                            AvatarManagerActivity.Companion.start(activity, false);
                            return;
                        case 1018:
                            ReleaseDynamicActivity.Companion.start(activity);
                            return;
                        default:
                            return;
                    }
                    // Reached only through case 1015; this exits the outer switch too, which leads
                    // to the popup code.
                    break;
            }
        }
        // Tell the charge popup which event opened it
        String popSource;
        // Each of the six codes that can get here has its own label, so the empty string is only a
        // fallback.
        if (i == 1002) {
            popSource = "解锁消息";
        } else if (i == 1013) {
            popSource = "取消遮面";
        } else if (i == 1015) {
            popSource = "开心5分钟";
        } else if (i == 1020) {
            popSource = "回复消息充钱";
        } else if (i == 1008) {
            popSource = "视频约会";
        } else if (i == 1009) {
            popSource = "回复消息";
        } else {
            popSource = "";
        }
        BusUtils.post("EVENT_SHOW_CHARGE_POP_WINDOW", popSource);
    }

    /**
     * The tip is stored with a time 100 ms after j; for example, j = 1000 saves it at 1100.
     */
    private static final void saveTipToLocal(IMMessage iMMessage, long j) {
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(iMMessage, true, j + ((long) 100));
    }
}
