/*
 * Formats and parses dates through shared static SimpleDateFormat instances that use the default
 * locale, and builds Chinese relative-time labels. String input passes through parseDate, which
 * expects "yyyy-MM-dd HH:mm:ss" and falls back to the current time on null or unparseable text.
 * The display helpers pick short or full patterns by comparing year, month and day with now, using
 * default-zone Calendars.
 */
package com.ralvimex.lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils
{

    /**
     * This pattern is also the only parser, so every string handed to the helpers must use this
     * layout.
     */
    private static SimpleDateFormat dateTimeSecFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.getDefault());
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());

    private static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat(
            "MM-dd HH:mm", Locale.getDefault());

    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat(
            "MM-dd", Locale.getDefault());

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
            Locale.getDefault());

    private static SimpleDateFormat chineseDateTimeSecFormat = new SimpleDateFormat(
            "yyyy年MM月dd日 HH时mm分", Locale.getDefault());

    private static SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
            "yyyy年MM月dd日", Locale.getDefault());

    private static SimpleDateFormat chineseShortDateTimeFormat = new SimpleDateFormat(
            "MM月dd日 HH时mm分", Locale.getDefault());

    private static SimpleDateFormat chineseShortDateFormat = new SimpleDateFormat(
            "MM月dd日", Locale.getDefault());

    private static SimpleDateFormat chineseTimeFormat = new SimpleDateFormat(
            "HH时mm分", Locale.getDefault());

    private static SimpleDateFormat dotDateFormat = new SimpleDateFormat(
            "yyyy.MM.dd", Locale.getDefault());

    /**
     * Uses a new default-zone Calendar on each call, so fields follow the device time zone.
     */
    private static int getCalendarField(Date date, int field)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    /**
     * Counts whole 24-hour periods, truncated toward zero; e.g. 36 hours apart gives 1. An end
     * before the start gives a negative count, and a null argument returns -1. 1000*3600*24 is
     * 86,400,000, which fits in an int.
     */
    public static int daysBetween(Date smdate, Date bdate)
    {
        if (smdate != null && bdate != null)
        {
            long time1 = smdate.getTime();
            long time2 = bdate.getTime();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);

            return (int) between_days;
        }
        return -1;
    }

    private static long millisToMinutes(long millis)
    {
        return millis / 1000 / 60;
    }

    public static Long currentTimeMillis()
    {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime().getTime();
    }

    /**
     * A date in the current year drops the year ("MM-dd HH:mm"); any other year uses "yyyy-MM-dd
     * HH:mm".
     */
    public static String formatDateOrTime(String dateStr)
    {
        Date date = parseDate(dateStr);
        Date now = Calendar.getInstance().getTime();
        int dateYear = getCalendarField(date, Calendar.YEAR);
        int nowYear = getCalendarField(now, Calendar.YEAR);

        String timeText = dateYear == nowYear ? shortDateTimeFormat
                .format(date) : dateTimeFormat.format(date);
        return timeText;
    }

    public static String formatDateRange(String smdate, String bdate)
    {

        Date sdate = parseDate(smdate);
        Date edate = parseDate(bdate);

        Date now = Calendar.getInstance().getTime();

        int sdateYear = getCalendarField(sdate, Calendar.YEAR);
        int edateYear = getCalendarField(edate, Calendar.YEAR);
        int nowYear = getCalendarField(now, Calendar.YEAR);
        // The short form is chosen only when both ends fall in the current year.
        String timeText = sdateYear == nowYear && sdateYear == edateYear ? shortDateTimeFormat
                .format(sdate) : dateTimeFormat.format(sdate);
        timeText += " - ";
        if (sdateYear == nowYear && sdateYear == edateYear)
        {
            int sdateMonth = getCalendarField(sdate, Calendar.MONTH);
            int edateMonth = getCalendarField(edate, Calendar.MONTH);
            int sdateDay = getCalendarField(sdate, Calendar.DAY_OF_MONTH);
            int edateDay = getCalendarField(edate, Calendar.DAY_OF_MONTH);
            // Within that case, an end on the same month and day as the start shows only HH:mm;
            // e.g. a range on one afternoon reads "MM-dd HH:mm - HH:mm".
            timeText += sdateMonth == edateMonth && sdateDay == edateDay ? timeFormat
                    .format(edate) : shortDateTimeFormat.format(edate);

        }
        else
        {
            // When the start and end years differ or are not the current year, both ends show the
            // full year.
            timeText += dateTimeFormat.format(edate);
        }
        return timeText;
    }

    public static String formatFullDateTime(Date date)
    {
        return dateTimeSecFormat.format(date);
    }


    private static long millisToHours(long millis)
    {
        return millisToMinutes(millis) / 60;
    }

    public static String formatDateMinute(Date date)
    {
        return dateTimeFormat.format(date);
    }

    public static Date now()
    {
        return Calendar.getInstance().getTime();
    }

    /**
     * Never returns null: both null input and a parse failure give the current time, the latter
     * with a printed trace.
     */
    public static Date parseDate(String timeStr)
    {
        Date time;
        if (timeStr == null)
        {
            time = new Date();
        }
        else
        {
            try
            {
                time = dateTimeSecFormat.parse(timeStr);
            }
            catch (Exception e)
            {
                time = new Date();
                e.printStackTrace();
            }

        }
        return time;

    }

    private static long millisToDays(long millis)
    {
        return millisToHours(millis) / 24;
    }

    /**
     * Sets the time of day to zero to get local midnight of today in epoch milliseconds.
     */
    public static Long todayStartMillis()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    public static String formatRelativeTimeFromString(String timeStr)
    {

        return buildRelativeText(parseDate(timeStr));
    }

    public static String formatDate(Date date)
    {
        return dateFormat.format(date);
    }

    private static long millisToMonths(long millis)
    {
        return millisToDays(millis) / 30;
    }

    public static String formatDotDate(Date date)
    {
        return dotDateFormat.format(date);
    }

    public static Date threeDaysAgo()
    {
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        // The lenient Calendar carries a day below 1 into the previous month. E.g. day 2 minus 3
        // is -1, which becomes the second-to-last day of the previous month; the time of day is
        // kept.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 3);
        return c.getTime();
    }

    public static String formatTime(Date date)
    {
        return timeFormat.format(date);
    }

    public static String formatChineseDate(Date date)
    {
        return chineseDateFormat.format(date);
    }

    public static String formatChineseShortDate(Date date)
    {
        return chineseShortDateFormat.format(date);
    }

    public static String formatChineseTime(Date date)
    {
        return chineseTimeFormat.format(date);
    }

    public static String formatRelativeTime(Date date)
    {
        return buildRelativeText(date);
    }

    /**
     * Chooses a unit from delta. Under 1 minute gives seconds; under 45 minutes, minutes; under 24
     * hours, hours; under 48 hours, "昨天"; under 30 days, days; under 336 days (12*28), 30-day
     * months; anything longer, 365-day years. A zero count shows as "1", so 50 minutes gives 0
     * hours and is shown as "1小时前".
     */
    private static String buildRelativeText(Date date)
    {
        long now = new Date().getTime();
        long then = date.getTime();
        long delta = now - then;
        String timeText = "";
        // A future date gives a negative delta, which lands here and shows "1秒前".
        if (delta < 1L * 60 * 1000)
        {
            long seconds = delta / 1000;
            timeText = seconds > 0 ? seconds + "" : "1";
            timeText += "秒前";
        }
        else if (delta < 45L * 60 * 1000)
        {
            long minutes = millisToMinutes(delta);
            timeText = minutes > 0 ? minutes + "" : "1";
            timeText += "分钟前";
        }
        else if (delta < 24L * 60 * 60 * 1000)
        {
            long hours = millisToHours(delta);
            timeText = hours > 0 ? hours + "" : "1";
            timeText += "小时前";
        }
        else if (delta < 48L * 60 * 60 * 1000)
        {
            timeText = "昨天";
        }
        else if (delta < 30L * 24 * 60 * 60 * 1000)
        {
            long days = millisToDays(delta);
            timeText = days > 0 ? days + "" : "1";
            timeText += "天前";
        }
        else if (delta < 12L * 28 * 24 * 60 * 60 * 1000)
        {
            // E.g. 100 days gives 100/30 = 3 months.
            long months = millisToMonths(delta);
            timeText = months > 0 ? months + "" : "1";
            timeText += "月前";
        }
        else
        {
            // Deltas from 336 to 364 days give 0 years, which is shown as "1".
            long years = millisToDays(delta) / 365;
            timeText = years > 0 ? years + "" : "1";
            timeText += "年前";
        }
        return timeText;
    }

}
