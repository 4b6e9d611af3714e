/*
 * Beam-width calculator for a dish antenna. Three seek bars hold frequency, dish diameter and
 * distance, and each bar is mirrored in an editable text field. Every change from a bar, or from a
 * confirmed field, ends in vypocet, which reads only the bar positions. Typed values reach the
 * calculation only through the nastavEditText* methods, which clamp them and move the bar. The
 * unit flag read in onCreate decides both the bar scales (nastavJednotky, nastavPosuvnikVzdalMax)
 * and which formula branch vypocet uses, so it has to be set before those calls.
 */
package cz.selrenor.alcomalinkcalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

public class Util_svazek extends SherlockActivity{

	TextView vysledekradek1;
	TextView vysledekradek2;
	SeekBar posuvnikFrekvence;
	SeekBar posuvnikPrumer;
	SeekBar posuvnikVzdalenost;
	EditTextBackFix vzdalenostUdaj;
	EditTextBackFix prumerUdaj;
	EditTextBackFix frekvenceUdaj;
	SharedPreferences prefs;

	public static final String KEY_JEDNOTKY = "sett_jednotky";
	/**
	 * Preference key for the distance range, stored as a string; nastavPosuvnikVzdalMax recognises
	 * "1" to "5" and treats anything else as a default.
	 */
	public static final String KEY_VZDALENOST = "sett_vzdalenost";
	
