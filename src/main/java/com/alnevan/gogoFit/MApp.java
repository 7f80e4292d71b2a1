/*
 * Application-wide controller for one paired Bluetooth LE fitness band: it keeps the connection
 * state, finds and reconnects to the saved device, pairs with a code, and exchanges short byte
 * commands over the vendor 0xfff0 service. Outgoing commands are queued in commandContainer and
 * written one at a time by the CommandSender thread, but only while the link is connected or
 * communicated. Incoming notifications arrive through mBleReceiver: acknowledgements are handled
 * at once by parseBleData, while data records are queued in sportInfoContainer for the
 * SportInfoParser thread. A successful code acknowledgement sets the clock, and the clock
 * acknowledgement then sends display settings, user settings and a sync request, in that order.
 * Screens follow progress through the listener setters.
 */
package com.alnevan.gogoFit;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.alnevan.gogoFit.db.dao.AlarmInfoDaoImp;
import com.alnevan.gogoFit.db.dao.SleepStatusDaoImp;
import com.alnevan.gogoFit.db.dao.SportInfoDaoImp;
import com.alnevan.gogoFit.db.modle.AlarmInfo;
import com.alnevan.gogoFit.db.modle.CustomDeviceInfo;
import com.alnevan.gogoFit.db.modle.SportInfo;
import com.alnevan.gogoFit.db.modle.UserInfo;
import com.alnevan.gogoFit.util.DataParser;
import com.alnevan.gogoFit.util.DateUtil;
import com.alnevan.gogoFit.util.IntegerUtil;
import com.alnevan.gogoFit.util.Language;
import com.alnevan.gogoFit.util.LanguageConfig;
import com.alnevan.gogoFit.util.Logger;
import com.landatia.sdk.ble.AndroidBle;
import com.landatia.sdk.ble.BleGattCharacteristic;
import com.landatia.sdk.ble.BleGattService;
import com.landatia.sdk.ble.BleService;
import com.landatia.sdk.ble.IBle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.commons.codec.binary.Hex;

/**
 * Instance state is shared between the main thread, which runs the broadcast receiver and mHandler
 * callbacks, and the scan, parser and sender threads started in onCreate.
 */
public class MApp extends Application {
	public SportInfoDaoImp sportInfoDao;

	/**
	 * Custom action strings passed to OnBleStateChangeListener alongside the SDK's own action
	 * names, so a listener receives both kinds in one string parameter.
	 */
	public static final String BLE_COMMUNICATED = "rble.communicated";
	public static final String BLE_CONNECTING = "ble_connecting";
	
	public SharedPreferences sp;
	private final boolean isAutoUpdate = true;

	public int device_battery = 0;
	/**
	 * The state values are ordered, and other code depends on that order: scanning runs only below
	 * CONNECTING, and CommandSender writes only above it, in CONNECTED or COMMUNICATED.
	 */
	public final int BLE_STATE_DISCONNECTED = 0;
	public final int BLE_STATE_CONNECTING = 1;
	public final int BLE_STATE_CONNECTED = 2;
	public final int BLE_STATE_COMMUNICATED = 3;
	public int ble_current_state = BLE_STATE_DISCONNECTED;
	/**
	 * While true, auto-scan and the found-device handler are skipped, service discovery writes
	 * Const.FFFF instead of the saved code, and a code acknowledgement saves the code and address.
	 */
	public boolean isParingModel = false;
	
	public Map<String,Activity> activitys = new HashMap<String, Activity>();
	
	public ArrayList<ViewPagerData> datum = new ArrayList<ViewPagerData>();
	
	
	public BleGattCharacteristic charactSendData;
	public BleGattCharacteristic charactReceiveData;

	
	
	private static final String TAG = "MAPP";


	public String DEVICE_ADDRESS;
	public String deviceName = "";
	
	
	private IBle mBle;
	public boolean isUpdating = false;
	/**
	 * Written on the main thread by parseBleData and polled by the CommandSender thread in its
	 * time-resend loop; volatile makes the change visible between them.
	 */
	private volatile boolean isTimeRestSuccess = false;

	private boolean isAutoConnect = true;

