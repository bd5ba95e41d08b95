/*
 * Immutable holder of the real-person authentication image, returned by
 * UserAuthListBean.getRealPersonAuthData; it has the same shape as AuthInfoBO.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;

/**
 * 用户真人认证信息
 */

public final class RealPersonAuthDataBO implements Serializable {
    private final AuthRealImageBO authRealImage;

    public RealPersonAuthDataBO(AuthRealImageBO authRealImageBO) {
        this.authRealImage = authRealImageBO;
    }

    public final AuthRealImageBO getAuthRealImage() {
        return this.authRealImage;
    }
}
