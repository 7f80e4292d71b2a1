/*
 * Declares sport data access: the generic operations, value arrays for a period, and the earliest
 * stored timestamp.
 */
package com.alnevan.gogoFit.db.dao;

import com.syderel.dao.BaseDao;
import com.alnevan.gogoFit.db.modle.SportInfo;

import java.util.List;

interface SportInfoDao extends BaseDao<SportInfo> {
	public List<SportInfo[]> getValues(long calendar, int period);
	public long getFirstDate();
}
