/*
 * Creates the local SQLite database with three history tables of the same shape (value and time
 * per row) and a settings table seeded with one default row. When the stored version differs from
 * the one the helper is built with, onUpgrade drops every table and rebuilds them, so all history
 * and settings are reset to the defaults.
 */
package hu.fendalor.homeroapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
 
    private static final String DATABASE_NAME = "history.db";
    
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which here
     * wipes all stored data.
     */
    private static final int DATABASE_VERSION = 14;
    
    private static final String DATABASE_TEMP_HISTORY_CREATE = "CREATE TABLE temp_history " +
			"(id integer primary key autoincrement, value float , time int)";
    private static final String DATABASE_PRESS_HISTORY_CREATE = "CREATE TABLE press_history " +
			"(id integer primary key autoincrement, value float , time int)";
    private static final String DATABASE_HUM_HISTORY_CREATE = "CREATE TABLE hum_history " +
			"(id integer primary key autoincrement, value float , time int)";
    private static final String DATABASE_SETTINGS_CREATE = "CREATE TABLE settings " +
			"(id integer primary key autoincrement, temp_scale int , calibr_temp integer , calibr_press integer , calibr_hum integer)";

    
    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_TEMP_HISTORY_CREATE);
		database.execSQL(DATABASE_PRESS_HISTORY_CREATE);
		database.execSQL(DATABASE_HUM_HISTORY_CREATE);
		database.execSQL(DATABASE_SETTINGS_CREATE);
		// Each calibration default is the zero point of its raw range (200 of 0-400, 100 of 0-200)
		// as the settings seek bars use them, and temp_scale 0 selects the first spinner entry.
		ContentValues initialValues = new ContentValues();
		initialValues.put("temp_scale", "0");
	    initialValues.put("calibr_temp", "200");
	    initialValues.put("calibr_press", "100");
	    initialValues.put("calibr_hum", "100");
	    database.insert("settings", null, initialValues);
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Dropping the tables before onCreate is required because the CREATE TABLE statements have
    	// no IF NOT EXISTS and would fail on existing tables.
    	db.execSQL("DROP TABLE IF EXISTS temp_history");
    	db.execSQL("DROP TABLE IF EXISTS press_history");
    	db.execSQL("DROP TABLE IF EXISTS hum_history");
    	db.execSQL("DROP TABLE IF EXISTS settings");
        onCreate(db);
    }
    
}
