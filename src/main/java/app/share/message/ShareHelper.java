package app.share.message;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.dance.bean.ShareUrlBO;
import com.sellelin.destiny.module.share.bean.CommonShareBean;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata
public final class ShareHelper {
    public static final ShareHelperCompanion Companion = new ShareHelperCompanion(null);

    @Metadata
    public static final class ShareHelperCompanion {
        public ShareHelperCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private ShareHelperCompanion() {
        }

        /**
         * Copies the share fields into the bean. The Weibo text is the truncated text followed by
         * targetURL. shareH5BO may be null.
         */
        public final void fillShareBean(CommonShareBean commonShareBean, String title, String description, String imageUrl, String targetURL, String weiboText, String weiBoImageUrl, ShareUrlBO shareH5BO) {
            Intrinsics.checkNotNullParameter(commonShareBean, "commonShareBean");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(description, "description");
            Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
            Intrinsics.checkNotNullParameter(targetURL, "targetURL");
            Intrinsics.checkNotNullParameter(weiboText, "weiboText");
            Intrinsics.checkNotNullParameter(weiBoImageUrl, "weiBoImageUrl");
            commonShareBean.setTitle(title);
            commonShareBean.setDescription(description);
            commonShareBean.setImageURL(imageUrl);
            commonShareBean.setTargetURL(targetURL);
            commonShareBean.setWeiboText(ShareUtil.Companion.truncateWeiboText(weiboText, targetURL));
            // The Weibo URL is always this fixed address, whatever the arguments.
            commonShareBean.setWeiboUrl("https://share.example/");
            commonShareBean.setWeiBoImageURL(weiBoImageUrl);
            commonShareBean.setShareH5BO(shareH5BO);
        }

        /**
         * Default-argument bridge. Bit 128 of mask means shareH5BO was omitted, so null is passed
         * instead. marker is ignored.
         */
        public static void fillShareBean$default(ShareHelperCompanion companion, CommonShareBean commonShareBean, String title, String description, String imageUrl, String targetURL, String weiboText, String weiBoImageUrl, ShareUrlBO shareH5BO, int mask, Object marker) {
            companion.fillShareBean(commonShareBean, title, description, imageUrl, targetURL, weiboText, weiBoImageUrl, (mask & 128) != 0 ? null : shareH5BO);
        }

        /**
         * Wraps a custom IM message carrying the group share attachment in a CommonShareBean
         * together with the invite URL.
         */
        public final CommonShareBean createShareMessage(int shareType, int groupID, String teamID, String groupName, String groupAvatar, int memberCount, String shareTitle, String shareContent, String shareAvatar) {
            Intrinsics.checkNotNullParameter(teamID, "teamID");
            Intrinsics.checkNotNullParameter(groupName, "groupName");
            Intrinsics.checkNotNullParameter(groupAvatar, "groupAvatar");
            Intrinsics.checkNotNullParameter(shareTitle, "shareTitle");
            Intrinsics.checkNotNullParameter(shareContent, "shareContent");
            Intrinsics.checkNotNullParameter(shareAvatar, "shareAvatar");
            IMMessage customMessage = MessageBuilder.createCustomMessage(null, null, ShareAttachments.factory.createAttachment(shareType, groupID, teamID, groupName, groupAvatar, memberCount));
            String content = "";
            // This mirrors the attachment's title mapping. Type 3 and unknown types leave the
            // content empty.
            switch (shareType) {
                case 1:
                case 2:
                    content = MainApplication.Companion.getApplication().getString(R.string.str_share_desc_invite);
                    break;
                case 3:
                    content = "";
                    break;
                case 4:
                    content = MainApplication.Companion.getApplication().getString(R.string.str_share_desc_create_invite);
                    break;
            }
            customMessage.setContent(content);
            String shareUrl = ShareUtil.Companion.getShareUrl(shareType, String.valueOf(groupID));
            // The last of the five booleans (needGroup) lists my groups for the invite cards of a
            // group (types 1 and 2). The argument after them is 2 for types 1 and 4 and 0
            // otherwise. Type 3 labels the list with the group member list text, and all other
            // types use the recent contact text.
            CommonShareBean commonShareBean = new CommonShareBean(String.valueOf(groupID), shareType, customMessage, null, null, null, null, null, null, shareUrl, false, null, false, false, false, false, shareType == 1 || shareType == 2, (shareType == 4 || shareType == 1) ? 2 : 0, shareType == 3 ? MainApplication.Companion.getApplication().getString(R.string.str_group_member_list) : MainApplication.Companion.getApplication().getString(R.string.str_recent_contact), null, null, 1637880, null);
            // Only type 4 fills title, description and image fields. shareTitle serves as both
            // title and Weibo text, and shareAvatar as both images.
            if (shareType == 4) {
                fillShareBean$default(this, commonShareBean, shareTitle, shareContent, shareAvatar, shareUrl, shareTitle, shareAvatar, null, 128, null);
            }
            return commonShareBean;
        }

        /**
         * Each mask bit replaces one argument with its default. Bit 2 sets groupID to 0, bits 4 to
         * 16 set teamID, groupName and groupAvatar to "", bit 32 sets memberCount to 1, and bits
         * 64 to 256 set the share strings to "". shareType is always used. For example, mask 6
         * gives groupID 0 and teamID "".
         */
        public static CommonShareBean createShareMessage$default(ShareHelperCompanion companion, int shareType, int groupID, String teamID, String groupName, String groupAvatar, int memberCount, String shareTitle, String shareContent, String shareAvatar, int mask, Object marker) {
            return companion.createShareMessage(shareType, (mask & 2) != 0 ? 0 : groupID, (mask & 4) != 0 ? "" : teamID, (mask & 8) != 0 ? "" : groupName, (mask & 16) != 0 ? "" : groupAvatar, (mask & 32) != 0 ? 1 : memberCount, (mask & 64) != 0 ? "" : shareTitle, (mask & 128) != 0 ? "" : shareContent, (mask & 256) != 0 ? "" : shareAvatar);
        }

    }
}
