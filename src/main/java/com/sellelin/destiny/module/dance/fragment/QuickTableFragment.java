/*
 * Shows a paged two-column grid of users, each cell with avatar, nickname and age, nation, price
 * or free-call tip, and online status. initView finds the list view, starts an SVGA decode and
 * then runs setupList, which wires ItemBinder to draw cells and PageLoader to ask the PQuickTable
 * presenter for a page. Results come back through showFriends, and failures through getDataError,
 * into the same SmartLoadListView. Taps on a cell open the user's home page. The phone icons open
 * a room chat, and the call icon opens a confirm popup whose confirm action also opens the chat.
 */
package com.sellelin.destiny.module.dance.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.BasePresenterWrapper;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.base.SmartLoadListView;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.dance.Refreshable;
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean;
import com.sellelin.destiny.module.girlfriend.bean.FriendBO;
import com.sellelin.destiny.module.mine.view.GridSpacingItemDecoration;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.utils.LanguageUtils;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.config.Dimens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class QuickTableFragment extends BasePresenterWrapper<PQuickTable> implements Refreshable {
    /**
     * Stays null until initView finds it in the root view; every method checks it for null, so
     * calls made before initView, or with a layout lacking v_record_list, do nothing.
     */
    private SmartLoadListView<FriendBO> listView;
    /**
     * One final instance, so that showFriends can remove and re-add the same object on each
     * refresh instead of stacking new decorations.
     */
    private final GridSpacingItemDecoration gridDecoration;
    /**
     * Assigned only from the SVGA parse completion callback, on the parser's schedule; it stays
     * null if parsing fails.
     */
    private SVGAVideoEntity svgaVideo;

    public QuickTableFragment() {
        // Built once, with spacing values from Dimens; the literal 2 matches the span count given
        // to the GridLayoutManager in setupList.
        gridDecoration = new GridSpacingItemDecoration(
                Dimens.StatusBarUtil.getHorizontalSpacing(),
                Dimens.StatusBarUtil.getHorizontalSpacing(),
                Dimens.StatusBarUtil.getVerticalSpacing(),
                Dimens.StatusBarUtil.getHorizontalSpacing(),
                Dimens.StatusBarUtil.getInnerSpacing(),
                Dimens.StatusBarUtil.getVerticalSpacing(),
                2,
                0
        );
    }

    /**
     * Used by ItemBinder for both the flag URL and the avatar URL before they go to ImageLoader.
     */
    private String convertToWebp(String url) {
        return OssImageUrl.toWebpUrl(url);
    }

    @SuppressLint({"", "UseCompatLoadingForDrawables"})
    private void setupList() {
        // Layout, cell binder and page loader are all set on the list view before initialize() is
        // called at the end of this block.
        SmartLoadListView<FriendBO> smartLoadListView = this.listView;
        if (smartLoadListView != null) {
            smartLoadListView.setItemLayoutId(R.layout.item_table_member);
            smartLoadListView.setConvertCallback(new ItemBinder(smartLoadListView));
            smartLoadListView.setGetDataCallback(new PageLoader());

            // 获取适配器
            BaseAdapter<FriendBO, BaseViewHolder> adapter = smartLoadListView.getMAdapter();

            // The user is looked up by the clicked position in the adapter's current data list, so
            // the position must still be in range when the click arrives.
            adapter.setOnItemClickListener((quickAdapter, view, position) -> openUserHome(adapter, quickAdapter, view, position));

            // Only these three child view ids go to onChildClicked; a tap anywhere else in the
            // cell falls through to the item click above.
            adapter.addChildClickViewIds(R.id.svga_phone,
                    R.id.iv_phone_online, R.id.iv_call);
            adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onChildClicked(this, adapter, quickAdapter, view, position));

            RecyclerView recyclerView = smartLoadListView.getRecyclerView();
            recyclerView.setLayoutManager(new GridLayoutManager(MainApplication.Companion.getInstance(), 2));
            // Bottom padding equal to the bottom navigation height, with clipToPadding off, lets
            // the last row scroll up past the navigation bar while cells still draw behind it.
            recyclerView.setPadding(0, 0, 0, Dimens.StatusBarUtil.getBottomNavHeight());
            recyclerView.setClipToPadding(false);
            smartLoadListView.initialize();
        }
        // Second pass reads listView again and checks the adapter for null before setting up the
        // empty and no-network states.
        SmartLoadListView<FriendBO> smartLoadListView1 = this.listView;
        if(smartLoadListView1 != null){
            BaseAdapter<FriendBO, BaseViewHolder> adapter = smartLoadListView1.getMAdapter();
            if (adapter != null) {
                String string = adapter.getContext()
                        .getString(R.string.str_quick_table_empty);
                adapter.setEmptyText(string, R.color.c_9896A0);
                adapter.setEmptyTextSize(14f);
                // The cast requires the adapter's context to be an Activity, or it throws
                // ClassCastException. Worked example: screen 2000px minus status bar 80 gives
                // 1920; minus bottom nav 150, top bar 120 and 259dp (777px at density 3) gives an
                // empty height of 873px.
                int height = ScreenUtils.getScreenHeight() - ImmersionBar.getStatusBarHeight((Activity) adapter.getContext());
                adapter.setEmptyHeight(height - Dimens.StatusBarUtil.getBottomNavHeight() -
                        Dimens.StatusBarUtil.getTopBarHeight() - AutoSizeUtils.dp2px(adapter.getContext(), 259f));
                adapter.setNoNetworkTextMargin(0, AutoSizeUtils.dp2px(adapter.getContext(), 73f));
                adapter.setNoNetworkTextSize(14f);
                adapter.setEmptyImageResource(R.drawable.ic_empty_main_room_list);
            }
        }


    }

    private void loadVideoItem() {
        // Decoding runs through the parser's callbacks; onError does nothing, so a failed decode
        // only leaves svgaVideo null.
        new SVGAParser(MainApplication.Companion.getInstance()).decodeFromAssets("", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaVideo = videoItem;
            }

            @Override
            public void onError() {
            }
        }, null);
    }

    @Override
    protected PQuickTable createPresenter() {
        return new PQuickTable();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_table;
    }

    @Override
    protected void initView() {
        // listView must be assigned before setupList runs, because setupList does nothing while
        // listView is null.
        View view = getRootView();
        listView = view == null ? null : view.findViewById(R.id.v_record_list);
        loadVideoItem();
        setupList();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Hands a failed page load to the list view so it can show its error state.
     */
    public final void getDataError() {
        if (listView != null) listView.getDataError();
    }

    public final void showFriends(ChooseFriendBean bean, boolean isRefresh) {
        if (isRefresh) {
            // The decoration is reset only on a refresh that brings a non-empty list; an empty
            // refresh leaves the grid decoration as it was.
            if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
                SmartLoadListView<FriendBO> smartLoadListView = this.listView;
                if (smartLoadListView != null) {
                    RecyclerView recyclerView = smartLoadListView.getRecyclerView();
                    if (recyclerView != null) {
                        // Removed first so the decoration is never added twice
                        recyclerView.removeItemDecoration(gridDecoration);
                        recyclerView.addItemDecoration(gridDecoration);
                    }
                }
            }
        }

        // When the free-call count is above zero, every item is flagged showFree true. When it is
        // zero or below, the loop is skipped and items keep whatever showFree value they arrived
        // with.
        if ((bean == null ? 0 : bean.getFreeVideoDatingTimes()) >0 && bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
            for (FriendBO item : bean.getList()){
                item.setShowFree(bean.getFreeVideoDatingTimes() >0);
            }
        }
        if (listView != null) {
            // A null bean passes a null list and a null end flag, so the list view must accept
            // nulls for both.
            listView.setPageData(bean == null ? null : bean.getList(), bean == null ? null : bean.isEnd(), isRefresh);
        }
    }

    @Override
    public void newRefresh() {
        if (listView != null) {
            listView.scrollToTopAndFinishRefresh();
        }
    }

    public final void onRefreshList() {
        if (listView != null) listView.scrollToTopAndFinishRefresh();
    }

    @Override
    protected void initData() {
        if (listView != null) listView.scrollToTopAndFinishRefresh();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResume() {
        // Rebinds every visible cell from the adapter's current data on return to the screen; no
        // new data is requested here.
        super.onResume();
        RecyclerView recyclerView = listView == null ? null : listView.getRecyclerView();
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    private static final void openUserHome(
            BaseAdapter<FriendBO, BaseViewHolder> adapter,
            BaseQuickAdapter<?, ?> quickAdapter,
            View itemView,
            int position
    ) {
        // Opens the home page for the user at the tapped position, passing false as the launcher's
        // third argument.
        UserHomePageActivity.launcher.start(
                adapter.getContext(),
                adapter.getData().get(position).getUserID(),
                false
        );
    }

    private static final void onChildClicked(
            QuickTableFragment fragment,
            BaseAdapter<FriendBO, BaseViewHolder> adapter,
            BaseQuickAdapter<?, ?> quickAdapter,
            View view,
            int position
    ) {
        int id = view.getId();
        // The online phone icon and the SVGA phone share one path that opens the chat at once,
        // without a confirmation.
        if (id == R.id.iv_phone_online || id == R.id.svga_phone) {
            if (fragment.getHostActivity() != null) {
                // The item is read by position only after the host activity is confirmed non-null.
                FriendBO item = adapter.getData().get(position);
                RoomChatActivity.Companion.launch(
                        3,
                        String.valueOf(item.getUserID()),
                        null, null, null,
                        null, null,
                        true,
                        null, null, false, false, false, false
                );
            }
        } else if (id == R.id.iv_call) {
            Activity activity = fragment.getHostActivity();
            if (activity != null) {
                MainApplication.Companion companion = MainApplication.Companion;
                // Arguments are positional: title text and color, message text and color, then
                // cancel and send-message labels. The Function0 below is the callback that opens
                // the chat.
                new ConfirmPopup(
                        activity,
                        false,
                        companion.getInstance().getString(R.string.str_very_sorry),
                        ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_3C3647),
                        true,
                        16f,
                        companion.getInstance().getString(R.string.str_sorry_can_not_call),
                        ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_9896A0),
                        false,
                        13f,
                        null,
                        companion.getInstance().getString(R.string.str_cancel),
                        null,
                        null,
                        null,
                        false,
                        null,
                        companion.getInstance().getString(R.string.str_send_pm),
                        ContextCompat.getColor(activity, R.color.c_app_color),
                        null,
                        null,
                        false,
                        new Function0<Unit>() {
                            // Unlike the direct launch for the phone icons, this call passes null
                            // instead of true as the eighth argument.
                            public final void openChat() {
                                RoomChatActivity.Companion.launch(
                                        3,
                                        String.valueOf(adapter.getData().get(position).getUserID()),
                                        null, null, null,
                                        null, null, null,
                                        null, null, false, false, false, false
                                );
                            }

                            @Override
                            public Unit invoke() {
                                openChat();
                                return Unit.INSTANCE;
                            }
                        },
                        null,
                        null,
                        28963842,
                        null
                ).showAtCenter();
            }
        }
    }

    /**
     * SmartLoadListView calls this for each cell with its holder, item and adapter; it returns
     * Unit to fit the Kotlin function type.
     */
    private final class ItemBinder implements Function3<BaseViewHolder, FriendBO, BaseAdapter<FriendBO, BaseViewHolder>, Unit> {
        private final SmartLoadListView<FriendBO> listView;

        ItemBinder(SmartLoadListView<FriendBO> listView) {
            this.listView = listView;
        }

        @Override
        public Unit invoke(BaseViewHolder holder, FriendBO item, BaseAdapter<FriendBO, BaseViewHolder> baseAdapter) {
            bind(holder, item, baseAdapter);
            return Unit.INSTANCE;
        }

        private void bind(BaseViewHolder holder, FriendBO item, BaseAdapter<FriendBO, BaseViewHolder> baseAdapter) {
            if (!"".equals(LanguageUtils.Companion.getLanguageConfig(QuickTableFragment.this.requireContext()).getLanguage()) && !"".equals(LanguageUtils.Companion.getLanguageConfig(QuickTableFragment.this.requireContext()).getLanguage())) {
                holder.getView(R.id.ll_nation).setBackgroundResource(R.drawable.bg_rtl_nation);
            } else {
                holder.getView(R.id.ll_nation).setBackgroundResource(R.drawable.bg_ltr_nation);
            }
            // getCountryFlagUrl must be non-null here, because length() is called on it. An empty
            // URL shows the icon_locate drawable instead.
            if(item.getCountryFlagUrl().length()>0){
                ImageLoader.INSTANCE.loadImageWithDefault(this.listView.getContext(), QuickTableFragment.this.convertToWebp(item.getCountryFlagUrl()), (ImageView) holder.getView(R.id.iv_nation));
            }else{
                ((ImageView) holder.getView(R.id.iv_nation)).setImageResource(R.drawable.icon_locate);
            }
            // A null or empty country hides the whole nation row, including any flag loaded just
            // above.
            if (item.getCountry() == null || item.getCountry().isEmpty() ){
                holder.setGone(R.id.ll_nation, true);
            }else{
                holder.setGone(R.id.ll_nation, false);
                holder.setText(R.id.tv_nation, item.getCountry());
            }
            // tv_desc is set to the nickname and then at once overwritten with "nickname,age", for
            // example "Ana,24".
            holder.setText(R.id.tv_desc, item.getNickname());
            StringBuilder tvNameTxt = new StringBuilder();
            tvNameTxt.append(item.getNickname())
                    .append(",")
                    .append(item.getAge());
            ((TextView) holder.getView(R.id.tv_desc)).setText(tvNameTxt.toString());
            ImageLoader.INSTANCE.loadImageWithDefault(this.listView.getContext(), QuickTableFragment.this.convertToWebp(item.getAvatar()), (ImageView) holder.getView(R.id.bg_image));
            // For gender 1, the phone, call and price views are hidden and tv_desc gets 8dp bottom
            // padding.
            if (item.getGender() == 1) {
                holder.setGone(R.id.iv_phone_online, true);
                holder.setGone(R.id.iv_call, true);
                holder.setGone(R.id.tv_name, true);
                TextView tvDesc = ((TextView) holder.getView(R.id.tv_desc));
                tvDesc.setPadding(0, 0, 0, SizeUtils.dp2px(8f));

            } else {
                holder.setGone(R.id.iv_phone_online, false);
                holder.setGone(R.id.tv_name, false);
                String minutes = MainApplication.Companion.getInstance().getString(R.string.str_minutes);
                // Price text is coin per minute; for example, coin 60 gives "60/" followed by the
                // localized str_minutes string.
                holder.setText(R.id.tv_name, item.getCoin() + "/" + minutes);
                // A free call replaces the price with the free tip and applies the same 8dp
                // padding to tv_desc.
                if (item.isShowFree()) {
                    holder.setGone(R.id.tv_free_tip, false);
                    holder.setGone(R.id.tv_name, true);
                    TextView tvDesc = ((TextView) holder.getView(R.id.tv_desc));
                    tvDesc.setPadding(0, 0, 0, SizeUtils.dp2px(8f));
                } else {
                    holder.setGone(R.id.tv_free_tip, true);
                    holder.setGone(R.id.tv_name, false);
                }
                // Shows the phone icon again after the price logic; only the final offline branch
                // below hides it.
                holder.setGone(R.id.iv_phone_online, false);

                // Status order: in-call wins over online, and anything else shows as active with a
                // gray point.
                if (item.isInDating()) {
                    holder.setText(R.id.tv_online_txt, R.string.str_in_call);
                    holder.getView(R.id.v_point).setBackgroundResource(
                            R.drawable.bg_yellow_point
                    );
                } else if (item.isOnline()) {
                    holder.setText(R.id.tv_online_txt, R.string.str_online);
                    holder.getView(R.id.v_point).setBackgroundResource(
                            R.drawable.bg_green_point
                    );
                } else {
                    holder.setGone(R.id.iv_phone_online, true);
                    holder.setText(R.id.tv_online_txt, R.string.str_active);
                    holder.getView(R.id.v_point).setBackgroundResource(
                            R.drawable.bg_gray_point
                    );
                }
            }
        }
    }

    /**
     * Called by SmartLoadListView with a page number and a refresh flag; unboxing in invoke throws
     * NullPointerException if either argument is null.
     */
    private final class PageLoader implements Function2<Integer, Boolean, Unit> {
        PageLoader() {
        }

        @Override
        public Unit invoke(Integer page, Boolean isRefresh) {
            loadPage(page, isRefresh);
            return Unit.INSTANCE;
        }

        public void loadPage(int page, boolean isRefresh) {
            PQuickTable presenter = QuickTableFragment.this.getPresenter();
            // With no presenter, no request is made and the list gets no result for this page.
            if (presenter != null) {
                presenter.getListData(page, isRefresh);
            }
        }
    }
}
