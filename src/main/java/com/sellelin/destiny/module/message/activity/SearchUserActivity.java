/*
 * Entry screen for searching users, made of a back control and two search rows that share one
 * click listener. Tapping search_username or search_id opens SearchUserByAnyActivity with the
 * extra "from" set to 1 or 2, using the activity_top_in_slow animation. The back control closes
 * this screen.
 */
package com.sellelin.destiny.module.message.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;

import app.resources.ViewIds;
import app.message.presenter.SearchUserPresenter;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class SearchUserActivity extends BaseActivity<SearchUserPresenter> {

    /**
     * Dispatches on the clicked view's id. A null view or any other id does nothing.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Integer viewId = view == null ? null : Integer.valueOf(view.getId());
            if (viewId != null && viewId.intValue() == R.id.iv_banner_back) {
                finish();
            } else if ((viewId != null && viewId.intValue() == R.id.search_username)) {
                Intent intent = new Intent(SearchUserActivity.this, SearchUserByAnyActivity.class);
                // 1 marks the search_username row and 2 marks the search_id row, so
                // SearchUserByAnyActivity receives which of the two was tapped.
                intent.putExtra("from", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_top_in_slow, R.anim.activity_top_stay);
            } else if ((viewId != null && viewId.intValue() == R.id.search_id)) {
                Intent intent = new Intent(SearchUserActivity.this, SearchUserByAnyActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_top_in_slow, R.anim.activity_top_stay);
            }
        }
    };

    public static final Companion companion = new Companion(null);

    @Metadata
    public static final class Companion {

       /**
        * Sends no extras. The target class is set with setClass instead of the Intent constructor.
        */
       public final void start(Context context) {
           Intent intent = new Intent();
           intent.setClass(context, SearchUserActivity.class);
           context.startActivity(intent);
       }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_user;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected SearchUserPresenter createPresenter() {
        return new SearchUserPresenter();
    }


    @Override
    protected void initView() {
        // The back icon is looked up inside banner_view, so its id must belong to that included
        // layout. Both search rows are cast to LinearLayout.
        findViewById(ViewIds.banner_view).findViewById(R.id.iv_banner_back).setOnClickListener(clickListener);
        ((LinearLayout) findViewById(ViewIds.search_username)).setOnClickListener(clickListener);
        ((LinearLayout) findViewById(ViewIds.search_id)).setOnClickListener(clickListener);

    }
}
