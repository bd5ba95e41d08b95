/*
 * Builds the home search bar with a red-packet entry: it inflates its layout, hides the entry
 * container when the current user is flagged female, and wires the search icon to the user search
 * screen. The static red-packet image and the animated PAG view each get their own task-center
 * click handler. setRedPacketMode decides which of the two is visible. The constructor ends in
 * static-image mode, so the PAG file, held in a lazy, is loaded only once animation mode is first
 * requested.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import app.helper.UserRepository;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.message.activity.SearchUserActivity;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.libpag.PAGFile;
import org.libpag.PAGView;

@Metadata
public final class MainRedPacketSearchView extends ConstraintLayout {
    /**
     * Created on first getValue by the RedPacketPagFile initializer and reused afterwards;
     * static-image mode never touches it.
     */
    private final Lazy pagFileLazy = LazyKt.lazy(RedPacketPagFile.INSTANCE);

    public MainRedPacketSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_redpacket_search, this);
        FrameLayout redPacketLayout = (FrameLayout) findViewById(ViewIds.red_packet);
        if (redPacketLayout != null) {
            // A null user yields null, which is not equal to true, so the entry stays VISIBLE (0);
            // only a user whose flag is true gets GONE (8).
            UserBO user = UserRepository.instance.getUser();
            // The red packet entry is hidden for female users
            redPacketLayout.setVisibility(Intrinsics.areEqual(user == null ? null : Boolean.valueOf(user.isFeMale()), true)?8:0);
        }
        ((ImageView) findViewById(ViewIds.iv_search)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MainRedPacketSearchView.onSearchClick(MainRedPacketSearchView.this, view);
            }
        });
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView iv_red_packet = (ImageView) findViewById(ViewIds.iv_red_packet);
        Intrinsics.checkNotNullExpressionValue(iv_red_packet, "iv_red_packet");
        // Both views get a task-center handler so the entry reacts whichever of the two is
        // currently visible.
        clickUtils.setClickListener(iv_red_packet, new SearchViewTaskCenterClick(this));
        PAGView pag_red_packet = (PAGView) findViewById(ViewIds.pag_red_packet);
        Intrinsics.checkNotNullExpressionValue(pag_red_packet, "pag_red_packet");
        clickUtils.setClickListener(pag_red_packet, new SearchViewTaskCenterTap(this));
        // Mask 1 selects the default, so forceRedPacket becomes true and the view starts with the
        // static image and no animation.
        setRedPacketMode$default(this, false, 1, null);
    }

    /**
     * Does nothing when redirectToLogin returns true, and also when the view's context is not an
     * Activity, because the search screen is started from an Activity.
     */
    private static final void onSearchClick(MainRedPacketSearchView searchView, View view) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        if (UserRepository.instance.redirectToLogin()) {
            return;
        }
        Context context = searchView.getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return;
        }
        SearchUserActivity.companion.start(activity);
    }

    // Bit 1 of the mask selects the default value (true) for forceRedPacket
    public static void setRedPacketMode$default(MainRedPacketSearchView view, boolean forceRedPacket, int mask, Object marker) {
        if ((mask & 1) != 0) {
            forceRedPacket = true;
        }
        view.setRedPacketMode(forceRedPacket);
    }

    private final PAGFile getPagRedPacket() {
        return (PAGFile) this.pagFileLazy.getValue();
    }

    public final void setRedPacketMode(boolean forceRedPacket) {
        // The PAG view is stopped before it is hidden so it does not keep animating out of sight.
        // In the other branch a repeat count of -1 loops without end, and the lazily loaded file
        // is set before play.
        if (forceRedPacket) {
            ((ImageView) findViewById(ViewIds.iv_red_packet)).setVisibility(View.VISIBLE);
            ((PAGView) findViewById(ViewIds.pag_red_packet)).stop();
            ((PAGView) findViewById(ViewIds.pag_red_packet)).setVisibility(View.GONE);
            return;
        }
        ((ImageView) findViewById(ViewIds.iv_red_packet)).setVisibility(View.GONE);
        ((PAGView) findViewById(ViewIds.pag_red_packet)).setVisibility(View.VISIBLE);
        ((PAGView) findViewById(ViewIds.pag_red_packet)).setRepeatCount(-1);
        ((PAGView) findViewById(ViewIds.pag_red_packet)).setFile(getPagRedPacket());
        ((PAGView) findViewById(ViewIds.pag_red_packet)).play();
    }
}
