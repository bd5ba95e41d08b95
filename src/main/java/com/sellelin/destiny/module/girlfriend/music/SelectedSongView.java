/*
 * Shows the room's queue of songs already chosen, treating row 0 as the song now playing. The
 * adapter is created lazily, bound to the RecyclerView in onInit, and filled from the presenter's
 * order list, which is loaded again on every onHide. A song leaves the head of the queue when the
 * KtvMusicManager observer reports that playback finished, or when a tap-to-play request succeeds.
 * In both cases the presenter's nextSong runs first, and its success callback stops the music,
 * drops row 0 and posts bus events. Delete and stick-to-next also call the presenter first and
 * change the local list only inside their success callbacks. The playback observer is registered
 * in onShow and removed in onRoomReset.
 */
package com.sellelin.destiny.module.girlfriend.music;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.adapter.AlreadySelectMusicListAdapter;
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO;
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager;
import com.sellelin.destiny.module.girlfriend.invite.PlaybackListener;
import com.sellelin.destiny.module.girlfriend.presenter.MusicPresenter;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import java.util.Collection;

import app.resources.ViewIds;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class SelectedSongView extends BaseMusicView {
    /**
     * The adapter is created on the first getMAdapter call through SelectedAdapterFactory.
     */
    private final Lazy adapter = LazyKt.lazy(SelectedAdapterFactory.INSTANCE);
    /**
     * The same listener instance is kept so that removeObserver can match the instance that
     * addObserver registered.
     */
    private PlaybackListener playListener = new PlaybackListener() {

        @Override
        public void onComplete(int idRaw, int musicIndex) {
            // Reports the finished song to the server, passing 2 here and 1 on the tap-to-play
            // path. A missing snapshot or id falls back to an empty string, so nextSong never
            // receives null.
            KtvMusicManager.CurrentMusic snapshot = KtvMusicManager.instance.getCurrentMusic();
            String songId = "";
            if (snapshot != null) {
                String idVal = snapshot.getMusicId();
                if (idVal != null) {
                    songId = idVal;
                }
            }
            MusicPresenter presenter = getMPresenter();
            if (presenter != null) {
                presenter.nextSong(getMRoomID(), songId, 2,
                    new PlayOverAction(SelectedSongView.this, songId));
            }
        }

        // Start and progress events are ignored; only completion changes the queue.
        @Override
        public void onStart(int idRaw, int musicIndex) {
        }

        @Override
        public void onPlayProgress(int idRaw, long current, long total) {
        }
    };

    public SelectedSongView(Context context) {
        super(context);
    }

    // Lets PlayOverAction reach the private play-over handler.
    public static final void onSongPlayOver(SelectedSongView view, String musicId) {
        view.handlePlayOver(musicId);
    }

    private final void playMusic(String musicId) {
        MusicPresenter presenter = getMPresenter();
        if (presenter != null) {
            // Tapping play sends type 1. On success it runs the same play-over handling as a
            // finished song, which removes row 0.
            presenter.nextSong(getMRoomID(), musicId, 1, () -> {
                handlePlayOver(musicId);
                return Unit.INSTANCE;
            });
        }
    }

    private final void showDeleteDialog(String musicId, int position) {
        // If there is no top activity, no dialog is shown and nothing is deleted.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        new ConfirmPopup(activity, false, null, null, null, null,
                MainApplication.companion.getInstance().getString(com.sellelin.destiny.R.string.str_delete_this_song),
                null, null, null, null,
                MainApplication.companion.getInstance().getString(com.sellelin.destiny.R.string.str_cancel), null, null,
                null, false, null,
                MainApplication.companion.getInstance().getString(com.sellelin.destiny.R.string.delete), null, null,
                null, false,
                () -> {
                    MusicPresenter presenter = getMPresenter();
                    if (presenter != null) {
                        // The row position captured when the dialog opened is handed to
                        // SongDeleteAction, which removes that row once the server confirms.
                        presenter.deleteSong(getMRoomID(), musicId, new SongDeleteAction(this, position));
                    }
                    return Unit.INSTANCE;
                }, null, null,
                29226942, null)
            .showAtCenter();
    }

    private final void loadSongList() {
        // Rows are made editable only for the room creator, before the list arrives.
        getMAdapter().setAllEditable(getMIsCreator());
        MusicPresenter presenter = getMPresenter();
        if (presenter != null) {

            presenter.getOrderList(getMRoomID(), songs -> {
                getMAdapter().setList(songs);
                // The new queue length is broadcast so that other listeners can react to the song
                // count.
                BusUtils.post("EVENT_GET_KTV_SONG_SUCCESS", songs.size());
                return Unit.INSTANCE;
            });
        }
    }

    private final void setupRecyclerView() {
        BaseAdapter listAdapter = getMAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.rv_music_list);
        listAdapter.bindToRecyclerView(recyclerView, true);
        BaseAdapter baseAdapter = getMAdapter();
        String emptyText =
            MainApplication.companion.getInstance().getString(com.sellelin.destiny.R.string.str_pick_a_song_first);
        baseAdapter.setEmptyText(emptyText, com.sellelin.destiny.R.color.c_C5C5D1);
        // An empty list is set first so the "pick a song" text shows until loadSongList fills the
        // adapter.
        getMAdapter().setList(null);
        // The three row actions are play, delete and move to next. Each one passes the row's music
        // id, and delete and move also pass its position.
        getMAdapter().setCatListener((musicInfo, position) -> {
            playMusic(musicInfo.getMusicID());
            return Unit.INSTANCE;
        });
        getMAdapter().setDeleteListener((musicInfo, position) -> {
            showDeleteDialog(musicInfo.getMusicID(), position);
            return Unit.INSTANCE;
        });
        getMAdapter().setStickListener((musicInfo, position) -> {
            moveSongToNext(musicInfo.getMusicID(), position);
            return Unit.INSTANCE;
        });
    }

    /**
     * Returns null when the adapter data is null or empty; otherwise it returns row 0.
     */
    private final ChooseSongBO getFirstSong() {
        Collection data = getMAdapter().getData();
        boolean empty;
        if (data != null && !data.isEmpty()) {
            empty = false;
        } else {
            empty = true;
        }

        if (!empty) {
            return (ChooseSongBO) getMAdapter().getData().get(0);
        }
        return null;
    }

    /**
     * The order is: stop playback of this id, announce it, drop row 0 and refresh. When nothing is
     * left, the list is reset to its empty state and a whole-list-over event is posted.
     */
    private final void handlePlayOver(String musicId) {
        KtvMusicManager.instance.stopMusic(musicId);
        BusUtils.post("EVENT_KTV_MUSIC_PLAY_OVER", musicId);
        getMAdapter().removeAt(0);
        getMAdapter().notifyDataSetChanged();
        if (getFirstSong() == null) {
            BaseAdapter listAdapter = getMAdapter();
            listAdapter.setList(null);
            BusUtils.post("EVENT_KTV_MUSIC_LIST_PLAY_OVER");
        }
    }

    private final void moveSongToNext(String musicId, int index) {
        MusicPresenter presenter = getMPresenter();
        if (presenter != null) {
            // Moves the chosen song right behind the one currently playing.
            presenter.topSong(getMRoomID(), musicId, () -> {
                // The index is the one captured at tap time. The song is moved to position 1,
                // behind the playing head. For example, [A,B,C,D] with D at index 3 becomes
                // [A,D,B,C].
                ChooseSongBO song = getMAdapter().getData().get(index);
                getMAdapter().getData().remove(song);
                getMAdapter().getData().add(1, song);
                getMAdapter().notifyDataSetChanged();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void onInit() {
        setupRecyclerView();
        loadSongList();
    }

    @Override
    public void onRoomReset() {
        // After the room resets, completion events stop reaching this view until onShow registers
        // the observer again.
        KtvMusicManager manager = KtvMusicManager.instance;
        PlaybackListener listener = playListener;
        manager.removeObserver(listener);
    }

    @Override
    public void onShow() {
        KtvMusicManager manager = KtvMusicManager.instance;
        PlaybackListener listener = playListener;
        // Removing before adding keeps repeated onShow calls from stacking registrations, so
        // onComplete does not run twice for one song.
        manager.removeObserver(listener);
        KtvMusicManager sameManager = KtvMusicManager.instance;
        listener = playListener;
        sameManager.addObserver(listener);
    }

    @Override
    public void onHide() {
        // The queue is reloaded from the server on every hide.
        loadSongList();
    }

    /**
     * Returns the lazily created adapter, cast to its concrete type.
     */
    public final AlreadySelectMusicListAdapter getMAdapter() {
        return (AlreadySelectMusicListAdapter) this.adapter.getValue();
    }

}
