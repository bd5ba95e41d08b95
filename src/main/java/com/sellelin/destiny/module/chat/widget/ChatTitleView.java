/*
 * A title bar for a chat screen that inflates view_chat_title into itself and wires click handlers
 * on the back, more, name, avatar, gift, group and follow views. loadUserInfo records the partner
 * account and fills in the name and avatar when the fetched user info arrives. Back, more, gift
 * and follow clicks are forwarded to the GiftPopupCallback if one is set. Name and avatar clicks
 * open the partner's home page, and the more button also opens a report popup. Both of these need
 * setMRoomChatContentView to supply a ChatStackView with an activity. setGroupInfo shows or hides
 * the group strip, and setClickEnable toggles every control.
 */
package com.sellelin.destiny.module.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.ChatStackView;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.chat.bean.GroupInfoBo;
import com.sellelin.destiny.module.login.bean.UserInfoBO;
import com.sellelin.destiny.module.tabmain.widget.AvatarOverlapView;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.module.userhome.view.ReportUserPopup;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.group.chat.GroupNavigator;
import app.chat.message.util.MessageManager;
import app.helper.UserRepository;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.text.StringsKt;

public final class ChatTitleView extends ConstraintLayout implements ClickableHost {
    private GiftPopupCallback contact;
    private int level;
    private ChatStackView roomChatView;
    /**
     * Stays empty until loadUserInfo sets it. openUserHomePage and showUserCard strip its key
     * prefix before using it as a user id.
     */
    private String account = "";
    private String nickName = "";
    private String targetAvatar = "";
    private GroupInfoBo groupInfo;

