/*
 * Plays entrance decoration animations one at a time on a PAGView, downloading each file before it
 * plays. enqueue appends to a lazily created LinkedList and starts playNextDecoration when the
 * view is idle. playNextDecoration polls the head, skips items without a URL and hands the
 * download to DecorationDownloadCallback, which loads the file into the view and plays it. The end
 * listener calls playNextDecoration again, so the queue drains one animation per end event; once
 * it is empty, the view is stopped and hidden.
 */
package com.sellelin.destiny.module.chat.effect;

import android.view.View;

import app.helper.DownloadManager;
import com.blankj.utilcode.util.FileUtils;
import com.sellelin.destiny.module.chat.bean.EnterDecorationBO;
import com.sellelin.destiny.utils.StoragePaths;
import com.liulishuo.okdownload.DownloadTask;

import java.util.LinkedList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 进场装饰播放器。
 *
 * 通过 pendingQueue 维护待播放队列，借助 PAGView 的动画结束回调推进下一次播放。
 */
@Metadata
public final class EnterDecorationPlayer {

    /**
     * Shared by the listener, the download callback and enqueue; its isPlaying state decides
     * whether a new item starts at once or waits.
     */
    private final PAGView playView;

    private final Lazy pendingQueue = LazyKt.lazy(QueueFactory.INSTANCE);

    public EnterDecorationPlayer(PAGView mPlayView) {
        Intrinsics.checkNotNullParameter(mPlayView, "mPlayView");
        this.playView = mPlayView;

        // Only the end event acts: each finished animation pulls the next queued item, which keeps
        // the queue moving after the first play.
        mPlayView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView view) {}

            @Override
            public void onAnimationEnd(PAGView view) {
                EnterDecorationPlayer.onPlayFinished(EnterDecorationPlayer.this);
            }

            @Override
            public void onAnimationCancel(PAGView view) {}

            @Override
            public void onAnimationRepeat(PAGView view) {}
        });
    }

    /** 供监听器与下载回调访问播放视图 */
    public static final PAGView getPlayView(EnterDecorationPlayer player) {
        return player.playView;
    }

    /** 供监听器在动画结束后推进下一次播放 */
    public static final void onPlayFinished(EnterDecorationPlayer player) {
        player.playNextDecoration();
    }

    static final class QueueFactory extends Lambda<LinkedList<EnterDecorationBO>> implements Function0<LinkedList<EnterDecorationBO>> {
        public static final QueueFactory INSTANCE = new QueueFactory();

        QueueFactory() { super(0); }

        @Override
        public final LinkedList<EnterDecorationBO> invoke() {
            return new LinkedList<>();
        }
    }

    /** 取出下一条装饰并下载播放，队列为空时停止并隐藏视图 */
    private final void playNextDecoration() {
        EnterDecorationBO next = dequeue();
        // An empty queue ends the chain, and this branch is the only place the view is set to
        // GONE.
        if (next == null) {
            playView.stop();
            playView.setVisibility(View.GONE);
            return;
        }

        CharSequence url = next.getEnterDecorationUrl();
        // Items without a URL are dropped and the next one is tried at once; each recursion
        // consumes one item, so it stops when the queue runs out.
        if (url == null || url.length() == 0) {
            playNextDecoration();
            return;
        }

        // The same name serves as the download target here and as the load path in the callback,
        // so the two must stay in sync.
        String fileName = Intrinsics.stringPlus(FileUtils.getFileName(next.getEnterDecorationUrl()), "");

        // Playback starts only when the download callback fires; until then isPlaying stays false,
        // so an enqueue in that window starts another playNextDecoration and its own download.
        DownloadManager.instance.download(
                next.getEnterDecorationUrl(),
                StoragePaths.decorationDir,
                new DecorationDownloadCallback(fileName, this, next),
                0,
                fileName,
                null);
    }

    /** 下载完成后绑定 PAGFile 到 PAGView 执行播放 */
    static final class DecorationDownloadCallback extends Lambda implements Function1 {
        final EnterDecorationPlayer owner;
        final String fileName;
        final EnterDecorationBO data;

        DecorationDownloadCallback(String fileName, EnterDecorationPlayer owner, EnterDecorationBO data) {
            super(1);
            this.fileName = fileName;
            this.owner = owner;
            this.data = data;
        }

        public final void playDownloadedFile(DownloadTask task) {
            Intrinsics.checkNotNullParameter(task, "");
            // If another animation is running, the item goes back to the head, so it is downloaded
            // and tried again when that animation's end event calls playNextDecoration.
            if (EnterDecorationPlayer.getPlayView(owner).isPlaying()) {
                owner.getPendingQueue().addFirst(data);
                return;
            }
            // Loads from the same directory and file name that were given to the download call.
            PAGFile file = PAGFile.Load(StoragePaths.decorationDir + "/" + fileName);
            EnterDecorationPlayer.getPlayView(owner).setFile(file);
            EnterDecorationPlayer.getPlayView(owner).setScaleMode(1);
            // A repeat count of 1 means one run, so onAnimationEnd fires after a single pass and
            // advances the queue.
            EnterDecorationPlayer.getPlayView(owner).setRepeatCount(1);
            EnterDecorationPlayer.getPlayView(owner).setVisibility(View.VISIBLE);
            EnterDecorationPlayer.getPlayView(owner).play();
        }

        @Override
        public Object invoke(Object task) {
            // Entry point for the function interface; casts the argument to DownloadTask and
            // returns Unit.
            playDownloadedFile((DownloadTask) task);
            return Unit.INSTANCE;
        }
    }

    private final LinkedList<EnterDecorationBO> getPendingQueue() {
        return (LinkedList) pendingQueue.getValue();
    }

    /** 将新对象填入待播放队列，并在条件允许时立即触发推进 */
    public final void enqueue(EnterDecorationBO data) {
        Intrinsics.checkNotNullParameter(data, "data");
        getPendingQueue().add(data);

        // 正在播放时不打断当前动画
        if (!playView.isPlaying()) playNextDecoration();
    }

    /**
     * Returns null when the queue is empty, which playNextDecoration treats as the signal to stop.
     */
    public final EnterDecorationBO dequeue() {
        return (EnterDecorationBO) getPendingQueue().poll();
    }
}
