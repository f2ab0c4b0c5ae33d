/*
 * Checks when HistoryDataStructure adds a row, counting rows straight from temp_history,
 * press_history and hum_history through a separate MySQLiteHelper. Each test opens its own
 * HistoryDataStructure first. Under Robolectric, each test starts with empty tables, so one
 * reading gives a count of 1.
 */
package hu.fendalor.homeroapp;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rule by which a reading is stored: the first, or one that changed enough. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDataStructureTest {
	private HistoryDataStructure history;

	@Before
	public void open() {
		history = new HistoryDataStructure(RuntimeEnvironment.getApplication());
		history.open();
	}

	/**
	 * Opens a helper just for this count and closes it in finally, so a failed query still
	 * releases it.
	 */
	static long count(String table) {
		MySQLiteHelper helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());
		try {
			return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table);
		} finally {
			helper.close();
		}
	}

	/** Rows in the three history tables together. */
	static long countAll() {
		return count("temp_history") + count("press_history") + count("hum_history");
	}

	@Test
	public void storesTheFirstReadingThenOnlyChangesOfAtLeastATenth() {
		// 21.45 is only 0.05 above the stored 21.4, so no row is added. 21.6 is 0.2 above it and
		// is stored. Pressure and humidity follow the same 0.1 step.
		history.setTemp(21.4f);
		history.setTemp(21.45f);
		assertEquals(1, count("temp_history"));
		history.setTemp(21.6f);
		assertEquals(2, count("temp_history"));

		history.setPress(1013.3f);
		history.setPress(1013.35f);
		assertEquals(1, count("press_history"));
		history.setPress(1013.4f);
		assertEquals(2, count("press_history"));

		history.setHum(45.6f);
		history.setHum(45.65f);
		assertEquals(1, count("hum_history"));
		history.setHum(45.7f);
		assertEquals(2, count("hum_history"));
	}

	@Test
	public void deleteHistoryEmptiesTheTablesAndLetsTheSameReadingIn() {
		history.setTemp(21.4f);
		history.setPress(1013.3f);
		history.setHum(45.5f);
		history.deleteHistory();
		assertEquals(0, countAll());

		// After the delete, the same values are stored again, so the value a reading is compared
		// with does not survive deleteHistory.
		history.setTemp(21.4f);
		history.setPress(1013.3f);
		history.setHum(45.5f);
		assertEquals(1, count("temp_history"));
		assertEquals(1, count("press_history"));
		assertEquals(1, count("hum_history"));
	}
}
