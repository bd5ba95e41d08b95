/*
 * Fragment for the match-object tab screen that hands presenter creation and layout inflation to
 * the BasePresenterWrapper base class, which drives the overridden hooks.
 */
package com.sellelin.destiny.module.tabmain;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BasePresenterWrapper;
import com.sellelin.destiny.module.tabmain.dynamic2.MatchObjectPresenter;

import kotlin.Metadata;
import kotlin.NotImplementedError;

@Metadata
public final class MainMatchObjectFragment extends BasePresenterWrapper<MatchObjectPresenter> {
    @Override
    protected void initView() {
        StringBuilder sb = new StringBuilder();
        sb.append("An operation is not implemented: ");
        String string = "Not yet implemented";
        sb.append(string);
        throw new NotImplementedError(sb.toString());
    }

    /**
     * Builds a new MatchObjectPresenter whenever the base wrapper asks for one, so the fragment
     * keeps no presenter of its own.
     */
    @Override
    protected MatchObjectPresenter createPresenter() {
        return new MatchObjectPresenter();
    }

    @Override
    protected void initData() {
        StringBuilder sb = new StringBuilder();
        sb.append("An operation is not implemented: ");
        String string = "Not yet implemented";
        sb.append(string);
        throw new NotImplementedError(sb.toString());
    }

    /**
     * Layout resource that the base wrapper inflates for this fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_match_object;
    }
}
