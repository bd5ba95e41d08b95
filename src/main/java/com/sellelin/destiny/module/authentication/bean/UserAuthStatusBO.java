/*
 * Holds one user's authentication state: a type code, a status code, and profile fields (gender,
 * age, wealth level) with reward-tip and description text. Every field can be changed through its
 * setter. The boolean helpers compute their answers by comparing status and type with literal
 * codes that match the public constants. The shared Companion instance offers a status check that
 * needs no record at all.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;

public final class UserAuthStatusBO implements Serializable {
    private int type;
    private int status;
    private java.lang.String rewardTip;
    private int gender;
    private java.lang.String desc;
    private int wealthLevel;
    private int age;
    /**
     * Status codes are 0 for none, 1 for in progress, 2 for passed and 3 for failed; the query
     * methods below compare against these same literal values.
     */
    public static final int UN_STATUS = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_SUCCESSFUL = 2;
    public static final int STATUS_FAIL = 3;
    /**
     * Only type codes 1 and 6 are named here; any other type value makes both type checks return
     * false.
     */
    public static final int AUTH_TYPE_PERSON = 1;
    public static final int AUTH_TYPE_REAL_NAME = 6;
    /**
     * Companion's constructor is private, so code outside this class reaches isCanAuth only
     * through this shared instance.
     */
    public static final com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO.Companion Companion = new com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO.Companion();
    
    public final int getType() {
        return type;
    }
    
    public final void setType(int type) {
        this.type = type;
    }
    
    public final int getStatus() {
        return status;
    }
    
    public final void setStatus(int status) {
        this.status = status;
    }
    
    public final java.lang.String getRewardTip() {
        return rewardTip;
    }
    
    public final void setRewardTip(java.lang.String rewardTip) {
        this.rewardTip = rewardTip;
    }
    
    public final int getGender() {
        return gender;
    }
    
    public final void setGender(int gender) {
        this.gender = gender;
    }
    
    public final java.lang.String getDesc() {
        return desc;
    }
    
    public final void setDesc(java.lang.String desc) {
        this.desc = desc;
    }
    
    public final int getWealthLevel() {
        return wealthLevel;
    }
    
    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
    
    public final int getAge() {
        return age;
    }
    
    public final void setAge(int age) {
        this.age = age;
    }
    
    public UserAuthStatusBO(int type, int status, java.lang.String rewardTip, int gender, java.lang.String desc, int wealthLevel, int age) {
        super();
        this.type = type;
        this.status = status;
        this.rewardTip = rewardTip;
        this.gender = gender;
        this.desc = desc;
        this.wealthLevel = wealthLevel;
        this.age = age;
    }
    
    // Defaults: gender and age start at 1, everything else empty or 0
    public UserAuthStatusBO() {
        this(0, 0, "", 1, "", 0, 1);
    }
    
    public final boolean isAuthIn() {
        return status == 1;
    }
    
    public final boolean isAuthPass() {
        return status == 2;
    }
    
    /**
     * Compares type with AUTH_TYPE_PERSON (1), not AUTH_TYPE_REAL_NAME; isRealNameAuth below tests
     * for 6.
     */
    public final boolean isRealAuth() {
        return type == 1;
    }
    
    public final boolean isRealNameAuth() {
        return type == 6;
    }
    
    /**
     * Returns true only when type is 1 and status is 2, so a passed record of type 6 gives false.
     */
    public final boolean isRealAuthPass() {
        return isRealAuth() && isAuthPass();
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        // Authentication may be started unless it is already passed or in progress
        public final boolean isCanAuth(int status) {
            return status != 2 && status != 1;
        }
    }
}
