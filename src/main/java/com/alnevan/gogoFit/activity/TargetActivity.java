/*
 * Lets the user view and edit five daily targets (steps, distance, calories, floors and active
 * minutes), each kept as an int in the app's shared preferences. onCreate loads each target with
 * its default from Const, and then initView binds the five rows and writes their labels. Tapping a
 * row builds a dialog whose OK button parses the typed number, updates the row, commits the value
 * and calls mApp.sendUserInfo; empty input only closes the dialog. Distance is stored in
 * kilometres and is converted to miles for display and entry only when the length unit preference
 * is the English one.
 */
package com.alnevan.gogoFit.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevan.gogoFit.Const;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.ui.KeyValueLL;
import com.alnevan.gogoFit.util.ActivityUtil;

public class TargetActivity extends BaseActivity implements OnClickListener{
	/**
	 * Dialog kinds that onClick passes to createDialog to pick the title, hint and preference key.
	 */
	final int	DIALOG_TYPE_STEPS=0;
	final int	DIALOG_TYPE_DISTANCE=1;
	final int	DIALOG_TYPE_CALORIES=2;
	final int	DIALOG_TYPE_WEIGHT=3;
	final int	DIALOG_TYPE_FLOOR=4;
	final int 	DIALOG_TYPE_ACTIVE_TIME=5;

