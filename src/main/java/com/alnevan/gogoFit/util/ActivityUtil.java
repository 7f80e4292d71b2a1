/*
 * Static helpers that start activities by class from a given activity, go back to an earlier one,
 * and show or hide the soft keyboard through InputMethodManager.
 */
package com.alnevan.gogoFit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityUtil {

	public static void goToActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/**
	 * 返回到cls：栈中已有则清除其上的页面，当前页面结束
	 */
	public static void backToActivity(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		// CLEAR_TOP finishes the activities above an existing cls instance, and SINGLE_TOP hands
		// it the intent through onNewIntent instead of creating a new instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		// Finishing the caller also removes it when cls was not already below it in the stack.
		activity.finish();
	}

	public static void showKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
		// decline it.
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hidKeyborad(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flags are 0 and the window token is used, so any view in the focused window can be
		// passed.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
