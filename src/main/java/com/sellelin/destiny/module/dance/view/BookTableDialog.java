/*
 * Dialog that animates in from the bottom, holds the reservation passed in and offers two actions.
 * The friend option opens BookFriendActivity at once when logged in; otherwise the dialog closes
 * and an AllowTableTimerPop appears whose close callback, OpenBookFriendCallback, checks login
 * again and opens the same page. The table option asks GirlFriendDatingCreateHelp to start
 * creating a room. Click listeners are attached in initViews, once the root view is available.
 */
package com.sellelin.destiny.module.dance.view;

import android.app.Activity;
import android.view.View;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.module.dance.BookFriendActivity;
import com.sellelin.destiny.module.dance.bean.ReserveInfoBean;
import com.sellelin.destiny.module.dance.friendroom.GirlFriendDatingCreateHelp;
import com.sellelin.destiny.module.main.widget.AllowTableTimerPop;
import com.ixveno.baselibrary.common.ClickUtils;

import app.chat.message.util.LoginHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BookTableDialog extends CallbackDialog {
    /**
     * The activity also hosts the pop shown to users who are not logged in.
     */
    private final Activity act;
    /**
     * Kept for the dialog's whole life because the pop's callback reads it after the dialog is
     * dismissed.
     */
    private final ReserveInfoBean reserveInfo;

    public BookTableDialog(Activity act, ReserveInfoBean reserveInfo) {
        super(act, false, 2, null);
        this.act = act;
        this.reserveInfo = reserveInfo;
    }

    /** Lets the pop-up callback read the reservation. */
    public static final ReserveInfoBean reserveInfoOf(BookTableDialog dialog) {
        return dialog.reserveInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_book_table;
    }

    @Override
    protected void initData() {
        setAnimationStyle(R.style.pop_bottom_in_out);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindClicks();
    }

    private final void bindClicks() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        View findViewById = getMRootView().findViewById(R.id.bg_book_with_friend);
        clickUtils.setClickListener(findViewById, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                if (!LoginHelper.INSTANCE.isLoggedIn()) {
                    // The dialog closes before the pop opens, so the two are never on screen
                    // together.
                    BookTableDialog.this.dismiss();

                    AllowTableTimerPop pop = new AllowTableTimerPop(BookTableDialog.this.getAct());
                    // The callback gets the dialog, for its reservation, and the pop, so it can
                    // close the pop itself.
                    pop.setCloseCallback(new OpenBookFriendCallback(BookTableDialog.this, pop));
                    pop.showAtCenter();
                    return Unit.INSTANCE;
                }
                BookFriendActivity.Companion.start(BookTableDialog.this.reserveInfo);
                BookTableDialog.this.dismiss();
                return Unit.INSTANCE;
            }
        });
        ClickUtils clickUtils2 = ClickUtils.INSTANCE;
        View findViewById2 = getMRootView().findViewById(R.id.bg_book_table);
        clickUtils2.setClickListener(findViewById2, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // The table option checks no login here; it hands straight to the room-creation
                // helper and then closes the dialog.
                GirlFriendDatingCreateHelp.INSTANCE.tryStartCreateRoom();
                BookTableDialog.this.dismiss();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected void applySize() {
        super.applySize();
        // Runs the base sizing first, then sets the dim amount to its full value 1.0.
        setDimAmount(1.0f);
    }

    public final Activity getAct() {
        return this.act;
    }
}
