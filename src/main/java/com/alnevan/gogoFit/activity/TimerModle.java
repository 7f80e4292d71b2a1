/*
 * Lets the user pick a 12- or 24-hour clock format, kept under "time_model" in shared preferences.
 * onCreate reads the stored choice, and initView then marks the matching row with the select icon
 * and clears the icon on the other row. Tapping a row moves the icon, commits the choice and calls
 * mApp.sendDisplayInfo. Any stored value other than TIME_MODEL_12 is shown as 24-hour.
 */
package com.alnevan.gogoFit.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.alnevan.gogoFit.Const;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.util.ActivityUtil;

public class TimerModle extends BaseActivity {
	int timeModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer_modle);
		timeModel=mApp.sp.getInt("time_model", Const.DEFAULT_TIME_MODEL);
		findViewById(R.id.iv_left_icon).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.backToActivity(TimerModle.this, Setting.class);				
			}
		});
		initView();
	}
	private void initView()
	{
		View rl12 = findViewById(R.id.rl12);
		final ImageButton ib12 = (ImageButton) findViewById(R.id.imageBtn12);
		View rl24 = findViewById(R.id.rl24);
		final ImageButton ib24 = (ImageButton) findViewById(R.id.imageBtn24);
		// Exactly one of the two buttons carries the icon at any time; this step and both
		// listeners each set one button and clear the other.
		if (timeModel == Const.TIME_MODEL_12) {
			ib12.setImageDrawable(getResources().getDrawable(
					R.mipmap.select_icon));
			ib24.setImageDrawable(null);
		} else {
			ib24.setImageDrawable(getResources().getDrawable(
					R.mipmap.select_icon));
			ib12.setImageDrawable(null);
		}
		// Tapping the row that is already chosen still rewrites the value and calls
		// sendDisplayInfo again.
		rl12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ib12.setImageDrawable(getResources().getDrawable(
						R.mipmap.select_icon));
				ib24.setImageDrawable(null);
				mApp.sp.edit().putInt("time_model", Const.TIME_MODEL_12).commit();
				mApp.sendDisplayInfo();
			}
		});
		rl24.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ib24.setImageDrawable(getResources().getDrawable(
						R.mipmap.select_icon));
				ib12.setImageDrawable(null);
				mApp.sp.edit().putInt("time_model", Const.TIME_MODEL_24).commit();
				mApp.sendDisplayInfo();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			ActivityUtil.backToActivity(this, Setting.class);
		}
		return super.onKeyDown(keyCode, event);
	}
}
