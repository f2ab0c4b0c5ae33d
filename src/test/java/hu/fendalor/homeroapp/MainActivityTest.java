/*
 * Starts MainActivity under Robolectric with fake sensors from Start, then checks its tabs, the
 * Weather tab's text views and its sensor listeners. Sensors must be added before the activity is
 * built, because the Weather activity looks them up as it starts. The Weather activity is fetched
 * from the LocalActivityManager by its tag, and readings are pushed to it with send.
 */
package hu.fendalor.homeroapp;

import static hu.fendalor.homeroapp.Start.addSensor;
import static hu.fendalor.homeroapp.Start.addSensors;
import static hu.fendalor.homeroapp.Start.send;
import static hu.fendalor.homeroapp.Start.sensorManager;
import static hu.fendalor.homeroapp.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.widget.ImageView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 5: the app opens on its Weather tab, which shows and stores the three readings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensTwoIconTabsWithWeatherFirst() {
		addSensors();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		TabHost tabHost = main.getTabHost();
		assertEquals(2, tabHost.getTabWidget().getTabCount());
		assertEquals("Weather", tabHost.getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		int[] icons = { R.drawable.weather_tab, R.drawable.settings_tab };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = tabHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.icon);
			// Compares the resource each icon drawable was created from, so swapped or wrong icons
			// fail.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void weatherTabShowsReadingsAndStatsOfStoredHistory() {
		Sensor[] sensors = addSensors();
		Sensor temp = sensors[0], press = sensors[1], hum = sensors[2];
		Activity weather = Robolectric.buildActivity(MainActivity.class).setup().get()
				.getLocalActivityManager().getActivity("Weather");

		send(temp, 21.37f);
		// 21.37 is shown to one decimal as 21.4. The current pressure view has no unit, while the
		// stat views do.
		assertEquals("21.4 ℃", text(weather, R.id.textView));
		send(press, 1013.25f);
		assertEquals("1013.3", text(weather, R.id.textView2));
		send(hum, 45.5f);
		assertEquals("45.5 %", text(weather, R.id.textView3));

		// The stats are read before a reading is stored: they show the readings before it.
		send(temp, 25.0f);
		send(press, 1000.0f);
		send(hum, 50.0f);
		assertEquals("25.0 ℃", text(weather, R.id.textView));
		// 25.0 is the current value, but the max still shows the single stored 21.4.
		assertEquals("21.4 ℃", text(weather, R.id.textView6));
		assertEquals("1013.3 mBar", text(weather, R.id.textView14));
		assertEquals("45.5 %", text(weather, R.id.textView18));
		// Min, avg and max now come from the stored 21.4 and 25.0, not from 20.0: avg is (21.4 +
		// 25.0) / 2 = 23.2.
		send(temp, 20.0f);
		assertEquals("21.4 ℃", text(weather, R.id.textView4));
		assertEquals("23.2 ℃", text(weather, R.id.textView5));
		assertEquals("25.0 ℃", text(weather, R.id.textView6));
	}

	@Test
	public void missingSensorToastsAndFinishesButKeepsTheOthersUntilDestroy() {
		addSensor(Sensor.TYPE_PRESSURE);
		addSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Activity weather = controller.get().getLocalActivityManager().getActivity("Weather");

		// The temperature sensor is absent, so the Weather activity toasts and finishes, yet the
		// pressure and humidity listeners stay registered.
		assertEquals("Sensor not found", ShadowToast.getTextOfLatestToast());
		assertTrue(weather.isFinishing());
		assertEquals(2, shadowOf(sensorManager()).getListeners().size());
		// Only destroying the activities unregisters those two listeners.
		controller.destroy();
		assertTrue(shadowOf(sensorManager()).getListeners().isEmpty());
	}
}
