/*
 * Groups three integer-keyed maps that start empty and are filled by callers (BaseData items, and
 * two maps of SportInfo-array lists) under one long calendar value that the constructor sets and a
 * setter can replace.
 */
package com.alnevan.gogoFit;

import com.alnevan.gogoFit.db.modle.SportInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerData {

	/**
	 * 存储数据内容
	 */
	public Map<Integer, BaseData> elItems = new HashMap<Integer, BaseData>();
	public Map<Integer, List<SportInfo[]>> data = new HashMap<Integer, List<SportInfo[]>>();
	public Map<Integer, List<SportInfo[]>> sleepData = new HashMap<Integer, List<SportInfo[]>>();
	public ViewPagerData(long calendar) {
		super();
		this.calendar = calendar;
	}
	public long getCalendar() {
		return calendar;
	}
	public void setCalendar(long calendar) {
		this.calendar = calendar;
	}
	private long calendar;
}
