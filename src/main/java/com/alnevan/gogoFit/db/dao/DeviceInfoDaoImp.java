/*
 * Gives DeviceInfo records the generic base-class persistence, built on a new DBHelper from a
 * context or on a helper the caller passes in.
 */
package com.alnevan.gogoFit.db.dao;

import android.content.Context;

import com.syderel.dao.impl.BaseDaoImpl;
import com.alnevan.gogoFit.db.DBHelper;
import com.alnevan.gogoFit.db.modle.DeviceInfo;

public class DeviceInfoDaoImp extends BaseDaoImpl<DeviceInfo> implements DeviceInfoDao {

	private Context context;
	
	public DeviceInfoDaoImp(Context context)
	{
		super(new DBHelper(context));
		this.context = context;
	}
	
	public DeviceInfoDaoImp(DBHelper db)
	{
		super(db);
	}
	

}
