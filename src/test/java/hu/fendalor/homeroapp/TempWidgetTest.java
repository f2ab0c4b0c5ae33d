/*
 * Adds TempWidget through Robolectric's AppWidgetManager shadow, which runs the widget's update
 * for the new id, then drives the temperature sensor and reads the widget's text. Settings are
 * written straight to the database by a separate HistoryDataStructure, and the widget shows them
 * from its next reading. The tests also check that all widgets share one sensor listener and that
 * the button broadcasts an update.
 */
package hu.fendalor.homeroapp;

import static hu.fendalor.homeroapp.Start.addSensors;
import static hu.fendalor.homeroapp.Start.send;
import static hu.fendalor.homeroapp.Start.sensorManager;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.widget.TextView;

import hu.fendalor.homero.TempWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

/** Job 9: the home-screen widget, added as the home screen adds it. */
@RunWith(RobolectricTestRunner.class)
public class TempWidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowAppWidgetManager homeScreen;
	private HistoryDataStructure history;
	private Sensor temp;
	private int widgetId;

	@Before
	public void addWidget() {
		temp = addSensors()[0];
		history = new HistoryDataStructure(app);
		history.open();
		homeScreen = shadowOf(AppWidgetManager.getInstance(app));
		widgetId = homeScreen.createWidget(TempWidget.class, R.layout.widget_layout);
	}

	private String shown() {
		return ((TextView) homeScreen.getViewFor(widgetId).findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void showsEachReadingInTheChosenScaleWithTheCalibration() {
		assertEquals("sdas", shown());
		history.setCalibrTemp(215);
		send(temp, 21.37f);
		// Calibration 215 adds 1.5: 21.37 + 1.5 = 22.87, shown as 22.9 ℃.
		assertEquals("22.9 ℃", shown());

		history.setCalibrTemp(200);
		history.setTempScale(1);
		send(temp, 21.37f);
		// Progress 200 adds nothing: 21.37 × 1.8 + 32 = 70.47, shown as 70.5 ℉.
		assertEquals("70.5 ℉", shown());

		history.setCalibrTemp(190);
		send(temp, 21.37f);
		// 190 takes 1.0 off in Celsius first: 20.37 × 1.8 + 32 = 68.67, shown as 68.7 ℉.
		assertEquals("68.7 ℉", shown());
	}

	@Test
	public void oneListenerServesAllWidgetsUntilTheLastIsRemoved() {
		int second = homeScreen.createWidget(TempWidget.class, R.layout.widget_layout);
		// A second widget registers no second listener.
		assertEquals(1, shadowOf(sensorManager()).getListeners().size());

		send(temp, 21.37f);
		assertEquals("21.4 ℃", shown());
		assertEquals(shown(), ((TextView) homeScreen.getViewFor(second).findViewById(R.id.textView1)).getText().toString());

		// The disabled broadcast, as sent when the last widget is removed, unregisters the shared
		// listener.
		new TempWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertEquals(0, shadowOf(sensorManager()).getListeners().size());
	}

	@Test
	public void imageButtonAsksForAnUpdateOfTheseWidgets() {
		homeScreen.getViewFor(widgetId).findViewById(R.id.imageButton1).performClick();

		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The click sends its broadcast, which the application shadow records, and the newest one
		// is the update.
		Intent update = broadcasts.get(broadcasts.size() - 1);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(TempWidget.class.getName(), update.getComponent().getClassName());
		assertArrayEquals(new int[] { widgetId }, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
	}
}
