/*
 * Describes one alarm in the ALARM_INFO table: a name, a weekday bitmask, an hour, a minute and an
 * on/off flag. map2Obj rebuilds an alarm from string values through the setters, so its week value
 * gets the same handling as a direct setAlarm_week call. getRepeatInfo expands the mask, and
 * equals and hashCode rest on the name alone.
 */
package com.alnevan.gogoFit.db.modle;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.annotation.Table;
import com.alnevan.gogoFit.util.DateUtil;

import java.util.Calendar;
import java.util.Map;

@Table(name = "ALARM_INFO")
public class AlarmInfo implements Cloneable {
    @Id
    @Column(name = "_id")
    private int id;
    //闹钟名称
    @Column(name = "alarm_name")
    private String alarm_name;
    //闹钟重复日期
    @Column(name = "alarm_week")
    private int alarm_week;
    //闹钟时
    @Column(name = "alarm_hour")
    private byte alarm_hour;
    //闹钟分
    @Column(name = "alarm_minute")
    private byte alarm_minute;
    //闹钟开关状态
    @Column(name = "alarm_status")
    private boolean alarm_status;
    
    
    public AlarmInfo(String alarm_name, int alarm_week, byte alarm_hour,
			byte alarm_minute, boolean alarm_status) {
		super();
		this.alarm_name = alarm_name;
		this.alarm_week = alarm_week;
		this.alarm_hour = alarm_hour;
		this.alarm_minute = alarm_minute;
		this.alarm_status = alarm_status;
	}
	public AlarmInfo() {
	}
	
	public String getAlarm_name() {
		return alarm_name;
	}
	public void setAlarm_name(String alarm_name) {
		this.alarm_name = alarm_name;
	}
	public int getAlarm_week() {
		return alarm_week;
	}
	/**
	 * 闹钟重复按照Bit位判断重复日期，实体中需要注意初始数字，周日： 1、 周一：2、 周二：4、 周三：8、 周四：16、
	 * 周五：32、 周六： 64 或者 alarm_week = 0; 表示当前日期
	 * @param alarm_week
	 */
	public void setAlarm_week(int alarm_week) {
		// A 0 argument means a one-off alarm for today: DateUtil.getDayOfWeek is matched against
		// the Calendar constants and replaced by that day's bit, so a call with 0 on a Wednesday
		// stores 8. Any non-zero mask is stored as given.
		if (alarm_week == 0) {
			int dayOfWeek = DateUtil.getDayOfWeek();
			switch (dayOfWeek) {
				case Calendar.SUNDAY:
					alarm_week = 1;
					break;
				case Calendar.MONDAY:
					alarm_week = 2;
					break;
				case Calendar.TUESDAY:
					alarm_week = 4;
					break;
				case Calendar.WEDNESDAY:
					alarm_week = 8;
					break;
				case Calendar.THURSDAY:
					alarm_week = 16;
					break;
				case Calendar.FRIDAY:
					alarm_week = 32;
					break;
				case Calendar.SATURDAY:
					alarm_week = 64;
					break;
			}
		}
		this.alarm_week = alarm_week;
	}
	public byte getAlarm_hour() {
		return alarm_hour;
	}
	public void setAlarm_hour(byte alarm_hour) {
		this.alarm_hour = alarm_hour;
	}
	public byte getAlarm_minute() {
		return alarm_minute;
	}
	public void setAlarm_minute(byte alarm_minute) {
		this.alarm_minute = alarm_minute;
	}
	public boolean getAlarm_status() {
		return alarm_status;
	}
	public void setAlarm_status(boolean alarm_status) {
		this.alarm_status = alarm_status;
	}
	
	/**
	 * Expands the mask so that repeats[k] holds bit k. Integer.toBinaryString puts the lowest bit
	 * last, so the loop sends chars[i] to index length-1-i. For alarm_week 5, the string "101"
	 * gives repeats[0]=1, repeats[1]=0, repeats[2]=1 and leaves the rest at 0.
	 */
	public int[] getRepeatInfo(){
		int[] repeats = new int[8];
		String binaryString = Integer.toBinaryString(alarm_week);
		char[] chars = binaryString.toCharArray();
		for (int i = chars.length - 1; i > -1; i--) {
			repeats[Math.abs(i + 1 - chars.length)] = Integer.valueOf(chars[i] + "");
		}
		return repeats;
	}
	
	@Override
	public String toString() {
		return "AlarmInfo{" +
				"id=" + id +
				", alarm_name='" + alarm_name + '\'' +
				", alarm_week=" + alarm_week +
				", alarm_hour=" + alarm_hour +
				", alarm_minute=" + alarm_minute +
				", alarm_status=" + alarm_status +
				'}';
	}
	/**
	 * Two alarms are equal when their names match, whatever their times or days. alarm_name must
	 * be non-null here and in hashCode, or a NullPointerException is thrown.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		AlarmInfo alarmInfo = (AlarmInfo) o;
		
		return alarm_name.equals(alarmInfo.alarm_name);
		
	}
	@Override
	public int hashCode() {
		return alarm_name.hashCode();
	}
	/**
	 * Shallow copy through Object.clone, which works because the class implements Cloneable.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	/**
	 * Every key must be present, since a missing one yields null and the calls below throw. The
	 * status is true for any string other than exactly "false". The week goes through
	 * setAlarm_week, so "0" becomes today's bit. Hour and minute must parse as decimal bytes in
	 * -128..127.
	 */
	public static AlarmInfo map2Obj(Map<String, String> alarmInfo) {
		AlarmInfo alarm = new AlarmInfo();
		alarm.setAlarm_status(!alarmInfo.get("alarm_status").equals("false"));
		alarm.setAlarm_name(alarmInfo.get("alarm_name"));
		alarm.setAlarm_week(Integer.valueOf(alarmInfo.get("alarm_week")));
		alarm.setAlarm_hour(Byte.valueOf(alarmInfo.get("alarm_hour")).byteValue());
		alarm.setAlarm_minute(Byte.valueOf(alarmInfo.get("alarm_minute")).byteValue());
		return alarm;
	}
}
