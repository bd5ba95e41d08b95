/*
 * Shows a bottom share dialog whose horizontal list offers five targets, each a Triple of type id,
 * label string resource and icon drawable resource. The constructor stores its inputs and fills
 * rv_share through setupRecyclerView. It then posts a pass that greys out the entries whose
 * platform DialogHelper reports as not installed, wires the item and cancel clicks, and finally
 * derives share strings from ShareInfoBean according to shareMode. The grey-out pass finds entries
 * by adapter position, so it depends on the order that buildShareTypes creates.
 */
package com.sellelin.destiny.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.module.room.bean.RoomInfoBO;
import com.sellelin.destiny.module.room.bean.ShareInfoBean;
import com.sellelin.destiny.utils.DialogHelper;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class SharePop extends CallbackDialog {
    private Activity activity;
    /**
     * Binds each Triple to item_share_type, taking the label from the second value and the top
     * icon from the third; the first value is not shown.
     */
    private final BaseQuickAdapter shareAdapter;
    private String creatorUserId;
    private String roomId;
    private ShareInfoBean shareInfo;
    /**
     * With 1, the target URL is built with DialogHelper.buildShareUrl; with 2, the bean's web URL
     * is used as is when non-empty; with any other value, only the image, title and content are
     * computed.
     */
    private int shareMode;
    private DialogHelper shareUtil;
    /**
     * Filled by buildShareTypes; its order fixes the adapter positions that
     * disableUnavailableItems greys out.
     */
    private List<Triple<Integer, Integer, Integer>> shareTypes;


    private final void bindShareInfo() {
        // String.valueOf turns a null bean or field into the text "null", so these strings are
        // never null.
        String imageUrl = String.valueOf(shareInfo == null ? null : shareInfo.getShareImage());
        String title = String.valueOf(shareInfo == null ? null : shareInfo.getTitle());
        switch (shareMode) {
            case 1:
            case 2:
                String wxTargetUrl = null;
                if (shareMode == 1) {
                    String webUrl = shareInfo == null ? null : shareInfo.getWebUrl();
                    // Mode 1 passes the web URL, roomId, creatorUserId and 11 to buildShareUrl; a
                    // null web URL leaves the target null.
                    wxTargetUrl = webUrl == null ? null : new DialogHelper().buildShareUrl(webUrl, roomId, creatorUserId, 11);
                    String wxTargetUrlStr = String.valueOf(wxTargetUrl);
                } else {
                    // Mode 2 keeps the target null when the web URL is null or empty.
                    if (!TextUtils.isEmpty(shareInfo == null ? null : shareInfo.getWebUrl())) {
                        wxTargetUrl = shareInfo == null ? null : shareInfo.getWebUrl();
                    }
                }
                break;
        }
        String shareContent = String.valueOf(shareInfo == null ? null : shareInfo.getShareContent());

    }

    private final void scheduleDisableUnavailable() {
        postDisableUnavailable();
    }

    public SharePop(Activity activity, ShareInfoBean shareInfoBean, DialogHelper dialogHelper, int shareMode, String roomId, String creatorUserID, String creatorNickname, RoomInfoBO roomInfoBO, int mask, DefaultConstructorMarker marker) {
        // Each mask bit swaps one argument for a default: 16 sets roomId, 32 creatorUserID and 64
        // creatorNickname to "", and 128 sets roomInfoBO to null. Mask 48 thus blanks roomId and
        // creatorUserID only.
        this(activity, shareInfoBean, dialogHelper, shareMode, (mask & 16) != 0 ? "" : roomId, (mask & 32) != 0 ? "" : creatorUserID, (mask & 64) != 0 ? "" : creatorNickname, (mask & 128) != 0 ? null : roomInfoBO);
    }

    @Override
    protected void applySize() {
        super.applySize();
        setDimAmount(1.0f);
    }

    @Override
    protected int getLayoutID2() {
        return R.layout.popupwindow_share;
    }

    @Override
    protected void initData() {
    }

    /**
     * Positions follow insertion order: 0 weixin, 1 weixin_circle, 2 weibo, 3 qq, 4 copy, with
     * type ids 1 to 5 as the first values.
     */
    private final List<Triple<Integer, Integer, Integer>> buildShareTypes() {
        List<Triple<Integer, Integer, Integer>> triple = new ArrayList();
        triple.add(new Triple(1, R.string.str_room_share_to_weixin, R.drawable.share_weixin_icon));
        triple.add(new Triple(2, R.string.str_room_share_to_weixin_circle, R.drawable.share_weixin_circle_icon));
        triple.add(new Triple(3, R.string.str_room_share_to_weibo, R.drawable.share_weibo_icon));
        triple.add(new Triple(4, R.string.str_room_share_to_qq, R.drawable.share_qq_icon));
        triple.add(new Triple(5, R.string.str_room_share_to_copy, R.drawable.share_copy_icon));
        return triple;
    }

    private final void setupRecyclerView() {
        // Must run before the posted grey-out pass, which looks up holders in this same rv_share
        // and needs the list already set.
        shareTypes = buildShareTypes();

        ((RecyclerView) getMRootView().findViewById(ViewIds.rv_share)).setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        ((RecyclerView) getMRootView().findViewById(ViewIds.rv_share)).setAdapter(shareAdapter);
        shareAdapter.setList(shareTypes);

    }

    private final void setTopDrawable(TextView textView, int drawableRes) {
        if (textView != null) {
            // Intrinsic bounds size the drawable here, unlike setCompoundDrawablesRelative in
            // convert, which needs setBounds first; a null view is ignored.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
    }

    /**
     * Posting defers the pass to a later turn of the UI thread, when rows are more likely bound; a
     * position with no holder yet yields null and is skipped.
     */
    private final void postDisableUnavailable() {
        ((RecyclerView) getMRootView().findViewById(ViewIds.rv_share)).post(() -> disableUnavailableItems(SharePop.this));
    }

    private final void setupListeners() {
        shareAdapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        // The cancel icon dismisses the dialog; ClickUtils takes a Kotlin Function1, so invoke
        // casts its argument to View and returns Unit.INSTANCE.
        ClickUtils.INSTANCE.setClickListener(
                (ImageView) getMRootView().findViewById(ViewIds.iv_cancel),
                new Function1() {

                    public void onDismissClick(View view) {
                        SharePop.this.dismiss();
                    }

                    @Override
                    public Object invoke(Object value) {
                        onDismissClick((View) value);
                        return Unit.INSTANCE;
                    }
                }
        );
    }

    // Greys out and disables the share entries whose app is not installed.
    private static final void disableUnavailableItems(SharePop sharePop) {
        // A missing "WEIXIN" greys positions 0 and 1, "WEIBO" greys position 2, and "QQ" greys
        // position 3; position 4, copy, is never changed. Each affected entry gets the same three
        // steps: its label is disabled, its colour is set to c_404c4c4c, and its gray icon is
        // swapped in.
        boolean installedWeixin = sharePop.shareUtil.isPlatformInstalled("WEIXIN", sharePop.activity);
        if (!installedWeixin) {
            // findViewHolderForAdapterPosition returns null for a row not currently laid out, so
            // every later step checks holderView first.
            RecyclerView.ViewHolder holder = ((RecyclerView) sharePop.getMRootView().findViewById(ViewIds.rv_share)).findViewHolderForAdapterPosition(0);
            View holderView = holder == null ? null : holder.itemView;
            if (holderView != null) {
                TextView textView = (TextView) holderView.findViewById(R.id.tv_share);
                if (textView != null) {
                    textView.setEnabled(false);
                }
            }
            if (holderView != null) {
                TextView textView = (TextView) holderView.findViewById(R.id.tv_share);
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(sharePop.activity, R.color.c_404c4c4c));
                }
            }
            // With no holder, null is passed and setTopDrawable does nothing.
            sharePop.setTopDrawable(holderView == null ? null : (TextView) holderView.findViewById(R.id.tv_share), R.drawable.share_weixin_icon_gray);

            // Position 1 is the weixin_circle entry, so it also depends on the "WEIXIN" check.
            RecyclerView.ViewHolder circleHolder = ((RecyclerView) sharePop.getMRootView().findViewById(ViewIds.rv_share)).findViewHolderForAdapterPosition(1);
            View view = circleHolder == null ? null : circleHolder.itemView;
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.tv_share);
                if (textView != null) {
                    textView.setEnabled(false);
                }
            }
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.tv_share);
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(sharePop.activity, R.color.c_404c4c4c));
                }
            }
            sharePop.setTopDrawable(view == null ? null : (TextView) view.findViewById(R.id.tv_share), R.drawable.share_weixin_circle_icon_gray);

        }
        boolean installedQq = sharePop.shareUtil.isPlatformInstalled("QQ", sharePop.activity);
        if (!installedQq) {

            // Position 3 matches the qq entry in buildShareTypes.
            RecyclerView.ViewHolder holder = ((RecyclerView) sharePop.getMRootView().findViewById(ViewIds.rv_share)).findViewHolderForAdapterPosition(3);
            View view = holder == null ? null : holder.itemView;
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.tv_share);
                if (textView != null) {
                    textView.setEnabled(false);
                }
            }
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.tv_share);
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(sharePop.activity, R.color.c_404c4c4c));
                }
            }
            sharePop.setTopDrawable(view == null ? null : (TextView) view.findViewById(R.id.tv_share), R.drawable.share_qq_icon_gray);


        }
        boolean installedWeibo = sharePop.shareUtil.isPlatformInstalled("WEIBO", sharePop.activity);
        if (!installedWeibo) {
            // Position 2 matches the weibo entry.
            RecyclerView.ViewHolder holder = ((RecyclerView) sharePop.getMRootView().findViewById(ViewIds.rv_share)).findViewHolderForAdapterPosition(2);
            View view = holder == null ? null : holder.itemView;
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.tv_share);
                if (textView != null) {
                    textView.setEnabled(false);
                }
            }
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.tv_share);
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(sharePop.activity, R.color.c_404c4c4c));
                }
            }
            sharePop.setTopDrawable(view == null ? null : (TextView) view.findViewById(R.id.tv_share), R.drawable.share_weibo_icon_gray);


        }
    }

    private static final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    public SharePop(Activity activity, ShareInfoBean shareInfoBean, DialogHelper dialogHelper, int shareMode, String roomId, String creatorUserID, String creatorNickname, RoomInfoBO roomInfoBO) {
        super(activity, false, 2, null);
        // Created first because setupRecyclerView, called below, attaches this adapter and fills
        // it.
        shareAdapter = new BaseQuickAdapter<Triple<? extends Integer, ? extends Integer, ? extends Integer>, BaseViewHolder>(R.layout.item_share_type, null) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Triple<? extends Integer, ? extends Integer, ? extends Integer> triple) {
                TextView tv2 = (TextView) baseViewHolder.getView(R.id.tv_share);
                tv2.setText(((Number) triple.getSecond()).intValue());
                // setCompoundDrawablesRelative draws with the drawable's own bounds, which start
                // empty, so they are set from its minimum size first or the icon would not show.
                Drawable drawable = tv2.getResources().getDrawable(((Number) triple.getThird()).intValue(), null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv2.setCompoundDrawablesRelative(null, drawable, null, null);
            }
        };
        this.activity = activity;
        shareInfo = shareInfoBean;
        shareUtil = dialogHelper;
        this.shareMode = shareMode;
        this.roomId = roomId;
        creatorUserId = creatorUserID;
        // Order matters: the list must exist before the grey-out pass is posted, and bindShareInfo
        // reads shareInfo, shareMode, roomId and creatorUserId, all assigned above.
        setAnimationStyle(R.style.pop_bottom_in_out);
        setupRecyclerView();
        scheduleDisableUnavailable();
        setupListeners();
        bindShareInfo();
    }
}
