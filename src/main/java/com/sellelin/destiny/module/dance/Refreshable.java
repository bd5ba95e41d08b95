/*
 * Contract for anything that can be told to run a new refresh.
 */
package com.sellelin.destiny.module.dance;

import kotlin.Metadata;

@Metadata
public interface Refreshable {
    void newRefresh();
}
