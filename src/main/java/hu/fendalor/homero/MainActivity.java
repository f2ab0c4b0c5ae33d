/*
 * Builds a two-tab screen whose tabs run HomeActivity and SettingsActivity, each embedded through
 * an Intent with an icon and an empty label, and opens on the first tab.
 */
package hu.fendalor.homero;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class MainActivity extends TabActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    TabHost tabhost = getTabHost();
    Intent intent;

    intent = new Intent().setClass(this, HomeActivity.class);
    TabHost.TabSpec tabSpec = tabhost
            .newTabSpec("Weather")
            .setIndicator("", getResources().getDrawable(R.drawable.weather_tab))
            .setContent(intent);

    intent = new Intent().setClass(this, SettingsActivity.class);

    TabHost.TabSpec tabSpec2 = tabhost
            .newTabSpec("Settings")
            .setIndicator("", getResources().getDrawable(R.drawable.settings_tab))
            .setContent(intent);

    tabhost.addTab(tabSpec);
    tabhost.addTab(tabSpec2);

    // Index 0 is the weather tab, the first one added.
    tabhost.setCurrentTab(0);
  }


}
