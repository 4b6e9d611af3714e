/*
 * Converts between frequency and wavelength across four linked fields (GHz, MHz, millimetres,
 * metres), so typing into one rewrites the other three. The focus listener records which field is
 * being edited, and the text watcher hands every edit to vypocet with that field's tag. vypocet
 * detaches the watcher from all four fields while it writes, so its own updates start no new
 * conversions.
 */
package cz.selrenor.alcomalinkcalculator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;

public class Util_vlndelka extends SherlockActivity implements View.OnFocusChangeListener, TextWatcher{

	EditTextBackFix frekvenceG;
	EditTextBackFix vlndelkamm;
	EditTextBackFix frekvenceM;
	EditTextBackFix vlndelkam;
	/**
	 * Stays 0 until some field's focus changes, and edits are ignored until then; values 1 to 4
	 * stand for GHz, MHz, mm and m.
	 */
	private int whoHasFocus = 0;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getStringArray(R.array.utility_menu)[2]);
		setContentView(R.layout.util_vlndelka);

		frekvenceG = (EditTextBackFix) findViewById(R.id.frekvenceudajGHz);
		vlndelkamm = (EditTextBackFix) findViewById(R.id.vlndelkamm);
		frekvenceM = (EditTextBackFix) findViewById(R.id.frekvenceudajMHz);
		vlndelkam = (EditTextBackFix) findViewById(R.id.vlndelkam);

		frekvenceG.addTextChangedListener(this); 
		frekvenceG.setOnFocusChangeListener(this);
		frekvenceM.addTextChangedListener(this); 
		frekvenceM.setOnFocusChangeListener(this);
		vlndelkam.addTextChangedListener(this); 
		vlndelkam.setOnFocusChangeListener(this);
		vlndelkamm.addTextChangedListener(this); 
		vlndelkamm.setOnFocusChangeListener(this);

	}

	/**
	 * Only the branch whose tag matches does any work. Each divides 299.792458 by the input and
	 * rounds to two decimals: for example 10 GHz gives 29.98 mm, 10000.0 MHz and 0.03 m.
	 */
	private void vypocet(String puvod_zmeny,CharSequence udaj){

		frekvenceG.removeTextChangedListener(this);//toto odstrani zaposlouchani nad zmenou textu, jelikoz aplikace pri zmene ostatnich na to reaguje a nastavi hodnotu zmenynou, proto musí být první!!!!!

		vlndelkam.removeTextChangedListener(this);
		frekvenceM.removeTextChangedListener(this);
		vlndelkamm.removeTextChangedListener(this); 


		try{
			if(puvod_zmeny.equals("frekvenceG")){//zmena frekvence v GHz
				vlndelkamm.setText(""+Math.round( (299.792458/Float.parseFloat(udaj.toString()) ) *100)/(float)100 );
				frekvenceM.setText(""+Float.parseFloat(udaj.toString())*1000 );
				vlndelkam.setText(""+ Math.round((Float.parseFloat(vlndelkamm.getText().toString())/1000)*100)/(float)100);
			}}
		catch(NumberFormatException e){//aby aplikace nespadla, když je odstraneno cislo z editText
			vlndelkamm.setText("");
		}
		try{if(puvod_zmeny.equals("vlndelkamm")){
			frekvenceG.setText(""+ Math.round((299.792458/Float.parseFloat(udaj.toString()) ) *100)/(float)100 );
			// MHz is derived from the already rounded GHz text, not from the exact quotient.
			frekvenceM.setText(""+Float.parseFloat(frekvenceG.getText().toString())*1000);
			vlndelkam.setText(""+ Math.round((Float.parseFloat(udaj.toString())/1000)*100)/(float)100 ); 
		}}
		catch(NumberFormatException e){
			frekvenceG.setText("");
		}

		
		
		try{if(puvod_zmeny.equals("frekvenceM")){//zmena frekvence v Mhz,aby aplikace nespadla, kdyz je odstraneno cislo z editText
			// For example, 1000 MHz gives 0.3 m, then 300.0 mm and 1.0 GHz.
			vlndelkam.setText(""+ Math.round( (299.792458/Float.parseFloat(udaj.toString())) *100)/(float)100);
			vlndelkamm.setText(""+(Float.parseFloat(vlndelkam.getText().toString())*1000));
			frekvenceG.setText(""+ Math.round((Float.parseFloat(udaj.toString())/1000)*100)/(float)100); 
		}}
		catch(NumberFormatException e){
			vlndelkam.setText("");
		}

		
		
		try{if(puvod_zmeny.equals("vlndelkam")){
			frekvenceM.setText(""+Math.round( (299.792458/Float.parseFloat(udaj.toString())) *100)/(float)100) ;
			frekvenceG.setText(""+Math.round(((Float.parseFloat(frekvenceM.getText().toString())/1000))*100)/(float)100); 
			vlndelkamm.setText(""+Float.parseFloat(udaj.toString())*1000);
		}}
		catch(NumberFormatException e){
			frekvenceM.setText("");
		}


		 


		// Re-attached only after all writes, so the next user edit is heard again.
		frekvenceG.addTextChangedListener(this);

		vlndelkamm.addTextChangedListener(this);

		frekvenceM.addTextChangedListener(this);

		vlndelkam.addTextChangedListener(this);




	}




@Override
public void afterTextChanged(Editable s) {
	switch (whoHasFocus) {//zjistí, který edittext ma focus a podle toho ji predá promenné, ale při soucasnym odstraneni focusu (smazani celeho obsahu) se promenna neaktualizuje
	case 1: vypocet("frekvenceG",s.toString());break;//prijde hodnota frekvenceG
	case 2: vypocet("frekvenceM",s.toString());break;//prijde hodnota frekvenceM
	case 3: vypocet("vlndelkamm",s.toString());break;//prijde hodnota vlndelkamm
	case 4: vypocet("vlndelkam",s.toString());break;//prijde hodnota vlndelkam

	default: break;
	}

}




@Override
public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {

}




@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {

}







@Override
public void onFocusChange(View v, boolean hasFocus) {
	// Runs on both gaining and losing focus, so whoHasFocus holds the field whose focus changed
	// most recently.
	switch (v.getId()) {

	case R.id.frekvenceudajGHz:whoHasFocus = 1;break;
	case R.id.frekvenceudajMHz:whoHasFocus = 2;break;
	case R.id.vlndelkamm:whoHasFocus = 3;break;
	case R.id.vlndelkam:whoHasFocus = 4;break;

	default: break;
	}

}

}
