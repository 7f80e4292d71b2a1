/*
 * Entity holding only an auto-increment _id key, mapped to table DAY_GENERAL_SPORT_INFO.
 */
package com.alnevan.gogoFit.db.modle;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.annotation.Table;

/**
 * 每天的运动汇总
 */
@Table(name = "DAY_GENERAL_SPORT_INFO")
public class DayGeneralSportInfo {
	@Id
	@Column(name = "_id")
	private int id;
}
