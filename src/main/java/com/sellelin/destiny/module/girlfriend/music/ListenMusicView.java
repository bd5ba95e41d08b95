/*
 * Shows a paged list of "listen_music" songs inside the SelectMusicView widget from its layout,
 * and reads and writes that widget's adapter on every call. onInit first configures the adapter,
 * the widget's select type, its empty text and its room info, and then loads the first page.
 * loadSongs is the single loader for both the first load and the adapter's load-more trigger.
 * Every request sends the shared pageNum field, and each success overwrites pageNum with the page
 * number the server returns. For the room creator, onHide resets pageNum to 1 and reloads.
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

/**
 * 听歌歌曲列表
 */
public final class ListenMusicView extends BaseMusicView {
    private int pageNum = 1;

    public ListenMusicView(Context context) {
        super(context);
    }

    private final void initView2() {
        this.getAdapter().setMusicType("listen_music");
        // The load-more listener goes through a static helper to loadSongs, which requests
        // whatever page pageNum currently holds.
        this.getAdapter().getLoadMoreModule().setOnLoadMoreListener(() -> loadMoreListen(this));
        ((SelectMusicView)this.findViewById(ViewIds.select_music_view)).setMSelectType("listen_music_select");
        SelectMusicView musicView = (SelectMusicView)this.findViewById(ViewIds.select_music_view);
        String emptyText = MainApplication.companion.getInstance().getString(com.sellelin.destiny.R.string.str_room_song_list_empty);
        musicView.setEmptyText(emptyText);
        // The room id, owner id and creator flag are passed on so the inner widget can order songs
        // for this room.
        String roomId = this.getMRoomID();
        String ownerId = this.getMOwnerID();
        boolean isCreator = this.getMIsCreator();
        ((SelectMusicView)this.findViewById(ViewIds.select_music_view)).setRoomInfo(roomId, ownerId, isCreator);
    }

    /**
     * The adapter belongs to the inner SelectMusicView and is looked up again on each call rather
     * than cached here.
     */
    private final ChooseSongAdapter getAdapter() {
        return ((SelectMusicView)this.findViewById(ViewIds.select_music_view)).getAdapter();
    }

    private static final void loadMoreListen(ListenMusicView view) {
        view.loadSongs();
    }

    @Override
    public void onInit() {
        this.initView2();
        this.loadSongs();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Only the creator's list is reset to page 1 and reloaded on hide; other users keep the
        // pages they have already loaded.
        if (this.getMIsCreator()) {
            this.pageNum = 1;
            this.loadSongs();

        }
    }

    public final void loadSongs() {
        MusicPresenter presenter = this.getMPresenter();
        if (presenter != null) {
            // The list type sent here is 2, while SongListView's hot list sends 1.
            presenter.getSongList(this.getMRoomID(), this.pageNum, 2, songBean -> {
                // Page 1 replaces the whole list through setList, even with a null list. Later
                // pages append only when the list is non-null.
                if (this.getPageNum() == 1) {
                    this.getAdapter().setList(songBean.getMusicList());
                } else {
                    ArrayList<ChooseSongBO> musicList = songBean.getMusicList();
                    if (musicList != null) {
                        this.getAdapter().addData(musicList);
                    }
                }
                // The next load-more request sends this value. For example, if the server returns
                // 3, the next scroll asks for page 3.
                this.setPageNum(songBean.getPageNum());
                // When the server marks the end, load-more is closed. Otherwise loadMoreComplete
                // lets the adapter trigger the next page.
                if (songBean.isEnd()) {
                    this.getAdapter().loadMoreEnd(false);
                } else {
                    this.getAdapter().loadMoreComplete();
                }
                return Unit.INSTANCE;
            }, () -> {
                // On failure pageNum is left as it was, so a retried load asks for the same page
                // again.
                this.getAdapter().loadMoreFail();
                return Unit.INSTANCE;
            });
        }
    }

    public final int getPageNum() {
        return this.pageNum;
    }

    @Override
    public void onDestroy() {
        // The inner SelectMusicView is destroyed along with this view.
        super.onDestroy();
        ((SelectMusicView)this.findViewById(ViewIds.select_music_view)).onDestroy();
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public int getLayoutId() {
        return com.sellelin.destiny.R.layout.view_select_music_layout;
    }
}
