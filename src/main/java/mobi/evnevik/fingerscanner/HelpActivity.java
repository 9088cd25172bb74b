/*
 * Builds the help screen in code, with the help string resource in a text view wrapped in a scroll
 * view so that long text can scroll.
 */
package mobi.evnevik.fingerscanner;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows how to use the app.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView helpView = new TextView(this);
		helpView.setText(R.string.help);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(helpView);
		setContentView(scrollView);
	}
}
