/*
 * Maps an integer room type to display text and drawable resources through one shared, stateless
 * instance. Types 1, 2 and 3 each pick their own string or drawable. Any other value gives an
 * empty string from the text lookups and the type-1 drawable from the image lookups. The text is
 * read through the application context, so that context must exist before these methods run.
 */
package com.sellelin.destiny.module.tabmain.bean;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CreateBean {
    public static final CreateBean INSTANCE = new CreateBean();
    /**
     * Role codes kept for callers; no method in this class reads them.
     */
    public static final int ROLE_CONSUMER = 1;
    public static final int ROLE_EARNER = 2;

    private CreateBean() {
    }

    public final String getAuthStr(int roomType) {
        String text = null;
        if (roomType != 1) {
            if (roomType != 2) {
                if (roomType != 3) {
                    // Unknown room types, including 0 and negatives, fall back to an empty string
                    // with no resource lookup.
                    text = "";
                } else {
                    text = MainApplication.Companion.getApplication().getString(R.string.str_auth_anchor_tip);
                }
            } else {
                text = MainApplication.Companion.getApplication().getString(R.string.str_auth_face_value_tip);
            }
        } else {
            text = MainApplication.Companion.getApplication().getString(R.string.str_auth_real_tip);
        }
        // Throws if the chosen lookup returned null; the message text only aids diagnosis.
        Intrinsics.checkNotNullExpressionValue(text, "when (roomType) {\n        Const.ROOM_TYPE_STALL -> MainApplication.application.getString(R.string.str_auth_real_tip)\n        Const.ROOM_TYPE_RSLL -> MainApplication.application.getString(R.string.str_auth_face_value_tip)\n        Const.ROOM_TYPE_FSCT -> MainApplication.application.getString(R.string.str_auth_anchor_tip)\n        else -> \"\"\n    }");
        return text;
    }

    /**
     * Uses the same branching as getAuthStr but picks the label string for each room type.
     */
    public final String getPriceText(int roomType) {
        String text = null;
        if (roomType != 1) {
            if (roomType != 2) {
                if (roomType != 3) {
                    text = "";
                } else {
                    text = MainApplication.Companion.getApplication().getString(R.string.str_god_people);
                }
            } else {
                text = MainApplication.Companion.getApplication().getString(R.string.str_face_value);
            }
        } else {
            text = MainApplication.Companion.getApplication().getString(R.string.str_real_people);
        }
        Intrinsics.checkNotNullExpressionValue(text, "when (roomType) {\n        Const.ROOM_TYPE_STALL -> MainApplication.application.getString(R.string.str_real_people)\n        Const.ROOM_TYPE_RSLL -> MainApplication.application.getString(R.string.str_face_value)\n        Const.ROOM_TYPE_FSCT -> MainApplication.application.getString(R.string.str_god_people)\n        else -> \"\"\n    }");
        return text;
    }

    public final int getLeftTopIcon(int roomType) {
        // Starts at the type-1 icon, so type 1 and every unmatched value both return it; only 2
        // and 3 replace it.
        int iconRes = R.drawable.icon_left_top_stall;
        if (roomType != 1) {
            if (roomType != 2) {
                if (roomType == 3) {
                    iconRes = R.drawable.icon_left_top_fsct;
                }
            } else {
                iconRes = R.drawable.icon_left_top_rsll;
            }
        }
        return iconRes;
    }

    public final int getRoomBg(int roomType) {
        // Example: roomType 3 returns icon_room_type_fsct, while roomType 7 keeps the
        // icon_room_type_stall default.
        int bgRes = R.drawable.icon_room_type_stall;
        if (roomType != 1) {
            if (roomType != 2) {
                if (roomType == 3) {
                    bgRes = R.drawable.icon_room_type_fsct;
                }
            } else {
                bgRes = R.drawable.icon_room_type_rsll;
            }
        }
        return bgRes;
    }
}
