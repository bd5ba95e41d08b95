// Stand-in for the NetEase NIM UIKit's MessageAudioControl; written from this app's calls.
package com.netease.nim.uikit.business.session.audio;

import android.content.Context;

import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.Playable;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Plays voice messages. An incoming voice message is marked read when it starts; with
 * setPlayNext(true, ...) the next unread incoming voice message of the list plays afterwards.
 */
public class MessageAudioControl extends BaseAudioControl<IMMessage> {
    private static final long NEXT_DELAY_MS = 500;
    private static MessageAudioControl instance;

    private boolean playNext;
    private BaseMultiItemFetchLoadAdapter<?, ?> adapter;

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl(context);
        }
        return instance;
    }

    private MessageAudioControl(Context context) {
        super(context);
    }

    /** Whether to continue with the next unread voice message of {@code adapter} after {@code message}. */
    public void setPlayNext(boolean playNext, BaseMultiItemFetchLoadAdapter<?, ?> adapter, IMMessage message) {
        this.playNext = playNext;
        // This stub ignores the message argument, unlike the UIKit class, which keeps it as the
        // current item; here onPlayEnded finds its place in the adapter's data from the message
        // that just ended.
        this.adapter = adapter;
    }

    @Override
    public boolean startPlayAudioDelay(long delayMs, IMMessage item, AudioControlListener listener) {
        boolean started = super.startPlayAudioDelay(delayMs, item, listener);
        if (started && item.getDirect() == MsgDirectionEnum.In && item.getStatus() != MsgStatusEnum.read) {
            item.setStatus(MsgStatusEnum.read);
            NIMClient.getService(MsgService.class).updateIMMessage(item);
        }
        return started;
    }

    @Override
    protected Playable toPlayable(final IMMessage item) {
        if (!(item.getAttachment() instanceof AudioAttachment)) {
            return null;
        }
        final AudioAttachment a = (AudioAttachment) item.getAttachment();
        return new Playable() {
            @Override
            public long getDuration() {
                return a.getDuration();
            }

            @Override
            public String getPath() {
                return a.getPathForSave();
            }

            @Override
            public boolean isAudioEqual(Playable other) {
                return other != null && getPath() != null && getPath().equals(other.getPath());
            }
        };
    }

    @Override
    protected void onPlayEnded(IMMessage item) {
        if (!playNext || adapter == null) {
            return;
        }
        List<?> data = adapter.getData();
        boolean after = false;
        for (Object o : data) {
            if (!(o instanceof IMMessage)) {
                continue;
            }
            IMMessage m = (IMMessage) o;
            if (after && m.getMsgType() == MsgTypeEnum.audio && m.getDirect() == MsgDirectionEnum.In
                    && m.getStatus() != MsgStatusEnum.read) {
                startPlayAudioDelay(NEXT_DELAY_MS, m, audioControlListener);
                return;
            }
            if (m.isTheSame(item)) {
                after = true;
            }
        }
    }
}
