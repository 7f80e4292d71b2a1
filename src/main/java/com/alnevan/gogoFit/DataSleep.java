package com.alnevan.gogoFit;

import android.content.Context;

import com.alnevan.gogoFit.util.DateUtil;

import java.util.Date;
import java.util.Random;

import org.achartengine.model.TimeSeries;

/**
 * Sleep item, stored under elItems key TYPE_SLEEP_TIME. It takes an int value, and SportDataUtil
 * passes 0.
 */
public class DataSleep extends BaseData {

	public DataSleep(Context context, int data, long calendar) {
		super(context, data, TYPE_SLEEP_TIME, R.mipmap.icon_sleep, calendar);
	}

	@Override
	public void initDetail() {

	}

	@Override
	public TimeSeries updateData(int calendar_type) {
		TimeSeries timeSeries = new TimeSeries("");
		Date[] m = DateUtil.get96MinsDate();
		Random random = new Random();
		for (Date d : m) {
			timeSeries.add(d, random.nextInt(200));
		}
		return timeSeries;
	}

}
