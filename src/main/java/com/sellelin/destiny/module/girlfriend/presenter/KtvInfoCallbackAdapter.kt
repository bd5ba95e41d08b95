/*
 * Function adapter that casts the untyped result to KTVInfoBO? and passes it on; a null result
 * passes through as null.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import com.sellelin.destiny.module.girlfriend.bean.KTVInfoBO

class KtvInfoCallbackAdapter(
    private val callback: (KTVInfoBO?) -> Unit
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        callback(it as KTVInfoBO?)
    }
}
