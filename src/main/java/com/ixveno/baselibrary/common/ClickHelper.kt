/*
 * Three static aliases, each handing the view and its lambda to ClickUtils.setClickListener;
 * @JvmStatic lets Java call them without the object instance.
 */
package com.ixveno.baselibrary.common

import android.view.View

/** ClickUtils' debounced click under the names some callers use. */
object ClickHelper {

    @JvmStatic
    fun setOnClick(view: View, listener: (View) -> Unit) {
        ClickUtils.setClickListener(view, listener)
    }

    @JvmStatic
    fun setClickListener(view: View, listener: (View) -> Unit) {
        ClickUtils.setClickListener(view, listener)
    }

    @JvmStatic
    fun clickListener(view: View, listener: (View) -> Unit) {
        ClickUtils.setClickListener(view, listener)
    }
}
