/*
 * Empty ApiPresenter typed for NewVersionDialogActivity; both version dialogs create one.
 */
package com.sellelin.destiny.module.version;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class NewVersionDialogPresenter extends ApiPresenter<NewVersionDialogActivity> {
    public NewVersionDialogPresenter() {
    }
}
