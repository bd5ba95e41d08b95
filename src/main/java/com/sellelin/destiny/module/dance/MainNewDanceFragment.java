/*
 * Shows a two-column grid of members with a toggle view for allowing tables, and wires the grid's
 * paging and clicks to a MainListPresenter. initView must run first: it assigns recordList, which
 * every later list call reads and skips when null. The list asks for pages through
 * MemberCheckListener, which calls presenter.getChooseFriendList. Pages are handed in through
 * onFriendSelected, which flags free items and passes them to setPageData, and MemberItemBinder
 * then binds each row. The toggle's state is set from cached user info in initData, from
 * onTableStatus, and from event-bus posts.
 */
package com.sellelin.destiny.module.dance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.userhome.download.MessageNoticeUtils;
import app.config.Dimens;
import app.helper.AllowTableHelper;
import app.helper.UserRepository;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.base.SmartLoadListView;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.dance.view.WaveView;
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean;
import com.sellelin.destiny.module.girlfriend.bean.FriendBO;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.mine.bean.AllowTableStatus;
import com.sellelin.destiny.module.mine.view.GridSpacingItemDecoration;
import com.sellelin.destiny.module.mine.view.ToggleTableView;
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean;
import com.sellelin.destiny.module.tabmain.dynamic2.MainListPresenter;
import com.sellelin.destiny.module.tabmain.fragment.BaseMainFragment;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.sellelin.destiny.utils.LanguageUtils;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.ImageUtils;
import com.noober.background.view.BLLinearLayout;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.ixveno.baselibrary.popup.ConfirmPopup;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
public final class MainNewDanceFragment extends BaseMainFragment<ChooseFriendBean> {

    /**
     * Null until initView finds it in the root view, so every use checks it first.
     */
    private SmartLoadListView<FriendBO> recordList;

    /**
     * Set only when the asset decode in loadSvgaVideo completes; it stays null if that decode
     * fails.
     */
    private SVGAVideoEntity videoItem;

    /**
     * Built once so onFriendSelected can remove and add back this same instance on every refresh.
     */
    private final GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(Dimens.INSTANCE.getItemSpacing(), Dimens.INSTANCE.getItemSpacing(), Dimens.INSTANCE.getEdgeSpacing(), Dimens.INSTANCE.getItemSpacing(), Dimens.INSTANCE.getTopSpacing(), Dimens.INSTANCE.getEdgeSpacing(), 2, 0);

    /**
     * Acts only when inviting is allowed but notifications are off. It then asks the presenter for
     * allowTableIfNot and shows the notice dialog. With allowInvite false nothing happens,
     * whatever the notification setting.
     */
    private final void checkNotificationPermission(boolean allowInvite) {
        boolean notificationEnabled = MessageNoticeUtils.isNotificationEnabled(getContext());
        if (allowInvite && !notificationEnabled) {
            MainListPresenter<ChooseFriendBean> presenter = getPresenter();
            if (presenter != null) {
                presenter.allowTableIfNot();
            }
            showNotificationDialog();
        }
    }

