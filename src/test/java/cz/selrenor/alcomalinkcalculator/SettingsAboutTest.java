package cz.selrenor.alcomalinkcalculator;

import static cz.selrenor.alcomalinkcalculator.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

	@Test
	public void unitsAndRangeReachSummaryTabsAndUtilities() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Ui.idle();
		shadowOf(main).clickMenuItem(R.id.menu_nastaveni);
		controller.pause().stop();
		Settings settings = (Settings) Ui.next(main);
		ListPreference range = (ListPreference) settings.findPreference("sett_vzdalenost");
		assertEquals("30 km", range.getSummary());
		range.setValue("5");
		assertEquals("70 km", range.getSummary());
		((CheckBoxPreference) settings.findPreference("sett_jednotky")).setChecked(true);
		assertEquals("50 miles", range.getSummary());
		assertEquals("50 miles", range.getEntries()[4]);

		controller.restart().resume();
		Ui.idle();
		View tab1 = main.prvniTab.getView();
		assertEquals("miles", text(tab1, R.id.jednotkaVzdalenost));
		assertEquals(499, ((SeekBar) tab1.findViewById(R.id.posuvnikVzdalenost)).getMax());
		View tab2 = main.druhyTab.getView();
		assertEquals("miles", text(tab2, R.id.AjednotkaVzdalenost));
		assertEquals(499, ((SeekBar) tab2.findViewById(R.id.AposuvnikVzdalenost)).getMax());
		assertEquals("1 ft", ((Spinner) tab2.findViewById(R.id.AAntenaA)).getSelectedItem());
		// 10 km at the start is progress 99: now 10.0 miles, 16.09 km of path.
		assertEquals("10.0", text(tab1, R.id.vzdalenostUdaj));
		assertEquals("-66.8", text(tab1, R.id.vysledekradek1));

		View fresnel = Ui.utility(0).getWindow().getDecorView();
		assertEquals("miles", text(fresnel, R.id.jednotkaVzdalenost));
		assertEquals("ft", text(fresnel, R.id.radek1jednotka));
		Activity beam = Ui.utility(4);
		assertEquals("ft", text(beam.getWindow().getDecorView(), R.id.jednotkaPrumer));
		assertEquals("ft", text(beam.getWindow().getDecorView(), R.id.radek2jednotka));
		View gain = Ui.utility(5).getWindow().getDecorView();
		assertEquals("ft", text(gain, R.id.jednotkaPrumerAnt));
		assertEquals("2", text(gain, R.id.prumerAnt));
	}

	@Test
	public void aboutShowsVersionAndChangeLog() {
		MainActivity main = Ui.main();
		shadowOf(main).clickMenuItem(R.id.menu_about);
		Activity about = Ui.next(main);
		assertEquals("1.0 - ", ((TextView) about.findViewById(R.id.verze)).getText().toString());
		about.findViewById(R.id.changelog).performClick();
		AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(true, log.isShowing());
		assertEquals(true, shadowOf(log).getMessage().toString().startsWith("1.0\n- General link budget"));
	}
}
