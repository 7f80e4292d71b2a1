/*
 * Stand-in for the BLE SDK com.landatia.sdk.ble (not served): a characteristic of a connected device.
 */
package com.landatia.sdk.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public class BleGattCharacteristic {
	final BluetoothGattCharacteristic characteristic;
	/** The value given by setValue, until a write sends it. */
	byte[] pendingValue;

	BleGattCharacteristic(BluetoothGattCharacteristic characteristic) {
		this.characteristic = characteristic;
	}

	public synchronized void setValue(byte[] value) {
		pendingValue = value;
	}

	/** Takes the value that no write has sent yet, or null. */
	synchronized byte[] takePendingValue() {
		byte[] value = pendingValue;
		pendingValue = null;
		return value;
	}
}
