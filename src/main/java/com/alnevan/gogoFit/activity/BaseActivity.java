/*
 * Applies the locale chosen in MApp.language on every creation, so activities extending this one
 * pick it up before their own onCreate body runs. Values other than the three listed leave the
 * locale unchanged.
 */
package com.alnevan.gogoFit.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alnevan.gogoFit.MApp;
import com.alnevan.gogoFit.util.LanguageConfig;

import java.util.Locale;

public class BaseActivity extends Activity {
	public MApp mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (MApp) getApplicationContext();
		switch (mApp.language) {
		case zh_TW:
			LanguageConfig.setLanguage(BaseActivity.this, Locale.TRADITIONAL_CHINESE);
			break;
		case zh:
			LanguageConfig.setLanguage(BaseActivity.this, Locale.SIMPLIFIED_CHINESE);
			break;
		case en:
			LanguageConfig.setLanguage(BaseActivity.this, Locale.ENGLISH);
			break;
		}
    }
}
