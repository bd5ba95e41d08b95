/*
 * Gathers a user's authentication page data: the status list, image info, real-name and
 * real-person data, third-party info, photos, and the partner and phone flags. No constructor is
 * declared, so all object fields start null and the flags start false. Only the photo list has a
 * setter. The Companion helpers read a status list and answer per-type questions, returning 0 or
 * false when the list is null or lacks the type.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 用户认证列表数据
 */

public final class UserAuthListBean implements Serializable {
    /**
     * Shared helper instance; its methods read only their argument and no bean state, so they work
     * on any status list.
     */
    public static final Companion Companion = new Companion(null);
    private ArrayList<UserAuthStatusBO> authList;
    private AuthInfoBO info;
    private boolean isBindingPhone;
    private boolean isPartner;
    private UserAuthPostInfoBO realNameAuthData;
    private RealPersonAuthDataBO realPersonAuthData;
    private ThirdInfoBO thirdInfo;
    private ArrayList<ImageBO> userPhotoList;

    public final ArrayList<UserAuthStatusBO> getAuthList() {
        return this.authList;
    }

    public final AuthInfoBO getInfo() {
        return this.info;
    }

    public final UserAuthPostInfoBO getRealNameAuthData() {
        return this.realNameAuthData;
    }

    public final RealPersonAuthDataBO getRealPersonAuthData() {
        return this.realPersonAuthData;
    }

    public final ThirdInfoBO getThirdInfo() {
        return this.thirdInfo;
    }

    public final ArrayList<ImageBO> getUserPhotoList() {
        return this.userPhotoList;
    }

    /**
     * Returns the negation of isPartner.
     */
    public final boolean hasNotPartner() {
        return !this.isPartner;
    }

    public final boolean isBindingPhone() {
        return this.isBindingPhone;
    }

    public final boolean isPartner() {
        return this.isPartner;
    }

    public final void setUserPhotoList(ArrayList<ImageBO> arrayList) {
        this.userPhotoList = arrayList;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the status of the first entry of type 6, or 0 when the list is null or has no
         * such entry. Example: [type 1 status 2, type 6 status 1] gives 1.
         */
        public final int getAuthRealNameStatus(ArrayList<UserAuthStatusBO> arrayList) {
            Object match;
            if (arrayList == null) {
                return 0;
            }
            Iterator<UserAuthStatusBO> it = arrayList.iterator();
            while (true) {
                // When the iterator runs out, match is set to null, and the null check below turns
                // that into 0.
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                match = it.next();
                if (((UserAuthStatusBO) match).getType() == 6) {
                    break;
                }
            }
            UserAuthStatusBO userAuthStatusBO = (UserAuthStatusBO) match;
            if (userAuthStatusBO == null) {
                return 0;
            }
            return userAuthStatusBO.getStatus();
        }

        /**
         * Same first-match search as getAuthRealNameStatus, but for type 1.
         */
        public final int getAuthRealStatus(ArrayList<UserAuthStatusBO> arrayList) {
            Object match;
            if (arrayList == null) {
                return 0;
            }
            Iterator<UserAuthStatusBO> it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                match = it.next();
                if (((UserAuthStatusBO) match).getType() == 1) {
                    break;
                }
            }
            UserAuthStatusBO userAuthStatusBO = (UserAuthStatusBO) match;
            if (userAuthStatusBO == null) {
                return 0;
            }
            return userAuthStatusBO.getStatus();
        }

        /**
         * Returns true when any entry has type 1 and status 2. Unlike getAuthRealStatus, it checks
         * every type 1 entry, so [type 1 status 1, type 1 status 2] gives true here while
         * getAuthRealStatus returns 1.
         */
        public final boolean hasAuthPerson(ArrayList<UserAuthStatusBO> arrayList) {
            boolean found;
            if (arrayList == null) {
                found = false;
            } else {
                Iterator<UserAuthStatusBO> it = arrayList.iterator();
                found = false;
                while (it.hasNext()) {
                    Object next = it.next();
                    UserAuthStatusBO userAuthStatusBO = (UserAuthStatusBO) next;
                    if (userAuthStatusBO.getType() == 1) {
                        if (userAuthStatusBO.getStatus() == 2) {
                            found = true;
                        }
                    }
                }
            }
            return found;
        }

        /**
         * Returns true when any entry has type 6 and status 2; a null or empty list gives false.
         */
        public final boolean hasAuthRealName(ArrayList<UserAuthStatusBO> arrayList) {
            boolean found;
            if (arrayList == null) {
                found = false;
            } else {
                Iterator<UserAuthStatusBO> it = arrayList.iterator();
                found = false;
                while (it.hasNext()) {
                    Object next = it.next();
                    UserAuthStatusBO userAuthStatusBO = (UserAuthStatusBO) next;
                    if (userAuthStatusBO.getType() == 6) {
                        if (userAuthStatusBO.getStatus() == 2) {
                            found = true;
                        }
                    }
                }
            }
            return found;
        }

        /**
         * Returns true whenever the list holds at least one entry, whatever its types or statuses;
         * null counts as size 0.
         */
        public final boolean hasHighestAuth(ArrayList<UserAuthStatusBO> arrayList) {
            return (arrayList == null ? 0 : arrayList.size()) >= 1;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
