/*
 * Receives the quick-create or friend-create choice tapped in CreateSisterPop's menu.
 */
package com.sellelin.destiny.module.groupChat.view;

public interface CreateActionListener {

    void onCreateQuick();

    void onCreateFriend();
}