	private KeyValueLL	kvSteps,kvDistance,kvCalories,kvFloor,kvActive;
	/**
	 * Targets as read by initUserInfo; the dialogs read preferences afresh and do not update these
	 * fields.
	 */
	private int steps,distance,calories,floors,active;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_target);
		// The toolbar back icon returns to Setting and finishes this screen.
		findViewById(R.id.iv_left_icon).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.backToActivity(TargetActivity.this, Setting.class);
				TargetActivity.this.finish();				
			}
		});
		// Must run before initView, which renders these fields into the rows.
		initUserInfo();
		initView();
	}
	
	private void initUserInfo()
	{
        steps=mApp.sp.getInt(Const.TARGET_STEPS, Const.DEFAULT_TARGET_STEPS);
        distance=mApp.sp.getInt(Const.TARGET_DISTANCE, Const.DEFAULT_TARGET_DISTANCE);
        calories=mApp.sp.getInt(Const.TARGET_CALORIES, Const.DEFAULT_TARGET_CALORIES);
        floors=mApp.sp.getInt(Const.TARGET_FLOORS, Const.DEFAULT_TARGET_FLOORS);
        active=mApp.sp.getInt(Const.TARGET_ACTIVE_TIME, Const.DEFAULT_TARGET_ACTIVE_TIME);
	}
	public void initView()
	{
		kvSteps=(KeyValueLL)findViewById(R.id.kv_steps);
		kvDistance=(KeyValueLL)findViewById(R.id.kv_distance);
		kvFloor=(KeyValueLL)findViewById(R.id.kv_floors);
		kvCalories=(KeyValueLL)findViewById(R.id.kv_calories);
		kvActive=(KeyValueLL)findViewById(R.id.kv_active);
		
		kvSteps.setOnClickListener(this);
		kvDistance.setOnClickListener(this);
		kvFloor.setOnClickListener(this);
		kvCalories.setOnClickListener(this);
		kvActive.setOnClickListener(this);
		
		setTargetActiveData(active);
		setTargetCaloriesData(calories);
		setTargetStepsData(steps);
		setTargetDistanceData(distance);
		setTargetFloorsData(floors);
	}
	
	private void setTargetStepsData(int data)
	{
		kvSteps.setValue(data+getString(R.string.unit_step));
	}
	private void setTargetDistanceData(int data)
	{
		// The unit is read on every call, so a change made on the unit screen shows the next time
		// a distance is rendered. Miles are truncated: a 10 km target shows as (int)6.213712 = 6
		// mi.
		int unit=mApp.sp.getInt("unit_length", Const.UNIT_LENGTH_GENERAL);
		if(unit==Const.UNIT_LENGTH_GENERAL)
		{
			kvDistance.setValue(data+getString(R.string.unit_kilometre));			
		}else {
			kvDistance.setValue((int)(data*0.6213712)+getString(R.string.unit_mile));
		}
	}
	private void setTargetFloorsData(int data)
	{
		kvFloor.setValue(data+getString(R.string.unit_floor));
	}
	private void setTargetCaloriesData(int data)
	{
		kvCalories.setValue(data+getString(R.string.unit_calory));
	}
	private void setTargetActiveData(int data)
	{
		kvActive.setValue(data+getString(R.string.unit_min));
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to its own dialog kind; a new dialog is built on every tap.
		switch (v.getId()) {
		case R.id.kv_steps:
			createDialog(DIALOG_TYPE_STEPS).show();
			break;
		case R.id.kv_distance:
			createDialog(DIALOG_TYPE_DISTANCE).show();
			break;
		case R.id.kv_floors:
			createDialog(DIALOG_TYPE_FLOOR).show();
			break;
		case R.id.kv_calories:
			createDialog(DIALOG_TYPE_CALORIES).show();
			break;
		case R.id.kv_active:
			createDialog(DIALOG_TYPE_ACTIVE_TIME).show();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the dialog but does not show it; the caller calls show(). Title, hint and both button
	 * listeners are set per dialog_type, and a type with no case leaves the buttons without
	 * listeners.
	 */
	private AlertDialog createDialog(int dialog_type) {
		final AlertDialog dialog = new AlertDialog.Builder(TargetActivity.this).create();
		View content_target = LayoutInflater.from(TargetActivity.this)
				.inflate(R.layout.dialog_setting_text, null);
		dialog.setView(content_target);
		TextView targetSet = (TextView) content_target
				.findViewById(R.id.dialog_title);
		final EditText etContent = (EditText) content_target
				.findViewById(R.id.et_content);
		// Nine digits always fit an int, so Integer.valueOf below cannot overflow.
		etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		switch (dialog_type) {
		case DIALOG_TYPE_STEPS:
			targetSet.setText(getString(R.string.target_steps_input));
			etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The hint shows the stored target, so pressing OK with the field left empty keeps it.
			etContent.setHint(mApp.sp.getInt(Const.TARGET_STEPS, Const.DEFAULT_TARGET_STEPS)+"");
			etContent.requestFocus();
			content_target.findViewById(R.id.bt_cancel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			content_target.findViewById(R.id.bt_sure).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String targetSteps=etContent.getText().toString();
					// Empty input closes the dialog and keeps the old target. The field takes
					// up to nine digits only, so Integer.valueOf sees a non-negative int.
					if(targetSteps != null && !"".equals(targetSteps))
					{
						setTargetStepsData(Integer.valueOf(targetSteps));
						// commit() writes synchronously, so the new value is stored before
						// sendUserInfo is called.
						mApp.sp.edit().putInt(Const.TARGET_STEPS, Integer.valueOf(targetSteps)).commit();
						mApp.sendUserInfo();
						dialog.dismiss();
					}
					else {
						dialog.dismiss();
					}
				}
			});
			break;
		case DIALOG_TYPE_DISTANCE:
			String title = getString(R.string.target_distance_input);
			String u;
			// Final so that the OK listener uses the unit captured when the dialog was built.
			final int unit=mApp.sp.getInt("unit_length", Const.UNIT_LENGTH_GENERAL);
			if(unit==Const.UNIT_LENGTH_GENERAL)
			{
				u=getString(R.string.unit_kilometre);
				targetSet.setText(title + "(" + u + ")");
			}else {
				u=getString(R.string.unit_mile);
				targetSet.setText(title + "(" + u + ")");				
			}
			etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The stored kilometres are shown in the hint as truncated miles, e.g. 8 km -> 4.97 ->
			// 4 mi.
			int tDistance=mApp.sp.getInt(Const.TARGET_DISTANCE, Const.DEFAULT_TARGET_DISTANCE);
	        if(unit==Const.UNIT_LENGTH_ENGLISH)
	        {
	        	tDistance=(int)(tDistance*0.6213712);
	        }
			etContent.setHint(tDistance+"");
			etContent.requestFocus();
			content_target.findViewById(R.id.bt_cancel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			content_target.findViewById(R.id.bt_sure).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String target=etContent.getText().toString();
					if (target != null && !"".equals(target)) {
						int distance=Integer.valueOf(target);
						// Miles typed in are stored as whole kilometres, rounded up so that they
						// display back as typed: 6 mi -> 9.66 -> 10 km -> (int)6.21 = 6 mi.
						if(unit==Const.UNIT_LENGTH_ENGLISH)
						{
							distance=(int)Math.ceil(distance*1.609344);
						}
						setTargetDistanceData(distance);
						// The kilometre value is stored even when miles were typed, so the stored
						// target keeps a single unit.
						mApp.sp.edit().putInt(Const.TARGET_DISTANCE, distance).commit();
						mApp.sendUserInfo();
						dialog.dismiss();
					} 
					else {
						dialog.dismiss();
					}
				}
			});
			break;
		case DIALOG_TYPE_CALORIES:
			targetSet.setText(getString(R.string.target_calories_input));
			etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			etContent.setHint(mApp.sp.getInt(Const.TARGET_CALORIES, Const.DEFAULT_TARGET_CALORIES)+"");
			etContent.requestFocus();
			content_target.findViewById(R.id.bt_cancel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			content_target.findViewById(R.id.bt_sure).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String target=etContent.getText().toString();
					if (target != null && !"".equals(target)) {
						setTargetCaloriesData(Integer.valueOf(target));
						mApp.sp.edit().putInt(Const.TARGET_CALORIES, Integer.valueOf(target)).commit();
						mApp.sendUserInfo();
						dialog.dismiss();
					} else {
						dialog.dismiss();
					}
				}
			});
			break;
		case DIALOG_TYPE_FLOOR:
			targetSet.setText(getString(R.string.target_floor_input));
			etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			etContent.setHint(mApp.sp.getInt(Const.TARGET_FLOORS, Const.DEFAULT_TARGET_FLOORS)+"");
			etContent.requestFocus();
			content_target.findViewById(R.id.bt_cancel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			content_target.findViewById(R.id.bt_sure).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String target=etContent.getText().toString();
					if (target != null && !"".equals(target)) {
						setTargetFloorsData(Integer.valueOf(target));
						mApp.sp.edit().putInt(Const.TARGET_FLOORS, Integer.valueOf(target)).commit();
						mApp.sendUserInfo();
						dialog.dismiss();
					} 
					else {
						dialog.dismiss();
					}
				}
			});
			break;
		case DIALOG_TYPE_ACTIVE_TIME:
			targetSet.setText(getString(R.string.target_active_time_input));
			etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			etContent.setHint(mApp.sp.getInt(Const.TARGET_ACTIVE_TIME, Const.DEFAULT_TARGET_ACTIVE_TIME)+"");
			etContent.requestFocus();
			content_target.findViewById(R.id.bt_cancel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			content_target.findViewById(R.id.bt_sure).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String target=etContent.getText().toString();
					if (target != null && !"".equals(target)) {
						setTargetActiveData(Integer.valueOf(target));
						mApp.sp.edit().putInt(Const.TARGET_ACTIVE_TIME, Integer.valueOf(target)).commit();
						mApp.sendUserInfo();
						dialog.dismiss();
					} 
					else {
						dialog.dismiss();
					}
				}
			});
			break;
		default:
			break;
		}
		return dialog;
	}
	/**
	 * Back first starts Setting and still passes through super, so the system's own back handling
	 * follows.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			ActivityUtil.backToActivity(this, Setting.class);
		}
		return super.onKeyDown(keyCode, event);
	}

}
