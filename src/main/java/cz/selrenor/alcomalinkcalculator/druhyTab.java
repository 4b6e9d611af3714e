/*
 * Computes a point-to-point radio link budget from a chosen link model, frequency, channel width,
 * modulation, antenna pair, power and distance, and shows the received level, the margin over
 * citlivost, EIRP and an RSSI figure. The choices cascade through chained spinner listeners.
 * Picking a model fills the frequency list. Picking a frequency loads that model's CSV asset into
 * DataSpojeList and fills the widths, a width fills the modulations, and a modulation pulls the
 * row's rate, power and citlivost before vypocitejVysledky runs. The lastPos* fields are shared
 * guards that stop a listener from repeating its step for an unchanged position, and obnovUlozene
 * pre-sets them so it can replay a stored record without the cascade. Units and the distance range
 * come from shared preferences, and selections are saved to and restored from DatabaseHandler as
 * Spoj records.
 */
package cz.selrenor.alcomalinkcalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Fragment holding the calculator screen; all state lives in instance fields, which the retained
 * instance keeps across activity recreation.
 */
public class druhyTab extends SherlockFragment {
	
	/**
	 * Root view from onCreateView; most lookups go through it, so any method using it must run
	 * after onCreateView.
	 */
	View view;
	ListView listSavedFiles;
	EditText jmenospojeedittext;
	Button ulozButton;
	String[] SavedFiles;
	Spinner AvyberSpoj, AvyberFreq, AAntenaA, AAntenaB,  AvyberModulaci, AvyberSirku;
	SeekBar AposuvnikVzdalenost,AposuvnikVykon;
	/**
	 * Text fields mirroring the two bars: power text is progress minus 30, distance text is
	 * (progress+1)/10.
	 */
	EditTextBackFix AvzdalenostUdaj, AvykonUdaj;
	TextView AUdajZiskA, AUdajZiskB,AjednotkaVzdalenost;
	TextView vysledekradek1, vysledekradek2, vysledekradek3, vysledekradek4;
	
    /**
     * KEY_JEDNOTKY true selects miles and the imperial antenna names, while false or absent
     * selects kilometres; KEY_VZDALENOST holds a string code "1" to "5" choosing the distance bar
     * maximum.
     */
    public static final String KEY_JEDNOTKY = "sett_jednotky";
    public static final String KEY_VZDALENOST = "sett_vzdalenost";
 
    SharedPreferences prefs;
    AssetManager am;
    Resources res;
    String[] DataSpoje;
    
    /**
     * Kept in a field because SharedPreferences holds only weak references to its change
     * listeners; registered in nastavListenery and onResume, unregistered in onPause.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener listener;
    
    //hodnoty pro spoje
    String[] ME32freq={"10 GHz"};
	/**
	 * Frequency lists per model, chosen by nactiFrekvence. Every entry must end in " GHz", because
	 * callers cut the last four characters to get the integer used for the asset path, atmosfera
	 * and the gain tables.
	 */
	String[] MP91freq={"10 GHz"};
	String[] MP100_200_360freq={"4 GHz","5 GHz","6 GHz","7 GHz","8 GHz","10 GHz","11 GHz","13 GHz","17 GHz","18 GHz","24 GHz","32 GHz","38 GHz"};
	String[] MP300freq={"5 GHz","6 GHz","7 GHz","8 GHz","10 GHz","11 GHz","13 GHz","17 GHz","24 GHz"};
	String[] MP400freq={"5 GHz","6 GHz","7 GHz","8 GHz","10 GHz","11 GHz","13 GHz","17 GHz","18 GHz","24 GHz"};
	String[] MP600freq={"5 GHz","6 GHz","7 GHz","10 GHz","11 GHz","13 GHz","17 GHz","18 GHz","24 GHz"};
	String[] AL80GEfreq={"80 GHz"};
	String[] AL80LPfreq={"80 GHz"};
	String[] ALxxFfreq={"4 GHz","5 GHz","6 GHz","7 GHz","8 GHz","10 GHz","11 GHz","13 GHz","15 GHz","17 GHz","18 GHz","23 GHz","24 GHz","26 GHz","32 GHz","38 GHz"};
	String[] ZENITHfreq={"6 GHz","11 GHz","18 GHz","24 GHz","80 GHz"};
	/**
	 * List last handed to the frequency spinner by nactiFrekvence.
	 */
	String[] freqList;
	
    String vybranaSirka;
    String vybranyModel;
    /**
     * Whole-GHz frequency of the current selection, parsed from the spinner text; it indexes
     * atmosfera and picks the gain table. It stays 0 until a frequency is chosen, so nactiZisk
     * then returns zero gains.
     */
    int vybranaFrekvence;
    int indexAntenaA;
    int indexAntenaB;
    int indexSirka;
    /**
     * Results of the last vypocitejVysledky run; each is overwritten on every call.
     */
    double RezervaNaUnik;
    double UrovenNaPrijimaci;
    double UtlumCelTrasy;
    double UtlumNaKm;
    double UtlumAtm;
    double Eirp;
    double rssi;
    String vybranaModulace;
    String[] sirkaList;
    /**
     * Rows of the loaded CSV asset, each split on ';'. Columns used: 0 modulation name, 1 channel
     * width as digits, 2 rate, 3 default power, 4 citlivost. Refilled by csvNacti on each
     * frequency change.
     */
    ArrayList<String[]> DataSpojeList =new ArrayList<String[]>();
    /**
     * Strings copied from the matching CSV row by najdiDetaily; vypocitejVysledky sets citlivost
     * to "0" while it is still null.
     */
    String citlivost,rate,vykon;
    
    // ziskove hodnoty antenA antenB
    double[] AntenaZisk4GHz={28,32,34};
    double[] AntenaZisk5GHz={28,32,34};
    double[] AntenaZisk6GHz={29.5,33,35};
    double[] AntenaZisk7GHz={30.5,34,36};
    double[] AntenaZisk8GHz={31.5,35,37};
    double[] AntenaZisk10GHz={29,34,37,39.5};
    double[] AntenaZisk11GHz={29,34.5,38,40};
    double[] AntenaZisk13GHz={30,35.5,39,41};
    double[] AntenaZisk15GHz={31,36.5,40,42};
    double[] AntenaZisk17GHz={32.5,38,41.5,43.5};
    double[] AntenaZisk18GHz={33,38.5,42,44};
    double[] AntenaZisk23GHz={35,40.5,43.5,45.5};
    double[] AntenaZisk24GHz={35.5,41,44,46};
    /**
     * From 26 GHz up only two antennas are offered, so the trailing zero entries are not reached
     * through the spinners.
     */
    double[] AntenaZisk26GHz={36,41.5,0,0};
    double[] AntenaZisk28GHz={37,42,0,0};
    double[] AntenaZisk32GHz={38.5,44,0,0};
    double[] AntenaZisk38GHz={40,45,0,0};
    double[] AntenaZisk80GHz={45.5,51,0,0};
    
