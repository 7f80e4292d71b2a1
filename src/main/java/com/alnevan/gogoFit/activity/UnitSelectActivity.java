/*
 * Shows the current length and weight units and lets the user switch each one between the general
 * and the English choice through a two-row dialog. Both choices are ints in shared preferences
 * under "unit_length" and "unit_weight". updateData reads them and rewrites the two row labels; it
 * runs once in onCreate and again after every pick. DialogUtil builds a new dialog on each tap,
 * marks the row of the current unit, and on a row tap commits that unit, refreshes the labels and
 * dismisses itself. Unlike the time and target screens, nothing is sent through mApp after a
 * change here.
 */
package com.alnevan.gogoFit.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnevan.gogoFit.Const;
import com.alnevan.gogoFit.MApp;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.ui.KeyIvValue;
import com.alnevan.gogoFit.ui.KeyValueLL;
import com.alnevan.gogoFit.util.ActivityUtil;

public class UnitSelectActivity extends BaseActivity {

	KeyValueLL length;
	KeyValueLL weight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit_select);
		// Sets the inherited mApp field here, before updateData and the dialogs read preferences
		// through it.
		mApp=(MApp)getApplication();
		findViewById(R.id.iv_left_icon).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.backToActivity(UnitSelectActivity.this, Setting.class);				
			}
		});
		length=(KeyValueLL)findViewById(R.id.kv_length);
		weight=(KeyValueLL)findViewById(R.id.kv_weight);
		// Must follow the two findViewById calls, since it writes to both rows.
		updateData();
		length.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DialogUtil(DialogUtil.type_length).show();
			}
		});
		weight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DialogUtil(DialogUtil.type_weight).show();
			}
		});
	}
	private void updateData()
	{
		// Any stored value other than the general constant shows the English label.
		int unitLength=mApp.sp.getInt("unit_length", Const.UNIT_LENGTH_GENERAL);
		int unitWeight=mApp.sp.getInt("unit_weight", Const.UNIT_WEIGHT_GENERAL);
		if(unitLength==Const.UNIT_LENGTH_GENERAL)
		{
			length.setValue(getString(R.string.unit_lenght_general));
		}else {
			length.setValue(getString(R.string.unit_lenght_english));			
		}
		if(unitWeight==Const.UNIT_WEIGHT_GENERAL)
		{
			weight.setValue(getString(R.string.unit_weight_general));
		}else {
			weight.setValue(getString(R.string.unit_weight_english));			
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			ActivityUtil.backToActivity(this, Setting.class);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * An inner, non-static class, so it can reach mApp, updateData and getString of the enclosing
	 * activity; type chooses which preference the dialog edits.
	 */
	class DialogUtil{
		private int type;
		public static final int type_weight=1;
		public static final int type_length=2;
		/**
		 * The stored unit read at build time; it only decides which row starts marked.
		 */
		private int current_select;
		private AlertDialog dialog;		
		public DialogUtil(int type) {
			this.type=type;
			initDialog();
		}
		private void initDialog()
        {
			dialog=new AlertDialog.Builder(UnitSelectActivity.this).create();
			View view=LayoutInflater.from(mApp).inflate(R.layout.unit_select_dialog, null);
			KeyIvValue kiv1 = (KeyIvValue)view.findViewById(R.id.kiv_1);
			KeyIvValue kiv2 = (KeyIvValue)view.findViewById(R.id.kiv_2);
			// Any type other than type_length is treated as weight.
			if(type==type_length)
			{
				kiv1.setKey(getString(R.string.unit_lenght_general));
				kiv2.setKey(getString(R.string.unit_lenght_english));
				current_select=mApp.sp.getInt("unit_length", Const.UNIT_LENGTH_GENERAL);
				if (current_select == Const.UNIT_LENGTH_GENERAL) {
					// The row of the stored unit gets 1 and the other gets 0; any stored value
					// other than the general constant marks the second row.
					kiv1.setValue(1);
					kiv2.setValue(0);
				} else {
					kiv1.setValue(0);
					kiv2.setValue(1);
				}
			}else {
				kiv1.setKey(getString(R.string.unit_weight_general));
				kiv2.setKey(getString(R.string.unit_weight_english));
				current_select=mApp.sp.getInt("unit_weight", Const.UNIT_WEIGHT_GENERAL);
				if (current_select == Const.UNIT_WEIGHT_GENERAL) {
					kiv1.setValue(1);
					kiv2.setValue(0);
				} else {
					kiv1.setValue(0);
					kiv2.setValue(1);
				}
			}
			kiv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(type==type_length)
					{
						mApp.sp.edit().putInt("unit_length", Const.UNIT_LENGTH_GENERAL).commit();
					}else {
						mApp.sp.edit().putInt("unit_weight", Const.UNIT_WEIGHT_GENERAL).commit();		
					}
					// updateData runs before dismiss, so the screen labels already show the new
					// unit when the dialog closes.
					updateData();				
					dialog.dismiss();
				}
			});
			kiv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(type==type_length)
					{
					mApp.sp.edit().putInt("unit_length", Const.UNIT_LENGTH_ENGLISH).commit();	
					}else {
							mApp.sp.edit().putInt("unit_weight", Const.UNIT_WEIGHT_ENGLISH).commit();	
					}
					updateData();
					dialog.dismiss();

				}
			});
			// The view is attached after its listeners are wired; nothing appears until show() is
			// called.
			dialog.setView(view);
        }
		public void show()
		{
			dialog.show();
		}
	}
}
