/*
 * About screen that sets its title and fills a version line from the package manager's
 * versionName; it closes on its only registered click, the back button.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mx.store53071.R;

/**
 * About us: the app's name and version.
 */
public class AboutOurActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centre_about);
		((TextView) findViewById(R.id.the_title)).setText(R.string.centre_about);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package entry leaves an empty version instead of failing the screen, so
			// the format string still gets an argument.
			version = "";
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.centre_version, version));
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener, so any click here means leave.
		finish();
	}
}
