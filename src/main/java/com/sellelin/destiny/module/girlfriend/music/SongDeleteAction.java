/*
 * The success callback for a song deletion. It removes the row at the position captured when the
 * dialog opened, refreshes the list, and posts EVENT_DELETE_KTV_MUSIC.
 */
package com.sellelin.destiny.module.girlfriend.music;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.base.BaseAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SongDeleteAction extends Lambda<Unit> implements Function0<Unit> {
    final SelectedSongView view;

    final int index;

    public final void deleteSong() {
        BaseAdapter listAdapter = view.getMAdapter();
        listAdapter.removeAt(index);
        view.getMAdapter().notifyDataSetChanged();
        // When the last row is removed, the list is reset with null so the adapter returns to its
        // empty state.
        if (view.getMAdapter().getData().size() == 0) {
            BaseAdapter emptyAdapter = view.getMAdapter();
            emptyAdapter.setList(null);
        }

        BusUtils.post("EVENT_DELETE_KTV_MUSIC");
    }

    @Override
    public Unit invoke() {
        deleteSong();
        return Unit.INSTANCE;
    }

    SongDeleteAction(SelectedSongView view, int index) {
        super(0);
        this.view = view;
        this.index = index;
    }
}
