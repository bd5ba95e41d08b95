/*
 * An empty API presenter typed to QuickMatchActivity that adds nothing to its base class.
 */
package com.sellelin.destiny.module.main.activity;

import app.net.ApiPresenter;

public final class QuickMatchActivityBinding extends ApiPresenter<QuickMatchActivity> {

    public QuickMatchActivityBinding() {
        super();
    }
}
