/*
 * Computes local-time month start instants that bound the yearly chart's half-open month ranges.
 */
package com.alnevan.gogoFit.util;

import java.util.Calendar;

/**
 * 年图表按月统计的边界，month从1开始：calendar >= getMonthFirstDay 且 < getMonthLastDay
 */
public class CalendarUtil {

	/**
	 * 该月1日零点
	 */
	public static long getMonthFirstDay(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, so the result is exact midnight, not the current time of
		// day.
		c.clear();
		c.set(year, month - 1, 1);
		return c.getTimeInMillis();
	}

	/**
	 * 该月最后一天结束时，即下月1日零点，最后一天的记录仍算在该月
	 */
	public static long getMonthLastDay(int year, int month) {
		// For month 12, month 13 rolls leniently into January of the next year.
		return getMonthFirstDay(year, month + 1);
	}
}
