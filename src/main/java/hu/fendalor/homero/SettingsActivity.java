/*
 * Shows and edits the four stored settings: a spinner for the temperature scale and three seek
 * bars for temperature, pressure and humidity calibration. Each control is set from
 * history.getSettings() when the activity is created. Each change is written straight back to the
 * settings row, where other screens see it the next time they load settings. The database is
 * opened in onCreate and closed in onDestroy, so history is usable only between the two.
 */
package hu.fendalor.homero;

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

import hu.fendalor.homeroapp.HistoryDataStructure;
import hu.fendalor.homeroapp.R;

import java.util.ArrayList;

public class SettingsActivity extends Activity {	
	private HistoryDataStructure history;
	/**
	 * Four values in this order: temperature scale, temperature offset, pressure offset, humidity
	 * offset, kept as raw control positions; read once here and not refreshed while the activity
	 * lives.
	 */
	public ArrayList<Integer> settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_settings);
    	
    	history = new HistoryDataStructure(this);
    	history.open();
    	
    	settings = history.getSettings();
    	
    	// Clear history button
        ImageButton clear_button = (ImageButton)findViewById(R.id.imageButton);
        
        // Inside the anonymous listeners "this" names the listener, so the activity is captured
        // here for the dialog builder and the toast.
        final Activity activity = this;
        
        clear_button.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
                new AlertDialog.Builder(activity)
                .setTitle(getResources().getString(R.string.clear_history_dialog_title))
                .setMessage(getResources().getString(R.string.clear_history_dialog_mess))
                .setPositiveButton(R.string.clear_history_dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	// Runs only after the positive button; the negative button has no listener
                    	// and just dismisses the dialog.
                    	history.deleteHistory();
                        Toast.makeText(activity, getResources().getString(R.string.clear_history_dialog_after_delete), Toast.LENGTH_LONG).show();
                    }})
                 .setNegativeButton(R.string.clear_history_dialog_no, null).show();
        		}
        	});
        
        // Spinner
        Spinner spinner = (Spinner) findViewById(R.id.spinner);        
        // Index 0 is the stored scale, used directly as a spinner position.
        spinner.setSelection(settings.get(0));
        
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
        {
        	public void onItemSelected(AdapterView<?> adapterView, View view, int items, long ids)
        	{
                // The chosen position itself is stored, so spinner order and the stored scale
                // codes must stay in step; HomeActivity treats 0 as Celsius and any other value as
                // Fahrenheit.
                history.setTempScale(items);
        	}

        	public void onNothingSelected(AdapterView<?> arg0)
        	{

        	}
        });
        
        // SeekBar for calibr temp
        SeekBar seek = (SeekBar)findViewById(R.id.seekBar);
		// Set before setProgress so that stored values above the default maximum of 100 are not
		// clamped.
		seek.setMax(400);
		TextView label = (TextView)findViewById(R.id.calibr_temp_label);
        
    	seek.setProgress(settings.get(1));
    	// Position 0..400 maps to an offset of -20.0..+20.0 degrees in tenths: 215 shows 1.5, 200
    	// shows 0.0.
    	label.setText(String.format("%.1f", (float)(settings.get(1)-200)/10));

    	seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    	    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	    	TextView label = (TextView)findViewById(R.id.calibr_temp_label);
    	    	// Only the label follows the thumb while dragging; nothing is stored here.
    	    	label.setText(String.format("%.1f", (float)(progress-200)/10));
    	    }
        
    	    public void onStartTrackingTouch(SeekBar seekBar) {
    	    
    	    }
        
    	    public void onStopTrackingTouch(SeekBar seekBar) {
    	    	// The raw 0..400 position is stored once the touch ends, and readers derive the
    	    	// offset from it again.
    	    	history.setCalibrTemp(seekBar.getProgress());
    	    }
   		});
    	
    	
    	// SeekBar for calibr press
        SeekBar seek2 = (SeekBar)findViewById(R.id.seekBar2);
        seek2.setMax(200);
		TextView label2 = (TextView)findViewById(R.id.calibr_press_label);
        
        seek2.setProgress(settings.get(2));
        // Pressure offset is in whole units centred on 100: position 90 shows -10, and the range
        // is -100..+100.
        label2.setText(Integer.toString(settings.get(2)-100));

    	seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    	    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	    	TextView label = (TextView)findViewById(R.id.calibr_press_label);
    	    	label.setText(String.format("%d", progress-100));
    	    }
        
    	    public void onStartTrackingTouch(SeekBar seekBar) {
    	    
    	    }
        
    	    public void onStopTrackingTouch(SeekBar seekBar) {
    	    	// Same rule as the temperature bar: the raw 0..200 position is saved on release.
    	    	history.setCalibrPress(seekBar.getProgress());
    	    }
   		});
    	
    	
    	// SeekBar for calibr hum
        SeekBar seek3 = (SeekBar)findViewById(R.id.seekBar3);
        seek3.setMax(200);
		TextView label3 = (TextView)findViewById(R.id.calibr_hum_label);
        
        seek3.setProgress(settings.get(3));
        // Humidity offset is in tenths of a percent centred on 100: 115 shows 1.5, and the range
        // is -10.0..+10.0.
        label3.setText(String.format("%.1f", (float)(settings.get(3)-100)/10));

    	seek3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    	    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	    	TextView label = (TextView)findViewById(R.id.calibr_hum_label);
    	    	label.setText(String.format("%.1f", (float)(progress-100)/10));
    	    }
        
    	    public void onStartTrackingTouch(SeekBar seekBar) {
    	    
    	    }
        
    	    public void onStopTrackingTouch(SeekBar seekBar) {
    	    	history.setCalibrHum(seekBar.getProgress());
    	    }
   		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that was opened in onCreate.
		history.close();
	}
}
