/*
 * Stand-in for the wristband (a device, not rebuilt): put in range through Robolectric's Bluetooth
 * shadows, it advertises its name, address and RSSI, offers Device Information (0x180A, Manufacturer
 * Name 0x2A29), Battery (0x180F, Battery Level 0x2A19) and its data service (0xFFF0: write 0xFFF2,
 * notify 0xFFF1), and answers the app's packets on the notify characteristic:
 * [0x00, lo, hi] a code (00ffff the pairing request), [0x01 ..] profile and goals, [0x02 ..] clock,
 * [0x03 ..] alarms, [0x04 ..] display, [0x05, 0x00] data request, [0x05, 0x01|0x02] acknowledgements.
 * Answers are posted to the main looper, as a device answers later; the answer to a data request goes
 * out a packet at a time, NOTIFY_INTERVAL apart, as a device's notifications do.
 */
package band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

public class Band {
	static final UUID DEVICE_INFO = uuid("180a"), MANUFACTURER_NAME = uuid("2a29");
	static final UUID BATTERY = uuid("180f"), BATTERY_LEVEL = uuid("2a19");
	static final UUID DATA = uuid("fff0"), NOTIFY = uuid("fff1"), WRITE = uuid("fff2");
	/** Milliseconds between the notifications that answer a data request. */
	static final long NOTIFY_INTERVAL = 150;

	public final String name;
	public final String address;
	public final int rssi;
	public final int code;
	public volatile int battery = 80;
	/** Every packet the band took, in order. */
	public final List<byte[]> taken = Collections.synchronizedList(new ArrayList<byte[]>());
	/** Upload packets of the stored 15-minute records, sent on a data request. */
	public final List<byte[]> records = Collections.synchronizedList(new ArrayList<byte[]>());
	/** Wall-clock time at which the last answer to a data request ended; 0 before one. */
	public volatile long answered;
	/** While set, the band takes packets and answers none, as a band that hangs. */
	public volatile boolean silent;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final BluetoothDevice device;
	private ScanResult scanResult;
	private volatile BluetoothGatt gatt;
	private volatile BluetoothGattCallback app;
	private BluetoothGattCharacteristic notify, batteryLevel;

	public Band(String name, String address, int rssi, int code) {
		this.name = name;
		this.address = address;
		this.rssi = rssi;
		this.code = code;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
	}

	private static UUID uuid(String shortUuid) {
		return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
	}

	/** Seen by every later scan and accepts connections. */
	public void putInRange() {
		scanResult = new ScanResult(device, null, rssi, 0);
		shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(scanResult);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	/** No longer seen by scans; a connection drops and new ones are not answered. */
	public void takeOutOfRange() {
		Set<?> results = ReflectionHelpers.getField(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), "scanResults");
		results.remove(scanResult);
		shadowOf(device).setGattConnectionInterceptor(g -> { });
		BluetoothGatt connected = gatt;
		gatt = null;
		if (connected != null) {
			main.post(() -> app.onConnectionStateChange(connected, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED));
		}
	}

