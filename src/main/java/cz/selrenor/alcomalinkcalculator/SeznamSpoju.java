package cz.selrenor.alcomalinkcalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Třída vypisující seznam spojů.
 */
public class SeznamSpoju extends SherlockListActivity {
	/**
	 * spoje and Seznam are parallel lists: Seznam.get(i) is the name of spoje.get(i). Any removal
	 * or rename must change both at the same index. A row of the list view is mapped to that index
	 * by index(), as typing filters the rows.
	 */
	List<Spoj> spoje;
	ArrayList<String> Seznam=new ArrayList<String>();
	ListView listView;
	ArrayAdapter<String> adapter;
	DatabaseHandler db;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The db field is reused after close(); each later query on the helper reopens the
		// database.
		db = new DatabaseHandler(this);
		 
	    // Reading all contacts
	    spoje = db.getAllSpoj();
	    db.close();

	    for (Spoj cn : spoje) {
	    	Seznam.add(cn.getJmeno());
	    }
	    
	    adapter = new ArrayAdapter<String>(this, R.layout.seznamspoju, Seznam);
	    
	    listView = getListView();
	    listView.setAdapter(adapter);
	    listView.setTextFilterEnabled(true);
	    
	    registerForContextMenu(listView);
	    	
	    	 listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	        
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	Intent returnIntent = new Intent();
	        	// The caller reads the id as a String under "VybranySpojID" and the tab under
	        	// "UlozenyTab".
	        	returnIntent.putExtra("VybranySpojID",Integer.toString(spoje.get(index(position)).getID()));
	        	returnIntent.putExtra("UlozenyTab",spoje.get(index(position)).getTab());
	        	setResult(RESULT_OK,returnIntent);
				finish();	                   
	           }
	    });
	}

	
	// Kontextove menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();				
		inflater.inflate(R.menu.menu_spoje, menu);				
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item){
		
		boolean handled = true;
		
	    // The adapter row is mapped to its index in both spoje and Seznam.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	    int position = index(info.position);
		switch (item.getItemId()) {
	        case R.id.detaily:
	        	ukazInfo(position);
	        	break;
	        case R.id.rename:
	        	prejmenujSpoj(position);
	        	break;
	        case R.id.delete:
	            vymazatSpoj(position);
	            break;
	        default:
	            handled = super.onContextItemSelected(item);	            
    	}
    return handled;
	}
	
	// Vymazatj polozku
	public void vymazatSpoj(int pos) {
		// Deletes by id in the database, then removes the same index from both lists before
		// showing the change, so rows stay aligned.
		db.deleteSpoj(db.getSpoj(spoje.get(pos).getID()));
		
		Seznam.remove(pos); 
		spoje.remove(pos);
		obnovSeznam();
		db.close();
		
		Toast.makeText(getApplicationContext(), getString(R.string.vymazano), Toast.LENGTH_LONG).show();
	}
	
	// Nastavit novy nazev
	public void prejmenujSpoj(final int pos) {
		// Zjisti ID spoje
		db = new DatabaseHandler(this);				 
	    // A fresh copy from the database is loaded so the update rewrites every stored column with
	    // only the name changed.
	    final Spoj spoj = db.getSpoj(spoje.get(pos).getID());			    
	    db.close();     

		// Vytvoreni inputtext	    
        final EditText et = new EditText(this);            
        
        // zobrazeni klavesnice
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.novejmeno)).setView(et).setInverseBackgroundForced(true)
        	 .setPositiveButton("OK", new DialogInterface.OnClickListener() {	        	 		
        		 public void onClick(DialogInterface dialog, int whichButton) {	                	
        			 // Midifikace a nahrani
        			 spoj.setJmeno(et.getText().toString());
        			 db = new DatabaseHandler(getApplicationContext());        			 
				      // Updating record			     
        			 db.updateSpoj(spoj);
        			 db.close();
        			 
        			 // aktualizace seznamu
        			 Seznam.set(pos,spoj.getJmeno());
					 obnovSeznam();
        		  }
        	  }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	             	public void onClick(DialogInterface dialog, int whichButton) {}
        		 });	         	 
     	 
	         final AlertDialog dialog = builder.create();
	         
	         //Displays the keyboard automatically
	         dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
	                                       WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	         dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	         dialog.show();
	}
	
	/**
	 * Index in Seznam and spoje of a row of the list view. A filtered adapter shows the same name
	 * objects as Seznam, so the name is found by identity, which also tells equal names apart.
	 */
	private int index(int row) {
		String jmeno = adapter.getItem(row);
		int i = 0;
		while (Seznam.get(i) != jmeno) i++;
		return i;
	}

	/**
	 * Shows a change of Seznam. Once the list has been filtered, the adapter holds its own copies
	 * of the names, so a new adapter is set on Seznam and the typed filter is applied to it again.
	 */
	private void obnovSeznam() {
		if (listView.getTextFilter() == null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ArrayAdapter<String>(this, R.layout.seznamspoju, Seznam);
			listView.setAdapter(adapter);
			adapter.getFilter().filter(listView.getTextFilter());
		}
	}

	// Info o spoji
	public void ukazInfo(int pos) {
		// inflate uloží načtené xml do V
		LayoutInflater inflater = getLayoutInflater();
		View V = inflater.inflate(R.layout.seznamspoju_info, null);
		
		// Zjisti ID spoje
		db = new DatabaseHandler(this);				 
	    Spoj spoj = db.getSpoj(spoje.get(pos).getID());			    
	    db.close();
				
		TextView jmeno = (TextView) V.findViewById(R.id.jmeno);
		TextView model = (TextView) V.findViewById(R.id.model);
		TextView modeltext = (TextView) V.findViewById(R.id.modeltext);
		TextView frekvence = (TextView) V.findViewById(R.id.frekvence);
		TextView kanal = (TextView) V.findViewById(R.id.kanal);
		TextView kanaltext = (TextView) V.findViewById(R.id.kanaltext);
		TextView modulace = (TextView) V.findViewById(R.id.modulace);
		TextView modulacetext = (TextView) V.findViewById(R.id.modulacetext);
		TextView vykon = (TextView) V.findViewById(R.id.vykon);
		TextView vzdalenost = (TextView) V.findViewById(R.id.vzdalenost);
		TextView citlivost = (TextView) V.findViewById(R.id.citlivost);
		TextView citlivosttext = (TextView) V.findViewById(R.id.citlivosttext);		
		TextView anteny = (TextView) V.findViewById(R.id.anteny);
		String jednotky;
		
		// Units stored as "true" display as km; anything else displays as miles.
		if (spoj.getJednotky().equals("true")) {
			jednotky = "km";
		} else {
			jednotky = "miles";
		}
		
		if (spoj.getTab().equals("obecnyvypocet")) {
			jmeno.setText(spoj.getJmeno());
			// Stored numbers are list indices or offsets: frequency index 4 shows 5 GHz, power 20
			// shows -10 dBm, distance 49 shows 5.0, sensitivity 80 shows -80 dBm.
			frekvence.setText((spoj.getFrekvence()+1)+" GHz");
			vykon.setText((spoj.getVykon()-30)+" dBm");
			vzdalenost.setText(((double) (spoj.getVzdalenost()+1)/10)+" "+jednotky);
			citlivost.setText("-"+spoj.getCitlivost()+" dBm");
			anteny.setText(spoj.getAntA()+" dBi / "+spoj.getAntB()+" dBi");
			
			model.setVisibility(View.GONE);
			modeltext.setVisibility(View.GONE);
			kanal.setVisibility(View.GONE);
			kanaltext.setVisibility(View.GONE);
			modulace.setVisibility(View.GONE);
			modulacetext.setVisibility(View.GONE);
		} else if (spoj.getTab().equals("spojealcoma")) {
			jmeno.setText(spoj.getJmeno());
			model.setText(spoj.getAModel());
			frekvence.setText(spoj.getAFrekvence());
			kanal.setText(spoj.getAKanal());
			modulace.setText(spoj.getAModulace());
			// Catalog links show model, frequency, channel and modulation as stored text; power
			// and distance use the same offsets as the general case.
			vykon.setText((spoj.getVykon()-30)+" dBm");
			vzdalenost.setText(((double) (spoj.getVzdalenost()+1)/10)+" "+jednotky);
			anteny.setText(spoj.getAAntA()+" / "+spoj.getAAntB());
			citlivost.setVisibility(View.GONE);
			citlivosttext.setVisibility(View.GONE);
		}
		
        new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.detaily))
                    .setView(V)
                    .setInverseBackgroundForced(true) 
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {}
                    })
                    .show();  
	}
	
	/**
	 * super is not called, so the activity saves no view state into outState.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	// nedelej nic
	}
}
