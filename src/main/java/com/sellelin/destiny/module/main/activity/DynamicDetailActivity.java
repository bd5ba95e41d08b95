/*
 * Screen that shows one dynamic and the comments under it. Companion.start packs the dynamic id, a
 * follow flag and the caller's list position into the intent; initView reads them and builds two
 * adapters, and initData then asks the presenter for the detail, so it relies on initView having
 * set dynamicDetailId first. The public methods bindDetail, onRepliesLoaded, onLoadMoreFailed,
 * addReply and onCommentSuccess push results into the adapters and header views. Comment input
 * goes through an EmojiInputPopup whose ReplySubmitAction hands the text back to the presenter.
 * Like, follow and comment events go out on BusUtils tagged with the launch position.
 */
package com.sellelin.destiny.module.main.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.FeedStore;
import app.helper.UserRepository;

import com.blankj.utilcode.util.BusUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.main.adapter.DynamicCommentAdapter;
import com.sellelin.destiny.module.main.bean.DynamicCommentBO;
import com.sellelin.destiny.module.main.bean.DynamicDetailBean;
import com.sellelin.destiny.module.main.widget.SecondCommentView;
import com.sellelin.destiny.module.tabmain.adapter.GetAccostMMListAdapter;
import com.sellelin.destiny.module.tabmain.bean.AuthorInfoBO;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO;
import com.sellelin.destiny.module.tabmain.bean.ReplyBean;
import com.sellelin.destiny.module.tabmain.bean.ReplyListBO;
import com.sellelin.destiny.module.tabmain.popup.EmojiInputPopup;
import com.sellelin.destiny.module.tabmain.widget.RecyclerViewVideo;
import com.sellelin.destiny.module.userhome.view.ReportUserPopup;
import com.sellelin.destiny.utils.MainThread;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class DynamicDetailActivity
  extends BaseActivity<DynamicDetailPresenter>
{
  /**
   * Holds start(); its constructor is private, so this field is the only instance.
   */
  public static final Companion Companion = new Companion();
  /**
   * Adapter for rv_diary_view holding the single dynamic shown; DeleteDynamicAction and
   * ReportDynamicAction reach it through access$getAccostAdapter.
   */
  private GetAccostMMListAdapter accostAdapter;
  /**
   * The latest input popup; each showReplyInput call replaces it with a new one.
   */
  private EmojiInputPopup commentPopup;
  private DynamicCommentAdapter commentAdapter;
  /**
   * Paging cursor for comments: reset to 1 in bindDetail, then set from each onRepliesLoaded
   * response and sent with the next loadCommonList request.
   */
  private int pageNum;
  /**
   * Null until bindDetail runs; until then showMoreMenu does nothing and refreshReplyCount treats
   * the count as 0.
   */
  private DynamicDetailBean dynamicDetail;
  /**
   * Read from the DYNAMIC_DETAIL_ID extra, 0 when absent; used for every presenter request and
   * written into the bound item.
   */
  private int dynamicDetailId;
  /**
   * Index from DYNAMIC_POSITION, echoed back unchanged in every bus event so receivers can tell
   * which entry changed.
   */
  private int position;
  
  public DynamicDetailActivity() {}
  
  /**
   * These static accessors let the separate action classes in this package read private state and
   * call private methods.
   */
  public static final GetAccostMMListAdapter access$getAccostAdapter(DynamicDetailActivity activity)
  {
    return activity.accostAdapter;
  }
  
  public static final int access$getDynamicDetailId(DynamicDetailActivity activity)
  {
    return activity.dynamicDetailId;
  }
  
  public static final int access$getPosition(DynamicDetailActivity activity)
  {
    return activity.position;
  }
  
  public static final DynamicDetailPresenter access$getPresenter(DynamicDetailActivity activity)
  {
    return activity.getPresenter();
  }
  
  public static final void access$showMoreMenu(DynamicDetailActivity activity)
  {
    activity.showMoreMenu();
  }
  
  /**
   * Each adapter is created and wired only while its field is null, so a repeated call keeps the
   * existing adapters and listeners; only the adapter assignment on rv_diary_view runs every time.
   */
  private final void initAdapter()
  {
    if (this.commentAdapter == null)
    {
      DynamicCommentAdapter newCommentAdapter = new DynamicCommentAdapter(false, dynamicDetailId);
      this.commentAdapter = newCommentAdapter;
      if (newCommentAdapter != null)
      {
        DynamicDetailActivity activity = this;
        // Load-more requests use whatever pageNum holds at that moment.
        newCommentAdapter.setLoadMoreListener(() -> requestReplies(activity));
      }
      DynamicCommentAdapter replyClickTarget = this.commentAdapter;
      if (replyClickTarget != null)
      {
        final class ReplyClickAction
          extends Lambda
          implements Function4
        {
          public final void onReplyClick(int replyId, int toReplyId, int toUserId, int itemPosition)
          {
            // Mask 1 defaults only showEmojiPanel to false, so the ids from the adapter pass
            // through and the popup sends a reply-to-reply.
            DynamicDetailActivity.showReplyInput$default(DynamicDetailActivity.this, false, true, replyId, toReplyId, toUserId, itemPosition, 1, null);
          }
          
          @Override
          public Object invoke(Object replyId, Object toReplyId, Object toUserId, Object itemPosition)
          {
            onReplyClick(((Number)replyId).intValue(), ((Number)toReplyId).intValue(), ((Number)toUserId).intValue(), ((Number)itemPosition).intValue());
            return Unit.INSTANCE;
          }
          
          ReplyClickAction()
          {
            super(4);
          }
        }
        replyClickTarget.setReplyListener(new ReplyClickAction());
      }
      BaseQuickAdapter itemClickTarget = this.commentAdapter;
      if (itemClickTarget != null)
      {
        DynamicDetailActivity activity = this;
        // Clicking a comment row opens a reply aimed at that comment.
        itemClickTarget.setOnItemClickListener((clickedAdapter, clickedView, clickedPosition) -> onCommentItemClick(activity, clickedAdapter, clickedView, clickedPosition));
      }
      DynamicCommentAdapter boundAdapter = this.commentAdapter;
      if (boundAdapter != null)
      {
        RecyclerView localRecyclerView = (RecyclerView)findViewById(R.id.rv_comment);
        boundAdapter.bindToRecyclerView(localRecyclerView, true);
      }
      BaseQuickAdapter emptyTarget = this.commentAdapter;
      if (emptyTarget != null) {
        // BaseQuickAdapter shows this layout while the comment list is empty.
        emptyTarget.setEmptyView(R.layout.dynamic_comment_empty_layout);
      }
    }
    if (this.accostAdapter == null)
    {
      GetAccostMMListAdapter localGetAccostMMListAdapter = new GetAccostMMListAdapter(this, false, false, true);
      this.accostAdapter = localGetAccostMMListAdapter;
      if (localGetAccostMMListAdapter != null)
      {
        final class AccostCommentAction
          extends Lambda
          implements Function0
        {
          public final void onCommentClick()
          {
            // Mask 63 has all six bits set, so every argument takes its default: no emoji panel, a
            // top-level comment, and all ids and the position 0.
            DynamicDetailActivity.showReplyInput$default(DynamicDetailActivity.this, false, false, 0, 0, 0, 0, 63, null);
          }
          
          @Override
          public Object invoke()
          {
            onCommentClick();
            return Unit.INSTANCE;
          }
          
          AccostCommentAction()
          {
            super(0);
          }
        }
        localGetAccostMMListAdapter.setOnDetailClick(new AccostCommentAction());
      }
      GetAccostMMListAdapter likeTarget = this.accostAdapter;
      if (likeTarget != null)
      {
        final class LikeChangeAction
          extends Lambda
          implements Function1
        {
          public final void onLikeChanged(boolean liked)
          {
            // Like and unlike become distinct bus events carrying the launch position; the boolean
            // picks the event name.
            BusUtils.post(liked ? "EVENT_LIKE_SUCCESS" : "EVENT_CANCEL_LIKE", DynamicDetailActivity.access$getPosition(DynamicDetailActivity.this));
          }
          
          @Override
          public Object invoke(Object liked)
          {
            onLikeChanged((Boolean)liked);
            return Unit.INSTANCE;
          }
          
          LikeChangeAction()
          {
            super(1);
          }
        }
        likeTarget.setOnLikeChanged(new LikeChangeAction());
      }
      GetAccostMMListAdapter followTarget = this.accostAdapter;
      if (followTarget != null)
      {
        final class FollowChangeAction
          extends Lambda
          implements Function1
        {
          public final void onFollowChanged(boolean followed)
          {
            // Same pattern as likes: follow state maps to one of two event names, tagged with the
            // launch position.
            BusUtils.post(followed ? "EVENT_FOLLOW_SUCCESS" : "EVENT_UNFOLLOW_SUCCESS", DynamicDetailActivity.access$getPosition(DynamicDetailActivity.this));
          }
          
          @Override
          public Object invoke(Object followed)
          {
            onFollowChanged((Boolean)followed);
            return Unit.INSTANCE;
          }
          
          FollowChangeAction()
          {
            super(1);
          }
        }
        followTarget.setOnFollowChanged(new FollowChangeAction());
      }
    }
    // The video list view is held as a plain RecyclerView here; only setAdapter is needed.
    RecyclerView localObject = (RecyclerViewVideo)findViewById(R.id.rv_diary_view);
    if (localObject != null) {
      localObject.setAdapter(this.accostAdapter);
    }
  }
  
  // Fills in false or 0 for each argument whose bit is set in mask.
  public static void addReply$default(DynamicDetailActivity activity, DynamicCommentBO comment, boolean isSecondLevel, int itemPosition, int mask, Object marker)
  {
    // Example: mask 4 keeps isSecondLevel as given but forces itemPosition to 0; bit 0x1 is never
    // read because the comment has no default.
    activity.addReply(comment, (mask & 0x2) != 0 ? false : isSecondLevel, (mask & 0x4) != 0 ? 0 : itemPosition);
  }
  
  /**
   * Inserts at index 0, so a new top-level comment appears at the top of the list.
   */
  private static final void insertComment(DynamicDetailActivity activity, DynamicCommentBO comment)
  {
    BaseAdapter adapter = activity.commentAdapter;
    if (adapter != null) {
      adapter.addData(0, comment);
    }
  }
  
  private static final void playDetailVideo(DynamicDetailActivity activity)
  {
    int videoViewId = R.id.rv_diary_view;
    RecyclerViewVideo localRecyclerViewVideo = (RecyclerViewVideo)activity.findViewById(videoViewId);
    RecyclerViewVideo targetView = (RecyclerViewVideo)activity.findViewById(videoViewId);
    // Starts playback at adapter position 0, the only item bindDetail puts into accostAdapter.
    localRecyclerViewVideo.playVideoAt(targetView, activity.accostAdapter, 0);
  }
  
  /**
   * Skips the request when no presenter is available.
   */
  private static final void requestReplies(DynamicDetailActivity activity)
  {
    DynamicDetailPresenter presenter = activity.getPresenter();
    if (presenter != null) {
      presenter.loadCommonList(activity.pageNum, activity.dynamicDetailId);
    }
  }
  
  /**
   * Finds the clicked comment by its row index; with no adapter or data no popup opens.
   */
  private static final void onCommentItemClick(DynamicDetailActivity activity, BaseQuickAdapter adapter, View view, int itemPosition)
  {
    BaseQuickAdapter commentList = activity.commentAdapter;
    DynamicCommentBO comment = null;
    if (commentList != null)
    {
      List data = commentList.getData();
      if (data != null) {
        comment = (DynamicCommentBO)data.get(itemPosition);
      }
    }
    if (comment == null) {
      return;
    }
    // Uses the comment's id as replyId with toReplyId and toUserId 0, and passes the row index so
    // addReply can find that row later.
    showReplyInput$default(activity, false, true, comment.getId(), 0, 0, itemPosition, 1, null);
  }
  
  /**
   * Builds a fresh popup on every call, capturing the reply target in a ReplySubmitAction so the
   * submitted text goes to either replyToReply or postComment.
   */
  private final void showReplyInput(boolean showEmojiPanel, boolean isReplyToReply, int replyId, int toReplyId, int toUserId, int itemPosition)
  {
    EmojiInputPopup popup = new EmojiInputPopup(this, new ReplySubmitAction(isReplyToReply, this, replyId, toReplyId, toUserId, itemPosition));
    this.commentPopup = popup;
    if (popup != null) {
      popup.setContext(this);
    }
    EmojiInputPopup localObject = this.commentPopup;
    if (localObject != null)
    {
      RecyclerViewVideo localRecyclerViewVideo = (RecyclerViewVideo)findViewById(R.id.rv_diary_view);
      localObject.showPopup(localRecyclerViewVideo, showEmojiPanel);
    }
  }
  
  // Fills in false or 0 for each argument whose bit is set in mask.
  static void showReplyInput$default(DynamicDetailActivity activity, boolean showEmojiPanel, boolean isReplyToReply, int replyId, int toReplyId, int toUserId, int itemPosition, int mask, Object marker)
  {
    // Example: with mask 1 and arguments (true, true, 5, 0, 0, 2) the call becomes
    // showReplyInput(false, true, 5, 0, 0, 2); with mask 63 every value is replaced.
    activity.showReplyInput((mask & 0x1) != 0 ? false : showEmojiPanel, (mask & 0x2) != 0 ? false : isReplyToReply, (mask & 0x4) != 0 ? 0 : replyId,
        (mask & 0x8) != 0 ? 0 : toReplyId, (mask & 0x10) != 0 ? 0 : toUserId, (mask & 0x20) != 0 ? 0 : itemPosition);
  }
  
  /**
   * Does nothing until bindDetail has stored a detail with an item.
   */
  private final void showMoreMenu()
  {
    DynamicDetailBean detail = this.dynamicDetail;
    MainAccostRoomBO item;
    if (detail == null) {
      item = null;
    } else {
      item = detail.getDynamicDetail();
    }
    if (item == null) {
      return;
    }
    // The author id is parsed with Integer.parseInt, so it must be a numeric string or a
    // NumberFormatException is thrown.
    ReportUserPopup popup = new ReportUserPopup(this, Integer.parseInt(item.getAuthorInfo().getId()), true, FeedStore.instance.isReversion(), item.isMine());
    // Both popup actions keep the same item and activity; see DeleteDynamicAction and
    // ReportDynamicAction.
    popup.setOnDeleteListener(new DeleteDynamicAction(item, this));
    popup.setOnNotInterestedListener(new ReportDynamicAction(item, this));
    popup.showAtBottom();
  }
  
  /**
   * Wires the back, more and write-comment views through ClickUtils; each view is skipped when the
   * layout lacks it.
   */
  @Override
  protected void afterInit()
  {
    super.afterInit();
    ImageView backView = (ImageView)findViewById(R.id.iv_back);
    if (backView != null)
    {
      final class BackClickListener
        extends Lambda
        implements Function1
      {
        public final void onClick(View it)
        {
          DynamicDetailActivity.this.finish();
        }
        
        @Override
        public Object invoke(Object it)
        {
          onClick((View)it);
          return Unit.INSTANCE;
        }
        
        BackClickListener()
        {
          super(1);
        }
      }
      ClickUtils.instance.setClickListener(backView, new BackClickListener());
    }
    ImageView moreView = (ImageView)findViewById(R.id.iv_more);
    if (moreView != null)
    {
      final class MoreClickListener
        extends Lambda
        implements Function1
      {
        public final void onClick(View it)
        {
          DynamicDetailActivity.access$showMoreMenu(DynamicDetailActivity.this);
        }
        
        @Override
        public Object invoke(Object it)
        {
          onClick((View)it);
          return Unit.INSTANCE;
        }
        
        MoreClickListener()
        {
          super(1);
        }
      }
      ClickUtils.instance.setClickListener(moreView, new MoreClickListener());
    }
    BLTextView commentView = (BLTextView)findViewById(R.id.tv_to_comment);
    if (commentView != null)
    {
      final class CommentClickListener
        extends Lambda
        implements Function1
      {
        public final void onClick(View it)
        {
          // The bottom comment button opens a top-level comment with all defaults, as mask 63 sets
          // every bit.
          DynamicDetailActivity.showReplyInput$default(DynamicDetailActivity.this, false, false, 0, 0, 0, 0, 63, null);
        }
        
        @Override
        public Object invoke(Object it)
        {
          onClick((View)it);
          return Unit.INSTANCE;
        }
        
        CommentClickListener()
        {
          super(1);
        }
      }
      ClickUtils.instance.setClickListener(commentView, new CommentClickListener());
    }
  }
  
  /**
   * Re-reads the comment count from dynamicDetail rather than counting itself, so it shows
   * whatever count the stored item holds when it runs.
   */
  public final void refreshReplyCount()
  {
    int replyViewId = R.id.tv_all_reply;
    TextView localObject = (TextView)findViewById(replyViewId);
    Integer commentCount = null;
    if (localObject != null)
    {
      DynamicDetailBean localDynamicDetailBean = this.dynamicDetail;
      MainAccostRoomBO localMainAccostRoomBO;
      if (localDynamicDetailBean == null) {
        localMainAccostRoomBO = null;
      } else {
        localMainAccostRoomBO = localDynamicDetailBean.getDynamicDetail();
      }
      // Example: a count of 3 gives 0 (VISIBLE); a missing detail counts as 0 and gives 8 (GONE).
      localObject.setVisibility((localMainAccostRoomBO == null ? 0 : localMainAccostRoomBO.getCommentCount()) > 0 ? 0 : 8);
    }
    TextView countView = (TextView)findViewById(replyViewId);
    if (countView != null)
    {
      Application localApplication = MainApplication.Companion.getApplication();
      Object[] arrayOfObject = new Object[1];
      DynamicDetailBean localDynamicDetailBean = this.dynamicDetail;
      if (localDynamicDetailBean != null)
      {
        MainAccostRoomBO localMainAccostRoomBO = localDynamicDetailBean.getDynamicDetail();
        if (localMainAccostRoomBO != null) {
          commentCount = localMainAccostRoomBO.getCommentCount();
        }
      }
      arrayOfObject[0] = commentCount;
      // When the detail or item is missing the format argument is null.
      countView.setText(localApplication.getString(R.string.str_all_comment, arrayOfObject));
    }
  }
  
  /**
   * Null comments are ignored. A second-level reply goes into the nested SecondCommentView of the
   * row at itemPosition and is dropped from the view when that view cannot be found. A top-level
   * one is inserted at the list head on the main thread. Either way the bus event is still posted.
   */
  public final void addReply(DynamicCommentBO comment, boolean isSecondLevel, int itemPosition)
  {
    if (comment == null) {
      return;
    }
    if (isSecondLevel)
    {
      BaseQuickAdapter adapter = this.commentAdapter;
      SecondCommentView secondView = null;
      View view;
      if (adapter == null) {
        view = null;
      } else {
        view = adapter.getViewByPosition(itemPosition, R.id.second_view);
      }
      if (view instanceof SecondCommentView) {
        secondView = (SecondCommentView)view;
      }
      if (secondView != null) {
        secondView.addComment(comment);
      }
    }
    else
    {
      DynamicDetailActivity activity = this;
      // Insertion is queued through MainThread.post instead of being done inline.
      MainThread.post(() -> insertComment(activity, comment));
    }
    String content = comment.getContent();
    // A null content becomes "" before being wrapped in ReplyListBO.
    ReplyListBO reply = new ReplyListBO(comment.getId(), comment.getAuthorInfo(), content == null ? "" : content, comment.getPostTime(), comment.getPostAddress());
    // Carries the launch position so receivers know which entry gained a comment.
    BusUtils.post("EVENT_COMMENT_SUCCESS", new ReplyBean(reply, this.position));
  }
  
  @Override
  protected void initData()
  {
    DynamicDetailPresenter localDynamicDetailPresenter = getPresenter();
    if (localDynamicDetailPresenter != null) {
      localDynamicDetailPresenter.loadDiaryDetail(this.dynamicDetailId);
    }
  }
  
  /**
   * Must run before initData, which sends dynamicDetailId to the presenter.
   */
  @Override
  protected void initView()
  {
    this.dynamicDetailId = getIntent().getIntExtra("DYNAMIC_DETAIL_ID", 0);
    getIntent().getBooleanExtra("DYNAMIC_IS_FOLLOW", false);
    this.position = getIntent().getIntExtra("DYNAMIC_POSITION", 0);
    initAdapter();
  }
  
  /**
   * A null detail closes the screen. Otherwise it stores the detail, sets the header views, loads
   * the first comment page and the single dynamic item, and starts video playback for type 3
   * items.
   */
  public final void bindDetail(DynamicDetailBean detail)
  {
    if (detail == null)
    {
      finish();
      return;
    }
    this.dynamicDetail = detail;
    ImageView moreView = (ImageView)findViewById(R.id.iv_more);
    Integer commentCount = null;
    if (moreView != null)
    {
      MainAccostRoomBO item = detail.getDynamicDetail();
      String authorId;
      AuthorInfoBO authorInfo;
      if (item != null && (authorInfo = item.getAuthorInfo()) != null) {
        authorId = authorInfo.getId();
      } else {
        authorId = null;
      }
      // The more button is set INVISIBLE (4) when the author id equals the current user id, and
      // VISIBLE (0) otherwise, including when no author is known.
      moreView.setVisibility(Objects.equals(authorId, UserRepository.instance.getUserId()) ? 4 : 0);
    }
    DynamicDetailBean currentDetail = this.dynamicDetail;
    MainAccostRoomBO currentItem;
    if (currentDetail == null) {
      currentItem = null;
    } else {
      currentItem = currentDetail.getDynamicDetail();
    }
    if (currentItem != null) {
      // Forces the item's id to the intent id so DeleteDynamicAction and ReportDynamicAction work
      // with the same value.
      currentItem.setId(String.valueOf(this.dynamicDetailId));
    }
    int replyViewId = R.id.tv_all_reply;
    TextView replyView = (TextView)findViewById(replyViewId);
    if (replyView != null)
    {
      MainAccostRoomBO item = detail.getDynamicDetail();
      replyView.setVisibility((item == null ? 0 : item.getCommentCount()) > 0 ? 0 : 8);
    }
    TextView countView = (TextView)findViewById(replyViewId);
    if (countView != null)
    {
      Application application = MainApplication.Companion.getApplication();
      Object[] args = new Object[1];
      MainAccostRoomBO item = detail.getDynamicDetail();
      // commentCount is still null here, so a missing item formats with a null argument.
      args[0] = item != null ? Integer.valueOf(item.getCommentCount()) : commentCount;
      countView.setText(application.getString(R.string.str_all_comment, args));
    }
    // The first page of replies arrives inside the detail, so paging restarts at 1.
    this.pageNum = 1;
    BaseAdapter listAdapter = this.commentAdapter;
    if (listAdapter != null) {
      listAdapter.setList(detail.getReplyList());
    }
    // loadMoreEnd(true) stops further load-more requests; loadMoreComplete lets the next one fire.
    if (detail.isEnd())
    {
      BaseAdapter endAdapter = this.commentAdapter;
      if (endAdapter != null) {
        endAdapter.loadMoreEnd(true);
      }
    }
    else
    {
      BaseAdapter endAdapter = this.commentAdapter;
      if (endAdapter != null) {
        endAdapter.loadMoreComplete();
      }
    }
    // The detail list holds exactly this one item and is marked ended, so it never pages.
    ArrayList localArrayList = new ArrayList<>();
    MainAccostRoomBO item = detail.getDynamicDetail();
    if (item != null)
    {
      localArrayList.add(item);
      BaseAdapter detailAdapter = this.accostAdapter;
      if (detailAdapter != null) {
        detailAdapter.setList(localArrayList);
      }
      BaseAdapter detailEndAdapter = this.accostAdapter;
      if (detailEndAdapter != null) {
        detailEndAdapter.loadMoreEnd(true);
      }
      // Only type 3 items with a video autoplay; View.post delays the start until after the
      // current pass, once the adapter has the item.
      if ((item.getType() == 3) && (item.getVideo() != null))
      {
        ViewGroup videoView = (RecyclerViewVideo)findViewById(R.id.rv_diary_view);
        if (videoView != null)
        {
          DynamicDetailActivity activity = this;
          videoView.post(() -> playDetailVideo(activity));
        }
      }
    }
  }
  
  /**
   * Marks the pending load-more as failed on the comment list.
   */
  public final void onLoadMoreFailed()
  {
    BaseAdapter localBaseAdapter = this.commentAdapter;
    if (localBaseAdapter != null) {
      localBaseAdapter.loadMoreFail();
    }
  }
  
  /**
   * Appends the next page. pageNum comes from the response rather than being incremented, and a
   * null detail leaves all state unchanged.
   */
  public final void onRepliesLoaded(DynamicDetailBean detail)
  {
    if (detail == null) {
      return;
    }
    this.pageNum = detail.getPageNum();
    ArrayList<DynamicCommentBO> replyList = detail.getReplyList();
    if (replyList != null)
    {
      BaseAdapter adapter = this.commentAdapter;
      if (adapter != null) {
        adapter.addData(replyList);
      }
    }
    if (detail.isEnd())
    {
      BaseAdapter adapter = this.commentAdapter;
      if (adapter != null) {
        adapter.loadMoreEnd(true);
      }
    }
    else
    {
      BaseAdapter adapter = this.commentAdapter;
      if (adapter != null) {
        adapter.loadMoreComplete();
      }
    }
  }
  
  /**
   * Adds the comment to the shown dynamic at adapter position 0, then redraws the count text from
   * the stored detail.
   */
  public final void onCommentSuccess(ReplyBean data)
  {
    GetAccostMMListAdapter adapter = this.accostAdapter;
    if (adapter != null) {
      adapter.addComment(data, 0);
    }
    refreshReplyCount();
  }
  
  @Override
  protected DynamicDetailPresenter createPresenter()
  {
    return new DynamicDetailPresenter();
  }
  
  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_diary_detail_layout;
  }
  
  /**
   * Returning true enables event bus registration in BaseActivity.
   */
  @Override
  protected boolean isRegisterEventBus()
  {
    return true;
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    /**
     * The extra keys must match the ones initView reads.
     */
    public static final void start(Context context, int dynamicId, boolean isFollow, int itemPosition)
    {
      Intent localIntent = new Intent(context, DynamicDetailActivity.class);
      localIntent.putExtra("DYNAMIC_DETAIL_ID", dynamicId);
      localIntent.putExtra("DYNAMIC_IS_FOLLOW", isFollow);
      localIntent.putExtra("DYNAMIC_POSITION", itemPosition);
      context.startActivity(localIntent);
    }
  }
}
