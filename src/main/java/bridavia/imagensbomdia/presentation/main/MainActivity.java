/*
 * Serves as the home screen: it wires five category tiles, a toolbar menu and a small adaptive
 * banner, and asks once for the notification permission on Android 13 and higher. Four tiles pass
 * an index from 0 to 3 to HomeClickListener, and the fifth opens OthersActivity directly. The
 * menu's daily badge and the menu handler share the "ultima_data_alerta" entry in USER_PREFS, so
 * the badge is computed when the menu is built and again when its item is tapped. The banner and
 * the rating prompt are set up only when MiscUtils reports a network connection.
 */
package bridavia.imagensbomdia.presentation.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import bridavia.imagensbomdia.R;
import bridavia.imagensbomdia.presentation.daily.DailyActivity;
import bridavia.imagensbomdia.presentation.favorites.FavoritesActivity;
import bridavia.imagensbomdia.presentation.images.ImagesActivity;
import bridavia.imagensbomdia.presentation.others.OthersActivity;
import bridavia.imagensbomdia.presentation.sobre.SobreActivity;

import hotchemi.android.rate.AppRate;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.BaseActivity;
import unnamed.HomeClickListener;
import unnamed.MiscUtils;
import unnamed.ScreenUtils;
import unnamed.SdkCompatUtils;
import unnamed.SettingsPrefs;

public class MainActivity extends BaseActivity {
	/**
	 * Container that showAd fills; the banner is created in code, not declared in the layout.
	 */
	public FrameLayout adViewContainer;
	/**
	 * Stays null until showAd runs with a connection, so each lifecycle callback checks it before
	 * pausing, resuming or destroying.
	 */
	public AdView adView;
	/**
	 * Set in onCreateOptionsMenu from the menu's action view. While it is null, updateDailyBadge
	 * still stores the date but skips the view update.
	 */
	public TextView dailyBadge = null;
	public static final int defaultIndex;
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Início");
		setSupportActionBar(toolbar);

		adViewContainer = findViewById(R.id.ad_view_container);
		// Posting defers the ad until the container has been laid out, so the screen width that
		// showAd reads is available.
		adViewContainer.post(this::showAd);

		findViewById(R.id.fl_diarias).setOnClickListener(new HomeClickListener(this, 0));

		findViewById(R.id.fl_bom_dia).setOnClickListener(new HomeClickListener(this, 1));

		findViewById(R.id.fl_boa_tarde).setOnClickListener(new HomeClickListener(this, 2));

		findViewById(R.id.fl_boa_noite).setOnClickListener(new HomeClickListener(this, 3));

		findViewById(R.id.fl_outras).setOnClickListener(
				v -> startActivity(new Intent(MainActivity.this, OthersActivity.class)));

