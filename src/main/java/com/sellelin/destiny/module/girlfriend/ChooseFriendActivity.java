/*
 * Shows a paged two-column grid of friends, lets the user mark one, and on confirm passes that
 * friend to the spell-table invite flow. On success it returns the friend's id, avatar, mark URL
 * and invite id to the caller as an activity result. initView wires the list, and the list's data
 * callback asks the presenter for pages; results come back through showFriends or getDataError.
 * Selection lives in selectedPosition, selectedView, selectedFriend and hasSelection:
 * onItemClicked writes them and the row binder reads them, so rebound rows redraw their mark. The
 * submitting flag blocks repeat confirms until the invite callback reports cancel or failure.
 */
package com.sellelin.destiny.module.girlfriend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.base.SmartLoadListView;
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean;
import com.sellelin.destiny.module.girlfriend.bean.FriendBO;
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper;
import com.sellelin.destiny.module.girlfriend.presenter.ChooseFriendPresenter;
import com.sellelin.destiny.module.mine.view.GridSpacingItemDecoration;
import com.sellelin.destiny.utils.MainThread;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.config.Dimens;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * 选择好友的页面。
 */
public final class ChooseFriendActivity extends BaseActivity<ChooseFriendPresenter> {

    /**
     * Single Launcher instance; callers use companion.start(activity) to open this screen for a
     * result.
     */
    public static final Launcher companion = new Launcher();
    private SmartLoadListView<FriendBO> friendList;
    /**
     * Gates both the choose button's enabled state and whether the binder draws any row as
     * selected; showFriends sets it back to false whenever its flag is true.
     */
    private boolean hasSelection;
    private FriendBO selectedFriend;
    /**
     * Fallback for clearing the previous row's mark when the adapter returns no view for
     * selectedPosition.
     */
    private View selectedView;
    private boolean submitting;
    /**
     * Kept as one instance so showFriends can remove it and add it again without stacking extra
     * spacing on each load.
     */
    private final GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(
            Dimens.INSTANCE.getDp10(),
            Dimens.INSTANCE.getDp10(),
            Dimens.INSTANCE.getDp4(),
            Dimens.INSTANCE.getDp10(),
            Dimens.INSTANCE.getDp3(),
            Dimens.INSTANCE.getDp4(),
            2,
            0
    );
    /**
     * -1 means no row has been chosen; the binder requires a value above -1 before comparing it
     * with a row's position.
     */
    private int selectedPosition = -1;
    /**
     * Looked up on first access, so it must not be read before the layout has been set.
     */
    private final Lazy chooseButton = LazyKt.lazy(new Function0<View>() {
        @Override
        public final View invoke() {
            return findViewById(R.id.btn_choose);
        }
    });

