/*
 * Declares sleep-status data access through the generic base operations only.
 */
package com.alnevan.gogoFit.db.dao;

import com.syderel.dao.BaseDao;
import com.alnevan.gogoFit.db.modle.SleepStatus;

interface SleepStatusDao extends BaseDao<SleepStatus>
{

}
