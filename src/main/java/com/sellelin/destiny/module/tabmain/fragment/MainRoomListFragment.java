/*
 * Shows the main room list, either the accost list or the follow feed, chosen by a mode flag that
 * is set when the fragment is built and read back from its arguments in onCreate. When the view is
 * set up, the fragment pushes the refresh layout below the status bar and header. It also wires
 * the publish-progress view so that a finished post is inserted into the list, and shows progress
 * again for a post kept in MMKV storage. The post button opens the release screen only for a
 * logged-in user with no publish already showing. Bus events for likes, follows and comments are
 * passed to the list adapter by item position.
 */
package com.sellelin.destiny.module.tabmain.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.UserRepository;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.base.widget.TSmartRefreshLayout;
import com.sellelin.destiny.module.mine.bean.AllowTableStatus;
import com.sellelin.destiny.module.releaseDynamic.activity.ReleaseDynamicActivity;
import com.sellelin.destiny.module.releaseDynamic.bean.DynamicDataBO;
import com.sellelin.destiny.module.releaseDynamic.bean.ImageVideoBO;
import com.sellelin.destiny.module.releaseDynamic.widget.DynamicReleaseProgressView;
import com.sellelin.destiny.module.tabmain.adapter.GetAccostMMListAdapter;
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO;
import com.sellelin.destiny.module.tabmain.bean.ReplyBean;
import com.sellelin.destiny.module.tabmain.widget.RecyclerViewVideo;
import com.sellelin.destiny.utils.MmkvStore;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class MainRoomListFragment extends BaseRoomListFragment<MainAccostRoomBO> {
    /**
     * Picks the list type in getListType and is passed to the adapter in createAdapter, so it must
     * be final by the time onCreate returns.
     */
    private boolean followMode;

    public MainRoomListFragment(boolean followMode)
    {
        this.followMode = followMode;
        Bundle args = new Bundle();
        // The key "followMode" must match the one onCreate reads; the arguments are what carry the
        // mode when the fragment is re-created.
        args.putBoolean("followMode", followMode);
        this.setArguments(args);
    }

    /**
     * Without an argument the fragment shows the accost list, not the follow feed. The system
     * re-creates the fragment through this constructor and then gives back its saved arguments,
     * which onCreate reads the mode from.
     */
    public MainRoomListFragment()
    {
        this(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments were set, but both constructors set them, so the
        // key is always present here.
        this.followMode = this.requireArguments().getBoolean("followMode");
    }

    // Shows the publish progress again for a post saved in storage
    private final void restorePublishProgress()
    {
        // The saved post is read from the current user's MMKV store under "MMKV_DYNAMIC_DATA";
        // when nothing is stored, bo is null and no progress is shown.
        DynamicDataBO bo = (DynamicDataBO) MmkvStore.INSTANCE.getObject(UserRepository.INSTANCE.getMmkvId(), "MMKV_DYNAMIC_DATA");
        if (bo != null) {
            CharSequence content = bo.getContent();
            // Progress is restored only when the saved post has text; a saved post with media but
            // empty content shows nothing.
            if (content != null && content.length() != 0) {
                ImageVideoBO video = bo.getVideo();
                if (video != null) {
                    LocalMedia media = new LocalMedia();
                    ImageVideoBO videoForPath = bo.getVideo();
                    media.setPath(videoForPath == null ? null : videoForPath.getPath());
                    ImageVideoBO videoForRealPath = bo.getVideo();
                    media.setRealPath(videoForRealPath == null ? null : videoForRealPath.getRealPath());
                    ImageVideoBO videoForDuration = bo.getVideo();
                    media.setDuration(videoForDuration == null ? 0L : videoForDuration.getDuration());
                    ImageVideoBO videoForMimeType = bo.getVideo();
                    // A missing MIME type becomes an empty string, while missing numbers become 0
                    // and missing paths stay null.
                    String mimeType = "";
                    if (videoForMimeType != null) {
                        String videoMimeType = videoForMimeType.getMimeType();
                        if (videoMimeType != null) {
                            mimeType = videoMimeType;
                        }
                    }
                    media.setMimeType(mimeType);
                    ImageVideoBO videoForWidth = bo.getVideo();
                    media.setWidth(videoForWidth == null ? 0 : videoForWidth.getWidth());
                    ImageVideoBO videoForHeight = bo.getVideo();
                    media.setHeight(videoForHeight == null ? 0 : videoForHeight.getHeight());
                    ImageVideoBO videoForSize = bo.getVideo();
                    media.setSize(videoForSize == null ? 0L : videoForSize.getSize());
                    ImageVideoBO videoForQPath = bo.getVideo();
                    media.setAndroidQToPath(videoForQPath == null ? null : videoForQPath.getAndroidQToPath());
                    // A video post gives a one-item media list built from the video's fields; any
                    // pictures are left out in this branch.
                    View view = this.getView();
                    ((DynamicReleaseProgressView) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.view_publish_progress))).startPublishing(bo.getContent(), kotlin.collections.CollectionsKt.mutableListOf(new LocalMedia[]{media}));
                } else {
                    // Without a video, each saved picture becomes one LocalMedia in the same
                    // order, for example three pictures give three items. A null picture list
                    // gives an empty list, and the text still starts publishing.
                    List<LocalMedia> list = new ArrayList<>();
                    Iterable pictureList = bo.getPictureList();
                    if (pictureList != null) {
                        for (ImageVideoBO picture : (Iterable<ImageVideoBO>) pictureList) {
                            LocalMedia media = new LocalMedia();
                            media.setPath(picture.getPath());
                            media.setRealPath(picture.getRealPath());
                            media.setDuration(picture.getDuration());
                            media.setMimeType(picture.getMimeType());
                            media.setWidth(picture.getWidth());
                            media.setHeight(picture.getHeight());
                            media.setSize(picture.getSize());
                            media.setAndroidQToPath(picture.getAndroidQToPath());
                            list.add(media);
                        }
                    }
                    View view = this.getView();
                    ((DynamicReleaseProgressView) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.view_publish_progress))).startPublishing(bo.getContent(), list);
                }
            }
        }
        return;
    }

    private final void bindPublishSuccess()
    {
        // When a publish finishes, the progress view hands back the new room item, and the
        // callback inserts it into the adapter.
        View view = this.getView();
        ((DynamicReleaseProgressView) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.view_publish_progress))).setPostDynamicSuccess(new Function1<MainAccostRoomBO, Unit>() {
            @Override
            public Unit invoke(MainAccostRoomBO it)
            {
                // The insert index is the adapter's header count, so with no header the new post
                // lands at index 0, the top of the list.
                MainRoomListFragment.this.getAdapter().addData(MainRoomListFragment.this.getAdapter().getHeaderLayoutCount(), it);
                return Unit.INSTANCE;
            }
        });
        return;
    }

    private final void adjustRefreshMargin()
    {
        Activity activity = this.getHostActivity();
        // Without a host activity the margin cannot be measured, so the layout is left unchanged.
        if (activity == null) {
            return;
        }
        // For example, a 24px status bar plus 44dp at a density where 44dp is 132px gives a top
        // margin of 156px.
        int top = ImmersionBar.getStatusBarHeight(activity) + AutoSizeUtils.dp2px(activity, 44.0f);
        View view = this.getView();
        ViewGroup refreshLayout = (TSmartRefreshLayout) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.smart_refresh_layout));
        ViewGroup.LayoutParams params = refreshLayout == null ? null : refreshLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams;
        // The margin is applied only when the refresh layout sits in a ConstraintLayout; with
        // other parent params the method does nothing.
        if (params instanceof ConstraintLayout.LayoutParams) {
            marginParams = (ConstraintLayout.LayoutParams) params;
        } else {
            marginParams = null;
        }
        if (marginParams != null) {
            // The left, right and bottom margins are set to 0, replacing any values from the
            // layout file.
            marginParams.setMargins(0, top, 0, 0);
            View root = this.getView();
            ((TSmartRefreshLayout) (root == null ? null : root.findViewById(com.sellelin.destiny.R.id.smart_refresh_layout))).setLayoutParams(marginParams);
        }
        return;
    }

    @Override
    protected void initView()
    {
        // The base setup runs first, so the views and adapter it prepares exist before the steps
        // below use them.
        super.initView();
        View view = this.getView();
        // The margin change is posted to the refresh layout's message queue, so it runs after
        // initView returns rather than inside it.
        View refreshLayout = view == null ? null : view.findViewById(com.sellelin.destiny.R.id.smart_refresh_layout);
        ((TSmartRefreshLayout) refreshLayout).post(() -> this.adjustRefreshMargin());
        // The success callback is bound before restorePublishProgress starts any restored publish,
        // so the callback is already in place when that publish runs.
        this.bindPublishSuccess();
        this.restorePublishProgress();
        return;
    }

    @Override
    public int getListType()
    {
        int listType;
        // The follow feed uses the follow-dynamic list type; otherwise the accost list type is
        // used.
        if (!this.followMode) {
            listType = MMListBaseBean.Companion.getMM_LIST_TYPE_ACCOST();
        } else {
            listType = MMListBaseBean.Companion.getMM_FOLLOW_DYNAMIC();
        }
        return listType;
    }

    @Override
    protected void initListener()
    {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        View view = this.getView();
        View postDynamic = view == null ? null : view.findViewById(com.sellelin.destiny.R.id.post_dynamic);
        clickUtils.setOnClick(postDynamic, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it)
            {
                // When redirectToLogin returns true, the click ends there and the release screen
                // is not opened.
                if (UserRepository.Companion.redirectToLogin()) {
                    return Unit.INSTANCE;
                } else {
                    View root = MainRoomListFragment.this.getView();
                    // A visibility of 0 is View.VISIBLE; while the progress view is showing, a
                    // toast is shown instead, so a second post cannot start during a publish.
                    if (((DynamicReleaseProgressView) (root == null ? null : root.findViewById(com.sellelin.destiny.R.id.view_publish_progress))).getVisibility() == 0) {
                        ToastUtils.showShort(MainRoomListFragment.this.getString(com.sellelin.destiny.R.string.str_dynamic_publishing));
                    } else {
                        FragmentActivity activity = MainRoomListFragment.this.getActivity();
                        // The release screen is opened only while the fragment is attached to an
                        // activity.
                        if (activity != null) {
                            ReleaseDynamicActivity.Companion.start(activity);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        });
        return;
    }

    @BusUtils.Bus(tag = "EVENT_CANCEL_LIKE")
    public final void onCancelLike(int position)
    {
        // Each bus handler looks up the list afresh. If the view is gone, the list is missing or
        // its adapter is not a GetAccostMMListAdapter, the event is dropped.
        View view = this.getView();
        GetAccostMMListAdapter adapter = null;
        RecyclerView recyclerView = (RecyclerViewVideo) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.recyclerView));
        RecyclerView.Adapter rawAdapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (rawAdapter instanceof GetAccostMMListAdapter) {
            adapter = (GetAccostMMListAdapter) rawAdapter;
        }
        if (adapter != null) {
            adapter.cancelLikeAt(position);
        }
        return;
    }

    @BusUtils.Bus(tag = "EVENT_COMMENT_SUCCESS")
    public final void onCommentSuccess(ReplyBean data)
    {
        View view = this.getView();
        GetAccostMMListAdapter adapter = null;
        RecyclerView recyclerView = (RecyclerViewVideo) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.recyclerView));
        RecyclerView.Adapter rawAdapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (rawAdapter instanceof GetAccostMMListAdapter) {
            adapter = (GetAccostMMListAdapter) rawAdapter;
        }
        if (adapter != null) {
            // The item position comes from the reply itself rather than from a separate event
            // argument.
            adapter.addComment(data, data.getPosition());
        }
        return;
    }

    @BusUtils.Bus(tag = "EVENT_FOLLOW_SUCCESS")
    public final void onFollowSuccess(int position)
    {
        View view = this.getView();
        GetAccostMMListAdapter adapter = null;
        RecyclerView recyclerView = (RecyclerViewVideo) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.recyclerView));
        RecyclerView.Adapter rawAdapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (rawAdapter instanceof GetAccostMMListAdapter) {
            adapter = (GetAccostMMListAdapter) rawAdapter;
        }
        if (adapter != null) {
            adapter.onFollowSuccess(position);
        }
        return;
    }

    @BusUtils.Bus(tag = "EVENT_LIKE_SUCCESS")
    public final void onLikeSuccess(int position)
    {
        View view = this.getView();
        GetAccostMMListAdapter adapter = null;
        RecyclerView recyclerView = (RecyclerViewVideo) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.recyclerView));
        RecyclerView.Adapter rawAdapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (rawAdapter instanceof GetAccostMMListAdapter) {
            adapter = (GetAccostMMListAdapter) rawAdapter;
        }
        if (adapter != null) {
            adapter.likeAt(position);
        }
        return;
    }

    @BusUtils.Bus(tag = "EVENT_UNFOLLOW_SUCCESS")
    public final void onUnFollowLike(int position)
    {
        View view = this.getView();
        GetAccostMMListAdapter adapter = null;
        RecyclerView recyclerView = (RecyclerViewVideo) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.recyclerView));
        RecyclerView.Adapter rawAdapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (rawAdapter instanceof GetAccostMMListAdapter) {
            adapter = (GetAccostMMListAdapter) rawAdapter;
        }
        if (adapter != null) {
            adapter.onUnfollowSuccess(position);
        }
        return;
    }

    @Override
    protected boolean isRegisterEventBus()
    {
        // Returning true marks this fragment for event-bus registration; the @BusUtils.Bus
        // handlers above receive posts only while the fragment is registered with BusUtils.
        return true;
    }

    @Override
    public void onTableStatus(AllowTableStatus allowTableStatus)
    {
        return;
    }

    @Override
    protected GetAccostMMListAdapter createAdapter()
    {
        Activity activity = this.getHostActivity();
        // checkNotNull throws when the fragment has no host activity, so the adapter can only be
        // made while attached.
        Intrinsics.checkNotNull(activity);
        // The mode flag is passed as the third argument, so the adapter is built for the follow
        // feed or the accost list to match getListType.
        return new GetAccostMMListAdapter(activity, false, this.followMode, false);
    }

    @Override
    protected int getLayoutId()
    {
        return com.sellelin.destiny.R.layout.fragment_main_dynamic_list;
    }

    @Override
    public int getTopOffset()
    {
        return 0;
    }
}
