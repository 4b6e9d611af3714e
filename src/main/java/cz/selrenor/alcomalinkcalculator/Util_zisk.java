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

/**
 * Antenna gain calculator. A frequency slider and a diameter slider each have a text field kept in
 * step with them, and every change recomputes the gain shown in vysledekVypoctu.
 */
public class Util_zisk extends SherlockActivity
{

    public static final String KEY_VZDALENOST = "sett_vzdalenost";
    public static final String KEY_JEDNOTKY = "sett_jednotky";
    SeekBar posuvnikFrekvence;
    EditTextBackFix frekvenceUdaj;
    SeekBar posuvnikPrumer;
    EditTextBackFix prumerUdaj;
    TextView jednotkaPrumerAnt;
    TextView vysledekVypoctu;
    View view;
    int zisk;
    boolean metricke_jednotky;
    SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Index 5 of utility_menu is the same entry that Utility maps to this screen in its case
        // 5.
        setTitle(getResources().getStringArray(R.array.utility_menu)[5]);

        setContentView(R.layout.util_zisk);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		//První spuštìní - jednotky metrické
	    metricke_jednotky = !prefs.getBoolean(KEY_JEDNOTKY, false);



        posuvnikFrekvence = (SeekBar) findViewById(R.id.posuvnikFrekvenceAnt);
        frekvenceUdaj = (EditTextBackFix) findViewById(R.id.frekvenceUdajAnt);
        // The frequency field shows progress + 1, so slider 0..max maps to values 1..max+1.
        frekvenceUdaj.setText(String.valueOf(posuvnikFrekvence.getProgress() + 1));

        posuvnikPrumer = (SeekBar) findViewById(R.id.posuvnikPrumerAnt);
        prumerUdaj = (EditTextBackFix) findViewById(R.id.prumerAnt);
        // This sets the metric text (progress 0 gives 10). For imperial, nastavJednotky later
        // changes the progress so the listener rewrites this text.
        prumerUdaj.setText(String.valueOf((posuvnikPrumer.getProgress() + 1) * 10));
        jednotkaPrumerAnt = (TextView) findViewById(R.id.jednotkaPrumerAnt);

        vysledekVypoctu = (TextView) findViewById(R.id.vysledekFrekvenceAnt);

