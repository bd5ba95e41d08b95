/*
 * Empty ApiPresenter subclass typed to VideoChatGuideActivity, adding no members.
 */
package com.sellelin.destiny.module.chat;

import app.net.ApiPresenter;

public final class VideoChatGuideActivityRouter extends ApiPresenter<VideoChatGuideActivity> {
}
