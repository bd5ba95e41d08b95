/*
 * Holds one page of a list response of generic items, along with paging and greeting state: the
 * item list, an end flag, page number, tail id, recommend type, rose count, duration and a
 * deal-greet flag. It also defines the integer code groups for data type, list type, room type,
 * seat type and status. Other beans such as MMInfoBO compare against these through the companion
 * getters. There is no explicit constructor, so every field starts at its Java default (null list,
 * zero, false) and is changed only through setters.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public class MMListBaseBean<T> implements Serializable {
    public static final Companion Companion = new Companion(null);
    /**
     * These constants are also reached through the Companion getters. The groups reuse
     * values: 2 is DATA_TYPE_SPECIAL, MM_LIST_TYPE_ACCOST, ROOM_TYPE_JAPANESE, SEAT_TYPE_CUBICLE
     * and STATUS_WAITING. So compare a field only with constants from its own group.
     */
    public static final int DATA_TYPE_NORMAL = 1;
    public static final int DATA_TYPE_SPECIAL = 2;
    /**
     * Value 4 matches none of the other list-type codes, which run from 1 to 3.
     */
    public static final int MM_FOLLOW_DYNAMIC = 4;
    public static final int MM_LIST_TYPE_ACCOST = 2;
    public static final int MM_LIST_TYPE_SISTER = 3;
    public static final int MM_LIST_TYPE_WAIT = 1;
    public static final int ROOM_TYPE_FRANCE = 3;
    public static final int ROOM_TYPE_JAPANESE = 2;
    public static final int ROOM_TYPE_STALL = 1;
    public static final int SEAT_TYPE_CUBICLE = 2;
    public static final int SEAT_TYPE_PROPRIETARY = 1;
    /**
     * STATUS_CLOSE is 3, which also equals ROOM_TYPE_FRANCE and MM_LIST_TYPE_SISTER.
     */
    public static final int STATUS_CLOSE = 3;
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_WAITING = 2;
    private long duration;
    private boolean isDealGreet;
    /**
     * Starts false, so a freshly built page reads as not the last one.
     */
    private boolean isEnd;
    /**
     * Null until setList is called; code reading getList must allow for that.
     */
    private List<T> list;
    /**
     * pageNum and tailID start at 0 and change only through their setters; nothing in this class
     * advances them.
     */
    private int pageNum;
    private int recommendType;
    /**
     * roseCount and duration share names with fields in DatingSecondConfirmBean, but nothing here
     * links the two.
     */
    private int roseCount;
    private int tailID;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getDATA_TYPE_NORMAL() {
            return MMListBaseBean.DATA_TYPE_NORMAL;
        }

        public final int getDATA_TYPE_SPECIAL() {
            return MMListBaseBean.DATA_TYPE_SPECIAL;
        }

        public final int getMM_FOLLOW_DYNAMIC() {
            return MMListBaseBean.MM_FOLLOW_DYNAMIC;
        }

        public final int getMM_LIST_TYPE_ACCOST() {
            return MMListBaseBean.MM_LIST_TYPE_ACCOST;
        }

        public final int getMM_LIST_TYPE_SISTER() {
            return MMListBaseBean.MM_LIST_TYPE_SISTER;
        }

        public final int getMM_LIST_TYPE_WAIT() {
            return MMListBaseBean.MM_LIST_TYPE_WAIT;
        }

        public final int getROOM_TYPE_FRANCE() {
            return MMListBaseBean.ROOM_TYPE_FRANCE;
        }

        public final int getROOM_TYPE_JAPANESE() {
            return MMListBaseBean.ROOM_TYPE_JAPANESE;
        }

        public final int getROOM_TYPE_STALL() {
            return MMListBaseBean.ROOM_TYPE_STALL;
        }

        public final int getSEAT_TYPE_CUBICLE() {
            return MMListBaseBean.SEAT_TYPE_CUBICLE;
        }

        public final int getSEAT_TYPE_PROPRIETARY() {
            return MMListBaseBean.SEAT_TYPE_PROPRIETARY;
        }

        public final int getSTATUS_CLOSE() {
            return MMListBaseBean.STATUS_CLOSE;
        }

        public final int getSTATUS_ONLINE() {
            return MMListBaseBean.STATUS_ONLINE;
        }

        public final int getSTATUS_WAITING() {
            return MMListBaseBean.STATUS_WAITING;
        }
    }

    public final long getDuration() {
        return this.duration;
    }

    public final List<T> getList() {
        return this.list;
    }

    public final int getPageNum() {
        return this.pageNum;
    }

    public final int getRecommendType() {
        return this.recommendType;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

    public final int getTailID() {
        return this.tailID;
    }

    public final boolean isDealGreet() {
        return this.isDealGreet;
    }

    public final boolean isEnd() {
        return this.isEnd;
    }

    public final void setDealGreet(boolean isDealGreet) {
        this.isDealGreet = isDealGreet;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * Stores the given list reference as is, and null is accepted.
     */
    public final void setList(List<T> list) {
        this.list = list;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public final void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public final void setRoseCount(int roseCount) {
        this.roseCount = roseCount;
    }

    public final void setTailID(int tailID) {
        this.tailID = tailID;
    }
}