	/**
	 * Adapters for the A and B antenna spinners, rebuilt by nastavSpinneryAnten.
	 */
	ArrayAdapter<String> adapter3,adapter4=null;
	/**
	 * Reused list of antenna names for restricted frequencies; cleared before each refill.
	 */
	ArrayList<String> ant = new ArrayList<String>();
	
	// utlum atmosfera
	double[] atmosfera = {0,0.005,0.007,0.007,0.008,0.009,0.01,0.01,0.012,0.013,0.015,0.020,0.020,0.030,0.030,0.050,0.060,0.070,0.080,0.090,0.100,0.140,0.170,0.200,0.190,0.150,0.120,0.120,0.110,0.110,0.100,0.100,0.100,0.100,0.110,0.120,0.130,0.140,0.140,0.150,0.150,0.170,0.190,0.210,0.230,0.250,0.270,0.290,0.320,0.350,0.400,0.700,0.800,1.000,3.000,5.000,7.000,9.000,13.000,15.000,15.000,14.000,10.000,7.000,5.000,3.000,2.000,1.500,1.000,0.600,0.500,0.400,0.380,0.350,0.360,0.370,0.380,0.390,0.400,0.400,0.400};
	/**
	 * Distance factor: 1 for kilometres and 1.609344 for miles, so distance × koef is always in km
	 * for the loss formulas.
	 */
	double koef=1.000000;
	/**
	 * True for kilometres; the inverse of the KEY_JEDNOTKY preference, and stored as-is with a
	 * saved record.
	 */
	boolean metricke_jednotky = true;
	
	/**
	 * Antenna names from the metric or imperial resource array, replaced by zkontrolujJednotky.
	 */
	String[] anteny; 
	
	/**
	 * Last handled position per spinner. A spinner's first selection event comes at position 0, so
	 * -1 lets that event through the position check. Setting a value to the target position
	 * beforehand makes the next event at that position a no-op.
	 */
	int lastPosModel = -1;	//predem nastaveny, nesmi se rovnat 0!
	int lastPosFreq = -1;
	int lastPosSirka = -1;
	int lastPosMod = -1;
	int lastPosAntA = -1;
	int lastPosAntB = -1;
	
	/**
	 * Id of the record last restored by obnovUlozene; obnovAnteny reads that record again.
	 */
	int vybranySpojID = 0;
	/**
	 * Set by obnovUlozene so that onResume reselects the stored antennas after its unit check has
	 * rebuilt the antenna spinners.
	 */
	boolean ObnovAnteny = false;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Builds the screen: finds the views, fills the texts from the bars' initial progress and
		// sets the distance maximum. It then resets the guards, wires the listeners and applies
		// the unit setting, which fills the antenna spinners.
		View rootView = inflater.inflate(R.layout.druhytab, container, false);
		// Kept for later lookups; with setRetainInstance the fragment instance and its fields
		// outlive activity recreation, while the views are rebuilt here each time.
		view = rootView;
		
		//obnoveni po zmene orientace
		setRetainInstance(true);
		
		//nastaveni preferenci
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The negation of the stored flag; an absent flag gives kilometres.
		metricke_jednotky = !(prefs.getBoolean(KEY_JEDNOTKY, false)); 
		

		AposuvnikVzdalenost = (SeekBar)rootView.findViewById(R.id.AposuvnikVzdalenost);
		AposuvnikVykon = (SeekBar)rootView.findViewById(R.id.AposuvnikVykon);
		AAntenaA = (Spinner)rootView.findViewById(R.id.AAntenaA);
		AAntenaB = (Spinner)rootView.findViewById(R.id.AAntenaB);
		AvzdalenostUdaj = (EditTextBackFix)rootView.findViewById(R.id.AvzdalenostUdaj);
		AvykonUdaj= (EditTextBackFix)rootView.findViewById(R.id.AvykonUdaj);
		AvyberFreq = (Spinner)rootView.findViewById(R.id.AvyberFreq);
		// Power text is progress minus 30, so progress 0 shows -30 and progress 48 shows 18.
		AvykonUdaj.setText(String.valueOf(AposuvnikVykon.getProgress()-30));
		// Distance text is (progress+1)/10, so progress 0 shows 0.1 and progress 299 shows 30.0.
		AvzdalenostUdaj.setText(Float.toString((float)(AposuvnikVzdalenost.getProgress()+1)/10));
		
		
		// Runs before nastavListenery, so the bar has no change listener yet and this progress
		// reset computes nothing.
		nastavPosuvnikVzdalMax(prefs);	//nastavi vzdalenoust
		
		
		// Looked up in the activity, not in rootView; nactiZisk looks both up again on every call.
		AUdajZiskA = (TextView)getActivity().findViewById(R.id.AUdajZiskA);
		AUdajZiskB = (TextView)getActivity().findViewById(R.id.AUdajZiskB);
		// Metric names by default; zkontrolujJednotky below swaps them if the preference asks for
		// miles.
		anteny = getResources().getStringArray(R.array.anteny_m);	// vychozi nastaveni - metricke
		
		ulozButton = (Button)rootView.findViewById(R.id.ulozButton);
		

		// Reset on each view creation so the new spinners' first selection events run their steps,
		// even though the retained fields still hold positions from the old views.
		lastPosModel = -1;
		lastPosFreq = -1;
		lastPosSirka = -1;
		lastPosMod = -1;
		lastPosAntA = -1;
		lastPosAntB = -1;
	    
		

