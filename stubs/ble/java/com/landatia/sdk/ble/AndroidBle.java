/*
 * Stand-in for the BLE SDK com.landatia.sdk.ble (not served): IBle over android.bluetooth. Every
 * broadcast carries the extra ADDRESS; device_found adds DEVICE and RSSI, and a read or a
 * notification adds UUID (lowercase) and VALUE.
 */
package com.landatia.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidBle implements IBle {
	private final Context context;
	private final BluetoothAdapter adapter;
	private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<String, BluetoothGatt>();

	public AndroidBle(Context context) {
		this.context = context;
		this.adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	private void broadcast(String action, String address, Intent intent) {
		intent.setAction(BleService.PREFIX + action);
		intent.putExtra("ADDRESS", address);
		context.sendBroadcast(intent);
	}

	private void broadcast(String action, String address) {
		broadcast(action, address, new Intent());
	}

	private void broadcastValue(String action, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent();
		intent.putExtra("UUID", characteristic.getUuid().toString().toLowerCase());
		byte[] value = characteristic.getValue();
		intent.putExtra("VALUE", value == null ? null : value.clone());
		broadcast(action, gatt.getDevice().getAddress(), intent);
	}

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			Intent intent = new Intent();
			intent.putExtra("DEVICE", result.getDevice());
			intent.putExtra("RSSI", result.getRssi());
			broadcast("device_found", result.getDevice().getAddress(), intent);
		}
	};

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			String address = gatt.getDevice().getAddress();
			if (status != BluetoothGatt.GATT_SUCCESS) {
				broadcast("status_abnormal", address);
			}
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcast("gatt_connected", address);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				gatts.remove(address);
				gatt.close();
				broadcast("gatt_disconnected", address);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			broadcast(status == BluetoothGatt.GATT_SUCCESS ? "service_discovered" : "request_failed",
					gatt.getDevice().getAddress());
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastValue("characteristic_read", gatt, characteristic);
			} else {
				broadcast("request_failed", gatt.getDevice().getAddress());
			}
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastValue("characteristic_changed", gatt, characteristic);
		}
	};

	@Override
	public boolean adapterEnabled() {
		return adapter != null && adapter.isEnabled();
	}

	@Override
	public void startScan() {
		if (adapter == null) {
			broadcast("no_bt_adapter", null);
			return;
		}
		BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
		if (scanner == null) {
			broadcast("not_supported", null);
			return;
		}
		scanner.startScan(null, new ScanSettings.Builder().build(), scanCallback);
	}

	@Override
	public void stopScan() {
		BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
		if (scanner != null) {
			scanner.stopScan(scanCallback);
		}
	}

	@Override
	public boolean requestConnect(String address) {
		BluetoothGatt old = gatts.remove(address);
		if (old != null) {
			old.close();
		}
		BluetoothDevice device = adapter.getRemoteDevice(address);
		BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
		if (gatt == null) {
			broadcast("request_failed", address);
			return false;
		}
		gatts.put(address, gatt);
		return true;
	}

	@Override
	public void disconnect(String address) {
		BluetoothGatt gatt = address == null ? null : gatts.get(address);
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	@Override
	public ArrayList<BleGattService> getServices(String address) {
		BluetoothGatt gatt = address == null ? null : gatts.get(address);
		if (gatt == null) {
			return null;
		}
		ArrayList<BleGattService> services = new ArrayList<BleGattService>();
		for (BluetoothGattService service : gatt.getServices()) {
			services.add(new BleGattService(service));
		}
		return services;
	}

	@Override
	public boolean requestReadCharacteristic(String address, BleGattCharacteristic characteristic) {
		BluetoothGatt gatt = address == null ? null : gatts.get(address);
		return gatt != null && characteristic != null && gatt.readCharacteristic(characteristic.characteristic);
	}

	@Override
	public boolean requestCharacteristicNotification(String address, BleGattCharacteristic characteristic) {
		BluetoothGatt gatt = address == null ? null : gatts.get(address);
		return gatt != null && characteristic != null
				&& gatt.setCharacteristicNotification(characteristic.characteristic, true);
	}

	@Override
	public boolean requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark) {
		return writeCharacteristic(address, characteristic);
	}

	/** Sends the value that setValue gave and no write has sent yet; false when there is none. */
	@SuppressWarnings("deprecation")
	public boolean writeCharacteristic(String address, BleGattCharacteristic characteristic) {
		BluetoothGatt gatt = address == null ? null : gatts.get(address);
		byte[] value = characteristic.takePendingValue();
		if (gatt == null || value == null) {
			return false;
		}
		synchronized (characteristic.characteristic) {
			characteristic.characteristic.setValue(value);
			return gatt.writeCharacteristic(characteristic.characteristic);
		}
	}
}
