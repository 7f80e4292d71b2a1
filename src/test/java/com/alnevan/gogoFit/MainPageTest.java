/*
 * Robolectric tests of the main page. They seed sport records through the app's DAO or a simulated
 * band, launch or reconnect through AppRun, and then check the day pages' totals, the day, week,
 * month, year and sleep charts, a long-press sync and the live totals. Each test relies on
 * AppRun's waits to run the paused main looper. tearDown stops the app's threads after every test.
 */
package com.alnevan.gogoFit;

import static com.alnevan.gogoFit.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevan.gogoFit.db.modle.SportInfo;
import com.alnevan.gogoFit.ui.DynamicView;

import java.util.Arrays;
import java.util.Calendar;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import band.Band;

/** Jobs 4 to 7: main page, charts, sync and live totals. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	@After
	public void tearDown() {
		// Runs after every test, failed ones too, so one test's app threads don't keep running
		// into the next.
		stop();
	}

	static Calendar at(int daysAgo, int hour, int minute) {
		// Local time, today minus daysAgo at hour:minute with zero seconds and milliseconds, so
		// records land exactly on a slot start; at(0, 10, 15) is today at 10:15:00.000.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	static SportInfo record(Calendar slot, int steps, int deepSleep) {
		// Only the slot and the steps vary between records; the other constructor values are the
		// same constants each time, and deep sleep is set afterwards.
		SportInfo info = new SportInfo(slot.getTimeInMillis(), 0, steps, 20000, 30000, 5, 2, "", 0);
		info.setDeepSleep(deepSleep);
		return info;
	}

	/** The page of the main pager whose date reads date. */
	static View page(Activity main, String date) {
		ViewPager pager = main.findViewById(R.id.viewpager);
		// Pages are found by their date label, because the pager's child order need not match page
		// order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (date.equals(((TextView) page.findViewById(R.id.tv_date)).getText().toString())) {
				return page;
			}
		}
		// fail throws, so the return below only satisfies the compiler.
		fail("no page " + date);
		return null;
	}

	static String row(View page, int row) {
		// Reads the tv_general_info text inside the row view whose id is row.
		return ((TextView) page.findViewById(row).findViewById(R.id.tv_general_info)).getText().toString();
	}

	@Test
	public void pagesShowDayTotalsBatteryAndBandName() {
		// Today's 500 and 700 must sum to 1200 on the Today page; yesterday's 300 must stay on its
		// own page.
		app().sportInfoDao.update(record(at(0, 10, 0), 500, 0));
		app().sportInfoDao.update(record(at(0, 10, 30), 700, 0));
		app().sportInfoDao.update(record(at(1, 9, 0), 300, 0));
		Band band = band(1234);
		band.battery = 64;
		Activity main = connectedMain(band);
		// The battery text is waited for, so the test doesn't depend on when the band's battery
		// value reaches the page.
		waitFor("battery and name", 5, () -> "64%".equals(((TextView) main.findViewById(R.id.tv_battery)).getText().toString()));
		assertEquals("AddOn Band", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Connected", ((TextView) main.findViewById(R.id.tv_device_status)).getText().toString());
		assertEquals("1200  steps", row(page(main, "Today"), R.id.dv_step));
		assertEquals("4.000  km", row(page(main, "Today"), R.id.dv_distance));
		assertEquals("300  steps", row(page(main, "Yesterday"), R.id.dv_step));
	}

	static XYMultipleSeriesDataset chart(View row) {
		LinearLayout container = row.findViewById(R.id.ll_chart_container);
		// The chart is the first child of the row's chart container once the row is expanded.
		return ((GraphicalView) container.getChildAt(0)).getChart().getDataset();
	}

	@Test
	public void rowOpensDayWeekMonthYearAndSleepCharts() {
		Calendar today = at(0, 10, 0);
		app().sportInfoDao.update(record(today, 500, 0));
		app().sportInfoDao.update(record(at(0, 10, 15), 700, 0));
		app().sportInfoDao.update(record(at(0, 2, 0), 0, 15));
		app().sportInfoDao.update(record(at(0, 2, 15), 0, 15));
		paired(1234);
		Activity main = launch();
		advance(500);
		View steps = page(main, "Today").findViewById(R.id.dv_step);
		// Clicking the group expands the steps row and builds its day chart.
		steps.findViewById(R.id.rl_group).performClick();
		XYMultipleSeriesDataset day = chart(steps);
		// The day chart has one point per hour, so index 10 covers 10:00 to 11:00 and holds 500 +
		// 700.
		assertEquals(24, day.getSeriesAt(0).getItemCount());
		assertEquals(1200, day.getSeriesAt(0).getY(10), 0);
		steps.findViewById(R.id.rb_week).performClick();
		XYMultipleSeriesDataset week = chart(steps);
		// The week runs from its first day to today, so the point count equals DAY_OF_WEEK and
		// today is the last point.
		assertEquals(today.get(Calendar.DAY_OF_WEEK), week.getSeriesAt(0).getItemCount());
		assertEquals(1200, week.getSeriesAt(0).getY(week.getSeriesAt(0).getItemCount() - 1), 0);
		steps.findViewById(R.id.rb_month).performClick();
		// Month points are indexed by day of month minus one, and year points by the 0-based
		// MONTH.
		assertEquals(1200, chart(steps).getSeriesAt(0).getY(today.get(Calendar.DAY_OF_MONTH) - 1), 0);
		steps.findViewById(R.id.rb_year).performClick();
		assertEquals(1200, chart(steps).getSeriesAt(0).getY(today.get(Calendar.MONTH)), 0);

		View sleep = page(main, "Today").findViewById(R.id.dv_sleep);
		sleep.findViewById(R.id.rl_group).performClick();
		XYMultipleSeriesDataset night = chart(sleep);
		assertEquals(3, night.getSeriesCount());
		// 48 half-hour points from noon to noon cover one night.
		assertEquals(48, night.getSeriesAt(0).getItemCount());
		// 02:00 is the 29th half-hour from noon: deep sleep
		assertEquals(8, night.getSeriesAt(0).getY(28), 0);
		assertEquals(0, night.getSeriesAt(0).getY(27), 0);
		assertEquals(View.VISIBLE, sleep.findViewById(R.id.ll_legend).getVisibility());

		// a child view recycled from the steps group shows the active minutes' chart
		MyPagerAdapterExpandlist.MExpandableListAdapter list = new MyPagerAdapterExpandlist(main, app().datum)
				.new MExpandableListAdapter(app().datum.get(app().datum.size() - 1));
		// A null convertView makes the adapter build a new child for group 0, the steps chart.
		View child = list.getChildView(0, 0, true, null, null);
		assertEquals(1200, chart(child).getSeriesAt(0).getY(10), 0);
		// Passing the steps child as convertView for group 1 must rebuild it for active minutes,
		// which reads 10 at hour 10 rather than the steps values.
		assertEquals(10, chart(list.getChildView(1, 0, true, child, null)).getSeriesAt(0).getY(10), 0);
	}

	@Test
	public void longPressSyncsRecordsAndReloadsPages() {
		Band band = band(1234);
		Activity main = connectedMain(band);
		band.addRecord(at(0, 10, 0), 800, 150, 2500, 3, 7, 0);
		band.addRecord(at(0, 10, 15), 200, 50, 500, 1, 3, 0);
		// the reconnect's sync acknowledged, the link is idle and the press's request goes out at once;
		// animations take their time on the clock instead of leaping it
		waitFor("link idle", 5, () -> band.taken.stream().filter(p -> Arrays.equals(p, new byte[] { 0x05, 0x01 })).count() == 2);
		ShadowChoreographer.setPaused(true);
		// A long press on the left icon starts a manual sync.
		main.findViewById(R.id.iv_left_icon).performLongClick();
		// Waits until today's stored total reaches 800 + 200 = 1000.
		waitFor("records stored", 15, () -> app().sportInfoDao.getAllDayInfo(at(0, 0, 0).getTimeInMillis()).getSteps() == 1000);
		waitFor("pages reloaded", 10, () -> {
			try {
				return "1000  steps".equals(row(page(main, "Today"), R.id.dv_step));
			} catch (AssertionError e) {
				return false;
			}
		});
		advance(200); // the banner hides 200 ms after the sync's end
		// The banner ends INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_update_view).getVisibility());
	}

	@Test
	public void liveTotalsUpdateTodaysRows() {
		Band band = band(1234);
		Activity main = connectedMain(band);
		band.pushLiveTotals(4321, 123456, 250000, 6, 45);
		// Live totals update today's row without a database sync.
		waitFor("live steps", 10, () -> "4321  steps".equals(row(page(main, "Today"), R.id.dv_step)));
		assertEquals("45  min", row(page(main, "Today"), R.id.dv_active));
		ViewGroup pager = main.findViewById(R.id.viewpager);
		((ViewGroup) pager.getParent()).removeView(pager);
		assertNull("the page left the window and is released", app().getOnRealTimeDataChangeListener());
	}
}
