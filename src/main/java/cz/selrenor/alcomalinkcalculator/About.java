/*
 * Shows the installed version name of the app, followed by " - ", in the verze view, and opens the
 * dialog from ChangeLog.getFullLogDialog when the changelog view is tapped.
 */
package cz.selrenor.alcomalinkcalculator;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

public class About extends SherlockActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abouttab);
		
		// Výpis verze
		TextView verze = (TextView) findViewById(R.id.verze);		
		try {
			verze.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName+" - ");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Zobrazeni changelogu po kliknuti
		final About about = this;
		TextView changelog = (TextView) findViewById(R.id.changelog);
		changelog.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {

			// Inside the listener, this is the listener itself, so the activity captured as about
			// is passed; a new ChangeLog is built on every tap.
			ChangeLog cl = new ChangeLog(about);
			cl.getFullLogDialog().show();                                    
            }
        	});
	}
}
