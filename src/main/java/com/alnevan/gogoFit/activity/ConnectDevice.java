/*
 * Pairs the phone with a Bluetooth LE device. On first start it scans for five seconds, and the
 * broadcast receiver keeps the strongest nearby device whose name contains "AddOn"; when the scan
 * ends, the app connects to that device. MApp reports device codes through onCodeTransferChange: a
 * pairing request shows four one-character boxes, whose joined text matchKey sends, and a finished
 * code is saved before the app moves to the main page. Failures from the receiver, the callback or
 * the scan all go to connectFailed, which offers a retry or the main page. The delayed tasks share
 * mHandler, and the receiver and the scan-end task share nearestDevice and biggestRssi.
 */
package com.alnevan.gogoFit.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevan.gogoFit.MApp;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.util.ActivityUtil;
import com.alnevan.gogoFit.util.Logger;
import com.landatia.sdk.ble.BleService;
import com.landatia.sdk.ble.IBle;

/**
 * Turns off lint's API-level check for the whole class, which covers calls such as isDestroyed(),
 * added in API level 17.
 */
@SuppressLint("NewApi")
public class ConnectDevice extends BaseActivity implements  
		MApp.OnCodeTransferChangeListener {

	private static final String TAG = "ConnectDevice";
	/**
	 * Created with the activity on the main thread, so every task posted here runs on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {
	};

	private IBle mBle;
	/**
	 * True from startScan until the scan-end task or a disable clears it; scanLeDeviceNew uses it
	 * to ignore a second enable.
	 */
	private boolean mScanning;
	private boolean isDestroy = false;
	TextView tvCode1, tvCode2, tvCode3, tvCode4;
	ProgressDialog progressDialog;

	private View searchFailedView;// 搜索失败 布局
	private View searchView;// 搜索 布局
	private View codeView;// 输入code 布局
	private TextView tvNote;
	/**
	 * Set when the device asks for a pairing code and cleared in connectFailed.
	 */
	private boolean isMatching = false;
	/**
	 * Makes onStart scan only the first time; later returns to this screen do not rescan, and
	 * retries come from the "one more time" buttons.
	 */
	private boolean isOnResumeStart = false; //onStart只首次扫描
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_device);
		// Routes device codes from MApp into onCodeTransferChange.
		mApp.setOnCodeTransferChangeListener(this);
		searchFailedView = this.findViewById(R.id.search_failed_view);
		searchView = this.findViewById(R.id.search_view);
		codeView = this.findViewById(R.id.code_view);
		tvNote = (TextView) findViewById(R.id.tv_note);
		tvNote.setText(getString(R.string.note_connect));
		// The code boxes stay hidden until the device asks for a pairing code.
		codeView.setVisibility(View.GONE);
		initProgress();
		initCodeInputView();
		// Registered here and unregistered in onDestroy, so device_found broadcasts already reach
		// the receiver when onStart begins the first scan.
		registerReceiver(mLeScanCallbackNew, BleService.getIntentFilter());
		// Built before onStart, because scanLeDeviceNew, matchKey, onCodeTransferChange and
		// connectFailed all show or dismiss it.
		progressDialog = new ProgressDialog(ConnectDevice.this);
	}
	
	@Override
	public void onCodeTransferChange(String latestCode,Boolean isFinish) {
		Logger.D(TAG, "ble data code=" + latestCode);
		// "00ffff" 表示设备要求输入配对码
		if (!"00ffff".equals(latestCode)) {
			progressDialog.dismiss();
			if (isFinish) {
				// commit writes synchronously, so the code is saved before gotoMainPage finishes
				// the activity.
				mApp.sp.edit().putString("device_connect_code", latestCode)
						.commit();
				gotoMainPage();
			} else {
				connectFailed();
			}
		} else {
			isMatching = true;
			tvNote.setText(getString(R.string.note_match));
			codeView.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);
			// Empties all four boxes and focuses the first, so a new pairing request always starts
			// from an empty code.
			tvCode1.setText(null);
			tvCode2.setText(null);
			tvCode3.setText(null);
			tvCode4.setText(null);
			tvCode1.requestFocus();
			ActivityUtil.showKeyboard(ConnectDevice.this, tvCode1);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLeScanCallbackNew);
		// Drops the pending scan end, Bluetooth retry and watchdog, which would act on a closed screen.
		mHandler.removeCallbacksAndMessages(null);
		// 停止ble scan
		scanLeDeviceNew(false);
		// Runs after the handler is cleared and the scan stopped, and marks that pairing mode has
		// ended.
		mApp.isParingModel = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set on every start; onDestroy and gotoMainPage clear it.
		mApp.isParingModel = true;
		Logger.D(TAG, "onResume  scan:" + isOnResumeStart);
		if (!isOnResumeStart) {
			scanLeDeviceNew(true);
			isOnResumeStart = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	/**
	 * Resets the note and restarts the search animation. onCreate calls it, and so does each retry
	 * button after it starts a new scan.
	 */
	public void initProgress() {
		tvNote.setText(getString(R.string.note_connect));
		ImageView ivProgress = (ImageView) findViewById(R.id.iv_progress);
		ivProgress.setBackgroundResource(R.anim.anim_search);
		AnimationDrawable animationDrawable = (AnimationDrawable) ivProgress
				.getBackground();
		animationDrawable.start();
	}

	/**
	 * Wires the code view's retry and main-page buttons, then the four boxes. Focusing a box
	 * empties it, typing one character moves focus to the next box, and the fourth box puts the
	 * code together.
	 */
	public void initCodeInputView() {
		codeView.findViewById(R.id.btn_one_more_time).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchFailedView.setVisibility(View.GONE);
						codeView.setVisibility(View.GONE);
						searchView.setVisibility(View.VISIBLE);
						Logger.D(TAG, "initCodeInputView codeView click scan");
						scanLeDeviceNew(true);
						initProgress();
					}
				});
		codeView.findViewById(R.id.btn_enter_main_page).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoMainPage();
					}
				});
		tvCode1 = (TextView) findViewById(R.id.tv_code_one);
		tvCode2 = (TextView) findViewById(R.id.tv_code_two);
		tvCode3 = (TextView) findViewById(R.id.tv_code_three);
		tvCode4 = (TextView) findViewById(R.id.tv_code_four);

		// Clearing on focus means a box that is revisited gets replaced, not appended to.
		tvCode1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tvCode1.setText(null);
				}
			}
		});
		tvCode2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tvCode2.setText(null);
				}
			}
		});
		tvCode3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tvCode3.setText(null);
				}
			}
		});
		tvCode4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tvCode4.setText(null);
				}
			}
		});
		tvCode1.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is 1 only when one character was inserted, so a deletion (count 0) or the
				// clears on focus do not move focus forward.
				if (count == 1) {
					tvCode2.requestFocus();
				}
			}
		});
		tvCode2.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (count == 1) {
					tvCode3.requestFocus();
				}
			}
		});
		tvCode3.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (count == 1) {
					tvCode4.requestFocus();
				}
			}
		});
		tvCode4.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A fourth character triggers the check: if boxes one to three are all filled,
				// "1","2","3","4" join into "1234" and go to matchKey; otherwise every box is
				// reset and focus returns to the first.
				if (count == 1) {
					CharSequence code1 = tvCode1.getText();
					CharSequence code2 = tvCode2.getText();
					CharSequence code3 = tvCode3.getText();
					if (code1.length() > 0 && code2.length() > 0 && code3.length() > 0) {
						StringBuilder builder = new StringBuilder();
						builder.append(code1.toString())
								.append(tvCode2.getText().toString())
								.append(tvCode3.getText().toString())
								.append(tvCode4.getText().toString());
						matchKey(builder.toString());
						// Drops focus and hides the keyboard while the match is in progress.
						tvCode4.clearFocus();
						ActivityUtil.hidKeyborad(ConnectDevice.this, tvCode4);
					} else {
						tvCode1.setText(null);
						tvCode2.setText(null);
						tvCode3.setText(null);
						tvCode4.setText(null);
						tvCode1.requestFocus();
					}
				}
			}
		});
	}

	/**
	 * Sends the code only in BLE_STATE_CONNECTED and shows failure otherwise. After sending, a
	 * watchdog fires 20 s later (1000 * 20 = 20000 ms). If the state is still BLE_STATE_CONNECTED,
	 * it calls disconnect up to 5 times, 1000 ms apart, stopping once the state changes. It posts
	 * itself again for each try, so the main thread never sleeps.
	 */
	private void matchKey(String codeStr) {
		if (mApp.ble_current_state != mApp.BLE_STATE_CONNECTED) {
			connectFailed();
		} else {
			mApp.sendConnectCode(codeStr);// 输入验证码
			Logger.D(TAG, "ble data match key:" + codeStr);
			// 当验证失败或者没有回复时 断连
			mHandler.postDelayed(new Runnable() {
				// Counts disconnect tries; with i++ < 5 they fall at 20, 21, 22, 23 and 24 s after
				// sending.
				int i = 0;
				@Override
				public void run() {
					if (isDestroyed()) {
						// 如果已经destroyed 直接返回
						return;
					}
					if (i++ < 5) {
						if (mApp.ble_current_state != mApp.BLE_STATE_CONNECTED)
							return;
						mApp.disconnect();
						mHandler.postDelayed(this, 1000);
					}
				}
			}, 1000 * 20);
			// The dialog cannot be closed by touching outside it; onCodeTransferChange or
			// connectFailed dismisses it.
			progressDialog.setMessage(getString(R.string.matching));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	/**
	 * Length of one scan in milliseconds: 5 * 1000 = 5000.
	 */
	private int SCAN_PERIOD = 5 * 1000;

	/**
	 * An enable does nothing while mScanning is set; a disable always stops the scan.
	 */
	private void scanLeDeviceNew(final boolean enable) {
		Logger.D(TAG, "ble start scan:" + enable);
		if (!mScanning || !enable) {
			if (enable) {
				// Starting a scan first drops any connection still in BLE_STATE_CONNECTED.
				if (mApp.ble_current_state == mApp.BLE_STATE_CONNECTED) {
					mApp.disconnect();
				}
			}
			// With Bluetooth off, an enable has a worker thread switch the adapter on. mHandler,
			// created with the activity, runs the retry 4000 ms later, and the retry repeats this check.
			if (enable && !mApp.getBluetoothState()) {
				progressDialog.setMessage("打开蓝牙中，请稍后！！");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						BluetoothManager manager = (BluetoothManager) mApp
								.getSystemService(Context.BLUETOOTH_SERVICE);
						manager.getAdapter().enable();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								Logger.D(TAG,
										"scanLeDeviceNew ble restart scan");
								scanLeDeviceNew(true);
							}
						}, 4000);
					}
				}).start();
			} else {
				// Fetched again on each call. A null interface returns without showing the failure
				// view and leaves mScanning unchanged.
				mBle = mApp.getIBle();
				if (mBle == null) {
					return;
				}

				if (enable) {
					if (!mScanning) {
						// The scan-end task is posted before the scan starts. After 5000 ms it
						// stops the scan, then connects to nearestDevice, or fails if no device
						// qualified or connectDevice returned false.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mScanning = false;
								if (mBle != null) {
									mBle.stopScan();
								}
								if (nearestDevice != null) {
									String address = nearestDevice.getAddress();
									boolean result = mApp
											.connectDevice(address);
									if (!result) {
										connectFailed();
									}
									Logger.D(
											TAG,
											"ble connecting:: result:"
													+ result + " RSSI="
													+ biggestRssi
													+ " address::"
													+ mApp.DEVICE_ADDRESS);
									// Reset together with nearestDevice, so biggestRssi is -1000
									// whenever no candidate is held and the next scan starts
									// fresh.
									biggestRssi = -1000;
									nearestDevice = null;
								} else {
									connectFailed();
								}
							}
						}, SCAN_PERIOD);

						if (mBle != null) {
							mBle.startScan();
							mScanning = true;
						}
					}
				} else {
					// A disable clears the flag and stops the scan; the onDestroy path relies on
					// this.
					mScanning = false;
					if (mBle != null) {
						mBle.stopScan();
					}
				}
			}
		}
	}

	/**
	 * The receiver writes these fields during a scan, and the scan-end task reads and resets them.
	 * -1000 is below any reading, so the first device that qualifies is always taken.
	 */
	BluetoothDevice nearestDevice = null;
	int biggestRssi = -1000;
	/**
	 * Turns SDK broadcasts into UI actions: toasts when BLE is not supported or there is no
	 * adapter, candidate tracking for found devices, and connectFailed on disconnect, request
	 * failure or abnormal status.
	 */
	private final BroadcastReceiver mLeScanCallbackNew = new BroadcastReceiver() {
		// 信号强度
		final int minRssi = -80;

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Logger.D(TAG, "ble state::" + action);
			if ("com.landatia.sdk.ble.not_supported".equals(action)) {// 不支持蓝牙
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mApp.showToast("Ble not support");
					}
				});
			} else if ("com.landatia.sdk.ble.device_found".equals(action)) {// 设备找到
				Bundle extras = intent.getExtras();
				BluetoothDevice btDevice = (BluetoothDevice) extras
						.getParcelable("DEVICE");
				int rssi = extras.getInt("RSSI");
				String deviceName = btDevice.getName();
				Logger.D(TAG,
						"ble device:: " + deviceName + "||"
								+ btDevice.getAddress() + "  RSSI::" + rssi);
				// The name must contain "AddOn", and the RSSI must be above -80 and strictly above
				// the best so far. For example, -70 and then -65 replaces the candidate, -85 is
				// ignored, and a second -65 does not replace the first.
				if (deviceName != null && deviceName.contains("AddOn")) {
					if (rssi > minRssi && rssi > biggestRssi) {
						nearestDevice = btDevice;
						biggestRssi = rssi;
					}
				}

			} else if ("com.landatia.sdk.ble.no_bt_adapter"
					.equals(action)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mApp.showToast("No bluetooth adapter");
					}
				});
			} else if ("com.landatia.sdk.ble.gatt_disconnected".equals(action)) {// 断开连接
				connectFailed();
			} else if ("com.landatia.sdk.ble.request_failed".equals(action)) { // 连接失败
				connectFailed();
			} else if ("com.landatia.sdk.ble.status_abnormal".equals(action)) { // 连接异常
				connectFailed();
			}
		}
	};


	/**
	 * Resets the matching flag, shows the failure view and rebinds both of its buttons; it runs
	 * for scan, connect, pairing and broadcast failures.
	 */
	public void connectFailed() {
		isMatching = false;
		// The dismiss is skipped once the activity is destroyed.
		if(!isDestroyed()){
			progressDialog.dismiss();
		}
		
		tvNote.setText(getString(R.string.connect_failed));
		searchFailedView.setVisibility(View.VISIBLE);
		codeView.setVisibility(View.GONE);
		searchView.setVisibility(View.GONE);
		searchFailedView.findViewById(R.id.btn_enter_main_page)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoMainPage();
					}
				});
		searchFailedView.findViewById(R.id.btn_one_more_time)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchFailedView.setVisibility(View.GONE);
						codeView.setVisibility(View.GONE);
						searchView.setVisibility(View.VISIBLE);
						Logger.D(TAG, "connectFailed click start scan");
						scanLeDeviceNew(true);
						initProgress();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through gotoMainPage, so the connection rule and the navigation there apply;
		// the event is then still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoMainPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any state other than BLE_STATE_COMMUNICATED is disconnected before leaving.
	 */
	public void gotoMainPage() {
		//如果当前不是去同步的不断开连接
		if (mApp.ble_current_state != mApp.BLE_STATE_COMMUNICATED) {
			mApp.disconnect();
		}
		// Navigation happens before pairing mode is cleared and the activity finished.
		ActivityUtil.backToActivity(ConnectDevice.this, MainActivity.class);
		mApp.isParingModel = false;
		finish();
	}
	
}
