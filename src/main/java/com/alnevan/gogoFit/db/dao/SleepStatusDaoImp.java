/*
 * Gives SleepStatus records the generic base persistence; its only constructor builds a new
 * DBHelper from the given context.
 */
package com.alnevan.gogoFit.db.dao;

import android.content.Context;

import com.syderel.dao.impl.BaseDaoImpl;
import com.alnevan.gogoFit.db.DBHelper;
import com.alnevan.gogoFit.db.modle.SleepStatus;

public class SleepStatusDaoImp extends BaseDaoImpl<SleepStatus> implements SleepStatusDao
{
	private Context context;
	
	public SleepStatusDaoImp(Context context) {
		super(new DBHelper(context));
		this.context = context;
	}

	
}
