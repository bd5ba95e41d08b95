/*
 * Shows one user's profile page: a collapsing header with a photo and video pager and a thumbnail
 * strip, identity tags, info categories, follow and chat buttons, and a paged feed of that user's
 * posts. The target user id and the red envelope flag come from the launch intent. The presenter
 * fetches profile info and the first feed page, and its answers arrive through onUserInfoLoaded
 * and onDynamicListLoaded; the first feed page is held until profile data has been bound, so the
 * two responses may come in either order. Most tap actions check isActive, which only an active
 * account status sets. BusUtils events from other screens refresh the follow state, avatar,
 * nickname, photos or the whole profile.
 */
package com.sellelin.destiny.module.userhome.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BusUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;
import com.sellelin.destiny.module.chat.PursuitListActivity;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.chat.bean.GroupInfoBo;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.tabmain.adapter.GetAccostMMListAdapter;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBean;
import com.sellelin.destiny.module.tabmain.widget.RecyclerViewVideo;
import com.sellelin.destiny.module.userhome.adapter.IdentificationAdapter;
import com.sellelin.destiny.module.userhome.adapter.InformationAdapter;
import com.sellelin.destiny.module.userhome.adapter.UserHomeMediaPagerAdapter;
import com.sellelin.destiny.module.userhome.adapter.UserHomePhotoAdapter;
import com.sellelin.destiny.module.userhome.bean.ShareInfoBO;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.sellelin.destiny.module.userhome.view.ReportUserPopup;
import com.sellelin.destiny.module.userhome.view.UserHomePursuerView;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.utils.MainThread;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.sellelin.destiny.view.UserNobleNickView;
import com.luck.picture.lib.dialog.PictureCustomDialog;
import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.config.WebUrls;
import app.net.ApiClient;
import app.helper.AvatarConfigHelper;
import app.client.core.helper.BlockListManager;
import app.config.AppConfig;
import app.chat.message.util.MessageManager;
import app.group.chat.GroupNavigator;
import app.userhome.presenter.UserHomePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.libpag.PAGView;

/**
 * 用户主页页面
 */
public final class UserHomePageActivity extends BaseActivity<UserHomePresenter> implements AppBarLayout.OnOffsetChangedListener {
    
    /**
     * Shared launcher that other screens use to open this page; the marker argument only routes to
     * the private constructor.
     */
    public static final UserHomePageActivity.IntentLauncher launcher =
            new UserHomePageActivity.IntentLauncher(null);
    /**
     * Target user's id from the "userId" extra, 0 when the extra is missing. It is compared with
     * the signed-in id to set isOwnPage, with bus event ids to filter follow events, and it is
     * sent with every presenter request.
     */
    private int userId;
    /**
     * True when the target id equals the signed-in user's id. It picks the edit or report icon,
     * hides the follow button and bottom bar, adds the trailing add item to the strip, enables the
     * red envelope entry and drops the extra feed padding.
     */
    private boolean isOwnPage;
    
    /** 账号状态是否正常（userStatus == 1） */
    private boolean isActive;
    /**
     * Set once the first profile response has been bound. Until then onDynamicListLoaded only
     * stores the first feed page in pendingAccostRoom and does not touch the adapter or pageNum.
     */
    private boolean dataLoaded;
    private IdentificationAdapter identificationAdapter;
    private InformationAdapter informationAdapter;
    private UserHomePhotoAdapter photoAdapter;
    private UserHomeMediaPagerAdapter pagerAdapter;
    /**
     * Built on first access through getAccostAdapter, so initRecyclerViews, initData and the feed
     * callbacks all share one adapter instance.
     */
    private final Lazy<GetAccostMMListAdapter> accostAdapter =
            LazyKt.lazy(() -> new GetAccostMMListAdapter(this, true, false, false));

    /**
     * List handed to the thumbnail strip: a copy of pagerImages and, on the own page, one extra
     * trailing item. Strip positions therefore match pager page indexes for every real item.
     */
    private ArrayList<ImageBO> avatarImages = new ArrayList<>();
    /**
     * Media shown in the ViewPager: the profile photos, with a video entry placed first when the
     * response carries an flv url.
     */
    private ArrayList<ImageBO> pagerImages = new ArrayList<>();
    /**
     * Page number sent with the next feed request; starts at 1 and is then replaced by the page
     * number each bound response reports.
     */
    private int pageNum = 1;
    /**
     * Last profile response; null until onUserInfoLoaded runs, which is why every reader below
     * checks it for null at each level.
     */
    private UserInfoBean userInfo;
    
    /**
     * Index of the last page selected in the ViewPager, written only by the page-change listener
     * in afterInit.
     */
    private int currentPhotoIndex;
    /**
     * Tag list for the identification strip, built in onUserInfoLoaded from the auth entries plus
     * two extra entries; stays null when the response has no auth info.
     */
    private ArrayList<UserAuthStatusBO> authStatusList;
    /**
     * Starts from the "hasRedEnvelopes" extra and is later replaced by whatever a child screen
     * returns in onActivityResult.
     */
    private boolean hasRedEnvelope;
    /**
     * First feed page that arrived before profile data or that came back empty; onUserInfoLoaded
     * replays it, and it is cleared once a non-empty first page is shown.
     */
    private MainAccostRoomBean pendingAccostRoom;
    
    /** Toolbar 区域的顶部 padding（状态栏高度） */
    private int statusBarHeight;
    
    /** PictureCustomDialog 实例 */
    private PictureCustomDialog dialog;
    
    /**
     * AppBarLayout 当前偏移量（0 表示完全展开，负值表示折叠程度）
     */
    private int appBarOffset;
    public UserHomePageActivity() {
        super();
    }
    
    /**
     * 创建 Presenter 实例
     */
    @Override
    protected UserHomePresenter createPresenter() {
        // A new presenter whose getUserHomeInfo, getUserDynamicList and follow calls produce the
        // data this page binds.
        return new UserHomePresenter();
    }
    
    /**
     * 获取布局资源 ID
     */
    @Override
    protected int getLayoutId() {
        return com.sellelin.destiny.R.layout.activity_user_home_page;
    }
    
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
    
    /**
     * 初始化沉浸式状态栏
     */
    @Override
    protected void initEnv() {
        // Dark status bar icons over a transparent status bar let the header media extend under
        // the bar; setupTopBar then pads the top bar by the status bar height so its controls stay
        // below it.
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().navigationBarColor(com.sellelin.destiny.R.color.white).init();
    }
    
    /**
     * 解析 Intent 参数并初始化相关 UI
     */
    @Override
    protected void initView() {
        // parseIntent has to run first because it sets userId and isOwnPage, which
        // updateActionButtons and initRecyclerViews both read.
        parseIntent();
        // At this point userInfo is null, so the follow button shows the unfollowed state and, on
        // another user's page, isVideoChatAllowed is false and only the plain talk button is
        // shown.
        updateActionButtons(isOwnPage, false);
        setupTopBar();
        initRecyclerViews();
    }
    
    /**
     * 请求主页数据和动态列表，并在对方已被拉黑时提示
     */
    @Override
    protected void initData() {
        // Asks the message layer for the target's level, converting the numeric id into its IM
        // account form; no callback is passed, so nothing here waits on the result.
        MessageManager.INSTANCE.fetchUserLevelRemote(ApiClient.instance.toImAccount(String.valueOf(userId)), null);
        UserHomePresenter presenter = getPresenter();
        if (presenter != null) {
            // Profile and first feed page are requested independently; whichever returns first,
            // onDynamicListLoaded waits on dataLoaded before binding the feed.
            presenter.getUserHomeInfo(userId);
        }
        UserHomePresenter presenter1 = getPresenter();
        if (presenter1 != null) {
            presenter1.getUserDynamicList(userId, pageNum);
        }
        // Each load-more request reuses pageNum as left by the last bound response, through
        // loadDynamicPage.
        getAccostAdapter().setLoadMoreListener(() -> loadDynamicPage(this));
        final BlockListManager blockListManager = BlockListManager.INSTANCE;
        // The blocked notice is shown only if the block list has already loaded when this runs; it
        // is posted 300 ms later on the root view, after the page has been laid out.
        if (blockListManager.isLoaded() && blockListManager.getBlockedUserIds().contains(userId)) {
            ((ConstraintLayout) findViewById(ViewIds.root_view)).postDelayed(() -> showBlockedDialog(this), 300L);
        }
    }
    
