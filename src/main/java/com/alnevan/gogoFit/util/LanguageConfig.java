/*
 * Applies a locale to the given context's resources and to the application's, through the
 * deprecated updateConfiguration call.
 */
package com.alnevan.gogoFit.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 切换界面语言：context与应用的资源都换成locale，之后打开的页面也用它
 */
public class LanguageConfig {

	public static void setLanguage(Context context, Locale locale) {
		update(context.getResources(), locale);
		// The application context can hold a separate Resources object, so it is updated as well.
		update(context.getApplicationContext().getResources(), locale);
	}

	@SuppressWarnings("deprecation")
	private static void update(Resources resources, Locale locale) {
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
