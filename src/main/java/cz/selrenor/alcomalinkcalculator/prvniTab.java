/*
 * Lets the user set a radio link's frequency, distance, transmit power, receiver sensitivity and
 * two antenna gains, each through a SeekBar paired with an editable text field, and shows the
 * received level, fade margin and EIRP. The sliders hold the values that count: slider listeners
 * rewrite the paired text and call vypocet, while the nastavEditText methods parse typed text back
 * into slider progress when the field is confirmed with Done, closed with the back key, or loses
 * focus. Units come from shared preferences: zkontrolujJednotky sets metricke_jednotky and koef,
 * which nastavPosuvnikVzdalMax and vypocet then read, so it must run before them. The current
 * slider progress can be stored as a named link in the database and later restored through
 * obnovUlozene, and a button opens the ZiskAntenVypocet dialog with the current frequency and unit
 * flag.
 */
package cz.selrenor.alcomalinkcalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import cz.selrenor.alcomalinkcalculator.EditTextBackFix.KeyImeChange;

/**
 * The fields are reassigned on every onCreateView, while setRetainInstance keeps the fragment
 * instance itself, including the listener field, across configuration changes.
 */
public class prvniTab extends SherlockFragment{

	SeekBar posuvnikFrekvence;
	SeekBar posuvnikVzdalenost;
	SeekBar posuvnikVykon;
	SeekBar posuvnikCitlivost;
	SeekBar antenaAposuvnik;
	SeekBar antenaBposuvnik;
	EditTextBackFix frekvenceUdaj;
	EditTextBackFix vzdalenostUdaj;
	EditTextBackFix vykonUdaj;
	EditTextBackFix citlivostUdaj;
	EditTextBackFix udajAntenaA;
	EditTextBackFix udajAntenaB;
	ImageButton ziskButton;
	Button ulozButton;
	/**
	 * Boolean preference where true selects miles and false or absent selects kilometres, the
	 * inverse of metricke_jednotky.
	 */
	public static final String KEY_JEDNOTKY = "sett_jednotky";
	/**
	 * String preference that nastavPosuvnikVzdalMax compares with "1" to "5" to pick the distance
	 * slider maximum; any other value, including the empty default, gets the fallback maximum.
	 */
	public static final String KEY_VZDALENOST = "sett_vzdalenost";
	/**
	 * vypocet indexes this table with frequency progress + 1, so index 0 is never read; with 81
	 * entries the frequency slider's progress must stay at 79 or below, or vypocet throws
	 * ArrayIndexOutOfBoundsException.
	 */
	double atmosfera[] = {
	        0,0.005,0.007,0.007,0.008,0.009,0.01,0.01,0.012,0.013,0.015,0.02,
	        0.02,0.03,0.03,0.05,0.06,0.07,0.08,0.09,0.1,0.14,0.17,0.2,0.19,0.15,0.12,0.12,
	        0.11,0.11,0.1,0.1,0.1,0.1,0.11,0.12,0.13,0.14,0.14,0.15,0.15,0.17,0.19,0.21,
	        0.23,0.25,0.27,0.29,0.32,0.35,0.4,0.7,0.8,1.0,3.0,5.0,7.0,9.0,13.0,15.0,15.0,
	        14.0,10.0,7.0,5.0,3.0,2.0,1.5,1.0,0.6,0.5,0.4,0.38,0.35,0.36,0.37,0.38,0.39,0.4,
	        0.4,0.4
	};		
	/**
	 * Written only by vypocet and overwritten on every call, so they hold the last computed
	 * values.
	 */
	double UtlumAtm;
	double UtlumNaKm;
	double UtlumCelTrasy;
	double UrovenNaPrijimaci;
	double RezervaNaUnik;
	double Eirp;
	/**
	 * Kilometres per displayed distance unit, 1 for km or 1.609344 for miles, set by
	 * zkontrolujJednotky so that vypocet always works with a distance in kilometres.
	 */
	double koef = 1;
	
	/**
	 * Holds the inverse of KEY_JEDNOTKY; it selects which set of distance maxima applies, is
	 * stored with each saved link and is passed to the gain dialog.
	 */
	boolean metricke_jednotky = true;
    TextView jednotkaVzdalenost;
    TextView vysledekradek1;
    TextView vysledekradek2;
    TextView vysledekradek3;
    TextView vysledek;
    Context mContext;
    SharedPreferences prefs;
    /**
     * Root of the inflated layout; vypocet, the toasts and obnovUlozene all go through it, so none
     * of them may run before onCreateView assigns it.
     */
    View view;
    
    /**
     * Reapplies units and the distance range whenever either preference changes; registered in
     * onCreateView and onResume and removed in onPause.
     */
    public OnSharedPreferenceChangeListener listener;
	
