/*
 * Chooses each GroupManageBean's view type from its own getType value, letting
 * GroupManageListAdapter map types 1, 2 and 3 to their layouts.
 */
package com.sellelin.destiny.module.groupChat.adapter;

public final class ItemTypeDelegate extends com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate<com.sellelin.destiny.module.groupChat.bean.GroupManageBean> {
    
    ItemTypeDelegate() {
        super();
    }
    
    @java.lang.Override()
    public int getItemType(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.sellelin.destiny.module.groupChat.bean.GroupManageBean> data, int position) {
        return data.get(position).getType();
    }
}
