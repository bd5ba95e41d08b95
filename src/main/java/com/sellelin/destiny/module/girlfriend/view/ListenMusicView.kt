/*
 * Shows a bottom panel that slides up over the room and holds a tab strip and a pager of song
 * pages. Callers set the room info and mode, then build the pages with setViewTypeAndInit or
 * openWithType, then show the panel with showPageAt. The page list, the tab navigator and the
 * pager adapter are built from the same creator flag and viewType, so their counts and indexes
 * line up. Tab counts change through direct calls and BusUtils events, and each change is filtered
 * by mode. release tears all of this down and unregisters from the bus.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ScreenUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager
import com.sellelin.destiny.module.girlfriend.music.BaseMusicView
import com.sellelin.destiny.module.girlfriend.music.ListenMusicListView
import com.sellelin.destiny.module.girlfriend.music.SelectedSongView
import com.sellelin.destiny.module.girlfriend.music.SongSearchView
import app.config.Dimens
import com.sellelin.destiny.view.MainTitleTabView
import com.sellelin.destiny.view.magicindicator.MagicIndicator
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.CommonNavigator
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.noober.background.view.BLConstraintLayout
import com.ixveno.baselibrary.common.ClickUtils

class ListenMusicView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    /**
     * Together with viewType, this decides which pages, tabs and tab indexes exist, so set it
     * before the pages are built.
     */
    private var creator = false
    var mActivity: GirlfriendRoomActivity? = null
    var friendRoomInfo: FriendRoomInfoBO? = null
    private var navigator: CommonNavigator? = null
    var mAdapter: PagerAdapter? = null
    // 0: KTV song picking pages, 1: listening song list pages
    var viewType = 1
    /**
     * Told when the panel is shown or hidden, after the slide animation starts.
     */
    var mIListenMusic: VisibilityListener? = null

    interface VisibilityListener {
        fun show()
        fun hide()
    }

    fun isCreator() = creator

    fun setCreator(creator: Boolean) {
        this.creator = creator
    }

    /**
     * The layout is inflated into this view before initListeners looks up its children. The panel
     * starts one screen height down, off-screen, until showPageAt slides it to 0.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.listen_music_view, this)
        initListeners()
        translationY = ScreenUtils.getScreenHeight().toFloat()
    }

    /**
     * The adapter reads this list directly, so list order is tab order; the pages are kept here
     * even while the pager has detached them.
     */
    var mViewList = arrayListOf<BaseMusicView>()

    /**
     * With refresh set, every page gets onHide before the listener is told the panel is shown.
     */
    fun showPageAt(index: Int = 0, refresh: Boolean = true) {
        visibility = View.VISIBLE
        animateTranslation(0)
        findViewById<ViewPager>(R.id.view_pager).currentItem = index
        if (refresh) {
            refreshAllPages()
        }
        mIListenMusic?.show()
    }

    /**
     * Returns null when the index is at or past the end of the list, for example before any pages
     * are built.
     */
    fun getPage(index: Int): BaseMusicView? {
        if (mViewList.isNotEmpty() && mViewList.size > index) {
            return mViewList[index]
        }
        return null
    }

    /**
     * Refreshing a page here means calling its onHide.
     */
    fun refreshPageAt(index: Int) {
        if (mViewList.isNotEmpty() && mViewList.size > index) {
            mViewList[index].onHide()
        }
    }

    fun refreshAllPages() {
        if (mViewList.isNotEmpty()) {
            mViewList.forEach {
                it.onHide()
            }
        }
    }

    /**
     * aniDuration only delays setting GONE; the slide itself always runs for animateTranslation's
     * default of 300 ms. Search state in every SongSearchView page is reset as the panel closes.
     */
    fun hide(aniDuration: Long = 300) {
        animateTranslation(ScreenUtils.getScreenHeight())
        hideVolumeView()
        this.postDelayed({ visibility = View.GONE }, aniDuration)
        mIListenMusic?.hide()
        refreshKtvPages()
    }

    /**
     * Returns early when pages already exist for the same type, so room info is not updated and
     * the panel is not shown. With refresh false, the pages are rebuilt but the panel stays
     * hidden. Otherwise the first page is shown without calling onHide.
     */
    fun openWithType(target: Boolean, bo: FriendRoomInfoBO?, type: Int, refresh: Boolean = true) {
        if (mViewList.isNotEmpty() && type == viewType) {
            return
        }
        setRoomInfo(target, bo)
        setViewTypeAndInit(type)
        if (refresh) {
            showPageAt(0, false)
        }
    }

    /**
     * Must run before setViewTypeAndInit, because initViewList passes these values into the pages
     * it creates.
     */
    fun setRoomInfo(creator: Boolean, friendRoomInfo: FriendRoomInfoBO?) {
        this.creator = creator
        this.friendRoomInfo = friendRoomInfo
    }

    fun bindActivity(activity: GirlfriendRoomActivity) {
        this.mActivity = activity
    }

    fun clearActivity() {
        this.mActivity = null
    }

    /**
     * Only ListenMusicListView pages have a volume view.
     */
    fun hideVolumeView() {
        mViewList.forEach {
            if (it is ListenMusicListView) {
                it.hideVolumeView()
            }
        }
    }

    fun initListeners() {
        ClickUtils.setClickListener(findViewById<View>(R.id.top_view)) {
            hide()
        }
        ClickUtils.setClickListener(findViewById<BLConstraintLayout>(R.id.con_listen_music_view)) {
            hideVolumeView()
        }
        // The pager events are passed on to the tab strip by hand. On each page change, the
        // keyboard and any open volume view are also closed.
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)

            }

            override fun onPageSelected(position: Int) {
                findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(position)
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, 0)
                hideVolumeView()
            }
        })
        // consume clicks so they don't reach the views below
        ClickUtils.setClickListener(this) { }
    }

    fun chooseSongSuccess(data: ChooseSongBO) {
        // The tab that holds the listening list is index 0 when a non-creator has only that one
        // tab, and index 1 when the creator also has the add-song tab. Type 1 means the change is
        // dropped in KTV mode. Example: a creator's list tab shows 3, and a choice makes it 4.
        updateTabCount(if (viewType == 1 && !creator) 0 else 1, 1, true, 1)
    }

    @BusUtils.Bus(tag = "EVENT_DELETE_MUSIC")
    fun deleteSong() {
        updateTabCount(if (viewType == 1 && !creator) 0 else 1, 1, false, 1)
    }

    /**
     * Index 1 with type 0 is the picked-songs tab, and the change applies only in KTV mode.
     */
    fun addNewMusic(musicInfo: ChooseSongBO) {
        updateTabCount(1, 1, true, 0)
    }

    @BusUtils.Bus(tag = "EVENT_DELETE_KTV_MUSIC")
    fun deleteKtvMusic() {
        updateTabCount(1, 1, false, 0)
    }

    /**
     * Sets an absolute count and replaces any increments made so far; this is ignored unless
     * viewType is 1.
     */
    @BusUtils.Bus(tag = "EVENT_GET_SONG_LIST_SUCCESS")
    fun getSongListSuccess(count: Int) {
        // Like chooseSongSuccess, index 0 for a non-creator in listening mode, whose only tab it
        // is.
        setTabCount(if (viewType == 1 && !creator) 0 else 1, count, 1)
    }

    /**
     * Sets the picked-songs tab count, and only in KTV mode.
     */
    @BusUtils.Bus(tag = "EVENT_GET_KTV_SONG_SUCCESS")
    fun getKTVSongListSuccess(count: Int) {
        setTabCount(1, count, 0)
    }

    /**
     * Registers with the bus on every call. The adapter must be built after initViewList, because
     * it reads mViewList. The navigator's tab count is worked out separately and matches the list:
     * 2 for the creator in either mode, 2 for a non-creator in KTV mode, and 1 for a non-creator
     * listening.
     */
    fun setViewTypeAndInit(type: Int) {
        com.blankj.utilcode.util.BusUtils.register(this)
        viewType = type
        initViewList()
        initNavigator()
        initPagerAdapter()
    }

    /**
     * Leaves mViewList empty, so a later openWithType always rebuilds the pages. It also resets
     * the shared KtvMusicManager instance and clears its observers.
     */
    fun release() {
        mAdapter = null
        mViewList.forEach {
            it.onDestroy()
        }
        findViewById<ViewPager>(R.id.view_pager).removeAllViews()
        findViewById<MagicIndicator>(R.id.magic_indicator).removeAllViews()
        findViewById<ViewPager>(R.id.view_pager).adapter = null
        mViewList.clear()
        navigator = null
        KtvMusicManager.instance.reset()
        KtvMusicManager.instance.clearObservers()
        com.blankj.utilcode.util.BusUtils.unregister(this)
    }

    private fun initNavigator() {
        navigator = CommonNavigator(MainApplication.instance)
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // This must stay equal to the number of pages initViewList adds for the same
                // creator and viewType.
                return if (creator) {
                    2
                } else {
                    if (viewType != 1) 2 else 1
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val tabView = MainTitleTabView(context)
                tabView.setSelectedColor(ContextCompat.getColor(MainApplication.instance, R.color.white))
                tabView.setNormalColor(ContextCompat.getColor(MainApplication.instance, R.color.white50))
                tabView.setSelectedSize(16f)
                tabView.setNormalSize(16f)
                tabView.setSelectedCountSize(12f)
                tabView.setNormalCountSize(12f)
                tabView.setSelectedStyleBold(true)

                // The edited params are assigned back so that the new margins take effect.
                tabView.titleTv.apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        setMargins(Dimens.tabTitleMargin(), 0, Dimens.tabTitleMargin(), 0)
                        layoutParams = this
                    }
                }
                setTabTitle(tabView, index)
                // Tapping a tab moves the pager, and the pager's listener then moves the
                // indicator.
                ClickUtils.setClickListener(tabView) {
                    findViewById<ViewPager>(R.id.view_pager).setCurrentItem(index)
                }
                return tabView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineWidth = Dimens.indicatorLineWidth()
                linePagerIndicator.lineHeight = Dimens.indicatorLineHeight()
                linePagerIndicator.roundRadius = Dimens.indicatorRadius()
                // The underline is transparent for a non-creator who is listening, because there
                // is only one tab.
                linePagerIndicator.setColors(ContextCompat.getColor(MainApplication.instance, if (creator || viewType != 1) R.color.c_app_color else R.color.transparent))
                return linePagerIndicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(navigator)
    }


    /**
     * Any viewType other than 0 or 1 leaves the list empty, which means no pages.
     */
    private fun initViewList() {
        mViewList.clear()
        when (viewType) {
            1 -> {
                if (creator) {
                    // The creator alone gets an add-song search page, placed before the list,
                    // which moves the list to index 1.
                    mViewList.add(SongSearchView(MainApplication.instance).apply {
                        this.open(friendRoomInfo?.friendRoomID.orEmpty(), this@ListenMusicView.friendRoomInfo?.creatorInfo?.userID.orEmpty(), creator, "add_music") })
                }
                mViewList.add(ListenMusicListView(MainApplication.instance).apply { this.enterRoom(friendRoomInfo?.friendRoomID.orEmpty(), this@ListenMusicView.friendRoomInfo?.creatorInfo?.userID.orEmpty(), creator) })
            }
            0 -> {
                addKtvPages()
            }
        }
    }

    private fun addKtvPages() {
        mViewList.add(SongSearchView(MainApplication.instance).apply {
            this.open(friendRoomInfo?.friendRoomID.orEmpty(), this@ListenMusicView.friendRoomInfo?.creatorInfo?.userID.orEmpty(), creator, "ktv_select_music") })
        mViewList.add(SelectedSongView(MainApplication.instance).apply { this.enterRoom(friendRoomInfo?.friendRoomID.orEmpty(), this@ListenMusicView.friendRoomInfo?.creatorInfo?.userID.orEmpty(), creator) })
    }

    private fun initPagerAdapter() {
        mAdapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return mViewList.size
            }

            // Each page is a view that already exists, so the view itself is the key, and
            // isViewFromObject compares by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(mViewList[position])
                return mViewList[position]
            }

            // This only detaches the view; the page stays in mViewList and is added again when
            // needed.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as? View)
            }
        }
        findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
    }

    private fun animateTranslation(y: Int, aniDuration: Long = 300) {
        // Any running slide is cancelled first, so that a show and a hide started close together
        // don't run over each other.
        animate().cancel()
        animate().translationY(y.toFloat()).setDuration(aniDuration).start()
    }

    /**
     * Titles depend on the mode, the creator flag and the index, and must match the page order set
     * up by initViewList.
     */
    private fun setTabTitle(tabView: MainTitleTabView, index: Int) {
        if (viewType == 0) {
            if (index == 0) {
                tabView.setTitle(MainApplication.instance.getString(R.string.str_pick_song))
            } else if (index == 1) {
                tabView.setTitle(MainApplication.instance.getString(R.string.str_picked))
            }
        } else if (viewType == 1) {
            if (!creator) {
                if (index == 0) {
                    tabView.setTitle(MainApplication.instance.getString(R.string.str_song_list))
                }
            } else {
                if (index == 0) {
                    tabView.setTitle(MainApplication.instance.getString(R.string.str_add_song))
                } else if (index == 1) {
                    tabView.setTitle(MainApplication.instance.getString(R.string.str_song_list))
                }
            }
        }

    }

    /**
     * Reads the tab's current count and adds or subtracts offset; for example, 5 with isAdd false
     * and offset 1 sets 4. Nothing happens when there is no navigator, such as before the pages
     * are built or after release.
     */
    private fun updateTabCount(index: Int, offset: Int, isAdd: Boolean, type: Int) {
        val tabView = navigator?.getPagerTitleView(index) as? MainTitleTabView ?: return
        setTabCount(index, if (isAdd) tabView.getmCount() + offset else tabView.getmCount() - offset, type)
    }

    private fun setTabCount(index: Int, counts: Int, type: Int) {
        // Drops changes meant for the other mode, so the same event can arrive in either mode
        // without touching the wrong tab.
        if (type != viewType) return
        val tabView = navigator?.getPagerTitleView(index) as? MainTitleTabView
        tabView?.setCount(counts)
    }

    /**
     * Resets every SongSearchView, including the add-song page in listening mode, and not only the
     * KTV ones.
     */
    private fun refreshKtvPages() {
        if (mViewList.isNotEmpty()) {
            mViewList.forEach {
                if (it is SongSearchView) {
                    it.resetSearch()
                }
            }
        }
    }
}
