/*
 * Stores sensor readings and user settings in an SQLite database reached through MySQLiteHelper.
 * open() must be called before any query or write, and close() releases the helper. Readings go
 * into three history tables through set methods that skip near-duplicate values within a minute,
 * tracked by per-instance fields. The getters return the minimum, average and maximum of each
 * table. Settings live in one row with id 1, written field by field and read back as four
 * integers.
 */
package hu.fendalor.homeroapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class HistoryDataStructure {

	private MySQLiteHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Last insert time in seconds and last value for each table; a time of 0 means this instance
	 * has written nothing yet, so its next reading is always stored. These fields are not
	 * persisted, so a new instance stores its first reading unconditionally.
	 */
	private long lastInsertTime;
	private float lastInsertTemp;
	private long lastInsertTime2;
	private float lastInsertPress;
	private long lastInsertTime3;
	private float lastInsertHum;

	public HistoryDataStructure(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() {
		// set the writable DB to ready to use
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public ArrayList<Float> getTemp() {

		// An aggregate without GROUP BY returns one row even on an empty table, with NULL columns.
		Cursor cursor = database.rawQuery(
				"SELECT min(value) , avg(value) , max(value) FROM temp_history", null);

		// Result order: min, avg, max, then the newest value when one exists.
		ArrayList<Float> resArray = new ArrayList<Float>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			resArray.add(cursor.getFloat(0));
			resArray.add(cursor.getFloat(1));
			resArray.add(cursor.getFloat(2));

			cursor.close();
			// The row with the highest id is taken as the latest reading.
			cursor = database.rawQuery(
					"SELECT value FROM temp_history ORDER BY id DESC LIMIT 0,1", null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				resArray.add(cursor.getFloat(0));
			}
			
			cursor.close();

		} else {
			cursor.close();
		}

		return resArray;
	}
	
	public ArrayList<Float> getPress() {

		Cursor cursor = database.rawQuery(
				"SELECT min(value) , avg(value) , max(value) FROM press_history", null);

		ArrayList<Float> resArray = new ArrayList<Float>();
		// Only three values here; unlike getTemp, no latest reading is appended.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			resArray.add(cursor.getFloat(0));
			resArray.add(cursor.getFloat(1));
			resArray.add(cursor.getFloat(2));
		}
		  
		cursor.close();

		return resArray;
	}
	
	public ArrayList<Float> getHum() {

		Cursor cursor = database.rawQuery(
				"SELECT min(value) , avg(value) , max(value) FROM hum_history", null);

		ArrayList<Float> resArray = new ArrayList<Float>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			resArray.add(cursor.getFloat(0));
			resArray.add(cursor.getFloat(1));
			resArray.add(cursor.getFloat(2));
		}
		  
		cursor.close();

		return resArray;
	}
	
	public void deleteHistory(){
		database.delete("temp_history", null, null);
		database.delete("press_history", null, null);
		database.delete("hum_history", null, null);
		
		// Zeroing the times makes the next reading of each kind be stored regardless of its value.
		lastInsertTime = 0;
		lastInsertTime2 = 0;
		lastInsertTime3 = 0;
	}

	public void setTemp(float temp) {
		long id;
		// Seconds since the epoch, also written to the time column.
		long nowTime = System.currentTimeMillis() / 1000;
		
		// Stores the reading when this is the first write, more than 60 seconds have passed, or
		// the value moved by more than 0.1. Example: 21.0 stored at 1000; 21.05 at 1030 is
		// skipped; 21.2 at 1030 is stored; 21.05 at 1061 is stored. At exactly 1060 the time test
		// still fails.
		if (lastInsertTime == 0
				|| lastInsertTime + 60 < nowTime
				|| Math.abs(lastInsertTemp - temp) > 0.1) {
			
			lastInsertTime = nowTime;
			lastInsertTemp = temp;
			
			ContentValues values = new ContentValues();
			// Value and time are put as strings; SQLite column affinity decides how they are kept.
			values.put("value", Float.toString(temp));
			values.put("time", Long.toString(nowTime));

			// insert returns the new row id, or -1 on failure; the id is only logged.
			id = database.insert("temp_history", null, values);
			Log.i("BIG", "Temp id : " + Long.toString(id));
		}
	}
	
	public void setPress(float temp) {
		long id;
		long nowTime = System.currentTimeMillis() / 1000;
		
		// Same rule as setTemp, except that a change of exactly 0.1 counts here.
		if (lastInsertTime2 == 0
				|| lastInsertTime2 + 60 < nowTime
				|| Math.abs(lastInsertPress - temp) >= 0.1) {
			
			lastInsertTime2 = nowTime;
			lastInsertPress = temp;
			
			ContentValues values = new ContentValues();
			values.put("value", Float.toString(temp));
			values.put("time", Long.toString(nowTime));

			id = database.insert("press_history", null, values);
			Log.i("BIG", "Press id : " + Long.toString(id));
		}
	}
	
	public void setHum(float temp) {
		long id;
		long nowTime = System.currentTimeMillis() / 1000;
		
		if (lastInsertTime3 == 0
				|| lastInsertTime3 + 60 < nowTime
				|| Math.abs(lastInsertHum - temp) >= 0.1) {
			
			lastInsertTime3 = nowTime;
			lastInsertHum = temp;
			
			ContentValues values = new ContentValues();
			values.put("value", Float.toString(temp));
			values.put("time", Long.toString(nowTime));

			id = database.insert("hum_history", null, values);
			Log.i("BIG", "Hum id : " + Long.toString(id));
		}
	}
	
	public void setTempScale(int temp) {
		ContentValues values = new ContentValues();
		values.put("temp_scale", Integer.toString(temp));

		// Updates only the settings row with id 1; if that row is missing, no row changes and
		// nothing is reported.
		database.update("settings", values, "id = ? ", new String[] { "1" });
	}
	
	public void setCalibrTemp(int temp) {
		ContentValues values = new ContentValues();
		// Unlike temp_scale, the calibration values are put as integers.
		values.put("calibr_temp", temp);
		
		database.update("settings", values, "id = ? ", new String[] { "1" });
	}
	
	public void setCalibrPress(int press) {
		ContentValues values = new ContentValues();
		values.put("calibr_press", press);
		
		database.update("settings", values, "id = ? ", new String[] { "1" });
	}
	
	public void setCalibrHum(int hum) {
		ContentValues values = new ContentValues();
		values.put("calibr_hum", hum);
		
		database.update("settings", values, "id = ? ", new String[] { "1" });
	}

	public ArrayList<Integer> getSettings() {

		// Has no WHERE clause, so the first returned row is read, while the setters write only the
		// row with id 1.
		Cursor cursor = database
				.rawQuery(
						"SELECT temp_scale , calibr_temp , calibr_press , calibr_hum FROM settings",
						null);

		ArrayList<Integer> resArray = new ArrayList<Integer>();
		// An empty settings table yields an empty list.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			resArray.add(cursor.getInt(0));
			resArray.add(cursor.getInt(1));
			resArray.add(cursor.getInt(2));
			resArray.add(cursor.getInt(3));
		}

		cursor.close();

		return resArray;
	}
}