    /**
     * Loads units, sets each text from its slider's initial progress, attaches all listeners and
     * runs one calculation. The slider listeners are attached only after all six sliders are
     * looked up, because each one calls vypocet, which reads all six.
     */
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        final View root = inflater.inflate(R.layout.prvnitab, container, false);
        
        //ziskani kontextu pro Toast MakeText
        mContext = root.getContext();
        // Kept in a field because the listeners and the helper methods outside this method need
        // the root view.
        view = root;

        //Nezahazovat instanci
        setRetainInstance(true);
        
        //Nastaveni prefs
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        posuvnikFrekvence = (SeekBar) root.findViewById(R.id.posuvnikFrekvence);
        frekvenceUdaj = (EditTextBackFix) root.findViewById(R.id.frekvenceUdaj);
        posuvnikVzdalenost = (SeekBar) root.findViewById(R.id.posuvnikVzdalenost);
        vzdalenostUdaj = (EditTextBackFix) root.findViewById(R.id.vzdalenostUdaj);
        
        //Zjisteni jestli jsou nastaveny imperialni nebo metricke jednotky
        metricke_jednotky = ! prefs.getBoolean(KEY_JEDNOTKY, false);
        
        //Nahrat spravne jednotky aplikace
        zkontrolujJednotky(prefs, root);
        
        //Nastaveni Maxima posuvniku a hodnoty
        frekvenceUdaj.setText(String.valueOf(posuvnikFrekvence.getProgress()+1));
        // Distance progress p is shown as (p + 1) / 10, so progress 0 shows 0.1 and progress 299
        // shows 30.0.
        vzdalenostUdaj.setText(Float.toString((float)(posuvnikVzdalenost.getProgress()+1) / 10));
		
		//Nastaveni Maxima posuvniku podle typu jednotek
		nastavPosuvnikVzdalMax(prefs);
        
        posuvnikVykon = (SeekBar) root.findViewById(R.id.posuvnikVykon);
        vykonUdaj = (EditTextBackFix) root.findViewById(R.id.vykonUdaj);
        // Power is shown as progress - 30, so progress 0 shows -30 and progress 50 shows 20.
        vykonUdaj.setText(String.valueOf(posuvnikVykon.getProgress()-30));
        posuvnikCitlivost = (SeekBar) root.findViewById(R.id.posuvnikCitlivost);
        citlivostUdaj = (EditTextBackFix) root.findViewById(R.id.citlivostUdaj);
        // Sensitivity is shown negated, so progress 85 shows -85; vypocet adds the raw progress
        // instead.
        citlivostUdaj.setText(String.valueOf(-posuvnikCitlivost.getProgress()));
        antenaAposuvnik = (SeekBar) root.findViewById(R.id.antenaAposuvnik);
        udajAntenaA = (EditTextBackFix) root.findViewById(R.id.udajAntenaA);
        // Antenna gains are shown as the raw progress, with no offset.
        udajAntenaA.setText(String.valueOf(antenaAposuvnik.getProgress()));
        antenaBposuvnik = (SeekBar) root.findViewById(R.id.antenaBposuvnik);
        udajAntenaB = (EditTextBackFix) root.findViewById(R.id.udajAntenaB);
        udajAntenaB.setText(String.valueOf(antenaBposuvnik.getProgress()));
        
        ziskButton = (ImageButton) root.findViewById(R.id.ziskButton);
        ulozButton = (Button) root.findViewById(R.id.ulozButton);
        
