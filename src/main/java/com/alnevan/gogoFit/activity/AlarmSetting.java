/*
 * Shows four alarms from the application-wide list held in MApp, lets the user switch each one on
 * or off, and opens a second panel to edit one alarm's time and weekday repeat set. Editing works
 * on a clone of the chosen alarm. The clone is written back into the list at the same index only
 * when the right button is pressed, and the left button discards it. Every change that reaches the
 * list is sent out through sendAlarmInfo with the whole list. The two panels share one layout and
 * swap by slide animations, and the hidden one is set to GONE after a delay.
 */
package com.alnevan.gogoFit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TimePicker;

import com.alnevan.gogoFit.MApp;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.db.modle.AlarmInfo;
import com.alnevan.gogoFit.ui.AlarmItem;
import com.alnevan.gogoFit.ui.KeyIvValue;
import com.alnevan.gogoFit.util.ActivityUtil;

public class AlarmSetting extends Activity implements OnClickListener {
	private MApp mApp;
	private AlarmItem alarmItem1, alarmItem2, alarmItem3, alarmItem4;
	private View alarmList, alarmSetting;

	private Handler mHandler = new Handler();

	/**
	 * Index into mApp.alarms of the alarm being edited, set by toAlarmSetting and used by the save
	 * button.
	 */
	private int currentAlarmID;
	/**
	 * Working copy of the edited alarm; changes here leave the list untouched until they are
	 * saved.
	 */
	private AlarmInfo settingAlarm;
	TimePicker timePicker;
	// 重复(7)
	private KeyIvValue reSun, reMon, reTue, reWed, reThur, reFri, reSat;
	/**
	 * Entries 0 to 6 are the day flags from Sunday to Saturday, each 0 or 1; entry 7 is checked in
	 * initSettingAlarmData.
	 */
	int[] repeatInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_setting);
		mApp = (MApp) getApplication();

		findViewById(R.id.iv_left_icon).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtil.backToActivity(AlarmSetting.this,
								Setting.class);
					}
				});
		// Sends the current list once on opening, before any edit.
		mApp.sendAlarmInfo(mApp.alarms);

		findViewById(R.id.bt_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toAlarmList();
			}
		});

		findViewById(R.id.bt_right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int h = timePicker.getCurrentHour();
				int m = timePicker.getCurrentMinute();
				// Narrowing to byte keeps the value here because the 24-hour picker gives hours
				// 0–23 and minutes 0–59.
				settingAlarm.setAlarm_hour((byte) h);
				settingAlarm.setAlarm_minute((byte) m);
				// Removing and then inserting at the same index replaces the entry while keeping
				// the list's order and size.
				mApp.alarms.remove(currentAlarmID);
				mApp.alarms.add(currentAlarmID, settingAlarm);
				// Rebinds the four rows so the list shows the saved time before it slides back in.
				initAlarm();

				toAlarmList();
				mApp.sendAlarmInfo(mApp.alarms);
			}
		});
		alarmList = findViewById(R.id.ll_alarm_list);
		alarmSetting = findViewById(R.id.ll_alarm_setting);

		alarmItem1 = (AlarmItem) findViewById(R.id.alarm_1);
		alarmItem2 = (AlarmItem) findViewById(R.id.alarm_2);
		alarmItem3 = (AlarmItem) findViewById(R.id.alarm_3);
		alarmItem4 = (AlarmItem) findViewById(R.id.alarm_4);
		settingViewInit();
		alarmStatus();
	}

	/**
	 * Each switch writes its status straight into the live list entry at the row's fixed index 0
	 * to 3 and sends the whole list at once, without going through the edit panel; mApp.alarms
	 * must hold at least four entries.
	 */
	private void alarmStatus() {
		alarmItem1.getCheckButton().setOnCheckedChangeListener(
				new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mApp.alarms.get(0).setAlarm_status(isChecked);
						mApp.sendAlarmInfo(mApp.alarms);
					}
				});
		alarmItem2.getCheckButton().setOnCheckedChangeListener(
				new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mApp.alarms.get(1).setAlarm_status(isChecked);
						mApp.sendAlarmInfo(mApp.alarms);
					}
				});
		alarmItem3.getCheckButton().setOnCheckedChangeListener(
				new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mApp.alarms.get(2).setAlarm_status(isChecked);
						mApp.sendAlarmInfo(mApp.alarms);
					}
				});
		alarmItem4.getCheckButton().setOnCheckedChangeListener(
				new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mApp.alarms.get(3).setAlarm_status(isChecked);
						mApp.sendAlarmInfo(mApp.alarms);
					}
				});
	}

	/**
	 * Binds the rows to list entries 0 to 3 and makes each row open the editor for its own index;
	 * it runs from onResume and again after each save.
	 */
	private void initAlarm() {
		alarmItem1.setAlarm(mApp.alarms.get(0));
		alarmItem2.setAlarm(mApp.alarms.get(1));
		alarmItem3.setAlarm(mApp.alarms.get(2));
		alarmItem4.setAlarm(mApp.alarms.get(3));
		alarmItem1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toAlarmSetting(0);
			}
		});
		alarmItem2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toAlarmSetting(1);
			}
		});
		alarmItem3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toAlarmSetting(2);
			}
		});
		alarmItem4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toAlarmSetting(3);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initAlarm();
	}

	private void settingViewInit() {
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		// 24-hour mode keeps the picker's hour in 0–23, matching the stored hour.
		timePicker.setIs24HourView(true);

		reSun = (KeyIvValue) findViewById(R.id.kiv_sun);
		reMon = (KeyIvValue) findViewById(R.id.kiv_mon);
		reTue = (KeyIvValue) findViewById(R.id.kiv_tues);
		reWed = (KeyIvValue) findViewById(R.id.kiv_wed);
		reThur = (KeyIvValue) findViewById(R.id.kiv_thurs);
		reFri = (KeyIvValue) findViewById(R.id.kiv_fri);
		reSat = (KeyIvValue) findViewById(R.id.kiv_sat);

		// The activity itself handles all seven day toggles in onClick.
		reSun.setOnClickListener(this);
		reMon.setOnClickListener(this);
		reTue.setOnClickListener(this);
		reWed.setOnClickListener(this);
		reThur.setOnClickListener(this);
		reFri.setOnClickListener(this);
		reSat.setOnClickListener(this);
	}

	private void initSettingAlarmData() {

		timePicker.setCurrentHour((int) settingAlarm.getAlarm_hour());
		timePicker.setCurrentMinute((int) settingAlarm.getAlarm_minute());
		repeatInfo = settingAlarm.getRepeatInfo();

		// When entry 7 is zero, all eight entries are reset to 0, so every day toggle starts off.
		if (repeatInfo[7] == 0) {
			for (int i = 0; i < 8; i++) {
				repeatInfo[i] = 0;
			}
		}
		reSun.setValue(repeatInfo[0]);
		reMon.setValue(repeatInfo[1]);
		reTue.setValue(repeatInfo[2]);
		reWed.setValue(repeatInfo[3]);
		reThur.setValue(repeatInfo[4]);
		reFri.setValue(repeatInfo[5]);
		reSat.setValue(repeatInfo[6]);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kiv_sun:
			// Math.abs(x - 1) flips 0 to 1 and 1 to 0.
			repeatInfo[0] = Math.abs(repeatInfo[0] - 1);
			reSun.setValue(repeatInfo[0]);
			break;
		case R.id.kiv_mon:
			repeatInfo[1] = Math.abs(repeatInfo[1] - 1);
			reMon.setValue(repeatInfo[1]);
			break;
		case R.id.kiv_tues:
			repeatInfo[2] = Math.abs(repeatInfo[2] - 1);
			reTue.setValue(repeatInfo[2]);
			break;
		case R.id.kiv_wed:
			repeatInfo[3] = Math.abs(repeatInfo[3] - 1);
			reWed.setValue(repeatInfo[3]);
			break;
		case R.id.kiv_thurs:
			repeatInfo[4] = Math.abs(repeatInfo[4] - 1);
			reThur.setValue(repeatInfo[4]);
			break;
		case R.id.kiv_fri:
			repeatInfo[5] = Math.abs(repeatInfo[5] - 1);
			reFri.setValue(repeatInfo[5]);
			break;
		case R.id.kiv_sat:
			repeatInfo[6] = Math.abs(repeatInfo[6] - 1);
			reSat.setValue(repeatInfo[6]);
			break;
		default:
			break;
		}
		// Packs the flags into a bit mask: Sunday is 1, Monday 2 and so on up to Saturday 64. For
		// example, Sunday and Wednesday give 1 + 8 = 9, and bit 128 raises that to 137; with no
		// day set the mask stays 0.
		int repeatInt = 0;
		if (repeatInfo[0] == 1) {
			repeatInt += 1;
		}
		if (repeatInfo[1] == 1) {
			repeatInt += 2;
		}
		if (repeatInfo[2] == 1) {
			repeatInt += 4;
		}
		if (repeatInfo[3] == 1) {
			repeatInt += 8;
		}
		if (repeatInfo[4] == 1) {
			repeatInt += 16;
		}
		if (repeatInfo[5] == 1) {
			repeatInt += 32;
		}
		if (repeatInfo[6] == 1) {
			repeatInt += 64;
		}
		// Bit 128 is added only when at least one day is set.
		if (repeatInt > 0) {
			repeatInt += 128;
		}

		// Written to the working copy only; it reaches the list when the save button is pressed.
		settingAlarm.setAlarm_week(repeatInt);
	}

	private void toAlarmSetting(int alarmID) {
		currentAlarmID = alarmID;
		// If cloning fails, the exception is only printed and settingAlarm keeps its previous
		// value, which is null before the first edit.
		try {
			settingAlarm = (AlarmInfo) mApp.alarms.get(alarmID)
					.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// Fills the editor before the panel becomes visible.
		initSettingAlarmData();
		alarmSetting.setVisibility(View.VISIBLE);
		startViewAnimation(alarmList, R.anim.push_left_out);
		startViewAnimation(alarmSetting, R.anim.push_left_in);
		// The 500 ms delay lets the slide-out animation finish before the old panel is removed
		// from layout.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				alarmList.setVisibility(View.GONE);

			}
		}, 500);
	}

	/**
	 * Used both to cancel and after saving; it never changes the list itself.
	 */
	private void toAlarmList() {
		alarmList.setVisibility(View.VISIBLE);
		startViewAnimation(alarmList, R.anim.push_right_in);
		startViewAnimation(alarmSetting, R.anim.push_right_out);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				alarmSetting.setVisibility(View.GONE);
			}
		}, 500);
	}

	private void startViewAnimation(View v, int anim) {
		Animation animation = AnimationUtils.loadAnimation(this,
				anim);
		v.startAnimation(animation);
	}

	/**
	 * 监听返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Navigates back to Setting and still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityUtil.backToActivity(this, Setting.class);
		}

		return super.onKeyDown(keyCode, event);
	}
}
