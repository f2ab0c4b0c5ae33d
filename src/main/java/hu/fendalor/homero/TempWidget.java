package hu.fendalor.homero;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.RemoteViews;

import hu.fendalor.homeroapp.HistoryDataStructure;
import hu.fendalor.homeroapp.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class TempWidget extends AppWidgetProvider {
	private static SensorManager sensorService1;
	// The update whose listener is registered, and whose database is open.
	private static TempWidget registered;
	private Sensor sensor1;
	private HistoryDataStructure history;
	private Context context;
	String actualTemp;
	Integer novel;
	public ArrayList<Integer> settings;

	/**
	 * A reading updates actualTemp and shows it on every widget, with the settings read anew.
	 */
	private SensorEventListener mySensorListener1 = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent sensorEvent) {
			settings = history.getSettings();
			// Stored 0..400 becomes an offset in tenths, added as the Weather tab adds it.
			float calibr_temp = (float)(settings.get(1)-200)/10;

			// Calibrates in Celsius, converts to the chosen scale, then rounds to one decimal: 21.37
			// becomes 21.4.
			float tempVal = Math.round(getByTempScale(sensorEvent.values[0] + calibr_temp) * 10.0) / 10.0F;
			
			actualTemp = tempToString(tempVal);
			showTemp(context, AppWidgetManager.getInstance(context));
		}
	};

	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Placeholder shown until a reading has been stored in actualTemp.
		actualTemp = "sdas";
		this.context = context;
		// Each update comes to a new instance; the listener of the one before is replaced.
		release();
		registered = this;
		
        history = new HistoryDataStructure(context);
        history.open();
        
        settings = history.getSettings();
        
        sensorService1 = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		sensor1 = sensorService1.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);

		if (sensor1 != null) {
			sensorService1.registerListener(mySensorListener1, sensor1, SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		showTemp(context, appWidgetManager);
	}

	public void onDisabled(Context context) {
		release();
	}

	private static void release() {
		if (registered != null) {
			sensorService1.unregisterListener(registered.mySensorListener1);
			registered.history.close();
			registered = null;
		}
	}

	private void showTemp(Context context, AppWidgetManager appWidgetManager) {
		ComponentName thisWidget = new ComponentName(context, TempWidget.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		
		for (int widgetId : allWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			// Set the text
			remoteViews.setTextViewText(R.id.textView1, actualTemp);

			// Register an onClickListener
			Intent intent = new Intent(context, TempWidget.class);

			// A tap rebroadcasts an update for these ids, which runs onUpdate again.
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,allWidgetIds);

			// Request code 0 with FLAG_UPDATE_CURRENT means every widget shares one PendingIntent,
			// and its extras are replaced by the latest ones.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.imageButton1, pendingIntent);
			
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}

	private float getByTempScale(float celsius) {
		int scale = settings.get(0);

		// Any nonzero scale means Fahrenheit: 20 becomes 1.8 * 20 + 32 = 68.
		if (scale != 0) {
			celsius = 1.8f * celsius + 32;
		}

		return celsius;
	}

	private String tempToString(float val) {
		int scale = settings.get(0);
		String tempText;

		if (scale == 0)
			tempText = String.format(Locale.ENGLISH, "%.1f", val) + " ℃";
		else
			tempText = String.format(Locale.ENGLISH, "%.1f", val) + " ℉";

		return tempText;
	}
}
