/*
 * Shows a group's contribution ranking: a collapsible header with the first three ranks and the
 * viewer's own rank, above a paged list. Companion.start launches the screen with the group ID as
 * an intent extra. That ID is read lazily and sent to the presenter, together with the current
 * pageNum, both from initData and from the adapter's load-more callback. Each result comes back
 * through showRankList: page 1 fills the header and replaces the list, later pages append, and
 * pageNum is then taken from the response. Header entries are kept in fields so the avatar click
 * listeners can open the matching user's home page, and collapsing the app bar fades in the title
 * bar background.
 */
package com.sellelin.destiny.module.groupChat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.groupChat.adapter.GroupRankListAdapter;
import com.sellelin.destiny.module.groupChat.bean.GroupRankBO;
import com.sellelin.destiny.module.groupChat.bean.GroupRankListBean;
import com.sellelin.destiny.module.groupChat.view.GroupRankExplainPop;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.mine.view.BLRecyclerview;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.view.UserNobleNickView;
import com.noober.background.view.BLView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.config.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

@Metadata
public final class GroupRankListActivity extends BaseActivity<GroupRankListPresenter> {

    /**
     * Shared companion; the public marker constructor only delegates to the private one.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    @Metadata
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Builds an explicit intent carrying the group ID under the "groupID" key, which
         * GroupIdProvider reads back; a null context or ID fails the parameter checks before
         * anything starts.
         */
        public final void start(Context context, String groupID) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(groupID, "groupID");
            Intent intent = new Intent(context, GroupRankListActivity.class);
            intent.putExtra("groupID", groupID);
            Unit unit = Unit.INSTANCE;
            context.startActivity(intent);
        }
    }

    /**
     * The group ID is read from the intent on first access and falls back to an empty string when
     * the extra is absent; the adapter is built on the first getAdapter call and reused
     * afterwards.
     */
    private final Lazy<String> groupId = LazyKt.lazy(new GroupIdProvider());
    private final Lazy<GroupRankListAdapter> adapter = LazyKt.lazy(AdapterFactory.INSTANCE);
    /**
     * Replaced by every showRankList call, including appended pages; the explain click reads
     * whatever value was stored last.
     */
    private ArrayList<String> tipList;
    /**
     * Created on the first explain click that finds a non-empty tipList, then reused for later
     * clicks.
     */
    private GroupRankExplainPop explainPop;
    /**
     * Page sent with each request. It starts at 1, so the first response takes the header branch,
     * and after every response it is overwritten with the response's own page number, so the
     * response decides which page the next load-more asks for.
     */
    private int pageNum = 1;

    /**
     * Header entries from the last page-1 response; each is null when that response left it out,
     * and the matching avatar click then does nothing.
     */
    private GroupRankBO myRank;
    private GroupRankBO firstRank;
    private GroupRankBO secondRank;
    private GroupRankBO thirdRank;

    /**
     * Attaches the lazily built adapter to the recycler view and hooks paging; it must run before
     * any showRankList call, because load-more state is set on the same adapter.
     */
    private final void initAdapter() {
        int i = ViewIds.rank_recycler_view;
        ((BLRecyclerview) findViewById(i)).setHasFixedSize(true);
        ((BLRecyclerview) findViewById(i)).setAdapter(getAdapter());
        // Asks the load-more module to fire while 5 items still remain before the end of the list,
        // so the next page is requested ahead of the user reaching the bottom.
        getAdapter().getLoadMoreModule().setPreLoadNumber(5);
        // Each load-more request reuses pageNum exactly as the previous response left it.
        getAdapter().setLoadMoreListener(() -> loadRankPage(this));
    }

    /**
     * Issues the same request as initData, with the current pageNum; when no presenter is
     * attached, nothing is requested.
     */
    private static final void loadRankPage(GroupRankListActivity groupRankListActivity) {
        Intrinsics.checkNotNullParameter(groupRankListActivity, "this$0");
        GroupRankListPresenter presenter = groupRankListActivity.getPresenter();
        if (presenter != null) {
            String groupID = groupRankListActivity.getGroupId();
            // The provider never yields null, since a missing extra becomes an empty string, so
            // this check always passes.
            Intrinsics.checkNotNullExpressionValue(groupID, "mGroupID");
            presenter.getContributionList(groupID, groupRankListActivity.pageNum);
        }
    }

    private final GroupRankListAdapter getAdapter() {
        return (GroupRankListAdapter) this.adapter.getValue();
    }

    private final String getGroupId() {
        return (String) this.groupId.getValue();
    }

    /**
     * Registers the click handlers once the screen is built; the back arrow simply finishes the
     * activity.
     */
    @Override // com.sellelin.destiny.base.BaseActivity
    protected void afterInit() {
        ((ImageView) findViewById(ViewIds.iv_back)).setOnClickListener(view -> onBackClick(this, view));

        // Each avatar listener reads its rank field at click time, not when it is registered, so
        // clicks follow whatever the last page-1 response stored.
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView textView = (TextView) findViewById(ViewIds.tv_explain);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_explain");
        clickUtils.setClickListener(textView, new ExplainClickListener());

        StatusAnimationImageView statusAnimationImageView = (StatusAnimationImageView) findViewById(ViewIds.avatar_rank_1);
        Intrinsics.checkNotNullExpressionValue(statusAnimationImageView, "avatar_rank_1");
        clickUtils.setClickListener((View) statusAnimationImageView, new FirstRankClickListener());
        StatusAnimationImageView statusAnimationImageView2 = (StatusAnimationImageView) findViewById(ViewIds.avatar_rank_2);
        Intrinsics.checkNotNullExpressionValue(statusAnimationImageView2, "avatar_rank_2");
        clickUtils.setClickListener((View) statusAnimationImageView2, new SecondRankClickListener());
        StatusAnimationImageView statusAnimationImageView3 = (StatusAnimationImageView) findViewById(ViewIds.avatar_rank_3);
        Intrinsics.checkNotNullExpressionValue(statusAnimationImageView3, "avatar_rank_3");
        clickUtils.setClickListener((View) statusAnimationImageView3, new ThirdRankClickListener());
        StatusAnimationImageView statusAnimationImageView4 = (StatusAnimationImageView) findViewById(ViewIds.iv_my_avatar);
        Intrinsics.checkNotNullExpressionValue(statusAnimationImageView4, "iv_my_avatar");
        clickUtils.setClickListener((View) statusAnimationImageView4, new MyRankClickListener());
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_group_rank_list;
    }

    /**
     * First request; pageNum is still 1 here, so its response refreshes the header and replaces
     * the list.
     */
    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initData() {
        GroupRankListPresenter presenter = getPresenter();
        if (presenter != null) {
            String groupID = getGroupId();
            Intrinsics.checkNotNullExpressionValue(groupID, "mGroupID");
            presenter.getContributionList(groupID, pageNum);
        }
    }

    /**
     * Dark status bar icons, with the title bar adjusted by ImmersionBar so it sits below the
     * status bar.
     */
    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initEnv() {
        ((ImmersionBar.with(this).statusBarDarkFont(true)).titleBar((ConstraintLayout) findViewById(ViewIds.title_bar))).init();
    }

    /**
     * The collapsing content keeps a minimum height of title bar + status bar + content padding
     * (for example 44 + 24 + 8 = 76), so the app bar stops collapsing at that height. The offset
     * listener captures the title bar height alone as its fade distance.
     */
    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initView() {
        StatusBarUtil statusBarUtil = StatusBarUtil.INSTANCE;
        int titleBarHeight = statusBarUtil.getTitleBarHeight();
        final int statusBarHeight = (titleBarHeight + ImmersionBar.getStatusBarHeight(this)) + statusBarUtil.getContentPadding();
        ((ConstraintLayout) findViewById(ViewIds.ground_content)).setMinHeight(statusBarHeight);
        ((ConstraintLayout) findViewById(ViewIds.ground_content)).setMinimumHeight(statusBarHeight);
        ((AppBarLayout) findViewById(ViewIds.app_bar)).addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> onOffsetChanged(this, titleBarHeight, appBarLayout, offset));

        // Runs last, once the layout views exist.
        initAdapter();
    }

    public final void showRankList(GroupRankListBean groupRankListBean) {
        Intrinsics.checkNotNullParameter(groupRankListBean, "rankListBean");
        // The tips are overwritten on every page, not only on page 1.
        this.tipList = groupRankListBean.getTipList();
        // Tests pageNum before it is updated at the end of this method, so this checks which page
        // the response answers.
        if (pageNum == 1) {
            // Own-rank block: shown when the response carries it, removed with GONE otherwise.
            if (groupRankListBean.getMyRank() != null) {
                StatusAnimationImageView.Params params = new StatusAnimationImageView.Params();
                params.setAvatarSize(StatusBarUtil.INSTANCE.getMyAvatarSize());
                GroupRankBO myRank = groupRankListBean.getMyRank();
                String empty = "";
                params.setUrl(myRank == null ? empty : myRank.getAvatar() == null ? empty : myRank.getAvatar());
                // Base width and minimum offset differ per slot: 40/46 for the own avatar, then
                // 84/90, 76/82 and 68/74 for places one to three.
                params.setBaseWidth(40.0f);
                params.setMinOffset(46.0f);
                GroupRankBO myRank2 = groupRankListBean.getMyRank();
                params.setAvatarMarkUrl(myRank2 == null ? empty : myRank2.getAvatarMarkUrl() == null ? empty : myRank2.getAvatarMarkUrl());
                params.setShowStatus(false);
                ((StatusAnimationImageView) findViewById(ViewIds.iv_my_avatar)).setParams(params);
                UserNobleNickView userNobleNickView = (UserNobleNickView) findViewById(ViewIds.tv_nick_name);
                GroupRankBO myRank3 = groupRankListBean.getMyRank();
                userNobleNickView.setNickname(myRank3 == null ? null : myRank3.getNickname(), myRank3 == null ? null : myRank3.getNameplateUrl());
                GroupRankBO myRank4 = groupRankListBean.getMyRank();
                int i = 0;
                Integer rank;
                // A missing rank counts as 0. The score string is parsed with Integer.parseInt, so
                // a non-numeric score throws NumberFormatException, while a missing one stays 0.
                int intValue = (myRank4 == null || (rank = myRank4.getRank()) == null) ? 0 : rank.intValue();
                GroupRankBO myRank5 = groupRankListBean.getMyRank();
                String rankScore;
                if (myRank5 != null && (rankScore = myRank5.getRankScore()) != null) i = Integer.parseInt(rankScore);
                // Either value being 0 shows the "not on list" text with the dot and hides the
                // rank number; for example, rank 5 with score "0" still shows "not on list".
                if (intValue == 0 || i == 0) {
                    ((TextView) findViewById(ViewIds.tv_my_rank)).setText(MainApplication.Companion.getApplication().getString(R.string.str_not_on_list));
                    ((BLView) findViewById(ViewIds.view_dot)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(ViewIds.tv_my_rank_number)).setVisibility(View.INVISIBLE);
                } else {
                    TextView textView = (TextView) findViewById(ViewIds.tv_my_rank);
                    StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                    String string = MainApplication.Companion.getApplication().getString(R.string.str_contribution_format);
                    Intrinsics.checkNotNullExpressionValue(string, "MainApplication.application.getString(R.string.str_contribution_format)");
                    // The parsed integer score fills the contribution format string, and the rank
                    // number view gets the rank itself.
                    String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
                    Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                    textView.setText(format);
                    ((BLView) findViewById(ViewIds.view_dot)).setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(ViewIds.tv_my_rank_number)).setVisibility(View.VISIBLE);
                    TextView textView2 = (TextView) findViewById(ViewIds.tv_my_rank_number);
                    GroupRankBO myRank6 = groupRankListBean.getMyRank();
                    // The rank is non-null here, because a null rank would have made intValue 0
                    // and taken the other branch.
                    textView2.setText(String.valueOf(myRank6 == null ? null : myRank6.getRank()));
                }
                ((Group) findViewById(ViewIds.group_my_rank)).setVisibility(View.VISIBLE);
            } else {
                ((Group) findViewById(ViewIds.group_my_rank)).setVisibility(View.GONE);
            }
            // Stored even when null, so the own-avatar click stops working after a page-1 response
            // that lacks it.
            myRank = groupRankListBean.getMyRank();
            // Top-three slots are hidden with INVISIBLE, which keeps their layout space, unlike
            // the own-rank group, which uses GONE.
            if (groupRankListBean.getFirstRank() != null) {
                StatusAnimationImageView.Params params2 = new StatusAnimationImageView.Params();
                params2.setAvatarSize(StatusBarUtil.INSTANCE.getFirstAvatarSize());
                GroupRankBO firstRank = groupRankListBean.getFirstRank();
                String empty = "";
                params2.setUrl(firstRank == null ? empty : firstRank.getAvatar() == null ? empty : firstRank.getAvatar());
                params2.setBaseWidth(84.0f);
                params2.setMinOffset(90.0f);
                GroupRankBO firstRank2 = groupRankListBean.getFirstRank();
                params2.setAvatarMarkUrl(firstRank2 == null ? empty : firstRank2.getAvatarMarkUrl() == null ? empty : firstRank2.getAvatarMarkUrl());
                params2.setShowStatus(false);
                params2.setMoving(true);
                params2.setType(3);
                ((StatusAnimationImageView) findViewById(ViewIds.avatar_rank_1)).setParams(params2);
                UserNobleNickView userNobleNickView2 = (UserNobleNickView) findViewById(ViewIds.tv_rank_1_name);
                GroupRankBO firstRank3 = groupRankListBean.getFirstRank();
                userNobleNickView2.setNickname(firstRank3 == null ? null : firstRank3.getNickname(), firstRank3 == null ? null : firstRank3.getNameplateUrl());
                TextView textView3 = (TextView) findViewById(ViewIds.tv_rank_1_value);
                StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
                String string2 = MainApplication.Companion.getApplication().getString(R.string.str_contribution_format);
                Intrinsics.checkNotNullExpressionValue(string2, "MainApplication.application.getString(R.string.str_contribution_format)");
                Object[] formatArgs = new Object[1];
                GroupRankBO firstRank4 = groupRankListBean.getFirstRank();
                // Unlike the own-rank score, this one is passed to the format string as the raw
                // string, without parsing.
                formatArgs[0] = firstRank4 == null ? null : firstRank4.getRankScore();
                String format2 = String.format(string2, Arrays.copyOf(formatArgs, 1));
                Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
                textView3.setText(format2);
                ((Group) findViewById(ViewIds.rank_1_group)).setVisibility(View.VISIBLE);
            } else {
                ((Group) findViewById(ViewIds.rank_1_group)).setVisibility(View.INVISIBLE);
            }
            // Saved for FirstRankClickListener, even when null.
            firstRank = groupRankListBean.getFirstRank();
            if (groupRankListBean.getSecondRank() != null) {
                StatusAnimationImageView.Params params3 = new StatusAnimationImageView.Params();
                params3.setAvatarSize(StatusBarUtil.INSTANCE.getSecondAvatarSize());
                GroupRankBO secondRank = groupRankListBean.getSecondRank();
                String empty = "";
                params3.setUrl(secondRank == null ? empty : secondRank.getAvatar() == null ? empty : secondRank.getAvatar());
                params3.setBaseWidth(76.0f);
                params3.setMinOffset(82.0f);
                GroupRankBO secondRank2 = groupRankListBean.getSecondRank();
                params3.setAvatarMarkUrl(secondRank2 == null ? empty : secondRank2.getAvatarMarkUrl() == null ? empty : secondRank2.getAvatarMarkUrl());
                params3.setShowStatus(false);
                params3.setMoving(true);
                params3.setType(3);
                ((StatusAnimationImageView) findViewById(ViewIds.avatar_rank_2)).setParams(params3);
                UserNobleNickView userNobleNickView3 = (UserNobleNickView) findViewById(ViewIds.tv_rank_2_name);
                GroupRankBO secondRank3 = groupRankListBean.getSecondRank();
                userNobleNickView3.setNickname(secondRank3 == null ? null : secondRank3.getNickname(), secondRank3 == null ? null : secondRank3.getNameplateUrl());
                TextView textView4 = (TextView) findViewById(ViewIds.tv_rank_2_value);
                StringCompanionObject stringCompanion3 = StringCompanionObject.INSTANCE;
                String string3 = MainApplication.Companion.getApplication().getString(R.string.str_contribution_format);
                Intrinsics.checkNotNullExpressionValue(string3, "MainApplication.application.getString(R.string.str_contribution_format)");
                Object[] formatArgs2 = new Object[1];
                GroupRankBO secondRank4 = groupRankListBean.getSecondRank();
                formatArgs2[0] = secondRank4 == null ? null : secondRank4.getRankScore();
                String format3 = String.format(string3, Arrays.copyOf(formatArgs2, 1));
                Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
                textView4.setText(format3);
                ((Group) findViewById(ViewIds.rank_2_group)).setVisibility(View.VISIBLE);
            } else {
                ((Group) findViewById(ViewIds.rank_2_group)).setVisibility(View.INVISIBLE);
            }
            // Saved for SecondRankClickListener, even when null.
            secondRank = groupRankListBean.getSecondRank();
            if (groupRankListBean.getThirdRank() != null) {
                StatusAnimationImageView.Params params4 = new StatusAnimationImageView.Params();
                params4.setAvatarSize(StatusBarUtil.INSTANCE.getThirdAvatarSize());
                GroupRankBO thirdRank = groupRankListBean.getThirdRank();
                String empty = "";
                params4.setUrl(thirdRank == null ? empty : thirdRank.getAvatar() == null ? empty : thirdRank.getAvatar());
                params4.setBaseWidth(68.0f);
                params4.setMinOffset(74.0f);
                GroupRankBO thirdRank2 = groupRankListBean.getThirdRank();
                params4.setAvatarMarkUrl(thirdRank2 == null ? empty : thirdRank2.getAvatarMarkUrl() == null ? empty : thirdRank2.getAvatarMarkUrl());
                params4.setShowStatus(false);
                params4.setMoving(true);
                params4.setType(3);
                ((StatusAnimationImageView) findViewById(ViewIds.avatar_rank_3)).setParams(params4);
                UserNobleNickView userNobleNickView4 = (UserNobleNickView) findViewById(ViewIds.tv_rank_3_name);
                GroupRankBO thirdRank3 = groupRankListBean.getThirdRank();
                userNobleNickView4.setNickname(thirdRank3 == null ? null : thirdRank3.getNickname(), thirdRank3 == null ? null : thirdRank3.getNameplateUrl());
                TextView textView5 = (TextView) findViewById(ViewIds.tv_rank_3_value);
                StringCompanionObject stringCompanion4 = StringCompanionObject.INSTANCE;
                String string4 = MainApplication.Companion.getApplication().getString(R.string.str_contribution_format);
                Intrinsics.checkNotNullExpressionValue(string4, "MainApplication.application.getString(R.string.str_contribution_format)");
                Object[] formatArgs3 = new Object[1];
                GroupRankBO thirdRank4 = groupRankListBean.getThirdRank();
                // Same null fallback as the other slots: a missing entry passes a null argument.
                String thirdScore = null;
                if (thirdRank4 != null) {
                    thirdScore = thirdRank4.getRankScore();
                }
                formatArgs3[0] = thirdScore;
                String format4 = String.format(string4, Arrays.copyOf(formatArgs3, 1));
                Intrinsics.checkNotNullExpressionValue(format4, "format(format, *args)");
                textView5.setText(format4);
                ((Group) findViewById(ViewIds.rank_3_group)).setVisibility(View.VISIBLE);
            } else {
                ((Group) findViewById(ViewIds.rank_3_group)).setVisibility(View.INVISIBLE);
            }
            // Saved for ThirdRankClickListener, even when null.
            thirdRank = groupRankListBean.getThirdRank();
            // setList replaces all list rows, so revisiting page 1 does not keep stale rows.
            getAdapter().setList(groupRankListBean.getRankList());
        } else {
            // Later pages are appended. A null list leaves the rows unchanged, but the load-more
            // state and pageNum below are still updated.
            ArrayList<GroupRankBO> rankList = groupRankListBean.getRankList();
            if (rankList != null) {
                getAdapter().addData(rankList);
            }
        }
        // At the end of the data the load-more module is told there is nothing more to fetch;
        // otherwise it is marked complete, so it can fire again for the next page.
        if (groupRankListBean.isEnd()) {
            getAdapter().loadMoreEnd(true);
        } else {
            getAdapter().loadMoreComplete();
        }
        // For example, if a page-1 response reports page 2, the next load-more requests page 2. A
        // response reporting 1 again would send the next result back through the header branch.
        pageNum = groupRankListBean.getPageNum();
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected GroupRankListPresenter createPresenter() {
        return new GroupRankListPresenter();
    }

    // Fades in the title bar background as the app bar collapses by up to the title bar height
    private static final void onOffsetChanged(GroupRankListActivity groupRankListActivity, int i, AppBarLayout appBarLayout, int i2) {
        // AppBarLayout reports 0 when expanded and negative values while collapsing, so the offset
        // is negated before use.
        Intrinsics.checkNotNullParameter(groupRankListActivity, "this$0");
        int offset = -i2;
        // With a title bar height of 100, an offset of -40 gives alpha 0.4, and -150 is clamped to
        // 1. A height of 0 always takes the clamped branch, so there is no division by zero.
        float f = offset >= i ? 1.0f : ((float) offset) / ((float) i);
        ((ImageView) groupRankListActivity.findViewById(ViewIds.title_bar_bg)).setAlpha(f);
    }

    /**
     * Back arrow handler: closes the screen.
     */
    private static final void onBackClick(GroupRankListActivity groupRankListActivity, View view) {
        Intrinsics.checkNotNullParameter(groupRankListActivity, "this$0");
        groupRankListActivity.finish();
    }

    /**
     * Lazy source for the group ID; the empty-string fallback keeps the result non-null.
     */
    @Metadata
    final class GroupIdProvider extends Lambda<String> implements Function0<String> {
        @Override
        public final String invoke() {
            String stringExtra = GroupRankListActivity.this.getIntent().getStringExtra("groupID");
            return stringExtra == null ? "" : stringExtra;
        }

        GroupIdProvider() {
            super(0);
        }
    }

    /**
     * Explain tap: the popup is created only when tips exist. Once created, every tap passes it
     * the current tipList, even if a later response left that list null or empty.
     */
    @Metadata
    final class ExplainClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            if (explainPop == null) {
                Collection collection = tipList;
                if (!(collection == null || collection.isEmpty())) {
                    explainPop = new GroupRankExplainPop(GroupRankListActivity.this);
                }
            }
            GroupRankExplainPop groupRankExplainPop = explainPop;
            if (groupRankExplainPop != null) {
                groupRankExplainPop.setExplainList(tipList);
            }
        }

        ExplainClickListener() {
            super(1);
        }

        /**
         * Adapts the Function1 callback used by ClickUtils to onClick and returns Unit.
         */
        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Opens the home page of the stored first-place user. The ID string goes through
     * Integer.parseInt, so a non-numeric ID throws, while a missing entry or ID does nothing.
     */
    @Metadata
    final class FirstRankClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            GroupRankBO rankBean = firstRank;
            if (rankBean != null) {
                String userID = rankBean.getUserID();
                if (userID != null) {
                    final GroupRankListActivity activity = GroupRankListActivity.this;
                    UserHomePageActivity.launcher.start(activity, Integer.parseInt(userID), false);
                }
            }
        }

        FirstRankClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Same as the first-place listener, but reads the stored second-place entry.
     */
    @Metadata
    final class SecondRankClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            GroupRankBO rankBean = secondRank;
            if (rankBean != null) {
                String userID = rankBean.getUserID();
                if (userID != null) {
                    final GroupRankListActivity activity = GroupRankListActivity.this;
                    UserHomePageActivity.launcher.start(activity, Integer.parseInt(userID), false);
                }
            }
        }

        SecondRankClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Same as the first-place listener, but reads the stored third-place entry.
     */
    @Metadata
    final class ThirdRankClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            GroupRankBO rankBean = thirdRank;
            if (rankBean != null) {
                String userID = rankBean.getUserID();
                if (userID != null) {
                    final GroupRankListActivity activity = GroupRankListActivity.this;
                    UserHomePageActivity.launcher.start(activity, Integer.parseInt(userID), false);
                }
            }
        }

        ThirdRankClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Same as the first-place listener, but reads the viewer's own stored entry, which is null
     * when the last page-1 response had no own rank.
     */
    @Metadata
    final class MyRankClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            GroupRankBO rankBean = myRank;
            if (rankBean != null) {
                String userID = rankBean.getUserID();
                if (userID != null) {
                    final GroupRankListActivity activity = GroupRankListActivity.this;
                    UserHomePageActivity.launcher.start(activity, Integer.parseInt(userID), false);
                }
            }
        }

        MyRankClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }
}