    /** 初始化 RecyclerView 布局和 Adapter */
    private final void initRecyclerViews() {
        // Flexbox direction 0 and wrap 1 lay the tags out in a row that wraps onto further lines
        // instead of scrolling.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        ((RecyclerView) findViewById(ViewIds.rv_identification)).setLayoutManager(flexboxLayoutManager);
        identificationAdapter = new IdentificationAdapter();
        ((RecyclerView) findViewById(ViewIds.rv_identification)).setAdapter(identificationAdapter);
        // Same row-and-wrap layout for the category chips, with its own layout manager, since one
        // manager cannot serve two RecyclerViews.
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(this);
        flexboxLayoutManager2.setFlexDirection(0);
        flexboxLayoutManager2.setFlexWrap(1);
        ((RecyclerView) findViewById(ViewIds.rv_category)).setLayoutManager(flexboxLayoutManager2);
        informationAdapter = new InformationAdapter();
        ((RecyclerView) findViewById(ViewIds.rv_category)).setAdapter(informationAdapter);
        // Horizontal thumbnail strip; nested scrolling is turned off below so it does not drive
        // the collapsing header.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ((RecyclerView) findViewById(ViewIds.rv_photo)).setLayoutManager(linearLayoutManager);
        photoAdapter = new UserHomePhotoAdapter();
        ((RecyclerView) findViewById(ViewIds.rv_photo)).setAdapter(photoAdapter);
        ((RecyclerView) findViewById(ViewIds.rv_photo)).setNestedScrollingEnabled(false);
        ((RecyclerViewVideo) findViewById(ViewIds.rv_dynamic)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerViewVideo) findViewById(ViewIds.rv_dynamic)).setAdapter(getAccostAdapter());
        ((RecyclerViewVideo) findViewById(ViewIds.rv_dynamic)).setItemAnimator(null);
        // Only on others' pages the feed gets 120dp of bottom padding with clipToPadding off, so
        // the last post can scroll above the bottom action bar, which is shown only there.
        if (!isOwnPage) {
            ((RecyclerViewVideo) findViewById(ViewIds.rv_dynamic)).setPadding(0, 0, 0, AutoSizeUtils.dp2px(this, 120.0f));
            ((RecyclerViewVideo) findViewById(ViewIds.rv_dynamic)).setClipToPadding(false);
        }
    }
    
    /** 设置顶部标题栏的状态栏边距和初始高度 */
    private void setupTopBar() {
        // Outline providers exist from API 21; clearing the AppBarLayout outline removes its
        // elevation shadow, while the root keeps plain bounds.
        if (Build.VERSION.SDK_INT >= 21) {
            ((AppBarLayout) findViewById(ViewIds.app_bar)).setOutlineProvider(null);
            ((ConstraintLayout) findViewById(ViewIds.root_view)).setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        
        // Platform status_bar_height dimension in pixels, kept in a field because the posted block
        // below reuses it.
        this.statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // Posted to the main thread so the views are attached when padded. The collapsed minimum
        // height is the back icon height plus the status bar height, e.g. a 96px icon and a 72px
        // bar give 168px, so the top bar stays fully visible when the header is collapsed.
        MainThread.post(() -> {
            ((ConstraintLayout) findViewById(ViewIds.con_top)).setPadding(0, statusBarHeight, 0, 0);
            
            final ImageView ivBack = (ImageView) findViewById(ViewIds.iv_back);
            // Measured with AT_MOST 10000 on both axes to get the icon's natural height before
            // layout has given it a size.
            ivBack.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            
            ((CollapsingToolbarLayout) findViewById(ViewIds.collapsing_layout)).setMinimumHeight(((ImageView) findViewById(ViewIds.iv_back)).getMeasuredHeight() + statusBarHeight);
        });
    }
    
    /** 设置图片浏览 ViewPager */
    private final void setupPager() {
        // A fresh adapter is created on every profile load from the current pagerImages, replacing
        // the previous one on the pager.
        pagerAdapter = new UserHomeMediaPagerAdapter(this, pagerImages);
        UserHomeMediaPagerAdapter adapter = pagerAdapter;
        if (adapter != null) {
            // Tapping a pager page opens a private chat through openChat, which does nothing on
            // one's own page.
            adapter.setClickCallback(() -> {
                openChat();
                return Unit.INSTANCE;
            });
        }
        ((ViewPager) findViewById(ViewIds.view_pager)).setAdapter(pagerAdapter);
        ((ViewPager) findViewById(ViewIds.view_pager)).setCurrentItem(0);
    }
    
    /** 是否允许视频聊天（被主页拥有者允许） */
    private final boolean isVideoChatAllowed() {
        // A null userInfo, a null nested info or a null isAllowVideoChat all count as not allowed;
        // only Boolean.TRUE passes.
        final UserInfoBean userInfoBean = userInfo;
        return Intrinsics.areEqual(userInfoBean != null ? userInfoBean.getUserInfo() != null ? userInfoBean.getUserInfo().isAllowVideoChat() : null : null, Boolean.TRUE);
    }
    
    /** 缓存头像列表到 MMKV（仅自己主页，只保留非视频项） */
    private final void cacheAvatarList(final ArrayList<ImageBO> avatarImages) {
        // Only the signed-in user's own avatar list is cached.
        if (!isOwnPage) {
            return;
        }
        final ArrayList<ImageBO> avatarList = new ArrayList<>();
        // Keeps items with no mtu url, which drops the video entry built in onUserInfoLoaded,
        // since that entry's mtu url is set to the flv url.
        for (final ImageBO imageBO : avatarImages) {
            final String urlSnapshot = imageBO.getMtuUrl();
            if (urlSnapshot == null || urlSnapshot.length() == 0) {
                avatarList.add(imageBO);
            }
        }
        // Stored under the signed-in user's id with a fixed key, and overwritten on every profile
        // load of the own page.
        MmkvStore.INSTANCE.putObject(ApiClient.instance.getUserId(), "MMKV_USER_AVATAR_LIST", (Object)avatarList);
    }
    
    /** 隐藏头像装饰（背景和 PAG 动画） */
    private final void hideAvatarDecorations(final boolean isOnline) {
        ((BLView) findViewById(ViewIds.iv_avatar_bg)).setVisibility(View.GONE);
        ((PAGView) findViewById(ViewIds.pag_online_status)).setVisibility(View.GONE);
    }
    
    /** 跳转到私信聊天页面 */
    private final void openChat() {
        // Ids are compared as strings; for the signed-in user's own id no chat screen is opened.
        if (!TextUtils.equals(String.valueOf(userId), ApiClient.instance.getUserId())) {
            // Opens the chat screen for the target id with "user_home_page" as the source label;
            // the other arguments keep their empty or false values.
            RoomChatActivity.launcher.launch(
                    3, String.valueOf(userId), null, null, null,
                    null, "user_home_page", null, null, null, false,
                    false, false, false);
        }
    }
    
    /** 取出非视频照片写回用户信息，然后打开资料编辑页 */
    private final void openPersonalInfoEditor() {
        // Reads the strip's current items, which may include edits from onEditPhoto, rather than
        // the profile response.
        final UserHomePhotoAdapter adapter = photoAdapter;
        final List<ImageBO> data = adapter != null ? adapter.getData() : null;
        if (!(data == null || data.isEmpty())) {
            final ArrayList<ImageBO> privImage = new ArrayList<>();
            // Same filter as cacheAvatarList: only items without an mtu url, so the video entry is
            // left out.
            for (final ImageBO imageBO : data) {
                final String urlSnapshot = imageBO.getMtuUrl();
                if (urlSnapshot == null || urlSnapshot.length() == 0) {
                    privImage.add(imageBO);
                }
            }
            final ArrayList<ImageBO> arrayList = privImage;
            // Drops the last kept item, which on the own page is the trailing item the strip gains
            // in onUserInfoLoaded or onEditPhoto. removeLast needs the filtered list to hold at
            // least one item.
            CollectionsKt.removeLast(arrayList);
            final UserHomeInfoBO info = userInfo != null ? userInfo.getUserInfo() : null;
            if (info != null) {
                // Writes the photos into the held profile object itself, so the editor receives
                // them inside userInfo.
                info.setPhotoList(arrayList);
            }
            
            final UserInfoBean userInfoBean = userInfo;
            if (userInfoBean != null) {
                // The editor opens only when profile data exists; with an empty strip nothing
                // happens at all.
                EditPersonalInfoActivity.Launcher.start((Context) this, userInfoBean);
            }
        }
    }
    
    /** 认证标签列表 */
    public final ArrayList<UserAuthStatusBO> getAuthStatusList() {
        // Returns the live list, not a copy; onUserInfoLoaded adds its extra entries through this
        // reference.
        return authStatusList;
    }
    
    /** 动态列表 Adapter（懒加载） */
    private final GetAccostMMListAdapter getAccostAdapter() {
        // Forces creation of the lazy adapter on first call.
        return (GetAccostMMListAdapter) accostAdapter.getValue();
    }
    
    /** 根据用户状态更新 isActive 字段 */
    private final void updateActiveStatus() {
        final Integer userStatus = userInfo != null ? userInfo.getUserInfo() != null ? userInfo.getUserInfo().getUserStatus() : null : null;
        // Only status 1 makes the page active; a null status or any other value leaves it
        // inactive. Called only on the status 1 path of onUserInfoLoaded.
        isActive = userStatus != null && userStatus == 1;
    }
    
    /**
     * 显示封禁/注销提示弹窗，确认后自动退出页面
     */
    private final void showBannedDialog(String content) {
        // Each call builds a new dialog and replaces the field, so onBackPressed dismisses only
        // the most recent one.
        dialog = new PictureCustomDialog(this, com.sellelin.destiny.R.layout.picture_prompt_dialog);
        final TextView btnOk = dialog != null ? dialog.findViewById(com.sellelin.destiny.R.id.btnOk) : null;
        final TextView tvContent = dialog != null ? dialog.findViewById(com.sellelin.destiny.R.id.tv_content) : null;
        if (btnOk != null) {
            btnOk.setTextColor(ContextCompat.getColor(this, com.sellelin.destiny.R.color.c_7050F3));
        }
        if (btnOk != null) {
            btnOk.setTextSize(16f);
        }
        if (tvContent != null) {
            tvContent.setText(content);
        }
        if (btnOk != null) {
            // Confirming leaves the page: onBackPressed dismisses this dialog and finishes the
            // activity.
            btnOk.setOnClickListener(view -> {
                onBackPressed();
            });
        }
        
        if (dialog != null) {
            // Not cancelable, so the back key and outside taps do not close it; the button is the
            // only way out.
            dialog.setCancelable(false);
        }
        if (dialog != null) {
            dialog.show();
        }
    }
    
    /**
     * 加载头像和头像框
     */
    private final void loadAvatarAndDecoration() {
        final ImageLoader imageLoader = ImageLoader.INSTANCE;
        final String avatar = userInfo != null && userInfo.getUserInfo() != null ? userInfo.getUserInfo().getAvatar() : null;
        // The avatar URL is converted to its webp form before loading; a missing avatar is passed
        // on as null.
        imageLoader.loadAvatar(this, OssImageUrl.toWebpUrl(avatar), (ImageView) findViewById(ViewIds.iv_avatar));
        
        final ImageView decorationView = (ImageView) findViewById(ViewIds.iv_decoration);
        final String decorationUrl = userInfo != null && userInfo.getUserInfo() != null ? userInfo.getUserInfo().getDecorationUrl() : null;
        // The decoration view is shown only when a decoration URL exists; the load below runs in
        // both cases.
        decorationView.setVisibility(TextUtils.isEmpty(decorationUrl) ? View.GONE : View.VISIBLE);
        
        final String decorationUrl2 = userInfo != null && userInfo.getUserInfo() != null ? userInfo.getUserInfo().getDecorationUrl() : null;
        imageLoader.loadImageWhitePlaceholder(this, decorationUrl2, (ImageView) findViewById(ViewIds.iv_decoration));
    }
    
    /**
     * 更新红包入口的显示状态
     */
    private final void updateRedBucketVisibility() {
        // The red envelope entry shows only while one is pending and the header is fully expanded
        // (offset 0); any collapse hides it.
        if (hasRedEnvelope) {
            if (appBarOffset == 0) {
                ((Group) findViewById(ViewIds.has_red_bucket)).setVisibility(View.VISIBLE);
            } else {
                ((Group) findViewById(ViewIds.has_red_bucket)).setVisibility(View.GONE);
            }
        } else {
            ((Group) findViewById(ViewIds.has_red_bucket)).setVisibility(View.GONE);
        }
    }
    
    /**
     * 绑定用户信息到 UI
     */
    @SuppressLint("SetTextI18n")
    private final void bindUserInfo() {
        // Nickname and nameplate both come from the same nested info object.
        final UserHomeInfoBO nickInfo = userInfo != null ? userInfo.getUserInfo() : null;
        final UserHomeInfoBO nameplateInfo = userInfo != null ? userInfo.getUserInfo() : null;
        ((UserNobleNickView) findViewById(ViewIds.tv_nickname)).setNickname(nickInfo != null ? nickInfo.getNickname() : null, nameplateInfo != null ? nameplateInfo.getNameplateUrl() : null);
        
        final UserHomeInfoBO followInfo = userInfo != null ? userInfo.getUserInfo() : null;
        final Integer followCount = followInfo != null ? followInfo.getFollowUserCount() : null;
        // Builds "count label" and greys everything after the number. Example: count 12 and label
        // "Follow" give "12 Follow"; the span runs from index 2 to 9, so " Follow" is grey and
        // "12" keeps the default color. A null count prints as "null" and the span then starts at
        // index 4.
        final String str_follow = new StringBuilder().append(followCount).append(' ').append(getString(com.sellelin.destiny.R.string.str_follow)).toString();
        final SpannableStringBuilder followBuilder = new SpannableStringBuilder(str_follow);
        final ForegroundColorSpan followSpan = new ForegroundColorSpan(Color.parseColor("#9896A0"));
        final UserHomeInfoBO followInfo2 = userInfo != null ? userInfo.getUserInfo() : null;
        final Integer followCount2 = followInfo2 != null ? followInfo2.getFollowUserCount() : null;
        followBuilder.setSpan(followSpan, String.valueOf(followCount2).length(), str_follow.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(ViewIds.tv_follow)).setText(followBuilder);
        
        final UserHomeInfoBO fansInfo = userInfo != null ? userInfo.getUserInfo() : null;
        final Integer fansCount = fansInfo != null ? fansInfo.getFansCount() : null;
        // Same layout as the follow count, e.g. 305 fans with label "Fans" gives "305 Fans" with
        // grey from index 3 to 8.
        final String str_fans = new StringBuilder().append(fansCount).append(' ').append(getString(com.sellelin.destiny.R.string.str_fans)).toString();
        final SpannableStringBuilder fansBuilder = new SpannableStringBuilder(str_fans);
        final ForegroundColorSpan fansSpan = new ForegroundColorSpan(Color.parseColor("#9896A0"));
        final UserHomeInfoBO fansInfo2 = userInfo != null ? userInfo.getUserInfo() : null;
        final Integer fansCount2 = fansInfo2 != null ? fansInfo2.getFansCount() : null;
        fansBuilder.setSpan(fansSpan, String.valueOf(fansCount2).length(), str_fans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(ViewIds.tv_fans)).setText(fansBuilder);
        
        final UserHomeInfoBO detailInfo = userInfo != null ? userInfo.getUserInfo() : null;
        final String detail = detailInfo != null ? detailInfo.getDetail() : null;
        // The description view is shown with the text when there is a description, and hidden when
        // it is null or empty.
        if (!TextUtils.isEmpty(detail)) {
            ((TextView) findViewById(ViewIds.tv_describe)).setVisibility(View.VISIBLE);
            final UserHomeInfoBO detailInfo2 = userInfo != null ? userInfo.getUserInfo() : null;
            ((TextView) findViewById(ViewIds.tv_describe)).setText(detailInfo2 != null ? detailInfo2.getDetail() : null);
        } else {
            ((TextView) findViewById(ViewIds.tv_describe)).setVisibility(View.GONE);
        }
        final boolean own = isOwnPage;
        final UserHomeInfoBO followStateInfo = userInfo != null ? userInfo.getUserInfo() : null;
        final Boolean isFollow = followStateInfo != null ? followStateInfo.isFollow() : null;
        // Re-evaluates the bottom buttons now that userInfo holds the follow state and video chat
        // permission.
        updateActionButtons(own, isFollow);
    }
    
    /**
     * 更新底部按钮区域（关注 / 拨号 / 聊天）
     */
    private final void updateActionButtons(boolean own, boolean isFollow) {
        final UserInfoBean partnerBean = userInfo;
        final Boolean isPartner = partnerBean != null && partnerBean.getUserInfo() != null ? partnerBean.getUserInfo().isPartner() : null;
        if (!Intrinsics.areEqual(isPartner, Boolean.TRUE)) {
            final UserInfoBean vipBean = userInfo;
            final Boolean isVip = vipBean != null && vipBean.getUserInfo() != null ? vipBean.getUserInfo().isVip() : null;
            Intrinsics.areEqual(isVip, Boolean.TRUE);
        }
        
        // Own page: no follow button, no bottom bar, and the top-right icon becomes the edit icon.
        if (own) {
            ((BLTextView) findViewById(ViewIds.tv_follow_btn)).setVisibility(View.GONE);
            ((ConstraintLayout) findViewById(ViewIds.cl_bottom)).setVisibility(View.GONE);
            ((ImageView) findViewById(ViewIds.iv_edit_data)).setImageResource(com.sellelin.destiny.R.drawable.ic_edit_data);
        } else {
            ((BLTextView) findViewById(ViewIds.tv_follow_btn)).setVisibility(View.VISIBLE);
            ((ConstraintLayout) findViewById(ViewIds.cl_bottom)).setVisibility(View.VISIBLE);
            // The selected state doubles as the followed flag that the follow button's click
            // handler reads.
            if (isFollow) {
                setFollowedState();
            } else {
                setUnfollowedState();
            }
            
            if (isVideoChatAllowed()) {
                // Tilts the free badge 15 degrees, or 345 degrees (minus 15) in right-to-left
                // layouts, so it leans toward the trailing edge.
                if (AppConfig.Companion.isRtlLayout()) {
                    ((BLTextView) findViewById(ViewIds.tv_free_tip)).setRotation(345.0f);
                } else {
                    ((BLTextView) findViewById(ViewIds.tv_free_tip)).setRotation(15.0f);
                }
                
                final UserInfoBean userInfoBean = userInfo;
                final UserHomeInfoBO priceInfo = userInfoBean != null ? userInfoBean.getUserInfo() : null;
                // Inserts the video date price into the formatted string; 0 when profile data is
                // missing.
                final String spellTableText = getString(com.sellelin.destiny.R.string.str_online_drink_wine, new Object[]{priceInfo == null ? 0 : priceInfo.getVideoDatingPrice()});
                final SpannableStringBuilder builder = new SpannableStringBuilder(spellTableText);
                // Splits the text at its first line break: the first line gets 14dp, everything
                // after the break 10dp. For "AB\nCDE" the spans cover 0 to 2 and 3 to 6. Flag 18
                // is SPAN_INCLUSIVE_INCLUSIVE. Because the second span starts one past the break,
                // the formatted string needs to contain a line break.
                builder.setSpan(new AbsoluteSizeSpan(14, true), 0, StringsKt.split(builder, new String[]{"\n"}, false, 0).get(0).length(), 18);
                builder.setSpan(new AbsoluteSizeSpan(10, true), StringsKt.split(builder, new String[]{"\n"}, false, 0).get(0).length() + 1, builder.length(), 18);
                ((BLTextView) findViewById(ViewIds.tv_spell_table)).setText(builder);
                
                // A null free-date count is treated as 0.
                int freeVideoDatingTimes = 0;
                final UserInfoBean userInfoBean2 = userInfo;
                if (userInfoBean2 != null && userInfoBean2.getFreeVideoDatingTimes() != null) {
                    freeVideoDatingTimes = userInfoBean2.getFreeVideoDatingTimes();
                }
                
                final int freeTimes = freeVideoDatingTimes;
                // The free badge appears only when at least one free video date remains.
                if (freeTimes <= 0) {
                    ((BLTextView) findViewById(ViewIds.tv_free_tip)).setVisibility(View.GONE);
                } else {
                    ((BLTextView) findViewById(ViewIds.tv_free_tip)).setVisibility(View.VISIBLE);
                }
                
                ((BLLinearLayout) findViewById(ViewIds.spell_table_ll)).setVisibility(View.VISIBLE);
                ((BLLinearLayout) findViewById(ViewIds.hello_text_ll)).setVisibility(View.VISIBLE);
                ((BLFrameLayout) findViewById(ViewIds.fl_talk)).setVisibility(View.GONE);
                ((BLFrameLayout) findViewById(ViewIds.fl_talk)).setEnabled(false);
                ((BLLinearLayout) findViewById(ViewIds.spell_table_ll)).setEnabled(true);
                ((BLLinearLayout) findViewById(ViewIds.hello_text_ll)).setEnabled(true);
            } else {
                ((BLLinearLayout) findViewById(ViewIds.spell_table_ll)).setVisibility(View.GONE);
                ((BLLinearLayout) findViewById(ViewIds.spell_table_ll)).setEnabled(false);
                ((BLLinearLayout) findViewById(ViewIds.hello_text_ll)).setVisibility(View.GONE);
                ((BLLinearLayout) findViewById(ViewIds.hello_text_ll)).setEnabled(false);
                ((BLFrameLayout) findViewById(ViewIds.fl_talk)).setVisibility(View.VISIBLE);
                ((BLFrameLayout) findViewById(ViewIds.fl_talk)).setEnabled(true);
            }
            
            ((ImageView) findViewById(ViewIds.iv_edit_data)).setImageResource(com.sellelin.destiny.R.drawable.ic_more);
        }
        
        // The feed section title uses one string for the own page and another for others' pages.
        if (isOwnPage) {
            ((TextView) findViewById(ViewIds.tv_dynamic_title)).setText(getString(com.sellelin.destiny.R.string.str_my_dynamic));
        } else {
            ((TextView) findViewById(ViewIds.tv_dynamic_title)).setText(getString(com.sellelin.destiny.R.string.str_other_dynamic));
        }
        
        ((ConstraintLayout) findViewById(ViewIds.cl_bottom)).setVisibility(!isOwnPage ? View.VISIBLE : View.GONE);
    }
    
    /** 隐藏骨架屏，显示真实内容 */
    public final void hideSkeleton() {
        // The skeleton is hidden on the first response whatever the account status.
        findViewById(ViewIds.layout_skeleton).setVisibility(View.GONE);
    }
    
    /**
     * 接收用户信息数据并绑定到 UI
     */
    public final void onUserInfoLoaded(UserInfoBean data) {
        // The raw response is cached under the signed-in user's id before any status check, so
        // banned or logged-out profiles are cached too.
        MmkvStore.INSTANCE.putObject(ApiClient.instance.getUserId(), "KEY_HOME_PAGE_USER_INFO", data);
        final UserBO user = ApiClient.instance.getUser();
        // When the signed-in viewer is female, the target's video price is broadcast on
        // EVENT_VIDEO_PRICE_UPDATE; a null viewer or missing info skips it.
        if (Intrinsics.areEqual(user != null ? Boolean.valueOf(user.isFeMale()) : null, Boolean.TRUE)) {
            final UserHomeInfoBO userInfoModel = data.getUserInfo();
            if (userInfoModel != null) {
                BusUtils.post("EVENT_VIDEO_PRICE_UPDATE", userInfoModel.getVideoDatingPrice());
            }
        }
        
        hideSkeleton();
        // Must be assigned before loadAvatarAndDecoration, bindUserInfo and updateActiveStatus,
        // which read the field rather than the argument; dataLoaded must be true before the feed
        // replay at the end of the active branch.
        userInfo = data;
        dataLoaded = true;
        final Integer userStatus = data.getUserInfo() != null ? data.getUserInfo().getUserStatus() : null;
        // Status 1 binds the full profile, 2 shows the banned dialog, and 3 shows the logout text
        // and the same dialog; any other status binds only the categories and car below.
        if (userStatus != null && userStatus == 1) {
            ((TextView) findViewById(ViewIds.tv_nickname_top)).setText(data.getUserInfo() != null ? data.getUserInfo().getNickname() : null);
            
            // Stays null when the nested info or its auth info is missing; the extra entries below
            // are then skipped and the identification strip gets a null list.
            final ArrayList realAuthList;
            {
                final UserHomeInfoBO userInfoModel = data.getUserInfo();
                if (userInfoModel != null) {
                    final Iterable iterable = userInfoModel.getAuthInfo();
                    if (iterable != null) {
                        realAuthList = new ArrayList<>();
                        for (final Object element : iterable) {
                            final UserAuthStatusBO authStatus = (UserAuthStatusBO)element;
                            // An entry is kept when either its real-auth flag or its
                            // real-name-auth flag is set.
                            if (authStatus.isRealAuth() || authStatus.isRealNameAuth()) {
                                realAuthList.add(element);
                            }
                        }
                    } else {
                        realAuthList = null;
                    }
                } else {
                    realAuthList = null;
                }
            }
            
            authStatusList = realAuthList instanceof ArrayList ? realAuthList : null;
            IdentificationAdapter platformAdapter = identificationAdapter;
            if (platformAdapter != null) {
                // Passes the target id, as a string, to the adapter.
                platformAdapter.setPlatformName(String.valueOf(userId));
            }
            
            Integer age = data.getUserInfo() != null ? data.getUserInfo().getAge() : null;
            IdentificationAdapter levelAdapter = identificationAdapter;
            if (levelAdapter != null) {
                // Color for the user's level, using level 0 when info is missing.
                levelAdapter.setUuidValue(AvatarConfigHelper.instance.getLevelColor(data.getUserInfo() != null ? data.getUserInfo().getLevel() : 0));
            }
            
            IdentificationAdapter ageAdapter = identificationAdapter;
            if (ageAdapter != null) {
                // Passes the age, or 0 when it is missing.
                ageAdapter.setAuthStatus(age != null ? age : 0);
            }
            
            final ArrayList<UserAuthStatusBO> authList = getAuthStatusList();
            if (authList != null) {
                // Appends an entry built with -3 and the real level, so it sits last; the item
                // click handler opens the wealth page for entries whose type is -3.
                authList.add(new UserAuthStatusBO(-3, 0, "", 1, "", data.getUserInfo() != null ? data.getUserInfo().getRealLevel() : 0, 1));
            }
            
            {
                final UserHomeInfoBO userInfoModel = data.getUserInfo();
                if (userInfoModel != null) {
                    final String uuid = userInfoModel.getUuid();
                    // Shown as "(ID:" + uuid + ")", e.g. "(ID:8816)"; when uuid is null the view
                    // keeps its previous text.
                    if (uuid != null) {
                        ((TextView) findViewById(ViewIds.tv_uuid)).setText("(ID:" + uuid + ")");
                    }
                }
            }
            
            final String hometown = data.getUserInfo() != null ? data.getUserInfo().getHometown() : null;
            // Both the hometown label and its value are hidden when the hometown is null or empty,
            // and both are shown otherwise.
            if (hometown == null || hometown.length() == 0) {
                final TextView tvHome = (TextView) findViewById(ViewIds.tv_home);
                if (tvHome != null) {
                    tvHome.setVisibility(View.GONE);
                }
                final TextView tvHometown = (TextView) findViewById(ViewIds.tv_hometown);
                if (tvHometown != null) {
                    tvHometown.setVisibility(View.GONE);
                }
            } else {
                final TextView tvHome = (TextView) findViewById(ViewIds.tv_home);
                if (tvHome != null) {
                    tvHome.setVisibility(View.VISIBLE);
                }
                final TextView tvHometown = (TextView) findViewById(ViewIds.tv_hometown);
                if (tvHometown != null) {
                    tvHometown.setVisibility(View.VISIBLE);
                }
                final TextView tvHometownValue = (TextView) findViewById(ViewIds.tv_hometown);
                if (tvHometownValue != null) {
                    tvHometownValue.setText(data.getUserInfo() != null ? data.getUserInfo().getHometown() : null);
                }
            }
            
            final int stature = data.getUserInfo() != null ? data.getUserInfo().getStature() : 0;
            // A positive height shows label and value, e.g. 170 becomes "170cm"; 0 or less hides
            // both views.
            if (stature > 0) {
                final TextView tvHeight = (TextView) findViewById(ViewIds.tv_height);
                if (tvHeight != null) {
                    tvHeight.setVisibility(View.VISIBLE);
                }
                final TextView tvHeightValue = (TextView) findViewById(ViewIds.tv_height_value);
                if (tvHeightValue != null) {
                    tvHeightValue.setVisibility(View.VISIBLE);
                }
                final TextView tvHeightText = (TextView) findViewById(ViewIds.tv_height_value);
                if (tvHeightText != null) {
                    final UserHomeInfoBO statureInfo = data.getUserInfo();
                    tvHeightText.setText(new StringBuilder().append(statureInfo == null ? null : Integer.valueOf(statureInfo.getStature())).append("cm").toString());
                }
            } else {
                final TextView tvHeight = (TextView) findViewById(ViewIds.tv_height);
                if (tvHeight != null) {
                    tvHeight.setVisibility(View.GONE);
                }
                final TextView tvHeightValue = (TextView) findViewById(ViewIds.tv_height_value);
                if (tvHeightValue != null) {
                    tvHeightValue.setVisibility(View.GONE);
                }
            }
            
            final int weight = data.getUserInfo() != null ? data.getUserInfo().getWeight() : 0;
            // A positive weight shows label and value, e.g. 55 becomes "55kg"; 0 or less hides
            // both views.
            if (weight > 0) {
                final TextView tvWeight = (TextView) findViewById(ViewIds.tv_weight);
                if (tvWeight != null) {
                    tvWeight.setVisibility(View.VISIBLE);
                }
                final TextView tvWeightValue = (TextView) findViewById(ViewIds.tv_weight_value);
                if (tvWeightValue != null) {
                    tvWeightValue.setVisibility(View.VISIBLE);
                }
                final TextView tvWeightText = (TextView) findViewById(ViewIds.tv_weight_value);
                if (tvWeightText != null) {
                    final UserHomeInfoBO weightInfo = data.getUserInfo();
                    tvWeightText.setText(new StringBuilder().append(weightInfo == null ? null : Integer.valueOf(weightInfo.getWeight())).append("kg").toString());
                }
            } else {
                final TextView tvWeight = (TextView) findViewById(ViewIds.tv_weight);
                if (tvWeight != null) {
                    tvWeight.setVisibility(View.GONE);
                }
                final TextView tvWeightValue = (TextView) findViewById(ViewIds.tv_weight_value);
                if (tvWeightValue != null) {
                    tvWeightValue.setVisibility(View.GONE);
                }
            }
            
            final ArrayList<UserAuthStatusBO> authStatuses = authStatusList;
            if (authStatuses != null) {
                final UserHomeInfoBO genderInfo = data.getUserInfo();
                final int authGender = genderInfo != null ? genderInfo.getGender() : 0;
                final UserHomeInfoBO ageInfo = data.getUserInfo();
                final int authAge = ageInfo != null ? ageInfo.getAge() : 0;
                // Inserted at index 0, so the final order is the gender and age entry, then the
                // kept auth entries, then the -3 entry, e.g. [-1 entry, real-auth entry, -3
                // entry].
                authStatuses.add(0, new UserAuthStatusBO(-1, 0, "", authGender, "", 0, authAge));
            }
            
            final BaseQuickAdapter identification = identificationAdapter;
            if (identification != null) {
                // The whole list goes to the adapter at once; a null list comes from a response
                // without auth info.
                identification.setList(authStatusList);
            }
            
            final BaseQuickAdapter information = informationAdapter;
            if (information != null) {
                final UserHomeInfoBO categoryInfo = data.getUserInfo();
                // Categories come straight from the response; their visibility is set further down
                // for every status.
                information.setList(categoryInfo != null ? categoryInfo.getCategoryList() : null);
            }
            
            final Collection photoList = data.getUserInfo() != null ? data.getUserInfo().getPhotoList() : null;
            if (photoList != null) {
                photoList.size();
            }
            
            {
                final UserHomeInfoBO photoInfo = data.getUserInfo();
                if (photoInfo != null) {
                    final ArrayList<ImageBO> photos = photoInfo.getPhotoList();
                    if (photos != null) {
                        // Cleared before refilling, so repeated loads do not stack photos from
                        // earlier responses.
                        pagerImages.clear();
                        pagerImages.addAll(photos);
                        final String video = data.getFlvUrl();
                        // With a non-empty flv url, a video entry is put first: its mtu url is the
                        // flv url, it starts chosen, and its url is the avatar, or "" when there
                        // is none.
                        if (video != null && video.length() != 0) {
                            final ArrayList<ImageBO> images = pagerImages;
                            final ImageBO videoItem = new ImageBO(0, (String)null, 0, 0, false, (String)null, 0, 0, 255, null);
                            videoItem.setMtuUrl(data.getFlvUrl());
                            videoItem.setChoose(true);
                            final UserHomeInfoBO avatarInfo = data.getUserInfo();
                            String cover = "";
                            if (avatarInfo != null) {
                                final String avatar = avatarInfo.getAvatar();
                                if (avatar != null) {
                                    cover = avatar;
                                }
                            }
                            videoItem.setUrl(cover);
                            images.add(0, videoItem);
                        }
                    }
                }
            }
            
            // The pager must be built after pagerImages is filled, since setupPager hands that
            // list to the new adapter.
            loadAvatarAndDecoration();
            setupPager();
            bindUserInfo();
            updateActiveStatus();
            avatarImages.clear();
            // The strip starts as a copy of the pager media so both share positions. Example with
            // a video on the own page: pager [video, p1, p2], strip [video, p1, p2, extra item].
            avatarImages.addAll(pagerImages);
            // Runs before the trailing item is appended, so the cached list never contains it.
            cacheAvatarList(avatarImages);
            // The first item is marked chosen only when it has a url; an empty strip is left as
            // is.
            if (avatarImages == null || avatarImages.isEmpty()) {
                // 无数据时不设置 isChoose
            } else if (!TextUtils.isEmpty(avatarImages.get(0).getUrl())) {
                avatarImages.get(0).setChoose(true);
            }
            
            if (isOwnPage) {
                // Added only on the own page, and only when no equal item is already in the list.
                final Boolean hasAddItem = avatarImages.contains(new ImageBO(0, "", 0, 0, false, (String)null, 0, 0, 240, null));
                if (!hasAddItem) {
                    avatarImages.add(new ImageBO(0, "", 0, 0, false, (String)null, 0, 0, 240, null));
                }
            }
            
            final BaseQuickAdapter photos = photoAdapter;
            if (photos != null) {
                photos.setList(avatarImages);
            }
            
            final UserHomeInfoBO onlineInfo = data.getUserInfo();
            final Boolean isOnline = onlineInfo != null ? onlineInfo.isOnline() : null;
            // Hides the avatar background and the online-status animation.
            hideAvatarDecorations(isOnline);
            // Replays the first feed page that arrived before the profile; now that dataLoaded is
            // true it gets bound. A null pending page is ignored.
            onDynamicListLoaded(pendingAccostRoom);
        } else if (userStatus != null && userStatus == 2) {
            // The banned dialog only closes the page; isActive is not updated on this path.
            showBannedDialog(getString(com.sellelin.destiny.R.string.str_banned));
        } else if (userStatus != null && userStatus == 3) {
            ((TextView) findViewById(ViewIds.tv_nickname_top)).setText(getString(com.sellelin.destiny.R.string.str_logout));
            ((UserNobleNickView) findViewById(ViewIds.tv_nickname)).setText(getString(com.sellelin.destiny.R.string.str_logout));
            showBannedDialog(getString(com.sellelin.destiny.R.string.str_logout));
        }
        
        
        // Runs for every status: the category list and its label are hidden together when there
        // are no categories.
        Collection categoryCollection = data.getUserInfo() != null ? data.getUserInfo().getCategoryList() : null;
        if ((categoryCollection == null || categoryCollection.isEmpty())) {
            ((RecyclerView) findViewById(ViewIds.rv_category)).setVisibility(View.GONE);
            final TextView tvCategory = (TextView) findViewById(ViewIds.tv_category);
            if (tvCategory != null) {
                tvCategory.setVisibility(View.GONE);
            }
        } else {
            final TextView tvCategory = (TextView) findViewById(ViewIds.tv_category);
            if (tvCategory != null) {
                tvCategory.setVisibility(View.VISIBLE);
            }
            ((RecyclerView) findViewById(ViewIds.rv_category)).setVisibility(View.VISIBLE);
        }
        
        final ImageLoader imageLoader = ImageLoader.INSTANCE;
        final UserHomeInfoBO carInfo = data.getUserInfo();
        // The car image is loaded for every status, with null when info is missing.
        imageLoader.loadImageDrawable(this, carInfo != null ? carInfo.getCarUrl() : null, (ImageView) findViewById(ViewIds.iv_car));
    }
    
    /**
     * 接收动态列表数据并绑定到 UI
     */
    public final void onDynamicListLoaded(MainAccostRoomBean data) {
        // A null response is ignored, so pageNum and the load-more state stay unchanged.
        if (data == null) {
            return;
        }
        
        final List<MainAccostRoomBO> roomList = data.getList();
        // The first page is always stored first, so it can be replayed from onUserInfoLoaded.
        if (pageNum == 1) {
            pendingAccostRoom = data;
            // Before profile data is bound, the first page is only stored; pageNum is not advanced
            // on this path.
            if (!dataLoaded) {
                return;
            }
            
            // A non-empty first page replaces the feed and clears the stored page; an empty one
            // shows the empty text and stays stored.
            if (roomList != null && roomList.size() != 0) {
                ((TextView) findViewById(ViewIds.tv_dynamic_empty)).setVisibility(View.GONE);
                getAccostAdapter().setNewInstance(roomList);
                
                final RecyclerViewVideo dynamicList = findViewById(ViewIds.rv_dynamic);
                if (dynamicList != null) {
                    // Posted so playback of the first item starts after the new rows are laid out.
                    dynamicList.post(() -> refreshDynamicList(this));
                }
                
                pendingAccostRoom = null;
            } else {
                ((TextView) findViewById(ViewIds.tv_dynamic_empty)).setVisibility(View.VISIBLE);
            }
        } else if (roomList != null) {
            // Later pages are appended; a null list adds nothing but still updates paging below.
            getAccostAdapter().addData(roomList);
        }
        
        // The next request uses the page number this response reports.
        pageNum = data.getPageNum();
        // The last page ends load-more through loadMoreEnd(false); any other page completes the
        // current load so the next scroll can trigger another.
        if (data.isEnd()) {
            getAccostAdapter().loadMoreEnd(false);
        } else {
            getAccostAdapter().loadMoreComplete();
        }
    }
    
    /**
     * afterInit 回调：为各控件注册点击事件和页面监听器
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void afterInit() {
        ((AppBarLayout) findViewById(ViewIds.app_bar)).addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)this);
        ((BLFrameLayout) findViewById(ViewIds.fl_talk)).setOnTouchListener((view, event) -> {
            // ACTION_DOWN (0) dims the talk label to half-transparent white with the pressed icon;
            // ACTION_UP (1) restores white and the normal icon. Returning false lets the click
            // listener still receive the tap.
            if (event.getAction() == 0) {
                ((BLTextView) findViewById(ViewIds.tv_talk)).setTextColor(Color.parseColor("#80FFFFFF"));
                ((BLTextView) findViewById(ViewIds.tv_talk)).setCompoundDrawablesWithIntrinsicBounds(com.sellelin.destiny.R.drawable.icon_talk_pressed_big, 0, 0, 0);
            } else if (event.getAction() == 1) {
                ((BLTextView) findViewById(ViewIds.tv_talk)).setTextColor(-1);
                ((BLTextView) findViewById(ViewIds.tv_talk)).setCompoundDrawablesWithIntrinsicBounds(com.sellelin.destiny.R.drawable.ic_user_home_talk_white, 0, 0, 0);
            }
            
            return false;
        });
        // Opens a private chat, only once an active profile has been bound.
        ClickUtils.INSTANCE.setClickListener((BLFrameLayout)findViewById(ViewIds.fl_talk), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                // isActive stays false until a profile with status 1 has loaded, so taps before
                // that do nothing.
                if (isActiveOf(UserHomePageActivity.this)) {
                    openChatOf(UserHomePageActivity.this);
                }
                return Unit.INSTANCE;
            }
        });
        ((BLLinearLayout) findViewById(ViewIds.hello_text_ll)).setOnTouchListener((view, event) -> {
            // Same press feedback for the greeting button, switching its text color and icon on
            // down and up.
            if (event.getAction() == 0) {
                ((BLTextView) findViewById(ViewIds.tv_hello_text)).setTextColor(Color.parseColor("#80F6892C"));
                ((ImageView) findViewById(ViewIds.iv_hello_text)).setImageResource(com.sellelin.destiny.R.drawable.icon_talk_pressed);
            } else if (event.getAction() == 1) {
                ((BLTextView) findViewById(ViewIds.tv_hello_text)).setTextColor(Color.parseColor("#F6892C"));
                ((ImageView) findViewById(ViewIds.iv_hello_text)).setImageResource(com.sellelin.destiny.R.drawable.ic_user_page_hello);
            }
            
            return false;
        });
        // The greeting button also opens the private chat under the same active check.
        ClickUtils.INSTANCE.setClickListener((BLLinearLayout)findViewById(ViewIds.hello_text_ll), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                if (UserHomePageActivity.isActiveOf(UserHomePageActivity.this)) {
                    openChatOf(UserHomePageActivity.this);
                }
                return Unit.INSTANCE;
            }
        });
        ClickUtils.INSTANCE.setClickListener((BLTextView) findViewById(ViewIds.tv_follow_btn), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                // Acts only on an active profile and when redirectToLogin() returns false. The
                // selected state set by setFollowedState means followed: 2 is sent while selected
                // and 1 otherwise. The button itself changes later through onFollowOther and
                // onUnFollowOther.
                if (UserHomePageActivity.isActiveOf(UserHomePageActivity.this) && !ApiClient.instance.redirectToLogin()) {
                    if (((BLTextView) findViewById(ViewIds.tv_follow_btn)).isSelected()) {
                        UserHomePresenter presenter = getPresenter(UserHomePageActivity.this);
                        if (presenter != null) {
                            presenter.follow(getUserId(UserHomePageActivity.this), 2);
                        }
                        
                    } else {
                        UserHomePresenter presenter = getPresenter(UserHomePageActivity.this);
                        if (presenter != null) {
                            presenter.follow(getUserId(UserHomePageActivity.this), 1);
                        }
                        
                    }
                }
                return Unit.INSTANCE;
            }
        });
        ((BLLinearLayout) findViewById(ViewIds.spell_table_ll)).setOnTouchListener((view, event) -> {
            // Press feedback for the video date button: half-transparent text and icon on down,
            // full opacity on up.
            if (event.getAction() == 0) {
                ((BLTextView) findViewById(ViewIds.tv_spell_table)).setTextColor(Color.parseColor("#80FFFFFF"));
                ((ImageView) findViewById(ViewIds.iv_spell_table)).setAlpha(0.5F);
            } else if (event.getAction() == 1) {
                ((BLTextView) findViewById(ViewIds.tv_spell_table)).setTextColor(-1);
                ((ImageView) findViewById(ViewIds.iv_spell_table)).setAlpha(1.0F);
            }
            
            return false;
        });
        ClickUtils.INSTANCE.setClickListener((BLLinearLayout)findViewById(ViewIds.spell_table_ll), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                // Reached only after an active profile load, so userInfo is normally set; the
                // nested id is converted to a string for the chat screen, with Boolean.TRUE passed
                // in the eighth slot.
                if (UserHomePageActivity.isActiveOf(UserHomePageActivity.this) && !ApiClient.instance.redirectToLogin()) {
                    final UserInfoBean bean = getUserInfo(UserHomePageActivity.this);
                    Integer targetId = null;
                    if (bean != null) {
                        final UserHomeInfoBO info = bean.getUserInfo();
                        if (info != null) {
                            targetId = info.getId();
                        }
                    }
                    RoomChatActivity.launcher.launch(
                            3, String.valueOf(targetId), null, null, null,
                            null, null, Boolean.TRUE, null, null,
                            false, false, false, false);
                }
                return Unit.INSTANCE;
            }
        });
        
        ClickUtils.INSTANCE.setClickListener((TextView)findViewById(ViewIds.tv_follow), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                if (UserHomePageActivity.isActiveOf(UserHomePageActivity.this)) {
                    // Opens the follow and fans list screen with 1 from the follow count and 2
                    // from the fans count, for the target user.
                    FansFollowActivity.launcher.start((Context) UserHomePageActivity.this, 1, UserHomePageActivity.getUserId(UserHomePageActivity.this));
                }
                return Unit.INSTANCE;
            }
        });
        ClickUtils.INSTANCE.setClickListener((TextView)findViewById(ViewIds.tv_fans), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                if (UserHomePageActivity.isActiveOf(UserHomePageActivity.this)) {
                    FansFollowActivity.launcher.start((Context) UserHomePageActivity.this, 2, UserHomePageActivity.getUserId(UserHomePageActivity.this));
                }
                return Unit.INSTANCE;
            }
        });
        ((ViewPager) findViewById(ViewIds.view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onPageSelected(int position) {
                // Remembers the selected page in currentPhotoIndex.
                UserHomePageActivity.setCurrentPhotoIndex(UserHomePageActivity.this, position);
                ((ViewPager) findViewById(ViewIds.view_pager)).setCurrentItem(position);
                final UserHomePhotoAdapter adapter = getPhotoAdapter(UserHomePageActivity.this);
                final List data = adapter != null ? adapter.getData() : null;
                // Indexes the strip with the pager position; both lists start from pagerImages, so
                // page n is strip item n.
                final ImageBO selected = data != null ? (ImageBO)data.get(position) : null;
                final String url = selected != null ? selected.getUrl() : null;
                // Only an item with a url changes the selection: every item is cleared, then the
                // selected one is marked, then the whole strip redraws.
                if (url != null && url.length() != 0) {
                    final UserHomePhotoAdapter adapter1 = getPhotoAdapter(UserHomePageActivity.this);
                    Iterable items = adapter1 != null ? adapter1.getData() : null;
                    if (items != null) {
                        for (final Object element : items) {
                            final ImageBO item = (ImageBO)element;
                            item.setChoose(false);
                        }
                        
                    }
                    
                    if (selected != null) {
                        selected.setChoose(true);
                    }
                }
                
                final RecyclerView.Adapter photoList = getPhotoAdapter(UserHomePageActivity.this);
                if (photoList != null) {
                    photoList.notifyDataSetChanged();
                }
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        final BaseQuickAdapter photos = photoAdapter;
        if (photos != null) {
            // Tapping a thumbnail either moves the pager to it or, for an item without a url,
            // opens avatar management on the own page.
            photos.setOnItemClickListener((adapter, itemView, position) -> {
                final BaseQuickAdapter photoList = photoAdapter;
                final List data = photoList != null ? photoList.getData() : null;
                final ImageBO selected = data != null ? (ImageBO)data.get(position) : null;
                final String url = selected != null ? selected.getUrl() : null;
                // Items with a url drive the pager; calling setCurrentItem on a different page
                // also fires onPageSelected above, which redraws the full strip.
                if (url != null && url.length() != 0) {
                    ((ViewPager) findViewById(ViewIds.view_pager)).setCurrentItem(position);
                    final BaseQuickAdapter photoList1 = photoAdapter;
                    if (photoList1 != null) {
                        final Iterable items = photoList1.getData();
                        if (items != null) {
                            for (final Object element : items) {
                                final ImageBO item = (ImageBO)element;
                                item.setChoose(false);
                            }
                        }
                    }
                    
                    if (selected != null) {
                        selected.setChoose(true);
                    }
                    
                    final RecyclerView.Adapter photoList2 = photoAdapter;
                    if (photoList2 != null) {
                        // Redraws the tapped row, covering the case where the pager was already on
                        // that page and onPageSelected did not fire.
                        photoList2.notifyItemChanged(position);
                    }
                } else if (isOwnPage) {
                    final UserInfoBean bean = userInfo;
                    Integer status = null;
                    if (bean != null) {
                        final UserHomeInfoBO info = bean.getUserInfo();
                        if (info != null) {
                            status = info.getAuthStatus();
                        }
                    }
                    AvatarManagerActivity.Companion.start((Context) UserHomePageActivity.this, status != null && status == 2);
                }
            });
        }
        
        ClickUtils.INSTANCE.setClickListener((ImageView) findViewById(ViewIds.iv_back), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                onBackPressed();
                return Unit.INSTANCE;
            }
        });
        ClickUtils.INSTANCE.setClickListener((ImageView) findViewById(ViewIds.iv_edit_data), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                String.valueOf(getAppBarOffset(UserHomePageActivity.this));
                // Own page opens the personal info editor; another user's page opens the report
                // popup, but only for a nonzero target id.
                if (UserHomePageActivity.isActiveOf(UserHomePageActivity.this)) {
                    if (UserHomePageActivity.isOwnPageOf(UserHomePageActivity.this)) {
                        UserHomePageActivity.savePhotosAndOpenEditor(UserHomePageActivity.this);
                    } else if (UserHomePageActivity.getUserId(UserHomePageActivity.this) != 0) {
                        new ReportUserPopup(UserHomePageActivity.this, UserHomePageActivity.getUserId(UserHomePageActivity.this), false, false, false, 12, null).showAtBottom();
                    }
                    
                }
                return Unit.INSTANCE;
            }
        });
        // The red envelope entry leads to the editor, and only on the own page.
        ClickUtils.INSTANCE.setClickListener((Group)findViewById(ViewIds.has_red_bucket), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                if (UserHomePageActivity.isOwnPageOf(UserHomePageActivity.this)) {
                    savePhotosAndOpenEditor(UserHomePageActivity.this);
                }
                return Unit.INSTANCE;
            }
        });
        ClickUtils.INSTANCE.setClickListener((ImageView) findViewById(ViewIds.iv_share_user_home), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                UserInfoBean bean = getUserInfo(UserHomePageActivity.this);
                if (bean != null) {
                    ShareUserInfoActivity.Companion navigator = ShareUserInfoActivity.Companion;
                    Context context = (Context) UserHomePageActivity.this;
                    int targetUserId = getUserId(UserHomePageActivity.this);
                    String nickname = bean.getUserInfo() != null ? bean.getUserInfo().getNickname() : null;
                    ArrayList<ImageBO> photoList = bean.getUserInfo() != null ? bean.getUserInfo().getPhotoList() : null;
                    String url;
                    ImageBO first;
                    // The share card uses the first profile photo's url, or null when there are no
                    // photos.
                    if (photoList != null && !photoList.isEmpty() && (first = photoList.get(0)) != null) {
                        url = first.getUrl();
                    } else {
                        url = null;
                    }
                    ArrayList tagList = bean.getUserInfo() != null ? bean.getUserInfo().getShareTagList() : null;
                    Integer gender = bean.getUserInfo() != null ? Integer.valueOf(bean.getUserInfo().getGender()) : null;
                    String detail = bean.getUserInfo() != null ? bean.getUserInfo().getDetail() : null;
                    // Builds the share data from id, nickname, first photo, share tags, gender and
                    // description, and opens the share screen; nothing happens before profile data
                    // exists.
                    navigator.start(UserHomePageActivity.this, new ShareInfoBO(0, targetUserId, nickname, url, tagList, gender, false, "", detail));
                }
                return Unit.INSTANCE;
            }
        });
        final BaseQuickAdapter authAdapter = identificationAdapter;
        if (authAdapter != null) {
            // Only identification entries of type -3 react to taps; every other tag does nothing.
            authAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                final BaseQuickAdapter identification = identificationAdapter;
                final List data = identification != null ? identification.getData() : null;
                final UserAuthStatusBO selected = data != null ? (UserAuthStatusBO)data.get(position) : null;
                final Integer type = selected != null ? selected.getType() : null;
                if (type != null && type == -3) {
                    // Builds the wealth page link with user parameters and a pageType:
                    // "&pageType=1" when the page owner is the signed-in user, "&pageType=2"
                    // otherwise.
                    StringBuilder builder = new StringBuilder().append(WebUrls.instance.appendUserParams(WebUrls.instance.getWealthUrl())).append("&pageType=");
                    final String ownerId = String.valueOf(userId);
                    final UserBO user = ApiClient.instance.getUser();
                    builder = builder.append(Intrinsics.areEqual(ownerId, user != null ? user.getUserID() : null) ? 1 : 2);
                    CommonWebViewActivity.Companion.launch(builder.toString(), 0, true, true);
                }
            });
        }
        
        ClickUtils.INSTANCE.setClickListener((ConstraintLayout) findViewById(ViewIds.cl_sister_mine), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                GroupNavigator navigator = GroupNavigator.INSTANCE;
                UserInfoBean bean = getUserInfo(UserHomePageActivity.this);
                GroupInfoBo groupInfo = bean != null ? bean.getGroupInfo() : null;
                String groupId;
                // A missing group or group id becomes an empty string, and the team id below is
                // handled the same way.
                if (groupInfo == null || (groupId = groupInfo.getId()) == null) {
                    groupId = "";
                }
                
                UserInfoBean bean1 = getUserInfo(UserHomePageActivity.this);
                GroupInfoBo groupInfo1 = bean1 != null ? bean1.getGroupInfo() : null;
                String teamID;
                if (groupInfo1 == null || (teamID = groupInfo1.getTeamID()) == null) {
                    teamID = "";
                }
                // Opens the group with both ids, a fixed source label and default values for the
                // remaining options.
                GroupNavigator.openGroupWithDefaults(navigator, groupId, teamID, false, false, false, "\u4e2a\u4eba\u4e3b\u9875", 28, null);
                return Unit.INSTANCE;
            }
        });
        ClickUtils.INSTANCE.setClickListener((UserHomePursuerView) findViewById(ViewIds.pursuerView), new Function1<View, Unit>() {
            public final Unit invoke(View it) {
                UserInfoBean bean = getUserInfo(UserHomePageActivity.this);
                String targetId = null;
                if (bean != null) {
                    UserHomeInfoBO info = bean.getUserInfo();
                    if (info != null) {
                        // The target id is taken from the profile and turned into a string.
                        targetId = (Integer.valueOf(info.getId())).toString();
                    }
                }
                
                // The pursuit list opens only once profile data provides an id.
                if (targetId != null) {
                    PursuitListActivity.Companion.start(targetId);
                }
                return Unit.INSTANCE;
            }
        });
    }
    
    /** 加载动态列表的下一页 */
    private static final void loadDynamicPage(UserHomePageActivity activity) {
        // Requests the feed page stored in pageNum, which the last bound response set.
        UserHomePresenter presenter = activity.getPresenter();
        if (presenter != null) {
            presenter.getUserDynamicList(activity.userId, activity.pageNum);
        }
    }
    
    /** 动态列表数据更新后绑定视频播放 */
    private static final void refreshDynamicList(UserHomePageActivity activity) {
        ((RecyclerViewVideo) activity.findViewById(ViewIds.rv_dynamic)).playVideoAt((RecyclerView) activity.findViewById(ViewIds.rv_dynamic), activity.getAccostAdapter(), 0);
    }
    
    /**
     * 提示已拉黑该用户
     */
    private static final void showBlockedDialog(UserHomePageActivity activity) {
        // Strings and colors come from the application context; the popup itself is attached to
        // this activity.
        String content = MainApplication.companion.getInstance().getString(com.sellelin.destiny.R.string.str_have_blocked);
        String confirmText = MainApplication.companion.getInstance().getString(com.sellelin.destiny.R.string.str_got_it);
        int confirmColor = ContextCompat.getColor(MainApplication.companion.getInstance(), com.sellelin.destiny.R.color.c_111118);
        // Shows a centered confirm popup with the blocked message and a single confirm button in
        // the given color; BlockDialogListener receives the popup's callbacks.
        ConfirmPopup popup = new ConfirmPopup(activity, false, "", null, null, null, content, null, null, null, null, confirmText, Integer.valueOf(confirmColor), null, null, false, new BlockDialogListener(activity), null, null, null, null, false, null, null, null, 33351608, null);
        popup.showAtCenter();
    }
    
    /**
     * 关注该用户后的 UI 更新
     */
    @BusUtils.Bus(tag = "EVENT_FOLLOW_OTHER_SUCCESS")
    public final void onFollowOther(int followUserId) {
        // The bus delivers follow events for any user, so only events for this page's target
        // change the button.
        if (followUserId == userId) {
            setFollowedState();
        }
        
    }
    
    /**
     * 用户取消关注时的 UI 更新
     */
    @BusUtils.Bus(tag = "EVENT_UNFOLLOW_OTHER_SUCCESS")
    public final void onUnFollowOther(int unFollowUserId) {
        // Same id filter for unfollow events.
        if (unFollowUserId == userId) {
            setUnfollowedState();
        }
        
    }
    
    /**
     * AppBarLayout 偏移回调，根据折叠状态调整标题栏的背景、图标和昵称显示
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Stored so updateRedBucketVisibility can tell whether the header is fully expanded.
        appBarOffset = verticalOffset;
        // Offset 0 means fully expanded: transparent top bar, white icons, and a hidden top
        // nickname. Any other offset gives a white bar, dark icons, a visible top nickname and no
        // red envelope entry.
        if (verticalOffset == 0) {
            ((ConstraintLayout) findViewById(ViewIds.con_top)).setBackgroundColor(0);
            ((ImageView) findViewById(ViewIds.iv_back)).setImageResource(com.sellelin.destiny.R.drawable.ic_back_white);
            if (isOwnPage) {
                ((ImageView) findViewById(ViewIds.iv_edit_data)).setImageResource(com.sellelin.destiny.R.drawable.ic_edit_data);
                // On the own page the red envelope entry can reappear only here, once the header
                // is fully expanded again.
                updateRedBucketVisibility();
            } else {
                ((ImageView) findViewById(ViewIds.iv_edit_data)).setImageResource(com.sellelin.destiny.R.drawable.ic_more);
                ((Group) findViewById(ViewIds.has_red_bucket)).setVisibility(View.GONE);
            }
            
            ((ImageView) findViewById(ViewIds.iv_share_user_home)).setImageResource(com.sellelin.destiny.R.drawable.icon_share_user_home);
            ((TextView) findViewById(ViewIds.tv_nickname_top)).setAlpha(0.0F);
        } else {
            ((ConstraintLayout) findViewById(ViewIds.con_top)).setBackgroundColor(-1);
            ((Group) findViewById(ViewIds.has_red_bucket)).setVisibility(View.GONE);
            ((ImageView) findViewById(ViewIds.iv_back)).setImageResource(com.sellelin.destiny.R.drawable.ic_back);
            ((ImageView) findViewById(ViewIds.iv_share_user_home)).setImageResource(com.sellelin.destiny.R.drawable.icon_share_user_home_black);
            // Collapsed icons use the black variants of the edit and more icons.
            if (isOwnPage) {
                ((ImageView) findViewById(ViewIds.iv_edit_data)).setImageResource(com.sellelin.destiny.R.drawable.ic_edit_data_black);
            } else {
                ((ImageView) findViewById(ViewIds.iv_edit_data)).setImageResource(com.sellelin.destiny.R.drawable.ic_more_black);
            }
            
            ((TextView) findViewById(ViewIds.tv_nickname_top)).setAlpha(1.0F);
        }
        
    }
    
    /**
     * 头像修改后的回调
     */
    @BusUtils.Bus(tag = "EVENT_CHANGE_AVATAR_SUCCESS")
    public final void onEditAvatar() {
        final UserBO user = ApiClient.instance.getUserCopy();
        // Reloads the avatar from the signed-in user's copy unless the avatar is an empty string.
        if (user != null && !Intrinsics.areEqual(user.getAvatar(), "")) {
            ImageLoader.INSTANCE.loadAvatar(this, user.getAvatar(), (ImageView) findViewById(ViewIds.iv_avatar));
        }
        
    }
    
    /**
     * 编辑分类标签后更新信息卡片列表
     */
    public final void onEditCategory(String strCategory) {
        // Splits the comma-joined categories into chips, e.g. "sport,music" gives ["sport",
        // "music"].
        List categoryList = StringsKt.split(strCategory, new String[]{","}, false, 0);
        BaseQuickAdapter information = informationAdapter;
        if (information != null) {
            information.setList(categoryList);
        }
        
    }
    
    /**
     * 资料编辑完成后刷新页面数据
     */
    @BusUtils.Bus(tag = "EVENT_EDIT_COMPLETE")
    public final void onEditComplete() {
        UserHomePresenter presenter = getPresenter();
        if (presenter != null) {
            // Refetches the profile, so onUserInfoLoaded rebuilds the whole page from the new
            // response.
            presenter.getUserHomeInfo(userId);
        }
        
    }
    
    /**
     * 刷新页面数据
     */
    @BusUtils.Bus(tag = "EVENT_REFRESH_USER_HOME_ROSE_MAN")
    public final void onRefreshRoseMan() {
        UserHomePresenter presenter = getPresenter();
        if (presenter != null) {
            // Same full refetch, triggered by a different bus tag.
            presenter.getUserHomeInfo(userId);
        }
        
    }
    
    /**
     * 编辑自己昵称后更新显示
     */
    @BusUtils.Bus(tag = "EVENT_EDIT_NICKNAME")
    public final void onEditNickname(String nickname) {
        ((UserNobleNickView) findViewById(ViewIds.tv_nickname)).setText(nickname);
    }
    
    /**
     * 图片变更后更新 ViewPager 和照片列表
     */
    @BusUtils.Bus(tag = "EVENT_CHANGE_AVATAR_LIST_SUCCESS")
    public final void onEditPhoto(ArrayList<ImageBO> list) {
        // When the profile has a video, a video entry is put in front of the new list, built the
        // same way as in onUserInfoLoaded.
        final UserInfoBean userInfoBean = userInfo;
        final String flvUrl = userInfoBean != null ? userInfoBean.getFlvUrl() : null;
        if (flvUrl != null && flvUrl.length() != 0) {
            final ImageBO videoItem = new ImageBO(0, (String) null, 0, 0, false, (String) null, 0, 0, 255, null);
            videoItem.setMtuUrl(userInfo != null ? userInfo.getFlvUrl() : null);
            videoItem.setChoose(true);
            final UserInfoBean userInfoBean2 = userInfo;
            final UserHomeInfoBO info = userInfoBean2 != null ? userInfoBean2.getUserInfo() : null;
            String cover = "";
            if (info != null) {
                final String avatar = info.getAvatar();
                if (avatar != null) {
                    cover = avatar;
                }
            }
            videoItem.setUrl(cover);
            // The incoming list is changed in place and then shared with both adapters below.
            list.add(0, videoItem);
        }
        
        final UserHomeMediaPagerAdapter pagerAdapter = this.pagerAdapter;
        final ArrayList<ImageBO> oldImages = pagerAdapter != null ? pagerAdapter.getMediaList() : null;
        if (oldImages != null) {
            // The pager adapter's own media list is cleared and refilled, so the pager shows the
            // new items without a new adapter being built.
            oldImages.clear();
        }
        
        final UserHomeMediaPagerAdapter pagerAdapter2 = this.pagerAdapter;
        final ArrayList<ImageBO> newImages = pagerAdapter2 != null ? pagerAdapter2.getMediaList() : null;
        if (newImages != null) {
            // Copied before the trailing item is added below, so the pager never receives that
            // item.
            newImages.addAll(list);
        }
        
        ((ViewPager) findViewById(ViewIds.view_pager)).setAdapter(this.pagerAdapter);
        final PagerAdapter pagerAdapter3 = this.pagerAdapter;
        if (pagerAdapter3 != null) {
            // Resetting the adapter on the pager and notifying it makes already-created pages
            // rebuild with the new media.
            pagerAdapter3.notifyDataSetChanged();
        }
        
        // The strip gets the trailing item and its first entry is marked chosen; this runs
        // whatever the account is, so the list needs at least one item for the get(0) call.
        list.add(new ImageBO(0, "", 0, 0, false, (String) null, 0, 0, 240, null));
        list.get(0).setChoose(true);
        final BaseQuickAdapter photos = photoAdapter;
        if (photos != null) {
            photos.setList(list);
        }
        
    }
    
    /**
     * 解析 Intent 中的用户 ID 和红包标记
     */
    public final void parseIntent() {
        // A missing extra means no red envelope.
        hasRedEnvelope = getIntent().getBooleanExtra("hasRedEnvelopes", false);
        userId = getIntent().getIntExtra("userId", 0);
        final String selfUserId = ApiClient.instance.getUserId();
        // The signed-in user's id is parsed as an int for the comparison, so it has to be a
        // numeric string.
        final boolean own = this.userId == Integer.parseInt(selfUserId);
        isOwnPage = own;
        
        // Only the own page can show the red envelope entry; others hide it at once.
        if (own) {
            updateRedBucketVisibility();
        } else {
            ((Group) findViewById(ViewIds.has_red_bucket)).setVisibility(View.GONE);
        }
        
    }
    
    /**
     * 获取用户信息并刷新页面
     */
    public final void refreshPage() {
        // Refetches the profile; the result comes back through onUserInfoLoaded.
        UserHomePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getUserHomeInfo(userId);
        }
        
    }
    
    /** 显示已关注的按钮状态 */
    public final void setFollowedState() {
        ((BLTextView)(BLTextView) findViewById(ViewIds.tv_follow_btn)).setSelected(true);
        ((BLTextView)(BLTextView) findViewById(ViewIds.tv_follow_btn)).setText((CharSequence)this.getString(com.sellelin.destiny.R.string.str_followed));
        ((BLTextView)(BLTextView) findViewById(ViewIds.tv_follow_btn)).setTextColor(Color.parseColor("#9896A0"));
    }
    
    /** 显示未关注的按钮状态 */
    public final void setUnfollowedState() {
        ((BLTextView)(BLTextView) findViewById(ViewIds.tv_follow_btn)).setSelected(false);
        ((BLTextView)(BLTextView) findViewById(ViewIds.tv_follow_btn)).setText((CharSequence)MainApplication.companion.getInstance().getString(com.sellelin.destiny.R.string.str_follow));
        ((BLTextView)(BLTextView) findViewById(ViewIds.tv_follow_btn)).setTextColor(Color.parseColor("#FF3355"));
    }
    
    /**
     * Static accessors that the anonymous click and page listeners in afterInit use to reach
     * private state.
     */
    public static final UserInfoBean getUserInfo(UserHomePageActivity activity){
        return activity.userInfo;
    }
    
    public static final UserHomePresenter getPresenter(UserHomePageActivity activity){
        return activity.getPresenter();
    }
    
    public static final UserHomePhotoAdapter getPhotoAdapter(UserHomePageActivity activity){
        return activity.photoAdapter;
    }
    
    public static final int getAppBarOffset(UserHomePageActivity activity){
        return activity.appBarOffset;
    }
    
    public static final int getUserId(UserHomePageActivity activity){
        return activity.userId;
    }
    
    public static final boolean isOwnPageOf(UserHomePageActivity activity){
        return activity.isOwnPage;
    }
    
    public static final boolean isActiveOf(UserHomePageActivity activity){
        return activity.isActive;
    }
    
    public static final void setCurrentPhotoIndex(UserHomePageActivity activity, int value){
        activity.currentPhotoIndex = value;
    }

    public static final void openChatOf(UserHomePageActivity activity){
        activity.openChat();
    }

    public static final void savePhotosAndOpenEditor(UserHomePageActivity activity){
        activity.openPersonalInfoEditor();
    }
    
    /**
     * 读取子页面返回的红包完成状态并刷新红包入口
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the flag whatever the request and result codes are; a null result intent clears
        // it, which hides the entry.
        hasRedEnvelope = data != null ? data.getBooleanExtra("KEY_RESULT_COMPLETE_REDPACKET", false) : false;
        updateRedBucketVisibility();
    }
    
    /**
     * 返回键：关闭弹窗后退出页面
     */
    @Override
    public void onBackPressed() {
        // Dismisses the status dialog, if any, before finishing, so the window is not left open as
        // the page closes.
        if (dialog != null && dialog != null) {
            dialog.dismiss();
        }
        
        finish();
    }
    
    /**
     * 页面暂停时：暂停视频预览
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        // Stops the feed's current player while the page is not in the foreground.
        final RecyclerViewVideo dynamicList = findViewById(ViewIds.rv_dynamic);
        if (dynamicList != null) {
            dynamicList.stopCurrentPlayer();
        }
        
    }
    
    /**
     * 页面恢复时：继续视频预览
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        // Lets the feed list adjust its visible video once the page is back in the foreground.
        final RecyclerViewVideo dynamicList = findViewById(ViewIds.rv_dynamic);
        if (dynamicList != null) {
            final RecyclerViewVideo dynamicList2 = findViewById(ViewIds.rv_dynamic);
            if (dynamicList2 != null) {
                dynamicList2.pauseVisibleVideo();
            }
            
        }
        
    }
    
    /**
     * Builds the launch intent with the two extras that parseIntent reads.
     */
    public static final class IntentLauncher {
        /**
         * 启动 UserHomePageActivity。
         *
         * @param context          上下文
         * @param userId           目标用户 ID
         * @param hasRedEnvelope   是否显示红包入口
         */
        public final void start(Context context, int userId, boolean hasRedEnvelope) {
            Intent intent = new Intent();
            intent.setClass(context, UserHomePageActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("hasRedEnvelopes", hasRedEnvelope);
            // FLAG_ACTIVITY_NEW_TASK lets callers start the page from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        private IntentLauncher() {
        }

        public static void startDefault(UserHomePageActivity.IntentLauncher launcher,
                Context context, int userId, boolean hasRedEnvelope, int mask, Object marker) {
            // When bit 4 of the mask is set, the caller's flag is replaced with false, so the red
            // envelope entry stays hidden.
            if ((mask & 4) != 0) {
                hasRedEnvelope = false;
            }

            launcher.start(context, userId, hasRedEnvelope);
        }

        /**
         * Used only to create the shared launcher instance from outside the private constructor.
         */
        public IntentLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }

}
