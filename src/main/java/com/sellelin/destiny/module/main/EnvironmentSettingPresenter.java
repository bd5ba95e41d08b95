/*
 * Empty presenter that binds ApiPresenter to EnvironmentSettingActivity, created by
 * createPresenter.
 */
package com.sellelin.destiny.module.main;

import app.net.ApiPresenter;

public final class EnvironmentSettingPresenter extends ApiPresenter<EnvironmentSettingActivity> {
}
