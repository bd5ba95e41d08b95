/*
 * Empty ApiPresenter subclass typed to AutoCallbackActivity, adding no members.
 */
package com.sellelin.destiny.module.chat;

import app.net.ApiPresenter;

public final class AutoCallbackActivityRouter extends ApiPresenter<AutoCallbackActivity> {
}
