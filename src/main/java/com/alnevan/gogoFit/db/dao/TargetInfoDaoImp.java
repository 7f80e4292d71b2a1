/*
 * Gives UserInfo records the generic base persistence, built on a new DBHelper from a context or
 * on a helper the caller passes in.
 */
package com.alnevan.gogoFit.db.dao;

import android.content.Context;

import com.syderel.dao.impl.BaseDaoImpl;
import com.alnevan.gogoFit.db.DBHelper;
import com.alnevan.gogoFit.db.modle.UserInfo;

public class TargetInfoDaoImp extends BaseDaoImpl<UserInfo> implements TargetInfoDao
{
	private Context context;
	
	public TargetInfoDaoImp(Context context) {
		super(new DBHelper(context));
		this.context = context;
	}
	
	public TargetInfoDaoImp(DBHelper db) {
		super(db);
	}
	
	
}
