/*
 * Keeps two SQLite tables of stock codes, each filled from its own market block request, so a
 * quote can be checked for membership by code and set code. init must run first: it creates the
 * database helper and starts a background thread that sends both requests. Each non-empty reply
 * replaces the matching table inside a transaction. isHgtStock and isSgtStock then query those
 * tables on the caller's thread and see the rows from the last saved reply, if there is one. A
 * single instance is held lazily by a holder class.
 */
package com.talladex.quote.hsgt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.List;

/**
 * 沪港通/深港通股票数据缓存
 */
public class HsgtStockCache {

	private static final String DB_NAME = "TFHsgtStock.db";
	/**
	 * Passed to the helper and also used as the bound of the onCreate loop, so raising it runs
	 * createTablesForVersion for each new step.
	 */
	private static final int VERSION = 2;

	private static final String TABLE_HGT = "TFHgtStock";
	/**
	 * Both tables share this column layout. SQLite fills STOCK_ID, and each saved quote supplies
	 * the other four columns.
	 */
	private static String CREATE_HGT_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_HGT + "(" +
			StockColumns.STOCK_ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			StockColumns.NAME_COLUMN + " VARCHAR," +
			StockColumns.CODE_COLUMN + " VARCHAR," +
			StockColumns.SETCODE_COLUMN + " INTEGER," +
			StockColumns.CATEGORY_COLUMN + " INTEGER" +
			")";

	static String getCreateHgtSql(){
		return  CREATE_HGT_SQL;
	}
	private static final String TABLE_SGT = "TFSgtStock";
	private static String CREATE_SGT_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_SGT + "(" +
			StockColumns.STOCK_ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			StockColumns.NAME_COLUMN + " VARCHAR," +
			StockColumns.CODE_COLUMN + " VARCHAR," +
			StockColumns.SETCODE_COLUMN + " INTEGER," +
			StockColumns.CATEGORY_COLUMN + " INTEGER" +
			")";

	/**
	 * Null until init runs, and every database method dereferences it.
	 */
	private DbHelper dbHelper;

	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * Each case creates the tables added at that version step. Only step 0 creates anything,
		 * and it makes both tables.
		 */
		private void createTablesForVersion(SQLiteDatabase db, final int version) {
			switch (version) {
				case 0: {
					db.execSQL(getCreateHgtSql());
					db.execSQL(CREATE_SGT_SQL);
					break;
				}
				default:
					break;
			}
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			sqLiteDatabase.getVersion();
			for (int i = 0; i < VERSION; ++i) {
				createTablesForVersion(sqLiteDatabase, i);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
			// Runs the steps from oldVersion up to newVersion-1. Going from 1 to 2 runs step 1
			// only, which reaches the default case.
			for (int version = oldVersion; version < newVersion; ++version) {
				createTablesForVersion(sqLiteDatabase, version);
			}
		}
	}

	/**
	 * The JVM initialises this holder once, on the first getInstance call, and that is when the
	 * single instance is built.
	 */
	private static class InstanceHolder {
		private static final HsgtStockCache INSTANCE = new HsgtStockCache();
	}

	public static HsgtStockCache getInstance() {
		return HsgtStockCache.InstanceHolder.INSTANCE;
	}

	/**
	 * Looks for a row matching both code and set code, with set code passed as a string selection
	 * argument. Returns true when at least one row exists; a null cursor counts as not found.
	 */
	private boolean existsInHgt(String code, int setCode) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(TABLE_HGT, new String[]{StockColumns.CODE_COLUMN},
				StockColumns.CODE_COLUMN + "=? and " + StockColumns.SETCODE_COLUMN + "=? ",
				new String[]{
						code,
						String.valueOf(setCode)
				}, null, null, null, null);
		boolean result = (cursor != null && cursor.moveToFirst());
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Asks the market API for one block's stocks. A non-null reply's items replace the table, and
	 * a null reply leaves it as it was.
	 */
	private void requestHgtStocks(Context context) {
		RequestParams params = new RequestParams(2, "5004230002");
		params.setSingleId(31);
		MarketApi.fetchBlockStocks(context, params, new ResponseListener() {
			@Override
			public void onResponse(MarketResponse response) {
				if (response != null) {
					List<StockQuote> quotes = response.getItems();
					saveHgtStocks(quotes);
				}
			}

		});
	}

