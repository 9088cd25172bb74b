/*
 * A dialog preference whose dialog is a bare seek bar from 0 to MAX. The bar opens at the stored
 * int and writes its new position back only when the dialog is confirmed.
 */
package mobi.evnevik.fingerscanner;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Stores an int chosen on a seek bar, for the beep volume.
 */
public class SeekBarPreference extends DialogPreference {

	// The beep volume is the value x 0.03, so 33 keeps it within 1.0.
	private static final int MAX = 33;

	private static final int DEFAULT_VALUE = 5;

	private SeekBar seekBar;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		seekBar.setMax(MAX);
		// getPersistedInt gives DEFAULT_VALUE when nothing is stored yet, so the first dialog
		// opens at 5.
		seekBar.setProgress(getPersistedInt(DEFAULT_VALUE));
		return seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Cancelling keeps the old value; seekBar is set in onCreateDialogView, which runs
			// before the dialog can close.
			persistInt(seekBar.getProgress());
		}
	}
}
