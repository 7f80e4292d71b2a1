/*
 * Declares device data access using only the generic base operations.
 */
package com.alnevan.gogoFit.db.dao;

import com.syderel.dao.BaseDao;
import com.alnevan.gogoFit.db.modle.DeviceInfo;

interface DeviceInfoDao extends BaseDao<DeviceInfo>{
	
}
