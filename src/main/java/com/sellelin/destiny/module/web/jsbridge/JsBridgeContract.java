/*
 * Interface with no members; WebJsBridge implements it as its supertype.
 */
package com.sellelin.destiny.module.web.jsbridge;

import kotlin.Metadata;

@Metadata
public interface JsBridgeContract {
}