	/**
	 * Works like requestHgtStocks with its own block parameters, but saves into the Sgt table.
	 */
	private void requestSgtStocks(Context context) {
		RequestParams params = new RequestParams(2, "5004240002");
		params.setSingleId(32);
		MarketApi.fetchBlockStocks(context, params, new ResponseListener() {
			@Override
			public void onResponse(MarketResponse response) {
				if (response != null) {
					List<StockQuote> quotes = response.getItems();
					saveSgtStocks(quotes);
				}
			}
		});
	}

	/**
	 * Mirrors existsInHgt, but queries the Sgt table.
	 */
	private boolean existsInSgt(String code, int setCode) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(TABLE_SGT, new String[]{StockColumns.CODE_COLUMN},
				StockColumns.CODE_COLUMN + "=? and " + StockColumns.SETCODE_COLUMN + "=? ",
				new String[]{
						code,
						String.valueOf(setCode)
				}, null, null, null, null);
		boolean result = (cursor != null && cursor.moveToFirst());
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Deletes every row. Any failure is printed and swallowed, so the caller gets no signal.
	 */
	public void clearHgt() {
		try {
			dbHelper.getWritableDatabase().delete(TABLE_HGT, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearSgt() {
		try {
			dbHelper.getWritableDatabase().delete(TABLE_SGT, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty reply leaves the stored list untouched. Otherwise the table is cleared and
	 * refilled, so it reflects only the latest reply. An exception mid-loop rolls back to the
	 * previous rows and returns false.
	 */
	private boolean saveHgtStocks(List<StockQuote> quotes) {
		if (quotes == null || quotes.isEmpty()) {
			return false;
		}

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				// The helper hands clearHgt the same open database, so the delete joins this
				// transaction and rolls back together with the inserts.
				clearHgt();
				for (StockQuote quote : quotes) {
					ContentValues values = new ContentValues();
					values.put(StockColumns.CODE_COLUMN, quote.code);
					values.put(StockColumns.SETCODE_COLUMN, quote.setCode);
					values.put(StockColumns.NAME_COLUMN, quote.name);
					values.put(StockColumns.CATEGORY_COLUMN, quote.category);
					db.insert(TABLE_HGT, null, values);
				}
				// Without this mark, endTransaction rolls back both the clear and every insert.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Behaves like saveHgtStocks, but writes to the Sgt table.
	 */
	private boolean saveSgtStocks(List<StockQuote> quotes) {
		if (quotes == null || quotes.isEmpty()) {
			return false;
		}

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				clearSgt();
				for (StockQuote quote : quotes) {
					ContentValues values = new ContentValues();
					values.put(StockColumns.CODE_COLUMN, quote.code);
					values.put(StockColumns.SETCODE_COLUMN, quote.setCode);
					values.put(StockColumns.NAME_COLUMN, quote.name);
					values.put(StockColumns.CATEGORY_COLUMN, quote.category);
					db.insert(TABLE_SGT, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	/**
	 * Must be called before any lookup or clear. The helper opens the database lazily, on first
	 * use. Both requests run on a new thread so init returns at once, and their replies are saved
	 * from the listener callbacks.
	 */
	public void init(final Context context) {
		dbHelper = new DbHelper(context, DB_NAME, null, VERSION);

		// 从服务端获取沪港通/深港通股票
		new Thread(new Runnable() {
			@Override
			public void run() {
				requestSgtStocks(context);
				requestHgtStocks(context);
			}
		}).start();
	}

	/**
	 * A null quote is never a member. Otherwise the lookup runs a database query on the calling
	 * thread.
	 */
	public boolean isHgtStock(StockQuote quote) {
		if (quote == null) {
			return false;
		}
		return existsInHgt(quote.code, quote.setCode);
	}

	public boolean isSgtStock(StockQuote quote) {
		if (quote == null) {
			return false;
		}
		return existsInSgt(quote.code, quote.setCode);
	}

	private HsgtStockCache() {

	}
}
