/*
 * Empty ApiPresenter subclass typed to RoomChatActivity, adding no members.
 */
package com.sellelin.destiny.module.chat;

import app.net.ApiPresenter;

public final class RoomChatActivityRouter extends ApiPresenter<RoomChatActivity> {
}
