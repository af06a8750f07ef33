/*
 * Lazily creates one process-wide greenDAO session over the estar_android.db file, using the
 * context held by Api. Construction first removes four older database files, then opens the
 * database encrypted, falls back to an unencrypted handle if that throws, and builds the session
 * that getDaoSession hands out.
 */
package com.zenbenia.database;

import android.content.Context;

import com.zenbenia.data.api.Api;
import com.zenbenia.database.gen.DaoMaster;
import com.zenbenia.database.gen.DaoSession;

import java.io.File;

/**
 * 数据库管理类
 */

public class DatabaseManager {

    private static volatile DatabaseManager instance;

	/**
	 * 对象连接数据库，对象关系类的辅助类
	 */
    private DaoMaster.OpenHelper openHelper;
	/**
	 * DaoMaster对象，可获取DaoSession对象
	 */
    private DaoMaster daoMaster;
	/**
	 * DaoSession对象，可实现数据库增删改查
	 */
    private DaoSession daoSession;

	/**
	 * 私有构造函数
	 */
	private DatabaseManager() {

		initDatabase(Api.getInstance().getContext());
	}

	/**
	 * 获取实例
	 *
	 * @return DatabaseManager 实例
	 */
	public static DatabaseManager getInstance() {
		// Double-checked locking: the volatile field makes the fully built instance visible to
		// other threads, and the inner check stops two threads that both saw null from each
		// building one.
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) {
					instance = new DatabaseManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化数据库
	 *
	 * @param context 环境上下文
	 */
	private void initDatabase(Context context) {

		// Runs before the helper opens, so the old files are gone before the new database is used.
		deleteLegacyDatabases(context);

		// greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises.
		openHelper = new DaoMaster.DevOpenHelper(context, "estar_android.db");

		try{
			// If opening with the encryption key throws, the catch opens the same file without
			// encryption.
			daoMaster = new DaoMaster(openHelper.getEncryptedWritableDb("<db-password>"));
		}catch (Exception e){
			daoMaster = new DaoMaster(openHelper.getWritableDb());
		}

		// The session is created once per process and shared by all callers.
		daoSession = daoMaster.newSession();
	}

	/**
	 * 去除旧的各个数据库文件，并物理删除。
	 *
	 * @param context 环境上下文信息
	 */
	private void deleteLegacyDatabases(Context context) {
		// The databases directory path is taken from the context.
		String dbDir = context.getApplicationContext().getDatabasePath("estar_android.db").getParent() + File.separator;
		String[] needRemovedDatabase = new String[] {
				"server_setting.db", "userinfo.db", "quote.db", "trade_log.db"
		};

		for (String dbName : needRemovedDatabase) {
			try {
				String dbPath = dbDir + dbName;
				File file = new File(dbPath);
				if (file.exists()) {
					file.delete();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// An exception stops the loop, so any remaining legacy files are left in place.
				break;
			}
		}
	}

	/**
	 * 获取DaoSession对象
	 *
	 * @return DaoSession对象
	 */
	public DaoSession getDaoSession() {
		return this.daoSession;
	}

}