    public ChatTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_title, this, true);
        initViews();
    }

    /**
     * Default-argument helper: mask bit 2 forces the first flag to false and bit 4 forces the
     * second to true. For example, a mask of 6 calls loadUserInfo(str, false, true). The last
     * parameter is ignored.
     */
    public static void loadAccount$default(ChatTitleView chatTitleView, String str, boolean z, boolean z7, int i10, Object obj) {
        if ((i10 & 2) != 0) {
            z = false;
        }
        if ((i10 & 4) != 0) {
            z7 = true;
        }
        chatTitleView.loadUserInfo(str, z, z7);
    }

    private final void initViews() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        // The back, more, name, gift and group views are used without null checks. Only the avatar
        // and follow views are checked, so those two are the only ones the layout may omit.
        clickUtils.setClickListener(imageView, it -> {
            GiftPopupCallback miChatTitleContact = getMIChatTitleContact();
            if (miChatTitleContact != null) {
                miChatTitleContact.onBackClick();
            }
            return Unit.INSTANCE;
        });
        ImageView imageView2 = (ImageView) findViewById(ViewIds.iv_more);
        // The callback is notified first, but the report popup opens whether or not a callback is
        // set.
        clickUtils.setClickListener(imageView2, it -> {
            GiftPopupCallback miChatTitleContact = getMIChatTitleContact();
            if (miChatTitleContact != null) {
                miChatTitleContact.onMoreClick();
            }
            ChatTitleView.showUserCardFromView(this);
            return Unit.INSTANCE;
        });
        TextView textView = (TextView) findViewById(ViewIds.tv_title_name);
        clickUtils.setClickListener(textView, it -> {
            openUserHomePage(false);
            return Unit.INSTANCE;
        });
        CircleImageView circleImageView = (CircleImageView) findViewById(ViewIds.iv_avatar);
        if (circleImageView != null) {
            clickUtils.setClickListener(circleImageView, it -> {
                openUserHomePage(false);
                return Unit.INSTANCE;
            });
        }
        BLTextView bLTextView = (BLTextView) findViewById(ViewIds.tv_send_gift_pursue);
        // The gift button reports onCancel to the callback, not a dedicated gift event.
        clickUtils.setClickListener(bLTextView, it -> {
            GiftPopupCallback miChatTitleContact = getMIChatTitleContact();
            if (miChatTitleContact != null) {
                miChatTitleContact.onCancel();
            }
            return Unit.INSTANCE;
        });
        BLConstraintLayout bLConstraintLayout = (BLConstraintLayout) findViewById(ViewIds.bcl_group_info);
        // Does nothing until setGroupInfo has supplied a non-null group. A null id or team id is
        // passed on as an empty string.
        clickUtils.setClickListener(bLConstraintLayout, it -> {
            if (ChatTitleView.getGroupInfoOf(this) != null) {
                GroupNavigator groupNavigator = GroupNavigator.INSTANCE;
                GroupInfoBo groupInfoOf = ChatTitleView.getGroupInfoOf(this);
                String teamId = "";
                String id;
                if (groupInfoOf == null || (id = groupInfoOf.getId()) == null) {
                    id = "";
                }
                GroupInfoBo groupInfoOf2 = ChatTitleView.getGroupInfoOf(this);
                if (groupInfoOf2 != null) {
                    String teamID = groupInfoOf2.getTeamID();
                    if (teamID != null) {
                        teamId = teamID;
                    }
                }
                GroupNavigator.openGroupWithDefaults(groupNavigator, id, teamId, false, false, false, "私聊", 28, null);
            }
            return Unit.INSTANCE;
        });
        BLTextView bLTextView2 = (BLTextView) findViewById(ViewIds.tv_follow);
        if (bLTextView2 != null) {
            clickUtils.setClickListener(bLTextView2, it -> {
                GiftPopupCallback miChatTitleContact = getMIChatTitleContact();
                if (miChatTitleContact != null) {
                    miChatTitleContact.onViewClick(it);
                }
                return Unit.INSTANCE;
            });
        }
    }

    public static final GroupInfoBo getGroupInfoOf(ChatTitleView chatTitleView) {
        return chatTitleView.groupInfo;
    }

    public static final String getNickNameOf(ChatTitleView chatTitleView) {
        return chatTitleView.nickName;
    }

    public static final String getTargetAvatarOf(ChatTitleView chatTitleView) {
        return chatTitleView.targetAvatar;
    }

    public static final void setNickNameOf(ChatTitleView chatTitleView, String str) {
        chatTitleView.nickName = str;
    }

    public static final void setTargetAvatarOf(ChatTitleView chatTitleView, String str) {
        chatTitleView.targetAvatar = str;
    }

    public static final void showUserCardFromView(ChatTitleView chatTitleView) {
        chatTitleView.showUserCard();
    }

    /**
     * With true, it opens the signed-in user's page; with false, it opens the partner's. The id is
     * parsed leniently: "123" becomes 123, and a non-numeric value becomes 0. Nothing opens if no
     * ChatStackView is set or it has no activity.
     */
    private final void openUserHomePage(boolean z10) {
        String str;
        RoomChatActivity roomChatActivity;
        if (z10) {
            str = UserRepository.getUserId();
        } else {
            str = UserRepository.removeKeyPrefix(this.account);
        }
        ChatStackView chatStackView = this.roomChatView;
        if (chatStackView != null) {
            roomChatActivity = chatStackView.getRoomChatActivity();
        } else {
            roomChatActivity = null;
        }
        if (roomChatActivity != null) {
            UserHomePageActivity.IntentLauncher intentLauncher = UserHomePageActivity.launcher;
            Integer userId = StringsKt.toIntOrNull(str);
            intentLauncher.start(roomChatActivity, userId != null ? userId.intValue() : 0, false);
        }
    }

    private final void showUserCard() {
        RoomChatActivity roomChatActivity;
        ChatStackView chatStackView = this.roomChatView;
        if (chatStackView != null) {
            roomChatActivity = chatStackView.getRoomChatActivity();
        } else {
            roomChatActivity = null;
        }
        if (roomChatActivity != null) {
            // Unlike openUserHomePage, Integer.parseInt throws NumberFormatException if the
            // stripped account is not numeric.
            new ReportUserPopup(roomChatActivity, Integer.parseInt(UserRepository.removeKeyPrefix(this.account)), true, false, false).showAtBottom();
        }
    }

    public final int getLevel() {
        return this.level;
    }

    public final GiftPopupCallback getMIChatTitleContact() {
        return this.contact;
    }

    public final ChatStackView getMRoomChatContentView() {
        return this.roomChatView;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getTargetAvatar() {
        return this.targetAvatar;
    }

    public final TextView getTimeView() {
        // Looks the view up again on every call instead of caching it.
        return (TextView) findViewById(ViewIds.tv_time);
    }

    public final void loadUserInfo(String str, boolean z10, boolean z7) {
        // The account is stored before the fetch, so clicks made before the info arrives already
        // target the new account.
        this.account = str;
        // When this callback runs is up to MessageManager. Null info, or a null name or avatar,
        // becomes an empty string. The avatar URL gets the small-size parameters appended before
        // loading.
        MessageManager.INSTANCE.fetchUserInfo(str, info -> {
            String avatar = "";
            String name;
            if (info == null || (name = info.getName()) == null) {
                name = "";
            }
            ChatTitleView.setNickNameOf(this, name);
            if (info != null) {
                String infoAvatar = info.getAvatar();
                if (infoAvatar != null) {
                    avatar = infoAvatar;
                }
            }
            ChatTitleView.setTargetAvatarOf(this, avatar);
            ((TextView) findViewById(ViewIds.tv_title_name)).setText(ChatTitleView.getNickNameOf(this));
            ImageLoader.INSTANCE.loadImageWithDefault(MainApplication.Companion.getInstance(), ChatTitleView.getTargetAvatarOf(this) + OssImageUrl.getSmallSizeParams(), (CircleImageView) findViewById(ViewIds.iv_avatar));
            return Unit.INSTANCE;
        });
    }

    public void setClickEnable(boolean z) {
        // Toggles the host through ClickableHelper first, then each control in turn; the optional
        // follow view is null-checked.
        ClickableHelper.setViewClickable(this, z);
        ((ImageView) findViewById(ViewIds.iv_back)).setEnabled(z);
        ((ImageView) findViewById(ViewIds.iv_more)).setEnabled(z);
        ((TextView) findViewById(ViewIds.tv_title_name)).setEnabled(z);
        ((BLConstraintLayout) findViewById(ViewIds.bcl_group_info)).setEnabled(z);
        BLTextView bLTextView = (BLTextView) findViewById(ViewIds.tv_follow);
        if (bLTextView != null) {
            bLTextView.setEnabled(z);
        }
    }

    public final void setFollowHidden(boolean z) {
        BLTextView bLTextView = (BLTextView) findViewById(ViewIds.tv_follow);
        if (bLTextView != null) {
            // true (the partner is followed) hides the button (GONE); false shows it (VISIBLE).
            bLTextView.setVisibility(z ? 8 : 0);
        }
    }

    public final void setGroupInfo(GroupInfoBo groupInfo) {
        // The group is stored before the visibility change. A null group hides the strip, and
        // group clicks then do nothing.
        this.groupInfo = groupInfo;
        if (groupInfo == null) {
            ((BLConstraintLayout) findViewById(ViewIds.bcl_group_info)).setVisibility(View.GONE);
            return;
        }
        ((BLConstraintLayout) findViewById(ViewIds.bcl_group_info)).setVisibility(View.VISIBLE);
        ArrayList<String> arrayList = new ArrayList<>();
        for (UserInfoBO member : groupInfo.getMemberList()) {
            String avatar = member.getAvatar();
            // Null avatars become empty strings, so the list has exactly one entry per member, in
            // member order.
            if (avatar == null) {
                avatar = "";
            }
            arrayList.add(avatar);
        }
        ((AvatarOverlapView) findViewById(ViewIds.al_group_member)).setDataList(arrayList);
        ((TextView) findViewById(ViewIds.tv_member_num)).setText(groupInfo.getCount() + MainApplication.Companion.getInstance().getString(R.string.str_people));
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setMIChatTitleContact(GiftPopupCallback giftPopupCallback) {
        this.contact = giftPopupCallback;
    }

    public final void setMRoomChatContentView(ChatStackView chatStackView) {
        this.roomChatView = chatStackView;
    }

    @Override
    public View getView() {
        return this;
    }
}
