/*
 * Builds date strings and byte frames from the current local time, converts between date strings
 * and epoch milliseconds with SimpleDateFormat patterns, and produces fixed series of Date values
 * one minute or one quarter hour apart. Each method calls Calendar.getInstance() itself, so
 * results follow the default time zone and the moment of the call. The hex-string and byte-array
 * builders lay out the same fields in the same order, both starting with 0x02 and a two-byte year
 * from IntegerUtil.intTo2LittBytes.
 */
package com.alnevan.gogoFit.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * 获取今天
     */
    public static Calendar getTodayCalender() {
        Calendar calendar = Calendar.getInstance();
        return calendar;
    }
    /**
     * Instance method, unlike the rest, formatting the given calendar as year-month-day joined by
     * dashes.
     */
    public String getDateString(Calendar cal){
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        StringBuilder dateStringBuilder = new StringBuilder("");
        // Only month and day get a leading zero below 10, so month 3 and day 5 give "-03-05"; the
        // year is not padded.
        dateStringBuilder.append(year+"").append("-").append(month<10?"0":"").append(month+"").append("-")
                .append(day<10?"0":"").append(day);
        return dateStringBuilder.toString();
    }

    /**
     * 获取今天
     */
    public static String getToday() {
        Calendar cal = Calendar.getInstance();
        int year1 = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        StringBuilder dateStringBuilder = new StringBuilder("");
        dateStringBuilder.append(year1+"").append("-").append(month<10?"0":"").append(month+"").append("-")
                .append(day<10?"0":"").append(day);
        return dateStringBuilder.toString();
    }

    /**
     * 获取当前时间的Hex字符串
     * @return 格式:02(1)+年(2)+月(1)+日(1)+时(1)+分(1)+秒(1)+星期几(1)
     */
    public static String getTodayHexStr(){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.JANUARY is 0, so this maps the zero-based month to 1 through 12.
        int month = cal.get(Calendar.MONTH) - Calendar.JANUARY + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        // Calendar numbers days from 1 for Sunday to 7 for Saturday.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        StringBuilder stringBuilder = new StringBuilder("02");
        stringBuilder.append(IntegerUtil.bytesToHexString(IntegerUtil.intTo2LittBytes(year)))
                .append(IntegerUtil.int2HexStr(month))
                .append(IntegerUtil.int2HexStr(day))
                .append(IntegerUtil.int2HexStr(hour))
                .append(IntegerUtil.int2HexStr(minute))
                .append(IntegerUtil.int2HexStr(second))
                .append(IntegerUtil.int2HexStr(dayOfWeek));
        return stringBuilder.toString();
    }

    public static byte[] getTodayBytes(){
        // Nine bytes: the 0x02 header, two year bytes, then month, day, hour, minute, second and
        // day of week, one byte each.
        byte[] msg = new byte[9];
        msg[0] = 0x02;
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        byte month = (byte)(cal.get(Calendar.MONTH) - Calendar.JANUARY + 1);
        byte day = (byte)cal.get(Calendar.DAY_OF_MONTH);
        byte hour = (byte)cal.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte)cal.get(Calendar.MINUTE);
        byte second = (byte)cal.get(Calendar.SECOND);
        byte dayOfWeek = (byte)cal.get(Calendar.DAY_OF_WEEK);
        byte[] bytes = IntegerUtil.intTo2LittBytes(year);
        msg[1] = bytes[0];
        msg[2] = bytes[1];
        msg[3] = month;
        msg[4] = day;
        msg[5] = hour;
        msg[6] = minute;
        msg[7] = second;
        msg[8] = dayOfWeek;
        return msg;
    }

    /**
     * Throws ParseException when the text does not match the pattern; the parsed time is read in
     * the default time zone.
     */
    public static long getSpecifyDateMill(String dateStr, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = sdf.parse(dateStr);
        long longDate = date.getTime();
        return longDate;
    }

    public static String getSpecifyDateStr(long calendar, String pattern){
        Date d = new Date(calendar);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String calendarStr = formatter.format(d);
        return calendarStr;
    }

    public static long getToadyStartTime() throws ParseException {
        Calendar cal = Calendar.getInstance();
        int year1 = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Month and day are not zero-padded here, which "MM" and "dd" still accept when parsing,
        // so the result is local midnight at the start of today.
        return getSpecifyDateMill(year1+"."+month+"."+day, "yyyy.MM.dd");
    }

    public static Date[] getDayMin() {
        int count = 24 * 60;
        Date[] ds = new Date[count];
        Calendar calendar = Calendar.getInstance();
        // Month index 4 is zero-based, and set() leaves the milliseconds of the current moment in
        // place, so every entry carries them.
        calendar.set(2015,4,2,9,0,0);
        long timeInMillis = calendar.getTimeInMillis();
        for (int i = 0; i < count; i++) {
            // The offset is computed in int; the largest, 1439 * 60000 = 86,340,000, stays within
            // range.
            long time = timeInMillis + i * 60 * 1000;
            calendar.setTimeInMillis(time);
            // getTime() returns a new Date each time, so the array entries are separate objects.
            ds[i] = calendar.getTime();
        }
        return ds;
    }

    public static Date[] get96MinsDate() {
        Date[] dates = new Date[96];
        Calendar calendar = Calendar.getInstance();
        calendar.set(2015,4,2,0,0,0);
        long timeInMillis = calendar.getTimeInMillis();
        for (int i = 0; i < dates.length; i++) {
            // Steps of 900,000 ms from midnight give 96 entries, the last at 23:45.
            long time = timeInMillis + i * 15 * 60 * 1000;
            calendar.setTimeInMillis(time);
            dates[i] = calendar.getTime();
        }
        return dates;
    }

/**
 * Month is zero-based as in Calendar.set, and the hour, minute and second come from the current
 * time; the result is true only when date is strictly earlier.
 */
public static boolean isUsable(long date, int year, int month, int day){
    Calendar calendar = Calendar.getInstance();
    calendar.set(year,month,day);
    long timeInMillis = calendar.getTimeInMillis();
    return date < timeInMillis;
}


    public static void main(String[] args) throws ParseException {

         System.out.println(getDayOfWeek());
    }

    public static int getDayOfWeek(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

}
