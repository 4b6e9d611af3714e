package cz.selrenor.alcomalinkcalculator;

import static cz.selrenor.alcomalinkcalculator.Ui.text;
import static cz.selrenor.alcomalinkcalculator.Ui.type;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrvniTabTest {

	MainActivity main;
	View tab;

	@Before
	public void start() {
		main = Ui.main();
		tab = main.prvniTab.getView();
	}

	private SeekBar slider(int id) {
		return (SeekBar) tab.findViewById(id);
	}

	@Test
	public void linkBudgetFromTypedValuesAndSliders() {
		type(tab, R.id.frekvenceUdaj, "20");
		type(tab, R.id.vzdalenostUdaj, "5");
		type(tab, R.id.vykonUdaj, "5");
		type(tab, R.id.citlivostUdaj, "-85");
		type(tab, R.id.udajAntenaA, "25");
		// Closing the keyboard with back applies the value too.
		TextView antennaB = (TextView) tab.findViewById(R.id.udajAntenaB);
		antennaB.setText("20");
		antennaB.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(20, slider(R.id.antenaBposuvnik).getProgress());
		// 5 + 25 + 20 - (92.44 + 20 log 20 + 20 log 5) - 0.1 * 5 = -82.94; margin -82.94 + 85; EIRP 5 + 25
		assertEquals("-82.9", text(tab, R.id.vysledekradek1));
		assertEquals("2.1", text(tab, R.id.vysledekradek2));
		assertEquals("30.0", text(tab, R.id.vysledekradek3));

		slider(R.id.posuvnikVykon).setProgress(45);
		assertEquals("15", text(tab, R.id.vykonUdaj));
		assertEquals("-72.9", text(tab, R.id.vysledekradek1));
		assertEquals("40.0", text(tab, R.id.vysledekradek3));
	}

	private ZiskAntenVypocet openGainDialog() {
		tab.findViewById(R.id.ziskButton).performClick();
		Ui.idle();
		return (ZiskAntenVypocet) main.getSupportFragmentManager().findFragmentByTag("missiles");
	}

	@Test
	public void gainDialogSendsGainToCheckedAntennas() {
		ZiskAntenVypocet dialog = openGainDialog();
		View v = dialog.view;
		assertEquals("10", text(v, R.id.frekvenceUdajAnt));
		type(v, R.id.prumerAnt, "90");
		assertEquals("36", text(v, R.id.vysledekFrekvenceAnt));
		type(v, R.id.frekvenceUdajAnt, "20");
		assertEquals("42", text(v, R.id.vysledekFrekvenceAnt));
		((CheckBox) v.findViewById(R.id.checkbox_A)).setChecked(true);
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		assertEquals("42", text(tab, R.id.udajAntenaA));
		assertEquals("30", text(tab, R.id.udajAntenaB));
		assertEquals("52.0", text(tab, R.id.vysledekradek3));

		dialog = openGainDialog();
		type(dialog.view, R.id.prumerAnt, "30");
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		assertEquals("42", text(tab, R.id.udajAntenaA));
		assertEquals("30", text(tab, R.id.udajAntenaB));

		// Tapped while the cleared frequency field still has focus: the field is applied first.
		TextView frequency = (TextView) tab.findViewById(R.id.frekvenceUdaj);
		frequency.requestFocus();
		frequency.setText("");
		assertEquals("80", text(openGainDialog().view, R.id.frekvenceUdajAnt));
	}

	@Test
	public void saveStoresSlidersUnderNameOrUnnamed() {
		type(tab, R.id.vykonUdaj, "7");
		Ui.save(tab, "Hill link");
		assertEquals("Link saved", ShadowToast.getTextOfLatestToast());
		Ui.save(tab, "");
		assertEquals("Link saved as unnamed", ShadowToast.getTextOfLatestToast());

		List<Spoj> saved = new DatabaseHandler(main).getAllSpoj();
		assertEquals(2, saved.size());
		Spoj spoj = saved.get(0);
		assertEquals("Hill link", spoj.getJmeno());
		assertEquals("obecnyvypocet", spoj.getTab());
		assertEquals("1.0", spoj.getVerze());
		assertEquals(9, spoj.getFrekvence());
		assertEquals(99, spoj.getVzdalenost());
		assertEquals(37, spoj.getVykon());
		assertEquals(80, spoj.getCitlivost());
		assertEquals("true", spoj.getJednotky());
		assertEquals("unnamed", saved.get(1).getJmeno());
		assertEquals(spoj.getID() + 1, saved.get(1).getID());
	}

	@Test
	public void typedValuesOutOfRangeAreClamped() {
		type(tab, R.id.frekvenceUdaj, "500");
		assertEquals("80", text(tab, R.id.frekvenceUdaj));
		assertEquals(79, slider(R.id.posuvnikFrekvence).getProgress());
		assertEquals("Value out of range", ShadowToast.getTextOfLatestToast());
		type(tab, R.id.frekvenceUdaj, "0");
		assertEquals("1", text(tab, R.id.frekvenceUdaj));
		type(tab, R.id.vzdalenostUdaj, "45");
		assertEquals("30.0", text(tab, R.id.vzdalenostUdaj));
		type(tab, R.id.vzdalenostUdaj, "-2");
		assertEquals("0.1", text(tab, R.id.vzdalenostUdaj));
		type(tab, R.id.vykonUdaj, "-40");
		assertEquals("-30", text(tab, R.id.vykonUdaj));
		type(tab, R.id.citlivostUdaj, "130");
		assertEquals("-120", text(tab, R.id.citlivostUdaj));
		type(tab, R.id.citlivostUdaj, "95");
		assertEquals("-95", text(tab, R.id.citlivostUdaj));
		type(tab, R.id.udajAntenaA, "70");
		assertEquals("60", text(tab, R.id.udajAntenaA));
		ShadowToast.reset();
		type(tab, R.id.vykonUdaj, "3");
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void emptyOrNonNumericFieldGoesToMaximum() {
		type(tab, R.id.vykonUdaj, "");
		assertEquals(60, slider(R.id.posuvnikVykon).getProgress());
		assertEquals("30", text(tab, R.id.vykonUdaj));
		assertEquals("Value out of range", ShadowToast.getTextOfLatestToast());
		type(tab, R.id.frekvenceUdaj, "1O");
		assertEquals(79, slider(R.id.posuvnikFrekvence).getProgress());
		type(tab, R.id.udajAntenaB, "x");
		assertEquals(60, slider(R.id.antenaBposuvnik).getProgress());
		assertEquals("60", text(tab, R.id.udajAntenaB));
	}
}
