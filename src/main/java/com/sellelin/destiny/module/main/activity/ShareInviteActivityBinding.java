/*
 * An empty API presenter typed to ShareInviteActivity that adds nothing to its base class.
 */
package com.sellelin.destiny.module.main.activity;

import app.net.ApiPresenter;

public final class ShareInviteActivityBinding extends ApiPresenter<ShareInviteActivity> {

    public ShareInviteActivityBinding() {
        super();
    }
}
