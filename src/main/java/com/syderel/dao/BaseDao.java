/*
 * Generic data-access contract for an entity type T on SQLite: insert returns a long, update and
 * delete work on entities or int ids, find and rawQuery return entity lists, query2MapList returns
 * rows as column-to-string maps, and getDbHelper exposes the helper.
 */
package com.syderel.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public interface BaseDao<T> {

	public long insert(T t);

	public void update(T t);

	public void delete(Integer... id);

	public void delete(int id);

	public T get(int id);

	public List<T> find();

	/**
	 * Parameters follow the column, selection, group, having, order and limit sequence of an
	 * SQLite query.
	 */
	public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit);

	public void execSql(String sql, Object[] bindArgs);

	public List<T> rawQuery(String sql, String[] selectionArgs);

	public boolean isExist(String selection, String[] selectionArgs);

	public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs);

	public SQLiteOpenHelper getDbHelper();

}
