package cz.selrenor.alcomalinkcalculator;

import static cz.selrenor.alcomalinkcalculator.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTabsResultsAndMenu() {
		MainActivity main = Ui.main();
		ActionBar bar = main.getSupportActionBar();
		assertEquals(2, bar.getTabCount());
		assertEquals("General calculation", bar.getTabAt(0).getText());
		assertEquals("Catalog links", bar.getTabAt(1).getText());

		// The layout's sliders: 10 GHz, 10 km, 10 dBm, -80 dBm, 30 and 30 dBi.
		View tab1 = main.prvniTab.getView();
		assertEquals("-62.6", text(tab1, R.id.vysledekradek1));
		assertEquals("17.4", text(tab1, R.id.vysledekradek2));
		assertEquals("40.0", text(tab1, R.id.vysledekradek3));

		int[] items = { R.id.menu_seznam, R.id.menu_utility, R.id.menu_nastaveni, R.id.menu_about };
		Class<?>[] opened = { SeznamSpoju.class, Utility.class, Settings.class, About.class };
		for (int i = 0; i < items.length; i++) {
			shadowOf(main).clickMenuItem(items[i]);
			assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		bar.selectTab(bar.getTabAt(1));
		Ui.idle();
		assertEquals(1, main.viewPager.getCurrentItem());
		assertSame(main.druhyTab.getView(), main.viewPager.getChildAt(1));
		main.viewPager.setCurrentItem(0);
		Ui.idle();
		assertEquals(0, bar.getSelectedNavigationIndex());
	}
}
