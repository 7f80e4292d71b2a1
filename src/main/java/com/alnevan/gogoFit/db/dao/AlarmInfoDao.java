/*
 * Declares the alarm data-access contract: the generic base operations plus a clear operation.
 */
package com.alnevan.gogoFit.db.dao;

import com.syderel.dao.BaseDao;
import com.alnevan.gogoFit.db.modle.AlarmInfo;

interface AlarmInfoDao extends BaseDao<AlarmInfo> {
    void clear();
}
