/*
 * Small wrap-content popup with a single delete action for a message channel. The owner sets
 * onDeleteListener before or after showing the popup. When the delete text is tapped, the listener
 * runs if one is set and the popup then dismisses itself, so the action runs at most once per tap
 * and the menu always closes.
 */
package app.message.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.resources.ViewIds;

import com.sellelin.destiny.R;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.TBasePopupWindow;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MessageMenuPopup extends TBasePopupWindow {
    /**
     * This listener is optional: when it is null, a tap on delete only closes the menu.
     */
    private Function0<Unit> onDeleteListener;

    @Override
    protected int getLayoutId() {
        return R.layout.pop_channel_message_delete;
    }

    @Override
    protected void initData() {
    }

    public MessageMenuPopup(Activity act) {
        super(act, false, 2, null);
        Intrinsics.checkNotNullParameter(act, "act");
    }

    @Override
    protected void initViews() {
        // Dimming is set here during view setup, because applySize is overridden below without
        // calling the base implementation.
        setDimAmount(1.0f);
        bindDeleteClick();
    }

    private final void bindDeleteClick() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView textView = (TextView) getMRootView().findViewById(ViewIds.tv_delete_chat);
        // Throws immediately if the layout lacks the delete view, instead of failing later on the
        // first click.
        Intrinsics.checkNotNullExpressionValue(textView, "mRootView.tv_delete_chat");
        clickUtils.setClickListener(textView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onDeleteClick(view);
                return Unit.INSTANCE;
            }

            public final void onDeleteClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Function0<Unit> onDeleteListener = MessageMenuPopup.this.getOnDeleteListener();
                if (onDeleteListener != null) {
                    onDeleteListener.invoke();
                }
                // The popup dismisses after the listener returns, whether or not a listener was
                // set.
                MessageMenuPopup.this.dismiss();
            }
        });
    }

    @Override
    protected void applySize() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the size of its layout
        // content in both dimensions.
        setWidth(-2);
        setHeight(-2);
    }

    public final Function0<Unit> getOnDeleteListener() {
        return this.onDeleteListener;
    }

    public final void setOnDeleteListener(Function0<Unit> function0) {
        this.onDeleteListener = function0;
    }
}
