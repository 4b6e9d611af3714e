/*
 * Converts one entered quantity into a set of related power and voltage quantities, using a
 * resistance field as the load. The nine editable fields are watts, milliwatts, dBm, dBW, dBu,
 * dBV, ohms, volts and millivolts. Every field reports to this one activity: focus changes store a
 * field number in whoHasFocus, and afterTextChanged turns that number into a key for vypocet.
 * vypocet parses the edited text, reads the resistance (or, for a resistance edit, the watts
 * field), derives every other quantity and passes them to aktualizace. aktualizace writes rounded
 * values into every field except the one being edited, with the text watchers detached while it
 * does so.
 */
package cz.selrenor.alcomalinkcalculator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * A single instance serves as the focus listener and text watcher for all nine fields. The
 * callbacks cannot tell which field fired from the Editable alone, so they rely on the shared
 * whoHasFocus value.
 */
public class Util_jednotky extends SherlockActivity implements View.OnFocusChangeListener, TextWatcher {
    // jmena prvku
    EditTextBackFix mvudaj;
    EditTextBackFix vudaj;
    EditTextBackFix miliwattyudaj;
    EditTextBackFix wattyudaj;
    EditTextBackFix dbmudaj;
    EditTextBackFix dbwudaj;
    EditTextBackFix dbuudaj;
    EditTextBackFix dbvudaj;
    EditTextBackFix ohmudaj;
    /**
     * Holds 0 until the first focus callback, then 1 to 9 in the order of the switch in
     * onFocusChange. afterTextChanged has no case for 0, so nothing is computed until some field
     * has reported focus.
     */
    private int whoHasFocus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String [] items = getResources().getStringArray(R.array.utility_menu);
        // Uses the second entry of the utility_menu string array as the title, so that array must
        // have at least two items.
        setTitle(items[1]);
        // The layout must be set before the findViewById calls below; otherwise they find no views
        // and the listener registrations fail.
        setContentView(R.layout.util_jednotky);
        // Pridani posluchacu k jednotlivym polim

        wattyudaj = (EditTextBackFix) findViewById(R.id.wattyudaj);
        // The casts assume each of these ids is declared as an EditTextBackFix in util_jednotky; a
        // missing id yields null and fails when a listener is added.
        miliwattyudaj = (EditTextBackFix) findViewById(R.id.miliwattyudaj);
        dbmudaj =  (EditTextBackFix) findViewById(R.id.dbmudaj);
        dbwudaj =  (EditTextBackFix) findViewById(R.id.dBWudaj);
        dbuudaj =  (EditTextBackFix) findViewById(R.id.dbUudaj);
        dbvudaj =  (EditTextBackFix) findViewById(R.id.dbvudaj);
        ohmudaj = (EditTextBackFix) findViewById(R.id.ohmudaj);
        vudaj = (EditTextBackFix) findViewById(R.id.Vudaj);
        mvudaj =  (EditTextBackFix) findViewById(R.id.mVudaj);

        //wattyudaj radky
        wattyudaj.addTextChangedListener(this);
        // Registering this on every field means one text change in any of them leads to one
        // afterTextChanged call here.
        wattyudaj.setOnFocusChangeListener(this);

        miliwattyudaj.addTextChangedListener(this);
        miliwattyudaj.setOnFocusChangeListener(this);

        dbmudaj.addTextChangedListener(this);
        dbmudaj.setOnFocusChangeListener(this);

        dbwudaj.addTextChangedListener(this);
        dbwudaj.setOnFocusChangeListener(this);

        dbuudaj.addTextChangedListener(this);
        dbuudaj.setOnFocusChangeListener(this);

        dbvudaj.addTextChangedListener(this);
        dbvudaj.setOnFocusChangeListener(this);

        ohmudaj.addTextChangedListener(this);
        ohmudaj.setOnFocusChangeListener(this);

        vudaj.addTextChangedListener(this);
        vudaj.setOnFocusChangeListener(this);