    @SuppressLint({"", "UseCompatLoadingForDrawables"})
    private final void setupViews() {
        View view = getView();
        // The view is looked up again at each use because getView() is null before the view is
        // created or after it is destroyed.
        ToggleTableView toggleTableView = (ToggleTableView) (view == null ? null : view.findViewById(ViewIds.view_allow_table));
        if (toggleTableView != null) {
            UserBO user = UserRepository.instance.getUser();
            // 0 and 8 are View.VISIBLE and View.GONE. A null user gives null, which is not equal
            // to TRUE, so the toggle is hidden unless the user is known to be female.
            toggleTableView.setVisibility(Intrinsics.areEqual(user == null ? null : Boolean.valueOf(user.isFeMale()), Boolean.TRUE) ? 0 : 8);
        }
        View view2 = getView();
        ((ToggleTableView) (view2 == null ? null : view2.findViewById(ViewIds.view_allow_table))).setOnToggleTableChange(new ToggleChangeCallback(this));
        View view3 = getView();
        ToggleTableView toggleTableView2 = (ToggleTableView) (view3 == null ? null : view3.findViewById(ViewIds.view_allow_table));
        if (toggleTableView2 != null) {
            toggleTableView2.updatePriceVisibility(false);
        }
        SmartLoadListView<FriendBO> smartLoadListView = this.recordList;
        if (smartLoadListView != null) {
            smartLoadListView.setItemLayoutId(R.layout.item_table_member);
            smartLoadListView.setConvertCallback(new MemberItemBinder(smartLoadListView, this));
            smartLoadListView.setGetDataCallback(new MemberCheckListener(this));
            // Kept final so the click lambdas below can read the adapter's data when a click
            // happens.
            final BaseAdapter<FriendBO, BaseViewHolder> mAdapter = smartLoadListView.getMAdapter();
            mAdapter.setOnItemClickListener((adapter, itemView, position) -> onMemberClick(mAdapter, adapter, itemView, position));
            // Only these three child views raise onMemberChildClick, and that method tells them
            // apart by view id.
            mAdapter.addChildClickViewIds(R.id.svga_phone, R.id.iv_phone_online, R.id.iv_call);
            mAdapter.setOnItemChildClickListener((adapter, itemView, position) -> onMemberChildClick(this, mAdapter, adapter, itemView, position));
            RecyclerView recyclerView = smartLoadListView.getRecyclerView();
            // Two columns, which matches the two-wide layout the item decoration is built for.
            recyclerView.setLayoutManager(new GridLayoutManager(MainApplication.companion.getInstance(), 2));
            // The bottom padding equals the bottom bar's height. With clipping turned off, the
            // last rows can scroll clear of the bar while still drawing under it.
            recyclerView.setPadding(0, 0, 0, Dimens.INSTANCE.getBottomBarHeight());
            recyclerView.setClipToPadding(false);
            smartLoadListView.initialize();
        }
        SmartLoadListView<FriendBO> smartLoadListView2 = this.recordList;
        if (smartLoadListView2 == null) {
            return;
        }
        BaseAdapter<FriendBO, BaseViewHolder> mAdapter2 = smartLoadListView2.getMAdapter();
        if (mAdapter2 == null) {
            return;
        }
        String string = mAdapter2.getContext().getString(R.string.str_quick_table_empty);
        mAdapter2.setEmptyText(string, R.color.c_9896A0);
        mAdapter2.setEmptyTextSize(14.0f);
        // Fills the screen minus the status bar, both bars and 259dp. For example, with a 2000px
        // screen, an 80px status bar, a 150px bottom bar, a 120px top bar and density 3 (259dp is
        // 777px), the height is 2000 - 80 - 150 - 120 - 777 = 873px.
        mAdapter2.setEmptyHeight((((ScreenUtils.getScreenHeight() - ImmersionBar.getStatusBarHeight((Activity) mAdapter2.getContext())) - Dimens.INSTANCE.getBottomBarHeight()) - Dimens.INSTANCE.getTopBarHeight()) - AutoSizeUtils.dp2px(mAdapter2.getContext(), 259.0f));
        mAdapter2.setNoNetworkTextMargin(0, AutoSizeUtils.dp2px(mAdapter2.getContext(), 73.0f));
        mAdapter2.setNoNetworkTextSize(14.0f);
        mAdapter2.setEmptyImageResource(R.drawable.ic_empty_main_room_list);
    }

    /**
     * Opens the tapped member's home page, taking the user id from the adapter's data at the
     * clicked position.
     */
    private static void onMemberClick(BaseAdapter baseAdapter, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        UserHomePageActivity.launcher.start(baseAdapter.getContext(), ((FriendBO) baseAdapter.getData().get(i)).getUserID(), false);
    }

