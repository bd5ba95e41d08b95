/*
 * Click callback for a CardVideoView that opens the user home page for the view's stored position
 * value, passing it to UserHomePageActivity's launcher with the view's Context.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.view.View;

import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class CardVideoClickHandler extends Lambda implements Function1 {
    final CardVideoView outer;

    public final void onVideoClick(View view) {
        // A position of 0 makes the click a no-op. Any other value, such as 42, is read again and
        // passed as-is to the launcher together with false.
        if (CardVideoView.getPosition(this.outer) == 0) {
            return;
        }
        UserHomePageActivity.IntentLauncher intentLauncher = UserHomePageActivity.launcher;
        Context context = this.outer.getContext();
        intentLauncher.start(context, CardVideoView.getPosition(this.outer), false);
    }

    CardVideoClickHandler(CardVideoView cardVideoView) {
        super(1);
        this.outer = cardVideoView;
    }

    @Override
    public Object invoke(Object obj) {
        onVideoClick((View) obj);
        return Unit.INSTANCE;
    }
}