	private BleService mService;
	/**
	 * Binding gives the BleService instance and its IBle; until this callback runs, mBle is null
	 * and the scan thread and connectDevice do nothing.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className,
				IBinder rawBinder) {
			try {
				mService = ((BleService.LocalBinder) rawBinder).getService();
			} catch (Exception e) {
				// A binder of the wrong type ends the whole process, so the code that follows
				// always sees a non-null mService.
				System.exit(0);
			}
			mBle = mService.getBle();
			// Turns the adapter on when the service's IBle exists but reports the adapter off.
			if (mBle != null && !mBle.adapterEnabled()) {
				((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE))
						.getAdapter().enable();
			}
		}

		public void onServiceDisconnected(ComponentName classname) {
			mService = null;
		}
	};

	/**
	 * Created with the Application instance on the main thread, so every runnable posted here runs
	 * on the main thread.
	 */
	private Handler mHandler = new Handler();
	private int count = 0;
	public boolean isDataCanTransfer = false;

	
	@Override
	public void onCreate() {
		super.onCreate();
		sp = getSharedPreferences("AddOnSP", Context.MODE_PRIVATE);
		new CheckDeviceStatus().start(); //启动自动连接线程
		sender = new CommandSender();
		new SportInfoParser().start(); //启动数据解析线程
		alarmDao = new AlarmInfoDaoImp(this); //自初始化闹钟数据库操作
		alarms = alarmDao.find();
		sleepStatusDao = new SleepStatusDaoImp(this); //自初始化睡眠数据库操作
		sportInfoDao = new SportInfoDaoImp(this);
		sender.start(); // 启动命令执行器
		registerBleReceiver(); //注册蓝牙信息Receiver
		// The saved address is the only device that a found-device broadcast will reconnect to.
		DEVICE_ADDRESS = sp.getString("device_address", null);
		language = getLanguage();
		
		// Applies the resolved language to the app's resources; any other Language value keeps the
		// current locale.
		switch (language) {
		case en:
			LanguageConfig.setLanguage(this, Locale.ENGLISH);
			break;
		case zh_TW:
			LanguageConfig.setLanguage(this, Locale.TRADITIONAL_CHINESE);
			break;
		case zh:
			LanguageConfig.setLanguage(this, Locale.SIMPLIFIED_CHINESE);
			break;
		case fr:
			LanguageConfig.setLanguage(this, Locale.FRENCH);
			break;
		case de:
			LanguageConfig.setLanguage(this, Locale.GERMAN);
			break;
		case es:
			LanguageConfig.setLanguage(this, new Locale("es"));
			break;

		default:
			break;
		}
		
		// BIND_AUTO_CREATE creates BleService if needed; the result arrives later in
		// mServiceConnection.
		Intent bindIntent = new Intent(MApp.this, BleService.class);
		bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	
	
	/**
	 * Uses the saved preference when there is one; otherwise it maps the system locale's language
	 * code, and if no Language matches it saves and returns en, so later calls take the stored
	 * branch.
	 */
	public Language getLanguage(){
		String lan = sp.getString(Const.LANGUAGE, null);
		Language language;
		if (lan == null) {
			Configuration configuration = Resources.getSystem().getConfiguration();
			language=Language.getSpecificLanguage(configuration.locale.getLanguage());
			if(language==null){
				sp.edit().putString(Const.LANGUAGE, Language.en.value).commit();
				language = Language.en;
			}
		} else {
			language = Language.getSpecificLanguage(lan);
		}
		return language;
	}

	/**
	 * Reconnect loop: every 10 s, while not pairing, bound, and disconnected, it starts a scan and
	 * posts a stop for 10 s later, so scan windows and gaps are both about 10 s.
	 */
	class CheckDeviceStatus extends Thread {
		private static final int TIME_SPAN = 10000;

		@Override
		public void run() {
			super.run();
			while (isAutoConnect) {
				if (!isParingModel
						&& mBle != null
						&& ble_current_state < BLE_STATE_CONNECTING) {
					// The stop is posted to the main-thread handler, so it runs even while this
					// thread sleeps.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							mBle.stopScan();
						}
					}, TIME_SPAN);
					mBle.startScan();
				}
				mSleep(TIME_SPAN);
			}
		}
	}

	/**
	 * Consumer of sportInfoContainer: it dispatches each record on its second byte and drives the
	 * sync progress shown through updateStatusChangesListener.
	 */
	class SportInfoParser extends Thread {
		int progress = 0;
		int totalData = 0;
		SportInfo sportInfo =null;
		
		@Override
		public void run() {
			while (isStart) {
				try {
					// Blocks until parseBleData queues a record, so the loop is idle between
					// syncs.
					byte[] msg = sportInfoContainer.take();
					switch (msg[1]) {
					case 0x00:
						parserAllDayInfo(msg);
						break;
					case 01: //data amount
						// Announces how many records the band will send; progress restarts from
						// zero and isUpdating stays true while the announced count is above zero,
						// which blocks new sync requests.
						totalData = DataParser.parseUpdateDataAmount(msg);
						Logger.D(TAG, "ble sport data amount:"+totalData);
						isUpdating = totalData>0;
						progress = 0;// clear
						if(updateStatusChangesListener!=null){
							updateStatusChangesListener.onUpdateStatusChange(totalData);	
						}
						
						// A zero count means nothing to sync, so the time is saved for the
						// 15-minute throttle in sendUpdateCommand.
						if(totalData==0){
							sp.edit().putLong("latest_syncing", System.currentTimeMillis()).commit();
						}
						break;
					case 02:
						
						// msg[2] is a signed byte, so 0x61 to 0x7F go to the sleep branch, 0x01 to
						// 0x60 are sport records, and 0x00 and 0x80 to 0xFF compare as zero or
						// less and are handled as real-time data.
						if (msg[2] > 0x60) { // sleep data
							parserSleepData(msg);
						} else if (msg[2] > 0x00 && msg[2] < 0x61) {
							parserSportData(msg);
							if(updateStatusChangesListener!=null){
								progress++;
								// Progress is records received over records announced: with
								// totalData 40, the tenth record gives 10*100/40 = 25; the cap
								// holds it at 100 if more records arrive than announced.
								int percent = progress*100/totalData;
								if(percent>100){
									percent = 100;
								}
								Logger.D(TAG, "ble sport data update percent:"+percent);
								updateStatusChangesListener.onUpdateProgress(percent);	
								}
						} else if (msg[2] < 0x01){ //real time data
							parserAllDayInfo(msg);
						}
						break;
					default:
						break;
					}
					Logger.D(TAG,
							"parser sport info:" + IntegerUtil.bytesToHexString(msg));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.run();

		}

		//real time data
		private void parserAllDayInfo(byte[] data) {
			// Real-time records are only forwarded to the screen listener, never stored.
			SportInfo todayRealInfo = SportInfo.realtimeBytes2SportInfo(data);
			Logger.D(TAG, "real time data:"+todayRealInfo.toString());
			if(dataChangeListener!=null){
				dataChangeListener.onRealTimeDataChange(todayRealInfo);
			}
		}

		
		/**
		 * Each sport record is written through sportInfoDao.update; the last record is kept in the
		 * sportInfo field.
		 */
		private void parserSportData(byte[] data) {
			sportInfo = SportInfo.uploadBytes2SportInfo(data);
			Logger.D(TAG, "parser data:"+sportInfo.toString());
				sportInfoDao.update(sportInfo);
		}
		
		
		// sleep data is not parsed
		public void parserSleepData(byte[] data) {
		}
	}

	

	/**
	 * Receives the announced record count, then percent updates during a sync.
	 */
	public interface OnUpdateStatusChangesListener {
		public void onUpdateStatusChange(int totalData);

		public void onUpdateProgress(int percent);

		public void onUpdateTotalDayRealTimeData();

		/**
		 * A field in an interface is an implicit public static final constant, so this is always 0
		 * and never tracks anything.
		 */
		int totalDay = 0;
	}

	private OnUpdateStatusChangesListener updateStatusChangesListener;

	public void setOnUpdateStatusChangesListener(
			OnUpdateStatusChangesListener updateStatusChangesListener) {
		this.updateStatusChangesListener = updateStatusChangesListener;
	}

	
	public AlarmInfoDaoImp alarmDao;
	public SleepStatusDaoImp sleepStatusDao;
	public List<AlarmInfo> alarms;
	public BleGattCharacteristic batteryCharacteristic;
	public BleGattCharacteristic deviceInfoCharacteristic;
	
	/**
	 * Sleeps the calling thread; an interrupt ends the wait early and is only printed.
	 */
	public void mSleep(int time){
		try {
			Thread.sleep(time);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * The filter comes from BleService, so every action and extra handled in mBleReceiver is
	 * defined by that SDK.
	 */
	public void registerBleReceiver() {
		registerReceiver(mBleReceiver, BleService.getIntentFilter());
	}

	public void unRegisterBleReceiver() {
		// Android throws IllegalArgumentException for a receiver that is not registered, so
		// calling this twice is harmless.
		try {
			unregisterReceiver(mBleReceiver);
		} catch (IllegalArgumentException e) {
		}

	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true only when the adapter reports STATE_ON; a missing manager, missing adapter, or
	 * any turning or off state gives false.
	 */
	public boolean getBluetoothState() {
		boolean result = false;
		BluetoothManager mBluetoothManager = null;
		BluetoothAdapter mBluetoothAdapter = null;
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return result;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
		} else {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
				return true;
		}
		return result;
	}

	public IBle getIBle() {
		return mBle;
	}

	public boolean isStart = true;

	/**
	 * Queues the sync request {0x05, 0x00}; returns false while a sync is running or before the
	 * send characteristic is found, and true otherwise, even when the throttle keeps the request
	 * from being queued.
	 */
	public boolean sendUpdateCommand(boolean isForce,boolean isShowToast) {
		boolean isSend = false;
		if (isUpdating) {
			return isSend;
		}
		byte[] msg = new byte[] { 0x05, 0x00 };
		if (charactSendData != null) {
				// Without force, a request goes out only if the last empty sync was over 900000 ms
				// ago: one 10 minutes ago gives 600000, so the request is skipped and the toast
				// may show.
				if (isForce || System.currentTimeMillis()-sp.getLong("latest_syncing", 0) > 1000*60*15) {
					addCommand(msg);
				}else{
					if(isShowToast){
						Toast.makeText(this, getString(R.string.already_newest), Toast.LENGTH_SHORT).show();
					}
					
				}
			isSend = true;
		}
		return isSend;
	}

    private List<AlarmInfo> settingAlarms;
	/**
	 * Builds one 17-byte message, 0x03 then four groups of status (1 or 0), first byte of
	 * IntegerUtil.intToByte of the week value, hour and minute, so the list must hold at least
	 * four alarms.
	 */
	public boolean sendAlarmInfo(List<AlarmInfo> alarms) {
		boolean isSend = false;
		if (charactSendData == null) {
			return isSend;
		} else {
			// Kept so that the 0x03 acknowledgement in parseBleData can save exactly the alarms
			// that were sent.
			settingAlarms = alarms;
			byte[] alarmsMsg = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0 };
			alarmsMsg[0] = 0x03;
			AlarmInfo alarm = alarms.get(0);
			alarmsMsg[1] = (byte) (alarm.getAlarm_status() ? 1 : 0);
			alarmsMsg[2] = IntegerUtil.intToByte(alarm.getAlarm_week())[0];
			alarmsMsg[3] = alarm.getAlarm_hour();
			alarmsMsg[4] = alarm.getAlarm_minute();

			alarm = alarms.get(1);
			alarmsMsg[5] = (byte) (alarm.getAlarm_status() ? 1 : 0);
			alarmsMsg[6] = IntegerUtil.intToByte(alarm.getAlarm_week())[0];
			alarmsMsg[7] = alarm.getAlarm_hour();
			alarmsMsg[8] = alarm.getAlarm_minute();

			alarm = alarms.get(2);
			alarmsMsg[9] = (byte) (alarm.getAlarm_status() ? 1 : 0);
			alarmsMsg[10] = IntegerUtil.intToByte(alarm.getAlarm_week())[0];
			alarmsMsg[11] = alarm.getAlarm_hour();
			alarmsMsg[12] = alarm.getAlarm_minute();

			alarm = alarms.get(3);
			alarmsMsg[13] = (byte) (alarm.getAlarm_status() ? 1 : 0);
			alarmsMsg[14] = IntegerUtil.intToByte(alarm.getAlarm_week())[0];
			alarmsMsg[15] = alarm.getAlarm_hour();
			alarmsMsg[16] = alarm.getAlarm_minute();

			addCommand(alarmsMsg);
			isSend = true;
		}
		return isSend;
	}

	/**
	 * The message is built from the preferences before the connection check and is queued as is.
	 */
	public boolean sendDisplayInfo() {
		boolean isSend = false;
		byte[] data = new CustomDeviceInfo(sp).getDisplayMsg();
		if (charactSendData == null) {
			return isSend;
		} else {
			addCommand(data);
			isSend = true;
		}
		return isSend;
	}

	public boolean sendUserInfo() {
		boolean isSend = false;
		byte[] data = UserInfo.getTargetData(sp);
		if (charactSendData == null) {
			return isSend;
		} else {
			addCommand(data);
			isSend = true;
		}
		return isSend;
	}

	/**
	 * Returns false until displayService has found the Device Information characteristic; the
	 * value comes back later as a broadcast with the 0x2A29 UUID.
	 */
	public boolean readDeviceName() {
		Logger.D("MAPP", "read device name");
		if(deviceInfoCharacteristic==null){
			return false;
		}
		return mBle.requestReadCharacteristic(DEVICE_ADDRESS,
				deviceInfoCharacteristic);
	}
	
	/**
	 * Returns false until the Battery Service characteristic is found; the level arrives as a
	 * 0x2A19 broadcast, handled in mBleReceiver.
	 */
	public boolean readDeviceBattery() {
		Logger.D("MAPP", "read battery");
		if(batteryCharacteristic==null){
			return false;
		}
		return mBle.requestReadCharacteristic(DEVICE_ADDRESS,
				batteryCharacteristic);
	}
	
	/**
	 * The code is saved in currentCode before any check, so a later code acknowledgement reports
	 * and saves this value.
	 */
	public boolean sendConnectCode(String code) {
		boolean isSend = false;
		currentCode = code;
		if (code != null && !code.equals("")&& !"".equals(code)) {
			// The numeric code becomes a 3-byte message: 0x00 then the two bytes from
			// IntegerUtil.intTo2LittBytes.
			byte[] bytes = IntegerUtil.intTo2LittBytes(Integer.valueOf(code));
			byte[] data = new byte[] { 0x00, bytes[0], bytes[1] };
			if (charactSendData == null) {
				return isSend;
			} else {
				addCommand(data);
				isSend = true;
			}
			return isSend;
		} else {
			// A null or empty code cannot pair, so the link is dropped instead.
			if (DEVICE_ADDRESS != null) {
				mBle.disconnect(DEVICE_ADDRESS);
			}
		}
		return isSend;
	}
	
	/**
	 * The queued bytes mark the command with first byte 0x02; CommandSender then sends fresh time
	 * bytes itself instead of this array.
	 */
	public boolean resetTime() {
		isTimeRestSuccess = false; // each connection waits for its own acknowledgement
		byte[] data = DateUtil.getTodayBytes();
		boolean isSend = false;
		if (charactSendData == null) {
			return isSend;
		} else {
			addCommand(data);
			isSend = true;
		}
		return isSend;
	}

	/**
	 * Matches the discovered GATT services by UUID: the standard Device Information service
	 * (0x180A), the standard Battery Service (0x180F), and the vendor service 0xfff0 used for
	 * commands.
	 */
	public void displayService(ArrayList<BleGattService> services) {
		if(services!=null){
				for (final BleGattService gattService : services) {// 链接设备,显示特性
					if (gattService.getUuid().toString()
							.equals("0000180a-0000-1000-8000-00805f9b34fb")) {
						deviceInfoCharacteristic = gattService.getCharacteristic(UUID
								.fromString("00002a29-0000-1000-8000-00805f9b34fb"));
						// The name read is delayed 500 ms from discovery.
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								readDeviceName();
							}
						}, 500);
						
					}
					
					if (gattService.getUuid().toString()
							.equals("0000180f-0000-1000-8000-00805f9b34fb")) {
						batteryCharacteristic = gattService.getCharacteristic(UUID
								.fromString("00002a19-0000-1000-8000-00805f9b34fb"));
						// Battery notifications are enabled so level changes arrive as 0x2A19
						// broadcasts.
						mBle.requestCharacteristicNotification(DEVICE_ADDRESS, batteryCharacteristic);
					}
						

						if (gattService.getUuid().toString()
								.equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
							// 0xfff2 is written by sendMsg; notifications from 0xfff1 carry the
							// band's replies to parseBleData.
							charactSendData = gattService.getCharacteristic(UUID
									.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
							
								charactReceiveData = gattService
										.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
								mBle.requestCharacteristicNotification(
										DEVICE_ADDRESS, charactReceiveData);
								// After 1 s, pairing mode writes the Const.FFFF bytes directly and
								// not through the queue, because CommandSender writes only once
								// the state is past CONNECTING; normal mode sends the saved code
								// through the queue.
								mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										if (isParingModel) {
											try {
												charactSendData.setValue(Hex.decodeHex((Const.FFFF).toCharArray()));
											
												mBle.requestWriteCharacteristic(DEVICE_ADDRESS, charactSendData, "");
												currentCode = Const.FFFF;
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											sendConnectCode(sp.getString("device_connect_code", null));
										}	
									}
								}, 1000);
						}
	
				}
		}
	}
	
	/**
	 * Runs on the main thread for every BleService broadcast: first the action updates the
	 * connection state, then any UUID/VALUE extras are handed on by characteristic.
	 */
	private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.D(TAG, intent.getAction());
			final String action = intent.getAction();
			if ("com.landatia.sdk.ble.gatt_connected".equals(action)) {
				ble_current_state = BLE_STATE_CONNECTED;
				Logger.D(TAG, "ble connect ::connected");
			} else if ("com.landatia.sdk.ble.request_failed".equals(action)) {
				Logger.D(TAG, "ble connect ::failed");
				isUpdating = false;
				ble_current_state = BLE_STATE_DISCONNECTED;
				isDataCanTransfer = false; // clear all state
				if(bleStateChangeListener!=null){
					// A failed request is reported to the listener as gatt_disconnected, so
					// screens handle both cases the same way.
					bleStateChangeListener.onBleStateChange("com.landatia.sdk.ble.gatt_disconnected");
				}
			} else if ("com.landatia.sdk.ble.gatt_disconnected".equals(action)) {
				isUpdating = false;
				isDataCanTransfer = false; // clear all state
				ble_current_state = BLE_STATE_DISCONNECTED;
				if(bleStateChangeListener!=null){
					bleStateChangeListener.onBleStateChange("com.landatia.sdk.ble.gatt_disconnected");
				}
			} else if ("com.landatia.sdk.ble.service_discovered".equals(action)) {
				// Service discovery is the point where the characteristics are found and pairing
				// or code sending begins.
				ArrayList<BleGattService> services = mBle
						.getServices(DEVICE_ADDRESS);
				displayService(services);
			} else if ("com.landatia.sdk.ble.device_found".equals(action) && !isParingModel) {
					// Only the address saved in preferences is reconnected, and only outside
					// pairing mode.
					Bundle extras = intent.getExtras();
					
					BluetoothDevice device = (BluetoothDevice) extras.getParcelable("DEVICE");
					String address = device.getAddress();
					Logger.D(TAG, ""+device.getName()+"|"+address);
					// Re-read here so a device saved during pairing is picked up without
					// restarting the app.
					DEVICE_ADDRESS = sp.getString("device_address", null);
					if (DEVICE_ADDRESS != null) {
						if (DEVICE_ADDRESS.equals(address)) {
							Logger.D(TAG, ""+address);
							connectDevice(address);
							
						}
					}
			}
			// The value is handled for every action, not just characteristic events; with no UUID
			// extra none of the branches match.
			Bundle extras = intent.getExtras();
			String uuid = extras.getString("UUID");
			if(uuid!=null){
				Logger.D(TAG, "broadcast uuid:"+uuid.split("-")[0]);
			}
			// Both command characteristics go through parseBleData, so replies parse the same way
			// whichever one carries them.
			if("0000fff1-0000-1000-8000-00805f9b34fb".equals(uuid)){
				byte[] data = extras.getByteArray("VALUE");
				if(data!=null){
					parseBleData(data);
				}
				
			}else if("0000fff2-0000-1000-8000-00805f9b34fb".equals(uuid)){ 
				byte[] data = extras.getByteArray("VALUE");
				if(data!=null){
					parseBleData(data);
				}
			}else if("00002a29-0000-1000-8000-00805f9b34fb".equals(uuid)){
				byte[] data = extras.getByteArray("VALUE");
				// The raw bytes are decoded with the platform default charset.
				deviceName = new String(data);
				Logger.D(TAG, "ble device name:"+deviceName);
				if(onBleDataChangeListener!=null&&data!=null){
					onBleDataChangeListener.onBleDataChange(uuid, data);
				}
			}else if("00002a19-0000-1000-8000-00805f9b34fb".equals(uuid)){
				byte[] data = extras.getByteArray("VALUE");
				// The battery level is stored only while a data listener is set.
				if(onBleDataChangeListener!=null&&data!=null){
					device_battery = data[0];
					onBleDataChangeListener.onBleDataChange(uuid, data);
					Logger.D(TAG, "ble data battery:"+IntegerUtil.bytesToHexString(data));
				}
			}

		}
	};
	
	
	/**
	 * The code last offered to the band, saved in preferences once the band accepts it.
	 */
	private String currentCode = null;
	
	
	
	/**
	 * Byte 0 is the record type: 0x00 is an acknowledgement whose byte 1 echoes the command's
	 * first byte and byte 2 holds the status, and 0x01 is a data record handed to SportInfoParser.
	 */
	private void parseBleData(byte[] bleData) {
		int type;
		int cmd;
		int status;
		Logger.D(TAG,
				"ble data receive :"
						+ IntegerUtil.bytesToHexString(bleData));
		type = bleData[0];
		switch (type) {
		case 0x00:
			cmd = bleData[1];
			switch (cmd) {
			case 0x00: // code 
				// Status 0x00 accepts the code, 0xFF is reported as success without changing the
				// state, and any other value disconnects.
				status = bleData[2];
				if (status == 0x00) {
						// The pairing path needs both pairing mode and a code listener; otherwise
						// control takes the reconnect path below.
						if (isParingModel && onCodeTransferChangeListener != null ) {
							Logger.D(TAG, "ble data: match code send success::"+currentCode);
								// The code and address are saved only after this acceptance, so
								// the scan thread reconnects to this band from then on.
								if(!"".equals(currentCode)){
									ble_current_state = BLE_STATE_COMMUNICATED;
									if(bleStateChangeListener!=null){
										bleStateChangeListener.onBleStateChange(BLE_COMMUNICATED);
									}
									if (onCodeTransferChangeListener != null) {
										onCodeTransferChangeListener
												.onCodeTransferChange(currentCode,
														true);
									}
									
									sp.edit()
											.putString("device_connect_code",
													currentCode).commit();
									sp.edit()
											.putString("device_address",
													DEVICE_ADDRESS).commit();
									resetTime();

								}
					} else {
						// Reconnect with a saved code: the clock is set first, and its
						// acknowledgement starts the rest of the setup.
						resetTime();
						ble_current_state = BLE_STATE_COMMUNICATED;
						if(bleStateChangeListener!=null){
							bleStateChangeListener.onBleStateChange(BLE_COMMUNICATED);
						}
					}
				} else if (status == (byte) 0xFF) {// code send success,
													// but not ready
					if (onCodeTransferChangeListener != null) {
						onCodeTransferChangeListener.onCodeTransferChange(
								currentCode, true);
					}
				} else {
					// Rejected code: the listener is told of the disconnect at once.
					disconnect();
					
					if (isParingModel && onCodeTransferChangeListener != null) {
						onCodeTransferChangeListener.onCodeTransferChange(
								currentCode, false);
					}
				}
				break;
			case 0x01:
				status = bleData[2];
				if (status == 0x00) {
				}
				break;
			case 0x02:
				status = bleData[2];
				if (status == 0x00) {
					Logger.D(TAG, "ble data :time set success");
					// Setting the flag ends CommandSender's resend loop.
					isTimeRestSuccess = true;
					// Waits 2 s, then sends display info, user info and a sync request 1 s apart,
					// so they reach the queue in that order.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// the 1 s gaps are slept on a worker thread, not on the main thread
							new Thread() {
								@Override
								public void run() {
									sendDisplayInfo();
									mSleep(1000);
									sendUserInfo();
									mSleep(1000);
									sendUpdateCommand(false,false);
								}
							}.start();
						}
					}, 1000 * 2);
				} else {
					// A failed set also stops the resend loop, so the time is not retried and the
					// follow-up settings are not sent.
					isTimeRestSuccess = true;
					Logger.D(TAG, "ble data :time set failed");
				}
				break;
			case 0x03:
				status = bleData[2];
				if (status == 0x00) {
					Logger.D(TAG, "ble data :alarm set success");
					// The alarms are saved on the main thread, and only after the band accepts
					// them.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							for (AlarmInfo alarm : settingAlarms) {
								alarmDao.update(alarm);
							}
						}
					});
				} else {
					Logger.D(TAG, "ble data :alarm set failed");
				}
				break;
			case 0x04:
				status = bleData[2];
				if (status == 0x00) {
					Logger.D(TAG, "ble data :display info set success");
				} else {
					Logger.D(TAG, "ble data :display info set failed");
				}
				break;
			case 0x05:
				status = bleData[2];
				if (status == 0x00) {
					Logger.D(TAG, "ble data :request update data success");
				} else {
					Logger.D(TAG, "ble data :display info set failed");
				}
				break;
			}
			break;
		case 0x01: //actual data
			switch (bleData[1]) {
			case 0x00: //sports
				addSportInfo(bleData);
				break;
			case 0x01: //start data transfer
				// Transfer start and end records are acknowledged to the band with {0x05, 0x01}
				// and {0x05, 0x02} before being queued for parsing.
				addCommand(new byte[]{0x05, 0x01});
				addSportInfo(bleData);
				break;
			case 0x02: //finished data transfer
				addCommand(new byte[]{0x05, 0x02});
				addSportInfo(bleData);
				break;
			}
			break;
		}
	}
	
	
	/**
	 * Returns false without a request when the address is null, the service is not bound, or a
	 * connection attempt is already running.
	 */
	public boolean connectDevice(String address) {
		if(address == null){
			return false;
		}
		if(mBle==null){
			return false;
		}
		if(ble_current_state==BLE_STATE_CONNECTING){
			return false;
		}
		DEVICE_ADDRESS = address;	
		ble_current_state = BLE_STATE_CONNECTING;
		if(bleStateChangeListener!=null){
			bleStateChangeListener.onBleStateChange(BLE_CONNECTING);
		}
		// Watchdog: if no gatt_connected broadcast has moved the state after 20 s, it is set back
		// to disconnected so the scan thread can try again.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(ble_current_state==BLE_STATE_CONNECTING){
					ble_current_state = BLE_STATE_DISCONNECTED;
					if(bleStateChangeListener!=null){
						bleStateChangeListener.onBleStateChange("com.landatia.sdk.ble.gatt_disconnected");
					}
				}
			}
		}, 1000 * 20);
		
		return mBle.requestConnect(address);
	}

	public void setOnBleStateChangeListener(OnBleStateChangeListener bleStateChangeListener){
		this.bleStateChangeListener =bleStateChangeListener;
	}
	private OnBleStateChangeListener bleStateChangeListener;
	public Language language;
	public interface OnBleStateChangeListener{
		 void onBleStateChange(String action);
	}
	
	/**
	 * The listener hears gatt_disconnected before the request is made; the state fields are reset
	 * only when the SDK's disconnect broadcast arrives.
	 */
	public void disconnect() {
		if(bleStateChangeListener!=null){
			bleStateChangeListener.onBleStateChange("com.landatia.sdk.ble.gatt_disconnected");
		}
		mBle.disconnect(DEVICE_ADDRESS);
	}

	public void setOnCodeTransferChangeListener(
			OnCodeTransferChangeListener onCodeTransferChangeListener) {
		this.onCodeTransferChangeListener = onCodeTransferChangeListener;
	}

	public interface OnCodeTransferChangeListener {
		void onCodeTransferChange(String code, Boolean success);
	}

	private OnCodeTransferChangeListener onCodeTransferChangeListener;

	/**
	 * put blocks while the queue holds 100 commands; an interrupt drops the command without
	 * notice.
	 */
	private void addCommand(byte[] command) {
		try {
			commandContainer.put(command);
		} catch (InterruptedException e) {
		}
	}
	
	private void addSportInfo(byte[] command) {
		try {
			sportInfoContainer.put(command);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Bounded queues: 100 pending commands and 1000 pending data records.
	 */
	private BlockingQueue<byte[]> commandContainer = new LinkedBlockingDeque<byte[]>(
			100);
	private BlockingQueue<byte[]> sportInfoContainer = new LinkedBlockingDeque<byte[]>(
			1000);
	private CommandSender sender;
	
	/**
	 * Single writer for the send characteristic, so commands go out one at a time in queue order.
	 */
	class CommandSender extends Thread {
		@Override
		public void run() {
			byte[] msg = null;
			while (isStart) {
				// The inner loop runs only while connected or communicated; after a disconnect any
				// queued commands stay and are sent on the next connection.
				while (charactSendData != null && ble_current_state > BLE_STATE_CONNECTING) {
					try {
						msg = commandContainer.take();
						if (msg[0] == 0X02) {//time reset command is resent up to 3 times, every 3 sec
							int count = 0;
							// count++ < 3 passes for 0, 1 and 2, so at most three sends 3 s apart,
							// and none if an acknowledgement has already set the flag.
							while (!isTimeRestSuccess && count++ < 3) {
								byte[] data = DateUtil.getTodayBytes();
								sendMsg(data);
								Logger.D(TAG, "send ble data :reset time NO. " + count);
								sleep(3000);
							}
						}else{
							sendMsg(msg);
						}
						msg=null;
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt leaves the inner loop; the outer loop then sleeps and
						// checks again.
						break;
					}
				}
				// Polls every 100 ms while disconnected.
				mSleep(100);
			}
			super.run();
		}
	}
	
	/**
	 * Each message is written through the IBle request and also directly through
	 * AndroidBle.writeCharacteristic, so mBle must be an AndroidBle.
	 */
	private void sendMsg(byte[] msg) {
		charactSendData.setValue(msg);
		String data = IntegerUtil.bytesToHexString(msg);
		final boolean result = mBle.requestWriteCharacteristic(DEVICE_ADDRESS, charactSendData, data);
		((AndroidBle)mBle).writeCharacteristic(DEVICE_ADDRESS, charactSendData);
		Logger.D(TAG, "ble data send result:" + result + "->" + data);
		// A refused write request drops the connection.
		if(!result){
			disconnect();
		}
		// The 100 ms pause spaces out writes on the sender thread.
		mSleep(100);
	}
	
	private OnBleDataChangeListener onBleDataChangeListener;
	public interface OnBleDataChangeListener{
		void onBleDataChange(String uuid,byte []data);
	}
	
	public void setOnBleDataChangeListener(OnBleDataChangeListener onBleDataChangeListener){
		this.onBleDataChangeListener = onBleDataChangeListener;
	}
	
	public boolean isTest = false;
	
	/**
	 * While isTest is true, it sends made-up real-time data every 2 s to the real-time listener.
	 */
	class testListener extends Thread {
		@Override
		public void run() {
			super.run();
			int steps =100;
			int distance =50;
			int calories=30;
			int active =25;
			int floor =3;
			SportInfo realTimeData = null;
		while(isTest){
			// Steps, distance, calories, active and floor start from 101, 51, 31, 26 and 4 and
			// each grow by one per tick.
			realTimeData = new SportInfo(0L, 0.0, ++steps, ++distance, ++calories, ++active, ++floor, "", 0L);
			if(dataChangeListener!=null){
				dataChangeListener.onRealTimeDataChange(realTimeData);
			}
			mSleep(2000);
		}
		}
	}

	/**
	 * Receives real-time readings from SportInfoParser or testListener.
	 */
	public interface OnRealTimeDataChangeListener{
		void onRealTimeDataChange(SportInfo realTimeData);
	}
	
	private OnRealTimeDataChangeListener dataChangeListener;
	public void setOnRealTimeDataChangeListener(OnRealTimeDataChangeListener dataChangeListener){
		this.dataChangeListener = dataChangeListener;
	}

	public OnRealTimeDataChangeListener getOnRealTimeDataChangeListener(){
		return dataChangeListener;
	}

	
	/**
	 * Entry point separate from the Android lifecycle that prints either "not exist" or the
	 * Language that getSpecificLanguage returns for the literal passed.
	 */
	public static void main(String[] args) {
		Language aa;
		aa = Language.getSpecificLanguage("");
		if(aa==null){
			System.out.println("not exist");
		}else{
			System.out.println(aa.toString());
		}
	}
	


	}
