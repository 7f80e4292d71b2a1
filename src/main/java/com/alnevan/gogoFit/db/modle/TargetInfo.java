/*
 * Goal figures for activity time, calories, floors, steps, weight and distance, kept with the
 * SharedPreferences handle the constructor stores.
 */
package com.alnevan.gogoFit.db.modle;

import android.content.SharedPreferences;

public class TargetInfo {
	private int activeTime;
	private int calories;
	private int floors;
	private int steps;
	private int weight;
	private int distance;
	private SharedPreferences sp;
	
	public TargetInfo(SharedPreferences sp) {
		this.sp = sp;
	}

}
