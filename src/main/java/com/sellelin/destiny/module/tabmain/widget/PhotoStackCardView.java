/*
 * Shows a swipeable stack of MainFindObjectBO cards on top of BaseCardView, backed by a
 * StackCardAdapter. The adapter is created lazily and attached in the constructor, together with a
 * guide-mask visibility callback and a card listener. The registered listeners, the adapter and
 * the tracking call are exposed through static accessors so those helper objects can reach them.
 * The layout type sets the adapter's card mode and the label sent with LikeHelper calls, and the
 * item size is recomputed after every measure pass.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.helper.LikeHelper;

import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.module.tabmain.adapter.StackCardAdapter;
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBO;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.ImageUtils;
import com.sellelin.destiny.view.stack.BaseCardView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class PhotoStackCardView extends BaseCardView {
    /**
     * Filled only by addAction and read through getCardList; nothing here removes entries.
     */
    private List<CardActionListener> actions;
    private boolean dismissNeedsRequest;
    private final Lazy adapterLazy;
    private Function1<? super Boolean, Unit> guideMaskCallBack;
    private int layoutType;
    private Function0<Unit> onRollbackCard;

    /**
     * Only the three swipe callbacks must be implemented; onCardSelected and onCardStateChanged
     * fall back to the empty bodies in DefaultImpls.
     */
    @Metadata
    public interface CardActionListener {

        @Metadata
        public final class DefaultImpls {
            public static void onCardSelected(CardActionListener listener, int position) {
                Intrinsics.checkNotNullParameter(listener, "this");
            }

            public static void onCardStateChanged(CardActionListener listener, int type, int cardPosition) {
                Intrinsics.checkNotNullParameter(listener, "this");
            }
        }

        default void onCardSelected(int position) { DefaultImpls.onCardSelected(this, position); }

        default void onCardStateChanged(int type, int cardPosition) { DefaultImpls.onCardStateChanged(this, type, cardPosition); }

        void onSwipeEnd(float progress, boolean flag);

        void onSwipeProgress(float progress, boolean flag);

        void onSwipeStart(float progress, boolean flag);
    }

    /**
     * Maps layoutType to a label: 1 is homeCard, 2 sayHi, 3 sayHiDialog, 4 sayHiFemale, and any
     * other value sends an empty string; with the default type 1 a call passes homeCard.
     */
    private final void trackCardSource(int type, int source_type) {
        LikeHelper.INSTANCE.deleteHelloMessage(type, source_type, this.layoutType != 1 ? this.layoutType != 2 ? this.layoutType != 3 ? this.layoutType != 4 ? "" : "sayHiFemale" : "sayHiDialog" : "sayHi" : "homeCard");
    }

    private final StackCardAdapter getMAdapter() {
        return (StackCardAdapter) this.adapterLazy.getValue();
    }

    public static final List<CardActionListener> getCardList(PhotoStackCardView view) {
        return view.actions;
    }

    public static final StackCardAdapter getAdapterOf(PhotoStackCardView view) {
        return view.getMAdapter();
    }

    public static final void trackCardSourceOf(PhotoStackCardView view, int type, int sourceType) {
        view.trackCardSource(type, sourceType);
    }

    public PhotoStackCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // The lazy has to be assigned before getMAdapter runs a few lines below, otherwise the
        // getter would read a null field.
        this.adapterLazy = LazyKt.lazy(new PhotoStackAdapterLazy(this));
        this.layoutType = 1;
        this.actions = new ArrayList();
        this.dismissNeedsRequest = true;
        setAdapter(getMAdapter());
        getMAdapter().setVisibleCallback(new GuideMaskVisibilityCallback(this));
        setCardListener(new PhotoStackCardListener(this));
    }

    public final void setLayoutType(int type) {
        this.layoutType = type;
        getMAdapter().setCardMode(this.layoutType);
        if (this.layoutType == 4) {
            setDisappearDirect(3);
        }
    }

    public final void addAction(CardActionListener action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.actions.add(action);
    }

    /**
     * Every image of every item is preloaded as a WebP URL at full screen width and height. The
     * items are then appended after the existing ones, so the adapter keeps what it already held.
     */
    public final void loadCards(List<MainFindObjectBO> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        for (MainFindObjectBO mainFindObject : data) {
            for (ImageBO imageBO : mainFindObject.getImageList()) {
                ImageUtils.INSTANCE.preloadImage(OssImageUrl.toWebpUrl(imageBO.getUrl()), com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), com.blankj.utilcode.util.ScreenUtils.getScreenHeight());
            }
        }
        getMAdapter().appendData(data);
    }

    public final boolean isAdapterEmpty() {
        return getMAdapter().getCount() <= 0;
    }

    /**
     * Swiping is turned off at once and turned back on by a posted Runnable 600 ms later; the view
     * itself is not dismissed here.
     */
    public final void dismissWithDelay() {
        setSwipeEnabled(false);
        postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                PhotoStackCardView.enableSwipe(PhotoStackCardView.this);
            }
        }, 600L);
    }

    private static final void enableSwipe(PhotoStackCardView cardView) {
        Intrinsics.checkNotNullParameter(cardView, "this$0");
        cardView.setSwipeEnabled(true);
    }

    /**
     * Looks only at the child at index 0; when there are no children, or that child has no
     * CardItemHolder tag, nothing changes.
     */
    public final void showTopCardContent() {
        Object tag;
        if (getChildCount() <= 0) {
            return;
        }
        View it = getChildAt(0);
        StackCardAdapter.CardItemHolder cardItemHolder = null;
        if (it == null) {
            tag = null;
        } else {
            tag = it.getTag();
        }
        if (tag instanceof StackCardAdapter.CardItemHolder) {
            cardItemHolder = (StackCardAdapter.CardItemHolder) tag;
        }
        StackCardAdapter.CardItemHolder it2 = cardItemHolder;
        if (it2 != null) {
            it2.getDeleteButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * For example, a view measured 1080 px wide on a 3x density screen gives an item width of 1080
     * - 72 = 1008 px. The height likewise subtracts the edge height and 8 dp, and the same size
     * goes to BaseCardView and the adapter.
     */
    public final void updateItemSize() {
        int w = getMeasuredWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(24.0f);
        int h = (getMeasuredHeight() - getEdgeHeight()) - com.blankj.utilcode.util.SizeUtils.dp2px(8.0f);
        setItemWidth(w);
        setItemHeight(h);
        getMAdapter().setContainerSize(w, h);
    }

    public final MainFindObjectBO getFirstData() {
        return getMAdapter().getFirstItem();
    }

    public final Function1<Boolean, Unit> getGuideMaskVisibleCallBack() {
        return (Function1<Boolean, Unit>) this.guideMaskCallBack;
    }

    public final int getLayoutType() {
        return this.layoutType;
    }

    public final boolean getMCardDismissNeedRequestServer() {
        return this.dismissNeedsRequest;
    }

    public final Function0<Unit> getOnRollbackCardView() {
        return this.onRollbackCard;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateItemSize();
    }

    public final void setData(List<MainFindObjectBO> list) {
        // A null or empty list is ignored, so the adapter keeps its current cards instead of being
        // cleared.
        Boolean valueOf = list == null ? null : Boolean.valueOf(!list.isEmpty());
        if (Intrinsics.areEqual(valueOf, true)) {
            StackCardAdapter mAdapter = getMAdapter();
            Intrinsics.checkNotNull(list);
            mAdapter.setData(list);
        }
    }

    public final void setGuideMaskVisibleCallBack(Function1<? super Boolean, Unit> function1) {
        this.guideMaskCallBack = function1;
    }

    public final void setMCardDismissNeedRequestServer(boolean z) {
        this.dismissNeedsRequest = z;
    }

    public final void setOnRollbackCardView(Function0<Unit> function0) {
        this.onRollbackCard = function0;
    }
}
