/*
 * Generic SQLite access for one annotated entity type. The constructor finds T from the subclass's
 * generic superclass and collects its @Column fields once. toValues turns an object into
 * ContentValues for insert and update, and toObj and toList turn cursor rows into new instances.
 * Reads use the helper's readable database and writes its writable one. Each cursor opened here is
 * closed before the method returns. The @Id field is left out of written values and used only in
 * the where clauses of update, delete and get.
 */
package com.syderel.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.dao.BaseDao;
import com.syderel.util.MyDBHelper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * BaseDao的实现：表名与列取自T的注解
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final String tableName;
	private final List<Field> fields;
	private Field idField;

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// Needs a subclass such as FooDao extends BaseDaoImpl<Foo>; a plain new
		// BaseDaoImpl<Foo>(...) has Object as its generic superclass, and the cast throws
		// ClassCastException.
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		this.tableName = MyDBHelper.getTableName(clazz);
		this.fields = MyDBHelper.getColumnFields(clazz);
		// With several @Id fields the last one wins; with none, idField stays null and the
		// id-based methods throw.
		for (Field field : fields) {
			if (field.isAnnotationPresent(Id.class)) {
				idField = field;
			}
		}
	}

	private String idColumn() {
		return idField.getAnnotation(Column.class).name();
	}

	/**
	 * 除主键外的所有列；布尔值存为"true"/"false"
	 */
	private ContentValues toValues(T t) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields) {
				// The key is skipped, so AUTOINCREMENT assigns it on insert and update never
				// rewrites it.
				if (field == idField) {
					continue;
				}
				String column = field.getAnnotation(Column.class).name();
				Object value = field.get(t);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof Number) {
					// Every number goes in as a double; the NUMERIC column affinity turns whole
					// values such as 1200.0 back into integers.
					values.put(column, ((Number) value).doubleValue());
				} else {
					values.put(column, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private T toObj(Cursor cursor) {
		try {
			// Needs a no-argument constructor the DAO can reach.
			T t = clazz.newInstance();
			for (Field field : fields) {
				int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
				// A column missing from the projection, or a NULL cell, leaves the field at its
				// default value.
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(t, cursor.getString(index));
				} else if (type == boolean.class) {
					// Any text but exactly "true" reads as false.
					field.set(t, "true".equals(cursor.getString(index)));
				} else if (type == int.class) {
					field.set(t, cursor.getInt(index));
				} else if (type == long.class) {
					field.set(t, cursor.getLong(index));
				} else if (type == byte.class) {
					field.set(t, (byte) cursor.getInt(index));
				} else if (type == double.class) {
					// Fields of other types, such as float or Integer, are left unset.
					field.set(t, cursor.getDouble(index));
				}
			}
			return t;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private List<T> toList(Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				list.add(toObj(cursor));
			}
		} finally {
			// Closing in finally releases the cursor even when a row fails to convert.
			cursor.close();
		}
		return list;
	}

	@Override
	public long insert(T t) {
		return dbHelper.getWritableDatabase().insert(tableName, null, toValues(t));
	}

	@Override
	public void update(T t) {
		try {
			// Matches by the object's current key; a key of 0 matches no row, since AUTOINCREMENT
			// keys start at 1.
			dbHelper.getWritableDatabase().update(tableName, toValues(t), idColumn() + "=?",
					new String[] { String.valueOf(idField.get(t)) });
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void delete(Integer... id) {
		for (Integer i : id) {
			// Deletes each id with its own statement; a null element throws on unboxing.
			delete(i.intValue());
		}
	}

	@Override
	public void delete(int id) {
		dbHelper.getWritableDatabase().delete(tableName, idColumn() + "=?", new String[] { String.valueOf(id) });
	}

	@Override
	public T get(int id) {
		List<T> list = find(null, idColumn() + "=?", new String[] { String.valueOf(id) }, null, null, null, null);
		// Returns null when no row has that id.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	@Override
	public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// Null arguments drop their clause, so find() with all nulls returns every row.
		return toList(dbHelper.getReadableDatabase().query(tableName, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit));
	}

	@Override
	public void execSql(String sql, Object[] bindArgs) {
		dbHelper.getWritableDatabase().execSQL(sql, bindArgs);
	}

	@Override
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		return toList(dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs));
	}

	/**
	 * selection可为where条件，也可为完整的SELECT语句
	 */
	@Override
	public boolean isExist(String selection, String[] selectionArgs) {
		// A "select" prefix in any case, after trimming, marks a full statement; otherwise "_id=?"
		// becomes SELECT * FROM <table> WHERE _id=?.
		String sql = selection.trim().toLowerCase().startsWith("select") ? selection
				: "SELECT * FROM " + tableName + " WHERE " + selection;
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			// True when at least one row comes back.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 每行一个Map，键为列名（不区分大小写，如"sum(deepsleep)"可取"sum(deepSleep)"列），值为文本
	 */
	@Override
	public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// A later column whose name differs only in case overwrites an earlier one's
					// value.
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	@Override
	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}
}
