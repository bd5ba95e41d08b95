/*
 * Builds the date formatter for earnings rows: each invoke formats with the time_MMddHHmm_1 string
 * resource, read through the application instance, via TimeUtils. Its one shared INSTANCE is
 * handed to Kotlin's lazy delegate, which runs it once per delegate.
 */
package com.sellelin.destiny.module.mine.adapter;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.TimeUtils;

import java.text.SimpleDateFormat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DateFormatProvider extends Lambda<SimpleDateFormat> implements Function0<SimpleDateFormat> {
    public static final DateFormatProvider INSTANCE = new DateFormatProvider();

    public final SimpleDateFormat invoke() {
        return TimeUtils.getDateFormat(MainApplication.Companion.getInstance().getString(R.string.time_MMddHHmm_1));
    }

    DateFormatProvider() {
        super(0);
    }
}
