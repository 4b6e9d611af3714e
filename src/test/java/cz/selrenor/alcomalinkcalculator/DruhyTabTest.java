package cz.selrenor.alcomalinkcalculator;

import static cz.selrenor.alcomalinkcalculator.Ui.text;
import static cz.selrenor.alcomalinkcalculator.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DruhyTabTest {

	View tab;

	@Before
	public void start() {
		MainActivity main = Ui.main();
		main.getSupportActionBar().setSelectedNavigationItem(1);
		Ui.idle();
		tab = main.druhyTab.getView();
	}

	private Spinner spinner(int id) {
		return (Spinner) tab.findViewById(id);
	}

	private static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		Adapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i).toString());
		}
		return items;
	}

	/** Picks an entry by its label, as a user does, and lets the cascade below it run. */
	void pick(int id, String label) {
		Spinner spinner = spinner(id);
		int position = items(spinner).indexOf(label);
		assertTrue(label + " in " + items(spinner), position >= 0);
		spinner.setSelection(position);
		Ui.idle();
	}

	void pickLink(String model, String freq, String width, String modulation) {
		pick(R.id.AvyberSpoj, model);
		pick(R.id.AvyberFreq, freq);
		pick(R.id.AvyberSirku, width);
		pick(R.id.AvyberModulaci, modulation);
	}

	@Test
	public void catalogLinkFromModelData() {
		pick(R.id.AvyberSpoj, "MP100/200/360");
		assertEquals(13, spinner(R.id.AvyberFreq).getCount());
		pick(R.id.AvyberFreq, "10 GHz");
		pick(R.id.AvyberSirku, "14 MHz");
		// The 64QAM row of 14 MHz has rate 0 and is left out.
		assertEquals("[QPSK, 16QAM]", items(spinner(R.id.AvyberModulaci)).toString());
		pickLink("MP100/200/360", "10 GHz", "28 MHz", "16QAM");
		// MP360/freq_10/data.csv: 16QAM;28;89;21;-77
		assertEquals("89", text(tab, R.id.Aprehledtext2));
		assertEquals("-77", text(tab, R.id.Aprehledtext4));
		assertEquals("21", text(tab, R.id.AvykonUdaj));
		type(tab, R.id.AvzdalenostUdaj, "10");
		pick(R.id.AAntenaA, "60 cm");
		pick(R.id.AAntenaB, "90 cm");
		assertEquals("34", text(tab, R.id.AUdajZiskA));
		assertEquals("37", text(tab, R.id.AUdajZiskB));
		// 21 + 34 + 37 - (92.44 + 20 + 20) - 0.015 * 10 = -40.59; margin +77; EIRP 21 + 34;
		// RSSI -40.59 / 12.121 + 6.6
		assertEquals("-40.6", text(tab, R.id.vysledekradek1));
		assertEquals("36.4", text(tab, R.id.vysledekradek2));
		assertEquals("55.0", text(tab, R.id.vysledekradek3));
		assertEquals("3.25", text(tab, R.id.vysledekradek4));

		// 4-8 GHz offer the three larger dishes, 26 GHz and up the two smaller.
		pick(R.id.AvyberFreq, "5 GHz");
		assertEquals("[60 cm, 90 cm, 120 cm]", items(spinner(R.id.AAntenaA)).toString());
		pick(R.id.AvyberFreq, "38 GHz");
		assertEquals("[30 cm, 60 cm]", items(spinner(R.id.AAntenaB)).toString());
		// 38 GHz for this model has its own RSSI, -Rx / 10: QPSK 14 MHz sets 18 dBm, and
		// 18 + 40 + 40 - (92.44 + 20 log 38 + 20) - 0.14 * 10 = -47.44.
		assertEquals("40", text(tab, R.id.AUdajZiskA));
		assertEquals("-47.4", text(tab, R.id.vysledekradek1));
		assertEquals("4.74", text(tab, R.id.vysledekradek4));
	}

	@Test
	public void everyModelAndFrequencyHasData() {
		for (String model : items(spinner(R.id.AvyberSpoj))) {
			pick(R.id.AvyberSpoj, model);
			for (String freq : items(spinner(R.id.AvyberFreq))) {
				pick(R.id.AvyberFreq, freq);
				String where = model + " " + freq;
				assertTrue(where, spinner(R.id.AvyberSirku).getCount() >= 2);
				assertTrue(where, spinner(R.id.AvyberModulaci).getCount() >= 2);
				assertTrue(where, text(tab, R.id.Aprehledtext4).startsWith("-"));
				assertFalse(where, text(tab, R.id.vysledekradek1).contains("Infinity"));
			}
		}
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void me32ShowsNoRssi() {
		pickLink("ME32", "10 GHz", "7 MHz", "QPSK");
		assertEquals("---", text(tab, R.id.vysledekradek4));
		assertFalse(text(tab, R.id.vysledekradek1).isEmpty());
	}

	@Test
	public void saveStoresLabelsPowerAndDistance() {
		pickLink("ALxxF", "24 GHz", "56 MHz", "64QAM");
		pick(R.id.AAntenaB, "90 cm");
		type(tab, R.id.AvzdalenostUdaj, "2.5");
		Ui.save(tab, "Tower");
		assertEquals("Link saved", ShadowToast.getTextOfLatestToast());

		Spoj spoj = new DatabaseHandler(tab.getContext()).getAllSpoj().get(0);
		assertEquals("Tower", spoj.getJmeno());
		assertEquals("spojealcoma", spoj.getTab());
		assertEquals("ALxxF", spoj.getAModel());
		assertEquals("24 GHz", spoj.getAFrekvence());
		assertEquals("56 MHz", spoj.getAKanal());
		assertEquals("64QAM", spoj.getAModulace());
		assertEquals("30 cm", spoj.getAAntA());
		assertEquals("90 cm", spoj.getAAntB());
		assertEquals(24, spoj.getVzdalenost());
		// ALxxF/freq_24/data.csv: 64QAM;56;268;16;-69 sets 16 dBm, progress 46.
		assertEquals(46, spoj.getVykon());
	}

	@Test
	public void typedDistanceOutOfRangeIsClamped() {
		type(tab, R.id.AvzdalenostUdaj, "80");
		assertEquals("30.0", text(tab, R.id.AvzdalenostUdaj));
		assertEquals("Value out of range", ShadowToast.getTextOfLatestToast());
		type(tab, R.id.AvzdalenostUdaj, "0");
		assertEquals("0.1", text(tab, R.id.AvzdalenostUdaj));
		type(tab, R.id.AvykonUdaj, "50");
		assertEquals("30", text(tab, R.id.AvykonUdaj));
	}
}
