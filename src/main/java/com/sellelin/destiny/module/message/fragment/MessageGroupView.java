/*
 * View contract for a message list, adding online user display and a content refresh request to
 * LoadingView.
 */
package com.sellelin.destiny.module.message.fragment;

import com.sellelin.destiny.module.message.bean.OnlineUserBean;
import com.ixveno.baselibrary.common.LoadingView;

import java.util.List;

import kotlin.Metadata;

/**
 * 消息列表
 *
 */
@Metadata
public interface MessageGroupView extends LoadingView {
    /**
     * 刷新在线用户显示
     */
    void showOnlineUsers(List<OnlineUserBean> onlineUsers);

    void refreshContent();
}
