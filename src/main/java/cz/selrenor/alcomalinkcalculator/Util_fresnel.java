/*
 * Computes a first Fresnel zone radius from three sliders, each paired with an editable field:
 * frequency, link distance and obstacle distance. Slider progress is the stored value; frequency
 * shows as progress+1 and both distances as (progress+1)/10. Moving a slider rewrites its field
 * and calls vypocet. Typed text is parsed back into progress by the nastavEditText methods when
 * Done is pressed, on the back-key handler or when the field loses focus. Shared preferences pick
 * metric or imperial units and, through nastavPosuvnikVzdalMax, the range of both distance
 * sliders; vypocet reads only slider progress, never the text.
 */
package cz.selrenor.alcomalinkcalculator;

import android.content.Context;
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

public class Util_fresnel extends SherlockActivity {
    /**
     * Preference key whose boolean selects imperial units when true; absent or false means metric.
     */
    public static final String KEY_JEDNOTKY = "sett_jednotky";
    /**
     * Preference key holding a string choice "1" to "5" that sets the distance slider range in
     * nastavPosuvnikVzdalMax.
     */
    public static final String KEY_VZDALENOST = "sett_vzdalenost";

    SharedPreferences prefs;

    SeekBar posuvnikFrekvence;
    EditTextBackFix frekvenceUdaj;
    SeekBar posuvnikVzdalenost;
    EditTextBackFix vzdalenostUdaj;
    SeekBar posuvnikPrekazka;
    EditTextBackFix prekazkaUdaj;
    TextView vysledekradek1;

    TextView jednotkaVzdalenost;
    TextView jednotkaPrekazka;
    /**
     * True when the KEY_JEDNOTKY preference is false or missing, so metric is the default.
     */
    boolean metricke_jednotky;

