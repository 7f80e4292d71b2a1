/*
 * Declares data access for UserInfo records with the generic base operations.
 */
package com.alnevan.gogoFit.db.dao;

import com.syderel.dao.BaseDao;
import com.alnevan.gogoFit.db.modle.UserInfo;

interface TargetInfoDao extends BaseDao<UserInfo>
{

}
