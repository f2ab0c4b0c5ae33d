/*
 * Stores sensor readings and user settings in the SQLite database that MySQLiteHelper defines.
 * Callers must call open() before any query or write, and close() when done, because every method
 * uses the one handle that open() sets. Each set method adds a timestamped row to its own history
 * table. It skips readings that are both recent and close to the last stored one, tracked per
 * table in the lastInsert fields. The get methods return aggregates as lists, and the settings
 * methods read or overwrite the single settings row.
 */
package hu.fendalor.homero;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class HistoryDataStructure {

  private SQLiteDatabase database;
  private MySQLiteHelper dbHelper;

  /**
   * Epoch seconds of the last stored temperature, pressure and humidity rows; 0 means nothing has
   * been stored since construction or the last deleteHistory, which forces the next reading to be
   * stored.
   */
  private long lastInsertTime = 0;
  private long lastInsertTime2 = 0;
  private long lastInsertTime3 = 0;
  private float lastInsertTemp;
  private float lastInsertPress;
  private float lastInsertHum;

  public HistoryDataStructure(Context context) {
    dbHelper = new MySQLiteHelper(context);
  }

  public void open() {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  /**
   * Returns [min, avg, max, latest] of the temperature history, where latest is the row with the
   * highest id. The fourth value is added only when the second query finds a row.
   */
  public ArrayList<Float> getTemp(){
    Cursor c = database.rawQuery("SELECT min(value) , avg(value) , max(value) FROM temp_history", null);
    ArrayList<Float> resArray = new ArrayList<Float>();
    if (c.getCount() > 0)
    {
      c.moveToFirst();
      resArray.add(c.getFloat(0));
      resArray.add(c.getFloat(1));
      resArray.add(c.getFloat(2));
      c.close();

      c = database.rawQuery("SELECT value FROM temp_history ORDER BY id DESC LIMIT 0,1", null);
      if (c.getCount() > 0)
      {
        c.moveToFirst();
        resArray.add(c.getFloat(0));
      }
      c.close();
    }
    else {
      c.close();
    }
    return resArray;
  }

  /**
   * Returns only [min, avg, max] of the pressure history, with no latest value as getTemp has.
   */
  public ArrayList<Float> getPress(){
    Cursor c = database.rawQuery("SELECT min(value) , avg(value) , max(value) FROM press_history", null);
    ArrayList<Float> resArray = new ArrayList<Float>();
    if (c.getCount() > 0)
    {
      c.moveToFirst();
      resArray.add(c.getFloat(0));
      resArray.add(c.getFloat(1));
      resArray.add(c.getFloat(2));
    }
    c.close();

    return resArray;
  }

  public ArrayList<Float> getHum(){
    Cursor c = database.rawQuery("SELECT min(value) , avg(value) , max(value) FROM hum_history", null);
    ArrayList<Float> resArray = new ArrayList<Float>();
    if (c.getCount() > 0)
    {
      c.moveToFirst();
      resArray.add(c.getFloat(0));
      resArray.add(c.getFloat(1));
      resArray.add(c.getFloat(2));
    }
    c.close();

    return resArray;
  }

  public void deleteHistory(){
    database.delete("temp_history", null, null);
    database.delete("press_history", null, null);
    database.delete("hum_history", null, null);
    // Zeroing the times makes the next set call for each table store its reading at once, whatever
    // the last value was.
    lastInsertTime=0;
    lastInsertTime2=0;
    lastInsertTime3 = 0;
  }

  public void setTemp(float temp){
    // Stores the reading when it is the first one, when more than 60 seconds have passed since the
    // last stored row, or when it moved by more than 0.1. Example with 21.0 stored at t=1000:
    // 21.05 at t=1030 is skipped; 21.2 at t=1030 is stored; 21.05 at t=1061 is stored because
    // 1000+60 < 1061.
    long utc = System.currentTimeMillis() / 1000;
    boolean insert = lastInsertTime==0 || (lastInsertTime + 60 < utc) || (Math.abs(lastInsertTemp-temp) > 0.1);
    if(insert){
      lastInsertTime = utc;
      lastInsertTemp = temp;
      ContentValues values = new ContentValues();
      // Value and time are put in as strings, and time is whole seconds since the epoch.
      values.put("value", Float.toString(temp));
      values.put("time", Long.toString(utc));
      long insertId = database.insert("temp_history", null, values);
      Log.i("BIG", "Temp id : "+Long.toString(insertId));
    }
  }

  public void setPress(float temp){
    long utc = System.currentTimeMillis() / 1000;
    // Same rule as setTemp, except that a change of exactly 0.1 also counts.
    boolean insert = lastInsertTime2==0 || (lastInsertTime2 + 60 < utc) || (Math.abs(lastInsertPress-temp) >= 0.1);
    if(insert){
      lastInsertTime2 = utc;
      lastInsertPress = temp;
      ContentValues values = new ContentValues();
      values.put("value", Float.toString(temp));
      values.put("time", Long.toString(utc));
      long insertId = database.insert("press_history", null, values);
      Log.i("BIG", "Press id : "+Long.toString(insertId));
    }
  }

  public void setHum(float temp){
    long utc = System.currentTimeMillis() / 1000;
    boolean insert = lastInsertTime3==0 || (lastInsertTime3 + 60 < utc) || (Math.abs(lastInsertHum-temp) >= 0.1);
    if(insert){
      lastInsertTime3 = utc;
      lastInsertHum = temp;
      ContentValues values = new ContentValues();
      values.put("value", Float.toString(temp));
      values.put("time", Long.toString(utc));
      long insertId = database.insert("hum_history", null, values);
      Log.i("BIG", "Hum id : "+Long.toString(insertId));
    }
  }

  /**
   * Beállítások
   */

  public void setTempScale(int val)
  {
    // Each settings setter updates only the row with id 1, the one row MySQLiteHelper.onCreate
    // seeds, and leaves the other columns unchanged.
    ContentValues values = new ContentValues();
    values.put("temp_scale", Integer.toString(val));
    database.update("settings", values, "id = ? ", new String[]{"1"});
  }

  public void setCalibrTemp(int val)
  {
    ContentValues values = new ContentValues();
    values.put("calibr_temp", val);
    database.update("settings", values, "id = ? ", new String[]{"1"});
  }

  public void setCalibrPress(int val)
  {
    ContentValues values = new ContentValues();
    values.put("calibr_press", val);
    database.update("settings", values, "id = ? ", new String[]{"1"});
  }

  public void setCalibrHum(int val)
  {
    ContentValues values = new ContentValues();
    values.put("calibr_hum", val);
    database.update("settings", values, "id = ? ", new String[]{"1"});
  }

  /**
   * Returns [temp_scale, calibr_temp, calibr_press, calibr_hum] from the first settings row, or an
   * empty list when the table has no rows; HomeActivity reads them by these indices.
   */
  public ArrayList<Integer> getSettings()
  {
    Cursor c = database.rawQuery("SELECT temp_scale , calibr_temp , calibr_press , calibr_hum FROM settings", null);
    ArrayList<Integer> resArray = new ArrayList<Integer>();
    if (c.getCount() > 0)
    {
      c.moveToFirst();
      resArray.add(c.getInt(0)); //tempScale
      resArray.add(c.getInt(1)); //calibr_temp
      resArray.add(c.getInt(2)); //calibr_press
      resArray.add(c.getInt(3)); //calibr_hum
    }
    c.close();

    return resArray;
  }
}
