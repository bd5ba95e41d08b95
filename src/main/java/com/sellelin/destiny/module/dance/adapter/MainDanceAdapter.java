/*
 * Binds recommended room rows: a tag string chosen by room type, the name, an optional location,
 * up to three member slots and a looping PAG animation. One PAGFile is loaded lazily from the app
 * assets on first use and then shared by every row this adapter binds. The adapter also takes the
 * library's load-more support, so the list can page in more rooms.
 */
package com.sellelin.destiny.module.dance.adapter;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.dance.bean.MainDanceBO;
import com.sellelin.destiny.module.dance.view.MainRoomMemberView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

import org.libpag.PAGFile;
import org.libpag.PAGView;

@Metadata
public final class MainDanceAdapter extends BaseAdapter<MainDanceBO, BaseViewHolder> implements LoadMoreModule {
    /**
     * Holds the lazily created PAGFile; PagFileLoader runs only on the first getPagFile call.
     */
    private final Lazy pagFile$delegate = LazyKt.lazy(PagFileLoader.INSTANCE);

    @Metadata
    static final class PagFileLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        public static final PagFileLoader INSTANCE = new PagFileLoader();

        PagFileLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            return PAGFile.Load(MainApplication.Companion.getInstance().getAssets(), "girl_friend_room_main.pag");
        }
    }

    public MainDanceAdapter() {
        super(R.layout.item_main_dance);
    }

    private final PAGFile getPagFile() {
        return (PAGFile) this.pagFile$delegate.getValue();
    }

    private final void playPag(BaseViewHolder baseViewHolder) {
        PAGView pagView = (PAGView) baseViewHolder.getViewOrNull(R.id.pag_play_tag);
        // Only a view with no file yet is set up and started, so rebinding a recycled row does not
        // reload or restart its running animation; a layout without this view is skipped.
        if (pagView != null && pagView.getFile() == null) {
            pagView.setRepeatCount(-1);
            pagView.setFile(getPagFile());
            pagView.play();
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MainDanceBO mainDanceBO) {
        baseViewHolder.setVisible(R.id.iv_wait_tag, false).setVisible(R.id.pag_play_tag, true);
        int type = mainDanceBO.getType();
        // Type 1 gives the male friend text, 2 the female friend text and any other value the
        // drinking text.
        baseViewHolder.setText(R.id.tv_tag, type != 1 ? type != 2 ? MainApplication.Companion.getInstance().getString(R.string.str_is_drinking) : MainApplication.Companion.getInstance().getString(R.string.str_find_a_female_friend) : MainApplication.Companion.getInstance().getString(R.string.str_find_a_male_friend));
        baseViewHolder.setText(R.id.tv_title, mainDanceBO.getName());
        String realLocate = mainDanceBO.getRealLocate();
        // A null or empty location hides the view.
        baseViewHolder.setVisible(R.id.tv_location, !(realLocate == null || realLocate.length() == 0));
        baseViewHolder.setText(R.id.tv_location, mainDanceBO.getRealLocate());
        ((MainRoomMemberView) baseViewHolder.getView(R.id.member_1)).bind(CollectionsKt.getOrNull(mainDanceBO.getMemberList(), 0));
        ((MainRoomMemberView) baseViewHolder.getView(R.id.member_2)).bind(CollectionsKt.getOrNull(mainDanceBO.getMemberList(), 1));
        ((MainRoomMemberView) baseViewHolder.getView(R.id.member_3)).bind(CollectionsKt.getOrNull(mainDanceBO.getMemberList(), 2));
        playPag(baseViewHolder);
    }
}
