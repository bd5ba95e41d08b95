/*
 * Close callback for the login pop of BookTableDialog: when the pop closes and the user is logged
 * in by then, it opens BookFriendActivity with the dialog's reservation and dismisses the pop; if
 * still logged out, it does nothing.
 */
package com.sellelin.destiny.module.dance.view;

import com.sellelin.destiny.module.dance.BookFriendActivity;
import com.sellelin.destiny.module.main.widget.AllowTableTimerPop;

import app.chat.message.util.LoginHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OpenBookFriendCallback extends Lambda<Unit> implements Function0<Unit> {
    final BookTableDialog dialog;
    final AllowTableTimerPop pop;

    OpenBookFriendCallback(BookTableDialog bookTableDialog, AllowTableTimerPop allowTableTimerPop) {
        super(0);
        this.dialog = bookTableDialog;
        this.pop = allowTableTimerPop;
    }

    @Override
    public Unit invoke() {
        if (LoginHelper.INSTANCE.isLoggedIn()) {
            BookFriendActivity.Companion.start(BookTableDialog.reserveInfoOf(this.dialog));
            this.pop.dismiss();
        }
        return Unit.INSTANCE;
    }
}
