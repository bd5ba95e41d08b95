/*
 * Lets a serializable result report through isEnd whether it is the last page.
 */
package com.sellelin.destiny.base

import java.io.Serializable

interface PageResult : Serializable {
    val isEnd: Boolean
}
