/*
 * Presenter for SettingMessageNoticeActivity that adds nothing to ApiPresenter, so all of its
 * behavior comes from the base class.
 */
package com.sellelin.destiny.module.userhome.activity;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class SettingMessageNoticePresenter extends ApiPresenter<SettingMessageNoticeActivity> {
    public SettingMessageNoticePresenter() {
    }
}
