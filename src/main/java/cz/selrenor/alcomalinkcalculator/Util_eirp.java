/*
 * Computes (posuvnikVykon progress − 30) + posuvnikZisk progress − posuvnikZtraty progress / 10
 * and shows the result in vysledekradek1. Each slider is paired with an edit field, and moving a
 * slider writes its scaled value into that field and recomputes. Confirming a field with Done,
 * through the EditTextBackFix key callback or by losing focus runs the matching nastavEditText
 * method. That method parses the text, clamps it to the slider range and moves the slider, and
 * then vypocet recomputes. The sliders hold the values; vypocet never reads the text fields.
 */
package cz.selrenor.alcomalinkcalculator;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

public class Util_eirp extends SherlockActivity
{
	
	EditTextBackFix vykonUdaj;
	EditTextBackFix ziskUdaj;
	EditTextBackFix ztratyUdaj;
	SeekBar posuvnikVykon;
	SeekBar posuvnikZisk;
	SeekBar posuvnikZtraty;
	TextView vysledekradek1;
	

    @Override
    protected void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);	    
	    // Takes the title from the fourth entry of the utility_menu string array, so the order of
	    // that array decides this screen's title.
	    this.setTitle(getResources().getStringArray(R.array.utility_menu)[3]);
	    setContentView(R.layout.util_eirp);		
	    	    
	    posuvnikVykon = (SeekBar) findViewById(R.id.posuvnikVykon);
	    vykonUdaj = (EditTextBackFix) findViewById(R.id.vykonUdaj);	    
	    posuvnikZisk = (SeekBar) findViewById(R.id.posuvnikZisk);
	    ziskUdaj = (EditTextBackFix) findViewById(R.id.ziskUdaj);
	    posuvnikZtraty = (SeekBar) findViewById(R.id.posuvnikZtraty);
	    ztratyUdaj = (EditTextBackFix) findViewById(R.id.ztratyUdaj);
	    
	    // Fills each field with the same scaling the slider listeners use, so the fields match the
	    // initial slider positions: an offset of −30 for vykon, none for zisk, and tenths for
	    // ztraty.
	    vykonUdaj.setText(String.valueOf(posuvnikVykon.getProgress()-30));
	    ziskUdaj.setText(String.valueOf(posuvnikZisk.getProgress()));
	    ztratyUdaj.setText(Float.toString((float)posuvnikZtraty.getProgress()/10));
	    
	    posuvnikVykon.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {		
			
			@Override
			public void onStopTrackingTouch(SeekBar posuvnikVykon) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar posuvnikVykon) {
			}
			
			@Override
			public void onProgressChanged(SeekBar posuvnikVykon, int progress,	boolean fromUser) {
				// A slider range of 0..max maps to text from −30 to max−30; for example, progress
				// 50 shows 20.
				vykonUdaj.setText(String.valueOf(progress-30));
				vypocet();			
			}
			
		});	    
	    
	    posuvnikZisk.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {		
			
			@Override
			public void onStopTrackingTouch(SeekBar posuvnikZisk) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar posuvnikZisk) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				ziskUdaj.setText(String.valueOf(progress));
				vypocet();
			}
		});	 
	    
	    posuvnikZtraty.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {		
			
			@Override
			public void onStopTrackingTouch(SeekBar posuvnikZtraty) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar posuvnikZtraty) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress counts tenths, so progress 25 shows "2.5".
				ztratyUdaj.setText(Float.toString((float)progress/10));
				vypocet();
			}
		});
	    
	    //editacni pole - bezny zavirak
	    vykonUdaj.setOnEditorActionListener(new EditText.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            // Only the Done action is consumed; returning false for other actions leaves them
	            // to the default handling.
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	// Hides the soft keyboard before committing; then the field value is clamped
	            	// into the slider and the result is recomputed.
	            	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(vykonUdaj.getWindowToken(), 0);		            
		            nastavEditTextVykon();
		            vypocet();
		            handled = true;
	            }
	            return handled;
	        }
	    });
	    
	    //editacni pole - bezny zavirak
	    ziskUdaj.setOnEditorActionListener(new EditText.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(ziskUdaj.getWindowToken(), 0);		            
		            nastavEditTextZisk();
		            vypocet();
		            handled = true;
	            }
	            return handled;
	        }
	    });
	    
	  //editacni pole - bezny zavirak
	    ztratyUdaj.setOnEditorActionListener(new EditText.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(ztratyUdaj.getWindowToken(), 0);		            
		            nastavEditTextZtraty();
		            vypocet();
		            handled = true;
	            }
	            return handled;
	        }
	    });
	    
	    //zpetna klavesa v editacnim poli
	    vykonUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {
	        @Override
	        public void onKeyIme(int keyCode, KeyEvent event) {
	        	nastavEditTextVykon();
	        	vypocet();	   
	        }
	    });
	    
	  //zpetna klavesa v editacnim poli
	    ziskUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {
	        @Override
	        public void onKeyIme(int keyCode, KeyEvent event) {
	        	nastavEditTextZisk();
	        	vypocet();	   
	        }
	    });
	    
	  //zpetna klavesa v editacnim poli
	    ztratyUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {
	        @Override
	        public void onKeyIme(int keyCode, KeyEvent event) {
	        	nastavEditTextZtraty();
	        	vypocet();	   
	        }
	    });
	    
	  //focus - klik mimo editacni pole
	    vykonUdaj.setOnFocusChangeListener(new OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	            // Only losing focus commits; gaining focus does nothing, so tapping into the field
	            // leaves the slider unchanged.
	            if (hasFocus == false)
	            {
		            nastavEditTextVykon();
		            vypocet();
	            }
	        }
	    });
	    
	  //focus - klik mimo editacni pole
	    ziskUdaj.setOnFocusChangeListener(new OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus == false)
	            {
		            nastavEditTextZisk();
		            vypocet();
	            }
	        }
	    });
	    //focus - klik mimo editacni pole
	    ztratyUdaj.setOnFocusChangeListener(new OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus == false)
	            {
		            nastavEditTextZtraty();
		            vypocet();
	            }
	        }
	    });
	    
	    // Computes once at startup so the result line is filled before the user touches anything.
	    vypocet();
    
    
    }
 
    //nastaveni hodnot posuvniku dle vstupu / vystupu z editacniho pole a kontrola rozsahu
    public void nastavEditTextVykon(){
    	vykonUdaj.clearFocus();
		try {
			if (Integer.parseInt(vykonUdaj.getText().toString()) + 30 > posuvnikVykon.getMax()){
				vykonUdaj.setText(String.valueOf(posuvnikVykon.getMax()-30));
				posuvnikVykon.setProgress(posuvnikVykon.getMax());
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
			else if (Integer.parseInt(vykonUdaj.getText().toString()) + 30 < 0){
				vykonUdaj.setText(String.valueOf(-30));
				posuvnikVykon.setProgress(0);
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
			else{
				// When the value is in range, the slider moves and its listener rewrites the field
				// in normalized form if the progress changed; for example, "007" gives progress
				// 37, which shows as "7".
				posuvnikVykon.setProgress(Integer.parseInt(vykonUdaj.getText().toString()) + 30);
			}
		}
		catch (NumberFormatException e)
		{
			// Only the slider is set here; the text is rewritten only if the slider listener fires
			// because the progress changed.
			posuvnikVykon.setProgress(posuvnikVykon.getMax());
			Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
		}
    }
    
    
    
  //nastaveni hodnot posuvniku dle vstupu / vystupu z editacniho pole a kontrola rozsahu
    public void nastavEditTextZtraty(){    	
    	ztratyUdaj.clearFocus();
    	
    	try {
			if (Float.parseFloat(ztratyUdaj.getText().toString())*10 > posuvnikZtraty.getMax()){
				// Written as the slider listener writes it, so max 205 shows "20.5".
				ztratyUdaj.setText(Float.toString((float)posuvnikZtraty.getMax()/10));
				posuvnikZtraty.setProgress(posuvnikZtraty.getMax());
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
			else if (Float.parseFloat(ztratyUdaj.getText().toString()) < 0){
				ztratyUdaj.setText(String.valueOf(0.0));
				posuvnikZtraty.setProgress(0);
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
			else{
				// The int cast drops extra precision: "2.57" gives 25.7 and progress 25, which the
				// listener then shows as "2.5" if the progress changed.
				posuvnikZtraty.setProgress((int) (Float.parseFloat(String.valueOf(ztratyUdaj.getText()))*10));
			}
		}
		catch (NumberFormatException e)
		{			
			posuvnikZtraty.setProgress(posuvnikZtraty.getMax());
			Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
		}
    }
    
  //nastaveni hodnot posuvniku dle vstupu / vystupu z editacniho pole a kontrola rozsahu
    public void nastavEditTextZisk(){    	
    	ziskUdaj.clearFocus();    	
    	try {
			if (Float.parseFloat(ziskUdaj.getText().toString()) > posuvnikZisk.getMax()){
				ziskUdaj.setText(String.valueOf(posuvnikZisk.getMax()));
				posuvnikZisk.setProgress(posuvnikZisk.getMax());
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
			else if (Float.parseFloat(ziskUdaj.getText().toString()) < 0){
				ziskUdaj.setText(String.valueOf(0));
				posuvnikZisk.setProgress(0);
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
			else{
				// The cast drops the fraction, so "7.9" moves the slider to 7.
				posuvnikZisk.setProgress((int)Float.parseFloat(String.valueOf(ziskUdaj.getText())));		
			}
		}
		catch (NumberFormatException e)
		{
			posuvnikZisk.setProgress(posuvnikZisk.getMax());
			Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
		}
    }
   
    /**
     * Reads only slider progress, never the field text, so it must run after a nastavEditText
     * method has moved the slider; for example, progress 50, 15 and 25 give (50−30) + 15 − 2.5 =
     * 32.5.
     */
    public void vypocet(){
    	// Looks up the result view on every call; this is the only place the field is assigned.
    	vysledekradek1 = (TextView) findViewById(R.id.vysledekradek1);
    	
    	// The 30f makes the sum a float, and the cast before dividing keeps the tenths, so
    	// progress 25 subtracts 2.5 rather than 2.
    	float eirp = (posuvnikVykon.getProgress()-30f) + posuvnikZisk.getProgress() - (float)posuvnikZtraty.getProgress()/10;    	
    	
		vysledekradek1.setText(String.valueOf(eirp));	
    }
}
