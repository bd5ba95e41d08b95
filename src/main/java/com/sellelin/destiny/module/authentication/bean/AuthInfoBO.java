/*
 * Immutable wrapper around one AuthRealImageBO, the same shape as RealPersonAuthDataBO; the
 * constructor accepts any value, including null.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;

/**
 * 认证图片
 */

public final class AuthInfoBO implements Serializable {
    private final AuthRealImageBO authRealImage;

    public AuthInfoBO(AuthRealImageBO authRealImageBO) {
        this.authRealImage = authRealImageBO;
    }

    public final AuthRealImageBO getAuthRealImage() {
        return this.authRealImage;
    }
}
