/*
 * Casts the untyped success result to MusicOpenBean? and forwards it; when no onSuccess callback
 * was given, the result is dropped.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import com.sellelin.destiny.module.girlfriend.bean.MusicOpenBean

class OpenMusicSuccessAdapter(
    private val onSuccess: ((MusicOpenBean?) -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        val bean = data as MusicOpenBean?
        onSuccess?.invoke(bean)
    }
}
