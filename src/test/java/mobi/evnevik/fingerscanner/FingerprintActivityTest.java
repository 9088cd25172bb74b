/*
 * Robolectric tests that run the fingerprint scanner on simulated main-looper time. A finger is
 * held on the fp view for whole ticks and then lifted, and the tests check the sounds, volume,
 * vibration, toast, fp visibility and finishing that follow. setUp registers both raw sounds with
 * the shadow media player and records each player as it is created, so tests can reach players by
 * index. Preferences are written either directly or through the real settings widgets before the
 * scanner starts.
 */
package mobi.evnevik.fingerscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FingerprintActivityTest {

	// The scanner's players, the beep first, then the denied sound.
	private final List<MediaPlayer> players = new ArrayList<>();

	private Activity activity;

	@Before
	public void setUp() {
		// The host's part: Robolectric plays no media it has not been told of.
		for (int raw : new int[] { R.raw.dot, R.raw.denied }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ RuntimeEnvironment.getApplication().getPackageName() + "/" + raw),
					new ShadowMediaPlayer.MediaInfo());
		}
		// The list belongs to the test instance, which JUnit creates afresh for each test, so
		// indexes start at 0 in every test.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private void startScanner() {
		// setup() takes the activity through create, start and resume before any simulated time
		// passes.
		activity = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
		// Half a tick in, so that each scan below spans whole ticks.
		idle(500);
	}

	private static void idle(long millis) {
		// Runs every task due within the span of simulated time, so waits cost no real time.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	// Holds a finger on the fingerprint for the given number of ticks, then lifts it.
	private void scan(int ticks) {
		View fp = activity.findViewById(R.id.fp);
		fp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		// With the half-tick offset, scan(3) holds from 500 to 3500 ms, so exactly the ticks at
		// 1000, 2000 and 3000 ms fall inside.
		idle(ticks * 1000L);
		fp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private boolean opened() {
		// The tests treat an invisible fp view as the sign that the scanner has opened.
		return activity.findViewById(R.id.fp).getVisibility() == View.INVISIBLE;
	}

	@Test
	public void liftingAfterTheSetBeepsOpensAndCloses() {
		startScanner();
		assertEquals("Please scan your fingerprint",
				((TextView) activity.findViewById(R.id.display_text)).getText().toString());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A full back press, down and up, must leave the scanner running.
		assertFalse(activity.isFinishing());

		scan(3);

		assertTrue(players.get(0).isPlaying());
		// 0.15 is the default setting of 5 times 0.03.
		assertEquals(.15F, shadowOf(players.get(0)).getLeftVolume(), 1e-6);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// With the settings untouched, a 30 ms vibration is expected.
		assertEquals(30, shadowOf(vibrator).getMilliseconds());
		assertTrue(opened());
		// Within 1.4 s of lifting, the activity must have begun finishing.
		idle(1400);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onlyTheExactCountOpensAndEachTouchCountsFromZero() {
		startScanner();
		scan(2);
		// Two beeps are one short of the default three, so the denied sound plays and the tip
		// toast appears.
		assertFalse(opened());
		assertTrue(players.get(1).isPlaying());
		assertEquals("Lift your finger after three beeps to unlock.", ShadowToast.getTextOfLatestToast());

		scan(4);
		assertFalse(opened());
		scan(3);
		// If counts carried over between touches, 4 and then 3 would not open; opening on scan(3)
		// shows each touch starts from zero.
		assertTrue(opened());
	}

	@Test
	public void theScannerUnderAClosedOneStillBeepsAndOpens() {
		// The lower scanner is paused, not stopped, while a second one runs its whole life and is
		// destroyed above it.
		ActivityController<FingerprintActivity> under = Robolectric
				.buildActivity(FingerprintActivity.class).setup().pause();
		Robolectric.buildActivity(FingerprintActivity.class).setup().pause().stop().destroy();
		// Resuming the lower one checks that the upper one's teardown left its beeps and unlocking
		// working.
		activity = under.resume().get();
		idle(500);
		scan(3);
		assertTrue(players.get(0).isPlaying());
		assertTrue(opened());
	}

	@Test
	public void tipsAndVibrationOffShowNoToastAndDoNotVibrate() {
		// commit writes at once, so the scanner reads both false values when it starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("cb_tipshow", false).putBoolean("cb_vibrate", false).commit();
		startScanner();
		scan(2);
		assertTrue(players.get(1).isPlaying());
		// shownToastCount covers every toast in this test, so zero means no tip appeared at all.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(0, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
	}

	@Test
	public void changedSettingsTakeEffectOnResume() {
		// The unlock count and the beep volume are changed through the real preference widgets
		// rather than written directly.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ListPreference) settings.findPreference("unlock_times")).setValue("2");
		SettingsActivityTest.click(settings, "vol_beep");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) shadowOf(dialog).getView()).setProgress(20);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-looper work so that the dialog's dismissal, which saves the slider
		// value, finishes before the scanner starts.
		idle(0);

		startScanner();
		scan(2);
		// 20 times 0.03 gives 0.6, and two beeps now open because the count was set to 2.
		assertEquals(.6F, shadowOf(players.get(0)).getLeftVolume(), 1e-6);
		assertTrue(opened());
	}
}
