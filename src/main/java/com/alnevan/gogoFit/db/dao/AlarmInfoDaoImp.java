/*
 * Stores the four alarms named ALARM1 to ALARM4 in the ALARM_INFO table. find reads each alarm by
 * name and seeds a default row for any that is missing, so it always returns four alarms in that
 * order. update rewrites the row that matches a name. clear empties the table, so the next find
 * seeds the defaults again. update only changes rows that already exist, so find should run at
 * least once before an alarm is updated.
 */
package com.alnevan.gogoFit.db.dao;

import android.content.Context;

import com.syderel.dao.impl.BaseDaoImpl;
import com.alnevan.gogoFit.db.DBHelper;
import com.alnevan.gogoFit.db.modle.AlarmInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlarmInfoDaoImp extends BaseDaoImpl<AlarmInfo> implements AlarmInfoDao
{

	private Context context;

	/**
	 * Builds a private DBHelper from the context. The other constructor lets callers share one
	 * helper across DAOs.
	 */
	public AlarmInfoDaoImp(Context context)
	{
		super(new DBHelper(context));
		this.context = context;
	}

	public AlarmInfoDaoImp(DBHelper db)
	{
		super(db);
	}

	public List<AlarmInfo> find()
	{
		List<AlarmInfo> alarmInfos = new ArrayList<AlarmInfo>();
		
		String sql = "select * from ALARM_INFO where alarm_name=?";
		
		List<Map<String, String>> l1 = query2MapList(sql, new String[] { "ALARM1" });
		List<Map<String, String>> l2 = query2MapList(sql, new String[] { "ALARM2" });
		List<Map<String, String>> l3 = query2MapList(sql, new String[] { "ALARM3" });
		List<Map<String, String>> l4 = query2MapList(sql, new String[] { "ALARM4" });
		AlarmInfo alarm1 = null;
		AlarmInfo alarm2 = null;
		AlarmInfo alarm3 = null;
		AlarmInfo alarm4 = null;
		
		// If a name appears more than once, only the first row is used. A missing alarm is built
		// from the fixed values 0, 8, 0 and false and inserted at once, so later calls find it.
		if (l1.size() > 0)
		{
			Map<String, String> m = l1.get(0);
			alarm1 = AlarmInfo.map2Obj(m);
		}else{
			alarm1 = new AlarmInfo("ALARM1", 0, (byte) 8, (byte) 0, false);
			insert(alarm1);
		}
		
		if (l2.size() > 0)
		{
			Map<String, String> m = l2.get(0);
			alarm2 = AlarmInfo.map2Obj(m);
		}else{
			alarm2 = new AlarmInfo("ALARM2", 0, (byte) 8, (byte) 0, false);
			insert(alarm2);
		}
		if (l3.size() > 0)
		{
			Map<String, String> m = l3.get(0);
			alarm3 = AlarmInfo.map2Obj(m);
		}else{
			alarm3 = new AlarmInfo("ALARM3", 0, (byte) 8, (byte) 0, false);
			insert(alarm3);
		}
		
		if (l4.size() > 0)
		{
			Map<String, String> m = l4.get(0);
			alarm4 = AlarmInfo.map2Obj(m);
		}else{
			alarm4 = new AlarmInfo("ALARM4", 0, (byte) 8, (byte) 0, false);
			insert(alarm4);
		}
		alarmInfos.add(alarm1);
		alarmInfos.add(alarm2);
		alarmInfos.add(alarm3);
		alarmInfos.add(alarm4);
		return alarmInfos;
	}

	@Override
	public void update(AlarmInfo m) {
		
		// Each value is bound as its string form through +"". A name with no matching row matches
		// nothing, so no row changes and none is created.
		String sql = "UPDATE ALARM_INFO SET " +
				"alarm_week=?, "+
				"alarm_hour = ?," +
				"alarm_minute = ?," +
				"alarm_status=? WHERE alarm_name = ?";
		
		execSql(sql, new String[]{
			m.getAlarm_week()+"",
			m.getAlarm_hour()+"",
			m.getAlarm_minute()+"",
			m.getAlarm_status()+"",
			m.getAlarm_name()});
		
	}

	@Override
	public void clear() {
		String sql = "DELETE from ALARM_INFO";
		execSql(sql,new String[]{});
	}

}
