/*
 * Robolectric tests of the app's fixed rules: IntegerUtil byte orders, CalendarUtil month bounds,
 * SportInfo packet decoding and half-hour sleep classes, alarm repeat bits and texts, the display
 * mask, the data-amount count and the target packet's unit conversions. Each test builds its input
 * by hand and checks exact values.
 */
package com.alnevan.gogoFit;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.alnevan.gogoFit.db.modle.AlarmInfo;
import com.alnevan.gogoFit.db.modle.CustomDeviceInfo;
import com.alnevan.gogoFit.db.modle.SportInfo;
import com.alnevan.gogoFit.db.modle.UserInfo;
import com.alnevan.gogoFit.ui.AlarmItem;
import com.alnevan.gogoFit.util.CalendarUtil;
import com.alnevan.gogoFit.util.DataParser;
import com.alnevan.gogoFit.util.IntegerUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: byte orders, packets, buckets, alarm and unit rules. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void integerUtilByteOrders() {
		// 1234 is 0x04D2, so the low byte 0xD2 comes first.
		assertArrayEquals(new byte[] { (byte) 0xD2, 0x04 }, IntegerUtil.intTo2LittBytes(1234));
		// 8000 is 0x1F40, padded to four bytes with zeros.
		assertArrayEquals(new byte[] { 0x40, 0x1F, 0x00, 0x00 }, IntegerUtil.intTo4Bytes_Little(8000));
		// 0x07DF is 2015, read low byte first.
		assertEquals(2015, IntegerUtil.bytesToLittInt(new byte[] { (byte) 0xDF, 0x07 }));
		assertEquals(0x030201, IntegerUtil.bytesTo3LittleInt(new byte[] { 1, 2, 3 }));
		assertEquals(0x010203, IntegerUtil.threeBytesToInt(new byte[] { 1, 2, 3 }));
		// 138 is 0x8A, which as a signed byte is -118.
		assertEquals((byte) 138, IntegerUtil.intToByte(138)[0]);
		assertEquals("00ffff", IntegerUtil.bytesToHexString(new byte[] { 0, (byte) 0xFF, (byte) 0xFF }));
		assertEquals("0c", IntegerUtil.int2HexStr(12));
		// 0x17 is binary 10111, so bits 0, 1, 2 and 4 are set and bit 3 is clear.
		assertArrayEquals(new int[] { 1, 1, 1, 0, 1 }, IntegerUtil.getDisplayInfoBytes(0x17));
		assertEquals(0x17, IntegerUtil.getDisplayInfoInt(new int[] { 1, 1, 1, 0, 1 }));
	}

	@Test
	public void monthBoundsTakeInTheLastDay() {
		Calendar lastDay = Calendar.getInstance();
		lastDay.clear();
		// 29 February 2016 at 23:45 is late on the last day of a leap-year month.
		lastDay.set(2016, Calendar.FEBRUARY, 29, 23, 45);
		long first = CalendarUtil.getMonthFirstDay(2016, 2);
		long last = CalendarUtil.getMonthLastDay(2016, 2);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(first);
		assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
		// The last day's late time falls inside the half-open range [first, last).
		assertTrue(lastDay.getTimeInMillis() >= first && lastDay.getTimeInMillis() < last);
		assertEquals(CalendarUtil.getMonthFirstDay(2016, 3), last);
		// December's end rolls over to 1 January of the next year.
		assertEquals(CalendarUtil.getMonthFirstDay(2017, 1), CalendarUtil.getMonthLastDay(2016, 12));
	}

	@Test
	public void uploadPacketDecodesSlotValuesAndSleepBits() {
		// slot 38 (09:30) of 2016-03-05; sleep pairs after the first: 01 light, 11 awake, rest deep
		byte[] packet = { 0x01, 0x02, 38, (byte) 0xE0, 0x07, 3, 5, (byte) 0xE8, 0x03, 0x10, 0x27, 0x01, 0x02, 0x03, 4,
				9, 0x00, 0x00, 0x00, 0b00011100 };
		SportInfo info = SportInfo.uploadBytes2SportInfo(packet);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(info.getCalendar());
		assertEquals(2016, c.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
		assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, c.get(Calendar.MINUTE));
		// A slot time carries no milliseconds.
		assertEquals(0, info.getCalendar() % 1000);
		// Steps are E8 03 read low byte first, which gives 1000.
		assertEquals(1000, info.getSteps(), 0);
		// Distance is 10 27 read low byte first, which gives 10000.
		assertEquals(10000, info.getDistance(), 0);
		// Calories are 01 02 03 read high byte first, as threeBytesToInt reads them.
		assertEquals(0x010203, info.getCalories(), 0);
		assertEquals(4, info.getFloor(), 0);
		assertEquals(9, info.getActive(), 0);
		assertEquals(1, info.getLightSleep(), 0);
		assertEquals(1, info.getAwake(), 0);
		// Of the 15 pairs counted, one is light and one awake, so 13 are deep.
		assertEquals(13, info.getDeepSleep(), 0);
	}

	@Test
	public void livePacketDecodesTotals() {
		byte[] packet = { 0x01, 0x00, 40, (byte) 0xE0, 0x07, 3, 5, (byte) 0xE1, 0x10, 0x00, 0x40, (byte) 0xE2, 0x01,
				(byte) 0x90, (byte) 0xD0, 0x03, 6, 0, 45, 0 };
		SportInfo info = SportInfo.realtimeBytes2SportInfo(packet);
		// Steps, distance and calories are three bytes each, low byte first: E1 10 00 gives 4321,
		// 40 E2 01 gives 123456, and 90 D0 03 gives 250000.
		assertEquals(4321, info.getSteps(), 0);
		// The 123456 distance reads back as 1234.56.
		assertEquals(1234.56, info.getDistance(), 1e-9);
		assertEquals(250000, info.getCalories(), 0);
		assertEquals(6, info.getFloor(), 0);
		assertEquals(45, info.getActive(), 0);
	}

	static Map<String, String> sleep(String awake, String deep, String light) {
		// Builds one half-hour's sums under the lower-case column keys.
		Map<String, String> m = new HashMap<String, String>();
		m.put("sum(awake)", awake);
		m.put("sum(deepsleep)", deep);
		m.put("sum(lightsleep)", light);
		return m;
	}

	@Test
	public void halfHourSleepFallsIntoDeepLightOrAwake() {
		// 25 deep minutes out of 30 make a deep slot, which is drawn at 8.
		SportInfo deep = SportInfo.sleepInfoHalfHsDecode(sleep("2", "25", "3"));
		assertEquals(8, deep.getDeepSleep(), 0);
		// With 20 deep, 5 light and 5 awake, the slot counts as light, and deep stays 0.
		SportInfo light = SportInfo.sleepInfoHalfHsDecode(sleep("5", "20", "5"));
		assertEquals(8, light.getLightSleep(), 0);
		assertEquals(0, light.getDeepSleep(), 0);
		// 8 awake minutes make the slot an awake one.
		SportInfo awake = SportInfo.sleepInfoHalfHsDecode(sleep("8", "20", "2"));
		assertEquals(8, awake.getAwake(), 0);
		// Null sums, as for a half-hour without records, give all zeros.
		SportInfo none = SportInfo.sleepInfoHalfHsDecode(sleep(null, null, null));
		assertEquals(0, none.getAwake() + none.getDeepSleep() + none.getLightSleep(), 0);
	}

	@Test
	public void alarmRepeatBitsAndTodayForOnce() {
		AlarmInfo alarm = new AlarmInfo("ALARM1", 138, (byte) 7, (byte) 5, true);
		// 138 is binary 10001010, so bits 1, 3 and 7 are set; the array lists the lowest bit
		// first.
		assertArrayEquals(new int[] { 0, 1, 0, 1, 0, 0, 0, 1 }, alarm.getRepeatInfo());
		alarm.setAlarm_week(0);
		// A week of 0 becomes today's bit; DAY_OF_WEEK 1 maps to bit 0.
		assertEquals(1 << (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1), alarm.getAlarm_week());
	}

	@Test
	public void alarmItemTimeAndRepeatTexts() {
		AlarmItem item = new AlarmItem(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		// 15:05 reads as 03:05 PM, and noon reads as 12:00 PM, not 00:00.
		assertEquals("03:05 PM", item.getAlarmTime(new AlarmInfo("A", 0, (byte) 15, (byte) 5, true)));
		assertEquals("12:00 PM", item.getAlarmTime(new AlarmInfo("A", 0, (byte) 12, (byte) 0, true)));
		// 138 reads as Mon Wed; 8, with bit 3 alone, reads as Once, the same as 0.
		assertEquals("Repeat Mon Wed", item.getAlarmRepeatInfo(new AlarmInfo("A", 138, (byte) 7, (byte) 0, true)));
		assertEquals("Once", item.getAlarmRepeatInfo(new AlarmInfo("A", 8, (byte) 7, (byte) 0, true)));
		assertEquals("Once", item.getAlarmRepeatInfo(new AlarmInfo("A", 0, (byte) 7, (byte) 0, true)));
	}

	@Test
	public void displayInfoSendsTheMaskItHoldsAndTheModeItReports() {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("display", 0);
		CustomDeviceInfo info = new CustomDeviceInfo(sp);
		// Index 2 of the display message carries the time mode.
		assertEquals(info.getTime_model(), info.getDisplayMsg()[2]);
		info.setCustom_display(0x17);
		// Index 1 carries the display mask as it was set.
		assertEquals(0x17, info.getDisplayMsg()[1]);
	}

	@Test
	public void dataAmountCountsQuarterHours() {
		int now = DataParser.getNowDataAmount();
		// The count is driven by the third byte: 0 gives 0, and 1 gives only today's amount.
		assertEquals(0, DataParser.parseUpdateDataAmount(new byte[] { 0, 0, 0 }));
		assertEquals(now, DataParser.parseUpdateDataAmount(new byte[] { 0, 0, 1 }));
		// A 3 adds two more days of 97 each on top of today's amount.
		assertEquals(97 * 2 + now, DataParser.parseUpdateDataAmount(new byte[] { 0, 0, 3 }));
	}

	@Test
	public void targetDataConvertsFeetAndPounds() {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("units", 0);
		sp.edit().putInt("unit_length", 0).putInt("unit_weight", 0).putString("user_height", "5.5")
				.putString("user_weight", "150").putInt("target_distance", 16).commit();
		byte[] data = UserInfo.getTargetData(sp);
		assertEquals(20, data.length);
		assertEquals(1, data[0]);
		// Bytes 1 to 4 hold 8000, low byte first.
		assertEquals(8000, IntegerUtil.bytesToLittInt(new byte[] { data[1], data[2], data[3], data[4] }));
		assertEquals(16, data[5]);
		// 5.5 ft × 30.48 = 167.64 cm truncates to 167; & 0xFF is needed because 167 is above a
		// signed byte's 127.
		assertEquals(167, data[18] & 0xFF);
		// 150 lb × 0.4536 ≈ 68.04 kg gives 68.
		assertEquals(68, data[19]);
		sp.edit().putInt("unit_length", 1).putInt("unit_weight", 1).putString("user_height", "182").commit();
		// With metric units, a height of 182 cm passes through unchanged.
		assertEquals(182, UserInfo.getTargetData(sp)[18] & 0xFF);
		// Weight unit 1 takes the stored 150 as kilograms as it stands.
		assertEquals(150, UserInfo.getTargetData(sp)[19] & 0xFF);
	}
}