		// Listeners go first so the antenna spinners filled by zkontrolujJednotky already have
		// their selection handlers.
		nastavListenery(rootView,prefs);
	    zkontrolujJednotky(prefs,rootView);
	   
		    
		return rootView;
	}
	
	
	/**
	 * Registers the preference listener, every widget listener that drives the cascade, and the
	 * save button; the bars, text fields and view must already be found.
	 */
	public void nastavListenery(final View rootView,SharedPreferences prefs){
		
	    listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
	        
	    	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	            // Both keys take the same steps. zkontrolujJednotky runs first because
	            // nastavPosuvnikVzdalMax picks its maxima from metricke_jednotky.
	            if (key.equals(KEY_JEDNOTKY)) {
	                zkontrolujJednotky(prefs,rootView);
	                nastavPosuvnikVzdalMax(prefs);
	                vypocitejVysledky();
	            }
	        	if (key.equals(KEY_VZDALENOST)) {
	                zkontrolujJednotky(prefs,rootView);
	                nastavPosuvnikVzdalMax(prefs);
	                vypocitejVysledky();
	            }
	        }
	    };
	    prefs.registerOnSharedPreferenceChangeListener(listener);
		
		AvyberSpoj = (Spinner)view.findViewById(R.id.AvyberSpoj);
	    
	    // Model names come from the modely resource array; their exact strings are matched in
	    // nactiFrekvence, in the asset path choice and in vypocitejVysledky.
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(view.getContext(),
	            R.array.modely, R.layout.spinner_layout);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    AvyberSpoj.setAdapter(adapter);
	    AvyberSpoj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
	        	// Resetting lastPosFreq makes the frequency spinner process position 0 of its new
	        	// list even if the old frequency was also at 0.
	        	if(lastPosModel != position){
		        	lastPosModel = position;
		        	lastPosFreq = -1;	// plnime v dalsim kroku
		        	vybranyModel = AvyberSpoj.getSelectedItem().toString();
		        	nactiFrekvence(vybranyModel);
	        	}
	        }
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
	    
	    AvyberFreq = (Spinner)view.findViewById(R.id.AvyberFreq);
	    AvyberFreq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	    	@Override
	    	public void onItemSelected(AdapterView<?> parent, View v, int position,long id){
	        	if(lastPosFreq != position){
		    		lastPosFreq = position;
		    		lastPosSirka = -1;	// plnime v dalsim kroku
		    		
		    		// Maps models to asset folders: MP100/200/360 and MP100/360 use MP360,
		    		// AL80GE/AL80HP uses AL80GE, MP600/MP600X-PoE uses MP600, and others use their
		    		// own name. For MP400 with "10 GHz" this gives MP400/freq_10/data.csv.
		    		// obnovUlozene repeats this mapping.
		    		if(AvyberSpoj.getSelectedItem().toString().equals("MP100/200/360") || AvyberSpoj.getSelectedItem().toString().equals("MP100/360"))
		    			csvNacti("MP360/freq_"+AvyberFreq.getSelectedItem().toString().substring(0,AvyberFreq.getSelectedItem().toString().length()-4)+"/data.csv");
		    		else if(AvyberSpoj.getSelectedItem().toString().equals("AL80GE/AL80HP"))
		    			csvNacti("AL80GE/freq_"+AvyberFreq.getSelectedItem().toString().substring(0,AvyberFreq.getSelectedItem().toString().length()-4)+"/data.csv");
		    		else if(AvyberSpoj.getSelectedItem().toString().equals("MP600/MP600X-PoE"))
		    			csvNacti("MP600/freq_"+AvyberFreq.getSelectedItem().toString().substring(0,AvyberFreq.getSelectedItem().toString().length()-4)+"/data.csv");
		    		else
		    			csvNacti(AvyberSpoj.getSelectedItem().toString()+"/freq_"+AvyberFreq.getSelectedItem().toString().substring(0,AvyberFreq.getSelectedItem().toString().length()-4)+"/data.csv");
		    		// For "10 GHz" the cut text is "10", parsed to 10.
		    		vybranaFrekvence = Integer.parseInt(AvyberFreq.getSelectedItem().toString().substring(0,AvyberFreq.getSelectedItem().toString().length()-4));
		    		// zkontrolujAnteny needs vybranaFrekvence set just above, and nactiSirku reads
		    		// DataSpojeList, so it must follow csvNacti.
		    		zkontrolujAnteny();
		        	nactiSirku();
	        	}
	    	}
	    	@Override
	    	public void onNothingSelected(AdapterView<?> arg0) {	
	        }
		});
	    AvyberSirku = (Spinner)view.findViewById(R.id.AvyberSirku);
	    AvyberSirku.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	    	@Override
	    	public void onItemSelected(AdapterView<?> parent, View v, int position,long id){
	        	// Resetting lastPosMod lets the modulation spinner handle position 0 of its new
	        	// list.
	        	if(lastPosSirka != position){
		    		lastPosSirka = position;
		    		lastPosMod = -1;	// plnime v dalsim kroku
		    		// Width text such as "14 MHz" is cut to "14", the form stored in CSV column 1
		    		// and compared in nactiModulaci and najdiDetaily.
		    		vybranaSirka=AvyberSirku.getSelectedItem().toString().substring(0,AvyberSirku.getSelectedItem().toString().length()-4);
		    		nactiModulaci();
	        	}
	    	}
	    	@Override
	    	public void onNothingSelected(AdapterView<?> arg0) {	
	        }
		});
	    AvyberModulaci = (Spinner)view.findViewById(R.id.AvyberModulaci);
	    AvyberModulaci.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	    	@Override
	    	public void onItemSelected(AdapterView<?> parent, View v, int position,long id){
	        	// najdiDetaily needs both vybranaSirka and vybranaModulace. Unlike the other
	        	// spinners, lastPosMod is updated only after details, power and results are set.
	        	if(lastPosMod != position){
		    		vybranaModulace = AvyberModulaci.getSelectedItem().toString();
		    		najdiDetaily();
		        	TextView Aprehledtext2= (TextView)view.findViewById(R.id.Aprehledtext2);
		        	TextView Aprehledtext4= (TextView)view.findViewById(R.id.Aprehledtext4);
		        	Aprehledtext2.setText(rate);
		        	Aprehledtext4.setText(citlivost);
		    		// Moves the power bar to the row's default; its change callback recomputes
		    		// only if the progress moved, so vypocitejVysledky below covers the unchanged
		    		// case.
		    		nastavVykon();
		        	vypocitejVysledky();
		        	lastPosMod = position;
	        	}
	    	}
	    	@Override
	    	public void onNothingSelected(AdapterView<?> arg0) {
	        }
		});
	    
	    AposuvnikVzdalenost.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
	        // Each progress change rewrites the text and recomputes; setProgress called from code
	        // also lands here.
	        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
	        	AvzdalenostUdaj.setText(Float.toString((float)(progresValue+1)/10));
	        	vypocitejVysledky();
	            }
			public void onStartTrackingTouch(SeekBar seekBar) {	}
			// Recomputes once more when the drag ends.
			public void onStopTrackingTouch(SeekBar seekBar){ vypocitejVysledky(); }
		});
	   
	    AposuvnikVykon.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
	        // Power text is progress minus 30, matching nastavEditTextVykon.
	        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
	        	AvykonUdaj.setText(String.valueOf(progresValue-30));
	        	vypocitejVysledky();
	            }
			public void onStartTrackingTouch(SeekBar seekBar) {	}
			public void onStopTrackingTouch(SeekBar seekBar){ vypocitejVysledky(); }
		});
	    
	    AAntenaA = (Spinner)view.findViewById(R.id.AAntenaA);
	    AAntenaA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
	        	// Recomputes only when the position differs from the last handled one; a new
	        	// adapter from nastavSpinneryAnten starts at position 0 and comes through here
	        	// again.
	        	if(lastPosAntA != position){
	        		vypocitejVysledky();
	        		lastPosAntA = position;
	        	}
			}
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
		});    	  
	    
	    
	    AAntenaB = (Spinner)view.findViewById(R.id.AAntenaB);
	    AAntenaB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
	        	if(lastPosAntB != position){
	        		lastPosAntB = position;
	        		vypocitejVysledky();
	        	}
			}
			@Override	        
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
		});    	  
	    
	    // On the keyboard's done action it hides the keyboard, moves the bar to the typed value
	    // and recomputes; other actions return false and are left to the default handling.
	    AvzdalenostUdaj.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(AvzdalenostUdaj.getWindowToken(), 0);
						nastavEditTextVzdalenost();
						vypocitejVysledky();
						handled = true;
	            }   
	            return handled;
			}
	    });
	    
	    // Same as the distance field, but applies the typed power.
	    AvykonUdaj.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(AvzdalenostUdaj.getWindowToken(), 0);
						nastavEditTextVykon();
						vypocitejVysledky();
						handled = true;
	            }   
	            return handled;
			}
	    });
	    
	    // Applies the typed value whenever EditTextBackFix reports a key event through this hook.
	    AvzdalenostUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {
			@Override
			public void onKeyIme(int keyCode, KeyEvent event) {
					nastavEditTextVzdalenost();
	                vypocitejVysledky();
			}
	    });
	   
	    AvykonUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {
			@Override
			public void onKeyIme(int keyCode, KeyEvent event) {
					nastavEditTextVykon();
	                vypocitejVysledky();
			}
	    });
	    
	    // Losing focus applies the typed value too, so leaving the field by tapping elsewhere
	    // still updates the bar.
	    AvzdalenostUdaj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               if (!hasFocus) {
						nastavEditTextVzdalenost();   
						vypocitejVysledky();
                    }
               }
	    });  
	    
	    AvykonUdaj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
               if (!hasFocus) {
						nastavEditTextVykon();   
						vypocitejVysledky();
                    }
               }
	    });  
	    
	    //setting a pozdeji loading spoje
	    ulozButton.setOnClickListener(new View.OnClickListener(){
	    	@Override
	    	 public void onClick(final View v){
	    		// Asks for a name in a dialog and, on OK, stores the current selections as a new
	    		// record.
	    		LayoutInflater inflater = getLayoutInflater(null);
	    	    final View popup = inflater.inflate(R.layout.pridatspoj, null);
	    	    final EditText jmenospojeedittext = (EditText) popup.findViewById(R.id.input);
	    		
	    		final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext())
	    		.setTitle(getString(R.string.ukladam))
	    	    .setView(popup)	
	    	    .setInverseBackgroundForced(true)
	    	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {  
	    	            public void onClick(DialogInterface dialog, int whichButton) {
	    	            	// A new handler for each save, closed after a save or a
	    	            	// NameNotFoundException.
	    	            	DatabaseHandler db = new DatabaseHandler(v.getContext());
	    	            try {
		    				// An empty name stores the nepojmenovano string as the name and shows
		    				// a different toast.
		    				if(!jmenospojeedittext.getText().toString().equals("")) {
		    					// The id is getLastID()+1. The record holds the app versionName,
		    					// the spinner texts as shown (e.g. "10 GHz", "14 MHz"), the raw
		    					// bar progress values rather than the displayed power and
		    					// distance, and metricke_jednotky.
		    					db.addSpoj(new Spoj(db.getLastID()+1,jmenospojeedittext.getText().toString(),view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0 ).versionName,AvyberSpoj.getSelectedItem().toString(),AvyberFreq.getSelectedItem().toString(),AvyberSirku.getSelectedItem().toString(),AvyberModulaci.getSelectedItem().toString(),AposuvnikVykon.getProgress(),AposuvnikVzdalenost.getProgress(),AAntenaA.getSelectedItem().toString(),AAntenaB.getSelectedItem().toString(),metricke_jednotky));
		    					Toast.makeText(view.getContext(),getString(R.string.ulozeno), Toast.LENGTH_SHORT).show();	
		    				}
		    				else {
		    					db.addSpoj(new Spoj(db.getLastID()+1,getString(R.string.nepojmenovano),view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0 ).versionName,AvyberSpoj.getSelectedItem().toString(),AvyberFreq.getSelectedItem().toString(),AvyberSirku.getSelectedItem().toString(),AvyberModulaci.getSelectedItem().toString(),AposuvnikVykon.getProgress(),AposuvnikVzdalenost.getProgress(),AAntenaA.getSelectedItem().toString(),AAntenaB.getSelectedItem().toString(),metricke_jednotky));		    				
		    					Toast.makeText(view.getContext(),getString(R.string.ulozenonepojmenovano), Toast.LENGTH_SHORT).show();	
		    				}
		    			} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
	    	            db.close();
	    	            }
	    	        })
	    	        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int whichButton) {
	    	            }
	    	        });

				AlertDialog dialog = builder.create();
	    	    // Clearing these flags lets the dialog's text field take keyboard input, and the
	    	    // soft input mode opens the keyboard when the dialog shows.
	    	    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    	    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    	    dialog.show();
	    	    }
	    	});
	
	}
	
	/**
	 * Applies the typed power to the bar. The value plus 30 is the progress, clamped to 0..max
	 * with a toast when outside; text that is not an integer sets the maximum.
	 */
	public void nastavEditTextVykon(){
		AvykonUdaj.clearFocus();
   		try{
			// Example with a bar maximum of 60: typing 45 gives 75 > 60, so the text becomes 30
			// and the progress 60.
			if(Integer.parseInt(AvykonUdaj.getText().toString())+30>AposuvnikVykon.getMax()){
				AvykonUdaj.setText(String.valueOf((AposuvnikVykon.getMax()-30)));
				AposuvnikVykon.setProgress(AposuvnikVykon.getMax());
				Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();	
			}
   			else if(Integer.parseInt(AvykonUdaj.getText().toString())+30<0){
   				// Anything below -30 becomes -30, progress 0.
   				AvykonUdaj.setText(String.valueOf(-30));
   				AposuvnikVykon.setProgress(0);
   				Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();	
   			}
   			else{
   				// Typing 18 sets progress 48; the bar callback then rewrites the same text.
   				AposuvnikVykon.setProgress(Integer.parseInt(AvykonUdaj.getText().toString())+30);
   			}
 		}
		catch(NumberFormatException e){
 			// Non-integer input, e.g. "12.5" or empty, jumps to the maximum; the bar callback
 			// rewrites the text only if the progress actually changes.
 			AposuvnikVykon.setProgress(AposuvnikVykon.getMax());
	 		Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();	
		}
    }
	    
	/**
	 * Applies the typed distance: the progress is value×10-1, clamped to the bar's range with a
	 * toast, and unparsable text sets the maximum.
	 */
	public void nastavEditTextVzdalenost(){
		AvzdalenostUdaj.clearFocus();
   		try{
			if(((Float.parseFloat(AvzdalenostUdaj.getText().toString())*10)-1)>AposuvnikVzdalenost.getMax()){
				// Integer division: with maximum 299 this is 300/10 = 30, shown as "30". The
				// maxima set by nastavPosuvnikVzdalMax all end in 9, so nothing is lost.
				AvzdalenostUdaj.setText(String.valueOf(((AposuvnikVzdalenost.getMax()+1)/10)));
				AposuvnikVzdalenost.setProgress(AposuvnikVzdalenost.getMax());
				Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();	
			}
   			else if(Float.parseFloat(AvzdalenostUdaj.getText().toString())<=0){
   				// Zero or negative becomes 0.1, the smallest distance, at progress 0.
   				AvzdalenostUdaj.setText(String.valueOf((0.1)));
				AposuvnikVzdalenost.setProgress(0);
				Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();	
   			}
   			else{
   				// Example: "2.5" gives (int)25.0-1 = 24, shown back as (24+1)/10 = 2.5. Extra
   				// digits are truncated, so "2.57" also gives 24.
   				AposuvnikVzdalenost.setProgress((int) (Float.parseFloat(String.valueOf(AvzdalenostUdaj.getText())) * 10)-1);
			}
 		}
		catch(NumberFormatException e){
 			// Unparsable text jumps to the maximum distance.
 			AposuvnikVzdalenost.setProgress(AposuvnikVzdalenost.getMax());
	 		Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();	
		}
    }
	
	//nahraje frekvence prislusejici zvolenemu modelu spoje
	private void nactiFrekvence(String vybranyModel){
    	// Picks the frequency list for a model name and hands it to pridejFrekvence. MP600 and
    	// MP600/MP600X-PoE share a list, and unknown names get the 80 GHz list.
    	if (vybranyModel.equals("ME32")) {
    		freqList=ME32freq;
    	} else if (vybranyModel.equals("MP91")) {
    		freqList=MP91freq;
    	} else if (vybranyModel.equals("MP100/200/360") || vybranyModel.equals("MP100/360")) {
    		freqList=MP100_200_360freq;
    	} else if (vybranyModel.equals("MP300")) {
    		freqList=MP300freq;
    	} else if (vybranyModel.equals("MP400")) {
    		freqList=MP400freq;
    	} else if (vybranyModel.equals("MP600")){
    		freqList=MP600freq;
    	} else if (vybranyModel.equals("MP600/MP600X-PoE")) {
    		freqList=MP600freq;
    	} else if (vybranyModel.equals("AL80GE/AL80HP")) {
    		freqList=AL80GEfreq;
    	} else if (vybranyModel.equals("AL80LP")) {
    		freqList=AL80LPfreq;
    	} else if (vybranyModel.equals("ALxxF"))	
    		freqList=ALxxFfreq;
    	else if (vybranyModel.equals("ZENITH"))	
    		freqList=ZENITHfreq;
    	else {
    		freqList=AL80GEfreq;
    		
    	}
    	pridejFrekvence(freqList);
	}
    
    public void pridejFrekvence(String[] freqList) {
    	// Installs a new adapter; the spinner then starts at position 0 and reports it, which the
    	// frequency listener handles because lastPosFreq was reset.
    	AvyberFreq = (Spinner)getView().findViewById(R.id.AvyberFreq);
    	List<String> list = new ArrayList<String>(Arrays.asList(freqList));
    	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(),R.layout.spinner_layout, list);
    	dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	AvyberFreq.setAdapter(dataAdapter);
	}
    
    private void nactiSirku(){
    	// Builds the width list from column 1 of every loaded row, adding " MHz" so the listener
    	// can cut it off again.
    	Object[] radky = DataSpojeList.toArray();
    	String[] sirkaList=new String[radky.length];
		for(int i=0;i<radky.length;i++){
    		String[] stringValues = (String[]) radky[i];
    			sirkaList[i]=stringValues[1]+" MHz";
    	}
		// LinkedHashSet drops repeats and keeps first-seen order: rows with widths 7, 7, 14 give
		// "7 MHz", "14 MHz".
		Set <String> temp = new LinkedHashSet<String>(Arrays.asList(sirkaList));
		String[] sirkaListuniq = temp.toArray(new String[temp.size()]);
		pridejSirku(sirkaListuniq);
	}
    
    private void pridejSirku(String[] sirkaList) {
    	AvyberSirku = (Spinner)getView().findViewById(R.id.AvyberSirku);
    	List<String> list = new ArrayList<String>(Arrays.asList(sirkaList));
    	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(),R.layout.spinner_layout, list);
    	dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	AvyberSirku.setAdapter(dataAdapter);
	}

    private void nactiModulaci(){
    	// Lists the modulations (column 0) of rows whose width equals vybranaSirka, so
    	// vybranaSirka must be set first.
    	Object[] radky = DataSpojeList.toArray();
    	ArrayList<String> modList = new ArrayList<String>();
		for(int i=0;i<radky.length;i++){
    		String[] stringValues = (String[]) radky[i];
    		// The comparison is on the digit text, so vybranaSirka must hold the width without "
    		// MHz".
    		if(vybranaSirka.equals(stringValues[1]))
    			if(!stringValues[2].equals("0"))	// muzu vybrat pouze ty kterem maji rychlost > "0"!!
    				modList.add(stringValues[0]);
    	}
		// A modulation repeated for one width appears once, in file order.
		Set <String> temp = new LinkedHashSet<String>(modList);
		String[] modListuniq = temp.toArray(new String[temp.size()]);
		pridejModulaci(modListuniq);
	}
    
	private void pridejModulaci(String[] modList) {
    	// A new adapter restarts the modulation spinner at position 0, and its event runs the
    	// details and results because lastPosMod was reset.
    	AvyberModulaci = (Spinner)getView().findViewById(R.id.AvyberModulaci);
    	List<String> list = new ArrayList<String>(Arrays.asList(modList));
    	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(),R.layout.spinner_layout, list);
    	dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	AvyberModulaci.setAdapter(dataAdapter);
	}
    
    
    public void najdiDetaily(){
    	// Copies rate, power and citlivost from the row matching vybranaModulace and vybranaSirka.
    	// All rows are scanned, so with duplicate matches the last one wins; with no match the
    	// previous values stay.
    	Object[] radky = DataSpojeList.toArray();
    	for(int i=0;i<radky.length;i++){
    		String[] stringValues = (String[]) radky[i];
    		if(stringValues[0].equals(vybranaModulace))
    			if(stringValues[1].equals(vybranaSirka)){
    				rate=stringValues[2];
    				vykon=stringValues[3];
    				citlivost=stringValues[4];
    			}
    	}
	}
    
	public void vypocitejVysledky() {	
            	// Recomputes and shows every result from the current fields and bars. The distance
            	// in km is (progress+1)/10 × koef throughout.
            	vysledekradek1 = (TextView)view.findViewById(R.id.vysledekradek1);
            	vysledekradek2 = (TextView)view.findViewById(R.id.vysledekradek2);
            	vysledekradek3 = (TextView)view.findViewById(R.id.vysledekradek3);
            	vysledekradek4 = (TextView)view.findViewById(R.id.vysledekradek4);
            	// Also refreshes the gain texts.
            	double[] zisk=nactiZisk();
       		 	// Example: 10 GHz at progress 49 in km gives 0.015 × 5.0 × 1 = 0.075.
       		 	UtlumAtm = (atmosfera[vybranaFrekvence] * ((AposuvnikVzdalenost.getProgress()+1)/10.0))*koef;
            	// Free-space loss with frequency in GHz and distance in km; the frequency part at
            	// 10 GHz is 92.44 + 20·log10(10) = 112.44.
            	UtlumNaKm= 92.44+(20*Math.log10(vybranaFrekvence));
            	// Adds 20·log10 of the distance in km: 5 km adds 13.98, for a total of 126.42.
            	UtlumCelTrasy = UtlumNaKm + (20* Math.log10(((AposuvnikVzdalenost.getProgress()+1)/10.0) * koef));
            	// Power (progress minus 30) plus both gains minus both losses. With power 18 and
            	// two 34 gains: 18 + 68 - 126.42 - 0.075 = -40.495.
            	UrovenNaPrijimaci = (AposuvnikVykon.getProgress() -30) + zisk[0] + zisk[1] - UtlumCelTrasy - UtlumAtm;
            	// Keeps parseDouble below from getting null before any modulation has been chosen.
            	if(citlivost==null){
            		citlivost="0";
            	}
            	// Margin over citlivost; with citlivost "-80" the example gives 39.5.
            	RezervaNaUnik = UrovenNaPrijimaci - Double.parseDouble(citlivost);
            	// Power plus the A-side gain only; the example gives 52.
            	Eirp = AposuvnikVykon.getProgress() -30 + zisk[0];
            	// Default RSSI mapping, replaced below for some models: the example gives
            	// -40.495/12.121 + 6.6 ≈ 3.26.
            	rssi = UrovenNaPrijimaci/12.121 + 6.6;

           try{ 
            	// Model- and frequency-specific mappings; the last matching branch wins.
            	if (AvyberSpoj.getSelectedItem().toString().equals("MP91"))
            			rssi = UrovenNaPrijimaci/13.889 + 5.7599;
            	// For these models at 18, 32 or 38 GHz the value is the level negated and divided
            	// by ten: -40.495 gives 4.05.
            	if ((AvyberSpoj.getSelectedItem().toString().equals("MP100/200/360") || AvyberSpoj.getSelectedItem().toString().equals("MP100/360")) && (vybranaFrekvence==18 || vybranaFrekvence==32 || vybranaFrekvence==38))
            			rssi = -UrovenNaPrijimaci/10;
            	
            	// ALxxF uses its own mapping per frequency group, with a linear fallback for the
            	// remaining frequencies.
            	if (AvyberSpoj.getSelectedItem().toString().equals("ALxxF")) {
            		if (vybranaFrekvence == 10)
            				rssi = UrovenNaPrijimaci/22.857 + 3.125;
            		else if(vybranaFrekvence == 24)
            			rssi = UrovenNaPrijimaci/40.16 + 2.432;
            		else if(vybranaFrekvence == 15 || vybranaFrekvence == 18 || vybranaFrekvence == 23 || vybranaFrekvence == 38 || vybranaFrekvence == 32 || vybranaFrekvence == 26 || vybranaFrekvence == 28)
            			rssi = 0.06285*UrovenNaPrijimaci + 5.757;
            		else
            			rssi = UrovenNaPrijimaci * 0.100 + 10;
	            	}
            	
                	 // Negative values are shown as 0.001.
                	 if (rssi < 0)
                		 rssi = 0.001;
            		// Rounds to one decimal (rssi to two) via Math.round on the scaled value:
            		// -40.495 shows -40.5.
            		vysledekradek1.setText(String.valueOf((double)(Math.round(UrovenNaPrijimaci*10))/10));
                    vysledekradek2.setText(String.valueOf((double)(Math.round(RezervaNaUnik*10))/10));
                    vysledekradek3.setText(String.valueOf((double)(Math.round(Eirp*10))/10));
                    vysledekradek4.setText(String.valueOf((double)(Math.round(rssi*100))/100));
                    // ME32 shows "---" instead of an RSSI.
                    if (AvyberSpoj.getSelectedItem().toString().equals("ME32")){
                    	vysledekradek4.setText("---");
                    }
        		}
        		catch(Exception e){
        			// Exceptions inside the try, such as a spinner with no selection, show the
        			// chybaDB toast instead of propagating.
        			Toast.makeText(view.getContext(), getString(R.string.chybaDB), Toast.LENGTH_LONG).show();
        		}
	}
	
	/**
	 * Returns gains {A, B} for vybranaFrekvence, each read from that frequency's table at its
	 * antenna spinner position, and shows them.
	 */
	public double[] nactiZisk(){
    	double[] zisk = new double[2];
        AUdajZiskA = (TextView)getActivity().findViewById(R.id.AUdajZiskA);
        AUdajZiskB = (TextView)getActivity().findViewById(R.id.AUdajZiskB);
    	// Positions are list positions, not anteny indices: at 4–8 GHz, position 0 is anteny[1]
    	// and reads table entry 0.
    	indexAntenaA = AAntenaA.getSelectedItemPosition();
    	indexAntenaB = AAntenaB.getSelectedItemPosition();
    	// A frequency with no table, such as the initial 0, leaves both gains at 0.
    	if(vybranaFrekvence == 4){
    		zisk[0]=AntenaZisk4GHz[indexAntenaA];
    		zisk[1]=AntenaZisk4GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 5){
    		zisk[0]=AntenaZisk5GHz[indexAntenaA];
    		zisk[1]=AntenaZisk5GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 6){
    		zisk[0]=AntenaZisk6GHz[indexAntenaA];
    		zisk[1]=AntenaZisk6GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 7){
    		zisk[0]=AntenaZisk7GHz[indexAntenaA];
    		zisk[1]=AntenaZisk7GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 8){
    		zisk[0]=AntenaZisk8GHz[indexAntenaA];
    		zisk[1]=AntenaZisk8GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 10){
    		zisk[0]=AntenaZisk10GHz[indexAntenaA];
    		zisk[1]=AntenaZisk10GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 11){
    		zisk[0]=AntenaZisk11GHz[indexAntenaA];
    		zisk[1]=AntenaZisk11GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 13){
    		zisk[0]=AntenaZisk13GHz[indexAntenaA];
    		zisk[1]=AntenaZisk13GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 15){
    		zisk[0]=AntenaZisk15GHz[indexAntenaA];
    		zisk[1]=AntenaZisk15GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 17){
    		zisk[0]=AntenaZisk17GHz[indexAntenaA];
    		zisk[1]=AntenaZisk17GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 18){
    		zisk[0]=AntenaZisk18GHz[indexAntenaA];
    		zisk[1]=AntenaZisk18GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 23){
    		zisk[0]=AntenaZisk23GHz[indexAntenaA];
    		zisk[1]=AntenaZisk23GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 24){
    		zisk[0]=AntenaZisk24GHz[indexAntenaA];
    		zisk[1]=AntenaZisk24GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 26){
    		zisk[0]=AntenaZisk26GHz[indexAntenaA];
    		zisk[1]=AntenaZisk26GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 28){
    		zisk[0]=AntenaZisk28GHz[indexAntenaA];
    		zisk[1]=AntenaZisk28GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 32){
    		zisk[0]=AntenaZisk32GHz[indexAntenaA];
    		zisk[1]=AntenaZisk32GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 38){
    		zisk[0]=AntenaZisk38GHz[indexAntenaA];
    		zisk[1]=AntenaZisk38GHz[indexAntenaB];
    	} else if(vybranaFrekvence == 80){
    		zisk[0]=AntenaZisk80GHz[indexAntenaA];
    		zisk[1]=AntenaZisk80GHz[indexAntenaB];
    	}
		// #.# shows at most one decimal: 29.5 stays "29.5", 34.0 becomes "34".
		NumberFormat nf = new DecimalFormat("#.#");
        AUdajZiskA.setText(nf.format(zisk[0]));
        AUdajZiskB.setText(nf.format(zisk[1]));
        return zisk;
	}
	
	/**
	 * Chooses which antenna names both spinners offer for vybranaFrekvence. 80 and 26–38 GHz get
	 * anteny[0] and [1], 4–8 GHz get anteny[1] to [3], and all others get the whole array. The
	 * offered count must not exceed the matching gain table length, since positions index it.
	 */
	private void zkontrolujAnteny(){
		 // povoleni moznosti vyberu antenA podle nastavene frekvence 80Ghz & 4+5+6+7+8Ghz
	    if (vybranaFrekvence==80){
	    	ant.clear();
			ant.add(anteny[0]);
			ant.add(anteny[1]);
	      	nastavSpinneryAnten(ant);
			}
	      else if(vybranaFrekvence==4||vybranaFrekvence==5||vybranaFrekvence==6||vybranaFrekvence==7||vybranaFrekvence==8){
	      	ant.clear();
			ant.add(anteny[1]);
			ant.add(anteny[2]);
			ant.add(anteny[3]);
		  	nastavSpinneryAnten(ant);
			}  
	      else if(vybranaFrekvence==26||vybranaFrekvence==28||vybranaFrekvence==32||vybranaFrekvence==38){
	      	ant.clear();
			ant.add(anteny[0]);
			ant.add(anteny[1]);
		  	nastavSpinneryAnten(ant);
			}  
	      else{
	    	  nastavSpinneryAnten(new ArrayList<String>(Arrays.asList(anteny)));
	      }
	}
	
	/**
	 * Gives each antenna spinner its own new adapter over the same list. This resets both
	 * selections to position 0 and fires their listeners, so a caller needing stored antennas must
	 * reselect afterwards, as obnovAnteny does.
	 */
	void nastavSpinneryAnten(ArrayList<String> anteny){
		adapter3 = new ArrayAdapter<String>(getActivity().getBaseContext(),R.layout.spinner_layout_center,anteny);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AAntenaA.setAdapter(adapter3);
		adapter4 = new ArrayAdapter<String>(getActivity().getBaseContext(),R.layout.spinner_layout_center,anteny);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AAntenaB.setAdapter(adapter4);
	}
	 
	/**
	 * Sets the power bar to the row's default power plus 30; vykon must be an integer string, so
	 * najdiDetaily must have run first.
	 */
	public void nastavVykon(){
		AposuvnikVykon.setProgress(Integer.parseInt(vykon)+30);
	}
	
	/**
	 * Applies the unit preference: sets metricke_jednotky, koef, the antenna names and the unit
	 * label. It also rebuilds the antenna spinners, which resets their selections.
	 */
	public void zkontrolujJednotky(SharedPreferences prefs, View rootView){
        if (!prefs.getBoolean(KEY_JEDNOTKY, false)) {
        	metricke_jednotky = true;
        	koef=1.000000;
        	anteny = getResources().getStringArray(R.array.anteny_m);	// vychozi nastaveni - metricke
        	zkontrolujAnteny();
        	AjednotkaVzdalenost = (TextView)rootView.findViewById(R.id.AjednotkaVzdalenost);
        	AjednotkaVzdalenost.setText("km");
        }
        else if (prefs.getBoolean(KEY_JEDNOTKY, false)) {
        	metricke_jednotky = false;
        	// Miles to km, so a bar reading of 5.0 means 8.05 km in the formulas.
        	koef=1.609344;
        	anteny = getResources().getStringArray(R.array.anteny_ft);
        	zkontrolujAnteny();
        	AjednotkaVzdalenost = (TextView)rootView.findViewById(R.id.AjednotkaVzdalenost);
        	AjednotkaVzdalenost.setText("miles");
        }
	}
	
	/**
	 * Sets the distance bar maximum from the KEY_VZDALENOST code and the current units, then
	 * re-applies the old progress.
	 */
	public void nastavPosuvnikVzdalMax(SharedPreferences prefs){
	    String seekbar_max =prefs.getString(KEY_VZDALENOST, "");
		double maximum=0.0;

		if(metricke_jednotky){
	    	// Codes 1–5 give 10, 20, 30, 50 or 70 km, as (max+1)/10; anything else, including the
	    	// empty default, gives 30 km.
	    	if(seekbar_max.equals("1")) maximum=99;
	    	else if(seekbar_max.equals("2")) maximum=199;
	    	else if(seekbar_max.equals("3")) maximum=299;
	    	else if(seekbar_max.equals("4")) maximum=499;
	    	else if(seekbar_max.equals("5")) maximum=699;
	    	else{ maximum=299;	}
			// A maximum below the current progress clamps it, so the kept value is the clamped
			// one.
			AposuvnikVzdalenost.setMax((int) maximum);
			int udaj2pomocny = AposuvnikVzdalenost.getProgress();
			// Going through 0 makes the slider report a change even when the value stays the same,
			// unless it is 0. This refreshes the distance text and the results after the maximum
			// or units change.
			AposuvnikVzdalenost.setProgress(0);
			AposuvnikVzdalenost.setProgress(udaj2pomocny);
		}
		else{
	    	// In miles the codes give 5, 10, 20, 30 or 50, and any other value gives 20.
	    	if(seekbar_max.equals("1")) maximum=49;
	    	else if(seekbar_max.equals("2")) maximum=99;
	    	else if(seekbar_max.equals("3")) maximum=199;
	    	else if(seekbar_max.equals("4")) maximum=299;
	    	else if(seekbar_max.equals("5")) maximum=499;
	    	else{ maximum=199;	}
			AposuvnikVzdalenost.setMax((int) maximum);
			int udaj2pomocny = AposuvnikVzdalenost.getProgress();
			AposuvnikVzdalenost.setProgress(0);
			AposuvnikVzdalenost.setProgress(udaj2pomocny);
		}
	}
		
	/**
	 * Restores a stored record. It sets the units, then walks the spinners in cascade order
	 * itself, pre-setting each lastPos* to the target position so the listeners skip their own
	 * reload, and finally sets the bars and antennas. Any exception shows the chybaDB toast.
	 */
	public void obnovUlozene(int vybranySpojID){
		try{
 	            DatabaseHandler db = new DatabaseHandler(view.getContext());
	            Spoj spoj = db.getSpoj(vybranySpojID);
	            db.close();														//zavri databazi, data uz mam
	            
	            this.vybranySpojID = vybranySpojID;
	            
				//nastavime jednotky v preferencich
	            if(spoj.getJednotky().equals("true")){
				    // Stored "true" means kilometres, which is the preference value false, and the
				    // reverse; commit notifies the registered preference listener when the value
				    // changes.
				    SharedPreferences.Editor editor = prefs.edit();
				    editor.putBoolean(KEY_JEDNOTKY, false);
				    editor.commit();
	            }
	            else if(spoj.getJednotky().equals("false")){
				    SharedPreferences.Editor editor = prefs.edit();
				    editor.putBoolean(KEY_JEDNOTKY, true);
				    editor.commit();
	            }
	            // Called directly so the units apply even when the preference already had that
	            // value and no listener fired.
	            zkontrolujJednotky(prefs,view);
				String _Amodel = spoj._Amodel;
				// getPosition returns -1 for a name that is not in the list.
				lastPosModel = ((ArrayAdapter) AvyberSpoj.getAdapter()).getPosition(_Amodel);
				AvyberSpoj.setSelection(((ArrayAdapter) AvyberSpoj.getAdapter()).getPosition(_Amodel));
		    	// Fills the frequency adapter here, so the lookup below searches the restored
		    	// model's list.
		    	nactiFrekvence(_Amodel);
	            String _Afrekvence = spoj._Afrekvence;
	           	lastPosFreq = ((ArrayAdapter) AvyberFreq.getAdapter()).getPosition(_Afrekvence);
				AvyberFreq.setSelection(((ArrayAdapter) AvyberFreq.getAdapter()).getPosition(_Afrekvence));
	    		// Same folder mapping as the frequency listener; both must change together.
	    		if(_Amodel.equals("MP100/200/360") || _Amodel.equals("MP100/360"))
	    			csvNacti("MP360/freq_"+_Afrekvence.substring(0,_Afrekvence.length()-4)+"/data.csv");
	    		else if(_Amodel.equals("AL80GE/AL80HP"))
	    			csvNacti("AL80GE/freq_"+_Afrekvence.substring(0,_Afrekvence.length()-4)+"/data.csv");
	    		else if(_Amodel.equals("MP600/MP600X-PoE"))
	    			csvNacti("MP600/freq_"+_Afrekvence.substring(0,_Afrekvence.length()-4)+"/data.csv");
	    		else
	    			csvNacti(_Amodel+"/freq_"+_Afrekvence.substring(0,_Afrekvence.length()-4)+"/data.csv");
	    		vybranaFrekvence = Integer.parseInt(_Afrekvence.substring(0,_Afrekvence.length()-4));
				zkontrolujAnteny();
		       	// Widths are filled from the freshly loaded rows before the stored width is looked
		       	// up.
		       	nactiSirku();
	            String _Akanal = spoj._Akanal;
		       	lastPosSirka = ((ArrayAdapter) AvyberSirku.getAdapter()).getPosition(_Akanal);
				AvyberSirku.setSelection(((ArrayAdapter) AvyberSirku.getAdapter()).getPosition(_Akanal));
		       	vybranaSirka=_Akanal.substring(0,_Akanal.length()-4);
		       	nactiModulaci();
	            String _Amodulace = spoj._Amodulace;
	           	lastPosMod = ((ArrayAdapter) AvyberModulaci.getAdapter()).getPosition(_Amodulace);
				AvyberModulaci.setSelection(((ArrayAdapter) AvyberModulaci.getAdapter()).getPosition(_Amodulace));
	    		vybranaModulace = _Amodulace;
	    		najdiDetaily();
	        	TextView Aprehledtext2= (TextView)view.findViewById(R.id.Aprehledtext2);
	        	TextView Aprehledtext4= (TextView)view.findViewById(R.id.Aprehledtext4);
	        	Aprehledtext2.setText(rate);
	        	Aprehledtext4.setText(citlivost);
	        	// Sets the row's default power first; the stored progress below overrides it.
	        	nastavVykon();
		        // Stored values are raw progress and are set back unchanged.
		        AposuvnikVzdalenost.setProgress(spoj._vzdalenost);
		        AposuvnikVykon.setProgress(spoj._vykon);
	            String _AAntA = spoj._AAntA;
	            String _AAntB = spoj._AAntB;
		       	// These positions hold only until zkontrolujJednotky next rebuilds the antenna
		       	// adapters.
		       	lastPosAntA = ((ArrayAdapter) AAntenaA.getAdapter()).getPosition(_AAntA);
		       	lastPosAntB = ((ArrayAdapter) AAntenaB.getAdapter()).getPosition(_AAntB);
				AAntenaA.setSelection(((ArrayAdapter) AAntenaA.getAdapter()).getPosition(_AAntA));
				AAntenaB.setSelection(((ArrayAdapter) AAntenaB.getAdapter()).getPosition(_AAntB));
		       	ObnovAnteny = true;		// obnovim je v onResume kvuli jednotkam
				vypocitejVysledky();	// pri nastaveni jednotek je volano kvuli vzdalenosti a je tak vyvolane 2x
		}
 	    catch(Exception e){
   	    	Toast.makeText(getActivity(),getString(R.string.chybaDB), Toast.LENGTH_SHORT).show();
   	    }
		
	}
	
	/**
	 * Reads the record for vybranySpojID again and reselects its antennas; onResume runs it after
	 * zkontrolujJednotky has rebuilt the antenna spinners.
	 */
	public void obnovAnteny(){
        DatabaseHandler db = new DatabaseHandler(view.getContext());
        Spoj spoj = db.getSpoj(vybranySpojID);
        db.close();
       	lastPosAntA = ((ArrayAdapter) AAntenaA.getAdapter()).getPosition(spoj._AAntA);
       	lastPosAntB = ((ArrayAdapter) AAntenaB.getAdapter()).getPosition(spoj._AAntB);
		AAntenaA.setSelection(((ArrayAdapter) AAntenaA.getAdapter()).getPosition(spoj._AAntA));
		AAntenaB.setSelection(((ArrayAdapter) AAntenaB.getAdapter()).getPosition(spoj._AAntB));
		vypocitejVysledky();
	}
	
	//reading from csv asset file
	protected String[] csvNacti(String filename) {	// loading channel data into DataSpojeList
		// Loads a semicolon-separated asset into DataSpojeList, replacing earlier rows; the
		// returned array holds the last line's fields.
		DataSpojeList.clear();
		BufferedReader reader = null;
		InputStream is = null;
		try {
			 is =view.getResources().getAssets().open(filename);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		reader = new BufferedReader(new InputStreamReader(is));
		// do reading, usually loop until end of file reading  
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// Each line becomes one row; split drops trailing empty fields, so row lengths can
				// differ.
				DataSpoje = line.split(";");
				DataSpojeList.add(DataSpoje);
			}
		} catch (IOException e) {
		} finally {
		    try {
		    	is.close();
		    } catch (IOException e) {
		    }
		}
		// DataSpoje is a field, so an empty file returns the array from an earlier load.
		return DataSpoje;
	}
		
	@Override
    public void onResume() {
           super.onResume();
           // The listener was off while paused, so preference changes made in the meantime are
           // applied here explicitly.
           prefs.registerOnSharedPreferenceChangeListener(listener);
           zkontrolujJednotky(prefs,view);
   	       nastavPosuvnikVzdalMax(prefs);
   	       // The slider reports no change when its progress is 0, so the results are computed here.
   	       vypocitejVysledky();
   	       // Done after the unit check above, because that check replaced the antenna adapters.
   	       if(ObnovAnteny){
   	    	   obnovAnteny();
   	    	   ObnovAnteny = false;
   	       }
    }

    @Override
    public void onPause() {
           super.onPause();
           // Stops preference callbacks while the fragment is paused.
           prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores the frequency text under "frekvence"; the spinner must have a selection.
		savedInstanceState.putString("frekvence",AvyberFreq.getSelectedItem().toString());
		System.out.println("saved");
	}

}
