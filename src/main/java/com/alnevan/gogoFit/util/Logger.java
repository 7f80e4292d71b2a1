/*
 * Declares log level constants and logging methods whose bodies are empty, so every call does
 * nothing and discards its tag and message; LOG_LEVEL is 0, below each of the level constants.
 */
package com.alnevan.gogoFit.util;

import android.app.Activity;

public class Logger {
	public static final int VERBOSE = 1;

	public static final int DEBUG = 2;

	public static final int INFO = 3;

	public static final int WARN = 4;

	public static final int ERROR = 5;

	public static final int LOG_LEVEL = 0;

	public static void I(String tag,String message){
	}

	public static void E(String tag,String message){
	}

	public static void D(String tag,String message){
	}

	public static void V(String tag,String message){
	}

	public static void V(Activity act,String tag, String message) {
	}

	public static void W(String tag,String message){
	}


}
