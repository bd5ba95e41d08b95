/*
 * Sets '.' as the decimal separator on the given DecimalFormat, keeps the other symbols of the
 * default locale, and returns that same instance.
 */
package com.sellelin.destiny.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DecimalFormats {
    public static DecimalFormat withDotSeparator(DecimalFormat format) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');

        format.setDecimalFormatSymbols(symbols);

        return format;
    }
}
