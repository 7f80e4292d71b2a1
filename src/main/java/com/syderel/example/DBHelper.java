/*
 * Subclass of MyDBHelper that fixes the database file name, version 1 and an entity class list
 * holding only FourSecondExceptionModel, all passed to the superclass constructor.
 */
package com.syderel.example;

import android.content.Context;

import com.syderel.util.MyDBHelper;

public class DBHelper extends MyDBHelper {
	//数据库名称
	private static final String DBNAME = "hch.db";
	//数据库版本
	private static final int DBVERSION = 1;
	//实体类数组
	private static final Class<?>[] clazz = { FourSecondExceptionModel.class };
	
	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}
}