        mvudaj.addTextChangedListener(this);
        mvudaj.setOnFocusChangeListener(this);

    }

    @Override
         /*
        Tato metoda je naslouchac OnFocusChangeListener a vždy se spusti kdyz je zaregistrovana zmena na nektere z EditTextBox. Zjišťuje kde se nachazi kurzor uzivatele
        a do promene whoHasFocus priradi identifikator nastaveneho policka
       */
    public void onFocusChange(View v, boolean hasFocus){
        // hasFocus is never read, so a field that loses focus also writes its number. The stored
        // value is whichever field's callback ran last.
        switch (v.getId()) {
            case R.id.wattyudaj:
                whoHasFocus = 1;
                break;
            case R.id.miliwattyudaj:
                whoHasFocus = 2;
                break;
            case R.id.dbmudaj:
                whoHasFocus = 3;
                break;
           case R.id.dBWudaj:
                whoHasFocus = 4;
                break;
            case R.id.dbUudaj:
                whoHasFocus = 5;
                break;
            case R.id.dbvudaj:
                whoHasFocus = 6;
                break;
            case R.id.ohmudaj:
                whoHasFocus = 7;
                break;
            case R.id.Vudaj:
                whoHasFocus = 8;
                break;
            case R.id.mVudaj:
                whoHasFocus = 9;
                break;
        }
    }
    /*
     Aktualizuje jednotlive text boxy po prepoctu
     */
    public void aktualizace(String puvod_zmeny,float mw,float W,float dbm,float dbW,float ohm,float u,float mu,float dbu, float dbv){

        // Watchers are detached before any setText. Otherwise each programmatic write would fire
        // afterTextChanged, which would pass that field's new text to vypocet under the key of the
        // focused field and recompute from the wrong number.
        wattyudaj.removeTextChangedListener(this);
        miliwattyudaj.removeTextChangedListener(this);
        dbmudaj.removeTextChangedListener(this);
        dbwudaj.removeTextChangedListener(this);
        ohmudaj.removeTextChangedListener(this);
        vudaj.removeTextChangedListener(this);
        mvudaj.removeTextChangedListener(this);
        dbvudaj.removeTextChangedListener(this);
        dbuudaj.removeTextChangedListener(this);

        // Each branch skips the field named by puvod_zmeny so the text the user is typing is not
        // replaced. Values are rounded to two decimals: dbm 13.0103 becomes 1301.03, which rounds
        // to 1301 and then to 13.01. Math.round on a float returns an int, so results beyond the
        // int range are clamped. An infinite dBm from zero watts therefore shows as a large
        // negative number, and NaN shows as 0.0.
        if (puvod_zmeny.equals("watty")){
                dbmudaj.setText("" + Math.round( dbm * 100)/100F);
                miliwattyudaj.setText("" + Math.round( mw * 100)/100F);
                dbwudaj.setText("" + Math.round( dbW * 100)/100F);
                dbuudaj.setText("" + Math.round( dbu * 100)/100F);
                dbvudaj.setText("" + Math.round( dbv * 100)/100F);
                // The resistance is written back as well, so a value such as 50.004 is replaced by
                // 50.0 in its own field.
                ohmudaj.setText("" + Math.round( ohm * 100)/100F);
                vudaj.setText("" + Math.round( u * 100)/100F);
                mvudaj.setText("" + Math.round( mu * 100)/100F);
            }
        else if (puvod_zmeny.equals("miliwatty")){
                dbmudaj.setText("" + Math.round( dbm * 100)/100F);
                dbwudaj.setText("" + Math.round( dbW * 100)/100F);
                wattyudaj.setText("" + Math.round( W * 100)/100F);
                dbuudaj.setText("" + Math.round( dbu * 100)/100F);
                dbvudaj.setText("" + Math.round( dbv * 100)/100F);
                ohmudaj.setText("" + Math.round( ohm * 100)/100F);
                vudaj.setText("" + Math.round( u * 100)/100F);
                mvudaj.setText("" + Math.round( mu * 100)/100F);
            }
        else if (puvod_zmeny.equals("dbm")){
                miliwattyudaj.setText("" + Math.round( mw * 100)/100F);
                dbwudaj.setText("" + Math.round( dbW * 100)/100F);
                wattyudaj.setText("" + Math.round( W * 100)/100F);
                dbuudaj.setText("" + Math.round( dbu * 100)/100F);
                dbvudaj.setText("" + Math.round( dbv * 100)/100F);
                ohmudaj.setText("" + Math.round( ohm * 100)/100F);
                vudaj.setText("" + Math.round( u * 100)/100F);
                mvudaj.setText("" + Math.round( mu * 100)/100F);
            }
        else if (puvod_zmeny.equals("dbw")){
                dbmudaj.setText("" + Math.round( dbm * 100)/100F);
                miliwattyudaj.setText("" + Math.round( mw * 100)/100F);
                wattyudaj.setText("" + Math.round( W * 100)/100F);
                dbuudaj.setText("" + Math.round( dbu * 100)/100F);
                dbvudaj.setText("" + Math.round( dbv * 100)/100F);
                ohmudaj.setText("" + Math.round( ohm * 100)/100F);
                vudaj.setText("" + Math.round( u * 100)/100F);
                mvudaj.setText("" + Math.round( mu * 100)/100F);
            }
        else if (puvod_zmeny.equals("dbu")){
                dbmudaj.setText("" + Math.round( dbm * 100)/100F);
                miliwattyudaj.setText("" + Math.round( mw * 100)/100F);
                dbwudaj.setText("" + Math.round( dbW * 100)/100F);
                wattyudaj.setText("" + Math.round( W * 100)/100F);
                dbvudaj.setText("" + Math.round( dbv * 100)/100F);
                ohmudaj.setText("" + Math.round( ohm * 100)/100F);
                vudaj.setText("" + Math.round( u * 100)/100F);
                mvudaj.setText("" + Math.round( mu * 100)/100F);
            }
        else if (puvod_zmeny.equals("dbv")){
                dbmudaj.setText("" + Math.round( dbm * 100)/100F);
                miliwattyudaj.setText("" + Math.round( mw * 100)/100F);
                dbwudaj.setText("" + Math.round( dbW * 100)/100F);
                wattyudaj.setText("" + Math.round( W * 100)/100F);
                dbuudaj.setText("" + Math.round( dbu * 100)/100F);
                ohmudaj.setText("" + Math.round( ohm * 100)/100F);
                vudaj.setText("" + Math.round( u * 100)/100F);
                mvudaj.setText("" + Math.round( mu * 100)/100F);
            }
        else if (puvod_zmeny.equals("ohm")){
                dbmudaj.setText("" + Math.round( dbm * 100)/100F);
                miliwattyudaj.setText("" + Math.round( mw * 100)/100F);
                dbwudaj.setText("" + Math.round( dbW * 100)/100F);
                wattyudaj.setText("" + Math.round( W * 100)/100F);
                dbuudaj.setText("" + Math.round( dbu * 100)/100F);
                dbvudaj.setText("" + Math.round( dbv * 100)/100F);
                vudaj.setText("" + Math.round( u * 100)/100F);
                mvudaj.setText("" + Math.round( mu * 100)/100F);
            }
        else if (puvod_zmeny.equals("volty")){
                dbmudaj.setText("" + Math.round( dbm * 100)/100F);
                miliwattyudaj.setText("" + Math.round( mw * 100)/100F);
                dbwudaj.setText("" + Math.round( dbW * 100)/100F);
                wattyudaj.setText("" + Math.round( W * 100)/100F);
            dbuudaj.setText("" + Math.round( dbu * 100)/100F);
            dbvudaj.setText("" + Math.round( dbv * 100)/100F);
            ohmudaj.setText("" + Math.round( ohm * 100)/100F);
                mvudaj.setText("" + Math.round( mu * 100)/100F);
            }
        else if (puvod_zmeny.equals("mvolty")){
                dbmudaj.setText("" + Math.round( dbm * 100)/100F);
                miliwattyudaj.setText("" + Math.round( mw * 100)/100F);
                dbwudaj.setText("" + Math.round( dbW * 100)/100F);
                wattyudaj.setText("" + Math.round( W * 100)/100F);
            dbuudaj.setText("" + Math.round( dbu * 100)/100F);
                dbvudaj.setText("" + Math.round( dbv * 100)/100F);
                ohmudaj.setText("" + Math.round( ohm * 100)/100F);
                vudaj.setText("" + Math.round( u * 100)/100F);
            }
        else if (puvod_zmeny.equals("vse")){
                dbmudaj.setText("" + Math.round( dbm * 100)/100F);
                miliwattyudaj.setText("" + Math.round( mw * 100)/100F);
                dbwudaj.setText("" + Math.round( dbW * 100)/100F);
                wattyudaj.setText("" + Math.round( W * 100)/100F);
            dbuudaj.setText("" + Math.round( dbu * 100)/100F);
                dbvudaj.setText("" + Math.round( dbv * 100)/100F);
                vudaj.setText("" + Math.round( u * 100)/100F);
                mvudaj.setText("" + Math.round( mu * 100)/100F);
            }
        // Every field gets exactly one registration back, matching the removals above. Each field
        // then fires afterTextChanged once per change, as it did before.
        wattyudaj.addTextChangedListener(this);
        miliwattyudaj.addTextChangedListener(this);
        dbmudaj.addTextChangedListener(this);
        dbwudaj.addTextChangedListener(this);
        ohmudaj.addTextChangedListener(this);
        vudaj.addTextChangedListener(this);
        mvudaj.addTextChangedListener(this);
        dbvudaj.addTextChangedListener(this);
        dbuudaj.addTextChangedListener(this);
        Log.d("sdsdfsdf","asdasdd");
    }
    /*
            Vypocita ze vstupnich dat dalsi hodnoty
             */
    public void vypocet(String puvod_zmeny, CharSequence udaj) {
        // nastaveni miry prevodu logaritmicke miry
        double znakprevodu=10;
        // All quantities start at zero; only the branch that matches both the key and whoHasFocus
        // assigns them, and only that branch calls aktualizace.
        float dbm=0,dbu=0,dbv=0,dbW=0,ohm=0,W=0,mw=0,u=0,mu=0;
            try{
                // The whoHasFocus check repeats the mapping in afterTextChanged, so a call whose
                // key and focus number disagree does nothing. Example with 2 W and 50 ohm: mw
                // 2000, dbm = 10·log10(2000) ≈ 33.01, dbW ≈ 3.01, u = √(2·50) = 10 V, mu 10000,
                // dbu = 20·log10(10/0.000001) = 140, dbv = 20.
                if (puvod_zmeny.equals("watty") && whoHasFocus ==  1) {
                       // Empty or partial input such as "" or "-" throws NumberFormatException. It
                       // jumps to the catch below, and all other fields keep their previous
                       // values.
                       W=Float.parseFloat(udaj.toString());
                       mw=W*1000;
                       // Zero watts gives log10(0) = -Infinity and a negative entry gives NaN;
                       // both are passed on to aktualizace unchanged.
                       dbm = (float)( znakprevodu * Math.log10(W/0.001));
                       dbW = (float)( znakprevodu * Math.log10(W/1));
                       // The load resistance is taken from its field on every edit, so an empty or
                       // non-numeric resistance field stops the whole update through the same
                       // exception.
                       ohm=Float.parseFloat(ohmudaj.getText().toString());
                       // From P = U²/R, the voltage is √(P·R); a negative product gives NaN.
                       u=(float)Math.sqrt(W*ohm);
                       mu=u*1000;
                    dbu = (float)( 20 * Math.log10(u/0.000001));
                    dbv = (float)( 20 * Math.log10(u/1));
                    aktualizace(puvod_zmeny,mw, W, dbm, dbW, ohm,u,mu,dbu,dbv);
                }
                else if (puvod_zmeny.equals("miliwatty") && whoHasFocus ==  2) {
                    mw=Float.parseFloat(udaj.toString());
                    W=mw/1000;
                    dbm = (float)( znakprevodu * Math.log10(W/0.001));
                    dbW = (float)( znakprevodu * Math.log10(W/1));
                    ohm=Float.parseFloat(ohmudaj.getText().toString());
                    u=(float)Math.sqrt(W*ohm);
                    mu=u*1000;
                    dbu = (float)( 20 * Math.log10(u/0.000001));
                    dbv = (float)( 20 * Math.log10(u/1));
                    aktualizace(puvod_zmeny,mw, W, dbm, dbW, ohm,u,mu,dbu,dbv);
                }
                else if (puvod_zmeny.equals("dbm") && whoHasFocus ==  3) {
                    dbm = Float.parseFloat(udaj.toString());
                    // Reverses dBm: 30 dBm gives 10^3 / 1000 = 1 W, after which dbW = 0 and mw =
                    // 1000.
                    W = (float)(Math.pow(znakprevodu, (dbm/10)))/1000;
                    mw=W*1000;
                    dbW=(float)(znakprevodu*(Math.log10(W/1)));
                    ohm=Float.parseFloat(ohmudaj.getText().toString());
                    u=(float)Math.sqrt(W*ohm);
                    mu=u*1000;
                    dbu = (float)( 20 * Math.log10(u/0.000001));
                    dbv = (float)( 20 * Math.log10(u/1));
                    aktualizace(puvod_zmeny,mw, W, dbm, dbW, ohm,u,mu,dbu,dbv);
                }
                else if (puvod_zmeny.equals("dbw") && whoHasFocus ==  4) {
                    dbW = Float.parseFloat(udaj.toString());
                    // Reverses dBW directly, so 10 dBW gives 10^1 = 10 W.
                    W = (float)(Math.pow(znakprevodu, (dbW/10)));
                    mw=W*1000;
                    dbm=(float)(znakprevodu*(Math.log10(W/0.001)));
                    ohm=Float.parseFloat(ohmudaj.getText().toString());
                    u=(float)Math.sqrt(W*ohm);
                    mu=u*1000;
                    dbu = (float)( 20 * Math.log10(u/0.000001));
                    dbv = (float)( 20 * Math.log10(u/1));
                    aktualizace(puvod_zmeny,mw, W, dbm, dbW, ohm,u,mu,dbu,dbv);
                }
                else if (puvod_zmeny.equals("dbu") && whoHasFocus ==  5) {
                    dbu = Float.parseFloat(udaj.toString());
                    // Reverses the 1 µV reference used for dbu: 120 gives 10^6 / 1000000 = 1 V.
                    // The cast to float happens before the division.
                    u = (float)(Math.pow(znakprevodu, (dbu/20)))/1000000;
                    ohm=Float.parseFloat(ohmudaj.getText().toString());
                    // P = U²/R in float arithmetic, so a resistance of 0 gives Infinity rather
                    // than an exception, or NaN when the voltage is also 0.
                    W=(float)Math.pow(u, 2)/ohm;
                    dbW = (float)( znakprevodu * Math.log10(W/1));
                    mw = W*1000;
                    dbm = (float)( znakprevodu * Math.log10(W/0.001));
                    mu = u*1000;
                    dbv = (float)( 20 * Math.log10(u/1));
                    aktualizace(puvod_zmeny,mw, W, dbm, dbW, ohm,u,mu,dbu,dbv);
                }
                else if (puvod_zmeny.equals("dbv") && whoHasFocus ==  6) {
                    dbv = Float.parseFloat(udaj.toString());
                    // dBV uses a 1 V reference, so 20 dBV gives 10 V; with 50 ohm that is 2 W.
                    u = (float)(Math.pow(znakprevodu, (dbv/20)));
                    ohm=Float.parseFloat(ohmudaj.getText().toString());
                    W=(float)Math.pow(u, 2)/ohm;
                    dbW = (float)( znakprevodu * Math.log10(W/1));
                    mw = W*1000;
                    dbm = (float)( znakprevodu * Math.log10(W/0.001));
                    mu = u*1000;
                    dbu = (float)( 20 * Math.log10(u/0.000001));
                    aktualizace(puvod_zmeny,mw, W, dbm, dbW, ohm,u,mu,dbu,dbv);
                }
                else if (puvod_zmeny.equals("ohm") && whoHasFocus ==  7) {

                    // Changing the resistance keeps power fixed and recomputes voltage. Power is
                    // read from the watts field, so that field must hold a number too. Example: 8
                    // ohm with 2 W gives u = √16 = 4 V and dbv ≈ 12.04.
                    ohm=Float.parseFloat(udaj.toString());
                    W=Float.parseFloat(wattyudaj.getText().toString());
                    u=(float)Math.sqrt(W*ohm);
                    dbW = (float)( znakprevodu * Math.log10(W/1));
                    mw = W*1000;
                    dbm = (float)( znakprevodu * Math.log10(W/0.001));
                    mu = u*1000;
                    dbu = (float)( 20 * Math.log10(u/0.000001));
                    dbv = (float)( 20 * Math.log10(u/1));
                    aktualizace(puvod_zmeny,mw, W, dbm, dbW, ohm,u,mu,dbu,dbv);
                }
                else if (puvod_zmeny.equals("volty") && whoHasFocus ==  8) {
                    // Example: 10 V across 50 ohm gives 100/50 = 2 W, mw 2000, dbm ≈ 33.01, dbu
                    // 140.
                    u = Float.parseFloat(udaj.toString());
                    ohm=Float.parseFloat(ohmudaj.getText().toString());
                    W=(float)Math.pow(u, 2)/ohm;
                    mw = W*1000;
                    dbm = (float)( znakprevodu * Math.log10(W/0.001));
                    dbW = (float)( znakprevodu * Math.log10(W/1));
                    mu = u*1000;
                    dbu = (float)( 20 * Math.log10(u/0.000001));
                    dbv = (float)( 20 * Math.log10(u/1));
                    aktualizace(puvod_zmeny,mw, W, dbm, dbW, ohm,u,mu,dbu,dbv);
                }
                else if (puvod_zmeny.equals("mvolty") && whoHasFocus ==  9) {
                    mu = Float.parseFloat(udaj.toString());
                    // Millivolts are scaled to volts first, so every later formula works in volts
                    // exactly as in the volts branch.
                    u = mu/1000;
                    ohm=Float.parseFloat(ohmudaj.getText().toString());
                    W=(float)Math.pow(u, 2)/ohm;
                    mw = W*1000;
                    dbm = (float)( znakprevodu * Math.log10(W/0.001));
                    dbW = (float)( znakprevodu * Math.log10(W/1));
                    dbu = (float)( 20 * Math.log10(u/0.000001));
                    dbv = (float)( 20 * Math.log10(u/1));
                    aktualizace(puvod_zmeny,mw, W, dbm, dbW, ohm,u,mu,dbu,dbv);
                }
              } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
    }
        /*
            Pokud je zaregistrovana zmena u textboxu tato metoda je vyvolana a podle nastaveneho whoHasFocus posle k prepoctu funkci vypocet
             */
    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every keystroke in whichever field changed, including a partly typed number.
        // The keys passed here must match the strings tested in vypocet and aktualizace exactly,
        // or no branch runs.
        switch (whoHasFocus ) {
            case 1:
                // watty
                vypocet("watty", s.toString());
                break;
            case 2:
                //miliwatty
                vypocet("miliwatty", s.toString());
                break;
            case 3:
                // dbm
                vypocet("dbm",s.toString());
                break;
            case 4:
                //dbw
                vypocet("dbw",s.toString());
                break;
            case 5:
                //dbu
                vypocet("dbu",s.toString());
                break;
            case 6:
                //dbv
                vypocet("dbv",s.toString());
                break;
            case 7:
                //ohm
                vypocet("ohm",s.toString());
                break;
            case 8:
                //voltu
                vypocet("volty",s.toString());
                break;
            case 9:
                //mvoltu
                vypocet("mvolty",s.toString());
                break;
        }
    }
    /**
     * Required by TextWatcher; all work happens in afterTextChanged, so this stays empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    /**
     * Also required by TextWatcher and left empty for the same reason.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
