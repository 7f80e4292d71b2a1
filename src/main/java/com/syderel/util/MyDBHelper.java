/*
 * Creates one table per entity class passed in, from its annotations. onCreate issues a CREATE
 * TABLE IF NOT EXISTS per class, and onUpgrade drops every such table and calls onCreate, so a
 * version change discards all stored rows. The static helpers are shared with BaseDaoImpl, so both
 * sides use the same table and column names.
 */
package com.syderel.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据实体类的注解建表：每个类一张表，@Table为表名，@Column为列，@Id列为自增主键
 */
public class MyDBHelper extends SQLiteOpenHelper {

	@SuppressWarnings("rawtypes")
	private final Class[] clazz;

	@SuppressWarnings("rawtypes")
	public MyDBHelper(Context context, String name, CursorFactory factory, int version, Class[] clazz) {
		super(context, name, factory, version);
		this.clazz = clazz;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> c : clazz) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(c)).append(" (");
			List<Field> fields = getColumnFields(c);
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				Column column = field.getAnnotation(Column.class);
				// Column order follows getDeclaredFields, whose order the JVM does not guarantee.
				sql.append(i == 0 ? "" : ", ").append(column.name()).append(" ");
				if (field.isAnnotationPresent(Id.class)) {
					sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
				} else if (field.getType() == String.class || field.getType() == boolean.class) {
					// 布尔值按文本"true"/"false"存储
					sql.append("TEXT");
				} else {
					// NUMERIC：整数值的和按整数返回，如"1200"而非"1200.0"
					sql.append("NUMERIC");
				}
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> c : clazz) {
			// IF EXISTS keeps the drop from failing on a table that the old version lacked.
			db.execSQL("DROP TABLE IF EXISTS " + getTableName(c));
		}
		onCreate(db);
	}

	public static String getTableName(Class<?> c) {
		return c.getAnnotation(Table.class).name();
	}

	/**
	 * 带@Column注解的字段，已设为可访问
	 */
	public static List<Field> getColumnFields(Class<?> c) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : c.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				// Lets BaseDaoImpl get and set private fields.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
