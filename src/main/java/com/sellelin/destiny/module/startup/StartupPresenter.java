/*
 * Presenter for the startup screen, adding no members to ApiPresenter.
 */
package com.sellelin.destiny.module.startup;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class StartupPresenter extends ApiPresenter<StartupActivity> {
}
