/*
 * Lets the user set up to four hero levels with seek bars and shows the resulting monster level.
 * Each bar's listener refreshes its own label and the level text, both while dragging and when the
 * touch ends. The level is always recomputed by obliczPoziom from the current progress of all four
 * bars, so the bars share no state beyond their views. A bar at 0 counts as no hero.
 */
package com.alvovel.monika.monsterai;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Fragment odpowiadający za ustawienia trudności walki.
 */
public class Poziom extends Fragment {
    /**
     * One seek bar per hero. Progress 0 means that hero is absent and is left out of the level.
     */
    private SeekBar bohater1;
    private SeekBar bohater2;
    private SeekBar bohater3;
    private SeekBar bohater4;
    private TextView poziom;
    private TextView tekst1;
    private TextView tekst2;
    private TextView tekst3;
    private TextView tekst4;
    private Button ustaw;
    private Button plus;
    private Button minus;
    private View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initializeVariables must run before the listeners are attached, because it fills the
        // fields used below.
        v = inflater.inflate(R.layout.poziom, container, false);
        initializeVariables();
        bohater1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            /**Zmiana poziomu bohatera i ogólnego poziomu trudności*/
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user update the labels. Other changes set the same
                // value back and leave the labels as they are.
                if (fromUser) {
                    String s = getResources().getString(R.string.poziom_bohatera) + " ";
                    poziom.setText(obliczPoziom().toString());
                    tekst1.setText(s + String.valueOf(progress));
                } else {
                    seekBar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputes when the finger lifts, so the label and the level show the final
                // progress.
                String s = getResources().getString(R.string.poziom_bohatera) + " ";
                poziom.setText(obliczPoziom().toString());
                tekst1.setText(s + String.valueOf(seekBar.getProgress()));
            }
        });
        bohater2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            /**Zmiana poziomu bohatera i ogólnego poziomu trudności*/
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    String s = getResources().getString(R.string.poziom_bohatera) + " ";
                    poziom.setText(obliczPoziom().toString());
                    tekst2.setText(s + String.valueOf(progress));
                } else {
                    seekBar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String s = getResources().getString(R.string.poziom_bohatera) + " ";
                poziom.setText(obliczPoziom().toString());
                tekst2.setText(s + String.valueOf(seekBar.getProgress()));
            }
        });
        bohater3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            /**Zmiana poziomu bohatera i ogólnego poziomu trudności*/
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    String s = getResources().getString(R.string.poziom_bohatera) + " ";
                    poziom.setText(obliczPoziom().toString());
                    // Uses getProgress() where the other bars use progress. During a user change
                    // both hold the same value.
                    tekst3.setText(s + String.valueOf(seekBar.getProgress()));
                } else {
                    seekBar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String s = getResources().getString(R.string.poziom_bohatera) + " ";
                poziom.setText(obliczPoziom().toString());
                tekst3.setText(s + String.valueOf(seekBar.getProgress()));
            }
        });
        bohater4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            /**Zmiana poziomu bohatera i ogólnego poziomu trudności*/
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    String s = getResources().getString(R.string.poziom_bohatera) + " ";
                    poziom.setText(obliczPoziom().toString());
                    tekst4.setText(s + String.valueOf(progress));
                } else {
                    seekBar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String s = getResources().getString(R.string.poziom_bohatera) + " ";
                poziom.setText(obliczPoziom().toString());
                tekst4.setText(s + String.valueOf(seekBar.getProgress()));
            }
        });

        return v;
    }

    /**
     * Looks up the bars and labels from the inflated layout, so it must run after v is set.
     */
    private void initializeVariables() {
        bohater1 = v.findViewById(R.id.seekBar);
        bohater2 = v.findViewById(R.id.seekBar2);
        bohater3 = v.findViewById(R.id.seekBar3);
        bohater4 = v.findViewById(R.id.seekBar4);
        tekst1 = v.findViewById(R.id.tekst1);
        tekst2 = v.findViewById(R.id.tekst2);
        tekst3 = v.findViewById(R.id.tekst3);
        tekst4 = v.findViewById(R.id.tekst4);
        poziom = v.findViewById(R.id.poziom);
    }

    /**Liczy poziom trudności potworków*/
    private Integer obliczPoziom() {
        // p sums the levels of present heroes, and i counts those heroes.
        Integer p = 0;
        Integer i = 0;
        if (bohater1.getProgress() != 0) {
            i++;
            p += bohater1.getProgress();
        }
        if (bohater2.getProgress() != 0) {
            i++;
            p += bohater2.getProgress();
        }

        if (bohater3.getProgress() != 0) {
            i++;
            p += bohater3.getProgress();
        }
        if (bohater4.getProgress() != 0) {
            i++;
            p += bohater4.getProgress();
        }
        // The result is the average level of present heroes, halved and rounded up. Levels 3 and 4
        // with two bars at 0 give p 7 and i 4, so ceil(1.75) = 2. With all bars at 0 the count is
        // zero, and 0 is returned instead of dividing.
        i = i * 2;
        if (i == 0) {
            return 0;
        } else {
            return (int) Math.ceil(Float.valueOf(p) / i);
        }
    }
}
