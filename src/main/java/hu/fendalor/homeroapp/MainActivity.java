/*
 * Hosts the app's two screens as tabs: the Weather tab runs HomeActivity and the Settings tab runs
 * SettingsActivity, each as a full activity inside the tab host. The tabs show only an icon, since
 * the indicator text is empty. Their index follows the order in which they are added, which
 * setCurrentTab relies on to open Weather first.
 */
package hu.fendalor.homeroapp;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import hu.fendalor.homero.SettingsActivity;

public class MainActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Resources resources = getResources();
		TabHost tabHost = getTabHost();
		
		// Home
		Intent intentHome = new Intent().setClass(this, HomeActivity.class);
		TabSpec tabSpecHome = tabHost
		  .newTabSpec("Weather")
		  .setIndicator("", resources.getDrawable(R.drawable.weather_tab))
		  .setContent(intentHome);
		
		// Settings
		Intent intentSettings = new Intent().setClass(this, SettingsActivity.class);
		TabSpec tabSpecSettings = tabHost
		  .newTabSpec("Settings")
		  .setIndicator("", resources.getDrawable(R.drawable.settings_tab))
		  .setContent(intentSettings);
		
		// add all tabs 
		tabHost.addTab(tabSpecHome);
		tabHost.addTab(tabSpecSettings);

		//set Weather tab as default (zero based)
		tabHost.setCurrentTab(0);
		
    }
}
