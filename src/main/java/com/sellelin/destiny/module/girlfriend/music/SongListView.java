/*
 * Shows either the hot-song list or the already-sung list inside SelectMusicView, chosen by
 * musicListType. setMMusicListType must be called before onInit, because onInit reads that field
 * to pick the adapter's music type, the load-more setup, the empty text and the loader.
 * "hot_music" loads list type 1 in pages tracked by pageNum, with load-more enabled. "song_sung"
 * loads the whole list in one call and disables load-more. Any other value loads nothing. The
 * adapter's retry action and onHide both rerun getMusicList, and onHide first resets pageNum to 1.
 */
package com.sellelin.destiny.module.girlfriend.music;

import android.content.Context;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.adapter.ChooseSongAdapter;
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO;
import com.sellelin.destiny.module.girlfriend.presenter.MusicPresenter;

import java.util.ArrayList;

import app.resources.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 用于显示热门或已唱歌曲列表的View
 */
public final class SongListView extends BaseMusicView {
    /**
     * With this default, which matches neither known type, getMusicList does nothing and the
     * adapter gets an empty music type.
     */
    private String musicListType = "";

    /**
     * 歌曲列表页数
     */
    private int pageNum = 1;

    public SongListView(Context context) {
        super(context);
    }

    private final void initSongListView() {
        boolean isHotMusic = false;
        ((SelectMusicView) this.findViewById(ViewIds.select_music_view)).setRoomInfo(this.getMRoomID(), this.getMOwnerID(), this.getMIsCreator());
        ((SelectMusicView) this.findViewById(ViewIds.select_music_view)).setMSelectType("ktv_select_music");
        SelectMusicView musicView = (SelectMusicView) this.findViewById(ViewIds.select_music_view);
        MainApplication application = MainApplication.companion.getInstance();
        String listType = this.musicListType;
        // Only "hot_music" gets the song-list empty text; every other value, including the
        // default, gets the sung-list text.
        if (Intrinsics.areEqual(listType, "hot_music")) {
            isHotMusic = true;
        }

        int emptyTextId;
        if (isHotMusic) {
            emptyTextId = com.sellelin.destiny.R.string.str_room_song_list_empty;
        } else {
            emptyTextId = com.sellelin.destiny.R.string.str_room_sung_song_list_empty;
        }

        String emptyText = application.getString(emptyTextId);
        musicView.setEmptyText(emptyText);
        this.getMusicList();
    }

    private final ChooseSongAdapter getAdapter() {
        return ((SelectMusicView) this.findViewById(ViewIds.select_music_view)).getAdapter();
    }

    private final void getHotMusicList() {
        MusicPresenter presenter = this.getMPresenter();
        if (presenter != null) {
            // Page 1 replaces the data through setNewInstance; later pages append only non-null
            // lists.
            presenter.getSongList(this.getMRoomID(), this.pageNum, 1, songBean -> {
                if (this.getMPageNum() == 1) {
                    this.getAdapter().setNewInstance(songBean.getMusicList());
                } else {
                    ArrayList<ChooseSongBO> musicList = songBean.getMusicList();
                    if (musicList != null) {
                        this.getAdapter().addData(musicList);
                    }
                }
                if (songBean.isEnd()) {
                    this.getAdapter().loadMoreEnd(false);
                } else {
                    this.getAdapter().loadMoreComplete();
                }
                // The returned page number is stored after load-more state is updated, and the
                // next load-more request sends it.
                this.setMPageNum(songBean.getPageNum());
                return Unit.INSTANCE;
            }, () -> {
                this.getAdapter().loadMoreFail();
                return Unit.INSTANCE;
            });
        }
    }

    private final void getMusicList() {
        String listType = this.musicListType;
        if (Intrinsics.areEqual(listType, "hot_music")) {
            this.getHotMusicList();
        } else if (Intrinsics.areEqual(listType, "song_sung")) {
            this.getSungMusicList();
        }
    }

    private final void getSungMusicList() {
        MusicPresenter presenter = this.getMPresenter();
        if (presenter != null) {
            // The sung list arrives in one call with no paging; a failure marks load-more as
            // failed on the adapter.
            presenter.getSongSungList(this.getMRoomID(), songs -> {
                this.getAdapter().setList(songs);
                return Unit.INSTANCE;
            }, () -> {
                this.getAdapter().loadMoreFail();
                return Unit.INSTANCE;
            });
        }
    }

    private final void initAdapter() {
        ChooseSongAdapter songAdapter = this.getAdapter();
        String listType = this.musicListType;
        String musicType;
        // The music type maps "hot_music" to "ktv_normal_music", keeps "song_sung" as it is, and
        // uses an empty string for anything else.
        if (Intrinsics.areEqual(listType, "hot_music")) {
            musicType = "ktv_normal_music";
        } else if (Intrinsics.areEqual(listType, "song_sung")) {
            musicType = "song_sung";
        } else {
            musicType = "";
        }

        songAdapter.setMusicType(musicType);
        // Only the hot list pages. For any other type load-more is switched off, so the adapter
        // never calls back for more.
        if (Intrinsics.areEqual(this.musicListType, "hot_music")) {
            this.getAdapter().getLoadMoreModule().setOnLoadMoreListener(() -> loadMoreHotMusic(this));
        } else {
            this.getAdapter().getLoadMoreModule().setEnableLoadMore(false);
        }

        // Retry reruns the loader for the current type and page.
        this.getAdapter().setRetryAction(() -> {
            this.getMusicList();
            return Unit.INSTANCE;
        });
    }

    private static final void loadMoreHotMusic(SongListView view) {
        view.getHotMusicList();
    }

    @Override
    public void onInit() {
        // initAdapter runs first, so the music type and listeners are set before initSongListView
        // starts the first load.
        this.initAdapter();
        this.initSongListView();
    }

    @Override
    public void onHide() {
        // Unlike ListenMusicView, the page is reset on every hide, not only for the creator.
        this.pageNum = 1;
        this.getMusicList();
    }

    public final String getMMusicListType() {
        return this.musicListType;
    }

    public final int getMPageNum() {
        return this.pageNum;
    }

    public final void selectSong(ChooseSongBO bean, Function0<Unit> callback) {
        // A null song is ignored and the callback is never run.
        if (bean == null) {
            return;
        }

        ((SelectMusicView) this.findViewById(ViewIds.select_music_view)).orderMusic(bean, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SelectMusicView) this.findViewById(ViewIds.select_music_view)).onDestroy();
    }

    /**
     * Must be set before onInit, since the type is read only when the view initializes and when it
     * loads.
     */
    public final void setMMusicListType(String musicListType) {
        this.musicListType = musicListType;
    }

    public final void setMPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public int getLayoutId() {
        return com.sellelin.destiny.R.layout.view_select_music_layout;
    }
}
