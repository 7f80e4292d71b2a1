/*
 * Settings screen that chooses which items the device displays. The packed setting from
 * CustomDeviceInfo is split by IntegerUtil into an array: index 0 is time, 1 distance, 2 calories,
 * 3 floors and 4 active. Each tap flips one entry, then the array is repacked, saved and sent to
 * the device. Steps are always shown greyed out and cannot be changed.
 */
package com.alnevan.gogoFit.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.db.modle.CustomDeviceInfo;
import com.alnevan.gogoFit.ui.KeyIvValue;
import com.alnevan.gogoFit.util.ActivityUtil;
import com.alnevan.gogoFit.util.IntegerUtil;

public class Custom_display extends BaseActivity implements View.OnClickListener {

	KeyIvValue steps;
	KeyIvValue distance;
	KeyIvValue time_display;
	KeyIvValue calories;
	KeyIvValue active;
	KeyIvValue floor;
	/**
	 * Live on/off state for the five toggles, kept in step with both the views and the saved
	 * setting.
	 */
	int[] displayInfo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_display);
		findViewById(R.id.iv_left_icon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.backToActivity(Custom_display.this, Setting.class);
				finish();
			}
		});
		initView();
	}
	
	public void initView(){
		steps = (KeyIvValue) findViewById(R.id.kiv_steps);
		// Steps is greyed out and made non-clickable, and onClick also returns early for it, so it
		// is never saved.
		steps.setBackground(R.color.unable);
		steps.setClickable(false);
		distance = (KeyIvValue) findViewById(R.id.kiv_distance);
		time_display = (KeyIvValue) findViewById(R.id.kiv_time_display);
		floor = (KeyIvValue) findViewById(R.id.kiv_floors);
		calories = (KeyIvValue) findViewById(R.id.kiv_calories);
		active = (KeyIvValue) findViewById(R.id.kiv_active);
		steps.setOnClickListener(this);
		time_display.setOnClickListener(this);
		distance.setOnClickListener(this);
		floor.setOnClickListener(this);
		calories.setOnClickListener(this);
		active.setOnClickListener(this);
		
		// Must be built here before any tap, because onClick writes through it.
		customDeviceInfo = new CustomDeviceInfo(mApp.sp);
		int custom_display = customDeviceInfo.getCustom_display();
		displayInfo = IntegerUtil.getDisplayInfoBytes(custom_display);
		time_display.setValue(displayInfo[0]);
		distance.setValue(displayInfo[1]);
		calories.setValue(displayInfo[2]);
		floor.setValue(displayInfo[3]);
		active.setValue(displayInfo[4]);
	}

	@Override
	public void onClick(View v) {
		int value = 0;
		switch (v.getId()) {
		case R.id.kiv_steps:
			return;
		case R.id.kiv_time_display:
			// Math.abs(x - 1) flips the value: 0 becomes 1 and 1 becomes 0.
			value = Math.abs(displayInfo[0]-1);
			displayInfo[0] = value;
			time_display.setValue(value);
			break;
		case R.id.kiv_distance:
			value = Math.abs(displayInfo[1]-1);
			displayInfo[1] = value;
			distance.setValue(value);
			break;
		case R.id.kiv_floors:
			value = Math.abs(displayInfo[3]-1);
			displayInfo[3] = value;
			floor.setValue(value);
			break;
		case R.id.kiv_calories:
			value = Math.abs(displayInfo[2]-1);
			displayInfo[2] = value;
			calories.setValue(value);
			break;
		case R.id.kiv_active:
			value = Math.abs(displayInfo[4]-1);
			displayInfo[4] = value;
			active.setValue(value);
			break;
		default:
			break;
		}
		
		// Every path except the steps case reaches this point. The whole array is repacked and
		// saved, then mApp.sendDisplayInfo pushes it to the device.
		int displayInfoInt = IntegerUtil.getDisplayInfoInt(displayInfo);
		customDeviceInfo.setCustom_display(displayInfoInt);
		mApp.sendDisplayInfo();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to Setting, and super then handles the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			ActivityUtil.backToActivity(Custom_display.this, Setting.class);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Set in initView and used by each toggle in onClick.
	 */
	CustomDeviceInfo customDeviceInfo = null;
}
