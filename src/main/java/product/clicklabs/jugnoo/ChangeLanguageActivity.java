/*
 * Builds a single-choice list from two parallel resource arrays, checks the language LocaleHelper
 * reports as saved, and passes the tapped code to changeLanguage. attachBaseContext applies the
 * saved language before any view is made, and changeLanguage stores a new choice, pushes it into
 * the application resources and relaunches the splash screen in a fresh task.
 */
package product.clicklabs.jugnoo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.LocaleHelper;

import production.tryprides.customer.R;

/**
 * Side-menu screen (CHANGE_LOCALE) listing the app's languages with the current one checked.
 * Picking another language saves it and restarts the app from the splash screen so every screen
 * shows it.
 */
public class ChangeLanguageActivity extends BaseAppCompatActivity {

	/**
	 * Codes in the same order as the language_names array; one list position indexes both, so the
	 * two arrays must keep the same length and order.
	 */
	private String[] languageCodes;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Runs before onCreate, so the layout and strings loaded below already use the saved
		// language.
		super.attachBaseContext(LocaleHelper.setLocale(newBase, LocaleHelper.getLanguage(newBase)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_language);

		TextView titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		titleView.setText(R.string.change_language);
		((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		languageCodes = getResources().getStringArray(R.array.language_codes);
		String[] languageNames = getResources().getStringArray(R.array.language_names);

		ListView languageList = (ListView) findViewById(R.id.listViewLanguages);
		languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		languageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, languageNames));
		// indexOf gives -1 when the saved code is not among languageCodes, and then no row is
		// checked.
		int current = Arrays.asList(languageCodes).indexOf(LocaleHelper.getLanguage(this));
		if (current >= 0) {
			languageList.setItemChecked(current, true);
		}
		languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				changeLanguage(languageCodes[position]);
			}
		});
	}

	/**
	 * Applies the language to the whole app and starts it again from the splash screen; the
	 * language already in use changes nothing.
	 */
	private void changeLanguage(String language) {
		// Tapping the language already in use only closes the screen, with no restart.
		if (language.equals(LocaleHelper.getLanguage(this))) {
			finish();
			return;
		}
		LocaleHelper.setLocale(this, language);
		// Copies the application's configuration and sets the new locale on it, so strings read
		// through the application context switch too.
		Configuration configuration = new Configuration(getApplicationContext().getResources().getConfiguration());
		configuration.setLocale(new Locale(language));
		getApplicationContext().getResources().updateConfiguration(configuration,
				getApplicationContext().getResources().getDisplayMetrics());

		Intent intent = new Intent(this, SplashNewActivity.class);
		// NEW_TASK with CLEAR_TASK drops every open activity, so no screen drawn in the old
		// language stays on the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
