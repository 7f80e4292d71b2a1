/*
 * Static instructions screen. The top-left icon and the back key both return to Setting through
 * ActivityUtil.backToActivity.
 */
package com.alnevan.gogoFit.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.util.ActivityUtil;

public class InstructionActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruction);
		// The icon finishes this screen itself after navigating back.
		findViewById(R.id.iv_left_icon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.backToActivity(InstructionActivity.this, Setting.class);
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back navigates to Setting, then lets super handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			ActivityUtil.backToActivity(InstructionActivity.this, Setting.class);
		}
		return super.onKeyDown(keyCode, event);
	}


}
