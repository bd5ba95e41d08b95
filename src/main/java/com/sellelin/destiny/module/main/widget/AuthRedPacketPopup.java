/*
 * Red packet popup that keeps a static flag while it is visible and remembers, per user, which
 * popup types have been shown. The records are kept in MmkvStore as a list of
 * AuthRedPacketShowedBO under a fixed prefix plus the current user id, so they depend on
 * UserRepository's id at the time of each call. markShown appends a record to that list and saves
 * it. hasShown and hasShownBothTypes read the list back and scan it by type. The static methods
 * forward to the Companion instance.
 */
package com.sellelin.destiny.module.main.widget;

import android.app.Activity;

import app.helper.UserRepository;

import com.sellelin.destiny.module.main.bean.AuthRedPacketShowedBO;
import com.sellelin.destiny.utils.MmkvStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AuthRedPacketPopup extends NormalRedPacketPop {
    public static final Companion Companion = new Companion(null);
    /** True while an auth red packet popup is on screen. */
    public static boolean isShowing;
    
    public AuthRedPacketPopup(String activityID, String activityName, int type, Activity activity) {
        // Java requires the super call to come first, so the parent constructor has already
        // received the arguments before these null checks run.
        super(activityID, activityName, type, activity);
        Intrinsics.checkNotNullParameter(activityID, "activityID");
        Intrinsics.checkNotNullParameter(activityName, "activityName");
        Intrinsics.checkNotNullParameter(activity, "act");
    }
    
    @Override
    public void onShown() {
        super.onShown();
        // isShowing is static, so showing or dismissing any instance updates one flag shared by
        // the whole process.
        isShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    @Override
    public Integer getId() {
        // Fixed id 1009, distinct from the 1003, 1004 and 1011 returned by the other popups here.
        return 1009;
    }
    
    /** Companion.hasShown for Kotlin callers, which reach this class's statics only. */
    public static boolean hasShown(int t) {
        return Companion.hasShown(t);
    }

    public static void markShown(int t) {
        Companion.markShown(t);
    }

    public static final class Companion {
        private final String MMKV_HAS_SHOW_AUTH_RED_PACK = "MMKV_HAS_SHOW_AUTH_RED_PACK";
        
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
        
        // Records are stored per user: the key is suffixed with the user id.
        private final List<AuthRedPacketShowedBO> loadRecords() {
            // The unchecked cast treats the stored object as a list of AuthRedPacketShowedBO.
            // Callers treat a null result as having no records.
            List<AuthRedPacketShowedBO> objList = (List<AuthRedPacketShowedBO>) MmkvStore.INSTANCE.getObject(MMKV_HAS_SHOW_AUTH_RED_PACK, Intrinsics.stringPlus(MMKV_HAS_SHOW_AUTH_RED_PACK, UserRepository.INSTANCE.getUserId()));
            return objList;
        }
        
        public final boolean hasShown(int t) {
            List<AuthRedPacketShowedBO> records = loadRecords();
            if (records == null) {
                return false;
            }
            // Returns true at the first record that matches the type and has its flag set. For
            // example, [(2,true),(3,false)] gives true for t=2 and false for t=3.
            for (AuthRedPacketShowedBO authRedPacketShowedBO : records) {
                if (t == authRedPacketShowedBO.getType() && authRedPacketShowedBO.getHasShow()) {
                    return true;
                }
            }
            return false;
        }
        
        public final void markShown(int t) {
            List<AuthRedPacketShowedBO> records = loadRecords();
            if (records == null) {
                records = new ArrayList<AuthRedPacketShowedBO>();
            }
            // Appends without checking for an existing record of type t, so repeated calls add
            // duplicates. hasShown still answers correctly because it stops at the first match.
            records.add(new AuthRedPacketShowedBO(t, true));
            // The list is written back under the same per-user key it was read from, as long as
            // the user id has not changed in between.
            MmkvStore.INSTANCE.putObject(MMKV_HAS_SHOW_AUTH_RED_PACK, Intrinsics.stringPlus(MMKV_HAS_SHOW_AUTH_RED_PACK, UserRepository.INSTANCE.getUserId()), records);
        }
        
        /**
         * True only when some type 2 record and some type 3 record both have their flag set. For
         * example, [(2,true)] alone gives false.
         */
        public final boolean hasShownBothTypes() {
            boolean show2 = false;
            boolean show3 = false;
            List<AuthRedPacketShowedBO> records = loadRecords();
            // The isEmpty test is only a shortcut, because an empty list would also end with both
            // flags false.
            if (records == null || records.isEmpty()) {
                return false;
            }
            for (AuthRedPacketShowedBO info : records) {
                if (info.getType() == 2 && info.getHasShow()) {
                    show2 = true;
                } else if (info.getType() == 3 && info.getHasShow()) {
                    show3 = true;
                }
            }
            return show2 && show3;
        }
    }
}
