/*
 * Shows the app's name and installed version name under a toolbar whose up button closes the
 * screen.
 */
package bridavia.imagensbomdia.presentation.sobre;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import bridavia.imagensbomdia.R;

import unnamed.BaseActivity;

/** About: the app's name and version. */
public class SobreActivity extends BaseActivity {

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sobre);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Sobre");
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package manager cannot find this package, the text shows "?" in place of a
			// version.
			version = "?";
		}
		TextView tvVersion = findViewById(R.id.tv_version);
		// The name and the version go on two lines of one TextView.
		tvVersion.setText(getString(R.string.app_name) + "\nVersão " + version);
	}

	@Override public final boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled, though only up finishes the screen.
		if (item.getItemId() == android.R.id.home) finish();
		return true;
	}
}
