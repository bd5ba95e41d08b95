package com.sellelin.destiny.utils

import java.math.RoundingMode
import java.text.DecimalFormat

/** Number formats of amounts shown to the user. */
object FormatUtils {

    /** Amounts are cut, never rounded up: 12.345 shows as 12.34. */
    @JvmStatic
    fun configure(format: DecimalFormat) {
        format.roundingMode = RoundingMode.DOWN
    }
}
