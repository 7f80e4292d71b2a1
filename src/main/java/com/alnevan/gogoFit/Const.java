/*
 * Constants shared across the app: string keys with their default values, integer codes for chart
 * calendar types, time format, language, units and gender, and the two date patterns the pagers
 * format day labels with.
 */
package com.alnevan.gogoFit;

public class Const {

	/**
	 * 86,400,000 ms. The product is evaluated in int arithmetic and fits below 2,147,483,647.
	 * SportDataUtil multiplies it by a day index, and that product is long because this field is
	 * long.
	 */
	public static final long dayMs = 60 * 60 * 24 * 1000;
	/**
	 * Calendar codes 0 to 3 are what the day/week/month/year radio buttons pass to updateView and
	 * on to BaseData.getChartView. A new list adapter starts at 0.
	 */
	public static final int CALENDAR_TYPE_DAY = 0;
	public static final int CALENDAR_TYPE_WEEK = 1;
	public static final int CALENDAR_TYPE_MONTH = 2;
	public static final int CALENDAR_TYPE_YEAR = 3;

	public static final String ACTIVITY_MAINT = "main_activity";
	public static final String DEVICE_ADDRESS = "device_address";
	public static final String DEVICE_CONNECT_CODE = "device_connect_code";
	public static final String DEVICE_NAME = "AddOn";
	public static final String MAIN_GOAL = "main_goal";
	public static final String LATEST_SYNCING_TIME = "latest_syncing";
	public static final String CUSTOM_HANDS = "custom_hands";
	public static final String FFFF = "00ffff";
	public static final String USER_NAME = "USER_NAME";
	public static final String USER_GENDER = "USER_GENDER";
	public static final String USER_WEIGHT = "user_weight";
	public static final String USER_HEIGHT = "user_height";
	public static final String USER_BIRTHDAY = "USER_BIRTHDAY";
	
	// 0 24小时，1 12小时
	public static final String TIME_MODEL = "time_model";
	public static final int TIME_MODEL_24 = 0;
	public static final int TIME_MODEL_12 = 1;
	/**
	 * The default is the 12-hour code, 1.
	 */
	public static final int DEFAULT_TIME_MODEL = TIME_MODEL_12;

	/**
	 * Not final, unlike the keys above, so an assignment anywhere changes this value for every
	 * reader.
	 */
	public static String CUSTOM_DISPLAY = "custom_display";

	public static String LANGUAGE = "value";
	public static final int LANGUAGE_ENGLISH = 0;
	public static final int LANGUAGE_SIMPLE_CHINESE = 1;
	public static final int LANGUAGE_TRADITIONAL_CHINESE = 2;

	// 公制与英制
	public static final String UNIT_LENGTH = "unit_length";
	public static final String UNIT_WEIGHT = "unit_weight";
	public static final int UNIT_LENGTH_GENERAL = 1;
	/**
	 * Both unit keys use 1 for GENERAL and 0 for ENGLISH, the reverse of the language codes, where
	 * 0 is English.
	 */
	public static final int UNIT_LENGTH_ENGLISH = 0;
	public static final int UNIT_WEIGHT_GENERAL = 1;
	public static final int UNIT_WEIGHT_ENGLISH = 0;

	public static String TARGET_STEPS = "target_steps";
	// 每天的目标步数
	public static int DEFAULT_TARGET_STEPS = 8000;

	// 每天的目标距离
	public static String TARGET_DISTANCE = "target_distance";
	public static int DEFAULT_TARGET_DISTANCE = 8;

	// 每天的目标楼层
	public static String TARGET_FLOORS = "target_floors";
	public static int DEFAULT_TARGET_FLOORS = 10;

	// 目标体重
	public static String TARGET_WEIGHT = "target_WEIGHT";
	public static int DEFAULT_TARGET_WEIGHT = 90;

	// 每天的目标卡路里消耗
	public static String TARGET_CALORIES = "target_calories";
	public static int DEFAULT_TARGET_CALORIES = 3600;

	// 每天的目标活跃时间
	public static String TARGET_ACTIVE_TIME = "target_active_time";
	public static int DEFAULT_TARGET_ACTIVE_TIME = 30;

	public static final String USER_HEIGHT_DEFAULT = " 160";
	public static final String USER_WEIGHT_DEFAULT = "60";
	/**
	 * The default gender code 2 equals GENDER_MAN.
	 */
	public static final int USER_GENDER_DEFAULT = 2;
	public static final int GENDER_WOMAN = 1;
	public static final int GENDER_MAN = 2;
	public static final int GENDER_OTHERS = 3;
	
	public static final String ALARM1 = "ALARM1";
	public static final String ALARM2 = "ALARM2";
	public static final String ALARM3 = "ALARM3";
	public static final String ALARM4 = "ALARM4";
	
	public static final String SP_NAME = "AddOnSP";
	
	public static final String DATE_PATTERN_1 = "yyyy.MM.dd";
	public static final String DATE_PATTERN_2 = "yyyy-MM-dd";
}
