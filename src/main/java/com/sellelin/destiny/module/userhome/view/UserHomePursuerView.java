/*
 * Header block that shows a user's pursuers, up to the adapter's cap of three, and hides itself
 * when there are none. Its adapter is created lazily by initAdapter, which also attaches it to the
 * recycler. setData fills the adapter and sets a caption built from the user's id and gender.
 */
package com.sellelin.destiny.module.userhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.message.widget.DisableTouchRecyclerView;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.view.userInfo.UserInfoView;

import java.util.Collection;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UserHomePursuerView extends ConstraintLayout {
    /**
     * The recycler receives an adapter only the first time setData finds a non-empty pursuer list.
     */
    private final Lazy<PursuerAdapter> mAdapter$delegate = LazyKt.lazy(this::initAdapter);

    public UserHomePursuerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_user_home_pursuer, this);
        // Lets child views draw past this layout's bounds.
        setClipChildren(false);
    }

    PursuerAdapter initAdapter() {
        PursuerAdapter adapter = new PursuerAdapter();
        ((DisableTouchRecyclerView) findViewById(ViewIds.rv_pursuer)).setAdapter(adapter);
        return adapter;
    }

    private PursuerAdapter getMAdapter() {
        return mAdapter$delegate.getValue();
    }

    public final void setData(UserHomeInfoBO bean) {
        Collection<UserHomeInfoBO> pursuitList;
        if (bean == null) {
            pursuitList = null;
        } else {
            pursuitList = bean.getPursuitList();
        }
        // A null bean, or a null or empty list, hides the whole view with GONE and leaves any
        // earlier list in the adapter.
        if (pursuitList == null || pursuitList.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            getMAdapter().setList(pursuitList);
            ((TextView) findViewById(ViewIds.tv_pursuer))
                    .setText(UserInfoView.Companion.getPursuitText(String.valueOf(bean.getId()),
                            Integer.valueOf(bean.getGender())));
        }
    }
}
