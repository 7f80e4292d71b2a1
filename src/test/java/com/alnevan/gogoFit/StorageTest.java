/*
 * Tests of the storage layer under Robolectric: the DAOs for alarms, sport records and four-second
 * exceptions, the grouping of sport records for the day, week, month, year and sleep charts, and
 * how SportDataUtil.initData fills app.datum with day pages. Timestamps come from at() in local
 * time, and record() builds records that carry only steps and deep sleep.
 */
package com.alnevan.gogoFit;

import static org.junit.Assert.*;

import com.alnevan.gogoFit.db.dao.AlarmInfoDaoImp;
import com.alnevan.gogoFit.db.dao.SportInfoDaoImp;
import com.alnevan.gogoFit.db.modle.AlarmInfo;
import com.alnevan.gogoFit.db.modle.SportInfo;
import com.syderel.example.FourSecExceptionDaoImpl;
import com.syderel.example.FourSecondExceptionModel;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ORM under the DAOs, the chart buckets and the range of day pages. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@After
	public void tearDown() {
		AppRun.stop();
	}

	static long at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes seconds and milliseconds, so equal arguments always give equal millis.
		// Months are 1-based here, so at(2016, 3, 9, 10, 15) is 9 March 2016 at 10:15.
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c.getTimeInMillis();
	}

	static SportInfo record(long calendar, int steps, int deepSleep) {
		// Steps go in as the third constructor argument.
		SportInfo info = new SportInfo(calendar, 0, steps, 0, 0, 0, 0, "", 0);
		info.setDeepSleep(deepSleep);
		return info;
	}

	@Test
	public void ormKeepsBooleansFindsRowsAndKeysSums() {
		AlarmInfoDaoImp alarms = new AlarmInfoDaoImp(AppRun.app());
		// Clearing first makes this alarm row 0.
		alarms.clear();
		alarms.insert(new AlarmInfo("ALARM1", 0, (byte) 8, (byte) 0, false));
		assertFalse(alarms.find().get(0).getAlarm_status());
		alarms.update(new AlarmInfo("ALARM1", 130, (byte) 6, (byte) 45, true));
		AlarmInfo kept = alarms.find().get(0);
		assertTrue(kept.getAlarm_status());
		assertEquals(130, kept.getAlarm_week());
		assertEquals(45, kept.getAlarm_minute());

		SportInfoDaoImp sport = new SportInfoDaoImp(AppRun.app());
		long slot = at(2016, 3, 9, 10, 15);
		sport.update(record(slot, 600, 3));
		// Updating the same slot twice leaves one row holding 600 steps, not 1200, so update
		// writes over a record with an equal calendar.
		sport.update(record(slot, 600, 3));
		assertTrue(sport.isExist("SELECT calendar FROM SPORT_INFO WHERE calendar=?", new String[] { slot + "" }));
		// isExist takes both a full SELECT and a bare where clause.
		assertTrue(sport.isExist("calendar=?", new String[] { slot + "" }));
		assertFalse(sport.isExist("calendar=?", new String[] { (slot + 1) + "" }));
		assertEquals(1, sport.find().size());
		Map<String, String> sums = sport.query2MapList("select sum(steps), sum(deepSleep) from SPORT_INFO",
				new String[] {}).get(0);
		assertEquals("600", sums.get("sum(steps)"));
		// The result keys are the column labels, and deepSleep comes back lower-cased as
		// sum(deepsleep), while sum(steps) keeps its case.
		assertEquals("3", sums.get("sum(deepsleep)"));

		FourSecExceptionDaoImpl exceptions = new FourSecExceptionDaoImpl(AppRun.app());
		FourSecondExceptionModel exception = new FourSecondExceptionModel("2016-03-09", "ann", null, null, null);
		exception.data = "1,2,3";
		exceptions.insert(exception);
		assertEquals("1,2,3", exceptions.findFourSecondExceptionModel("ann", "2016-03-09").get(0).data);
	}

	@Test
	public void chartBucketsByHourWeekdayDayMonthAndHalfHour() {
		SportInfoDaoImp dao = new SportInfoDaoImp(AppRun.app());
		// 9 March 2016 is a Wednesday, and the 23:00 and 23:15 records of 8 March hold deep sleep
		// only.
		long wednesday = at(2016, 3, 9, 0, 0);
		dao.update(record(at(2016, 3, 9, 10, 15), 100, 0));
		dao.update(record(at(2016, 3, 7, 8, 0), 50, 0));
		dao.update(record(at(2016, 2, 29, 23, 45), 30, 0));
		dao.update(record(at(2016, 3, 8, 23, 0), 0, 15));
		dao.update(record(at(2016, 3, 8, 23, 15), 0, 15));

		SportInfo[] day = dao.getValues(wednesday, 0).get(0);
		assertEquals(24, day.length);
		assertEquals(100, day[10].getSteps(), 0);
		assertEquals(0, day[11].getSteps(), 0);
		SportInfo[] week = dao.getValues(wednesday, 1).get(0);
		// There are 4 week buckets, Sunday to Wednesday: index 1 is Monday 7 March with 50 steps,
		// and index 3 is Wednesday with 100.
		assertEquals(4, week.length);
		assertEquals(50, week[1].getSteps(), 0);
		assertEquals(100, week[3].getSteps(), 0);
		SportInfo[] month = dao.getValues(wednesday, 2).get(0);
		// There are 9 month buckets for days 1 to 9, so 7 March is index 6.
		assertEquals(9, month.length);
		assertEquals(50, month[6].getSteps(), 0);
		SportInfo[] year = dao.getValues(wednesday, 3).get(0);
		// There are 3 year buckets for January to March: February holds the 30 steps of the 29th,
		// and March holds 100 + 50 = 150.
		assertEquals(3, year.length);
		assertEquals(30, year[1].getSteps(), 0);
		assertEquals(150, year[2].getSteps(), 0);

		SportInfo[] night = dao.getSleepStatus(wednesday, 0).get(0);
		assertEquals(48, night.length);
		// There are 48 half-hour buckets; both deep-sleep records of 8 March give 8 in bucket 22,
		// while bucket 21 stays empty.
		assertEquals(8, night[22].getDeepSleep(), 0);
		assertEquals(0, night[21].getDeepSleep() + night[21].getAwake() + night[21].getLightSleep(), 0);
		assertEquals(at(2016, 2, 29, 23, 45), dao.getFirstDate());
	}

	@Test
	public void dayPagesRunFromTwoDaysBeforeTheFirstRecordToToday() throws Exception {
		MApp app = AppRun.app();
		SportDataUtil.initData(app);
		// Before any record is added there is still one page.
		assertEquals(1, app.datum.size());
		long today = com.alnevan.gogoFit.util.DateUtil.getToadyStartTime();
		app.sportInfoDao.update(record(today - 3 * Const.dayMs, 10, 0));
		SportDataUtil.initData(app);
		assertEquals(6, app.datum.size());
		// A record 3 days back gives 6 pages, oldest first, from today - 5 days (two days before
		// the record) to today. Page 2 is the record's day.
		assertEquals(today - 5 * Const.dayMs, app.datum.get(0).getCalendar());
		assertEquals(today, app.datum.get(5).getCalendar());
		assertEquals(10, app.datum.get(2).elItems.get(0).getData(), 0);
	}
}
