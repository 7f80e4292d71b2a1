/*
 * Android instrumentation test that inserts ten DeviceInfo rows through DeviceInfoDaoImp, named
 * STEP0 to STEP9 and LEFT0 to LEFT9, with the fixed numbers 1 to 4.
 */
package com.alnevan.gogoFit.db.dao;

import android.test.AndroidTestCase;

import com.alnevan.gogoFit.db.modle.DeviceInfo;

public class Test extends AndroidTestCase {

	
	public void testDeviceInfo()
	{
		DeviceInfoDaoImp deviceInfoDao = new DeviceInfoDaoImp(getContext());
		for (int i = 0;i<10;i++)
		{
			DeviceInfo deviceInfo = new DeviceInfo("STEP"+i, "LEFT"+i, 1, 2, 3, 4);
			deviceInfoDao.insert(deviceInfo);
		}
	
	}
}
