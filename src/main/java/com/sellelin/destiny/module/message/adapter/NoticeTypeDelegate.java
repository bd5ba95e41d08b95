/*
 * Chooses the view type for each row of GroupNoticeAdapter from the notice's type. Types 1 and 2
 * become view type 1, types 3 to 11 become view type 2, and every other type falls back to 0. The
 * data list must contain GroupNoticeBO items, since each element is cast.
 */
package com.sellelin.destiny.module.message.adapter;

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.sellelin.destiny.module.message.bean.GroupNoticeBO;

import java.util.List;

/**
 * 群通知消息
 */
public final class NoticeTypeDelegate extends BaseMultiTypeDelegate {

        /**
         * For example, a notice of type 7 returns view type 2, and one of type 12 returns 0.
         */
        @Override
        public int getItemType(List data, int position) {
            GroupNoticeBO bo = (GroupNoticeBO) data.get(position);
            int type;
            switch (bo.getType()) {
                case 1:
                case 2:
                    type = 1;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    type = 2;
                    break;
                default:
                    type = 0;
            }
            return type;
        }
    }
