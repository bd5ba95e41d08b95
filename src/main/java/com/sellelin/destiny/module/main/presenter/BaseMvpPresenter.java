/*
 * Generic presenter base that adds nothing to ApiPresenter and limits its view type to LoadingView
 * subtypes.
 */
package com.sellelin.destiny.module.main.presenter;

import app.net.ApiPresenter;

import com.ixveno.baselibrary.common.LoadingView;

public class BaseMvpPresenter<V extends LoadingView> extends ApiPresenter<V> {
    public BaseMvpPresenter() {
    }
}
