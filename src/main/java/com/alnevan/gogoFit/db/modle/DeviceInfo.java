/*
 * Maps device settings and sync timing to the DEVICE_INFO table through com.syderel annotations,
 * each field tied to the column named in its annotation. The only constructor takes the six column
 * values and leaves id at 0. id has a getter but no setter in this class. The other fields have
 * plain getters and setters that do no checking.
 */
package com.alnevan.gogoFit.db.modle;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.annotation.Table;

@Table(name="DEVICE_INFO")
public class DeviceInfo {
	@Id
	@Column(name="_id")
	private int id;
	/**
	 * MAIN_GOAL and WRIST_PLACEMENT are text columns. The display and sync fields are ints whose
	 * units or encoding this class does not define.
	 */
	@Column(name="MAIN_GOAL")
	private String MAIN_GOAL;
	@Column(name="WRIST_PLACEMENT")
	private String WRIST_PLACEMENT;
	@Column(name="STATS_DISPLAY")
	private int STATS_DISPLAY;
	@Column(name="CLOCK_DISPLAY")
	private int CLOCK_DISPLAY;
	@Column(name="SYNC_DATE")
	private int SYNC_DATE;
	@Column(name="LAST_SYNC_TIME")
	private int LAST_SYNC_TIME;

	public DeviceInfo(String mAIN_GOAL, String wRIST_PLACEMENT,
			int sTATS_DISPLAY, int cLOCK_DISPLAY, int sYNC_DATE,
			int lAST_SYNC_TIME) {
		super();
		MAIN_GOAL = mAIN_GOAL;
		WRIST_PLACEMENT = wRIST_PLACEMENT;
		STATS_DISPLAY = sTATS_DISPLAY;
		CLOCK_DISPLAY = cLOCK_DISPLAY;
		SYNC_DATE = sYNC_DATE;
		LAST_SYNC_TIME = lAST_SYNC_TIME;
	}

	public int getId() {
		return id;
	}

	public String getMAIN_GOAL() {
		return MAIN_GOAL;
	}

	public void setMAIN_GOAL(String mAIN_GOAL) {
		MAIN_GOAL = mAIN_GOAL;
	}

	public String getWRIST_PLACEMENT() {
		return WRIST_PLACEMENT;
	}

	public void setWRIST_PLACEMENT(String wRIST_PLACEMENT) {
		WRIST_PLACEMENT = wRIST_PLACEMENT;
	}

	public int getSTATS_DISPLAY() {
		return STATS_DISPLAY;
	}

	public void setSTATS_DISPLAY(int sTATS_DISPLAY) {
		STATS_DISPLAY = sTATS_DISPLAY;
	}

	public int getCLOCK_DISPLAY() {
		return CLOCK_DISPLAY;
	}

	public void setCLOCK_DISPLAY(int cLOCK_DISPLAY) {
		CLOCK_DISPLAY = cLOCK_DISPLAY;
	}

	public int getSYNC_DATE() {
		return SYNC_DATE;
	}

	public void setSYNC_DATE(int sYNC_DATE) {
		SYNC_DATE = sYNC_DATE;
	}

	public int getLAST_SYNC_TIME() {
		return LAST_SYNC_TIME;
	}

	public void setLAST_SYNC_TIME(int lAST_SYNC_TIME) {
		LAST_SYNC_TIME = lAST_SYNC_TIME;
	}

}
