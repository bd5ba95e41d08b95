/*
 * Turns integer room-type and seat-type codes into localized labels for display. Codes are
 * compared against the constants that MMListBaseBean.Companion exposes, and the text comes from
 * the application-wide context held by TBaseApplication. Neither lookup needs a caller's Context,
 * but the application must already be set up.
 */
package com.sellelin.destiny.module.tabmain;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean;
import com.ixveno.baselibrary.common.TBaseApplication;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class RoomSeatFormatter {
    /**
     * Single shared instance through which callers reach the formatting methods, in the form
     * Kotlin emits for a companion object.
     */
    public static final Companion Companion = new Companion(null);

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        /**
         * Checks stall, then Japanese, then France, and returns the label of the first match; null
         * or any other code gives "". For example, a value equal to getROOM_TYPE_JAPANESE() fails
         * the stall test and returns str_room_japanese.
         */
        public final String getRoomTypeContent(Integer roomType) {
            MMListBaseBean.Companion companion = MMListBaseBean.Companion;
            int room_type_stall = companion.getROOM_TYPE_STALL();
            if (roomType != null && roomType.intValue() == room_type_stall) {
                String string = TBaseApplication.COMPANION.getApplication().getString(R.string.str_room_stall);
                return string;
            }
            int room_type_japanese = companion.getROOM_TYPE_JAPANESE();
            if (roomType != null && roomType.intValue() == room_type_japanese) {
                String string2 = TBaseApplication.COMPANION.getApplication().getString(R.string.str_room_japanese);
                return string2;
            }
            int room_type_france = companion.getROOM_TYPE_FRANCE();
            // The final branch is inverted, so a null or non-France code returns "" early and only
            // a France match reaches the string lookup.
            if (roomType == null || roomType.intValue() != room_type_france) {
                return "";
            }
            String string3 = TBaseApplication.COMPANION.getApplication().getString(R.string.str_room_france);
            return string3;
        }

        /**
         * Same contract as getRoomTypeContent: only cubicle and proprietary have labels, and null or
         * any other code gives "".
         */
        public final String getSeatTypeContent(Integer seatType) {
            MMListBaseBean.Companion companion = MMListBaseBean.Companion;
            int seat_type_cubicle = companion.getSEAT_TYPE_CUBICLE();
            if (seatType != null && seatType.intValue() == seat_type_cubicle) {
                String string = TBaseApplication.COMPANION.getApplication().getString(R.string.str_seat_cubicle);
                return string;
            }
            int seat_type_proprietary = companion.getSEAT_TYPE_PROPRIETARY();
            if (seatType == null || seatType.intValue() != seat_type_proprietary) {
                return "";
            }
            String string2 = TBaseApplication.COMPANION.getApplication().getString(R.string.str_seat_proprietary);
            return string2;
        }

        /**
         * The marker argument is ignored; this constructor only lets the outer class build the
         * single Companion through the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
