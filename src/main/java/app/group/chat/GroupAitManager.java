/*
 * Tracks @-mentions while a group chat message is typed and prepares push settings for sending it.
 * afterTextChanged records the cursor in curPos, then keeps the inherited aitContactsModel in step
 * with each edit; it also opens this group's member picker on a matching insertion.
 * insertAitMember and insertMember add a mention at curPos, so they depend on afterTextChanged
 * having run first. applyPushOption reads the mentioned accounts and attaches a MemberPushOption
 * to the outgoing message.
 */
package app.group.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;

import com.sellelin.destiny.module.groupChat.activity.GroupSelectMemberActivity;
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBO;
import com.netease.nim.uikit.business.ait.AitBlock;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;

import app.config.AllPeople;
import app.helper.UserRepository;

import java.util.List;

public final class GroupAitManager extends AitManager {
    private Activity activity;
    private String groupId;
    private boolean extraFlag;

    public GroupAitManager(Activity activity, String groupId, boolean extraFlag) {
        // The base constructor gets nulls and false; this subclass keeps its own activity, group
        // ID and flag for opening the picker.
        super(null, null, false);
        this.activity = activity;
        this.groupId = groupId;
        this.extraFlag = extraFlag;
    }

    @Override
    protected void afterTextChanged(Editable editable, int start, int count, boolean isDeleteAction) {
        // curPos is set before the ignoreTextChange check, so the cursor is tracked even for edits
        // the manager makes itself. For example, inserting 3 characters at 5 gives 8, and deleting
        // at 5 gives 5.
        curPos = isDeleteAction ? start : start + count;

        if (ignoreTextChange) {
            return;
        }

        if (isDeleteAction) {
            // end marks where the deleted run ended: deleting 2 characters at index 4 passes end 6
            // and count 2. When deleteSegment returns true, the model is not updated.
            int end = start + count;
            if (deleteSegment(end, count)) {
                return;
            }
            aitContactsModel.onDeleteText(end, count);
        } else if (count > 0 && editable.length() >= start + count) {
            CharSequence added = editable.subSequence(start, start + count);
            if (added == null) {
                return;
            }
            if (added.toString().equals(""))
                GroupSelectMemberActivity.Companion.start(activity, groupId, extraFlag, 2, false, "");
            // onInsertText gets the start and the inserted text for every insertion, including one
            // that opened the picker.
            aitContactsModel.onInsertText(start, added.toString());
        }
    }

    public final void insertAitMember(String account, String nick, String content) {
        String name = nick;
        // When content is present the name becomes nick, a space, then content; empty content
        // leaves nick unchanged. Unlike insertMember, this passes true as the last flag.
        if (!content.isEmpty()) name = name + " " + content;
        insertAitMemberInner(account, name, 2, curPos, true);
    }

    public final void insertMember(GroupMemberBO member) {
        String mAccount = member.getUserID();
        // A null or empty user ID becomes an empty account and is not passed through
        // UserRepository's prefix.
        if (mAccount == null || mAccount.isEmpty())
            mAccount = "";
        else
            mAccount = UserRepository.instance.prefixUserId(member.getUserID());
        insertAitMemberInner(mAccount, member.getNickname(), 2, curPos, false);
    }

    public final void applyPushOption(IMMessage message) {
        List<String> members = getAitTeamMember();
        // With no mentioned members, the message keeps whatever push option it already had.
        if (members == null || members.isEmpty()) return;

        List<String> pushList = isSelfMentioned() ? null : members;
        MemberPushOption option = new MemberPushOption();
        option.setForcePush(false);
        option.setForcePushContent(message.getContent());
        // The push content is the message body itself, and the list is null when isSelfMentioned
        // holds.
        option.setForcePushList(pushList);
        message.setMemberPushOption(option);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares the text of the block the model returns with the AllPeople value. A missing block
     * compares against null and gives false.
     */
    private boolean isSelfMentioned() {
        String allPeople = "" + AllPeople.instance.getAllPeople() + "";
        AitBlock model = aitContactsModel.getAitBlock("");
        return allPeople.equals(model == null ? null : model.text);
    }
}
