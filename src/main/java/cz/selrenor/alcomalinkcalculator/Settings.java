/*
 * Shows the preference screen and keeps the distance choice in line with the unit switch. On
 * resume, and on any preference change while the screen is in front, nastavJednotky swaps the
 * distance list's labels between km and mile entries by the boolean "sett_jednotky". Then
 * doplneniRadku writes the chosen distance as that item's summary. The listener is registered in
 * onResume and removed in onPause.
 */
package cz.selrenor.alcomalinkcalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Třída Nastavení řešící i změnu předvoleb.
 */
public class Settings extends SherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before nastavJednotky and doplneniRadku look up "sett_vzdalenost"; they first
		// run from onResume, which comes after onCreate.
		addPreferencesFromResource(R.xml.preferences);						
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
		// The key is ignored: any change refreshes both, entries first and then the summary.
		nastavJednotky();
		doplneniRadku();
	}
	
	private void nastavJednotky() {
		// Nastaveni jednotek v predvolbach
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Only the labels are replaced; entry values and the stored choice are kept.
		ListPreference lp = (ListPreference) findPreference("sett_vzdalenost");
		
		// nastaveni jednotek v predvolbach
		if (!sharedPreferences.getBoolean("sett_jednotky", false)) {
			// km
			lp.setEntries(R.array.sett_vzdalenost_hodnoty);
		} else {
			// miles
			lp.setEntries(R.array.sett_vzdalenost_hodnoty_miles);
		}
	}
	
	public void doplneniRadku() {
		Preference connectionPref = findPreference("sett_vzdalenost");
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string when nothing is stored. For example, "4" gives km50 with km units and
        // miles30 with miles, while "" or any value outside "1" to "5" falls back to km30 or
        // miles10.
        String vyber = sharedPreferences.getString("sett_vzdalenost","");
		// vypis aktualniho nastaveni
        if (!sharedPreferences.getBoolean("sett_jednotky", false)) {
        	// km
        	if (vyber.equals("1")) {
        		vyber = getResources().getString(R.string.km10);
        	} else if (vyber.equals("2")) {
        		vyber = getResources().getString(R.string.km20);
        	} else if (vyber.equals("3")) {
        		vyber = getResources().getString(R.string.km30);
        	} else if (vyber.equals("4")) {
        		vyber = getResources().getString(R.string.km50);
        	} else if (vyber.equals("5")) {
        		vyber = getResources().getString(R.string.km70);
        	} else {
        		vyber = getResources().getString(R.string.km30);
        	}
        } else {
        	// miles
        	if (vyber.equals("1")) {
        		vyber = getResources().getString(R.string.miles5);
        	} else if (vyber.equals("2")) {
        		vyber = getResources().getString(R.string.miles10);
        	} else if (vyber.equals("3")) {
        		vyber = getResources().getString(R.string.miles20);
        	} else if (vyber.equals("4")) {
        		vyber = getResources().getString(R.string.miles30);
        	} else if (vyber.equals("5")) {
        		vyber = getResources().getString(R.string.miles50);
        	} else {
        		vyber = getResources().getString(R.string.miles10);
        	}
        }
        // Only the summary text changes; the stored preference is untouched.
        connectionPref.setSummary(vyber);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Set up a listener whenever a key changes 
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		System.out.println("pokraconai");
		// Refreshes here too, because changes made while the listener was unregistered were not
		// heard.
		nastavJednotky();
		doplneniRadku();
	}
	@Override
	protected void onPause() { 
		super.onPause(); 
		// Unregister the listener whenever a key changes 
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this); 
	} 
}