	private void accept(BluetoothGatt newGatt) {
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		BluetoothGattService info = new BluetoothGattService(DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic manufacturer = new BluetoothGattCharacteristic(MANUFACTURER_NAME,
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		manufacturer.setValue(name.getBytes());
		info.addCharacteristic(manufacturer);
		BluetoothGattService batteryService = new BluetoothGattService(BATTERY, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		batteryLevel = new BluetoothGattCharacteristic(BATTERY_LEVEL,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);
		batteryLevel.setValue(new byte[] { (byte) battery });
		batteryService.addCharacteristic(batteryLevel);
		BluetoothGattService data = new BluetoothGattService(DATA, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		data.addCharacteristic(write);
		data.addCharacteristic(notify);
		shadow.addDiscoverableService(info);
		shadow.addDiscoverableService(batteryService);
		shadow.addDiscoverableService(data);
		shadow.allowCharacteristicNotification(notify);
		shadow.allowCharacteristicNotification(batteryLevel);
		app = shadow.getGattCallback();
		shadow.setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				app.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			@Override
			@SuppressWarnings("deprecation")
			public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				app.onCharacteristicRead(g, c, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				take(c.getValue().clone());
				app.onCharacteristicWrite(g, c, status);
			}
		});
		gatt = newGatt;
		main.post(newGatt::connect);
	}

	/** Sets the battery level and notifies it while connected. */
	@SuppressWarnings("deprecation")
	public void setBattery(int level) {
		battery = level;
		main.post(() -> {
			BluetoothGatt g = gatt;
			if (g != null) {
				batteryLevel.setValue(new byte[] { (byte) level });
				app.onCharacteristicChanged(g, batteryLevel);
			}
		});
	}

	private void send(byte[] packet) {
		send(packet, 0);
	}

	@SuppressWarnings("deprecation")
	private void send(byte[] packet, long delay) {
		main.postDelayed(() -> {
			BluetoothGatt g = gatt;
			if (g != null) {
				notify.setValue(packet);
				app.onCharacteristicChanged(g, notify);
			}
		}, delay);
	}

	private void take(byte[] packet) {
		taken.add(packet);
		if (silent) {
			return;
		}
		switch (packet[0]) {
		case 0x00:
			int received = (packet[1] & 0xFF) | (packet[2] & 0xFF) << 8;
			if (received == 0xFFFF) {
				send(new byte[] { 0x00, 0x00, (byte) 0xFF }); // shows its code
			} else {
				send(new byte[] { 0x00, 0x00, (byte) (received == code ? 0x00 : 0x01) });
				if (received == code) {
					setBattery(battery); // reports its level once the code is accepted
				}
			}
			break;
		case 0x01:
		case 0x02:
		case 0x03:
		case 0x04:
			send(new byte[] { 0x00, packet[0], 0x00 });
			break;
		case 0x05:
			if (packet[1] == 0x00) {
				List<byte[]> upload;
				synchronized (records) {
					upload = new ArrayList<byte[]>(records);
				}
				List<byte[]> answer = new ArrayList<byte[]>();
				answer.add(new byte[] { 0x00, 0x05, 0x00 });
				answer.add(new byte[] { 0x01, 0x01, (byte) days(upload) });
				answer.addAll(upload);
				answer.add(new byte[] { 0x01, 0x01, 0x00 });
				for (int i = 0; i < answer.size(); i++) {
					send(answer.get(i), i * NOTIFY_INTERVAL);
				}
				main.postDelayed(() -> answered = System.currentTimeMillis(), (answer.size() - 1) * NOTIFY_INTERVAL);
			}
			break;
		default:
			break;
		}
	}

	/** Days from the oldest record's day to today, both counted; 0 without records. */
	private static int days(List<byte[]> upload) {
		Calendar today = Calendar.getInstance();
		int days = 0;
		for (byte[] r : upload) {
			Calendar day = Calendar.getInstance();
			day.set((r[3] & 0xFF) | (r[4] & 0xFF) << 8, r[5] - 1, r[6]);
			days = Math.max(days, 1 + (int) ((today.getTimeInMillis() - day.getTimeInMillis() + 3600000L) / 86400000L));
		}
		return days;
	}

	/** Stores a record of the 15-minute slot that starts at slotStart (slot 0 is not one: the app reads it as live totals). */
	public void addRecord(Calendar slotStart, int steps, int distance, int calories, int floors, int active, int sleepBits) {
		int year = slotStart.get(Calendar.YEAR);
		int slot = slotStart.get(Calendar.HOUR_OF_DAY) * 4 + slotStart.get(Calendar.MINUTE) / 15;
		records.add(new byte[] { 0x01, 0x02, (byte) slot, (byte) year, (byte) (year >> 8),
				(byte) (slotStart.get(Calendar.MONTH) + 1), (byte) slotStart.get(Calendar.DAY_OF_MONTH),
				(byte) steps, (byte) (steps >> 8), (byte) distance, (byte) (distance >> 8),
				(byte) (calories >> 16), (byte) (calories >> 8), (byte) calories, (byte) floors, (byte) active,
				(byte) sleepBits, (byte) (sleepBits >> 8), (byte) (sleepBits >> 16), (byte) (sleepBits >> 24) });
	}

	/** Sends today's totals as the band counts them live. */
	public void pushLiveTotals(int steps, int distance, int calories, int floors, int active) {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		send(new byte[] { 0x01, 0x00, (byte) (now.get(Calendar.HOUR_OF_DAY) * 4 + now.get(Calendar.MINUTE) / 15),
				(byte) year, (byte) (year >> 8), (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH),
				(byte) steps, (byte) (steps >> 8), (byte) (steps >> 16), (byte) distance, (byte) (distance >> 8),
				(byte) (distance >> 16), (byte) calories, (byte) (calories >> 8), (byte) (calories >> 16),
				(byte) floors, (byte) (floors >> 8), (byte) active, (byte) (active >> 8) });
	}

	/** The last packet taken that starts with command, or null. */
	public byte[] last(int command) {
		synchronized (taken) {
			for (int i = taken.size() - 1; i >= 0; i--) {
				if (taken.get(i)[0] == command) {
					return taken.get(i);
				}
			}
		}
		return null;
	}
}
