/*
 * Runs the app from a command line. main passes its arguments through a system property to run,
 * and JUnitCore executes run under the Robolectric runner, which hosts the app. run builds
 * MainActivity with the three fake sensors, feeds each sensor its values in order and prints the
 * Weather tab's now, min, avg and max for each reading. The static helpers also serve the other
 * tests.
 */
package hu.fendalor.homeroapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: runs the app in its host, Robolectric, whose sensor shadow stands in for the device's
 * sensors. Arguments: temperatures, pressures and humidities, each a comma-separated list, e.g.
 * "21.37,22.0 1013.25 45.5". Prints what the Weather tab then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// A system property carries the arguments, because JUnitCore creates the instance and
		// calls run without any.
		System.setProperty("homero.readings", String.join(" ", args));
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exits with 0 only if run passed. Otherwise it exits with 1, after printing the traces.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		String[] readings = System.getProperty("homero.readings").split(" ");
		Sensor[] sensors = addSensors();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity weather = main.getLocalActivityManager().getActivity("Weather");

		// Argument i feeds sensor i. Extra arguments are ignored, and a sensor without an argument
		// gets no reading. For "21.37,22.0 1013.25 45.5", temperature receives 21.37 and then
		// 22.0.
		for (int i = 0; i < readings.length && i < sensors.length; i++) {
			for (String value : readings[i].split(",")) {
				send(sensors[i], Float.parseFloat(value));
			}
		}

		String[] names = { "temperature", "pressure", "humidity" };
		// Each row lists the now, min, avg and max views of one reading, in the order of names.
		int[][] rows = { { R.id.textView, R.id.textView4, R.id.textView5, R.id.textView6 },
				{ R.id.textView2, R.id.textView12, R.id.textView13, R.id.textView14 },
				{ R.id.textView3, R.id.textView16, R.id.textView17, R.id.textView18 } };
		for (int i = 0; i < rows.length; i++) {
			System.out.println(String.format("%-12s now %-12s min %-12s avg %-12s max %s", names[i],
					text(weather, rows[i][0]), text(weather, rows[i][1]), text(weather, rows[i][2]),
					text(weather, rows[i][3])));
		}
	}

	/** Gives the device its temperature, pressure and humidity sensors, in that order. */
	static Sensor[] addSensors() {
		// Callers index this array as 0 temperature, 1 pressure and 2 humidity, so the order must
		// not change.
		return new Sensor[] { addSensor(Sensor.TYPE_AMBIENT_TEMPERATURE), addSensor(Sensor.TYPE_PRESSURE),
				addSensor(Sensor.TYPE_RELATIVE_HUMIDITY) };
	}

	/** Gives the device a sensor of this type, through Robolectric's sensor shadow. */
	static Sensor addSensor(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowOf(sensorManager()).addSensor(sensor);
		return sensor;
	}

	/** Delivers one reading of this sensor to its listeners. */
	static void send(Sensor sensor, float value) {
		// The event carries a single value and goes only to listeners of this sensor.
		shadowOf(sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { value }).build(), sensor);
	}

	static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