        //Zmena nastaveni (SETTINGS) preference, zmena imperialnich a metrickych jednotek
		listener = new OnSharedPreferenceChangeListener() {
        	
	         @Override
	         public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	             // Both keys run the same three steps in this order: units first, because
	             // nastavPosuvnikVzdalMax reads metricke_jednotky and vypocet reads koef.
	             if (key.equals(KEY_JEDNOTKY)) {
	            	 zkontrolujJednotky(prefs, root);
	            	 //Nastaveni Maxima posuvniku podle typu jednotek
	            	 nastavPosuvnikVzdalMax(prefs);
	                 vypocet();
	             }
	             if (key.equals(KEY_VZDALENOST)) {
	            	 zkontrolujJednotky(prefs, root);
	            	//Nastaveni Maxima posuvniku podle typu jednotek
	            	 nastavPosuvnikVzdalMax(prefs);
	                 vypocet();
	             }
	         }
	     };
		 
		 // attach listener
		 prefs.registerOnSharedPreferenceChangeListener(listener);
        
        //Listener posuvniku Frekvence
        posuvnikFrekvence.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar posuvnikFrekvence) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar posuvnikFrekvence) {
            }

            @Override
            public void onProgressChanged(SeekBar posuvnikFrekvence, int progress, boolean fromUser) {
                // The text is progress + 1, so the frequency never shows 0; vypocet and the gain
                // button use the same offset.
                frekvenceUdaj.setText(String.valueOf(progress+1));
                vypocet();
            }
        });
        
        //Listener posuvniku Vzdalenost
        posuvnikVzdalenost.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar posuvnikVzdalenost) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar posuvnikVzdalenost) {
            }

            @Override
            public void onProgressChanged(SeekBar posuvnikVzdalenost, int progress, boolean fromUser) {
                // Same mapping as at startup: progress 24 shows 2.5.
                vzdalenostUdaj.setText(Float.toString((float)(progress+1) / 10));
                vypocet();
            }
        });
        
        //Listener posuvniku Vykon
        posuvnikVykon.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar posuvnikVykon) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar posuvnikVykon) {
            }

            @Override
            public void onProgressChanged(SeekBar posuvnikVykon, int progress, boolean fromUser) {
                vykonUdaj.setText(String.valueOf(progress-30));
                vypocet();
            }
        });
        
        //Listener posuvniku Citlivost
        posuvnikCitlivost.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar posuvnikCitlivost) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar posuvnikCitlivost) {
            }

            @Override
            public void onProgressChanged(SeekBar posuvnikCitlivost, int progress, boolean fromUser) {
                citlivostUdaj.setText(String.valueOf(-progress));
                vypocet();
            }
        });
        
        //Listener posuvniku AntenaA
        antenaAposuvnik.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar antenaAposuvnik) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar antenaAposuvnik) {
            }

            @Override
            public void onProgressChanged(SeekBar antenaAposuvnik, int progress, boolean fromUser) {
                udajAntenaA.setText(String.valueOf(progress));
                vypocet();
            }
        });
        
        //Listener posuvniku AntenaB
        antenaBposuvnik.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar antenaBposuvnik) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar antenaBposuvnik) {
            }

            @Override
            public void onProgressChanged(SeekBar antenaBposuvnik, int progress, boolean fromUser) {
                udajAntenaB.setText(String.valueOf(progress));
                vypocet();
            }
        });
        
        //Uprava EditTextu pro kazdy posuvnik jako seekbar
        frekvenceUdaj.setOnEditorActionListener(new OnEditorActionListener() {
            @Override 
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {   
               // Only the Done action applies the text; returning true consumes it, while any
               // other action returns false and is left to default handling.
               if(actionId == EditorInfo.IME_ACTION_DONE)
               {
                  //Clear focus here from edittext
                  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(frekvenceUdaj.getWindowToken(), 0);
                  // Applying the text moves the slider, whose listener already recalculates when
                  // the progress changes; the explicit vypocet also covers text that leaves the
                  // progress where it was.
                  nastavEditTextFrekvence();
              	  vypocet();
                  return true;
               }

               return false;
            }
        });
        // The editor-action handlers for the remaining five fields repeat this pattern, each with
        // its own field and parsing method.
        vzdalenostUdaj.setOnEditorActionListener(new OnEditorActionListener() {
            @Override 
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {   
               if(actionId == EditorInfo.IME_ACTION_DONE)
               {
                  //Clear focus here from edittext
                  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(vzdalenostUdaj.getWindowToken(), 0);
                  nastavEditTextVzdalenost();
              	  vypocet();
                  return true;
               }

               return false;
            }
        });
        vykonUdaj.setOnEditorActionListener(new OnEditorActionListener() {
            @Override 
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {   
               if(actionId == EditorInfo.IME_ACTION_DONE)
               {
                  //Clear focus here from edittext
                  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(vykonUdaj.getWindowToken(), 0);
                  nastavEditTextVykon();
              	  vypocet();
                  return true;
               }

               return false;
            }
        });
        citlivostUdaj.setOnEditorActionListener(new OnEditorActionListener() {
            @Override 
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {   
               if(actionId == EditorInfo.IME_ACTION_DONE)
               {
                  //Clear focus here from edittext
                  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(citlivostUdaj.getWindowToken(), 0);
                  nastavEditTextCitlivost();
              	  vypocet();
                  return true;
               }

               return false;
            }
        });
        udajAntenaA.setOnEditorActionListener(new OnEditorActionListener() {
            @Override 
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {   
               if(actionId == EditorInfo.IME_ACTION_DONE)
               {
                  //Clear focus here from edittext
                  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(udajAntenaA.getWindowToken(), 0);
                  nastavEditTextAntenaA();
              	  vypocet();
                  return true;
               }

               return false;
            }
        });
        udajAntenaB.setOnEditorActionListener(new OnEditorActionListener() {
            @Override 
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {   
               if(actionId == EditorInfo.IME_ACTION_DONE)
               {
                  //Clear focus here from edittext
                  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(udajAntenaB.getWindowToken(), 0);
                  nastavEditTextAntenaB();
              	  vypocet();
                  return true;
               }

               return false;
            }
        });
        
        //Potvrzeni hodnoty pri zavreni klavesnice tlacitkem zpet
        frekvenceUdaj.setKeyImeChangeListener(new KeyImeChange() {
            // The key code and event are not inspected; any call of this callback applies the text
            // and recalculates.
            public void onKeyIme(int keyCode, KeyEvent event) {
            	  nastavEditTextFrekvence();
            	  vypocet();
            	}
        });
        vzdalenostUdaj.setKeyImeChangeListener(new KeyImeChange() {
            public void onKeyIme(int keyCode, KeyEvent event) {
            	  nastavEditTextVzdalenost();
            	  vypocet();
            	}
        });
        vykonUdaj.setKeyImeChangeListener(new KeyImeChange() {
            public void onKeyIme(int keyCode, KeyEvent event) {
          	  nastavEditTextVykon();
          	  vypocet();
            	}
        });
        citlivostUdaj.setKeyImeChangeListener(new KeyImeChange() {
            public void onKeyIme(int keyCode, KeyEvent event) {
            	  nastavEditTextCitlivost();
            	  vypocet();
           	}
        });
        udajAntenaA.setKeyImeChangeListener(new KeyImeChange() {
            public void onKeyIme(int keyCode, KeyEvent event) {
            	  nastavEditTextAntenaA();
            	  vypocet();
            	}
        });
        udajAntenaB.setKeyImeChangeListener(new KeyImeChange() {
            public void onKeyIme(int keyCode, KeyEvent event) {
              	  nastavEditTextAntenaB();
              	  vypocet();
              	}
        });
        
        //Listener zmeny textu v edittextu jinymi zpusoby nez klavesnici ci tlacitky
        frekvenceUdaj.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only losing focus applies the text, which also catches leaving the field by
				// touching another control.
				if(!hasFocus)
				{
            	  nastavEditTextFrekvence();
            	  vypocet();
				}
			}
		});
        vzdalenostUdaj.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
	          	  nastavEditTextVzdalenost();
	          	  vypocet();
				}
			}
		});
        vykonUdaj.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
            	  nastavEditTextVykon();
            	  vypocet();
				}
			}
		});
        citlivostUdaj.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
            	  nastavEditTextCitlivost();
            	  vypocet();
				}
			}
		});
        udajAntenaA.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
            	  nastavEditTextAntenaA();
            	  vypocet();
				}
			}
		});
        udajAntenaB.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
             	  nastavEditTextAntenaB();
             	  vypocet();
				}
			}
		});
		
	    //Listener tlacitka Ziskej
        ziskButton.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
        	   // Leaving the field applies typed text to the slider, whose frequency is passed
        	   // together with the unit flag.
        	   frekvenceUdaj.clearFocus();
        	   // progress + 1 is the displayed frequency, not the raw slider progress.
        	   DialogFragment newFragment = ZiskAntenVypocet.newInstance(posuvnikFrekvence.getProgress()+1, metricke_jednotky);
        	    newFragment.show(getFragmentManager(), "missiles");
                       
	       }
		
        });
	    
      //Listener tlacitka Uloz spoj
        ulozButton.setOnClickListener(new View.OnClickListener() {
        
	       @Override
	       public void onClick(final View v) {
	    	   	// The name field's layout is inflated without a parent because the AlertDialog
	    	   	// attaches it through setView.
	    	   	LayoutInflater layoutInflater = getLayoutInflater(null);
        	 	View PridatSpojView = layoutInflater.inflate(R.layout.pridatspoj, null);
        	 	final EditText jmenospojeedittext = (EditText) PridatSpojView.findViewById(R.id.input);
	    	 
	    	 	AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext())
                      .setTitle(getString(R.string.ukladam))
                      .setView(PridatSpojView)
                      .setInverseBackgroundForced(true)
	    	   
                      .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                          public void onClick(DialogInterface dialog, int whichButton) {
                              //ACTION WHEN OK BUTTON PRESSED
                        	  
                        	  DatabaseHandler db = new DatabaseHandler(v.getContext());
                        	  
							try {
								// An empty name is saved under the nepojmenovano string with a
								// different toast; otherwise both branches store the same data.
								if(!jmenospojeedittext.getText().toString().equals("")){
									// The new id is getLastID() + 1, read just before the insert;
									// the values stored are raw slider progress rather than
									// displayed numbers, together with the app's versionName and
									// the unit flag, so restoring needs only setProgress.
									db.addSpoj(new Spoj(db.getLastID()+1, jmenospojeedittext.getText().toString(),
	                        			  	view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0).versionName,
	                        			  	posuvnikFrekvence.getProgress(), posuvnikVzdalenost.getProgress(),
	                        			  	posuvnikVykon.getProgress(), posuvnikCitlivost.getProgress(),
	                        			  	antenaAposuvnik.getProgress(), antenaBposuvnik.getProgress(), metricke_jednotky));
	                        	  	
									//Toast pro ulozeno
    	                   			Toast toast = Toast.makeText(view.getContext(), getString(R.string.ulozeno), Toast.LENGTH_SHORT);
    	                   			toast.show();
								} else {
									db.addSpoj(new Spoj(db.getLastID()+1, getString(R.string.nepojmenovano),
	                        			  	view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0).versionName,
	                        			  	posuvnikFrekvence.getProgress(), posuvnikVzdalenost.getProgress(),
	                        			  	posuvnikVykon.getProgress(), posuvnikCitlivost.getProgress(),
	                        			  	antenaAposuvnik.getProgress(), antenaBposuvnik.getProgress(), metricke_jednotky));
	                        	  	
									//Toast pro ulozeno
	    	                   		Toast toast = Toast.makeText(view.getContext(), getString(R.string.ulozenonepojmenovano), Toast.LENGTH_SHORT);
	    	                   		toast.show();
								}
							} catch (PackageManager.NameNotFoundException e1) {
								e1.printStackTrace();
							}
                        	  
                        	  // Reached after either branch and after the exception path, so the
                        	  // handler is closed in every case.
                        	  db.close();
             	
                          }
                      })
                      .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                          
                          // Cancel only dismisses the dialog; nothing is written.
                          public void onClick(DialogInterface dialog, int whichButton) {
                              /* User clicked Cancel */
                          }
                      });
            final AlertDialog dialog = builder.create();
           
            //Nastavení aby se zobrazovala klavesnice
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
           
            dialog.show();
           
	       }   
        });
        
        //Provedeni vypoctu 1x na startu
        vypocet();
        
        return root;
    }
    
    //Rozparsovani naplneni dat zpet z nastaveni kazdeho spoje a do zakladky parametry
    public void obnovUlozene(int vybranySpojID) {
    	 // Restores a saved link by writing its unit flag back to preferences, reapplying units
    	 // and then moving each slider to its stored progress, so the slider listeners rewrite the
    	 // texts and recalculate.
    	 try{
    		 DatabaseHandler db = new DatabaseHandler(view.getContext());
    			    
    		 //Ziskani parametru spoje pro naplneni do seekbaru a edittextu
    		 Spoj spoj = db.getSpoj(vybranySpojID);
    		 // The link is read into memory first, so the handler is closed before any widget is
    		 // touched.
    		 db.close();
    		 
    		//Obnoveni jednotek v nastaveni podle jednotek ulozenych ve spoji
        	if(spoj.getJednotky().equals("true"))
        	{
        		SharedPreferences.Editor editor = prefs.edit();
        		editor.putBoolean(prvniTab.KEY_JEDNOTKY, false);
        		// While the fragment is resumed, the registered listener reacts to this change and
        		// reapplies units and the distance range.
        		editor.commit();
        	}else if(spoj.getJednotky().equals("false"))
        	{
        		SharedPreferences.Editor editor = prefs.edit();
        		editor.putBoolean(prvniTab.KEY_JEDNOTKY, true);
        		editor.commit();
        	}
        		
        	//Nastaveni jednotek podle ulozenych hodnot
        	zkontrolujJednotky(prefs, view);
        	
        	// A slider listener fires only when its value actually changes, and a value above a
        	// slider's maximum is clamped to it, so a distance saved under a larger range lands on
        	// the current maximum.
        	posuvnikFrekvence.setProgress(spoj._frekvence);
        	posuvnikVzdalenost.setProgress(spoj._vzdalenost);
        	posuvnikVykon.setProgress(spoj._vykon);
        	posuvnikCitlivost.setProgress(spoj._citlivost);
        	antenaAposuvnik.setProgress(spoj._ant_a);
        	antenaBposuvnik.setProgress(spoj._ant_b);
    		 
    	 }catch (Exception e) {
	         	Toast toast = Toast.makeText(getActivity(), getString(R.string.chybaDB), Toast.LENGTH_SHORT);
	         	toast.show();
	     }
    	
    }

    //Nastaveni zda jsou metricke nebo Imperialni jednotky
    public void zkontrolujJednotky(SharedPreferences prefs, View root) {
            //Zjisteni jestli jsou nastaveny imperialni nebo metricke jednotky
            boolean jednotky = prefs.getBoolean(KEY_JEDNOTKY, false);

            // An absent preference reads as false, so kilometres are used until miles are chosen.
            if (jednotky == false) {
                    metricke_jednotky = true;
                    koef = 1;

                    //Nastaveni jednotek SETT_JEDNOTKY
                    jednotkaVzdalenost = (TextView) root.findViewById(R.id.jednotkaVzdalenost);
                    jednotkaVzdalenost.setText("km");

            } else {
                    metricke_jednotky = false;
                    // Miles are converted to kilometres at 1.609344 km per mile, so 10.0 miles
                    // enter vypocet as 16.09344 km.
                    koef = 1.609344;

                    //Nastaveni jednotek SETT_JEDNOTKY
                    jednotkaVzdalenost = (TextView) root.findViewById(R.id.jednotkaVzdalenost);
                    jednotkaVzdalenost.setText("miles");
            }
    }
    
    //Nastaveni Maximalni vzdalenosti vzdalovaciho posuvniku
    public void nastavPosuvnikVzdalMax(SharedPreferences prefs)
    {
		// The empty default matches none of "1" to "5", so a missing preference takes the final
		// else branch.
		String seekbar_max = prefs.getString(KEY_VZDALENOST, "");

        double maximum;
        int udaj2pomocny;
      	// Maxima are counted in steps of 0.1 unit: metric "1" to "5" give 99, 199, 299, 499 and
      	// 699, shown as 10.0, 20.0, 30.0, 50.0 and 70.0 km, and any other value gives 299.
      	if(metricke_jednotky){
      		 if(seekbar_max.equals("1"))
           	  {
           	  maximum = 99;
           	  }else if(seekbar_max.equals("2"))
                 {
                 maximum = 199;
                 }else if(seekbar_max.equals("3"))
                 {
  	              maximum = 299;
                 }else if (seekbar_max.equals("4"))	
                 { 
  	              maximum = 499;	                   
                 }else if (seekbar_max.equals("5"))	
                 { 
                 maximum = 699;	                   
                 }else{
                 maximum = 299;
             }
      		 // Setting a maximum below the current progress clamps the progress, so getProgress on
      		 // the next line already returns the clamped value.
      		 posuvnikVzdalenost.setMax((int) maximum);
      		 udaj2pomocny = posuvnikVzdalenost.getProgress();
      		 // SeekBar reports only real changes, so the progress is moved to 0 and back. Unless
      		 // it is 0, this fires onProgressChanged, which rewrites the distance text and reruns
      		 // vypocet.
      		 posuvnikVzdalenost.setProgress(0);
      		 posuvnikVzdalenost.setProgress(udaj2pomocny);
      		 
      	}else{
      		// Imperial maxima are 49, 99, 199, 299 and 499, shown as 5.0 to 50.0 miles, with 199
      		// (20.0 miles) for any other value.
      		if(seekbar_max.equals("1"))
           	  {
           	  maximum = 49;
           	  }else if(seekbar_max.equals("2"))
                 {
                 maximum = 99;
                 }else if(seekbar_max.equals("3"))
                 {
  	              maximum = 199;
                 }else if (seekbar_max.equals("4"))	
                 { 
  	              maximum = 299;	                   
                 }else if (seekbar_max.equals("5"))	
                 { 
                 maximum = 499;	                   
                 }else{
                 maximum = 199;
             }
      		 posuvnikVzdalenost.setMax((int) maximum);
      		 udaj2pomocny = posuvnikVzdalenost.getProgress();
      		 // Same move to 0 and back as in the metric branch, so the distance text and the
      		 // result follow the new unit.
      		 posuvnikVzdalenost.setProgress(0);
      		 posuvnikVzdalenost.setProgress(udaj2pomocny);
      	}
    }
    
    /**
     * Converts typed frequency text f into progress (int) f - 1, clamping to the slider range and
     * showing mimorozsah whenever it clamps.
     */
    public void nastavEditTextFrekvence()
    {
		// When the field still holds focus, clearing it can fire the focus listener, which calls
		// this method again; every branch gives the same result when repeated.
		frekvenceUdaj.clearFocus();
		
		try{
			// The first check uses the untruncated value; with f = 12.7 the last branch sets
			// progress 11, and the slider listener then shows 12.
			if(Float.parseFloat(frekvenceUdaj.getText().toString())-1>posuvnikFrekvence.getMax())
			{
			    frekvenceUdaj.setText(String.valueOf(posuvnikFrekvence.getMax()+1));
			    posuvnikFrekvence.setProgress(posuvnikFrekvence.getMax());
			    Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
				toast.show();
			} else if((int) Float.parseFloat(frekvenceUdaj.getText().toString())<=0)
			{
			    frekvenceUdaj.setText(String.valueOf(1));
			    posuvnikFrekvence.setProgress(0);
			    Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
				toast.show();
			} else{
	    		posuvnikFrekvence.setProgress((int) Float.parseFloat(frekvenceUdaj.getText().toString())-1);
	    	  	
	    	 }
		}catch (NumberFormatException nfe) {
			// Reached for empty or non-numeric text. Only the slider is set here, and its listener
			// rewrites the text if the progress changes.
			posuvnikFrekvence.setProgress(posuvnikFrekvence.getMax());
			Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
			toast.show();
	    }
    }
    /**
     * Text t maps to progress t + 30; Integer.parseInt rejects decimals, so 10.5 goes to the catch
     * block and moves the slider to its maximum.
     */
    public void nastavEditTextVykon()
    {
		vykonUdaj.clearFocus();
    	try{
	    	if((Integer.parseInt(vykonUdaj.getText().toString())+30)>posuvnikVykon.getMax())
			{
			    vykonUdaj.setText(String.valueOf(posuvnikVykon.getMax()-30));
			    posuvnikVykon.setProgress(posuvnikVykon.getMax());
			    Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
				toast.show();
			} else if((Integer.parseInt(vykonUdaj.getText().toString())+30)<0)
			{
			    vykonUdaj.setText(String.valueOf(-30));
			    posuvnikVykon.setProgress(0);
			    Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
				toast.show();
			}else{
	    		posuvnikVykon.setProgress(Integer.parseInt(vykonUdaj.getText().toString())+30);
	    	  	
	    	}
    	}catch (NumberFormatException nfe) {
			posuvnikVykon.setProgress(posuvnikVykon.getMax());
			Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
			toast.show();
	    }
    }
    /**
     * Text d maps to progress (int)(d * 10) - 1, so 2.5 gives 24 and the slider listener shows 2.5
     * again.
     */
    public void nastavEditTextVzdalenost()
    {
		vzdalenostUdaj.clearFocus();
			
		try{
			if(Float.parseFloat(vzdalenostUdaj.getText().toString())*10-1>posuvnikVzdalenost.getMax())
			{
				vzdalenostUdaj.setText(String.valueOf((posuvnikVzdalenost.getMax()+1) / 10));
			    posuvnikVzdalenost.setProgress(posuvnikVzdalenost.getMax());
			    Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
				toast.show();
			}else if(Float.parseFloat(vzdalenostUdaj.getText().toString())<=0)
			{
			    vzdalenostUdaj.setText(String.valueOf(0.1));
			    posuvnikVzdalenost.setProgress(0);
			    Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
				toast.show();
			}else{
	    		posuvnikVzdalenost.setProgress((int)(Float.parseFloat(String.valueOf(vzdalenostUdaj.getText()))*10)-1);
	    	  	
	    	}
		} catch (NumberFormatException nfe) {
			posuvnikVzdalenost.setProgress(posuvnikVzdalenost.getMax());
			Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
			toast.show();
	    }
    }
    /**
     * The sign of the typed sensitivity is ignored: -85 and 85 both give progress 85 when within
     * range. Only positive values are compared with the maximum; a value below minus the maximum
     * relies on SeekBar clamping it to the maximum.
     */
    public void nastavEditTextCitlivost()
    {
		citlivostUdaj.clearFocus();
    	try{	
			if((Float.parseFloat(citlivostUdaj.getText().toString()))>posuvnikCitlivost.getMax())
			{
			    citlivostUdaj.setText(String.valueOf(-posuvnikCitlivost.getMax()));
			    posuvnikCitlivost.setProgress(posuvnikCitlivost.getMax());
			    Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
				toast.show();
			} else if((Float.parseFloat(citlivostUdaj.getText().toString()))<0)
			{
			    // For negative text only the slider is set; its listener rewrites the text when
			    // the progress changes.
			    posuvnikCitlivost.setProgress(-(int) Float.parseFloat(citlivostUdaj.getText().toString()));
			}else{
	    		posuvnikCitlivost.setProgress((int) Float.parseFloat(citlivostUdaj.getText().toString()));
	    		// Non-negative text is rewritten negated, in the same form the slider listener
	    		// writes.
	    		citlivostUdaj.setText(String.valueOf(-posuvnikCitlivost.getProgress()));
	    	  	
	    	}
    	}catch (NumberFormatException nfe) {
			posuvnikCitlivost.setProgress(posuvnikCitlivost.getMax());
			Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
			toast.show();
	    }
    }
    /**
     * Text g maps to progress (int) g; only values above the maximum are reported, while negative
     * values are left to SeekBar's clamp to 0.
     */
    public void nastavEditTextAntenaA()
    {
    	udajAntenaA.clearFocus();
    	try{
			if((Float.parseFloat(udajAntenaA.getText().toString()))>antenaAposuvnik.getMax())
			{
			    udajAntenaA.setText(String.valueOf(antenaAposuvnik.getMax()));
			    antenaAposuvnik.setProgress(antenaAposuvnik.getMax());
			    Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
				toast.show();
			}else{
	    		antenaAposuvnik.setProgress((int) Float.parseFloat(udajAntenaA.getText().toString()));
	    	}
    	}catch (NumberFormatException nfe) {
    		antenaAposuvnik.setProgress(antenaAposuvnik.getMax());
			Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
			toast.show();
		 }
    }
    /**
     * Same mapping and checks as nastavEditTextAntenaA, for the second antenna.
     */
    public void nastavEditTextAntenaB()
    {
    	udajAntenaB.clearFocus();
    	try{
    		if((Float.parseFloat(udajAntenaB.getText().toString()))>antenaBposuvnik.getMax())
			{
				udajAntenaB.setText(String.valueOf(antenaBposuvnik.getMax()));
				antenaBposuvnik.setProgress(antenaBposuvnik.getMax());
				Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
				toast.show();
			}else{
	    		antenaBposuvnik.setProgress((int) Float.parseFloat(udajAntenaB.getText().toString()));
	    	}
		}catch (NumberFormatException nfe) {
			antenaBposuvnik.setProgress(antenaBposuvnik.getMax());
			Toast toast = Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT);
			toast.show();
		}
    }    
    
    //Funkce pro vypocet
    public void vypocet()
    {
    	vysledekradek1 = (TextView) view.findViewById(R.id.vysledekradek1);
    	vysledekradek2 = (TextView) view.findViewById(R.id.vysledekradek2);
    	vysledekradek3 = (TextView) view.findViewById(R.id.vysledekradek3);
    	
    	// Distance in km is (p + 1) / 10 * koef; with frequency progress 9 and distance progress
    	// 99 this gives atmosfera[10] * 10.0 = 0.015 * 10.0 = 0.15.
    	UtlumAtm = atmosfera[posuvnikFrekvence.getProgress()+1] * ((posuvnikVzdalenost.getProgress()+1) / 10.0) * koef; // Vypocet z tabulky utlumu od zemskeho povrchu a nasobeny jednotkou vzdalenosti
    	// Follows the free-space path-loss form 92.44 + 20·log10(f) + 20·log10(d); frequency
    	// progress 9 gives f = 10 and 92.44 + 20 = 112.44.
    	UtlumNaKm = 92.44 + 20.0*Math.log10(posuvnikFrekvence.getProgress()+1); // Vypocet Utlumu na 1km pro danou frekvenci
    	// A distance of 10.0 km adds 20·log10(10) = 20, giving 132.44; in miles, koef converts to
    	// kilometres before the logarithm.
    	UtlumCelTrasy = UtlumNaKm + (20.0*Math.log10(((posuvnikVzdalenost.getProgress()+1) / 10.0) * koef)); // Vypocet Celkoveho utlumu na vzdalenost (dB)
    	// Power progress 50 (20 dBm) plus antenna gains 30 and 30 gives 80, and 80 - 132.44 - 0.15
    	// = -52.59.
    	UrovenNaPrijimaci = ((posuvnikVykon.getProgress()-30)+antenaAposuvnik.getProgress()+antenaBposuvnik.getProgress())-UtlumCelTrasy-UtlumAtm; // Vypocet Uroven na vlnode(dBm)
    	// Adding the raw sensitivity progress is the same as subtracting the displayed negative
    	// sensitivity: with progress 80, -52.59 + 80 = 27.41.
    	RezervaNaUnik = UrovenNaPrijimaci + posuvnikCitlivost.getProgress(); // Vypocet rezervy na unik (dB)
    	// Only the transmit side counts: 20 + 30 = 50.
    	Eirp = ((posuvnikVykon.getProgress()-30)+antenaAposuvnik.getProgress()); // Vypocet EIRP (dBm)
    	
        // Zobrazeni vysledku zaokrouhlenych na 1 desetinne cislo
    	vysledekradek1.setText(String.valueOf(Math.round(UrovenNaPrijimaci * 10.0) / 10.0));
    	// Math.round(x * 10) / 10.0 keeps one decimal: 27.41 becomes 274.1, rounds to 274 and
    	// shows 27.4; -52.59 becomes -525.9, rounds to -526 and shows -52.6.
    	vysledekradek2.setText(String.valueOf(Math.round(RezervaNaUnik * 10.0) / 10.0));
    	vysledekradek3.setText(String.valueOf(Math.round(Eirp * 10.0) / 10.0));
    }

    
    public void onResume() {
            super.onResume();
            // The listener is off while paused, so units and the distance maximum are re-read
            // here. The setProgress pair in nastavPosuvnikVzdalMax reruns vypocet only when the
            // progress is above 0, so vypocet is called here too.
            // Registering an already registered listener has no further effect.
            prefs.registerOnSharedPreferenceChangeListener(listener);
            
            //Nastaveni jednotek podle ulozenych hodnot
        	zkontrolujJednotky(prefs, view);
        	
        	//Nastaveni Maxima posuvniku podle typu jednotek
        	nastavPosuvnikVzdalMax(prefs);
        	vypocet();

    }

    @Override
    public void onPause() {
            // Preference callbacks stop while paused, so a settings change made meanwhile reaches
            // this view only through the re-read in onResume.
            super.onPause();
            prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
    
 	
}
