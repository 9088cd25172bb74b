/*
 * Reads the cb_autostart default preference on each received broadcast and starts SleepService
 * when it is true; otherwise, including when the key is absent, it stops the service.
 */
package mobi.evnevik.fingerscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class BootReceiver extends BroadcastReceiver {
	public void onReceive(final Context context, Intent intent) {

		boolean autoStart = PreferenceManager.getDefaultSharedPreferences(context)				
				.getBoolean("cb_autostart", false);

		if (autoStart) {
			context.startService(new Intent(context, SleepService.class));
		} else {
			context
					.stopService(new Intent(context, SleepService.class));
		}
	}
}
