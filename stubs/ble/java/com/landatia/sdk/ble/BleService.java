/*
 * Stand-in for the BLE SDK com.landatia.sdk.ble (not served): the bound service that holds the
 * IBle and names the broadcasts it sends.
 */
package com.landatia.sdk.ble;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

public class BleService extends Service {
	static final String PREFIX = "com.landatia.sdk.ble.";
	static final String[] ACTIONS = { "device_found", "gatt_connected", "gatt_disconnected", "service_discovered",
			"request_failed", "status_abnormal", "not_supported", "no_bt_adapter", "characteristic_read",
			"characteristic_changed" };

	private final IBinder binder = new LocalBinder();
	private AndroidBle ble;

	public class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ble = new AndroidBle(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public IBle getBle() {
		return ble;
	}

	public static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		for (String action : ACTIONS) {
			filter.addAction(PREFIX + action);
		}
		return filter;
	}
}
