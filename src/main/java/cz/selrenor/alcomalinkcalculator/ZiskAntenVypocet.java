/*
 * Computes an antenna's gain in dB from a frequency and a dish diameter in a dialog, and hands the
 * result back to the host activity. Two sliders and two editable fields mirror each other: slider
 * changes rewrite the text, while confirmed text (Done key, focus loss or the KeyImeChange
 * callback) is clamped and pushed into the slider. Every change then runs vypocet, which stores
 * the gain in zisk and shows it. The OK button sends zisk to the host for antenna A, antenna B or
 * both, so onAttach must have set mListener first.
 */
package cz.selrenor.alcomalinkcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;

import cz.selrenor.alcomalinkcalculator.EditTextBackFix.KeyImeChange;

public class ZiskAntenVypocet extends SherlockDialogFragment {

	float mNum;
	/**
	 * Last gain computed by vypocet, truncated toward zero to whole dB; the OK button sends this
	 * value.
	 */
	int zisk;
	double koef=1;
	boolean metricke_jednotky;
	SeekBar posuvnikFrekvence,posuvnikPrumer;
	CheckBox AntenaA,AntenaB;
	TextView vysledekVypoctu,jednotkaPrumerAnt;
	EditTextBackFix frekvenceUdaj,prumerUdaj;
	View view;

    /**
     * Must be implemented by the activity hosting the dialog; onAttach enforces this by casting.
     */
    public interface NoticeDialogListener {
        void odesliAntenaA(int zisk);
        void odesliAntenaB(int zisk);
    }
    
    /**
     * Packs the starting frequency and the unit flag (true for metric) into the arguments that
     * onCreateDialog reads back, so they survive fragment re-creation.
     */
    static ZiskAntenVypocet newInstance(float num, boolean jednotky) {
    	ZiskAntenVypocet f = new ZiskAntenVypocet();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putFloat("freq", num);
        args.putBoolean("jednotky", jednotky);
        f.setArguments(args);

        return f;
    }
    
    NoticeDialogListener mListener;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        
        view = getActivity().getLayoutInflater().inflate(R.layout.ziskantenvypocettab, null);
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        
        builder.setInverseBackgroundForced(true);

		mNum = getArguments().getFloat("freq");
		metricke_jednotky = getArguments().getBoolean("jednotky");
		System.out.println(""+metricke_jednotky);		
		posuvnikFrekvence=(SeekBar)view.findViewById(R.id.posuvnikFrekvenceAnt);		
		// The slider's progress is the frequency minus one, so a frequency of 10 becomes progress
		// 9; a fractional value is cut first.
		posuvnikFrekvence.setProgress((int)mNum-1);		
		frekvenceUdaj=(EditTextBackFix)view.findViewById(R.id.frekvenceUdajAnt);
		// The slider listener is not attached yet, so the text is filled by hand, taken from the
		// slider so that it shows the value after any clamping.
		frekvenceUdaj.setText(String.valueOf(posuvnikFrekvence.getProgress()+1));
		posuvnikPrumer=(SeekBar)view.findViewById(R.id.posuvnikPrumerAnt);
		prumerUdaj=(EditTextBackFix)view.findViewById(R.id.prumerAnt);		
		// Fills the diameter in metric form, in steps of 10 (progress 0 shows 10); nastavJednotky
		// below switches it to feet when needed.
		prumerUdaj.setText(String.valueOf((posuvnikPrumer.getProgress()+1)*10));
		jednotkaPrumerAnt=(TextView)view.findViewById(R.id.jednotkaPrumerAnt);
		vysledekVypoctu=(TextView)view.findViewById(R.id.vysledekFrekvenceAnt);
		AntenaA=(CheckBox)view.findViewById(R.id.checkbox_A);
		AntenaB=(CheckBox)view.findViewById(R.id.checkbox_B);   
		