    /**
     * Sets the row layout, binder, data callback, empty text, click listener and two-column grid.
     * It calls initialize last, after every callback and the layout manager are in place; if
     * friendList is null nothing is set up.
     */
    private void initListView() {
        final SmartLoadListView<FriendBO> listView = friendList;
        if (listView != null) {
            listView.setItemLayoutId(R.layout.item_table_member);
            listView.setConvertCallback(new Function3<BaseViewHolder, FriendBO, BaseAdapter<FriendBO, BaseViewHolder>, Unit>() {
                @Override
                public Unit invoke(BaseViewHolder baseViewHolder, FriendBO friendBO, BaseAdapter<FriendBO, BaseViewHolder> baseAdapter) {
                    baseViewHolder.setText(R.id.tv_name, friendBO.getNickname());
                    CharSequence locate = friendBO.getLocate();
                    boolean z = true;
                    // With no location the description is age plus the year suffix; otherwise it
                    // is location, a space, then age and suffix. For example, location "Beijing"
                    // and age 23 give "Beijing 23" followed by the suffix text.
                    if (locate == null || locate.length() == 0) {
                        baseViewHolder.setText(R.id.tv_desc, friendBO.getAge() + MainApplication.Companion.getInstance().getString(R.string.str_age_year));
                    } else {
                        String locateText = friendBO.getLocate();
                        baseViewHolder.setText(R.id.tv_desc, new StringBuilder()
                                .append(locateText == null ? "" : locateText)
                                .append(' ')
                                .append(friendBO.getAge())
                                .append(MainApplication.Companion.getInstance().getString(R.string.str_age_year))
                                .toString());
                    }
                    ImageLoader.INSTANCE.loadImageWithDefault(listView.getContext(), toWebpUrl(friendBO.getAvatar()), (ImageView) baseViewHolder.getView(R.id.bg_image));
                    // The row is marked only when a selection exists and this holder's adapter
                    // position equals selectedPosition, which keeps a recycled view from showing a
                    // stale mark.
                    if (!ChooseFriendActivity.this.hasSelection || ChooseFriendActivity.this.selectedPosition <= -1 || ChooseFriendActivity.this.selectedPosition != baseViewHolder.getAdapterPosition()) {
                        z = false;
                    }
                    View view = baseViewHolder.getView(R.id.v_choose);
                    view.setVisibility(View.VISIBLE);
                    // The marker does not take clicks, so taps on it reach the item click
                    // listener.
                    view.setClickable(false);
                    view.setSelected(z);
                    baseViewHolder.itemView.setSelected(z);
                    return Unit.INSTANCE;
                }
            });
            // Forwards the page index and flag to the presenter; if there is no presenter the
            // request is dropped.
            listView.setGetDataCallback(new Function2<Integer, Boolean, Unit>() {
                @Override
                public Unit invoke(Integer i, Boolean bool) {
                    ChooseFriendPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.getListData(i, bool);
                    }
                    return Unit.INSTANCE;
                }
            });
            MainApplication.Companion companion2 = MainApplication.Companion;
            String string = companion2.getInstance().getString(R.string.str_nobody_has_come_yet);
            listView.setEmptyText(string);
            final BaseAdapter mAdapter = listView.getMAdapter();
            mAdapter.setOnItemClickListener((adapter, clickedView, i) -> onItemClicked(mAdapter, this, adapter, clickedView, i));
            listView.getRecyclerView().setLayoutManager(new GridLayoutManager(companion2.getInstance(), 2));
            listView.initialize();
        }
    }

    private final String toWebpUrl(String str) {
        return OssImageUrl.toWebpUrl(str);
    }

    private final View getChooseButton() {
        return (View) chooseButton.getValue();
    }

    /**
     * Clears the previous row by looking it up by position, falling back to the stored view. It
     * then marks the tapped row and its v_choose child, enables the button, and records the view,
     * the friend at index i and the position. Tapping the same row again clears it and then marks
     * it, so it stays selected.
     */
    private static final void onItemClicked(BaseAdapter baseAdapter, ChooseFriendActivity chooseFriendActivity, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // 先取消上一次选中的条目
        View viewByPosition = baseAdapter.getViewByPosition(chooseFriendActivity.selectedPosition, R.id.root_view);
        if (viewByPosition == null) {
            viewByPosition = chooseFriendActivity.selectedView;
        }
        if (viewByPosition != null) {
            viewByPosition.setSelected(false);
            viewByPosition.findViewById(R.id.v_choose).setSelected(false);
        }
        view.setSelected(true);
        View findViewById = view.findViewById(R.id.v_choose);
        findViewById.setSelected(true);
        chooseFriendActivity.hasSelection = true;
        // hasSelection is already true here, so this enables the choose button.
        chooseFriendActivity.updateChooseButton();
        chooseFriendActivity.selectedView = view;
        chooseFriendActivity.selectedFriend = (FriendBO) baseAdapter.getData().get(i);
        chooseFriendActivity.selectedPosition = i;
    }

    private final void updateChooseButton() {
        getChooseButton().setEnabled(hasSelection);
    }

    @Override
    protected void afterInit() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        clickUtils.setClickListener(imageView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                finish();
                return Unit.INSTANCE;
            }
        });
        clickUtils.setClickListener(getChooseButton(), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // Taps that arrive while an invite is in progress are ignored.
                if (submitting) {
                    return Unit.INSTANCE;
                }
                submitting = true; // 防抖动
                final FriendBO friendBO = selectedFriend;
                if (friendBO == null) {
                    return Unit.INSTANCE;
                }
                // Passes the chosen friend's id as a string; the callback receives a success flag
                // and the invite id.
                SpellTableHelper.Companion.launchSpellTable(ChooseFriendActivity.this, String.valueOf(friendBO.getUserID()), 1, 0, false, "酒桌", new Function2<Boolean, Integer, Unit>() {

                    @Override
                    public Unit invoke(Boolean b, final Integer n) {
                        // A false flag or a missing invite id clears submitting so the user can
                        // confirm again.
                        if (!b || n == null) {
                            submitting = false; // 取消或失败，重置防抖
                            return Unit.INSTANCE;
                        }
                        // 成功：延迟返回
                        MainThread.postDelayed(() -> {
                            finishWithResult(ChooseFriendActivity.this, friendBO, n);
                        }, 500L);
                        return Unit.INSTANCE;
                    }

                    // Result code -1 equals Activity.RESULT_OK. The extras carry the user id as a
                    // string and the invite id as an int.
                    private void finishWithResult(ChooseFriendActivity chooseFriendActivity, FriendBO friendBO, Integer num) {
                        Intent putExtra = new Intent()
                                .putExtra("USER_ID", String.valueOf(friendBO.getUserID()))
                                .putExtra("USER_AVATAR", friendBO.getAvatar())
                                .putExtra("USER_MARKURL", friendBO.getAvatarMarkUrl())
                                .putExtra("INVITE_ID", num.intValue());
                        chooseFriendActivity.setResult(-1, putExtra);
                        chooseFriendActivity.finish();
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Lets the list show its load-failure state; does nothing if the list was never found.
     */
    public final void getDataError() {
        SmartLoadListView<FriendBO> listView = friendList;
        if (listView != null) {
            listView.getDataError();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // initListView depends on this field, so the lookup must come first.
        this.friendList = (SmartLoadListView<FriendBO>) findViewById(R.id.v_record_list);
        initListView();
    }

    @Override
    protected ChooseFriendPresenter createPresenter() {
        return new ChooseFriendPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_friend;
    }

    public final static class Launcher {
        private Launcher() {
        }

        public final void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, ChooseFriendActivity.class), 10087);
        }
    }

    /**
     * When z is true and the page has friends, the spacing decoration is removed and then re-added
     * so exactly one copy is attached. The page and its end flag go to the list, and a null bean
     * passes nulls. When z is true, the choose button's visibility follows the list and the
     * selection flag is cleared, which disables the button. selectedPosition is left as it was.
     */
    public final void showFriends(ChooseFriendBean chooseFriendBean, boolean z) {
        Integer num = null;
        List<FriendBO> friends;
        if (z && chooseFriendBean != null && (friends = chooseFriendBean.getList()) != null && !friends.isEmpty()) {
            SmartLoadListView<FriendBO> listView = friendList;
            if (listView != null) {
                RecyclerView recyclerView = listView.getRecyclerView();
                if (recyclerView != null) {
                    recyclerView.removeItemDecoration(itemDecoration);
                    recyclerView.addItemDecoration(itemDecoration);
                }
            }
        }
        SmartLoadListView<FriendBO> listView2 = friendList;
        if (listView2 != null) {
            listView2.setPageData(chooseFriendBean == null ? null : chooseFriendBean.getList(), chooseFriendBean == null ? null : Boolean.valueOf(chooseFriendBean.isEnd()), z);
        }
        if (z) {
            if (chooseFriendBean != null) {
                List<FriendBO> list = chooseFriendBean.getList();
                if (list != null) {
                    num = Integer.valueOf(list.size());
                }
            }
            // A null bean or list hides the button. A list of 3 friends shows it (8 is GONE, 0 is
            // VISIBLE), and an empty list hides it.
            if (num == null) {
                View view = getChooseButton();
                view.setVisibility(View.GONE);
            } else {
                View view2 = getChooseButton();
                view2.setVisibility(chooseFriendBean.getList().size() == 0 ? 8 : 0);
            }
            boolean z2 = false;
            this.hasSelection = z2;
            updateChooseButton();
        }
    }
}
