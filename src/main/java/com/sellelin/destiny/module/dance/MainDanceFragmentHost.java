/*
 * Presenter type bound to MainDanceFragment that adds nothing to ApiPresenter.
 */
package com.sellelin.destiny.module.dance;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class MainDanceFragmentHost extends ApiPresenter<MainDanceFragment> {
}
