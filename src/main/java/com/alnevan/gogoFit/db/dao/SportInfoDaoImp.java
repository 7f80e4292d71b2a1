/*
 * Reads and writes SPORT_INFO rows, each keyed by a millisecond calendar timestamp, and sums them
 * into arrays for the day, week, month and year views. update inserts or updates by timestamp.
 * getValues and getSleepStatus pick a builder by period type. Each builder runs one sum query per
 * half-open window, calendar >= start and < end, and decodes the row with the activity, sleep or
 * half-hour sleep decoder. Every builder returns a list holding exactly one array. A window whose
 * query gives no row gets an empty SportInfo.
 */
package com.alnevan.gogoFit.db.dao;

import android.content.Context;

import com.syderel.dao.impl.BaseDaoImpl;
import com.alnevan.gogoFit.Const;
import com.alnevan.gogoFit.db.DBHelper;
import com.alnevan.gogoFit.db.modle.SportInfo;
import com.alnevan.gogoFit.util.CalendarUtil;
import com.alnevan.gogoFit.util.DateUtil;
import com.alnevan.gogoFit.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SportInfoDaoImp extends BaseDaoImpl<SportInfo> implements SportInfoDao {

	private Context context;

	public SportInfoDaoImp(Context context) {
		super(new DBHelper(context));
		this.context = context;
	}

	public SportInfoDaoImp(DBHelper db) {
		super(db);
	}

	/**
	 * Works as insert-or-update keyed on the exact calendar value. If a row with that value
	 * exists, the record goes to the base-class update; otherwise it is inserted as a new row.
	 */
	@Override
	public void update(SportInfo m) {

		String sql = "SELECT calendar FROM SPORT_INFO WHERE calendar=?";

		boolean isExist = isExist(sql, new String[] { m.getCalendar() + "" });
		Logger.D("SportInfo","isExist::"+isExist);
		if (isExist) {
			super.update(m);
		} else {
			insert(m);
		}
	}

	/**
	 * Reads the smallest timestamp from the map under the column label min(calendar). An empty
	 * result or a null value returns 0, which here means no data. A non-numeric string would make
	 * the Long parse throw NumberFormatException.
	 */
	@Override
	public long getFirstDate()
	{
		String sql = "select min(calendar) from SPORT_INFO";
		List<Map<String, String>> e = query2MapList(sql, new String[]{});
		String s = null;
		if (e.size() > 0){
			s = e.get(0).get("min(calendar)");
		}
		Logger.D("SportInfo","getFirstDate::"+ DateUtil.getSpecifyDateStr(new Long("1428941700000"),"yyyy-MM-dd hh:mm:ss"));
		return s==null?0:new Long(s);
	}
	
	/**
	 * The day type gives 24 hours, then week, month and year. Any other value returns null.
	 */
	@Override
	public List<SportInfo[]> getValues(long calendar, int type) {
		List<SportInfo[]> values = null;
		switch (type) {
		case Const.CALENDAR_TYPE_DAY:
			values = get24HoursValue(calendar);
			break;
		case Const.CALENDAR_TYPE_WEEK:
			values = getWeekValue(calendar);
			break;
		case Const.CALENDAR_TYPE_MONTH:
			values = getMothValue(calendar);
			break;
		case Const.CALENDAR_TYPE_YEAR:
			values = getYearValue(calendar);
			break;
		}
		return values;
	}
	
	/**
	 * One hour in milliseconds, 3,600,000. A day window is TIME_SPAN*24 = 86,400,000 and a
	 * half-hour slot is TIME_SPAN/2 = 1,800,000. Products with this long field are computed in
	 * long arithmetic.
	 */
	final long TIME_SPAN = 60*60*1000;
	
	/**
	 * 当年1~12月的运动信息 返回的集合中只有一个数组  数组中为1~当月的运动信息
	 */
	private List<SportInfo[]> getYearValue(long calendar) {

		ArrayList<SportInfo[]> list = new ArrayList<SportInfo[]>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(calendar);
		// mnum is the month of calendar counted from 1, so a date in May gives 5 entries. The loop
		// goes from May down to January, and index i-1 holds month i of that year, using the
		// window getMonthFirstDay to getMonthLastDay.
		int ynum = c.get(c.YEAR);
		int mnum = c.get(c.MONTH) + 1;
		SportInfo[] valueOf24 = new SportInfo[mnum];
		long startTime;

		String sql = "select sum(steps) , sum(active), sum(distance), sum(floor), sum(calories) from SPORT_INFO where calendar>=? and calendar<?";
		for (int i = mnum; i > 0; i--) {
			startTime = CalendarUtil.getMonthFirstDay(ynum, i);
			long endTime = CalendarUtil.getMonthLastDay(ynum, i);
			List<Map<String, String>> allDayData = query2MapList(sql, new String[] { startTime + "", endTime + "" });
			if (allDayData.size() != 0) {
				Map<String, String> m = allDayData.get(0);
				valueOf24[i-1] = SportInfo.sportInfoDecode(m);
			} else {
				valueOf24[i-1] = new SportInfo();
			}

		}

		list.add(valueOf24);
		return list;
	}

	/**
	 * 当月1-31日的运动信息 返回的集合中只有一个数组  数组中为1-当月的运动信息
	 */
	private List<SportInfo[]> getMothValue(long calendar) {
		ArrayList<SportInfo[]> list = new ArrayList<SportInfo[]>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(calendar);
		// dnum is the day of the month, so there is one entry per day up to the given date. j
		// counts days back while i counts down, so the last index holds the day starting at
		// calendar. For example, on the 3rd, index 2 is [calendar, calendar+86,400,000), index 1
		// is the day before, and index 0 is two days before.
		int dnum = c.get(c.DAY_OF_MONTH);

		SportInfo[] valueOf24 = new SportInfo[dnum];
		long startTime;
		String sql = "select sum(steps) , sum(active), sum(distance), sum(floor), sum(calories) from SPORT_INFO where calendar>=? and calendar<?";
		for (int i = dnum,j=0; i > 0; i--,j++) {
			startTime = calendar - j*(TIME_SPAN*24);
			long endTime = startTime + (TIME_SPAN*24);
			List<Map<String, String>> allDayData = query2MapList(sql, new String[] { startTime + "", endTime + "" });
			if (allDayData.size() != 0) {

				Map<String, String> m = allDayData.get(0);
				valueOf24[i-1] = SportInfo.sportInfoDecode(m);
			} else {
				valueOf24[i-1] = new SportInfo();
			}

		}

		list.add(valueOf24);
		return list;
	}

	/**
	 * 周某天到今天的运动信息 返回的集合中只有一个数组  数组中为周某天到今天的运动信息
	 */
	private List<SportInfo[]> getWeekValue(long calendar) {
		ArrayList<SportInfo[]> list = new ArrayList<SportInfo[]>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(calendar);
		// DAY_OF_WEEK runs from 1 on Sunday to 7 on Saturday, so a Wednesday gives 4 entries. They
		// are filled by counting days back from calendar, as in the month view.
		int wnum = c.get(c.DAY_OF_WEEK);
		SportInfo[] valueOf24 = new SportInfo[wnum];
		long startTime;
		String sql = "select sum(steps) , sum(active), sum(distance), sum(floor), sum(calories) from SPORT_INFO where calendar>=? and calendar<?";
		for (int i = wnum,j=0; i > 0; i--,j++) {
			startTime = calendar - j*(TIME_SPAN*24);
			long endTime = startTime + (TIME_SPAN*24);
			List<Map<String, String>> allDayData = query2MapList(sql, new String[] { startTime + "", endTime + "" });
			if (allDayData.size() != 0) {

				Map<String, String> m = allDayData.get(0);
				valueOf24[i-1] = SportInfo.sportInfoDecode(m);
			} else {
				valueOf24[i-1] = new SportInfo();
			}

		}

		list.add(valueOf24);
		return list;
	}

	/**
	 * 指定天24:00之前的运动信息 返回的集合中只有一个数组  数组中为1~当天23:59用户的运动信息
	 */
	public List<SportInfo[]> get24HoursValue(long calendar) {
		ArrayList<SportInfo[]> list = new ArrayList<SportInfo[]>();
		SportInfo[] valueOf24 = new SportInfo[24];
		long startTime;
		String sql = "select sum(steps) , sum(active), sum(distance), sum(floor), sum(calories) from SPORT_INFO where calendar>=? and calendar<?";
		// Slot i covers [calendar + i hours, calendar + (i+1) hours). So slot 0 is the first hour
		// after calendar and slot 23 ends at calendar + 86,400,000.
		for (int i = 0; i < 24; i++) {
			startTime = calendar + i * TIME_SPAN;
			long endTime = startTime + TIME_SPAN;
			List<Map<String, String>> allDayData = query2MapList(sql, new String[] { startTime + "", endTime + "" });
			if (allDayData.size() != 0) {

				Map<String, String> m = allDayData.get(0);
				valueOf24[i] = SportInfo.sportInfoDecode(m);
			} else {
				valueOf24[i] = new SportInfo();
			}

		}

		list.add(valueOf24);
		return list;
	}
	
	/**
	 * @param datetime 特定的某天日期 单位ms
	 * @return SportInfo 该天用户运动总和的信息封装
	 */
	public SportInfo getAllDayInfo(long datetime) {

		// Runs one sum over the 24 hours from datetime. Unlike the array builders, it returns null
		// when the query gives no row instead of an empty SportInfo.
		String sql = "select sum(steps) , sum(active), sum(distance), sum(floor), sum(calories) from SPORT_INFO where calendar>=? and calendar<?";
		List<Map<String, String>> allDayData = query2MapList(sql,
				new String[] { datetime + "", datetime + (TIME_SPAN*24) + "" });

		return allDayData.size() < 1 ? null : SportInfo.sportInfoDecode(allDayData.get(0));

	}
	
	/**
	 * Dispatches like getValues but over the awake, light and deep sleep sums, and any other type
	 * returns null. The day type gives 48 half-hour slots instead of 24 hours.
	 */
	public List<SportInfo[]> getSleepStatus(long calendar, int type)
	{
		List<SportInfo[]> values = null;
		switch (type) {
		case Const.CALENDAR_TYPE_DAY:
			values = getHalfHoursSleepinfo(calendar);
			break;
		case Const.CALENDAR_TYPE_WEEK:
			values = getWeekSleepinfo(calendar);
			break;
		case Const.CALENDAR_TYPE_MONTH:
			values = getMothSleepinfo(calendar);
			break;
		case Const.CALENDAR_TYPE_YEAR:
			values = getYearSleepinfo(calendar);
			break;
		}
		return values;
	}
	

	private List<SportInfo[]> getYearSleepinfo(long calendar)
	{
		ArrayList<SportInfo[]> list = new ArrayList<SportInfo[]>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(calendar);
		int ynum = c.get(c.YEAR);
		int mnum = c.get(c.MONTH) + 1;
		SportInfo[] valueOf24 = new SportInfo[mnum];
		long startTime;

		String sql= "select sum(awake) , sum(lightSleep), sum(deepSleep) from SPORT_INFO where calendar>=? and calendar<?";
		// Fills from the month of calendar back to January with sums per month, decoded with
		// sleepInfoDecode. These windows are not shifted to noon.
		for (int i = mnum; i > 0; i--) {
			startTime = CalendarUtil.getMonthFirstDay(ynum, i);
			long endTime = CalendarUtil.getMonthLastDay(ynum, i);
			List<Map<String, String>> allDayData = query2MapList(sql, new String[] { startTime + "", endTime + "" });
			if (allDayData.size() != 0) {
				Map<String, String> m = allDayData.get(0);
				valueOf24[i-1] = SportInfo.sleepInfoDecode(m);
			} else {
				valueOf24[i-1] = new SportInfo();
			}

		}

		list.add(valueOf24);
		return list;
	}

	private List<SportInfo[]> getMothSleepinfo(long calendar)
	{
		ArrayList<SportInfo[]> list = new ArrayList<SportInfo[]>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(calendar);
		int dnum = c.get(c.DAY_OF_MONTH);

		SportInfo[] valueOf24 = new SportInfo[dnum];
		long startTime;
		String sql= "select sum(awake) , sum(lightSleep), sum(deepSleep) from SPORT_INFO where calendar>=? and calendar<?";
		// Uses the same day windows counted back from calendar as the month activity view, with no
		// noon shift. Index dnum-1 is the day starting at calendar.
		for (int i = dnum,j=0; i > 0; i--,j++) {
			startTime = calendar - j*(TIME_SPAN*24);
			long endTime = startTime + (TIME_SPAN*24);
			List<Map<String, String>> allDayData = query2MapList(sql, new String[] { startTime + "", endTime + "" });
			if (allDayData.size() != 0) {

				Map<String, String> m = allDayData.get(0);
				valueOf24[i-1] = SportInfo.sleepInfoDecode(m);
			} else {
				valueOf24[i-1] = new SportInfo();
			}

		}

		list.add(valueOf24);
		return list;
	}

	private List<SportInfo[]> getWeekSleepinfo(long calendar)
	{
		ArrayList<SportInfo[]> list = new ArrayList<SportInfo[]>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(calendar);
		int wnum = c.get(c.DAY_OF_WEEK);
		SportInfo[] valueOf24 = new SportInfo[wnum];
		long startTime;
		String sql= "select sum(awake) , sum(lightSleep), sum(deepSleep) from SPORT_INFO where calendar>=? and calendar<?";
		// sleep days start at noon of the previous day
		calendar = calendar - TIME_SPAN*12;
		
		// After the shift, index wnum-1 covers [calendar-12h, calendar+12h), and each lower index
		// lies one day earlier. For example, a Tuesday gives 3 windows.
		for (int i = wnum,j=0; i > 0; i--,j++) {
			startTime = calendar - j*(TIME_SPAN*24);
			long endTime = startTime + (TIME_SPAN*24);
			List<Map<String, String>> allDayData = query2MapList(sql, new String[] { startTime + "", endTime + "" });
			if (allDayData.size() != 0) {

				Map<String, String> m = allDayData.get(0);
				valueOf24[i-1] = SportInfo.sleepInfoDecode(m);
			} else {
				valueOf24[i-1] = new SportInfo();
			}

		}

		list.add(valueOf24);
		return list;
	}

	private List<SportInfo[]> getHalfHoursSleepinfo(long calendar)
	{
		ArrayList<SportInfo[]> list = new ArrayList<SportInfo[]>();
		SportInfo[] valueOf24 = new SportInfo[48];
		long startTime;
		// 48 half-hour slots starting at noon of the previous day
		calendar = calendar - TIME_SPAN*12;
		String sql= "select sum(awake) , sum(lightSleep), sum(deepSleep) from SPORT_INFO where calendar>=? and calendar<?";
		// Slot i spans 1,800,000 ms starting at the shifted calendar + i*1,800,000. So slot 0
		// starts 12 hours before calendar and slot 47 ends 12 hours after it.
		for (int i = 0; i < 48; i++) {
			startTime = calendar + i * (TIME_SPAN/2);
			long endTime = startTime + (TIME_SPAN/2);
			List<Map<String, String>> allDayData = query2MapList(sql, new String[] { startTime + "", endTime + "" });
			if (allDayData.size() != 0) {

				Map<String, String> m = allDayData.get(0);
				valueOf24[i] = SportInfo.sleepInfoHalfHsDecode(m);
			} else {
				valueOf24[i] = new SportInfo();
			}

		}

		list.add(valueOf24);
		return list;
	}



}
