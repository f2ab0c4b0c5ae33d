/*
 * Shows live temperature, pressure and humidity readings next to their stored minimum, average and
 * maximum, and passes each reading to HistoryDataStructure. onCreate opens the history, loads the
 * settings list and registers one listener per sensor. onResume reloads the settings so that scale
 * and calibration changes apply on return. Each listener applies its calibration offset, updates
 * its text views, reads the history statistics and then stores the new value. onDestroy
 * unregisters the listeners and closes the history.
 */
package hu.fendalor.homero;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class HomeActivity extends Activity {

  private static SensorManager sensorService1;
  private Sensor sensor1;
  private static SensorManager sensorService2;
  private Sensor sensor2;
  private static SensorManager sensorService3;
  private Sensor sensor3;
  private HistoryDataStructure history;
  private String minTemp,avgTemp,maxTemp;
  private String minPress,avgPress,maxPress;
  private String minHum,avgHum,maxHum;
  /**
   * Indexed as getSettings returns it: 0 is the temperature scale, and 1 to 3 are the temperature,
   * pressure and humidity calibration codes.
   */
  public ArrayList<Integer> settings;

  @Override
  protected void onResume() {
    super.onResume();
    // Reloaded on each resume so the listeners use settings that changed while this activity was
    // paused.
    settings = history.getSettings();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    history = new HistoryDataStructure(this);
    // The history must be open before getSettings runs and before any listener fires, since every
    // listener queries it.
    history.open();

    settings = history.getSettings();

    sensorService1 = (SensorManager) getSystemService(SENSOR_SERVICE);
    sensor1 = sensorService1.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
    if (sensor1 != null) {
      sensorService1.registerListener(mySensorListener1, sensor1, sensorService1.SENSOR_DELAY_NORMAL);
      Log.i("BIG","Register sensor");
    } else {
      // Sensor not found!
      Log.e("BIG", "Register sensor");
      Toast.makeText(this, "Sensor not found", Toast.LENGTH_LONG).show();
      // finish() does not end onCreate, so the remaining sensors are still looked up and
      // registered.
      finish();
    }
    sensorService2 = (SensorManager) getSystemService(SENSOR_SERVICE);
    sensor2 = sensorService2.getDefaultSensor(Sensor.TYPE_PRESSURE);
    if (sensor2 != null) {
      sensorService2.registerListener(mySensorListener2, sensor2, sensorService2.SENSOR_DELAY_NORMAL);
      Log.i("BIG","Register sensor");
    } else {
      // Sensor not found!
      Log.e("BIG", "Register sensor");
      Toast.makeText(this, "Sensor not found", Toast.LENGTH_LONG).show();
      finish();
    }
    sensorService3 = (SensorManager) getSystemService(SENSOR_SERVICE);
    sensor3 = sensorService3.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
    if (sensor3 != null) {
      sensorService3.registerListener(mySensorListener3, sensor3, sensorService3.SENSOR_DELAY_NORMAL);
      Log.i("BIG","Register sensor");
    } else {
      // Sensor not found!
      Log.e("BIG", "Register sensor");
      Toast.makeText(this, "Sensor not found", Toast.LENGTH_LONG).show();
      finish();
    }
  }

  /*
  * Fok
  * */
  private float getByTempScale(float celsius){
    // Scale 0 leaves the value in Celsius, and any other value converts it to Fahrenheit; for
    // example, 20.0 becomes 1.8*20+32 = 68.0.
    int tempScale = settings.get(0);
    if(tempScale != 0){
      celsius = (1.8f*celsius)+32;
    }
    return celsius;
  }

  private String tempToString(float val){
    int tempScale = settings.get(0);
    if(tempScale == 0){
      // Locale.ENGLISH keeps the decimal separator a dot whatever the device language is, with one
      // decimal shown.
      return String.format(Locale.ENGLISH, "%.1f", val) + " ℃";
    }
    else {
      return String.format(Locale.ENGLISH, "%.1f", val) + " ℉";
    }
  }

  private SensorEventListener mySensorListener1 = new SensorEventListener() {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    @Override
    public void onSensorChanged(SensorEvent event) {
      TextView temp = (TextView) findViewById(R.id.textView);

      // Fixed-point tenths offset by 200: 200 -> 0.0, 215 -> +1.5, 185 -> -1.5. It is added before
      // the scale conversion, in Celsius as in the history.
      float calibr = (settings.get(1)-200)/10.0f;
      // The calibrated Celsius value is converted, then rounded to one decimal by scaling by 10:
      // 21.37 becomes 213.7, rounds to 214, and shows as 21.4.
      float tmp = Math.round(getByTempScale(event.values[0]+calibr)*10.0)/10.0f;
      temp.setText(tempToString(tmp));

      // Statistics are read before this reading is stored, so they cover only earlier rows;
      // history stays in Celsius and is converted only for display.
      ArrayList<Float> tempVal = history.getTemp();

      /*
      * Min - Avg - Max - ACTUAL
       */
      float minTempSTR = Math.round(getByTempScale(tempVal.get(0))*10.0)/10.0f;
      float avgTempSTR = Math.round(getByTempScale(tempVal.get(1))*10.0)/10.0f;
      float maxTempSTR = Math.round(getByTempScale(tempVal.get(2))*10.0)/10.0f;

      TextView min = (TextView) findViewById(R.id.textView4);
      TextView avg = (TextView) findViewById(R.id.textView5);
      TextView max = (TextView) findViewById(R.id.textView6);
      min.setText(tempToString(minTempSTR));
      avg.setText(tempToString(avgTempSTR));
      max.setText(tempToString(maxTempSTR));

      Float tempFloat = Math.round(event.values[0] * 10.0) / 10.0f;

      // Stores the reading rounded to tenths plus the Celsius offset, so the stored value does not
      // depend on the display scale.
      history.setTemp(tempFloat+calibr);
    }
  };

  private SensorEventListener mySensorListener2 = new SensorEventListener() {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    @Override
    public void onSensorChanged(SensorEvent event) {
      TextView temp = (TextView) findViewById(R.id.textView2);
      // Pressure calibration is in whole units offset by 100, not in tenths: 100 gives 0 and 103
      // gives +3.
      float calibr = settings.get(2)-100;
      float tmp = Math.round(event.values[0]*10.0)/10.0f;
      // The shown value, which is also the one stored below, is the reading rounded to tenths plus
      // the whole-unit offset.
      temp.setText(String.format(Locale.ENGLISH, "%.1f", tmp+calibr));

      ArrayList<Float> tempVal = history.getPress();

      /*
      * Min - Avg - Max
       */

      float minPressSTR = Math.round(tempVal.get(0)*10.0)/10.0f;
      float avgPressSTR = Math.round(tempVal.get(1)*10.0)/10.0f;
      float maxPressSTR = Math.round(tempVal.get(2)*10.0)/10.0f;

      // These fields hold the last shown texts, and Float.toString prints the one-decimal rounding
      // done above; for example, 1013.25 becomes 1013.3.
      minPress = Float.toString(minPressSTR);
      avgPress = Float.toString(avgPressSTR);
      maxPress = Float.toString(maxPressSTR);

      TextView min = (TextView) findViewById(R.id.textView12);
      TextView avg = (TextView) findViewById(R.id.textView13);
      TextView max = (TextView) findViewById(R.id.textView14);
      min.setText(minPress + " mBar");
      avg.setText(avgPress + " mBar");
      max.setText(maxPress + " mBar");

      history.setPress(tmp+calibr);
    }
  };
  private SensorEventListener mySensorListener3 = new SensorEventListener() {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    @Override
    public void onSensorChanged(SensorEvent event) {
      TextView temp = (TextView) findViewById(R.id.textView3);
      // Humidity calibration is in tenths offset by 100: 100 gives 0.0, 125 gives +2.5 and 90
      // gives -1.0.
      float calibr = (settings.get(3)-100)/10.0f;

      float tmp = Math.round(event.values[0]*10.0)/10.0f;

      temp.setText(String.format(Locale.ENGLISH, "%.1f", tmp+calibr)+ " %");


      ArrayList<Float> tempVal = history.getHum();
      /*
      * Min - Avg - Max
      */

      float minHumSTR = Math.round(tempVal.get(0)*10.0)/10.0f;
      float avgHumSTR = Math.round(tempVal.get(1)*10.0)/10.0f;
      float maxHumSTR = Math.round(tempVal.get(2)*10.0)/10.0f;

      minHum = Float.toString(minHumSTR);
      avgHum = Float.toString(avgHumSTR);
      maxHum = Float.toString(maxHumSTR);

      TextView min = (TextView) findViewById(R.id.textView16);
      TextView avg = (TextView) findViewById(R.id.textView17);
      TextView max = (TextView) findViewById(R.id.textView18);
      min.setText(minHum + " %");
      avg.setText(avgHum+ " %");
      max.setText(maxHum+ " %");

      // As with the other sensors, the value is stored with its offset only after the statistics
      // were read.
      history.setHum(tmp+calibr);
    }
  };

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    // Returning true lets the inflated menu be shown.
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only listeners whose sensor was found were registered, so only those are unregistered before
    // the history is closed.
    if (sensor1 != null) {
      sensorService1.unregisterListener(mySensorListener1);
    }
    if (sensor2 != null) {
      sensorService2.unregisterListener(mySensorListener2);
    }
    if (sensor3 != null) {
      sensorService3.unregisterListener(mySensorListener3);
    }
    history.close();
  }

}
