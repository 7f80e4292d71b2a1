/*
 * Entity mapped to table SLEEP_STATUS, holding only the auto-increment _id column.
 */
package com.alnevan.gogoFit.db.modle;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.annotation.Table;

/**
 * 睡眠状态
 */
@Table(name = "SLEEP_STATUS")
public class SleepStatus {
	@Id
	@Column(name = "_id")
	private int id;
}
