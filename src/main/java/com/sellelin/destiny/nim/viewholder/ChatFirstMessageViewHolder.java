/*
 * Binds the first message of a chat as a centered card with the current user's avatar, the other
 * user's avatar and nickname, and an alert text, all taken from a ChatFirstMessageAttachment. A
 * tap on the root view is forwarded through the adapter's contact and message panel to the message
 * fetch helper. Avatar views get their StatusAnimationImageView params only if they have none.
 * Extra lines naming the target's noble level appear only for a target whose gender is 1 and who
 * has a noble object.
 */
package com.sellelin.destiny.nim.viewholder;

import android.view.View;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.nim.attachment.ChatFirstMessageAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixveno.baselibrary.common.ClickUtils;

import app.helper.UserRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 聊天首条消息
 */
public final class ChatFirstMessageViewHolder extends BaseChatMsgViewHolder {

    public ChatFirstMessageViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }

    @Override
    public boolean needShowTime(IMMessage message) {
        return false;
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_chat_first_message;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isMsgReaded) {
        MsgAttachment attachment = message.getAttachment();
        ChatFirstMessageAttachment firstMessageAttachment = null;
        if (attachment instanceof ChatFirstMessageAttachment) {
            firstMessageAttachment = (ChatFirstMessageAttachment) attachment;
        }
        // Any other attachment type, or no attachment, leaves the item unbound.
        if (firstMessageAttachment == null) {
            return;
        }
        // RootView 点击事件
        ClickUtils.INSTANCE.setClickListener(holder.getView(R.id.root_view), new Function1() {
            @Override
            public Object invoke(Object o) {
                final View it = (View) o;
                ChatFirstMessageViewHolder.this.getMAdapter().getContact().getMessagePanel().getMessageFetchHelper().onItemClick(message, it);
                return Unit.INSTANCE;
            }
        });

        StatusAnimationImageView statusAnimationImageView = holder.getView(R.id.avatar_my);
        StatusAnimationImageView.Params params = statusAnimationImageView.getMParams();
        // Params are built only when the view holds none yet. A view that already has params keeps
        // them unchanged, so the avatar, size and mark set on first bind stay in place.
        if (params == null) {
            params = new StatusAnimationImageView.Params();
            params.setAvatarSize(AutoSizeUtils.dp2px(MainApplication.Companion.getInstance(), 48));
            UserBO user = UserRepository.instance.getUser();
            // Falls back to an empty URL when the repository has no user or the user has no
            // avatar, so setUrl never receives null.
            String userAvatar = "";
            if (user != null) {
                String avatar = user.getAvatar();
                if (avatar != null) {
                    userAvatar = avatar;
                }
            }
            params.setUrl(userAvatar);
            params.setBaseWidth(48);
            params.setMinOffset(54);
            params.setMarkUrl(UserRepository.instance.getUserId());
        }
        statusAnimationImageView.setParams(params);


        StatusAnimationImageView otherAvatarView = holder.getView(R.id.avatar_other);
        StatusAnimationImageView.Params otherParams = otherAvatarView.getMParams();
        if (otherParams == null) {
            otherParams = new StatusAnimationImageView.Params();
            // Built the same way as the user's own avatar, 48 dp converted to pixels, but with the
            // target's avatar and account from the attachment.
            otherParams.setAvatarSize(AutoSizeUtils.dp2px(MainApplication.Companion.getInstance(), 48));
            otherParams.setUrl(firstMessageAttachment.getTargetAvatar());
            otherParams.setBaseWidth(48);
            otherParams.setMinOffset(54);
            otherParams.setMarkUrl(firstMessageAttachment.getTargetAccount());
        }
        otherAvatarView.setParams(otherParams);
        holder.setText(R.id.tv_other_nick, firstMessageAttachment.getTargetNick());
        holder.setText(R.id.tv_content_1, firstMessageAttachment.getAlertContent());
        // The two extra lines appear only when the target's gender is 1 and a noble object is
        // present. The else branch hides them explicitly so a reused holder does not keep them
        // visible.
        if (firstMessageAttachment.getTargetGender() == 1 && firstMessageAttachment.getTargetNoble() != null) {
            holder.setVisible(R.id.tv_content_2, true);
            holder.setVisible(R.id.tv_content_3, true);
            holder.setText(R.id.tv_content_3, firstMessageAttachment.getTargetNoble().getName());
        } else {
            holder.setVisible(R.id.tv_content_2, false);
            holder.setVisible(R.id.tv_content_3, false);
        }
    }
}