    TextView radek1jednotka;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] MENU = getResources().getStringArray(
                R.array.utility_menu);
        setTitle(MENU[0]);
        setContentView(R.layout.util_fresnel);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The unit flag must be set before nastavPosuvnikVzdalMax and vypocet, since both branch
        // on it.
        metricke_jednotky = !prefs.getBoolean(KEY_JEDNOTKY, false);

        posuvnikFrekvence = (SeekBar) findViewById(R.id.posuvnikFrekvence);  // První posuvník a první editBox variables
        frekvenceUdaj = (EditTextBackFix) findViewById(R.id.frekvenceUdaj);

        posuvnikVzdalenost = (SeekBar) findViewById(R.id.posuvnikVzdalenost); // Druhý posuvník a druhý editbox variables
        vzdalenostUdaj = (EditTextBackFix) findViewById(R.id.vzdalenostUdaj);

        // Fields are seeded from the layout's slider positions before nastavPosuvnikVzdalMax runs,
        // because that method parses these texts and would throw on empty text.
        frekvenceUdaj.setText(String.valueOf(posuvnikFrekvence.getProgress() + 1));
        // Distance text is progress+1 in tenths, so progress 0 shows "0.1" and progress 19 shows
        // "2.0".
        vzdalenostUdaj.setText(Float.toString((float) (posuvnikVzdalenost.getProgress()+1)/10));

        posuvnikPrekazka = (SeekBar) findViewById(R.id.posuvnikPrekazka);  // Třetí posuvník a třetí editBox variables
        prekazkaUdaj = (EditTextBackFix) findViewById(R.id.prekazkaUdaj);
        prekazkaUdaj.setText(Float.toString((float) (posuvnikPrekazka.getProgress()+1)/10));

        // Runs before any slider listener is attached, so the progress changes it makes neither
        // rewrite the fields nor call vypocet; the explicit vypocet at the end of onCreate
        // supplies the first result.
        nastavPosuvnikVzdalMax(prefs);


        //============= Ošetření posuvníků ==========

            posuvnikFrekvence.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar posuvnikFrekvence, int progress, boolean fromUser) {

                    // Keeps the field in step with the slider, with an offset of one so frequency
                    // never reaches zero.
                    frekvenceUdaj.setText(String.valueOf(progress + 1));
                    vypocet();
                }
                @Override
                public void onStartTrackingTouch(SeekBar posuvnikFrekvence) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar posuvnikFrekvence) {
                }
            });
            posuvnikVzdalenost.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar posuvnikVzdalenost, int progress, boolean fromUser) {
                    // Same tenths mapping as in onCreate, so the field always shows the value
                    // vypocet will use.
                    vzdalenostUdaj.setText(Float.toString((float) (progress+1)/10));
                    vypocet();
                }
                @Override
                public void onStartTrackingTouch(SeekBar posuvnikVzdalenost) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar posuvnikVzdalenost) {
                }
            });
            posuvnikPrekazka.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar posuvnikPrekazka, int progress, boolean fromUser) {
                    prekazkaUdaj.setText(Float.toString((float) (progress+1)/10));
                    vypocet();
                }
                @Override
                public void onStartTrackingTouch(SeekBar posuvnikPrekazka) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar posuvnikPrekazka) {
                }
            });

            //========== Ošetření tlačítka ENTER  =============

            frekvenceUdaj.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // Only the Done action is consumed; returning false for other actions leaves them
                // to the default handling.
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if(actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard, then commits the typed value to the slider and
                        // recalculates.
                        imm.hideSoftInputFromWindow(frekvenceUdaj.getWindowToken(), 0);
                        nastavEditTextFrekvence();
                        vypocet();
                        handled = true;
                    }
                    return handled;
                }
            });

            vzdalenostUdaj.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if(actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Same Done handling for the distance field.
                        imm.hideSoftInputFromWindow(vzdalenostUdaj.getWindowToken(), 0);

                        nastavEditTextVzdalenost();
                        vypocet();
                        handled = true;
                    }
                    return handled;
                }
            });

            prekazkaUdaj.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if(actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Same Done handling for the obstacle field.
                        imm.hideSoftInputFromWindow(prekazkaUdaj.getWindowToken(), 0);
                        nastavEditTextPrekazka();
                        vypocet();
                        handled = true;
                    }
                    return handled;
                }
            });


            //========= ošetření tlačítka BACK ===========

            frekvenceUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {
                @Override
                public void onKeyIme(int keyCode, KeyEvent event) {

                    // Commits whatever was typed before recalculating, so closing the keyboard
                    // this way does not lose the entry.
                    nastavEditTextFrekvence();
                    vypocet();
                }
            });

            vzdalenostUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {
                @Override
                public void onKeyIme(int keyCode, KeyEvent event) {

                    nastavEditTextVzdalenost();
                    vypocet();
                }
            });

            prekazkaUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange() {
                @Override
                public void onKeyIme(int keyCode, KeyEvent event) {

                    nastavEditTextPrekazka();
                    vypocet();
                }
            });


        // ============ ošetření přechodu mezi fokusem ==========

            frekvenceUdaj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only losing focus commits the entry; gaining focus does nothing.
                    if (!hasFocus) {
                        nastavEditTextFrekvence();
                        vypocet();
                    }
                }
            });

            vzdalenostUdaj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        nastavEditTextVzdalenost();
                        vypocet();
                    }
                }
            });

            prekazkaUdaj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        nastavEditTextPrekazka();
                        vypocet();
                    }
                }
            });


        // Computes the result once for the initial slider positions, since no listener has fired
        // yet.
        vypocet();


    }

    /**
     * Converts the typed frequency into slider progress, clamping out-of-range values and showing
     * the mimorozsah toast. When the progress changes, the slider listener rewrites the text as
     * progress+1, so "12.7" becomes progress 11 and shows "12".
     */
    public void nastavEditTextFrekvence() {
        // Clearing focus can fire the focus listener set in onCreate, which calls this method and
        // vypocet as well.
        frekvenceUdaj.clearFocus();
        try {
            // Too large: the text is reset to max+1 and the slider put at its end.
            if ((Float.parseFloat(frekvenceUdaj.getText().toString())-1 > posuvnikFrekvence.getMax())){
                frekvenceUdaj.setText(String.valueOf(posuvnikFrekvence.getMax()+1));
                posuvnikFrekvence.setProgress(posuvnikFrekvence.getMax());
                Toast.makeText(Util_fresnel.this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
            }else if(((int) Float.parseFloat(frekvenceUdaj.getText().toString())<=0)){
                frekvenceUdaj.setText(String.valueOf(1));
                posuvnikFrekvence.setProgress(0);
                Toast.makeText(Util_fresnel.this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
            } else {
                posuvnikFrekvence.setProgress((int) Float.parseFloat(frekvenceUdaj.getText().toString())-1);

            }
        }catch (NumberFormatException e){
            posuvnikFrekvence.setProgress(posuvnikFrekvence.getMax());
            Toast.makeText(Util_fresnel.this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts the typed obstacle distance to progress as (int)(value*10)-1, so "2.35" gives 23-1
     * = 22, which the slider listener shows as "2.3".
     */
    public void nastavEditTextPrekazka (){
        prekazkaUdaj.clearFocus();
        try {
            if ((Float.parseFloat(prekazkaUdaj.getText().toString())*10-1 > posuvnikPrekazka.getMax())){
                // (max+1)/10 is integer division, so with max 299 the text becomes "30"; if the
                // progress then changes, the listener rewrites it as "30.0".
                prekazkaUdaj.setText(String.valueOf((posuvnikPrekazka.getMax()+1)/10));
                posuvnikPrekazka.setProgress(posuvnikPrekazka.getMax());
                Toast.makeText(Util_fresnel.this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
            }else if((Float.parseFloat(prekazkaUdaj.getText().toString())<=0)){
                prekazkaUdaj.setText(String.valueOf(0.1));
                posuvnikPrekazka.setProgress(00);
                Toast.makeText(Util_fresnel.this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
            } else {
                posuvnikPrekazka.setProgress( (int)((Float.parseFloat(String.valueOf(prekazkaUdaj.getText()))*10))-1);

            }
        }catch (NumberFormatException e){
            posuvnikPrekazka.setProgress(posuvnikPrekazka.getMax());
            Toast.makeText(Util_fresnel.this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same conversion and clamping as nastavEditTextPrekazka, applied to the link distance field
     * and slider.
     */
    public void nastavEditTextVzdalenost (){
        vzdalenostUdaj.clearFocus();
        try {
            if ((Float.parseFloat(vzdalenostUdaj.getText().toString())*10-1 > posuvnikVzdalenost.getMax())){
                vzdalenostUdaj.setText(String.valueOf((posuvnikVzdalenost.getMax()+1)/10));
                posuvnikVzdalenost.setProgress(posuvnikVzdalenost.getMax());
                Toast.makeText(Util_fresnel.this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
            }else if((Float.parseFloat(vzdalenostUdaj.getText().toString())<=0)){
                vzdalenostUdaj.setText(String.valueOf(0.1));
                posuvnikVzdalenost.setProgress(00);
                Toast.makeText(Util_fresnel.this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
            } else {
                posuvnikVzdalenost.setProgress( (int)((Float.parseFloat(String.valueOf(vzdalenostUdaj.getText()))*10)) -1);
            }
        }catch (NumberFormatException e){
            posuvnikVzdalenost.setProgress(posuvnikVzdalenost.getMax());
            Toast.makeText(Util_fresnel.this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets both distance sliders to the same range from the KEY_VZDALENOST choice, then re-derives
     * each position from its current text. Metric choices "1" to "5" give 100, 200, 300, 500 and
     * 700 steps, default 300; imperial gives 50, 100, 200, 300 and 500, default 200. A step is 0.1
     * unit, so 300 steps cover 0.1 to 30.0.
     */
    public void nastavPosuvnikVzdalMax(SharedPreferences prefs){

        String seekbar_vzdalenost = prefs.getString(KEY_VZDALENOST, "");
        int seekbar_max;

        if(metricke_jednotky){
            if (seekbar_vzdalenost.equals("1")) {
                seekbar_max = 100;
            } else if (seekbar_vzdalenost.equals("2")) {
                seekbar_max = 200;
            } else if (seekbar_vzdalenost.equals("3")) {
                seekbar_max = 300;
            } else if (seekbar_vzdalenost.equals("4")) {
                seekbar_max = 500;
            } else if (seekbar_vzdalenost.equals("5")) {
                seekbar_max = 700;
            } else {
                seekbar_max = 300;
            }

            // Max is steps-1 because progress 0 already stands for 0.1.
            posuvnikVzdalenost.setMax(seekbar_max-1);
            posuvnikPrekazka.setMax(seekbar_max-1);

            // Text "0.5" maps back to progress 0.5*10-1 = 4; values past the new max are clamped
            // by setProgress.
            int udaj2pomocny = (int)(Float.parseFloat(String.valueOf(vzdalenostUdaj.getText()))*10)-1;
            int udaj3pomocny = (int)((Float.parseFloat(String.valueOf(prekazkaUdaj.getText()))*10))-1;

            posuvnikVzdalenost.setProgress(0);
            posuvnikPrekazka.setProgress(0);

            posuvnikVzdalenost.setProgress(udaj2pomocny);
            posuvnikPrekazka.setProgress(udaj3pomocny);

            jednotkaVzdalenost = (TextView) findViewById(R.id.jednotkaVzdalenost);
            // The metric branch labels only the distance unit.
            jednotkaVzdalenost.setText("km");

        }else{

            if (seekbar_vzdalenost.equals("1")) {
                seekbar_max = 50;
            } else if (seekbar_vzdalenost.equals("2")) {
                seekbar_max = 100;
            } else if (seekbar_vzdalenost.equals("3")) {
                seekbar_max = 200;
            } else if (seekbar_vzdalenost.equals("4")) {
                seekbar_max = 300;
            } else if (seekbar_vzdalenost.equals("5")) {
                seekbar_max = 500;
            } else {
                seekbar_max = 200;
            }

            posuvnikVzdalenost.setMax(seekbar_max-1);
            posuvnikPrekazka.setMax(seekbar_max-1);

            int udaj2pomocny = (int)(Float.parseFloat(String.valueOf(vzdalenostUdaj.getText()))*10)-1;
            int udaj3pomocny = (int)((Float.parseFloat(String.valueOf(prekazkaUdaj.getText()))*10))-1;

            posuvnikVzdalenost.setProgress(0);
            posuvnikPrekazka.setProgress(0);

            posuvnikVzdalenost.setProgress(udaj2pomocny);
            posuvnikPrekazka.setProgress(udaj3pomocny);

            jednotkaVzdalenost = (TextView) findViewById(R.id.jednotkaVzdalenost);
            jednotkaPrekazka = (TextView) findViewById(R.id.jednotkaPrekazka);
            // The imperial branch labels both distance fields in miles.
            jednotkaVzdalenost.setText("miles");
            jednotkaPrekazka.setText("miles");
        }

    }

    // Radius of the first Fresnel zone at the obstacle, rounded to one decimal place
    public void vypocet (){

        // Computes the radius from slider progress only: obstacle distance d1 and link distance d
        // are (progress+1)/10, and frequency is (progress+1)*1000. The result is the constant
        // times sqrt(d1*(d-d1)/(f*d)), rounded and divided by 10.
        float polomerPrvniZony;
        System.out.println("asdaaaaaasd");
        // Views are looked up on every call because vypocet already runs at the end of onCreate,
        // before anything else assigns these fields.
        radek1jednotka = (TextView) findViewById(R.id.radek1jednotka);
        vysledekradek1 = (TextView) findViewById(R.id.vysledekradek1);

        // Imperial branch: distances are converted from miles with 1.609344 before the same
        // formula shape is applied.
        if(!metricke_jednotky){

            // Example: d1 = 1 mile, d = 2 miles, frequency 5 gives 2.58999/16093.44 = 0.00016093,
            // whose root 0.012686 times the constant is 227.69, displayed as 22.8. An obstacle
            // beyond the link distance makes the root NaN; Math.round(NaN) is 0, so 0.0 is shown.
            double r1 = 17948.27256 * Math.sqrt(((float)posuvnikPrekazka.getProgress()+1)/10*1.609344
                    * (((float)posuvnikVzdalenost.getProgress()+1)/10*1.609344 - ((float)posuvnikPrekazka.getProgress()+1)/10*1.609344)
                    / (((posuvnikFrekvence.getProgress()+1)*1000) * (((float) posuvnikVzdalenost.getProgress()+1)/10*1.609344)));

            // Rounding r1 to a whole number and dividing by 10 keeps one decimal place.
            polomerPrvniZony = Math.round(r1)/10f;
            // Only this branch sets the result's unit label.
            radek1jednotka.setText("ft");

       } else {

            // Example: obstacle progress 9 (1.0), distance progress 19 (2.0) and frequency
            // progress 4 (5) give sqrt(1.0*1.0/10000) = 0.01, r1 = 54.707, displayed as 5.5.
            double r1 =  5470.700000000001 * Math.sqrt((((float)posuvnikPrekazka.getProgress()+1)/10*(((float)posuvnikVzdalenost.getProgress()+1)/10 - (
            ((float)posuvnikPrekazka.getProgress()+1)/10))/((((float)posuvnikFrekvence.getProgress()+1)*1000 *(((float)posuvnikVzdalenost.getProgress()+1)/10)))));

           polomerPrvniZony = Math.round(r1)/10f;
        }
        // The value shown is always this rounded figure, never the raw r1.
        vysledekradek1.setText(String.valueOf(polomerPrvniZony));

    }


}
