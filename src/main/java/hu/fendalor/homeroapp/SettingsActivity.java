/*
 * Shows and edits the app's settings: a temperature scale choice, three calibration offsets, and a
 * button that clears stored history after a confirmation dialog. onCreate opens a
 * HistoryDataStructure, reads the settings list once and seeds every widget from it, and each
 * control then writes its changes back through the same object. That object is closed in
 * onDestroy. The seek bars hold non-negative raw values, and their labels show these shifted to a
 * signed offset.
 */
package hu.fendalor.homeroapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SettingsActivity extends Activity {
	
	private HistoryDataStructure history;
	public ArrayList<Integer> settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		history = new HistoryDataStructure(this);
		history.open();

		// Index 0 is read as the scale, then temperature, pressure and humidity calibration; the
		// list needs at least four entries or the get calls below throw.
		settings = history.getSettings();
		
    	ImageButton b = (ImageButton) findViewById(R.id.imageButton);
    	final Context activity = this;
    	b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			// History is deleted only from the positive button; the negative button has no
			// listener and just dismisses the dialog.
			new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.clear_history_dialog_title)).setMessage(getResources().getString(R.string.clear_history_dialog_mess))
			.setPositiveButton(R.string.clear_history_dialog_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				history.deleteHistory();
				Toast.makeText(activity, getResources().getString(R.string.clear_history_dialog_after_delete), Toast.LENGTH_LONG).show();
				}
			}).setNegativeButton(R.string.clear_history_dialog_no, null).show();
			}
    	});
    	
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		// The stored scale is used directly as the item position, so it must lie within the
		// spinner's entries.
		spinner.setSelection(settings.get(0));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				history.setTempScale(pos);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		SeekBar seek1 = (SeekBar) findViewById(R.id.seekBar);
		// The raw range 0-400 with 200 as zero gives a shown offset of -20.0 to +20.0 in tenths;
		// for example, progress 215 shows 1.5.
		seek1.setMax(400);
		final TextView calibrTemp = (TextView) findViewById(R.id.calibr_temp_label);
		seek1.setProgress(settings.get(1));
		calibrTemp.setText(String.format("%.1f", (float)(settings.get(1)-200)/10));
		seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// While dragging, only the label changes; the value is saved once, when the touch
			// ends.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				TextView calibrTemp = (TextView) findViewById(R.id.calibr_temp_label);
				calibrTemp.setText(String.format("%.1f", (float)(progress-200)/10));
			}

			public void onStartTrackingTouch(SeekBar seek) {
			}

			public void onStopTrackingTouch(SeekBar seek) {
				history.setCalibrTemp(seek.getProgress());
			}
		});
		
		SeekBar seek2 = (SeekBar) findViewById(R.id.seekBar2);
		// The pressure offset uses 0-200 with 100 as zero and is shown as a whole number from -100
		// to +100; progress 90 shows -10.
		seek2.setMax(200);
		final TextView calibrPress = (TextView) findViewById(R.id.calibr_press_label);
		seek2.setProgress(settings.get(2));
		calibrPress.setText(Integer.toString(settings.get(2)-100));
		seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				TextView calibrPress = (TextView) findViewById(R.id.calibr_press_label);
				calibrPress.setText(String.format("%d", progress-100));
			}

			public void onStartTrackingTouch(SeekBar seek) {
			}

			public void onStopTrackingTouch(SeekBar seek) {
				history.setCalibrPress(seek.getProgress());
			}
		});
		
		SeekBar seek3 = (SeekBar) findViewById(R.id.seekBar3);
		// Humidity uses the same 0-200 raw range but shows tenths, from -10.0 to +10.0; progress
		// 125 shows 2.5.
		seek3.setMax(200);
		final TextView calibrHum = (TextView) findViewById(R.id.calibr_hum_label);
		seek3.setProgress(settings.get(3));
		calibrHum.setText(String.format("%.1f", (float)(settings.get(3)-100)/10));
		seek3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				TextView calibrHum = (TextView) findViewById(R.id.calibr_hum_label);
				calibrHum.setText(String.format("%.1f", (float)(progress-100)/10));
			}

			public void onStartTrackingTouch(SeekBar seek) {
			}

			public void onStopTrackingTouch(SeekBar seek) {
				history.setCalibrHum(seek.getProgress());

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This closes the store opened in onCreate; the listeners above write through it, so they
		// must not run after this point.
		history.close();
	}
}
