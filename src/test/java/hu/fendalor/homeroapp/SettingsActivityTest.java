/*
 * Drives the Settings tab's spinner, seek bars and clear button, then checks both the stored
 * settings and their effect on the Weather tab. Setup builds MainActivity with the three fake
 * sensors and keeps the Weather activity. It then selects tab 1, so the Settings activity starts
 * and can be fetched by its tag. A separate, opened HistoryDataStructure reads the stored settings
 * and seeds history rows.
 */
package hu.fendalor.homeroapp;

import static hu.fendalor.homeroapp.HistoryDataStructureTest.countAll;
import static hu.fendalor.homeroapp.Start.addSensors;
import static hu.fendalor.homeroapp.Start.send;
import static hu.fendalor.homeroapp.Start.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 6 to 8, through MainActivity's Settings tab and back on its Weather tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private Sensor[] sensors;
	private MainActivity main;
	private Activity weather;
	private Activity settings;
	private HistoryDataStructure history;

	@Before
	public void openSettingsTab() {
		sensors = addSensors();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		weather = main.getLocalActivityManager().getActivity("Weather");
		main.getTabHost().setCurrentTab(1);
		settings = main.getLocalActivityManager().getActivity("Settings");
		history = new HistoryDataStructure(RuntimeEnvironment.getApplication());
		history.open();
	}

	@Test
	public void fahrenheitIsStoredAndShownOnTheWeatherTab() {
		((Spinner) settings.findViewById(R.id.spinner)).setSelection(1);
		// The spinner's selection callback is posted to the main looper, so the looper must go
		// idle before the setting is read. Index 0 of getSettings is the scale.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, (int) history.getSettings().get(0));

		main.getTabHost().setCurrentTab(0);
		send(sensors[0], 20.0f);
		// 20 ℃ is 20 × 1.8 + 32 = 68.0 ℉.
		assertEquals("68.0 ℉", text(weather, R.id.textView));

		// The calibration acts in Celsius, as in the history, so the reading and its min agree.
		main.getTabHost().setCurrentTab(1);
		// Progress 190 lowers temperatures by 1.0, so 20.0 becomes 19.0 ℃, which is 66.2 ℉.
		drag(R.id.seekBar, 190);
		main.getTabHost().setCurrentTab(0);
		send(sensors[0], 20.0f);
		// The first send stores 19.0. The second reads its min before storing, so that min already
		// includes 19.0, and both views show 66.2 ℉.
		send(sensors[0], 20.0f);
		assertEquals("66.2 ℉", text(weather, R.id.textView));
		assertEquals("66.2 ℉", text(weather, R.id.textView4));
	}

	@Test
	public void releasedCalibrationsAreLabelledStoredAndAddedOnTheWeatherTab() {
		drag(R.id.seekBar, 215);
		drag(R.id.seekBar2, 130);
		drag(R.id.seekBar3, 85);
		assertEquals("1.5", text(settings, R.id.calibr_temp_label));
		assertEquals("30", text(settings, R.id.calibr_press_label));
		assertEquals("-1.5", text(settings, R.id.calibr_hum_label));
		// Stored in the order scale, then temperature, pressure and humidity calibration, each as
		// the raw seek-bar progress.
		assertEquals(Arrays.asList(0, 215, 130, 85), history.getSettings());

		main.getTabHost().setCurrentTab(0);
		send(sensors[0], 21.37f);
		send(sensors[1], 1013.25f);
		send(sensors[2], 45.5f);
		// 21.37 + 1.5 = 22.87, shown as 22.9. 1013.25 + 30 = 1043.25, shown as 1043.3. 45.5 - 1.5
		// = 44.0.
		assertEquals("22.9 ℃", text(weather, R.id.textView));
		assertEquals("1043.3", text(weather, R.id.textView2));
		assertEquals("44.0 %", text(weather, R.id.textView3));
		// With a tolerance of 0.001, this passes only if the stored value is the rounded 22.9, not
		// 22.87.
		assertEquals(22.9f, history.getTemp().get(3), 0.001f);
	}

	private void drag(int seekBarId, int progress) {
		SeekBar seekBar = settings.findViewById(seekBarId);
		seekBar.setProgress(progress);
		// setProgress alone is not a release, so onStopTrackingTouch is called directly, as
		// lifting a finger would call it.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
	}

	@Test
	public void clearHistoryAsksAndEmptiesTheTablesOnlyOnYes() {
		history.setTemp(21.4f);
		history.setPress(1013.3f);
		history.setHum(45.5f);

		settings.findViewById(R.id.imageButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear history", shadowOf(dialog).getTitle().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog's button click is handled through the main looper, so the looper must go idle
		// before counting.
		shadowOf(Looper.getMainLooper()).idle();
		// No keeps the three seeded rows, one per table.
		assertEquals(3, countAll());

		settings.findViewById(R.id.imageButton).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("History deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, countAll());
	}
}
