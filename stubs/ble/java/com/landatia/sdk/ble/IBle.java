/*
 * Stand-in for the BLE SDK com.landatia.sdk.ble, which no registry serves: a small working
 * replacement, with only the members the app calls, doing the work over android.bluetooth.
 */
package com.landatia.sdk.ble;

import java.util.ArrayList;

public interface IBle {

	boolean adapterEnabled();

	void startScan();

	void stopScan();

	boolean requestConnect(String address);

	/** Does nothing for an address never connected, or null. */
	void disconnect(String address);

	ArrayList<BleGattService> getServices(String address);

	boolean requestReadCharacteristic(String address, BleGattCharacteristic characteristic);

	boolean requestCharacteristicNotification(String address, BleGattCharacteristic characteristic);

	/** Writes the value given by setValue; remark is only a label of the request. */
	boolean requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark);
}
