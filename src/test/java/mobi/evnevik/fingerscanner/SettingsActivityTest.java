/*
 * Robolectric tests of the settings screen and what it drives: starting and stopping the sleep
 * service, locking the enable box under autostart, the boot receiver, the screen-off launch and
 * the options menu. The helpers read the shadow application's queues of started services, stopped
 * services and started activities. Each read removes one entry, so a test must read them in the
 * order they were queued and consume any entry it does not check.
 */
package mobi.evnevik.fingerscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen, with the sleep service and the boot receiver that it drives. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Compared with the component class name of each queued service intent.
	 */
	private static final String SERVICE = SleepService.class.getName();

	private final Application app = RuntimeEnvironment.getApplication();

	private static SettingsActivity startSettings() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	// Clicks the preference as its row in the list would.
	static void click(SettingsActivity settings, String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		// The preference's order is passed as the list position, which matches when preferences
		// keep their order as added from 0.
		screen.onItemClick(null, null, screen.findPreference(key).getOrder(), 0);
	}

	private String started() {
		// Takes the next queued entry; with none queued, getComponent is called on null and
		// throws.
		return shadowOf(app).getNextStartedService().getComponent().getClassName();
	}

	private String stopped() {
		return shadowOf(app).getNextStoppedService().getComponent().getClassName();
	}

	private String startedActivity() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// The broadcast is delivered through the looper, so idling it lets receivers run before
		// this returns.
		ShadowLooper.idleMainLooper();
	}

	// Also the README's start command: it prints the screen that the launcher brings up.
	@Test
	public void launcherOpensTheSettings() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Builds whatever class the launch intent names, so the cast below fails if the launcher
		// points at another screen.
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();

		PreferenceScreen prefs = ((SettingsActivity) screen).getPreferenceScreen();
		// Prints the title, key and summary of each top-level preference as a readable dump of the
		// screen in the test output.
		System.out.println("== " + screen.getTitle() + " ==");
		for (int i = 0; i < prefs.getPreferenceCount(); i++) {
			Preference pref = prefs.getPreference(i);
			System.out.println(pref.getTitle() + " (" + pref.getKey() + "): " + pref.getSummary());
		}
		for (String key : new String[] { "cb_enable", "cb_autostart", "cb_vibrate", "cb_tipshow",
				"text_text", "unlock_times", "vol_beep" }) {
			// findPreference also searches nested groups, so each key may sit anywhere on the
			// screen, although the printout covers only the top level.
			assertNotNull(key, prefs.findPreference(key));
		}
	}

	@Test
	public void enableStartsAndStopsTheService() {
		SettingsActivity settings = startSettings();
		// Opening the settings with enable off queues a stop of the service, which must be
		// consumed before the click's start is read.
		assertEquals(SERVICE, stopped());
		click(settings, "cb_enable");
		assertEquals(SERVICE, started());
		click(settings, "cb_enable");
		assertEquals(SERVICE, stopped());

		click(settings, "cb_enable");
		// This start is consumed so that the next read sees the one queued by a fresh settings
		// screen while enable is still on.
		started();
		startSettings();
		assertEquals(SERVICE, started());
	}

	@Test
	public void autostartLocksEnableOnAndUnlocksIt() {
		SettingsActivity settings = startSettings();
		CheckBoxPreference enable = (CheckBoxPreference) settings.findPreference("cb_enable");

		click(settings, "cb_autostart");
		assertTrue(enable.isChecked());
		assertFalse(enable.isSelectable());
		// Autostart forces enable on and unselectable and starts the service.
		assertEquals(SERVICE, started());
		// A new settings screen shows the same lock, so the lock follows from the stored
		// preferences.
		assertFalse(startSettings().findPreference("cb_enable").isSelectable());

		click(settings, "cb_autostart");
		assertTrue(enable.isSelectable());
	}

	@Test
	public void bootStartsTheServiceOnlyWithAutostart() {
		// Each boot broadcast follows the stored autostart value: true queues a start, false
		// queues a stop.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_autostart", true).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(SERVICE, started());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_autostart", false).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(SERVICE, stopped());
	}

	@Test
	public void screenOffOpensTheScannerWhileTheServiceRuns() {
		// create() alone registers the screen-off receiver, because registration happens in
		// onCreate; the service is never started.
		ServiceController<SleepService> service = Robolectric.buildService(SleepService.class).create();
		broadcast(Intent.ACTION_SCREEN_OFF);
		Intent scanner = shadowOf(app).getNextStartedActivity();
		assertEquals(FingerprintActivity.class.getName(), scanner.getComponent().getClassName());
		assertTrue((scanner.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		service.destroy();
		broadcast(Intent.ACTION_SCREEN_OFF);
		// After destroy the receiver is unregistered, so the second screen-off queues no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void menuItemsDoTheirJobs() {
		SettingsActivity settings = startSettings();
		// Menu items 1 to 5 are clicked in turn; item 1 finishes the settings and opens the
		// scanner.
		shadowOf(settings).clickMenuItem(1);
		assertTrue(settings.isFinishing());
		assertEquals(FingerprintActivity.class.getName(), startedActivity());

		// A fresh screen is needed because the first one is already finishing.
		settings = startSettings();
		shadowOf(settings).clickMenuItem(2);
		// Item 2 queues a VIEW intent for a web address.
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://android.vendor.example", view.getDataString());

		shadowOf(settings).clickMenuItem(3);
		// Item 3 shows a dialog, and only its title is checked.
		assertEquals("FingerScanner V1.0 Pro", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		shadowOf(settings).clickMenuItem(4);
		assertEquals(HelpActivity.class.getName(), startedActivity());
		// The started help intent is only queued, not launched, so the help activity is built here
		// to check its content.
		Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		TextView text = (TextView) ((ScrollView) shadowOf(help).getContentView()).getChildAt(0);
		assertEquals(help.getString(R.string.help), text.getText().toString());

		shadowOf(settings).clickMenuItem(5);
		// Item 5 has only to finish the settings screen.
		assertTrue(settings.isFinishing());
	}
}