        posuvnikFrekvence.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar posuvnikFrekvence, int i, boolean bln)
            {
                frekvenceUdaj.setText(String.valueOf(i + 1));
                vypocet(); //Výpoèet pøi zmìnì pozice posuvníku
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb)
            {
            }
        });

        frekvenceUdaj.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE)
                { //Event pro stisk "Enter" na klávesnici
                    InputMethodManager imm = (InputMethodManager) Util_zisk.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(frekvenceUdaj.getWindowToken(), 0);
                    nastavEditTextFrekvence();
                    vypocet(); //Výpoèet pøi stisku "ENTER"
                    handled = true;
                }
                return handled;
            }
        });

        posuvnikPrumer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar posuvnikFrekvence, int i, boolean bln)
            {
				// Metric steps are 10 per slider notch (progress 4 gives 50). Imperial steps are 1
				// (progress 4 gives 5).
				if (metricke_jednotky)
				{
					prumerUdaj.setText(String.valueOf((i + 1) * 10));
				}
				else
				{
					prumerUdaj.setText(String.valueOf(i + 1));
				}
                vypocet(); //Výpoèet pøi zmìnì pozice posuvníku
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb)
            {
            }
        });

        prumerUdaj.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE)
                { //Event pro stisk "Enter" na klávesnici
                    InputMethodManager imm = (InputMethodManager) Util_zisk.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(prumerUdaj.getWindowToken(), 0);
                    nastavEditTextPrumer();
                    vypocet(); //Výpoèet pøi stisku "ENTER"
                    handled = true;
                }
                return handled;
            }
        });

        //Listener pro zmìnu zamìøení na prvku EditText
        frekvenceUdaj.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    nastavEditTextFrekvence();
                    vypocet(); //Výpoèet pøi opuštìní focusu na prvku EditText
                }
            }
        });

        prumerUdaj.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    nastavEditTextPrumer();
                    vypocet(); //Výpoèet pøi opuštìní focusu na prvku EditText
                }
            }
        });


        //Listener pro stisk Zpìt
        frekvenceUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange()
        {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event)
            {
                nastavEditTextFrekvence();
                vypocet(); //Výpoèet pøi stisku "Zpìt"
            }
        });

        //Listener pro stisk Zpìt
        prumerUdaj.setKeyImeChangeListener(new EditTextBackFix.KeyImeChange()
        {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event)
            {
                nastavEditTextPrumer();
                vypocet(); //Výpoèet pøi stisku "Zpìt"
            }
        });
		
		// This must run after the slider listeners are attached, so the imperial setProgress(1)
		// rewrites the diameter text.
		nastavJednotky();
        vypocet(); //první provedení výpoètu
    }

    /**
     * Clamps the typed frequency into the slider's range and moves the slider to match.
     */
    public void nastavEditTextFrekvence()
    {
        // If the field had focus, this fires its focus listener, which calls this method and
        // vypocet once more. The second clearFocus finds no focus, so it does not recurse.
        frekvenceUdaj.clearFocus(); //opuštìní zamìøení na prvku EditText
        try
        {
            if (Float.parseFloat(frekvenceUdaj.getText().toString()) - 1 > posuvnikFrekvence.getMax())
            { //pokud je odebraná hodnota vìtší než maximum posuvníku
                frekvenceUdaj.setText(String.valueOf(posuvnikFrekvence.getMax() + 1));
                posuvnikFrekvence.setProgress(posuvnikFrekvence.getMax()); //nastavení posuvníku na max hodnotu
                Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
            }
            else if ((int) Float.parseFloat(frekvenceUdaj.getText().toString()) <=0)
            { //pokud je zadaná hodnota menší nebo rovna 0, nastaví minimum
                frekvenceUdaj.setText(String.valueOf(1));
                posuvnikFrekvence.setProgress(0); //nastavení posuvníku na min hodnotu
                Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // When the progress changes, the slider listener rewrites the text and recomputes.
                posuvnikFrekvence.setProgress((int) Float.parseFloat(frekvenceUdaj.getText().toString()) - 1); //nastaví posuvník na správnou hodnotu (odecteno 1)
            }
        }
        catch (NumberFormatException e)
        {
            // Empty or non-numeric text ends up here and moves the slider to its maximum. The text
            // is written too, as the listener does not fire when the slider is already there.
            frekvenceUdaj.setText(String.valueOf(posuvnikFrekvence.getMax() + 1));
            posuvnikFrekvence.setProgress(posuvnikFrekvence.getMax());
            Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same clamping as for frequency, but metric values are divided by 10 to get the slider
     * position.
     */
    public void nastavEditTextPrumer()
    {
        prumerUdaj.clearFocus(); //opuštìní zamìøení na prvku EditText
		
		if (metricke_jednotky == false)
		{
			try
			{
				if (Float.parseFloat(prumerUdaj.getText().toString()) - 1 > posuvnikPrumer.getMax())
				{ //pokud je odebraná hodnota vìtší než maximum posuvníku
					prumerUdaj.setText(String.valueOf(posuvnikPrumer.getMax() + 1));
					posuvnikPrumer.setProgress(posuvnikPrumer.getMax()); //nastavení posuvníku na max hodnotu
					Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}
				else if ((int) Float.parseFloat(prumerUdaj.getText().toString()) <=0)
				{ //pokud je zadaná hodnota menší nebo rovna 0, nastaví minimum
					prumerUdaj.setText(String.valueOf(1));
					posuvnikPrumer.setProgress(0); //nastavení posuvníku na min hodnotu
					Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}
				else
				{
					posuvnikPrumer.setProgress((int) Float.parseFloat(prumerUdaj.getText().toString()) - 1); //nastaví posuvník na správnou hodnotu (odecteno 1)
				}
			}
			catch (NumberFormatException e)
			{
				posuvnikPrumer.setProgress(posuvnikPrumer.getMax());
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
		}
		else // METRICKE JEDNOTKY
		{
			try
			{
				// Metric example: 1000 gives 1000/10 - 1 = 99, which is compared against the
				// slider maximum.
				if (Float.parseFloat(prumerUdaj.getText().toString()) / 10 - 1 > posuvnikPrumer.getMax())
				{ //pokud je odebraná hodnota vìtší než maximum posuvníku
					prumerUdaj.setText(String.valueOf((posuvnikPrumer.getMax() + 1) * 10));
					posuvnikPrumer.setProgress(posuvnikPrumer.getMax()); //nastavení posuvníku na max hodnotu
					Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}
				else if ((int) Float.parseFloat(prumerUdaj.getText().toString()) <=0)
				{ //pokud je zadaná hodnota menší nebo rovna 0, nastaví minimum
					prumerUdaj.setText(String.valueOf(10));
					posuvnikPrumer.setProgress(0); //nastavení posuvníku na min hodnotu
					Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Integer division drops the remainder. For example, 25 gives progress 1, and
					// the listener then shows 20.
					posuvnikPrumer.setProgress((int) Float.parseFloat(prumerUdaj.getText().toString()) / 10 - 1); //nastaví posuvník na správnou hodnotu (odecteno 1)
				}
			}
			catch (NumberFormatException e)
			{
				posuvnikPrumer.setProgress(posuvnikPrumer.getMax());
				Toast.makeText(this, getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
			
        }
    }

    /**
     * Gain = 10*log10(0.45 * (6.28*D/2)^2 / (0.3/f)^2) with D in metres and f = frequency progress
     * + 1. The int cast truncates toward zero.
     */
    public void vypocet()
    {
	
	if (metricke_jednotky == false) 
		{
			// Imperial: diameter in feet times 0.3048 gives metres. Example: progress 1 gives 2
			// ft, 0.6096 m.
			zisk = (int) (10 * Math.log10(0.45 * Math.pow(6.28 * ((float) (1 + posuvnikPrumer.getProgress()) * 0.3048 / 2), 
								2) / Math.pow((0.3 / (posuvnikFrekvence.getProgress() + 1)), 2) ));
		}
		else
		{
		// Metric example: diameter progress 59 gives 600, so 600/100/2 = 3, and 6.28*3 = 18.84.
		// Squared that is 354.95, times 0.45 is 159.73. With f = 10, (0.3/10)^2 = 0.0009, so the
		// ratio is 177473, log10 5.249, and the gain is 52. The smallest inputs (10, f = 1) give
		// about -3.07, truncated to -3.
		zisk = (int) (10 * Math.log10( 0.45  * Math.pow((6.28 * ( ((float) (1 + posuvnikPrumer.getProgress()) * 10 ) / 100/ 2)),2) 
								/  Math.pow((0.3 / (posuvnikFrekvence.getProgress()+1)) , 2) ));
		
		}

		vysledekVypoctu.setText(String.valueOf(zisk));

    }

    /**
     * Only the imperial case changes the slider. Metric keeps the maximum and progress from the
     * layout.
     */
    public void nastavJednotky() //nastaví imperiální, nebo metrické jednotky
    {
        if (metricke_jednotky == false) //imperiální jednotky
        {
            // A maximum of 14 means diameters of 1..15 ft.
            posuvnikPrumer.setMax(14);
            posuvnikPrumer.setProgress(1);
            jednotkaPrumerAnt.setText(getString(R.string.jednotkaft));
        }
    }
}
