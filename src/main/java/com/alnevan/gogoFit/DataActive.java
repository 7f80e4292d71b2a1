/*
 * Holds one day's active-time value for a page. BaseData gets the value, key, icon and day start,
 * and updateData builds a chart series.
 */
package com.alnevan.gogoFit;

import android.content.Context;

import com.alnevan.gogoFit.util.DateUtil;

import java.util.Date;
import java.util.Random;

import org.achartengine.model.TimeSeries;

/**
 * Active-time item. TYPE_ACTIVE is also the elItems key that SportDataUtil uses for this item.
 */
public class DataActive extends BaseData {

	public DataActive(Context context, double data, long calendar) {
		super(context, data, TYPE_ACTIVE, R.mipmap.icon_active, calendar);
	}

	@Override
	public void initDetail() {

	}

	@Override
	public TimeSeries updateData(int calendar_type) {
		// One point per Date from DateUtil.get96MinsDate, valued at a random int from 0 to 199.
		// calendar_type is not read.
		TimeSeries timeSeries = new TimeSeries("");
		Date[] m = DateUtil.get96MinsDate();
		Random random = new Random();
		for (Date d : m) {
			timeSeries.add(d, random.nextInt(200));
		}
		return timeSeries;
	}

}
