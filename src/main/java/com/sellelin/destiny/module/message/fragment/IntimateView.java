/*
 * View callbacks for the intimate relationship list, adding an empty state, intimacy users and
 * header data to the MessageGroupView callbacks.
 */
package com.sellelin.destiny.module.message.fragment;

import com.sellelin.destiny.module.message.bean.HeaderDataBean;
import com.sellelin.destiny.module.message.bean.IntimacyUserListBean;

import kotlin.Metadata;

/**
 * 亲密关系消息列表（继承自 MessageGroupView）
 */
@Metadata
public interface IntimateView extends MessageGroupView{

    void showEmptyState();
    /**
     * 刷新亲密关系用户
     */
    void showIntimacyUsers(IntimacyUserListBean intimacyUsers);

    void showHeader(HeaderDataBean headerBean);

}
