package cz.selrenor.alcomalinkcalculator;

import android.app.AlertDialog;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the change log shipped with the app in res/raw/changelog.txt.
 */
public class ChangeLog {

	private final Context context;

	public ChangeLog(Context context) {
		this.context = context;
	}

	public AlertDialog getFullLogDialog() {
		StringBuilder log = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.changelog), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				log.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new AlertDialog.Builder(context).setMessage(log).setPositiveButton("OK", null).create();
	}
}
