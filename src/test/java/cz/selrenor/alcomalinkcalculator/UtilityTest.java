/*
 * Robolectric tests that open each utility screen by its menu row, drive its inputs and compare
 * the shown results as exact strings, so any change in rounding or number format breaks them. open
 * checks that the row starts the right activity with the matching menu title, then returns the
 * decor view so tests can find fields by id. Plain inputs go through Ui.type; conversion screens
 * use focusAndType so the typed field holds focus when its text changes.
 */
package cz.selrenor.alcomalinkcalculator;

import static cz.selrenor.alcomalinkcalculator.Ui.text;
import static cz.selrenor.alcomalinkcalculator.Ui.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	/**
	 * The row is an index into R.array.utility_menu, so reordering that array breaks both the
	 * class and the title checks here.
	 */
	private static View open(int row, Class<?> expected) {
		Activity activity = Ui.utility(row);
		assertEquals(expected, activity.getClass());
		assertEquals(activity.getResources().getStringArray(R.array.utility_menu)[row], activity.getTitle().toString());
		return activity.getWindow().getDecorView();
	}

	/** Typing into a conversion field fills the others; the field itself keeps what was typed. */
	private static void focusAndType(View root, int id, String text) {
		EditText field = (EditText) root.findViewById(id);
		// Focus is set before the text so this field is the focused one when its change arrives.
		field.requestFocus();
		field.setText(text);
	}

	@Test
	public void fresnelZoneRadius() {
		View v = open(0, Util_fresnel.class);
		type(v, R.id.frekvenceUdaj, "10");
		type(v, R.id.vzdalenostUdaj, "10");
		type(v, R.id.prekazkaUdaj, "5");
		assertEquals("8.6", text(v, R.id.vysledekradek1));
		assertEquals("m", text(v, R.id.radek1jednotka));
		type(v, R.id.prekazkaUdaj, "2");
		assertEquals("6.9", text(v, R.id.vysledekradek1));
		// A decimal frequency takes its whole part: 2.5 counts as 2 GHz.
		type(v, R.id.frekvenceUdaj, "2.5");
		assertEquals("2", text(v, R.id.frekvenceUdaj));
		assertEquals("15.5", text(v, R.id.vysledekradek1));
		type(v, R.id.vzdalenostUdaj, "1");
		// With a distance of 1 the result rounds to one decimal and shows as zero.
		assertEquals("0.0", text(v, R.id.vysledekradek1));
	}

	@Test
	public void powerAndVoltageUnits() {
		View v = open(1, Util_jednotky.class);
		focusAndType(v, R.id.wattyudaj, "1");
		// 1 W is 30 dBm, 0 dBW and 1000 mW; 7.07 V is sqrt(1 W × 50 Ω), and 20·log10(7.07) gives
		// 16.99 dBV.
		assertEquals("30.0", text(v, R.id.dbmudaj));
		assertEquals("0.0", text(v, R.id.dBWudaj));
		assertEquals("1000.0", text(v, R.id.miliwattyudaj));
		assertEquals("7.07", text(v, R.id.Vudaj));
		assertEquals("7071.07", text(v, R.id.mVudaj));
		assertEquals("16.99", text(v, R.id.dbvudaj));

		focusAndType(v, R.id.miliwattyudaj, "15");
		assertEquals("15", text(v, R.id.miliwattyudaj));
		// 10·log10(15) = 11.76 dBm, and 0.015 W shows as 0.02 at two decimals.
		assertEquals("11.76", text(v, R.id.dbmudaj));
		assertEquals("0.02", text(v, R.id.wattyudaj));

		focusAndType(v, R.id.dbmudaj, "0");
		assertEquals("1.0", text(v, R.id.miliwattyudaj));
	}

	@Test
	public void frequencyAndWavelength() {
		View v = open(2, Util_vlndelka.class);
		focusAndType(v, R.id.frekvenceudajGHz, "10");
		assertEquals("10000.0", text(v, R.id.frekvenceudajMHz));
		// 299792458 m/s ÷ 10 GHz = 0.02998 m, shown as 29.98 mm and 0.03 m.
		assertEquals("29.98", text(v, R.id.vlndelkamm));
		assertEquals("0.03", text(v, R.id.vlndelkam));
		focusAndType(v, R.id.vlndelkamm, "5");
		// 299.79 mm·GHz ÷ 5 mm = 59.96 GHz.
		assertEquals("59.96", text(v, R.id.frekvenceudajGHz));
	}

	@Test
	public void eirp() {
		View v = open(3, Util_eirp.class);
		// The starting result comes from the layout's default inputs.
		assertEquals("32.5", text(v, R.id.vysledekradek1));
		type(v, R.id.vykonUdaj, "10");
		type(v, R.id.ziskUdaj, "20");
		type(v, R.id.ztratyUdaj, "1.5");
		// Power plus gain minus losses: 10 + 20 − 1.5 = 28.5.
		assertEquals("28.5", text(v, R.id.vysledekradek1));
	}

	@Test
	public void beamWidth() {
		View v = open(4, Util_svazek.class);
		// 10 GHz, 60 cm, 1 km from the layout
		assertEquals("4.1", text(v, R.id.vysledekradek1));
		assertEquals("35.6", text(v, R.id.vysledekradek2));
		type(v, R.id.frekvenceUdaj, "20");
		type(v, R.id.prumerUdaj, "60");
		type(v, R.id.vzdalenostUdaj, "2");
		assertEquals("2.0", text(v, R.id.vysledekradek1));
		assertEquals("35.6", text(v, R.id.vysledekradek2));
		type(v, R.id.frekvenceUdaj, "2.5");
		assertEquals("2", text(v, R.id.frekvenceUdaj));
		assertEquals("20.4", text(v, R.id.vysledekradek1));
	}

	@Test
	public void antennaGain() {
		View v = open(5, Util_zisk.class);
		type(v, R.id.frekvenceUdajAnt, "10");
		type(v, R.id.prumerAnt, "60");
		assertEquals("32", text(v, R.id.vysledekFrekvenceAnt));
		type(v, R.id.frekvenceUdajAnt, "20");
		// Doubling the frequency adds 6, and ten times the diameter adds 20 (32 to 52), so the
		// gain grows with the square of both.
		assertEquals("38", text(v, R.id.vysledekFrekvenceAnt));
		type(v, R.id.frekvenceUdajAnt, "10");
		type(v, R.id.prumerAnt, "600");
		assertEquals("52", text(v, R.id.vysledekFrekvenceAnt));
	}

	/** Out of range clamps to the limit, empty or non-numeric text goes to the maximum; both with a toast. */
	@Test
	public void typedValueOutOfRangeOrEmpty() {
		View v = open(3, Util_eirp.class);
		type(v, R.id.vykonUdaj, "99");
		// 99 is above the limit and is clamped to 30.
		assertEquals("30", text(v, R.id.vykonUdaj));
		assertEquals("Value out of range", ShadowToast.getTextOfLatestToast());
		type(v, R.id.ztratyUdaj, "-1");
		assertEquals("0.0", text(v, R.id.ztratyUdaj));
		// Resetting here makes the next toast check prove that the empty input raised its own
		// toast.
		ShadowToast.reset();
		type(v, R.id.ziskUdaj, "");
		assertEquals(((SeekBar) v.findViewById(R.id.posuvnikZisk)).getMax(), ((SeekBar) v.findViewById(R.id.posuvnikZisk)).getProgress());
		assertEquals("Value out of range", ShadowToast.getTextOfLatestToast());
		assertEquals("60", text(v, R.id.ziskUdaj));
		// 30 + 60 − 0 = 90, using the clamped power, the maximum gain and the clamped losses.
		assertEquals("90.0", text(v, R.id.vysledekradek1));
		type(v, R.id.ztratyUdaj, "25");
		// 25 is above the losses limit and is clamped to 20.5.
		assertEquals("20.5", text(v, R.id.ztratyUdaj));
	}
}
