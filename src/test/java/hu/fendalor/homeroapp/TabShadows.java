/*
 * Replaces Robolectric's default shadows for TabHost, TabSpec and TabActivity with empty ones, so
 * every call reaches the framework code. It also answers one SDK-internal check, so tab launches
 * go through.
 */
package hu.fendalor.homeroapp;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the host's setup, not of the app: Robolectric's own TabHost and TabActivity shadows never
 * start the tab activities, so these shadows, which implement nothing, let the real TabHost and
 * LocalActivityManager run. Registered in robolectric.properties.
 */
public class TabShadows {

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
	}

	/** SDK 35 asks it while launching each tab's activity; no tab is an SDK sandbox activity. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxActivityAuthorityShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so each tab's intent is launched as an ordinary activity.
			return false;
		}
	}
}
