/*
 * A horizontal seek bar with elapsed and total time labels for a video player, inflated from a
 * layout in the constructor. updateProgress sets the max, the progress and the buffered progress,
 * treated as milliseconds, and rewrites both labels as mm:ss. Dragging sets a seeking flag and, on
 * release, passes the chosen position in whole seconds to the registered callback; a shared
 * runnable clears the flag 500 ms after release. setIsListModel switches between a visible,
 * thumbless bar without labels and a hidden bar with labels and thumb that showProgress reveals.
 */
package com.sellelin.destiny.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;

import app.resources.ViewIds;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Metadata
public final class ProgressBarView extends LinearLayout implements ProgressView {
    /**
     * Set to true when a drag starts and still true on release; only hideRunnable resets it, 500
     * ms after the latest release.
     */
    private boolean seeking;

    private boolean listModel;

    /**
     * May be null, in which case a release calls nothing. It receives the released progress
     * divided by 1000, so 125500 becomes 125.
     */
    private Function1<? super Integer, Unit> seekCallback;

    /**
     * A single instance is created in the constructor so that removeCallbacks cancels the same
     * runnable that postDelayed queued.
     */
    private final Runnable hideRunnable;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    /**
     * These static accessors let the anonymous seek listener read and write this view's private
     * state.
     */
    public static final Runnable getHideRunnable(ProgressBarView view) {
        return view.hideRunnable;
    }

    public static final Function1 getSeekCallback(ProgressBarView view) {
        return view.seekCallback;
    }

    public static final void setSeeking(ProgressBarView view, boolean seeking) {
        view.seeking = seeking;
    }

    private final void initSeekBar() {
        ((SeekBar) findViewById(ViewIds.seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView textView = (TextView) findViewById(ViewIds.play_start);
                // Example: progress 125500 gives 2 minutes and 125 % 60 = 5 seconds, shown as
                // 02:05. Minutes are not capped, so 3600000 shows 60:00. This also runs for
                // programmatic changes, because fromUser is not checked.
                String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(progress / 60000), Integer.valueOf((progress / 1000) % 60)}, 2));
                textView.setText(format);
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
                setSeeking(ProgressBarView.this, true);
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
                Function1 callback = getSeekCallback(ProgressBarView.this);
                if (callback != null) {
                    callback.invoke(Integer.valueOf(seekBar.getProgress() / 1000));
                }
                // Seeking stays true here; the delayed runnable below is what clears it.
                setSeeking(ProgressBarView.this, true);
                ProgressBarView progressBarView = ProgressBarView.this;
                // Removing the pending runnable first leaves only one queued across repeated
                // releases, so the flag clears 500 ms after the latest one.
                progressBarView.removeCallbacks(getHideRunnable(progressBarView));
                ProgressBarView progressBarView2 = ProgressBarView.this;
                progressBarView2.postDelayed(getHideRunnable(progressBarView2), 500);
            }
        });
    }

    private final void inflateLayout() {
        setOrientation(HORIZONTAL);
        setGravity(16);
        // The layout's children are inflated directly into this LinearLayout, which is where every
        // findViewById call here looks them up.
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_player_progress_default, this);
    }

    /**
     * Run only by hideRunnable; this is the one place seeking returns to false.
     */
    private static final void clearSeeking(ProgressBarView view) {
        view.seeking = false;
    }

    private final void updateLayout() {
        // List mode: the bar is visible at once, with no time labels and no thumb.
        if (this.listModel) {
            setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.play_start)).setVisibility(View.GONE);
            ((TextView) findViewById(ViewIds.duration)).setVisibility(View.GONE);
            ((SeekBar) findViewById(ViewIds.seekbar)).setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.player_video_seek_bar));
            ((SeekBar) findViewById(ViewIds.seekbar)).setThumb(null);
            return;
        }
        // Otherwise the whole bar starts GONE and needs showProgress to appear; the labels and the
        // thumb drawable are restored.
        setVisibility(View.GONE);
        ((TextView) findViewById(ViewIds.play_start)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.duration)).setVisibility(View.VISIBLE);
        ((SeekBar) findViewById(ViewIds.seekbar)).setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.player_video_seek_bar));
        ((SeekBar) findViewById(ViewIds.seekbar)).setThumb(ContextCompat.getDrawable(getContext(), R.drawable.sp_icon_video_player_progress_thumb));
    }

    @Override
    public boolean isProgressVisible() {
        return getVisibility() == 0;
    }

    @Override
    public boolean isSeeking() {
        return this.seeking;
    }

    /**
     * Moves the bar to its max and copies the duration label into the elapsed label, so both read
     * the same time.
     */
    @Override
    public void finishProgress() {
        ((SeekBar) findViewById(ViewIds.seekbar)).setProgress(((SeekBar) findViewById(ViewIds.seekbar)).getMax());
        ((TextView) findViewById(ViewIds.play_start)).setText(((TextView) findViewById(ViewIds.duration)).getText());
    }

    @Override
    public void hideProgress() {
        setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Max is set before progress because the seek bar clamps progress to its current max, and a
     * smaller old max would cut the value short. The progress change also fires onProgressChanged,
     * which writes the same elapsed text; cacheProgress goes to the secondary track.
     */
    @Override
    public void updateProgress(int progress, int duration, int cacheProgress) {
        ((SeekBar) findViewById(ViewIds.seekbar)).setMax(duration);
        ((SeekBar) findViewById(ViewIds.seekbar)).setProgress(progress);
        ((SeekBar) findViewById(ViewIds.seekbar)).setSecondaryProgress(cacheProgress);
        TextView textView = (TextView) findViewById(ViewIds.play_start);
        String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(progress / 60000), Integer.valueOf((progress / 1000) % 60)}, 2));
        textView.setText(format);
        TextView textView2 = (TextView) findViewById(ViewIds.duration);
        // The total uses the same mm:ss rule, so a duration of 600000 shows 10:00.
        String format2 = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(duration / 60000), Integer.valueOf((duration / 1000) % 60)}, 2));
        textView2.setText(format2);
    }

    @Override
    public void setIsListModel(boolean isListModel) {
        this.listModel = isListModel;
        updateLayout();
    }

    @Override
    public void setSeekListener(Function1<? super Integer, Unit> callback) {
        this.seekCallback = callback;
    }

    public ProgressBarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ProgressBarView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The runnable is created before the listener that posts it. inflateLayout must run before
        // initSeekBar, because the seek bar is looked up among the inflated children.
        this.hideRunnable = () -> clearSeeking(this);
        inflateLayout();
        initSeekBar();
    }
}
