/*
 * Builds a two-tab song picker. onInit creates a hot-songs page and a sung-songs page, then wires
 * a tab strip and a ViewPager to show them. Each page is tied to the room id, owner id and creator
 * flag read from the base view when onInit runs. Tab titles, adapter pages and mViewList must
 * agree on position: index 0 is hot songs and index 1 is sung songs. A song from an online request
 * stays in mMusicInfoByOnline until orderSongByOnline hands it to the first page, which clears it
 * through a callback, or until onlineIsBeRefuse drops it. Hide and destroy events are forwarded to
 * every page.
 */
package com.sellelin.destiny.module.girlfriend.music;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO;
import com.sellelin.destiny.view.magicindicator.MagicIndicator;
import com.sellelin.destiny.view.magicindicator.ViewPagerHelper;
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.abs.NavigatorAdapter;
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.abs.PagerIndicator;
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.abs.PagerTitleView;
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.titles.ColorTitleView;
import com.noober.background.drawable.DrawableCreator;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.config.StatusBarUtil;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class KTVSelectMusicView extends BaseMusicView {
    /**
     * Created in initViewPager, so it stays null until onInit has run.
     */
    private PagerAdapter mAdapter;
    private CommonNavigator mNavigator;
    /**
     * Pending online song; it is null when nothing is pending, after the selection callback clears
     * it, or after a refusal.
     */
    private ChooseSongBO mMusicInfoByOnline;
    /**
     * Pages in tab order; the adapter reads this field on every call rather than keeping a copy of
     * it.
     */
    private ArrayList<BaseMusicView> mViewList = new ArrayList<BaseMusicView>();

    public KTVSelectMusicView(Context context) {
        super(context);
    }

    /**
     * Creates one page using the application context, passes it the list type string, and enters
     * the room with the base view's current room values.
     */
    private final SongListView createSongListView(String musicListType) {
        SongListView songListView = new SongListView(MainApplication.companion.getInstance());
        songListView.setMMusicListType(musicListType);
        songListView.enterRoom(getMRoomID(), getMOwnerID(), getMIsCreator());
        return songListView;
    }

    /**
     * The tab count of 2 is hard-coded rather than taken from mViewList, so adding a page also
     * needs a change here.
     */
    private final void initMagicIndicator() {
        this.mNavigator = new CommonNavigator(MainApplication.companion.getInstance());
        CommonNavigator commonNavigator = this.mNavigator;
        if (commonNavigator != null) {
            commonNavigator.setAdapter(new NavigatorAdapter() {
                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public PagerTitleView getTitleView(Context context, final int index) {
                    ColorTitleView titleView = new ColorTitleView(context);
                    final KTVSelectMusicView musicView = KTVSelectMusicView.this;
                    MainApplication.Companion companion = MainApplication.companion;
                    titleView.setSelectedColor(ContextCompat.getColor(companion.getInstance(), R.color.white));
                    titleView.setNormalColor(ContextCompat.getColor(companion.getInstance(), R.color.white60));
                    titleView.setSelectedTextSize(12.0f);
                    titleView.setNormalTextSize(12.0f);
                    titleView.setPadding(StatusBarUtil.INSTANCE.getDefaultPadding(), 0, StatusBarUtil.INSTANCE.getDefaultPadding(), 0);
                    titleView.setSelectedStyleBold(true);
                    titleView.setSelectedBg(new DrawableCreator.Builder().setSolidColor(ContextCompat.getColor(companion.getInstance(), R.color.white10)).setCornersRadius(SizeUtils.dp2px(13.0f)).build());
                    // Index 0 gets the hot-songs title and index 1 the sung title; any other index
                    // would get no text, which cannot happen while getCount returns 2.
                    if (index != 0) {
                        if (index == 1) {
                            titleView.setText(companion.getInstance().getString(R.string.str_sang));
                        }
                    } else {
                        titleView.setText(companion.getInstance().getString(R.string.str_hot_songs));
                    }

                    titleView.setGravity(Gravity.CENTER);
                    // Each title gets its own callback carrying its index, so clicking title 1,
                    // for example, sets the pager to page 1.
                    ClickUtils.INSTANCE.setClickListener(titleView, new KTVSelectMusicView$a$a(musicView, index));
                    return titleView;
                }

                @Override
                public PagerIndicator getIndicator(Context context) {
                    // Zero-sized line: the selected tab is marked by its background instead
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(2);
                    indicator.setLineWidth(0.0f);
                    indicator.setLineHeight(0.0f);
                    return indicator;
                }
            });
        }
        ((MagicIndicator) findViewById(ViewIds.magic_indicator)).setNavigator(commonNavigator);
    }

    private final void initMusicLists() {
        // Order matters, because the tab titles and orderSongByOnline both treat position 0 as the
        // hot-songs page.
        this.mViewList.add(createSongListView("hot_music"));
        this.mViewList.add(createSongListView("song_sung"));
    }

    /**
     * Pages are created first so the adapter sees both of them, and the indicator is set up before
     * the pager binds to it.
     */
    private final void initViews() {
        initMusicLists();
        initMagicIndicator();
        initViewPager();
    }

    private final void initViewPager() {
        final KTVSelectMusicView musicView = this;
        this.mAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup viewGroup, int position, Object object) {
                // Only detaches the view; the page stays in mViewList, so instantiateItem can add
                // the same instance again later.
                viewGroup.removeView(object instanceof View ? (View) object : null);
            }

            @Override
            public int getCount() {
                return musicView.getMViewList().size();
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int position) {
                // Adds the stored page instance instead of building a new one and returns it as
                // the key, which isViewFromObject then compares by equality.
                viewGroup.addView(musicView.getMViewList().get(position));
                BaseMusicView musicView2 = musicView.getMViewList().get(position);
                return musicView2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return Intrinsics.areEqual(view, object);
            }
        };
        ((ViewPager) findViewById(ViewIds.view_pager)).setAdapter(this.mAdapter);
        // Links the tab strip to the pager after the adapter is set, so the strip follows page
        // changes.
        ViewPagerHelper.bind(
                (MagicIndicator) findViewById(ViewIds.magic_indicator),
                (ViewPager) findViewById(ViewIds.view_pager)
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ktv_select_music_layout;
    }

    @Override
    public void onInit() {
        // The views are built before onLoaded is called; onLoaded has an empty body.
        initViews();
        onLoaded();
    }

    private final void onLoaded() {

    }

    /**
     * Stores the given song as the pending online pick; a second call replaces the first one.
     */
    public final void canNotOrderSong(ChooseSongBO musicInfo) {
        this.mMusicInfoByOnline = musicInfo;
    }

    @Override
    public void onHide() {
        // Forwards hide to each page in list order.
        Iterator<BaseMusicView> iterator = this.mViewList.iterator();
        while (iterator.hasNext()) {
            iterator.next().onHide();
        }
    }

    public final PagerAdapter getMAdapter() {
        return this.mAdapter;
    }

    public final ChooseSongBO getMMusicInfoByOnline() {
        return this.mMusicInfoByOnline;
    }

    public final ArrayList<BaseMusicView> getMViewList() {
        return this.mViewList;
    }

    @Override
    public void onDestroy() {
        // Base teardown runs before each page is destroyed in list order.
        super.onDestroy();
        Iterator<BaseMusicView> iterator = this.mViewList.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDestroy();
        }
    }

    /**
     * Drops the pending song, so a later orderSongByOnline passes null to the page.
     */
    public final void onlineIsBeRefuse() {
        this.mMusicInfoByOnline = null;
    }

    /**
     * Only the first page is used, and only when it is a SongListView; with an empty list or a
     * different view type nothing happens. The pending song is passed as it is, and the callback
     * clears it when selectSong invokes it.
     */
    public final void orderSongByOnline() {
        if (!this.mViewList.isEmpty()) {
            final KTVSelectMusicView musicView = this;
            BaseMusicView getMViewList = this.mViewList.get(0);
            SongListView songListView = getMViewList instanceof SongListView ? (SongListView) getMViewList : null;
            if (songListView != null) {
                songListView.selectSong(this.mMusicInfoByOnline, new Function0() {
                    @Override
                    public Object invoke() {
                        clearOnlineMusic();
                        return Unit.INSTANCE;
                    }

                    public final void clearOnlineMusic() {
                        musicView.setMMusicInfoByOnline(null);
                    }
                });
            }
        }
    }

    public final void setMAdapter(PagerAdapter pagerAdapter) {
        this.mAdapter = pagerAdapter;
    }

    public final void setMMusicInfoByOnline(ChooseSongBO chooseSongBO) {
        this.mMusicInfoByOnline = chooseSongBO;
    }

    /**
     * Replaces the page list; the adapter reads the new list on its next call, while the tab strip
     * still shows two titles.
     */
    public final void setMViewList(ArrayList<BaseMusicView> arrayList) {
        this.mViewList = arrayList;
    }
}
