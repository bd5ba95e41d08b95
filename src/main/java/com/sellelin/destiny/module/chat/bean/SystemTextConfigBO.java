/*
 * Holds two text strings, noRealPersonAuth and timeEnd, each final, initialised to an empty string
 * and exposed only through a getter.
 */
package com.sellelin.destiny.module.chat.bean;

import kotlin.Metadata;

@Metadata
public final class SystemTextConfigBO {
    private final String noRealPersonAuth = "";
    private final String timeEnd = "";

    public final String getNoRealPersonAuth() {
        return this.noRealPersonAuth;
    }

    public final String getTimeEnd() {
        return this.timeEnd;
    }
}
