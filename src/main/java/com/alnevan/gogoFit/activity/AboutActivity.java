/*
 * Shows the about screen, whose version label joins the version string resource, a colon and the
 * installed package's versionName. The title-bar icon and the hardware back key both send the user
 * back to Setting through ActivityUtil. The icon handler then also finishes this activity.
 */
package com.alnevan.gogoFit.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.util.ActivityUtil;
import com.alnevan.gogoFit.util.Logger;

public class AboutActivity extends BaseActivity {
	private static final String TAG = "AboutActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		findViewById(R.id.iv_left_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil.backToActivity(AboutActivity.this, Setting.class);
				finish();
			}
		});
		TextView versionText=(TextView)findViewById(R.id.version);

		versionText.setText(getString(R.string.version) + ":"+getVersion());

	}


	/**
	 * Looks up versionName for this app's own package. If the lookup throws, the stack trace is
	 * printed and "0" is returned instead, so onCreate still gets a string to show.
	 */
	public String getVersion() {
		String version;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			Logger.D(TAG, "version:" + version);
		} catch (Exception e) {
			e.printStackTrace();
			version = "0";
		}
		return  version;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityUtil.backToActivity(this, Setting.class);
		}
		// Returning super's result lets the default back-key handling run after the jump to
		// Setting.
		return super.onKeyDown(keyCode, event);
	}
}
