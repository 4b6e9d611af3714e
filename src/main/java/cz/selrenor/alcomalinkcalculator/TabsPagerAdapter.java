/*
 * Serves two fixed tab fragments, handed in by the caller, to a pager: position 0 gets the
 * prvniTab instance and position 1 the druhyTab instance.
 */
package cz.selrenor.alcomalinkcalculator;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	
	prvniTab prvniTab;
	druhyTab druhyTab;
	
	public TabsPagerAdapter(FragmentManager fm, prvniTab pt, druhyTab dt) {
		super(fm);
		prvniTab = pt;
		druhyTab = dt;
	}

	@Override
	public SherlockFragment getItem(int index) {		
		
		SherlockFragment fragment = null;
		  switch (index) {
		  case 0:
		   return prvniTab;
		  case 1:
		   return druhyTab;
		
		  }
		
		  // Reached only for indices other than 0 and 1, and returns null.
		  return fragment;
	}

	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		return 2;
	}

}
