/*
 * Defines history.db with three history tables of the same shape (autoincrement id, value,
 * epoch-seconds time) and a settings table seeded with one default row. onUpgrade drops and
 * recreates all four tables, so any version change wipes stored history and settings.
 */
package hu.fendalor.homero;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "history.db";
  /**
   * Raising this number makes the framework run onUpgrade on existing databases, which clears all
   * their data.
   */
  private static final int DATABASE_VERSION = 14;


  private static final String DATABASE_TEMP_HISTORY_CREATE =
          "CREATE TABLE temp_history (id integer primary key autoincrement, value float , time int)";

  private static final String DATABASE_PRESS_HISTORY_CREATE =
          "CREATE TABLE press_history (id integer primary key autoincrement, value float , time int)";

  private static final String DATABASE_HUM_HISTORY_CREATE =
          "CREATE TABLE hum_history (id integer primary key autoincrement, value float , time int)";

  private static final String DATABASE_SETTINGS_CREATE =
          "CREATE TABLE settings (id integer primary key autoincrement, temp_scale int , calibr_temp integer , calibr_press integer , calibr_hum integer)";

  public MySQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    //Create Tables
    database.execSQL(DATABASE_TEMP_HISTORY_CREATE);
    database.execSQL(DATABASE_PRESS_HISTORY_CREATE);
    database.execSQL(DATABASE_HUM_HISTORY_CREATE);
    database.execSQL(DATABASE_SETTINGS_CREATE);

    // HomeActivity decodes these defaults as Celsius with zero calibration, because 200 and 100
    // are the offsets it subtracts.
    ContentValues values = new ContentValues();
    values.put("temp_scale", "0");
    values.put("calibr_temp", "200"); //fixpontos adat
    values.put("calibr_press", "100");
    values.put("calibr_hum", "100");

    // As the first row of a fresh table this gets id 1, the row that the HistoryDataStructure
    // setters update.
    database.insert("settings", null, values);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion,
                        int newVersion) {

    db.execSQL("DROP TABLE IF EXISTS temp_history");
    db.execSQL("DROP TABLE IF EXISTS press_history");
    db.execSQL("DROP TABLE IF EXISTS hum_history");
    db.execSQL("DROP TABLE IF EXISTS settings");
    onCreate(db);
  }

}
