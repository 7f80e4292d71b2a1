package com.alnevan.gogoFit;

import android.content.Context;

import com.alnevan.gogoFit.util.DateUtil;

import java.util.Date;
import java.util.Random;

import org.achartengine.model.TimeSeries;

/**
 * Floor item. TYPE_FLOOR is also the elItems key that SportDataUtil uses, so key TYPE_WEIGHT
 * stays unused.
 */
public class DataFloor extends BaseData {

	public DataFloor(Context context, double data, long calendar) {
		super(context, data, TYPE_FLOOR, R.mipmap.icon_floor, calendar);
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
