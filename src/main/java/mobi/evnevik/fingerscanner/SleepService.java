/*
 * Listens for the screen-off broadcast and starts the fingerprint scanner on each one. Listening
 * lasts from onCreate to onDestroy, because the receiver is registered and unregistered there.
 */
package mobi.evnevik.fingerscanner;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * While running, opens the scanner each time the screen turns off.
 */
public class SleepService extends Service {

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Intent fpIntent = new Intent(context, FingerprintActivity.class);
			// NEW_TASK is needed because the scanner is started from a service, which has no task
			// of its own.
			fpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(fpIntent);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service is only started and stopped.
		return null;
	}
}
