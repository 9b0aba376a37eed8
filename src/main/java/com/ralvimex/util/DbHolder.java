/*
 * Shared static greenDAO handles. UserCache and UserSession read daoSession from here, so it must
 * be assigned before they run.
 */
package com.ralvimex.util;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.DaoMaster;
import de.greenrobot.dao.DaoSession;

public final class DbHolder {

	/**
	 * 数据库帮助类与数据库
	 */
	public static DaoMaster.DevOpenHelper devOpenHelper;
	public static SQLiteDatabase database;


	/**
	 * 用于数据库会话
	 */
	public static DaoMaster daoMaster;
	public static DaoSession daoSession;


}