		Context applicationContext = getApplicationContext();
		// SettingsPrefs.prefs is static and bound lazily on first use; the same guard is repeated
		// below before the write.
		if (SettingsPrefs.instance == null) {
			SettingsPrefs settingsPrefs = new SettingsPrefs(23);
			SettingsPrefs.prefs = applicationContext.getSharedPreferences("SETTINGS_PREFS", Context.MODE_PRIVATE);
			SettingsPrefs.instance = settingsPrefs;
		}
		// The flag is written before the request is made, so the system dialog appears at most
		// once, whether the user grants or denies. On Android 12 and lower the flag is never set,
		// and this check simply runs again on each create.
		if (!SettingsPrefs.prefs.getBoolean("notification_permission", false)) {
			/*
			 * On Android 12 and lower, notifications are shown by default.
			 * On Android 13 and higher, user has to explicitly grant the
			 * POST_NOTIFICATIONS permission to show notifications.
			 * */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
					MiscUtils.checkSelfPermissionCompat(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS)
							!= PackageManager.PERMISSION_GRANTED) {

				// The permission is requested only once
				Context appContext = getApplicationContext();
				if (SettingsPrefs.instance == null) {
					SettingsPrefs settingsPrefs = new SettingsPrefs(23);
					SettingsPrefs.prefs = appContext.getSharedPreferences("SETTINGS_PREFS", Context.MODE_PRIVATE);
					SettingsPrefs.instance = settingsPrefs;
				}
				SettingsPrefs.prefs.edit().putBoolean("notification_permission", true).apply();

				// Request code 1. The outcome does not matter here, because the flag written above
				// already blocks later requests.
				MiscUtils.requestPermissionsCompat(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
			}
		}
	}

	/**
	 * Starts ImagesActivity with three string extras. The name argument goes under "category" and
	 * cat goes under "code", so callers must pass them in that order.
	 */
	public final void openImages(String name, String cat, String title) {
		Intent novaIntent = new Intent(MainActivity.this, ImagesActivity.class);
		novaIntent.putExtra("category", name);
		novaIntent.putExtra("code", cat);
		novaIntent.putExtra("title", title);
		startActivity(novaIntent);
	}

	@Override
	public final void onDestroy() {
		// Nulling after destroy keeps a later pause or resume from touching a destroyed view.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onRestart() {
		super.onRestart();

		// The rating prompt is attempted on each return to this activity while online, not on
		// first creation.
		if (MiscUtils.hasNetworkConnection(this)) {
			// Only ask for a rating when the installed store app is Google Play
			try {
				PackageManager pm = getPackageManager();
				// Throws NameNotFoundException when the store package is absent, and the catch
				// turns that into an early return with no prompt.
				PackageInfo info = pm.getPackageInfo("com.android.vending", 0);
				ApplicationInfo appInfo = info.applicationInfo;
				if (appInfo == null) return;
				String name = (String) appInfo.loadLabel(pm);
				// Skips the prompt when the package's label is empty or does not start with
				// "Google Play".
				if (TextUtils.isEmpty(name) || !name.startsWith("Google Play")) return;
			} catch (Exception e) {
				return;
			}

			// The themed wrapper makes the rating dialog use Theme_MyTheme.
			final AppRate appRate = AppRate.with(new ContextThemeWrapper(this, R.style.Theme_MyTheme))
					.setInstallDays(0) // How many days after installation before asking
					.setLaunchTimes(2) // How many times the app is launched before asks rating
					.setRemindInterval(2); // days to ask again
			// monitor runs before the condition check, so this visit is recorded in the library's
			// counters first. With zero install days and two launches, the dialog can appear from
			// the second counted visit on.
			appRate.monitor();
			appRate.showRateDialogIfMeetsConditions(this);
		}
	}

	/**
	 * Decides whether "!" shows by comparing today's ISO date string with the last stored one, and
	 * stores today whenever they differ, so the badge appears once per day. Example: building the
	 * menu on a new day gives "!" and writes today; tapping the item right after finds equal
	 * strings and hides the badge.
	 */
	public final void updateDailyBadge() {
		Context context = getApplicationContext();
		SharedPreferences userPrefs = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
		String ultimaDataAlerta = userPrefs.getString("ultima_data_alerta", null);
		String badgeText = null;
		if (ultimaDataAlerta != null) {
			String hoje = SdkCompatUtils.formatIsoDate(LocalDateTime.now());
			// Plain string comparison, so the ISO date must return the same format on every
			// call.
			if (!hoje.equals(ultimaDataAlerta)) {
				badgeText = "!";
				userPrefs.edit().putString("ultima_data_alerta", hoje).apply();
			}
		} else {
			// No stored date yet, as on a first run: show the badge and start tracking from today.
			badgeText = "!";
			userPrefs.edit().putString("ultima_data_alerta", SdkCompatUtils.formatIsoDate(LocalDateTime.now())).apply();
		}
		// The stored date is updated even when the view is not yet available, so a call made
		// before the menu exists uses up the day's badge without showing it.
		if (dailyBadge == null) return;
		if (badgeText == null) {
			dailyBadge.setVisibility(View.GONE);
		} else {
			dailyBadge.setText(badgeText);
			dailyBadge.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPause() {
		if (adView != null) adView.pause();
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (adView != null) adView.resume();
	}

	/**
	 * Builds an adaptive banner as wide as the screen minus 12dp, with its height capped at 50dp;
	 * for example, a 360dp-wide screen gives a 348dp banner. Without a connection no AdView is
	 * created and adView stays null.
	 */
	private void showAd() {
		if(MiscUtils.hasNetworkConnection(this)) {
			if (adViewContainer != null) {
				adView = new AdView(this);
				adView.setAdUnitId(getResources().getString(R.string.ads_banner_small));
				// Clearing first keeps the container from holding more than one banner if showAd
				// runs again.
				adViewContainer.removeAllViews();
				adViewContainer.addView(adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(ScreenUtils.getScreenWidthDp(this) - 12, 50);
				adView.setAdSize(adSize);
				adView.loadAd(adRequest);
			}
		}
	}

	@Override public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		
		MenuItem menuItem = menu.findItem(R.id.action_dia);
		View actionView = menuItem.getActionView();
		if (actionView != null) {
			dailyBadge = actionView.findViewById(R.id.cart_badge);
			// dailyBadge stays null until this point, so the badge is refreshed only now.
			updateDailyBadge();
			// The item uses a custom action view, so its clicks are forwarded by hand to
			// onOptionsItemSelected; otherwise tapping the view would not reach the handler.
			actionView.setOnClickListener(view -> {
				onOptionsItemSelected(menuItem);
			});
		}
		return true;
	}

	@Override public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_dia) {
			// The menu has already written today's date, so this call hides the badge before
			// DailyActivity opens.
			updateDailyBadge();
			startActivity(new Intent(MainActivity.this, DailyActivity.class));
			return true;
		}
		if(id == R.id.action_favoritas) {
			// Favorites are stored as a JSON array string under "favoritos_imagens"; the list is
			// built only to test whether it is empty.
			Context context = getApplicationContext();
			SharedPreferences userPrefs = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
			String favoritos = userPrefs.getString("favoritos_imagens", null);
			List<String> favList = new ArrayList<>();
			if (favoritos != null) {
				try {
					// A malformed string throws JSONException, which is swallowed and leaves the
					// list empty. The user then sees the no-favorites toast, just as with a
					// missing key or "[]".
					JSONArray obj = new JSONArray(favoritos);
					for (int i = 0; i < obj.length(); i++) {
						favList.add(obj.optString(i));
					}
				} catch (JSONException e2) { /* empty */ }
			}
			if (!favList.isEmpty()) {
				startActivity(new Intent(MainActivity.this, FavoritesActivity.class));
			} else {
				Toast t = Toast.makeText(MainActivity.this,"Você não possui favoritas",Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
			return true;
		}
		else if(id == R.id.action_avaliar) {
			try {
				// Opens the store page through the market scheme. If no app can handle it,
				// startActivity throws and the toast is shown instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bridavia.imagensbomdia")));
			} catch (Exception e) {
				Toast t = Toast.makeText(MainActivity.this,"É necessário ter app da Play Store",Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
			return true;
		} else if (id == R.id.action_configuracoes) {
			startActivity(new Intent(MainActivity.this, SobreActivity.class));
			return true;
		} else if (id == R.id.action_indicar) {
			// Plain-text share of a recommendation message with the store link; with no chooser
			// wrapper, the system resolver picks the target app.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,"App Bom dia, Boa tarde e Boa noite");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Estou usando este app e acho que você pode gostar."
							+ "\n\n" + "https://play.google.com/store/apps/details?id=bridavia.imagensbomdia");
			startActivity(sendIntent);
			return true;
		}
		// Items not handled above, such as Up, fall through to the base class.
		return super.onOptionsItemSelected(item);
	}

	static {
		defaultIndex = 0;
	}
}