	/**
	 * True for metric (km, diameter in tens, results in metres), false for feet and miles; it is
	 * only assigned in onCreate.
	 */
	boolean metricke_jednotky;
	TextView jednotkaVzdalenost;
	TextView jednotkaPrumer;
	TextView radek2jednotka;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getStringArray(R.array.utility_menu)[4]); 
		setContentView(R.layout.util_svazek);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Negated, so a missing key or false gives metric units and a stored true gives feet and
		// miles.
		metricke_jednotky = !prefs.getBoolean(KEY_JEDNOTKY, false);

		posuvnikFrekvence = (SeekBar) findViewById(R.id.posuvnikFrekvence);
		frekvenceUdaj = (EditTextBackFix) findViewById(R.id.frekvenceUdaj);

		posuvnikPrumer= (SeekBar) findViewById(R.id.posuvnikPrumer);
		prumerUdaj = (EditTextBackFix)findViewById(R.id.prumerUdaj);

		posuvnikVzdalenost= (SeekBar) findViewById(R.id.posuvnikVzdalenost);
		vzdalenostUdaj= (EditTextBackFix) findViewById(R.id.vzdalenostUdaj);

		jednotkaPrumer = (TextView) findViewById(R.id.jednotkaPrumer);
		
		radek2jednotka = (TextView) findViewById(R.id.radek2jednotka);

		//nastaveni vychozich hodnot
		frekvenceUdaj.setText(String.valueOf((posuvnikFrekvence.getProgress()+1)));
		// Seeds the fields from the layout's bar positions. Diameter shows (progress+1)*10, so
		// progress 4 shows 50, and distance shows tenths, so progress 9 shows 1.0.
		prumerUdaj.setText(String.valueOf((posuvnikPrumer.getProgress()+1)*10)); 
		vzdalenostUdaj.setText(Float.toString((posuvnikVzdalenost.getProgress()+1)/(float)10));
		// Runs before any listener is attached, so its setProgress calls neither rewrite text nor
		// recalculate. It reads back the distance text seeded just above.
		nastavPosuvnikVzdalMax(prefs);


		//zmena hodnot pri hybani slideru --------------------------------------------------------
		posuvnikFrekvence.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener(){

					// Frequency is progress+1, so bar positions 0..max give 1..max+1.
					public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
						frekvenceUdaj.setText(String.valueOf((progress+1)));
						vypocet();
					}
					public void onStartTrackingTouch(SeekBar bar) {}
					public void onStopTrackingTouch(SeekBar bar) {}
				}); 

		posuvnikPrumer.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {

					public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
						// Metric shows the diameter in steps of ten (progress 2 shows 30);
						// imperial shows progress+1 feet.
						if(metricke_jednotky == true){
							prumerUdaj.setText(String.valueOf(((progress+1))*10));
						}else{
							prumerUdaj.setText(String.valueOf((progress+1)));
						}
						vypocet();
					}
					public void onStartTrackingTouch(SeekBar seekBar) {}
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});

		posuvnikVzdalenost.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {

					public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
						// Distance is in tenths: progress 0 is 0.1 and progress 299 is 30.0.
						vzdalenostUdaj.setText(Float.toString((progress+1)/(float)10));
						vypocet();
					}
					public void onStartTrackingTouch(SeekBar seekBar) {}
					public void onStopTrackingTouch(SeekBar seekBar) {}
				});

		//-----------------------------------------------------------------------------
		frekvenceUdaj.setOnEditorActionListener(new TextView.OnEditorActionListener() {//enter
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action is consumed; any other action returns false so the default
				// handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(frekvenceUdaj.getWindowToken(), 0);
					nastavEditTextFrekvence();
					vypocet();
					handled = true;
				}
				return handled;
			}
		});
		prumerUdaj.setOnEditorActionListener(new TextView.OnEditorActionListener() {//enter
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(prumerUdaj.getWindowToken(), 0);
					nastavEditTextPrumer();
					vypocet();
					handled = true;
				}
				return handled;
			}
		});
		vzdalenostUdaj.setOnEditorActionListener(new TextView.OnEditorActionListener() {//enter
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(vzdalenostUdaj.getWindowToken(), 0);
					nastavEditTextVzdalenost();
					vypocet();
					handled = true;
				}
				return handled;
			}
		});






		// Back-key hook of EditTextBackFix, so leaving the keyboard with back still validates the
		// field and recalculates.
		frekvenceUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {//back
			@Override
			public void onKeyIme(int keyCode, KeyEvent event) {
				nastavEditTextFrekvence();
				vypocet();
			}
		});
		prumerUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {//back
			@Override
			public void onKeyIme(int keyCode, KeyEvent event) {
				nastavEditTextPrumer();
				vypocet();
			}
		});
		vzdalenostUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {//back
			@Override
			public void onKeyIme(int keyCode, KeyEvent event) {
				nastavEditTextVzdalenost();
				vypocet();
			}
		});

		frekvenceUdaj.setOnFocusChangeListener(new View.OnFocusChangeListener() {//focus
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validation runs only when the field loses focus, never when it gains it.
				if(!hasFocus){
					nastavEditTextFrekvence();
					vypocet();
				}
			}
		});
		prumerUdaj.setOnFocusChangeListener(new View.OnFocusChangeListener() {//focus
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					nastavEditTextPrumer();
					vypocet();
				}
			}
		});  
		vzdalenostUdaj.setOnFocusChangeListener(new View.OnFocusChangeListener() {//focus
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					nastavEditTextVzdalenost();
					vypocet();
				}
			}
		}); 





		// Runs after the listeners exist, so in imperial units its setProgress, whenever it
		// changes the diameter bar, goes through the diameter listener and rewrites the text in
		// feet.
		nastavJednotky();
		// Fills both result lines once for the starting positions.
		vypocet();




	}



	/**
	 * Clamps the typed frequency into 1..max+1 and moves the bar, with the mimorozsah toast for
	 * out-of-range input. Fractions are truncated: 5.7 gives progress 4, which means frequency 5.
	 */
	public void nastavEditTextFrekvence (){//potvrzením EditTextu se nastaví na max a min mozny vstup

		frekvenceUdaj.clearFocus();
		try{
			if((Float.parseFloat(frekvenceUdaj.getText().toString())-1) > posuvnikFrekvence.getMax()){
				frekvenceUdaj.setText(String.valueOf(((posuvnikFrekvence.getMax()+1))));
				posuvnikFrekvence.setProgress(posuvnikFrekvence.getMax());
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}else if((int) Float.parseFloat(frekvenceUdaj.getText().toString()) <= 0){
				frekvenceUdaj.setText(String.valueOf((1)));
				posuvnikFrekvence.setProgress(0);
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}else{
				posuvnikFrekvence.setProgress(((int) Float.parseFloat(frekvenceUdaj.getText().toString())-1));
			}
		}catch(NumberFormatException e){
			// Empty or unparsable text jumps the bar to its maximum. The text is rewritten only by
			// the bar listener, and only if the position actually changes.
			posuvnikFrekvence.setProgress(posuvnikFrekvence.getMax());
			Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Same clamping for the diameter. Imperial compares the number itself. Metric works in tens: a
	 * typed 47 gives (int)47/10 = 4, so progress is 3 and the diameter used is 40.
	 */
	public void nastavEditTextPrumer (){//potvrzením EditTextu se nastaví na max a min mozny vstup

		prumerUdaj.clearFocus();

		if(metricke_jednotky == false){
			try{
				if((Float.parseFloat(prumerUdaj.getText().toString())-1) > posuvnikPrumer.getMax()){
					prumerUdaj.setText(String.valueOf(((posuvnikPrumer.getMax()+1))));
					posuvnikPrumer.setProgress(posuvnikPrumer.getMax());
					Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}else if((int) Float.parseFloat(prumerUdaj.getText().toString()) <= 0){
					prumerUdaj.setText(String.valueOf((1)));
					posuvnikPrumer.setProgress(0);
					Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}else{
					posuvnikPrumer.setProgress(((int) Float.parseFloat(prumerUdaj.getText().toString())-1));
				}
			}catch(NumberFormatException e){
				posuvnikPrumer.setProgress(posuvnikPrumer.getMax());
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
		} else{
			try{
				// Metric upper bound: the text counts tens, so max+1 steps allow up to (max+1)*10.
				if((Float.parseFloat(prumerUdaj.getText().toString())/(float)10-1) > posuvnikPrumer.getMax()){
					prumerUdaj.setText(String.valueOf((((posuvnikPrumer.getMax()+1)*10))));
					posuvnikPrumer.setProgress(posuvnikPrumer.getMax());
					Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}else if((int) Float.parseFloat(prumerUdaj.getText().toString()) <= 0){
					// The metric minimum is one step, shown as 10.
					prumerUdaj.setText(String.valueOf((10)));
					posuvnikPrumer.setProgress(0);
					Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}else{
					posuvnikPrumer.setProgress((((int) Float.parseFloat(prumerUdaj.getText().toString())/10)-1));
				}
			}catch(NumberFormatException e){
				posuvnikPrumer.setProgress(posuvnikPrumer.getMax());
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}		
		}
	}

	
	/**
	 * Only imperial needs adjusting: the diameter range becomes 1..15 ft with 2 ft preselected,
	 * while metric keeps the layout's range.
	 */
	public void nastavJednotky(){
		if(metricke_jednotky == false){
			posuvnikPrumer.setMax(14);
			posuvnikPrumer.setProgress(1);
			jednotkaPrumer.setText(getString(R.string.jednotkaft));
		}
	}


	/**
	 * Distance is typed with decimals, and the bar holds tenths minus one. So 2.35 gives (int)23.5
	 * - 1 = 22, which is read back as 2.3.
	 */
	public void nastavEditTextVzdalenost (){//potvrzením EditTextu se nastaví na max a min mozny vstup

		vzdalenostUdaj.clearFocus();



		try{
			if((Float.parseFloat(vzdalenostUdaj.getText().toString())*10-1) > posuvnikVzdalenost.getMax()){
				// Integer division: a max of 299 writes 300/10 = 30.
				vzdalenostUdaj.setText(String.valueOf((posuvnikVzdalenost.getMax()+1)/10));
				posuvnikVzdalenost.setProgress(posuvnikVzdalenost.getMax());
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}else if(Float.parseFloat(vzdalenostUdaj.getText().toString()) <= 0){
				// 0.1 is the smallest distance and matches bar position 0.
				vzdalenostUdaj.setText(String.valueOf((0.1)));
				posuvnikVzdalenost.setProgress(0);
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}else{
				posuvnikVzdalenost.setProgress((int)(Float.parseFloat(String.valueOf(vzdalenostUdaj.getText()))*10)-1);
			}
		}catch(NumberFormatException e){
			posuvnikVzdalenost.setProgress(posuvnikVzdalenost.getMax());
			Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets the distance bar maximum from the range preference and writes the unit label. It then
	 * moves the bar back to the value already in vzdalenostUdaj.
	 */
	public void nastavPosuvnikVzdalMax(SharedPreferences prefs){//je zavolana pri zapnuti aktivity, nastavi pri slidu spravne MAX hodnoty
		
		double posuvVzdalMAX;//posunuti a vpsani vzdalenosti


		int udaj2pomocny;//aby mohya byt spravne navracena hodnota do seekbaru, jinak se to posiha

		
		String seekbar_max = prefs.getString(KEY_VZDALENOST, "");
		// Metric choices "1" to "5" give 10, 20, 30, 50 and 70 km (max 99 to 699 tenths); any
		// other string, including the empty default, gives 30 km.
		if(metricke_jednotky == true){
			
			//uprava nove hodnoty maximalniho slidru
			if(seekbar_max.equals("1")){
				posuvVzdalMAX = 99;
			} else if (seekbar_max.equals("2")){
				posuvVzdalMAX = 199;
			} else if (seekbar_max.equals("3")){
				posuvVzdalMAX = 299;
			} else if (seekbar_max.equals("4")){
				posuvVzdalMAX = 499;
			} else if (seekbar_max.equals("5")){
				posuvVzdalMAX = 699;
			} else{
				posuvVzdalMAX = 299;
			}

			
			posuvnikVzdalenost.setMax((int)posuvVzdalMAX);
			// Bar position is recomputed from the text in tenths, so "1.0" gives 9.
			udaj2pomocny = (int)(Float.parseFloat(String.valueOf(vzdalenostUdaj.getText()))*10)-1;//musi se nastavit jinak, protoze se to pomicha
			posuvnikVzdalenost.setProgress(0);
			posuvnikVzdalenost.setProgress(udaj2pomocny);
			
			jednotkaVzdalenost = (TextView) findViewById(R.id.jednotkaVzdalenost);
			jednotkaVzdalenost.setText("km");
		}
		else {
			// Imperial choices "1" to "5" give 5, 10, 20, 30 and 50 miles; anything else gives 20
			// miles.
			if(seekbar_max.equals("1")){
				posuvVzdalMAX = 49;
			} else if (seekbar_max.equals("2")){
				posuvVzdalMAX = 99;
			} else if (seekbar_max.equals("3")){
				posuvVzdalMAX = 199;
			} else if (seekbar_max.equals("4")){
				posuvVzdalMAX = 299;
			} else if (seekbar_max.equals("5")){
				posuvVzdalMAX = 499;
			} else{
				posuvVzdalMAX = 199;
			}
			posuvnikVzdalenost.setMax((int)posuvVzdalMAX);
			udaj2pomocny = (int)(Float.parseFloat(String.valueOf(vzdalenostUdaj.getText()))*10)-1;//musi se nastavit jinak, protoze se to pomicha
			posuvnikVzdalenost.setProgress(0);
			posuvnikVzdalenost.setProgress(udaj2pomocny);
			
			jednotkaVzdalenost= (TextView) findViewById(R.id.jednotkaVzdalenost);
			jednotkaVzdalenost.setText("miles");
		}
	}




	/**
	 * Computes the beam angle and spread from bar positions only, never from the text fields. The
	 * angle in degrees is the average of 73 and 90 times 0.3/(D*f), with D in metres.
	 */
	public void vypocet(){

		vysledekradek1 = (TextView) findViewById(R.id.vysledekradek1);
		vysledekradek2 = (TextView) findViewById(R.id.vysledekradek2);

		float H;//horní omezení úhlu
		float E;//dolní omezení úhlu
		float svazek;//celkový výsledný svaztek
		double r1;
		

		// Imperial branch: the diameter is progress+1 feet, converted to metres with 0.3048.
		if(metricke_jednotky == false){
			//vypocet v ft
			H = (float) (73.*(0.3/(((posuvnikPrumer.getProgress()+1)*0.3048)*(posuvnikFrekvence.getProgress()+1))));
			E =(float) (90.*(0.3/(((posuvnikPrumer.getProgress()+1)*0.3048)*(posuvnikFrekvence.getProgress()+1))));
			svazek = (E+H)/2;
			// Rounds to one decimal by scaling by 10, rounding, and dividing by 10.
			vysledekradek1.setText(String.valueOf((Math.round(svazek*10))/(float) 10));
			
			// Distance in miles becomes metres by multiplying by 1.609344 and then 1000. The
			// tangent of half the angle times that distance is shown in feet after the 3.2808
			// factor.
			r1=Math.tan(Math.toRadians(svazek/2))*(((posuvnikVzdalenost.getProgress()+1)/(float)10)*1.609344*1000.); //vzdáleznost ze slajderu se prevede na m, a pak doda do tangens * polovina uhlu svazku
			vysledekradek2.setText(String.valueOf((Math.round((r1*3.2808*10))/(float) 10))); //výsledný prumer svazku co se vysila
			radek2jednotka.setText("ft");
			
		}else{//je defaultni
			//vypocet v m
			H = (float) (73.*(0.3/(((posuvnikPrumer.getProgress()+1)/(float)10)*(posuvnikFrekvence.getProgress()+1))));
			E =(float) (90.*(0.3/(((posuvnikPrumer.getProgress()+1)/(float)10)*(posuvnikFrekvence.getProgress()+1))));

			
			System.out.println(E);//DEBUG
			System.out.println(H);
			
			svazek = (E+H)/2;
			vysledekradek1.setText(String.valueOf((Math.round(svazek*10))/(float) 10)); 

			// Continuing the example: distance progress 9 is 1.0 km, i.e. 1000 m, and tan(2.445°)
			// is about 0.0427, so 42.7 is shown.
			r1=Math.tan(Math.toRadians(svazek/2))*(((posuvnikVzdalenost.getProgress()+1)/(float)10)*1000); //vzdáleznost ze slajderu se prevede na m, a pak doda do tangens * polovina uhlu svazku
			vysledekradek2.setText(String.valueOf((Math.round((r1*10))/(float) 10))); //výsledný prumer svazku co se vysila
		}
	
		
	}
}
