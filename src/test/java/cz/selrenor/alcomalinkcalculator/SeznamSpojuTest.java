package cz.selrenor.alcomalinkcalculator;

import static cz.selrenor.alcomalinkcalculator.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeznamSpojuTest {

	ActivityController<MainActivity> controller;
	MainActivity main;
	DatabaseHandler db;

	@Before
	public void saveTwoLinks() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		Ui.idle();
		db = new DatabaseHandler(main);
		db.addSpoj(new Spoj(1, "General", "1.0", 19, 49, 45, 85, 25, 20, false));
		db.addSpoj(new Spoj(2, "Catalog", "1.0", "MP400", "13 GHz", "28 MHz", "16QAM", 38, 74, "90 cm", "120 cm", true));
	}

	private SeznamSpoju openList() {
		shadowOf(main).clickMenuItem(R.id.menu_seznam);
		return (SeznamSpoju) Ui.next(main);
	}

	private void pickRow(int row) {
		shadowOf(main).clickMenuItem(R.id.menu_seznam);
		Intent request = shadowOf(main).peekNextStartedActivity();
		controller.pause().stop();
		SeznamSpoju list = (SeznamSpoju) Ui.next(main);
		shadowOf(list.getListView()).performItemClick(row);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		controller.restart();
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		controller.resume();
		Ui.idle();
	}

	@Test
	public void pickedLinksAreRestoredIntoTheirTabs() {
		main.getSupportActionBar().setSelectedNavigationItem(1);
		pickRow(0);
		assertEquals(0, main.viewPager.getCurrentItem());
		View tab1 = main.prvniTab.getView();
		assertEquals("20", text(tab1, R.id.frekvenceUdaj));
		assertEquals("5.0", text(tab1, R.id.vzdalenostUdaj));
		assertEquals("15", text(tab1, R.id.vykonUdaj));
		assertEquals("-85", text(tab1, R.id.citlivostUdaj));
		assertEquals("25", text(tab1, R.id.udajAntenaA));
		assertEquals("20", text(tab1, R.id.udajAntenaB));
		// Saved in miles: the setting follows the link.
		assertEquals("miles", text(tab1, R.id.jednotkaVzdalenost));
		assertEquals(true, PreferenceManager.getDefaultSharedPreferences(main).getBoolean("sett_jednotky", false));

		pickRow(1);
		assertEquals(1, main.viewPager.getCurrentItem());
		View tab2 = main.druhyTab.getView();
		assertEquals("MP400", ((Spinner) tab2.findViewById(R.id.AvyberSpoj)).getSelectedItem());
		assertEquals("13 GHz", ((Spinner) tab2.findViewById(R.id.AvyberFreq)).getSelectedItem());
		assertEquals("28 MHz", ((Spinner) tab2.findViewById(R.id.AvyberSirku)).getSelectedItem());
		assertEquals("16QAM", ((Spinner) tab2.findViewById(R.id.AvyberModulaci)).getSelectedItem());
		assertEquals("8", text(tab2, R.id.AvykonUdaj));
		assertEquals("7.5", text(tab2, R.id.AvzdalenostUdaj));
		assertEquals("km", text(tab2, R.id.AjednotkaVzdalenost));
		assertEquals("90 cm", ((Spinner) tab2.findViewById(R.id.AAntenaA)).getSelectedItem());
		assertEquals("120 cm", ((Spinner) tab2.findViewById(R.id.AAntenaB)).getSelectedItem());
		assertEquals("41", text(tab2, R.id.AUdajZiskB));
		assertEquals("km", text(main.prvniTab.getView(), R.id.jednotkaVzdalenost));
	}

	/** Long-presses a row and picks an entry of its context menu. */
	private void contextMenu(SeznamSpoju list, int row, String entry) {
		ListView listView = list.getListView();
		listView.getChildAt(row).performLongClick();
		Ui.idle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView entries = menu.getListView();
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			if (entries.getAdapter().getItem(i).toString().equals(entry)) {
				shadowOf(entries).performItemClick(i);
				Ui.idle();
				return;
			}
		}
		throw new AssertionError(entry + " not in the context menu");
	}

	@Test
	public void detailsShowTheFieldsOfEachKind() {
		SeznamSpoju list = openList();
		contextMenu(list, 0, "Details");
		View details = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.jmeno).getRootView();
		assertEquals("General", text(details, R.id.jmeno));
		assertEquals("20 GHz", text(details, R.id.frekvence));
		assertEquals("15 dBm", text(details, R.id.vykon));
		assertEquals("5.0 miles", text(details, R.id.vzdalenost));
		assertEquals("-85 dBm", text(details, R.id.citlivost));
		assertEquals("25 dBi / 20 dBi", text(details, R.id.anteny));
		assertEquals(View.GONE, details.findViewById(R.id.model).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.modulacetext).getVisibility());

		contextMenu(list, 1, "Details");
		details = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.jmeno).getRootView();
		assertEquals("MP400", text(details, R.id.model));
		assertEquals("13 GHz", text(details, R.id.frekvence));
		assertEquals("28 MHz", text(details, R.id.kanal));
		assertEquals("16QAM", text(details, R.id.modulace));
		assertEquals("7.5 km", text(details, R.id.vzdalenost));
		assertEquals("90 cm / 120 cm", text(details, R.id.anteny));
		assertEquals(View.VISIBLE, details.findViewById(R.id.model).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.citlivost).getVisibility());
	}

	@Test
	public void renameChangesListAndDatabase() throws InterruptedException {
		SeznamSpoju list = openList();
		rename(list, 1, "Valley");
		assertEquals("Valley", list.getListView().getAdapter().getItem(1));
		Spoj renamed = db.getSpoj(2);
		assertEquals("Valley", renamed.getJmeno());
		assertEquals("MP400", renamed.getAModel());

		// Typed letters filter the rows; the filtered row 0 is the second link.
		ListView listView = list.getListView();
		listView.setFilterText("Val");
		waitForRows(listView, 1);
		rename(list, 0, "Ridge");
		assertEquals("Ridge", db.getSpoj(2).getJmeno());
		assertEquals("General", db.getSpoj(1).getJmeno());
		waitForRows(listView, 0);
		listView.clearTextFilter();
		waitForRows(listView, 2);
		assertEquals("Ridge", listView.getAdapter().getItem(1));
	}

	private void rename(SeznamSpoju list, int row, String name) {
		contextMenu(list, row, "Rename");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
	}

	/**
	 * Filtering runs on a real worker thread and hands its rows to the main looper, so this waits
	 * in real time (Robolectric's SystemClock.sleep only moves its own clock).
	 */
	private static void waitForRows(ListView listView, int rows) throws InterruptedException {
		for (int i = 0; i < 500 && listView.getAdapter().getCount() != rows; i++) {
			Thread.sleep(10);
			Ui.idle();
		}
		assertEquals(rows, listView.getAdapter().getCount());
	}

	@Test
	public void deleteRemovesRowAndEntry() {
		SeznamSpoju list = openList();
		contextMenu(list, 0, "Delete");
		assertEquals("Link deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getListView().getAdapter().getCount());
		assertEquals("Catalog", list.getListView().getAdapter().getItem(0));
		assertEquals(1, db.getSpojCount());
		assertEquals(2, db.getAllSpoj().get(0).getID());
	}
}