		posuvnikFrekvence.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Shown value is progress plus one, matching the offset used in
				// nastavEditTextFrekvence and vypocet.
				frekvenceUdaj.setText(String.valueOf(progress+1));
				vypocet();	
			}
		});		
		
		frekvenceUdaj.setOnEditorActionListener(new OnEditorActionListener() {
		
			@Override	
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action is consumed; other actions return false and keep their
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(frekvenceUdaj.getWindowToken(), 0);
					nastavEditTextFrekvence();
					vypocet();		            
					handled = true;
					}
		        return handled;
            }
        });
		
		posuvnikPrumer.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Metric diameters move in steps of 10 (progress 5 shows 60), feet in steps of 1
				// (progress 5 shows 6).
				if(metricke_jednotky==true){
					prumerUdaj.setText(String.valueOf((progress+1)*10));
				}else{
					prumerUdaj.setText(String.valueOf(progress+1));
				}
				vypocet();	
			}
		});		
		
		prumerUdaj.setOnEditorActionListener(new OnEditorActionListener() {

			@Override	
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(prumerUdaj.getWindowToken(), 0);
					nastavEditTextPrumer();
					vypocet();		            
					handled = true;
					}
		        return handled;
            }
        });
		
		// Losing focus counts as confirming the typed value, so it is validated and the gain
		// refreshed.
		frekvenceUdaj.setOnFocusChangeListener(new OnFocusChangeListener() { 
			@Override
			public void onFocusChange(View v, boolean hasFocus) { 
				if(!hasFocus) { 
					nastavEditTextFrekvence();
					vypocet();	
				} 
			}
		});
		
		prumerUdaj.setOnFocusChangeListener(new OnFocusChangeListener() { 
			@Override
			public void onFocusChange(View v, boolean hasFocus) { 
				if(!hasFocus) { 
					nastavEditTextPrumer();
					vypocet();	
				} 
			}
		});	
		
		// Fires through EditTextBackFix's KeyImeChange callback, so text typed before the keyboard
		// is dismissed this way is still applied.
		frekvenceUdaj.setKeyImeChangeListener(new KeyImeChange ()
		{
			@Override
			public void onKeyIme(int keyCode, KeyEvent event) {
				nastavEditTextFrekvence();
				vypocet();	
			} 
		}); 
		
		prumerUdaj.setKeyImeChangeListener(new KeyImeChange ()
		{
			@Override
			public void onKeyIme(int keyCode, KeyEvent event) {
				nastavEditTextPrumer();
				vypocet();	
			} 
		});
			
		// Unit setup runs before the first calculation so the initial result uses the final slider
		// range and position.
		nastavJednotky();	
		vypocet();		
		
		builder.setMessage(R.string.VypAntZahlavi)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	// Each checked box sends the same gain; with neither checked, OK only closes the
            	// dialog.
            	if( AntenaA.isChecked())
            		mListener.odesliAntenaA(zisk);
            	if( AntenaB.isChecked())
            		mListener.odesliAntenaB(zisk);
            }
        });
		
        return builder.create();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        try {
            // Keeping the host as the listener means a host that does not implement the interface
            // fails here, at attach time, with a descriptive message.
            mListener = (NoticeDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

	
	/**
	 * Text the user confirmed is turned into a slider position: above the range it is set to the
	 * maximum, at zero or below to 1, and each such correction shows a toast.
	 */
	public void nastavEditTextFrekvence(){
		frekvenceUdaj.clearFocus();
		try{
			// A fractional value is cut to its whole part. Text that is not a number, including
			// empty text, ends in the catch below, which moves the slider to its maximum.
			if((Float.parseFloat(frekvenceUdaj.getText().toString())-1)>posuvnikFrekvence.getMax()){
				frekvenceUdaj.setText(String.valueOf(posuvnikFrekvence.getMax()+1));
				posuvnikFrekvence.setProgress(posuvnikFrekvence.getMax());
				Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}else if((int) Float.parseFloat(frekvenceUdaj.getText().toString())<=0){
				frekvenceUdaj.setText(String.valueOf(1));	
				posuvnikFrekvence.setProgress(0);
				Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}else{
				// When the progress changes, the slider listener rewrites the text, so "7.9"
				// becomes progress 6 and the field then shows 7.
				posuvnikFrekvence.setProgress((int) Float.parseFloat(frekvenceUdaj.getText().toString())-1);
			}
		}catch(NumberFormatException ex){
			posuvnikFrekvence.setProgress(posuvnikFrekvence.getMax());
			Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Same clamping as the frequency field, but in metric units the text is tenfold the slider
	 * value plus one.
	 */
	public void nastavEditTextPrumer(){
		prumerUdaj.clearFocus();
		if (metricke_jednotky==false){
			try{
				if((Float.parseFloat(prumerUdaj.getText().toString())-1)>posuvnikPrumer.getMax()){
					prumerUdaj.setText(String.valueOf(posuvnikPrumer.getMax()+1));
					posuvnikPrumer.setProgress(posuvnikPrumer.getMax());
					Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}else if((int) Float.parseFloat(prumerUdaj.getText().toString())<=0){
					prumerUdaj.setText(String.valueOf(1));	
					posuvnikPrumer.setProgress(0);
					Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}else{
					posuvnikPrumer.setProgress((int) Float.parseFloat(prumerUdaj.getText().toString())-1);
				}
			}catch(NumberFormatException ex){
				posuvnikPrumer.setProgress(posuvnikPrumer.getMax());
				Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
		}else{
			try{
				// Divides by 10 to compare against the slider range, so with a maximum of 20, 220
				// passes the check but 230 is reset to 210.
				if(((Float.parseFloat(prumerUdaj.getText().toString())/10)-1)>posuvnikPrumer.getMax()){
					prumerUdaj.setText(String.valueOf((posuvnikPrumer.getMax()+1)*10));
					posuvnikPrumer.setProgress(posuvnikPrumer.getMax());
					Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}else if((int) Float.parseFloat(prumerUdaj.getText().toString())<=0){
					prumerUdaj.setText(String.valueOf(10));	
					posuvnikPrumer.setProgress(0);
					Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
				}else{
					// Integer division drops the units digit: 35 becomes 3, minus one gives
					// progress 2, and the listener then shows 30.
					posuvnikPrumer.setProgress(((int) Float.parseFloat(prumerUdaj.getText().toString()))/10-1);
				}
			}catch(NumberFormatException ex){
				posuvnikPrumer.setProgress(posuvnikPrumer.getMax());
				Toast.makeText(view.getContext(), getString(R.string.mimorozsah), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Evaluates 10·log10(0.45·(πD)²/(0.3/f)²), with D in metres from the diameter slider, f the
	 * frequency value, and 6.28/2 used as π.
	 */
	public void vypocet(){
		if(metricke_jednotky==false){
			// Feet are turned into metres with 0.3048; progress 1 gives 2 ft = 0.6096 m, and with
			// f = 10 the ratio is about 1832, log10 about 3.263, so zisk is 32.
			zisk=(int)(10 *
					(
						Math.log10(
							(
								0.45*
								(Math.pow(((posuvnikPrumer.getProgress()+1.0F)*0.3048)/2*6.28,2))
							)/
							(
							Math.pow((0.3/(posuvnikFrekvence.getProgress()+1)),2)
							)
						)
					)
				);
		}else{
			// The metric value is in steps of 10, divided by 100 for metres; progress 5 gives 0.6
			// m, πD = 1.884, squared times 0.45 = 1.597, over 0.0009 about 1775, giving 32.49 and
			// zisk 32.
			zisk=(int)((10 *
					(

					Math.log10(
							(0.45 *
								(
								Math.pow(((((posuvnikPrumer.getProgress()+1.0F)*10)/100)/2*6.28),2)
								)
							)/
							(
								Math.pow((0.3/(posuvnikFrekvence.getProgress()+1)),2)
							)
					)
				)
			));
		}
		// The displayed value is the truncated integer, so it always matches what the OK button
		// sends.
		vysledekVypoctu.setText(String.valueOf(zisk));
	}
	
	/**
	 * Only the imperial case changes anything: feet get a 0..14 slider range and the unit label,
	 * while metric keeps the range the layout gives it.
	 */
	public void nastavJednotky(){
		if(metricke_jednotky==false){
			posuvnikPrumer.setMax(14);
			// If this changes the progress, the slider listener rewrites the field in feet and
			// recomputes the gain.
			posuvnikPrumer.setProgress(1);
			jednotkaPrumerAnt.setText(getString(R.string.jednotkaft));
		}
	}
}
