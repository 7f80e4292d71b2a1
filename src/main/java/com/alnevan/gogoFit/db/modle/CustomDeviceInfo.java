/*
 * Mirrors the watch display settings between int fields and SharedPreferences keys. Setters write
 * both copies, getters read only SharedPreferences, and getDisplayMsg packs the fields.
 */
package com.alnevan.gogoFit.db.modle;

import android.content.SharedPreferences;

import com.alnevan.gogoFit.Const;

/**
 * Watch display settings kept in SharedPreferences. The constructor reads them once, the setters
 * change them, and getDisplayMsg sends those values.
 */
public class CustomDeviceInfo {
	/**
	 * Bit flags for custom_display; the default ORs all five together, giving 0x1F, or 31.
	 */
	public static int ACTIVE   = 0x10;
	public static int FLOORS   = 8;
	public static int CALORIES = 4;
	public static int DISTANCE = 2;
	public static int TIME     = 1;
	private int id;
	private int custom_display;
	private int time_model;
	private int main_goal;
	private int custom_hands;
	SharedPreferences sp;

	public CustomDeviceInfo(SharedPreferences sp) {
		this.sp = sp;
		this.custom_display = sp.getInt(Const.CUSTOM_DISPLAY,ACTIVE | FLOORS |  CALORIES | DISTANCE |  TIME);
		this.time_model = sp.getInt("time_model",Const.DEFAULT_TIME_MODEL);
		this.main_goal = sp.getInt("main_goal",0);
		this.custom_hands = sp.getInt("custom_hands",0);
	}

	/**
	 * Reads the fields cached by the constructor and setters, not SharedPreferences, so a value
	 * written through another instance does not appear here. Each int is narrowed to its low byte.
	 * Byte 3 is always 0, whatever main_goal holds.
	 */
	public byte[] getDisplayMsg() {
		byte[] msg = new byte[5];
		msg[0] = 0x4;//设置手表显示的指令
		msg[1] = (byte) custom_display;
		msg[2] = (byte) time_model;
		msg[3] = 0; //主目标
		msg[4] = (byte)custom_hands;

		return msg;

	}

	public int getCustom_display() {
		return sp.getInt(Const.CUSTOM_DISPLAY,ACTIVE | FLOORS |  CALORIES | DISTANCE |  TIME);
	}

	public void setCustom_display(int custom_display) {
		this.custom_display = custom_display;
		// commit writes synchronously and returns a boolean, which is not checked here.
		sp.edit().putInt(Const.CUSTOM_DISPLAY,custom_display).commit();
	}


	public int getTime_model() {
		return sp.getInt("time_model",Const.DEFAULT_TIME_MODEL);
	}

	public void setTime_model(int time_model) {
		this.time_model = time_model;
		sp.edit().putInt("time_model",time_model).commit();
	}

	public int getMain_goal() {
		return sp.getInt("main_goal",0);
	}

	public void setMain_goal(int main_goal) {
		this.main_goal = main_goal;
		sp.edit().putInt("main_goal",main_goal).commit();
	}

	public int getCustom_hands() {
		return sp.getInt("custom_hands",0);
	}

	public void setCustom_hands(int custom_hands) {
		this.custom_hands = custom_hands;
		sp.edit().putInt("custom_hands",custom_hands).commit();
	}
}
