/*
 * Shows live temperature, pressure and humidity readings along with the minimum, average and
 * maximum recorded so far, and records each reading in the history database. onCreate opens the
 * database, loads settings and registers one listener per sensor. Each listener applies the
 * calibration offset from settings, updates its text views, reads the table statistics and then
 * stores the calibrated reading. Settings are reloaded in onResume so that edits made on the
 * Settings tab apply to later readings. onDestroy unregisters the listeners and closes the
 * database.
 */
package hu.fendalor.homeroapp;

import android.app.Activity;
import android.content.Context;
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
	/**
	 * Same four-value order as SettingsActivity writes; the listeners read indexes 0 to 3.
	 */
	public ArrayList<Integer> settings;
	private String minTemp;
	private String avgTemp;
	private String maxTemp;
	private String minPress;
	private String avgPress;
	private String maxPress;
	private String minHum;
	private String avgHum;
	private String maxHum;

	@Override
    protected void onResume() {
		super.onResume();
		
    	// Picks up the scale and offsets saved from the Settings tab since the last read.
    	settings = history.getSettings();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
    	history = new HistoryDataStructure(this);
    	history.open();
    	
    	// Loaded before the listeners are registered, because every reading indexes this list.
    	settings = history.getSettings();
    	
		// Get an instance of the SensorManager
		sensorService1 = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		sensor1 = sensorService1.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);

		if (sensor1 != null) {
			// Success! There's a sensor.
			sensorService1.registerListener(mySensorListener1, sensor1, SensorManager.SENSOR_DELAY_NORMAL);
			Log.i("BIG", "Register sensor");
		} else {
			// Failure! No sensor.
			Log.e("BIG", "Register sensor");
			Toast.makeText(this, "Sensor not found", Toast.LENGTH_LONG).show();
			// finish() does not end this method, so the remaining sensors are still looked up and
			// registered.
			finish();
		}
		
		// Get an instance of the SensorManager
		sensorService2 = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		sensor2 = sensorService2.getDefaultSensor(Sensor.TYPE_PRESSURE);

		if (sensor2 != null) {
			// Success! There's a sensor.
			sensorService2.registerListener(mySensorListener2, sensor2, SensorManager.SENSOR_DELAY_NORMAL);
			Log.i("BIG", "Register sensor");
		} else {
			// Failure! No sensor.
			Log.e("BIG", "Register sensor");
			Toast.makeText(this, "Sensor not found", Toast.LENGTH_LONG).show();
			finish();
		}
		
		// Get an instance of the SensorManager
		sensorService3 = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		sensor3 = sensorService3.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);

		if (sensor3 != null) {
			// Success! There's a sensor.
			sensorService3.registerListener(mySensorListener3, sensor3, SensorManager.SENSOR_DELAY_NORMAL);
			Log.i("BIG", "Register sensor");
		} else {
			// Failure! No sensor.
			Log.e("BIG", "Register sensor");
			Toast.makeText(this, "Sensor not found", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private SensorEventListener mySensorListener1 = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent sensorEvent) {
	    	TextView temp = (TextView)findViewById(R.id.textView);
	    	// Same mapping as the Settings bar: a stored 215 gives +1.5 degrees.
	    	float calibr_temp = (float)(settings.get(1)-200)/10;
	    	
	    	// Example with a stored 215 and a reading of 21.37: 22.87 in Celsius shows 22.9; in
	    	// Fahrenheit, 1.8*22.87+32 = 73.166 shows 73.2.
	    	float tempVal = Math.round(getByTempScale(sensorEvent.values[0] + calibr_temp) * 10.0) / 10.0F;
			
			// The offset is added before conversion, so it acts in Celsius, as in the stored value
			// below.
			temp.setText(tempToString(tempVal));
			
			// The statistics are read before this reading is stored, so they reflect earlier rows
			// only.
			ArrayList<Float> tempData = history.getTemp();
			
	    	// History rows are in Celsius, so each statistic is converted to the chosen scale
	    	// before rounding.
	    	float minTempVal = Math.round(getByTempScale(tempData.get(0)) * 10.0) / 10.0F;
	    	float avgTempVal = Math.round(getByTempScale(tempData.get(1)) * 10.0) / 10.0F;
	    	float maxTempVal = Math.round(getByTempScale(tempData.get(2)) * 10.0) / 10.0F;
	    	
	    	TextView min = (TextView)findViewById(R.id.textView4);
	    	TextView avg = (TextView)findViewById(R.id.textView5);
	    	TextView max = (TextView)findViewById(R.id.textView6);
	    	
	    	min.setText(tempToString(minTempVal));
	    	avg.setText(tempToString(avgTempVal));
	    	max.setText(tempToString(maxTempVal));
	    	
	    	// The stored value is the raw reading rounded to tenths plus the offset: 21.37 becomes
	    	// 21.4, then 22.9 with the offset; setTemp may still skip it.
	    	Float actualTemp = Math.round(sensorEvent.values[0] * 10.0) / 10.0F;
			history.setTemp(actualTemp + calibr_temp);
		}
	};
	
	private SensorEventListener mySensorListener2 = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent sensorEvent) {
			
	    	TextView temp = (TextView)findViewById(R.id.textView2);
	    	// Whole-unit offset: a stored 90 gives -10.
	    	float calibr_press = settings.get(2)-100;
	    	
	    	float tempVal = Math.round(sensorEvent.values[0] * 10.0) / 10.0F;
			
			// The reading is rounded to tenths before the offset is added: 1013.26 with an offset
			// of -10 shows 1003.3.
			temp.setText(String.format(Locale.ENGLISH, "%.1f", tempVal + calibr_press));
			
			ArrayList<Float> tempData = history.getPress();
			
	    	float minPressVal = Math.round(tempData.get(0) * 10.0) / 10.0F;
	    	float avgPressVal = Math.round(tempData.get(1) * 10.0) / 10.0F;
	    	float maxPressVal = Math.round(tempData.get(2) * 10.0) / 10.0F;
	    	
	    	// Float.toString is used rather than a format, so these labels show as many digits as
	    	// the float needs.
	    	minPress = Float.toString(minPressVal);
	    	avgPress = Float.toString(avgPressVal);
	    	maxPress = Float.toString(maxPressVal);
	    	
	    	TextView min = (TextView)findViewById(R.id.textView12);
	    	TextView avg = (TextView)findViewById(R.id.textView13);
	    	TextView max = (TextView)findViewById(R.id.textView14);
	    	
	    	min.setText(minPress + " mBar");
	    	avg.setText(avgPress + " mBar");
	    	max.setText(maxPress + " mBar");
	    	
			// The same calibrated value shown above is stored, subject to the throttling in
			// setPress.
			history.setPress(tempVal + calibr_press);
		}
	};
	
	private SensorEventListener mySensorListener3 = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent sensorEvent) {
	    	TextView temp = (TextView)findViewById(R.id.textView3);
	    	// Offset in tenths: a stored 115 gives +1.5 percent.
	    	float calibr_hum = (float)(settings.get(3)-100)/10;
	    	
	    	float tempVal = Math.round(sensorEvent.values[0] * 10.0) / 10.0F;
			
			temp.setText(String.format(Locale.ENGLISH, "%.1f", tempVal + calibr_hum) + " %");
			
			ArrayList<Float> tempData = history.getHum();
			
	    	float minHumVal = Math.round(tempData.get(0) * 10.0) / 10.0F;
	    	float avgHumVal = Math.round(tempData.get(1) * 10.0) / 10.0F;
	    	float maxHumVal = Math.round(tempData.get(2) * 10.0) / 10.0F;
	    	
	    	minHum = Float.toString(minHumVal);
	    	avgHum = Float.toString(avgHumVal);
	    	maxHum = Float.toString(maxHumVal);
	    	
	    	TextView min = (TextView)findViewById(R.id.textView16);
	    	TextView avg = (TextView)findViewById(R.id.textView17);
	    	TextView max = (TextView)findViewById(R.id.textView18);
	    	
	    	min.setText(minHum + " %");
	    	avg.setText(avgHum + " %");
	    	max.setText(maxHum + " %");
	    	
			// The calibrated humidity goes to setHum, which may skip it.
			history.setHum(tempVal + calibr_hum);
		}
	};
	
	private float getByTempScale(float celsius) {
		// 0 means Celsius; any other value converts to Fahrenheit.
		int scale = settings.get(0);

		if (scale != 0) {
			// Example: 25 becomes 77.
			celsius = 1.8f * celsius + 32;
		}

		return celsius;
	}

	private String tempToString(float val) {
		int scale = settings.get(0);
		String tempText;

		// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
		if (scale == 0)
			tempText = String.format(Locale.ENGLISH, "%.1f", val) + " ℃";
		else
			tempText = String.format(Locale.ENGLISH, "%.1f", val) + " ℉";

		return tempText;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only listeners whose sensor was found were registered, so only those are unregistered.
		if (sensor1 != null) {
			sensorService1.unregisterListener(mySensorListener1);
		}
		
		if (sensor2 != null) {
			sensorService2.unregisterListener(mySensorListener2);
		}
		
		if (sensor3 != null) {
			sensorService3.unregisterListener(mySensorListener3);
		}
		
		// Closed last, after the listeners that write to it have been unregistered.
		history.close();
	}
}