    /**
     * iv_call shows an apology dialog whose confirm button opens a chat with the member.
     * iv_phone_online and svga_phone open RoomChatActivity with type 3 and TRUE as the eighth
     * argument. Any other id does nothing. Both paths need a host activity.
     */
    private static void onMemberChildClick(MainNewDanceFragment mainNewDanceFragment, BaseAdapter baseAdapter, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int id = view.getId();
        if (id != R.id.iv_call) {
            if (id == R.id.iv_phone_online || id == R.id.svga_phone) {
                if (mainNewDanceFragment.getHostActivity() != null) {
                    RoomChatActivity.launcher.start(3, String.valueOf(((FriendBO) baseAdapter.getData().get(i)).getUserID()), null, null, null, null, null, Boolean.TRUE, null, null, false, false, false, false);
                    return;
                }
                return;
            }
            return;
        }
        Activity activity = mainNewDanceFragment.getHostActivity();
        if (activity == null) {
            return;
        }
        MainApplication.Companion companion = MainApplication.companion;
        String title = companion.getInstance().getString(R.string.str_very_sorry);
        // The colours' strings are hidden (empty), which Color.parseColor refuses: default colours.
        Integer parseColor = null;
        String content = companion.getInstance().getString(R.string.str_sorry_can_not_call);
        Integer parseColor2 = null;
        String cancelText = companion.getInstance().getString(R.string.str_cancel);
        String sendText = companion.getInstance().getString(R.string.str_send_pm);
        // The confirm button's colour, taken from the app colour resource.
        int appColor = ContextCompat.getColor(activity, R.color.c_app_color);

        // Opens the chat with the member once the dialog is confirmed.
        final class SendMessageAction extends Lambda<Unit> implements Function0<Unit> {
            final BaseAdapter<FriendBO, BaseViewHolder> adapter;
            final int position;

            SendMessageAction(BaseAdapter<FriendBO, BaseViewHolder> adapter, int position) {
                super(0);
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public Unit invoke() {
                sendMessage();
                return Unit.INSTANCE;
            }

            public final void sendMessage() {
                // Same chat launch as the phone icons, except the eighth argument is null instead
                // of TRUE.
                RoomChatActivity.launcher.start(3, String.valueOf(((FriendBO) this.adapter.getData().get(this.position)).getUserID()), null, null, null, null, null, null, null, null, false, false, false, false);
            }
        }
        new ConfirmPopup(activity, false, title, parseColor, Boolean.TRUE, 16.0F, content, parseColor2, Boolean.FALSE, 13.0F, null, cancelText, null, null, null, false, null, sendText, appColor, null, null, false, new SendMessageAction(baseAdapter, i), null, null, 28963842, null).showAtCenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onListLoaded(MMListBaseBean<ChooseFriendBean> list) {
    }

    @Override
    public void showEmpty() {
        // An empty result only scrolls back to the top and ends the refresh state; the adapter's
        // empty view, set up in setupViews, shows the message.
        SmartLoadListView<FriendBO> smartLoadListView = this.recordList;
        if (smartLoadListView != null) {
            smartLoadListView.scrollToTopAndFinishRefresh();
        }
    }

    @Override
    public void showRetry() {
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Returns null until initView has found the list.
        SmartLoadListView<FriendBO> smartLoadListView = this.recordList;
        if (smartLoadListView == null) {
            return null;
        }
        return smartLoadListView.getRecyclerView();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected MainListPresenter<ChooseFriendBean> createPresenter() {
        return new MainListPresenter<>();
    }

    @Override
    protected void initView() {
        // recordList is assigned before setupViews because setupViews configures it, and it does
        // nothing when the list is missing.
        View rootView = getRootView();
        SmartLoadListView<FriendBO> smartLoadListView = null;
        if (rootView != null) {
            smartLoadListView = (SmartLoadListView) rootView.findViewById(R.id.v_record_list);
        }
        this.recordList = smartLoadListView;
        loadSvgaVideo();
        setupViews();
    }

    @Override
    protected void initData() {
        UserHomeInfoBO userInfo;
        SmartLoadListView<FriendBO> smartLoadListView = this.recordList;
        if (smartLoadListView != null) {
            // Scrolling to the top and finishing the refresh comes first, then the toggle is set
            // from the cached profile.
            smartLoadListView.scrollToTopAndFinishRefresh();
        }
        // Reads the home-page user info cached under the current user id. If the cache or its
        // inner info is missing, allowInvite stays false.
        UserInfoBean userInfoBean = (UserInfoBean) MmkvStore.INSTANCE.getObject(UserRepository.instance.getUserId(), "KEY_HOME_PAGE_USER_INFO");
        boolean allowInvite = false;
        if (userInfoBean != null && (userInfo = userInfoBean.getUserInfo()) != null) {
            allowInvite = userInfo.isAllowInvite();
        }
        // Mask 2 leaves showStandard at its default of false, so this call only sets the checked
        // state.
        setAllowTable$default(this, allowInvite, false, 2, null);
        // Runs after the toggle is set, so the notification check uses the same cached allowInvite
        // value.
        checkNotificationPermission(allowInvite);
    }

    @Override
    public void onFriendSelected(ChooseFriendBean chooseFriendBean, boolean refresh) {
        List<FriendBO> list;
        Boolean empty;
        if (refresh) {
            if (chooseFriendBean == null || (list = chooseFriendBean.getList()) == null) {
                empty = null;
            } else {
                empty = Boolean.valueOf(list.isEmpty());
            }
            // Only a refresh with a non-null, non-empty list resets the decoration. A null bean or
            // list gives null and is skipped.
            if (Intrinsics.areEqual(empty, Boolean.FALSE)) {
                SmartLoadListView<FriendBO> smartLoadListView = this.recordList;
                RecyclerView recyclerView = smartLoadListView == null ? null : smartLoadListView.getRecyclerView();
                if (recyclerView != null) {
                    // RecyclerView keeps every decoration it is given. Removing before adding
                    // stops repeated refreshes from stacking the same spacing several times.
                    recyclerView.removeItemDecoration(this.itemDecoration);
                }
                SmartLoadListView<FriendBO> smartLoadListView2 = this.recordList;
                RecyclerView recyclerView2 = smartLoadListView2 == null ? null : smartLoadListView2.getRecyclerView();
                if (recyclerView2 != null) {
                    recyclerView2.addItemDecoration(this.itemDecoration);
                }
            }
        }
        // When free video-dating times are above zero, every item in the page is marked to show as
        // free. When the count is zero or the bean is null, the items' flags are left unchanged.
        if ((chooseFriendBean == null ? 0 : chooseFriendBean.getFreeVideoDatingTimes()) > 0) {
            Collection list2 = chooseFriendBean != null ? chooseFriendBean.getList() : null;
            if ((list2 == null || list2.isEmpty()) ? false : true) {
                if (chooseFriendBean != null) {
                    Iterable list3 = chooseFriendBean.getList();
                    if (list3 != null) {
                        Iterator it = list3.iterator();
                        while (it.hasNext()) {
                            ((FriendBO) it.next()).setShowFree(chooseFriendBean.getFreeVideoDatingTimes() > 0);
                        }
                    }
                }
            }
        }
        SmartLoadListView<FriendBO> smartLoadListView3 = this.recordList;
        if (smartLoadListView3 == null) {
            return;
        }
        // A null bean passes a null list and a null end flag through to the list view.
        smartLoadListView3.setPageData(chooseFriendBean != null ? chooseFriendBean.getList() : null, chooseFriendBean != null ? Boolean.valueOf(chooseFriendBean.isEnd()) : null, refresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        ((ToggleTableView) (view == null ? null : view.findViewById(ViewIds.view_allow_table))).onResume();
    }

    @Override
    public void getDataError() {
        SmartLoadListView<FriendBO> smartLoadListView = this.recordList;
        if (smartLoadListView == null) {
            return;
        }
        // Errors go to the list view, which handles its own error state.
        smartLoadListView.getDataError();
    }

    private final String getWebpUrl(String url) {
        // Delegates to OssImageUrl.getWebp for every avatar and flag URL.
        String webpUrl = OssImageUrl.getWebp(url);
        return webpUrl;
    }

    private final void loadSvgaVideo() {
        // The parse completion runs later; the only state it touches is videoItem.
        new SVGAParser(MainApplication.companion.getInstance()).decodeFromAssets("", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
            }

            @Override
            public void onComplete(SVGAVideoEntity entity) {
                MainNewDanceFragment.this.videoItem = entity;
            }
        }, null);
    }

    public final void onRefreshList() {
        SmartLoadListView<FriendBO> smartLoadListView = this.recordList;
        if (smartLoadListView == null) {
            return;
        }
        // Same reset used by showEmpty and initData: scroll to the top and finish the refresh.
        smartLoadListView.scrollToTopAndFinishRefresh();
    }

    @Override
    public void onTableStatus(AllowTableStatus allowTableStatus) {
        // Updates the toggle UI, stores the open flag in AllowTableHelper, then broadcasts it. The
        // broadcast reaches onRefreshAllowTable, which calls setCheck on the toggle view.
        setAllowTable(allowTableStatus.isOpen(), allowTableStatus.getShowStandard());
        AllowTableHelper helper = AllowTableHelper.INSTANCE;
        // setOpen stores the status at once.
        helper.setOpen(allowTableStatus.isOpen());
        BusUtils.post("EVENT_REFRESH_ALLOW_TABLE", allowTableStatus.isOpen());
    }

    // Bit 2 of the mask means showStandard was left out and falls back to false.
    public static void setAllowTable$default(MainNewDanceFragment mainNewDanceFragment, boolean open, boolean showStandard, int mask, Object unused) {
        if ((mask & 2) != 0) {
            showStandard = false;
        }
        mainNewDanceFragment.setAllowTable(open, showStandard);
    }

    private final void showNotificationDialog() {
        Activity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        MainApplication.Companion companion = MainApplication.companion;
        // A one-button notice whose only action is the got-it button; nothing follows when it is
        // closed.
        new ConfirmPopup(activity, false, companion.getInstance().getString(R.string.str_notification_disabled_for_now), null, null, null, companion.getInstance().getString(R.string.str_you_have_disabled_notification_we_have_switched_to_off), null, null, null, null, null, null, null, null, false, null, companion.getInstance().getString(R.string.str_got_it), null, null, null, false, null, null, null, 33421242, null).showAtCenter();
    }

    public final void setAllowTable(boolean open, boolean showStandard) {
        View view = getView();
        ((ToggleButton) (view == null ? null : view.findViewById(ViewIds.toggle_table))).setChecked(open);
        View view3 = getView();
        ((ToggleTableView) (view3 == null ? null : view3.findViewById(ViewIds.view_allow_table))).setMNeedShowStandard(showStandard);
        if (open) {
            View view4 = getView();
            ((ToggleTableView) (view4 == null ? null : view4.findViewById(ViewIds.view_allow_table))).showStandardPopup();
        }
    }

    /**
     * Receives price broadcasts; nothing happens when the view or the toggle is missing.
     */
    @BusUtils.Bus(tag = "EVENT_VIDEO_PRICE_UPDATE")
    public final void onVideoPriceUpdate(int price) {
        View view = getView();
        ToggleTableView toggleTableView = (ToggleTableView) (view == null ? null : view.findViewById(ViewIds.view_allow_table));
        if (toggleTableView != null) {
            toggleTableView.setPrice(price);
        }
    }

    /**
     * Also receives this fragment's own post from onTableStatus, which keeps the toggle view's
     * check in line with the stored status.
     */
    @BusUtils.Bus(tag = "EVENT_REFRESH_ALLOW_TABLE")
    public final void onRefreshAllowTable(boolean checked) {
        View view = getView();
        ToggleTableView toggleTableView = (ToggleTableView) (view == null ? null : view.findViewById(ViewIds.view_allow_table));
        if (toggleTableView != null) {
            toggleTableView.setCheck(checked);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_table;
    }

    @Metadata
    private static final class MemberItemBinder extends Lambda<Unit> implements Function3<BaseViewHolder, FriendBO, BaseAdapter<FriendBO, BaseViewHolder>, Unit> {
        final SmartLoadListView<FriendBO> listView;
        final MainNewDanceFragment fragment;

        MemberItemBinder(SmartLoadListView<FriendBO> smartLoadListView, MainNewDanceFragment mainNewDanceFragment) {
            super(3);
            this.listView = smartLoadListView;
            this.fragment = mainNewDanceFragment;
        }

        @Override
        public Unit invoke(BaseViewHolder baseViewHolder, FriendBO friendBO, BaseAdapter<FriendBO, BaseViewHolder> baseAdapter) {
            bindMember(baseViewHolder, friendBO, baseAdapter);
            return Unit.INSTANCE;
        }

        /**
         * Binds one member card. Each view is set in each branch because holders are reused for
         * other members.
         */
        public final void bindMember(BaseViewHolder holder, FriendBO item, BaseAdapter<FriendBO, BaseViewHolder> adapter) {
            LanguageUtils.Companion languageUtils = LanguageUtils.companion;
            Context context = this.fragment.requireContext();
            if (!Intrinsics.areEqual(languageUtils.getLocale(context).getLanguage(), "")) {
                Context context1 = this.fragment.requireContext();
                if (!Intrinsics.areEqual(languageUtils.getLocale(context1).getLanguage(), "")) {
                    ((BLLinearLayout) holder.getView(R.id.ll_nation)).setBackgroundResource(R.drawable.bg_rtl_nation);
                } else {
                    ((BLLinearLayout) holder.getView(R.id.ll_nation)).setBackgroundResource(R.drawable.bg_ltr_nation);
                }
            } else {
                ((BLLinearLayout) holder.getView(R.id.ll_nation)).setBackgroundResource(R.drawable.bg_ltr_nation);
            }
            // A non-empty flag URL is loaded in WebP form; otherwise a locate icon is shown.
            if (item.getCountryFlagUrl().length() > 0) {
                ImageUtils.INSTANCE.loadImage(this.listView.getContext(), this.fragment.getWebpUrl(item.getCountryFlagUrl()), (ImageView) holder.getView(R.id.iv_nation));
            } else {
                ((ImageView) holder.getView(R.id.iv_nation)).setImageResource(R.drawable.icon_locate);
            }
            CharSequence country = item.getCountry();
            // The country row is hidden when the country is null or empty.
            if (country != null && country.length() != 0) {
                holder.setGone(R.id.ll_nation, false);
                holder.setText(R.id.tv_nation, item.getCountry());
            } else {
                holder.setGone(R.id.ll_nation, true);
            }
            holder.setText(R.id.tv_desc, item.getNickname());
            ((TextView) holder.getView(R.id.tv_desc)).setText(item.getNickname() + "," + item.getAge());
            ImageUtils.INSTANCE.loadImage(this.listView.getContext(), this.fragment.getWebpUrl(item.getAvatar()), (ImageView) holder.getView(R.id.bg_image));
            // Gender 1 hides both call buttons and the price, and pads the description 8dp at the
            // bottom instead.
            if (item.getGender() == 1) {
                holder.setGone(R.id.iv_phone_online, true);
                holder.setGone(R.id.iv_call, true);
                holder.setGone(R.id.tv_name, true);
                ((TextView) holder.getView(R.id.tv_desc)).setPadding(0, 0, 0, SizeUtils.dp2px(8.0F));
            } else {
                holder.setGone(R.id.iv_phone_online, false);
                holder.setGone(R.id.tv_name, true);
                // tv_name stays hidden, but its text is still set to coin per minutes, for example
                // "60/" plus the minutes string for 60 coins.
                holder.setText(R.id.tv_name, item.getCoin() + "/" + MainApplication.companion.getInstance().getString(R.string.str_minutes));
                holder.setGone(R.id.iv_phone_online, false);
                // An ongoing call takes priority over online status: it shows the in-call text
                // with a yellow point.
                if (item.isInDating()) {
                    holder.setText(R.id.tv_online_txt, R.string.str_in_call);
                    holder.getView(R.id.v_point).setBackgroundResource(R.drawable.bg_yellow_point);
                } else if (item.isOnline()) {
                    holder.setGone(R.id.ll_online, false);
                    holder.setText(R.id.tv_online_txt, R.string.str_online);
                    holder.getView(R.id.v_point).setBackgroundResource(R.drawable.bg_green_point);
                    WaveView waveView = (WaveView) holder.getView(R.id.wave_view);
                    // The wave is stopped before it is reconfigured, so each bind restarts it with
                    // these settings. -16777216 is 0xFF000000, opaque black.
                    waveView.stop();
                    waveView.setMRadiusMin(0.0F);
                    waveView.setMRadiusMax(68.0F);
                    waveView.setMWaveInterval(30.0F);
                    waveView.setSpeed(0.8F);
                    waveView.setMWaveColor(-16777216);
                    waveView.start();
                } else {
                    // Offline members lose the phone button and get a gray point.
                    holder.setGone(R.id.iv_phone_online, true);
                    holder.setText(R.id.tv_online_txt, R.string.str_offline);
                    holder.getView(R.id.v_point).setBackgroundResource(R.drawable.bg_gray_point);
                }
            }
        }
    }

    @Metadata
    private static final class MemberCheckListener extends Lambda<Unit> implements Function2<Integer, Boolean, Unit> {
        final MainNewDanceFragment fragment;

        MemberCheckListener(MainNewDanceFragment mainNewDanceFragment) {
            super(2);
            this.fragment = mainNewDanceFragment;
        }

        @Override
        public Unit invoke(Integer num, Boolean bool) {
            // Unboxes the Integer and Boolean, so a null page or flag would throw.
            onMemberCheck(num.intValue(), bool.booleanValue());
            return Unit.INSTANCE;
        }

        public final void onMemberCheck(int page, boolean refresh) {
            MainListPresenter<ChooseFriendBean> presenter = this.fragment.getPresenter();
            if (presenter != null) {
                presenter.getChooseFriendList(page, refresh);
            }
        }
    }

    @Metadata
    private static final class ToggleChangeCallback extends Lambda<Unit> implements Function0<Unit> {
        final MainNewDanceFragment fragment;

        ToggleChangeCallback(MainNewDanceFragment mainNewDanceFragment) {
            super(0);
            this.fragment = mainNewDanceFragment;
        }

        @Override
        public Unit invoke() {
            onToggleChange();
            return Unit.INSTANCE;
        }

        public final void onToggleChange() {
            MainListPresenter<ChooseFriendBean> presenter = this.fragment.getPresenter();
            if (presenter == null) {
                return;
            }
            presenter.allowTableIfNot();
        }
    }
}
