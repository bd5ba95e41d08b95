/*
 * Holds a WeChat account's avatar, nickname and number. The constructor sets all three once, since
 * the fields are final, and the getters only read them.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;

public final class WeChatInfo implements Serializable {
    private final java.lang.String avatar;
    private final java.lang.String nickname;
    private final java.lang.String number;
    
    public final java.lang.String getAvatar() {
        return avatar;
    }
    
    public final java.lang.String getNickname() {
        return nickname;
    }
    
    public final java.lang.String getNumber() {
        return number;
    }
    
    public WeChatInfo(java.lang.String avatar, java.lang.String nickname, java.lang.String number) {
        super();
        this.avatar = avatar;
        this.nickname = nickname;
        this.number = number;
    }
    
    /**
     * With the fields final, an instance built here keeps empty text in all three fields for its
     * whole life.
     */
    public WeChatInfo() {
        this("", "", "");
    }
}
