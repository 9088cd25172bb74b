/*
 * Shows a full-screen scanner screen that closes once a touch on the fingerprint image produces
 * the configured count from ScaningTimer. Dragging starts a scan-line animation and the timer, and
 * lifting stops both and compares the timer's sent-message count with the unlock count. A match
 * plays the opening animation, then finishes. Any other count plays the denied animation and sound
 * and can show a tip. Preferences are reread and the timer started in onResume, and the timer is
 * stopped in onPause.
 */
package mobi.evnevik.fingerscanner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.evnevik.fingerscanner.util.ITimesString;
import mobi.evnevik.fingerscanner.util.ScaningTimer;

public class FingerprintActivity extends Activity implements OnTouchListener,
		AnimationListener {

	private ImageView centerBgView;

	private ImageView fpView;

	private ImageView scanningLineView;

	private Animation lineTranslate;

	private ImageView accessDeniedView;

	private Animation accessDeniedAlpha;

	private TextView textShow;

	private MediaPlayer mpDot;

	private MediaPlayer mpDenied;

	private Handler handler;

	private TextView displayTextView;

	private Toast tipToast;

	private ScaningTimer scaningTimer;

	private boolean tipShownEnabled;

	private Vibrator vibrator;

	private AnimationDrawable openFrameAnimation;

	private SharedPreferences sp;

	/**
	 * The exact count that unlocks, parsed from the unlock_times string preference (default "3").
	 * It is also an index into ITimesString.NUMBER_IN_ENGLISH_TEXT.
	 */
	private int times;

	private boolean vibrateEnabled;

	private float vol;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWindow();

		initViews();

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		initOthers();

		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Posted 1400 ms after a successful scan, so the opening animation plays before
				// finish.
				case 0:
					finish();
					break;
				case 1:
					// Reads cb_vibrate live instead of the cached vibrateEnabled, so sp must
					// already be set by onResume.
					if (sp.getBoolean("cb_vibrate", true)) {
						vibrator.vibrate(30);
					}
					// The stored level is scaled by 0.03, so the default 5 gives 0.15 on both
					// channels.
					vol = sp.getInt("vol_beep", 5) * .03F;
					mpDot.setVolume(vol, vol);
					mpDot.seekTo(0);
					mpDot.start();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		// The shared timer gets this handler, and onTouch later drives it with sendMsg and reads
		// its count.
		scaningTimer = ScaningTimer.getInstance(handler);

		accessDeniedAlpha = AnimationUtils.loadAnimation(this,
				R.anim.accessdenied_alpha);

		mpDot = MediaPlayer.create(this, R.raw.dot);
		mpDenied = MediaPlayer.create(this, R.raw.denied);
	}

	private void initPreference() {
		times = Integer.parseInt(sp.getString("unlock_times", "3"));

		vibrateEnabled = sp.getBoolean("cb_vibrate", true);

		displayTextView.setText(sp.getString("text_text", "Please scan your fingerprint"));

		tipShownEnabled = sp.getBoolean("cb_tipshow", true);

		if (tipShownEnabled) {
			StringBuilder sb = new StringBuilder();
			// Joins prefix, the English word for times and suffix with spaces, so times must be a
			// valid index.
			sb.append(getString(R.string.tip_prefix)).append(" ").append(
					ITimesString.NUMBER_IN_ENGLISH_TEXT[times]).append(" ")
					.append(getString(R.string.tip_suffix));
			tipToast = Toast.makeText(this, sb.toString(), Toast.LENGTH_LONG);
		}
	}

	private void initOthers() {
		lineTranslate = AnimationUtils.loadAnimation(this,
				R.anim.line_translate);
		lineTranslate.setAnimationListener(this);
	}

	private void initWindow() {
		// Full screen without a title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fingerprint);
	}

	private void initViews() {
		centerBgView = (ImageView) findViewById(R.id.center_bg);
		// Using the animation resource as the image yields an AnimationDrawable, which is kept to
		// run the opening sequence.
		centerBgView.setImageResource(R.anim.open_frame_animation);
		openFrameAnimation = (AnimationDrawable) centerBgView.getDrawable();

		fpView = (ImageView) findViewById(R.id.fp);
		fpView.setOnTouchListener(this);

		scanningLineView = (ImageView) findViewById(R.id.scanning_line);
		accessDeniedView = (ImageView) findViewById(R.id.access_denied);

		textShow = (TextView) findViewById(R.id.text_show);

		displayTextView = (TextView) findViewById(R.id.display_text);
	}

	// Touch event
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the fingerprint image return true, including ACTION_DOWN, so the later move
		// and up events keep arriving.
		if (v == fpView) {

			textShow.setText("");

			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Moves repeat during a touch, so hasStarted limits the animation and timer start
				// to the first move.
				if (!lineTranslate.hasStarted()) {
					scanningLineView.startAnimation(lineTranslate);

					scaningTimer.sendMsg(true);
				}
				break;
			case MotionEvent.ACTION_UP:
				scanningLineView.clearAnimation();

				scaningTimer.sendMsg(false);

				// Reloading gives a fresh animation whose hasStarted is false, so the next touch
				// can scan again.
				initOthers();

				// Only an exact match unlocks: with times 3, a count of 2 or 4 both go to the
				// denied branch.
				if (scaningTimer.getMsgSentCount() == times) {
					fpView.setVisibility(View.INVISIBLE);
					openFrameAnimation.start();
					handler.sendEmptyMessageDelayed(0, 1400);
				} else {
					accessDeniedView.startAnimation(accessDeniedAlpha);

					vol = sp.getInt("vol_beep", 5) * .03F;
					mpDenied.setVolume(vol, vol);
					mpDenied.seekTo(0);
					mpDenied.start();

					if (tipShownEnabled) {
						tipToast.show();
					}
				}

				// Resetting after either outcome makes the next touch count from zero.
				scaningTimer.resetMsgSentCount();
				break;
			default:
				break;
			}
			return true;
		}

		return false;
	}

	// Swallow all key presses
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true without calling super consumes every key, including Back.
		return true;
	}

	public void onAnimationEnd(Animation animation) {

	}

	public void onAnimationRepeat(Animation animation) {
		// Each repeat of the scan line animation gives a short vibration when vibration is on.
		if (vibrateEnabled) {
			vibrator.vibrate(40);
		}
	}

	public void onAnimationStart(Animation animation) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		sp = PreferenceManager.getDefaultSharedPreferences(FingerprintActivity.this);

		// Rereading on each resume applies settings changed while the activity was in the
		// background.
		initPreference();

		scaningTimer.startTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();

		scaningTimer.stopTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both players are released here and must not be used afterwards.
		mpDot.release();
		mpDenied.release();
	}

}
