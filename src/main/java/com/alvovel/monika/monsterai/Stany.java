/*
 * Lets the user set two stored counts, read and changed through MainActivity.getMods(), with a
 * pair of seek bars: pasekB drives the getBłogosławieństwo count and pasekP drives the
 * getPrzekleństwo count. onCreateView inflates the layout, then initializeVariables finds the
 * views and copies the stored counts into the bars and labels, and only after that are the
 * listeners attached. While the user drags, each progress event moves the stored count by one
 * step. When the drag ends, the count is stepped until it equals the bar position, and that bar's
 * two labels are rewritten.
 */
package com.alvovel.monika.monsterai;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class Stany extends Fragment {

	/**
	 * These bars and labels are looked up once in initializeVariables, so they stay null until
	 * onCreateView has run it.
	 */
	private SeekBar pasekB, pasekP;
	private TextView ileB, ileP, textB, textP;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// initializeVariables reads rootView, so the layout must be inflated before it is called.
		rootView = inflater.inflate(R.layout.bless, container, false);

		// do not remove this!!!
		initializeVariables();

		pasekB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				if (fromUser) {

					// Each event moves the count by only one, whatever the jump. With a count of
					// 3, a drag straight to 5 gives 4, and a progress equal to the count (3) takes
					// the else branch and gives 2; onStopTrackingTouch then settles the
					// difference.
					if (progress > MainActivity.getMods().getBłogosławieństwo())
						MainActivity.getMods().addBłogosławieństwo();
					else
						MainActivity.getMods().removeBłogosławieństwo();

					String text = getResources().getString(R.string.bless_cards) + " ";
					ileB.setText(MainActivity.getMods().getBłogosławieństwo().toString());
					textB.setText(text + MainActivity.getMods().getBłogosławieństwo().toString());

				}

				else {

					// keep the bar in sync with the stored count
					seekBar.setProgress(MainActivity.getMods().getBłogosławieństwo());

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				// Steps the stored count one at a time until it matches where the bar was
				// released; for example, bar 5 and count 4 gives one more add.
				while (seekBar.getProgress() > MainActivity.getMods().getBłogosławieństwo()) {
					
					MainActivity.getMods().addBłogosławieństwo();
					
				}
				
				while (seekBar.getProgress() < MainActivity.getMods().getBłogosławieństwo()) {
					
					MainActivity.getMods().removeBłogosławieństwo();
					
				}

				String text = getResources().getString(R.string.bless_cards) + " ";
				ileB.setText(MainActivity.getMods().getBłogosławieństwo().toString());
				textB.setText(text + MainActivity.getMods().getBłogosławieństwo());
			}
		});

		// Same scheme as the bar above, applied to the getPrzekleństwo count and the curse labels.
		pasekP.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				if (fromUser) {

					if (progress > MainActivity.getMods().getPrzekleństwo())
						MainActivity.getMods().addPrzekleństwo();
					else
						MainActivity.getMods().removePrzekleństwo();

					String text = getResources().getString(R.string.curse_cards) + " ";
					ileP.setText(MainActivity.getMods().getPrzekleństwo().toString());
					textP.setText(text + MainActivity.getMods().getPrzekleństwo());

				}

				else {

					seekBar.setProgress(MainActivity.getMods().getPrzekleństwo());

				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				while (seekBar.getProgress() > MainActivity.getMods().getPrzekleństwo()) {
					
					MainActivity.getMods().addPrzekleństwo();
					
				}
				
				while (seekBar.getProgress() < MainActivity.getMods().getPrzekleństwo()) {
					
					MainActivity.getMods().removePrzekleństwo();
					
				}

				String text = getResources().getString(R.string.curse_cards) + " ";
				ileP.setText(MainActivity.getMods().getPrzekleństwo().toString());
				textP.setText(text + MainActivity.getMods().getPrzekleństwo());
			}
		});

		return rootView;
	}

	private void initializeVariables() {

		pasekB = rootView.findViewById(R.id.pasek_bless);
		pasekP = rootView.findViewById(R.id.pasek_curse);
		
		final int bless = MainActivity.getMods().getBłogosławieństwo();
		final int curse = MainActivity.getMods().getPrzekleństwo();

		// The listeners are not attached yet, so these setProgress calls only move the bars and
		// leave the stored counts unchanged.
		pasekB.setProgress(0);
		pasekP.setProgress(0);
		pasekB.setProgress(bless);
		pasekP.setProgress(curse);
		ileB = rootView.findViewById(R.id.ileB);
		ileP = rootView.findViewById(R.id.ileP);
		textB = rootView.findViewById(R.id.textBless);
		textP = rootView.findViewById(R.id.textCurse);

		ileB.setText(MainActivity.getMods().getBłogosławieństwo().toString());
		textB.setText(getResources().getString(R.string.bless_cards)+" "+MainActivity.getMods().getBłogosławieństwo());
		ileP.setText(MainActivity.getMods().getPrzekleństwo().toString());
		textP.setText(getResources().getString(R.string.curse_cards)+" "+MainActivity.getMods().getPrzekleństwo());

	}
}
