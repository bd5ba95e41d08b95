/*
 * Builds the NIM custom attachment used to share a group. The factory's createAttachment packs the
 * group fields and a type-dependent share title into a JSONObject and hands it to
 * ChatGirlGroupShareAttachment to build the attachment. The static factory instance is the entry
 * point, and ShareHelper calls it while assembling a share message.
 */
package app.share.message;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.attachment.ChatGirlGroupShareAttachment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import org.json.JSONObject;

@Metadata
public final class ShareAttachments {
    /**
     * Shared instance; the constructor that takes the marker only forwards to the private one.
     */
    public static final ShareAttachmentFactory factory = new ShareAttachmentFactory((DefaultConstructorMarker) null);

    @Metadata
    public static final class ShareAttachmentFactory {
        private ShareAttachmentFactory() {
        }

        public ShareAttachmentFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final ChatGirlGroupShareAttachment createAttachment(int shareType, int groupID, String teamID, String groupName, String groupAvatar, int memberCount) {
            try {
                String shareTitle;
                // The null checks sit inside the try, so anything they throw passes through
                // sneakyThrow unchanged.
                Intrinsics.checkNotNullParameter(teamID, "teamID");
                Intrinsics.checkNotNullParameter(groupName, "groupName");
                Intrinsics.checkNotNullParameter(groupAvatar, "groupAvatar");
                JSONObject json = new JSONObject();
                json.put("shareType", shareType);
                json.put("groupID", groupID);
                json.put("teamID", teamID);
                json.put("groupName", groupName);
                json.put("groupAvatar", groupAvatar);
                json.put("memberCount", memberCount);
                // Title by type: 1 and 2 get the invite text, 4 gets the create-invite text, and 3
                // or any other value gets an empty string; for example, shareType 7 yields "".
                switch (shareType) {
                    case 1:
                    case 2:
                        shareTitle = MainApplication.Companion.getApplication().getString(R.string.str_share_desc_invite);
                        break;
                    case 3:
                    default:
                        shareTitle = "";
                        break;
                    case 4:
                        shareTitle = MainApplication.Companion.getApplication().getString(R.string.str_share_desc_create_invite);
                        break;
                }
                json.put("shareTitle", shareTitle);
                // shareTitle is added last, so the JSON holds all seven keys by the time the
                // attachment is built from it.
                return ChatGirlGroupShareAttachment.Companion.newInstanceFromJson(json);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions (such as JSONException) without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
