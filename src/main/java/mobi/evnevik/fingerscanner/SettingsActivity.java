package mobi.evnevik.fingerscanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Show and set the settings of the app.
 */
public class SettingsActivity extends PreferenceActivity 
	implements OnPreferenceChangeListener {
	
	//Keys of the settings
	public static final String KEY_OF_ENABLE_FINGERPRINT = "cb_enable";
	public static final String KEY_OF_AUTO_START = "cb_autostart";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		findPreference(KEY_OF_ENABLE_FINGERPRINT).setOnPreferenceChangeListener(this);
		findPreference(KEY_OF_AUTO_START).setOnPreferenceChangeListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		//Force enable on and lock it when auto start is chosen
		boolean cbAS = ((CheckBoxPreference)findPreference(KEY_OF_AUTO_START)).isChecked();
		// With auto start on, enable is forced on and made unselectable, so the service cannot be
		// switched off while boot start is active.
		if (cbAS) {
			CheckBoxPreference cbPref = (CheckBoxPreference) findPreference(KEY_OF_ENABLE_FINGERPRINT);
			if(!cbPref.isChecked()) {
				cbPref.setChecked(true);
			}
			cbPref.setSelectable(false);
		}

		//Check the enable situation
		boolean enableFP = ((CheckBoxPreference)findPreference(KEY_OF_ENABLE_FINGERPRINT)).isChecked();
		// The service is brought in line with the enable checkbox every time this screen starts.
		if(enableFP) {
			startService(new Intent(this, SleepService.class));
		} else {
			stopService(new Intent(this, SleepService.class));
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		//Add menu item
		menu.add(0, 1, 1, "Preview");
		menu.add(0, 2, 2, "More");
		menu.add(0, 3, 3, "About");
		menu.add(0, 4, 4, "Help");
		menu.add(0, 5, 5, "Exit");
		
		return true;
	}
		
	//Menu item clicked event
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		//Process item select event
		switch (item.getItemId()) {
		
		case 1:
			//Preview the effect of fingerprint
			finish();
			Intent previewIntent = new Intent(SettingsActivity.this, FingerprintActivity.class);
			startActivity(previewIntent);
			break;
			
		case 2:
			//Visit more applications
			String url = "http://android.vendor.example";
			Uri uri = Uri.parse(url);
			Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
			startActivity(viewIntent);
			break;
			
		case 3:
			//Show the about information
			new AlertDialog.Builder(this)
				.setTitle("FingerScanner V1.0 Pro")
				.setMessage(
						"Sample Dev Team\n" +
						"support@vendor.example\n" +
						"http://vendor.example"
				)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.show();
			break;
			
		case 4:
			//Show an instruction of the app
			Intent helpIntent = new Intent(this, HelpActivity.class);
			startActivity(helpIntent);
			break;
			
		case 5:
			//Quit the app
			finish();
			break;
	    
		default:
			break;	
		}
		
		return true;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String prefKey = preference.getKey();
		
		if (KEY_OF_AUTO_START.equals(prefKey)) {
			// Checkbox values arrive as Boolean, so equals(true) matches only a checked box.
			if (newValue.equals(true)) {
				//Auto start is chosen
				CheckBoxPreference cbPref = (CheckBoxPreference) findPreference(KEY_OF_ENABLE_FINGERPRINT);
				if(!cbPref.isChecked()) {
					cbPref.setChecked(true);
					// The service is started here only when enable was off; if enable was already
					// on, it is left as it is.
					startService(new Intent(this, SleepService.class));
				}
				cbPref.setSelectable(false);
				
			} else {
				//Auto start isn't chosen, then enable can click
				findPreference(KEY_OF_ENABLE_FINGERPRINT).setSelectable(true);
			}
		}
		
		if (KEY_OF_ENABLE_FINGERPRINT.equals(prefKey)) {
			if (newValue.equals(true)) {
				//Start the sleep service
				startService(new Intent(this, SleepService.class));
			} else {
				//Stop the sleep service
				stopService(new Intent(this, SleepService.class));
			}
		}
		
		// Returning true lets every change be saved.
		return true;
	}
}
