/*
 * Sets up the app's SQLite helper with the file name GGF.db and version 1, and passes the model
 * classes listed below to the base helper through its only constructor.
 */
package com.alnevan.gogoFit.db;

import android.content.Context;

import com.syderel.util.MyDBHelper;
import com.alnevan.gogoFit.db.modle.AlarmInfo;
import com.alnevan.gogoFit.db.modle.DayGeneralSportInfo;
import com.alnevan.gogoFit.db.modle.DeviceInfo;
import com.alnevan.gogoFit.db.modle.SportInfo;
import com.alnevan.gogoFit.db.modle.UserInfo;

public class DBHelper extends MyDBHelper {

	private static final String DB_NAME = "GGF.db";
	private static final int DB_VERSION = 1;
	/**
	 * These model classes go to the base helper along with the name and version. The array uses
	 * the raw Class type, so the rawtypes warning is suppressed.
	 */
	@SuppressWarnings("rawtypes")
	private static final Class[] clazz = {
		DeviceInfo.class,
		UserInfo.class,
		AlarmInfo.class,
		SportInfo.class,
		DayGeneralSportInfo.class
	};

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION,clazz);
		
	}

	
}
