/*
 * Presenter for the recent-chat channel list, which reads and deletes rows in the local
 * message-channel DAO. Deleting a channel also removes the NIM recent contact and clears the
 * server history for that account as a P2P session, before the local row goes. Queries run on the
 * calling thread and answer through the callback at once.
 */
package app.message.presenter;

import app.chat.message.util.MessageManager;
import app.net.ApiPresenter;
import com.sellelin.destiny.module.login.db.DestinyDataBase;
import com.sellelin.destiny.module.login.db.channel.MsgChannelDao;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ixveno.baselibrary.common.LoadingView;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public class RecentChannelPresenter<V extends LoadingView> extends ApiPresenter<V> {
    /**
     * Deletes the recent contact first, then clears the P2P history on the server for the same
     * account.
     */
    private final void clearChatWithAccount(String account) {
        MessageManager.INSTANCE.deleteRecentContact(account);
        MessageManager.INSTANCE.clearServerHistory2(account, SessionTypeEnum.P2P);
    }

    public final void deleteChannel(MsgChannelBean msgChannelBean) {
        Intrinsics.checkNotNullParameter(msgChannelBean, "msgChannelBean");
        clearChatWithAccount(msgChannelBean.getAccount());
        // The local row is deleted after the NIM calls, using the bean's own identity.
        DestinyDataBase.Companion.getInstance().getMsgChannelDao().delete(msgChannelBean);
    }

    public final void queryChannels(Function1<? super List<MsgChannelBean>, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Without a user id the DAO reads the current user's channels.
        List<MsgChannelBean> allMsgChannel = DestinyDataBase.Companion.getInstance().getMsgChannelDao().getAllMsgChannel();
        // An empty result is passed as null, not as an empty list, so callbacks must check for
        // null.
        if (!allMsgChannel.isEmpty()) {
            callback.invoke(allMsgChannel);
        } else {
            callback.invoke(null);
        }
    }
}
