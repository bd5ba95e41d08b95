/*
 * Turns epoch milliseconds into display strings and parses date strings. Text comes from
 * MainApplication string resources, and every SimpleDateFormat comes from newFormat with
 * Locale.CHINESE. The relative formatters turn both "now" and the timestamp into local day numbers
 * by adding the default time-zone offset and dividing by DAY_IN_MILLIS. The difference then picks
 * a band such as today, yesterday, within a week or older. MainApplication.instance must be set
 * before this class is first loaded, because WEEKDAY_NAMES reads resources during static
 * initialisation. The methods at the end are aliases that delegate to the helpers above.
 */
package com.sellelin.destiny.utils;

import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Resolved once at class load in the language active then, so a later language switch does not
     * change these names. Index 0 is Sunday, matching Calendar.DAY_OF_WEEK − 1.
     */
    private static final String[] WEEKDAY_NAMES = {
            MainApplication.instance.getString(R.string.str_sunday),
            MainApplication.instance.getString(R.string.str_monday),
            MainApplication.instance.getString(R.string.str_tuesday),
            MainApplication.instance.getString(R.string.str_wednesday),
            MainApplication.instance.getString(R.string.str_thursday),
            MainApplication.instance.getString(R.string.str_friday),
            MainApplication.instance.getString(R.string.str_saturday)
    };

    public static long parseDate(String date, String format) {
        Date resultDate = new Date();
        SimpleDateFormat formatter = newFormat(format);

        try {
            // When parsing throws, resultDate keeps the new Date() from above, so a string that
            // does not parse yields the current time.
            resultDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultDate != null ? resultDate.getTime() : 0;
    }

    /**
     * 格式化时间 (几点：非24小时制)
     *
     * @param timestamp 时间戳
     *
     * @return 格式化后的时间
     */
    public static String formatTimeOfDay(long timestamp) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestamp);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        // The bands are hour 0–5, 6–11, 12–13, 14–17 and 18–23.
        String timeOfDay = hour < 6 ? MainApplication.instance.getString(R.string.str_wee_hours) :
                hour < 12 ? MainApplication.instance.getString(R.string.str_morning_blank) :
                        hour < 14 ? MainApplication.instance.getString(R.string.str_noon_blank) :
                                hour < 18 ? MainApplication.instance.getString(R.string.str_afternoon_blank) :
                                        MainApplication.instance.getString(R.string.str_night_blank);

        // Only hours 13–23 are reduced, so 15 becomes 3 while 12 and 0 stay unchanged.
        if (hour > 12) {
            hour -= 12;
        }

        return String.format(Locale.getDefault(), "", timeOfDay, hour, minute);
    }

    public static String formatDuration(Long time) {
        int second, minute = 0, hour = 0;

        // time is an object Long, so it must not be null. A negative value is treated as zero.
        if (time < 0) {
            time = 0L;
        }

        // Milliseconds are truncated. For example, 3 725 000 ms gives 3725 s, which is 62 min 5 s
        // and then 1 h 2 min 5 s, so the result is "01:02:05". Hours have no upper cap.
        second = (int) (time / 1000);

        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        String h = String.valueOf(hour);
        if (hour < 10) {
            h = "0" + hour;
        }

        String m = String.valueOf(minute);
        if (minute < 10) {
            m = "0" + minute;
        }

        String s = String.valueOf(second);
        if (second < 10) {
            s = "0" + second;
        }

        return h + ":" + m + ":" + s;
    }

    /**
     * 年龄计算
     *
     * @param bday 出生日期
     *
     * @return 年龄
     */
    public static int yearsSince(Date bday) {
        // 获取现在的日期
        Calendar now = Calendar.getInstance();
        // 当前还未到出生日期
        if (now.getTime().before(bday)) {
            return 0;
        }
        // 当前年
        int yearNow = now.get(Calendar.YEAR);
        // 当前月
        int monthNow = now.get(Calendar.MONTH);
        // 当前日
        int dayNow = now.get(Calendar.DAY_OF_MONTH);

        // 设置出生日期
        now.setTime(bday);
        // 出生日期年份
        int yearBdy = now.get(Calendar.YEAR);
        // 出生日期月
        int monthBdy = now.get(Calendar.MONTH);
        // 出生日期日
        int dayBdy = now.get(Calendar.DAY_OF_MONTH);

        // 初步年龄
        int age = yearNow - yearBdy;
        // 出生日期未到,真正年龄-1
        if (monthNow < monthBdy) {
            // For example, with the birthday on day 15 of the current month and today on day 14,
            // the plain year difference is reduced by one.
            return age - 1;
        }
        // 当月生日未到,真正年龄-1
        if (monthNow == monthBdy && dayNow < dayBdy) {
            return age - 1;
        }
        // 生日到了真正年龄相等
        return age;
    }

    public static String getWeekdayName(long timestamp, String[] weekdayNames) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestamp);
        // DAY_OF_WEEK runs 1..7 starting at Sunday, so this gives 0..6. An array shorter than the
        // index yields "" instead of throwing.
        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        if (dayOfWeek < weekdayNames.length) {
            return weekdayNames[dayOfWeek];
        }
        return "";
    }

    public static SimpleDateFormat newFormat(String format) {
        // Each call returns a fresh instance in the default time zone. Locale.CHINESE fixes month
        // and weekday names in patterns whatever the device language is.
        return new SimpleDateFormat(format, Locale.CHINESE);
    }

    /**
     * 格式化时间 (自动智能识别)
     *
     * @param timestamp 当前时间或指定时间
     *
     * @return 格式化后的时间
     *
     * @note 例：
     *         今天 -> is24HourFormat ? 24小时制时间 : formatTimeOfDay
     *         昨天 -> 昨天
     *         2天 ~ 6天 -> 星期几
     *         7天以前 -> 日期, Locale.CHINESE
     */
    public static String formatRelativeDate(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        String date;
        SimpleDateFormat formatter;
        // This counts local midnights crossed, not elapsed time. At 00:30, a timestamp from 23:50
        // the evening before gives days = 1 although only 40 minutes have passed.
        long days = (System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis())) / (DateUtils.DAY_IN_MILLIS) - (timestamp + TimeZone.getDefault().getOffset(timestamp)) / (DateUtils.DAY_IN_MILLIS);
        // Future timestamps give a negative difference and are shown like today.
        if (days <= 0) {
            if (DateFormat.is24HourFormat(MainApplication.instance)) {
                formatter = newFormat(MainApplication.instance.getString(R.string.time_HH_mm));
                date = formatter.format(timestamp);
            } else {
                date = formatTimeOfDay(timestamp);
            }

        } else if (days == 1) {
            date = MainApplication.instance.getString(R.string.str_yesterday_day);
        } else if (days < 7) {
            // A difference of 2 to 6 days shows only the weekday name.
            date = getWeekdayName(timestamp, WEEKDAY_NAMES);
        } else {
            formatter = newFormat(MainApplication.instance.getString(R.string.time_yyyyMMdd_1));
            date = formatter.format(timestamp);
        }
        return date;
    }

    public static String formatShortDate(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        String date;
        SimpleDateFormat formatter;
        long days = (System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis())) / (DateUtils.DAY_IN_MILLIS) - (timestamp + TimeZone.getDefault().getOffset(timestamp)) / (DateUtils.DAY_IN_MILLIS);
        // Unlike formatRelativeDate, this always uses the 24-hour pattern for today, and it has no
        // weekday band: 2 or more days go straight to the month-day pattern.
        if (days <= 0) {
            formatter = newFormat(MainApplication.instance.getString(R.string.time_HH_mm));
            date = formatter.format(timestamp);
        } else if (days == 1) {
            date = MainApplication.instance.getString(R.string.str_yesterday_day);
        } else {
            formatter = newFormat(MainApplication.instance.getString(R.string.time_MMdd_2));
            date = formatter.format(timestamp);
        }
        return date;
    }

    /**
     * 格式化时间 (自动智能识别)
     *
     * @param timestamp 当前时间或指定时间
     *
     * @return 格式化后的时间
     *
     * @note 例：
     *         今天 -> is24HourFormat ? 24小时制时间 : formatTimeOfDay
     *         昨天 -> 昨天 + 时间
     *         2天 ~ 6天 -> 星期几 + 时间
     *         7天以前 -> 日期时间, Locale.CHINESE
     */
    public static String formatSmartTime(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        String date;
        SimpleDateFormat formatter;
        // The time of day is computed first. Below, it is kept for today, prefixed for 1 to 6 days
        // back, and replaced by the full date-time pattern from 7 days on.
        if (DateFormat.is24HourFormat(MainApplication.instance)) {
            formatter = newFormat(MainApplication.instance.getString(R.string.time_HH_mm));
            date = formatter.format(timestamp);
        } else {
            date = formatTimeOfDay(timestamp);
        }
        long days = (System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis())) / (DateUtils.DAY_IN_MILLIS) - (timestamp + TimeZone.getDefault().getOffset(timestamp)) / (DateUtils.DAY_IN_MILLIS);
        if (days > 0) {
            if (days == 1) {
                date = String.format(Locale.getDefault(), "", MainApplication.instance.getString(R.string.str_yesterday_day), date);
            } else if (days < 7) {
                date = String.format(Locale.getDefault(), "", getWeekdayName(timestamp, WEEKDAY_NAMES), date);
            } else {
                formatter = newFormat(MainApplication.instance.getString(R.string.time_yyyyMMddHHmmss_1));
                date = formatter.format(timestamp);
            }
        }
        return date;
    }

    /**
     * 格式化时间 (时间差)
     *
     * @param timestamp 当前时间或指定时间
     *
     * @return 格式化后的时间
     *
     * @note 例：时间差 <=1min -> 刚刚
     *         时间差 <=1h -> n分钟前
     *         时间差 <=1天 -> n小时前
     *         时间差 >1天且 <=365天 -> n天前 或者 月日 (超过3天前)
     *         时间差 >365天 -> 年月日
     */
    public static String formatTimeAgo(long timestamp) {
        // A future timestamp gives a negative delta and falls into the "just now" band.
        long delta = System.currentTimeMillis() - timestamp;
        String date;
        SimpleDateFormat formatter;
        // All thresholds include their upper end: exactly 60 s is still "just now", and 90 min
        // shows as 1 hour after integer division.
        if (delta <= DateUtils.MINUTE_IN_MILLIS) {
            date = MainApplication.instance.getString(R.string.str_just_now);
        } else if (delta <= DateUtils.HOUR_IN_MILLIS) {
            date = (int) (delta / DateUtils.MINUTE_IN_MILLIS) + MainApplication.instance.getString(R.string.str_min_ago);
        } else if (delta <= DateUtils.DAY_IN_MILLIS) {
            date = (int) (delta / DateUtils.HOUR_IN_MILLIS) + MainApplication.instance.getString(R.string.str_h_ago);
        } else if (delta <= 31536000000L) { // 365 天
            int days = (int) (delta / (DateUtils.DAY_IN_MILLIS));
            // Whole days 1 to 3 show a count; from 4 days on, the month-day pattern is shown
            // instead.
            if (days < 4) {
                date = days + MainApplication.instance.getString(R.string.str_d_ago);
            } else {
                formatter = newFormat(MainApplication.instance.getString(R.string.time_MMdd_1));
                date = formatter.format(timestamp);
            }
        } else {
            formatter = newFormat(MainApplication.instance.getString(R.string.time_yyyyMMdd_2));
            date = formatter.format(timestamp);
        }
        return date;
    }

    public static boolean isToday(long timestamp) {
        // The same Time object is reused: the source fields are copied out before it is set to the
        // current time, and both are read in the default time zone.
        Time sourceTime = new Time();
        sourceTime.set(timestamp);
        int sourceYear = sourceTime.year;
        int sourceMonth = sourceTime.month;
        int sourceDay = sourceTime.monthDay;
        sourceTime.set(System.currentTimeMillis());

        return sourceYear == sourceTime.year && sourceMonth == sourceTime.month
                && sourceDay == sourceTime.monthDay;
    }

    public static Date parseDateYmd(String dateStr) {
        Date date = null;

        try {
            // Returns null when the string does not match the pattern.
            date = newFormat(MainApplication.instance.getString(R.string.time_yyyyMMdd_2)).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String formatDate(Date ts, SimpleDateFormat formatter) {
        // Returns null if either argument is null.
        return ts != null && formatter != null ? formatter.format(ts) : null;
    }

    // The helpers above under the names callers use.

    public static SimpleDateFormat getDateFormat(String format) {
        return newFormat(format);
    }

    public static SimpleDateFormat getFormat(String format) {
        return newFormat(format);
    }

    public static SimpleDateFormat createDateFormat(String format) {
        return newFormat(format);
    }

    public static String toString(Date date, SimpleDateFormat formatter) {
        return formatDate(date, formatter);
    }

    public static long dateStrToLong(String date, String format) {
        return parseDate(date, format);
    }

    /** Full years since birthday; 0 for no birthday. */
    public static int getAge(Date birthday) {
        return birthday == null ? 0 : yearsSince(birthday);
    }

    public static int getAge(long birthdayMillis) {
        // Zero and negative values count as "no birthday", so an instant at or before the epoch
        // yields 0.
        return birthdayMillis <= 0 ? 0 : yearsSince(new Date(birthdayMillis));
    }

    /** A "yyyy-MM-dd" birthday, as the IM user profile keeps it; null when it does not parse. */
    public static Date parseBirthday(String birthday) {
        if (birthday == null || birthday.length() == 0) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // instead of failing.
            return newFormat("yyyy-MM-dd").parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A birthday as epoch milliseconds: digits are taken as milliseconds, else "yyyy-MM-dd"; 0 when neither. */
    public static long toMillis(String birthday) {
        if (birthday == null || birthday.length() == 0) {
            return 0;
        }
        try {
            // A purely numeric string such as "12345" is returned as that number. A dashed date
            // fails here and is passed to parseBirthday.
            return Long.parseLong(birthday);
        } catch (NumberFormatException e) {
            Date date = parseBirthday(birthday);
            return date == null ? 0 : date.getTime();
        }
    }

    public static String formatTime(long timestamp) {
        return formatSmartTime(timestamp);
    }

    public static String formatDisplayTime(long timestamp) {
        return formatRelativeDate(timestamp);
    }

    public static String formatPostTime(long timestamp) {
        return formatTimeAgo(timestamp);
    }

    public static String formatLongToTimeStr(long millis) {
        return formatDuration(millis);
    }
}
