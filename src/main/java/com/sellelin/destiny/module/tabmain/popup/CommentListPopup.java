/*
 * A bottom sheet that shows a post's comments together with input, emoji and like controls. It
 * does not load or send data itself. User actions go out through nullable callbacks (load more,
 * like, cancel like, submit, delete reply). The host pushes results back through addReply,
 * showLikedState and showUnlikedState. A long-press on a comment marks it selected and opens a
 * CommentActionPopup at the touch point. Dismissing that popup clears the selection. The comment
 * adapter is built lazily and binds itself to the view found through getView(), so its first use
 * must come after the view exists.
 */
package com.sellelin.destiny.module.tabmain.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.UserRepository;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.BottomSheetFragment;
import com.sellelin.destiny.module.tabmain.adapter.CommentListAdapter;
import com.sellelin.destiny.module.tabmain.bean.AuthorInfoBO;
import com.sellelin.destiny.module.tabmain.bean.ReplyListBO;
import com.sellelin.destiny.module.userhome.activity.ReportActivity;
import com.sellelin.destiny.utils.SpamChecker;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class CommentListPopup extends BottomSheetFragment {
    private Function0<Unit> onCancelLike;

    /**
     * Receives the reply id first and its adapter position second.
     */
    private Function2<? super Integer, ? super Integer, Unit> onDeleteReply;

    private Function0<Unit> onLoadMore;

    private Function0<Unit> onLike;

    /**
     * Receives the untrimmed input text, but only when it is non-blank and passes SpamChecker.
     */
    private Function1<? super String, Unit> onCommentSubmit;

    /**
     * Created on the first input request and reused for later ones.
     */
    private EmojiInputPopup inputPopup;
    private boolean liked;
    private boolean noMoreData;

    /**
     * Replaced on every long-press, so it always refers to the most recent action popup.
     */
    private CommentActionPopup actionPopup;
    /**
     * Starts at 0. Only addReply increases it.
     */
    private int commentCount;
    private final Lazy commentAdapter$delegate;

    public CommentListPopup(boolean liked) {
        this.liked = liked;
        // Lazy, so createAdapter runs on the first getCommentAdapter call. If the view does not
        // exist yet at that moment, binding receives a null RecyclerView.
        commentAdapter$delegate = LazyKt.lazy(() -> createAdapter());
    }

    public CommentListPopup() {
        this(false);
    }

    private static final void onActionPopupDismissed(CommentListPopup this$0) {
        // -1 means no selected item. It is reset once the action popup closes, whichever way it
        // closes.
        this$0.getCommentAdapter().setSelectedPosition(-1);
    }

    private static final boolean handleItemLongClick(CommentListAdapter c_list_adapter, CommentListPopup this$0, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        c_list_adapter.setSelectedPosition(position);
        String userId = UserRepository.INSTANCE.getUserId();
        AuthorInfoBO userInfo = ((ReplyListBO) c_list_adapter.getData().get(position)).getUserInfo();
        // own reply can be deleted, others can be reported
        if (Intrinsics.areEqual(userId, userInfo == null ? null : userInfo.getId())) {
            // Delete passes an empty relation id because the delete listener reads the selected
            // position at click time instead.
            this$0.showActionPopup(1, "");
        } else {
            this$0.showActionPopup(2, String.valueOf(((ReplyListBO) c_list_adapter.getData().get(position)).getId()));
        }
        // Returning true consumes the long-press so it is not treated as a normal click.
        return true;
    }

    private final CommentListAdapter getCommentAdapter() {
        return (CommentListAdapter) this.commentAdapter$delegate.getValue();
    }

    private final void updateCommentCount() {
        Context context = getContext();
        if (context != null) {
            View view = getView();
            TextView textView = (TextView) (view == null ? null : view.findViewById(R.id.tv_comment));
            if (textView != null) {
                String string = context.getString(R.string.str_comment_total);
                // For example, with commentCount 4 the str_comment_total pattern is formatted with
                // 4. The method does nothing if the context, view or TextView is missing.
                String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(commentCount)}, 1));
                textView.setText(format);
            }
        }
    }

    private final CommentListAdapter createAdapter() {
        CommentListAdapter c_list_adapter = new CommentListAdapter();
        View view = getView();
        View findViewById = view == null ? null : view.findViewById(R.id.recycler_view);
        c_list_adapter.bindToRecyclerView((RecyclerView) findViewById, true);
        c_list_adapter.setEmptyTextRes(R.string.str_no_comment);
        // Load-more fires while 10 items still remain ahead of the end, so the next page can
        // arrive before the user reaches the bottom.
        c_list_adapter.getLoadMoreModule().setPreLoadNumber(10);
        c_list_adapter.setLoadMoreListener(() -> handleLoadMore(this, c_list_adapter));
        c_list_adapter.setOnItemLongClickListener((adapter, itemView, position) -> handleItemLongClick(c_list_adapter, this, adapter, itemView, position));
        return c_list_adapter;
    }

    private static final void handleLoadMore(CommentListPopup this$0, CommentListAdapter c_list_adapter) {
        // While more data may exist, the request goes to the host; with no listener set, nothing
        // happens. Once noMoreData is true, the adapter's load-more is ended instead.
        if (!this$0.noMoreData) {
            Function0<Unit> onLoadMoreListener = this$0.getOnLoadMoreListener();
            if (onLoadMoreListener != null) {
                onLoadMoreListener.invoke();
                return;
            }
            return;
        }
        c_list_adapter.loadMoreEnd(true);
    }

    private final void showActionPopup(int actionType, String relationId) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            CommentActionPopup commentActionPopup = new CommentActionPopup(activity);
            // Reads the selected position at click time. handleItemLongClick set it just before
            // this popup opened, so the id and position refer to the pressed reply.
            commentActionPopup.setOnDeleteListener(() -> {
                int selectedPosition = getCommentAdapter().getSelectedPosition();
                Function2<Integer, Integer, Unit> onDeleteReplyListener = getOnDeleteReplyListener();
                if (onDeleteReplyListener != null) {
                    onDeleteReplyListener.invoke(Integer.valueOf(((ReplyListBO) getCommentAdapter().getData().get(selectedPosition)).getId()), Integer.valueOf(selectedPosition));
                }
                return Unit.INSTANCE;
            });
            commentActionPopup.setOnDismissListener(() -> onActionPopupDismissed(this));
            commentActionPopup.setOnReportListener(() -> {
                // The report screen opens with type 3 and the reply id only when redirectToLogin
                // returns false.
                if (!UserRepository.INSTANCE.redirectToLogin()) {
                    ReportActivity.Companion.start(commentActionPopup.getActivity(), 3, relationId);
                }
                return Unit.INSTANCE;
            });
            actionPopup = commentActionPopup;
            if (commentActionPopup != null) {
                commentActionPopup.setActionType(actionType);
            }
            Dialog dialog = getDialog();
            Window window = null;
            // The popup anchors to the sheet dialog's decor view. If there is no dialog or window,
            // it is built but never shown.
            View decorView = (dialog == null || (window = dialog.getWindow()) == null) ? null : window.getDecorView();
            if (decorView != null) {
                CommentActionPopup commentActionPopup2 = actionPopup;
                if (commentActionPopup2 != null) {
                    // Places the popup up and to the left of the last touch. For example, a touch
                    // at (500, 800) px with 60dp = 180px and 20dp = 60px gives (320, 740).
                    commentActionPopup2.showAtLocation(decorView, 0, ((int) getCommentAdapter().getTouchX()) - AutoSizeUtils.dp2px(activity, 60.0f), ((int) getCommentAdapter().getTouchY()) - AutoSizeUtils.dp2px(activity, 20.0f));
                }
            }
        }
    }

    private final void showInputDialog(boolean openEmoji) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (inputPopup == null) {
                // A reused input popup keeps this first callback, which calls
                // getOnCommentSubmitListener on each submit and so sees a listener replaced later.
                inputPopup = new EmojiInputPopup(activity, (String it) -> {
                    boolean isBlank = true;
                    // Blankness is judged on the trimmed text. For example, "   " trims to "" and
                    // nothing is submitted.
                    if (kotlin.text.StringsKt.trim(it).toString().length() > 0) {
                        isBlank = false;
                    }
                    if (!isBlank && !SpamChecker.isSpamText(it)) {
                        Function1<String, Unit> onCommentSubmitListener = getOnCommentSubmitListener();
                        if (onCommentSubmitListener != null) {
                            onCommentSubmitListener.invoke(it);
                        }
                    }
                    return Unit.INSTANCE;
                });
            }
            EmojiInputPopup commentInputPopup = inputPopup;
            if (commentInputPopup != null) {
                // The context is refreshed on every show, because the popup instance outlives a
                // single call.
                commentInputPopup.setContext(activity);
            }
            Dialog dialog = getDialog();
            Window window = null;
            View decorView = (dialog == null || (window = dialog.getWindow()) == null) ? null : window.getDecorView();
            if (decorView != null) {
                EmojiInputPopup commentInputPopup2 = inputPopup;
                if (commentInputPopup2 != null) {
                    // openEmoji true opens the input with the emoji panel. It is false from the
                    // text field and true from the emoji button.
                    commentInputPopup2.showPopup(decorView, openEmoji);
                }
            }
        }
    }

    public final void addReply(ReplyListBO replyListBO) {
        // New replies go in at index 0 and the list scrolls to the top. The count then rises by
        // one, for example from 5 to 6, and the label is rewritten.
        getCommentAdapter().addData(0, replyListBO);
        View view = getView();
        RecyclerView recyclerView = (RecyclerView) (view == null ? null : view.findViewById(R.id.recycler_view));
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
        commentCount++;
        updateCommentCount();
    }

    public final boolean isLiked() {
        return this.liked;
    }

    public final void showLikedState() {
        // Sets the flag and the icon together. The next tap on the praise button will fire the
        // cancel-like callback.
        this.liked = true;
        View view = getView();
        ImageView imageView = (ImageView) (view == null ? null : view.findViewById(R.id.tv_praise));
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_new_main_is_like);
        }
    }

    public final void showUnlikedState() {
        // After this, the next tap on the praise button fires the like callback.
        this.liked = false;
        View view = getView();
        ImageView imageView = (ImageView) (view == null ? null : view.findViewById(R.id.tv_praise));
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_new_main_not_like);
        }
    }

    public final Function0<Unit> getOnCancelLikeListener() {
        return this.onCancelLike;
    }

    public final Function2<Integer, Integer, Unit> getOnDeleteReplyListener() {
        return (Function2<Integer, Integer, Unit>) this.onDeleteReply;
    }

    public final Function0<Unit> getOnLoadMoreListener() {
        return this.onLoadMore;
    }

    public final Function0<Unit> getOnLikeListener() {
        return this.onLike;
    }

    public final Function1<String, Unit> getOnCommentSubmitListener() {
        return (Function1<String, Unit>) this.onCommentSubmit;
    }

    @Override
    public void onContentReady() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        View view = getView();
        View findViewById = view == null ? null : view.findViewById(R.id.tv_comment_input);
        clickUtils.setClickListener(findViewById, it -> {
            showInputDialog(false);
            return Unit.INSTANCE;
        });
        ClickUtils clickUtils2 = ClickUtils.INSTANCE;
        View view2 = getView();
        View findViewById2 = view2 == null ? null : view2.findViewById(R.id.tv_emoji);
        clickUtils2.setClickListener(findViewById2, it -> {
            showInputDialog(true);
            return Unit.INSTANCE;
        });
        ClickUtils clickUtils3 = ClickUtils.INSTANCE;
        View view3 = getView();
        View findViewById3 = view3 == null ? null : view3.findViewById(R.id.tv_praise);
        // The tap only picks which callback to fire. liked changes only when the host calls
        // showLikedState or showUnlikedState.
        clickUtils3.setClickListener(findViewById3, it -> {
            if (isLiked()) {
                Function0<Unit> onCancelLikeListener = getOnCancelLikeListener();
                if (onCancelLikeListener != null) {
                    onCancelLikeListener.invoke();
                }
            } else {
                Function0<Unit> onLikeListener = getOnLikeListener();
                if (onLikeListener != null) {
                    onLikeListener.invoke();
                }
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onViewReady() {
        // Shows the current count and makes the progress bar visible.
        updateCommentCount();
        View view = getView();
        ((ProgressBar) (view == null ? null : view.findViewById(R.id.progress_bar))).setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pop_comment_list;
    }
}
