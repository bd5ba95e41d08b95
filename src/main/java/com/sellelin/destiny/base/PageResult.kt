package com.sellelin.destiny.base;

import java.io.Serializable;

import kotlin.Metadata;

/**
 * Serializable page of results that says whether it is the last.
 */
@Metadata
public interface PageResult extends Serializable {
    boolean isEnd();
}
