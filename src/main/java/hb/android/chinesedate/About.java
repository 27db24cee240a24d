/*
 * Inflates the about layout when created and does nothing else; it keeps no state.
 */
package hb.android.chinesedate;

import android.app.Activity;
import android.os.Bundle;

/**
 * 帮助, the help screen of the fourth tab.
 */
public class About extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
