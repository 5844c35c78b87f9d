/*
 * Screen for restarting a game and choosing how cards are shuffled. Confirming clears the monster
 * selections, the card list and the modifiers in MainActivity. It then sets the random seed from
 * the typed text or from a fresh random number, and returns to the monster list. A second field
 * reseeds only the decks through MainActivity.resetR and opens the card view. An options menu item
 * opens ResetInstrukcja.
 */
package com.alvovel.monika.monsterai;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fragment odpowiadający za resetowanie gry i ziarna losowania
 */
public class Reset extends Fragment {
    private View v;
    private CheckBox kod;
    private EditText seed;
    private EditText seed2;
    private Button buttonRESET;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the reset menu shows.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.reset, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.reset, container, false);

        kod = v.findViewById(R.id.kod);
        kod.setChecked(MainActivity.getIsSeed());

        seed2 = v.findViewById(R.id.seed2);

        seed = v.findViewById(R.id.seed);
        seed.setText(MainActivity.getSeed());

        Button buttonYES = v.findViewById(R.id.buttonYES);
        buttonYES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the done action to both fields before their text is read.
                seed.onEditorAction(EditorInfo.IME_ACTION_DONE);
                seed2.onEditorAction(EditorInfo.IME_ACTION_DONE);
                for (int i=0; i < MainActivity.getLiczba(); i++)
                {
                    // Each call replaces the flag array with a new all-false one sized by
                    // MainActivity.getLiczba().
                    Potwory.resetujZaznaczone();
                }

                ArrayList<Potwor> a = new ArrayList<>();
                MainActivity.setKarty(a);
                MainActivity.setMods(new Modyfikatory());
                String h = seed.getText().toString();
                // With the box ticked, R is the hash of the typed seed. String.hashCode depends
                // only on the characters, so the same text gives the same value on every device.
                if (kod.isChecked())
                {
                    MainActivity.setR(h.hashCode());
                    MainActivity.setIsSeed(true);
                    MainActivity.setSeed(h);
                }
                else
                {
                    // Without a seed, R comes from an unseeded Random, and both the stored seed
                    // and the field show "0".
                    Random r = new Random();
                    int x = r.nextInt();
                    MainActivity.setR(x);
                    MainActivity.setIsSeed(false);
                    MainActivity.setSeed("0");
                    seed.setText("0");
                }
                final Potwory lista_potworów = new Potwory();
                final Toast toast = Toast.makeText(getActivity(), "Resetting...", Toast.LENGTH_SHORT);
                toast.show();
                Handler handler = new Handler();
                // Cancels the toast after one second, sooner than a short toast would disappear on
                // its own.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, 1000);

                android.app.FragmentManager fragmentManager = getActivity().getFragmentManager();
                android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.content_main, lista_potworów).addToBackStack("nie");
                // popBackStack only queues the pop. Because it is queued before the commit, it
                // runs first, so the old back-stack entry is removed before the new one is pushed
                // and the stack keeps a single entry.
                fragmentManager.popBackStack();
                ft.commit();
            }
        });

        Button buttonNO = v.findViewById(R.id.buttonNO);
        buttonNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Potwory lista_potworów = new Potwory();

                android.app.FragmentManager fragmentManager = getActivity().getFragmentManager();
                android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.content_main, lista_potworów).addToBackStack("nie");
                fragmentManager.popBackStack();
                ft.commit();
            }
        });


        buttonRESET = v.findViewById(R.id.resetSeed);
        // Reseeding the decks is offered only when a seed is in use.
        if (!MainActivity.getIsSeed())
        {
            buttonRESET.setEnabled(false);
        }
        else {
            buttonRESET.setEnabled(true);
        }

        buttonRESET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String h = seed2.getText().toString();
                // Only the deck order is reseeded, from the hash of the second field. Selections
                // and the card list are left as they are.
                MainActivity.resetR(h.hashCode());
                seed.onEditorAction(EditorInfo.IME_ACTION_DONE);
                seed2.onEditorAction(EditorInfo.IME_ACTION_DONE);
                final Karty karty = new Karty();
                final Toast toast = Toast.makeText(getActivity(), "Resetting decks...", Toast.LENGTH_SHORT);
                toast.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, 1000);

                android.app.FragmentManager fragmentManager = getActivity().getFragmentManager();
                android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                // Uses the same pop-then-commit order as the confirm button, here leading to the
                // card view.
                ft.replace(R.id.content_main, karty).addToBackStack("nie");
                fragmentManager.popBackStack();
                ft.commit();
            }
        });


        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.info:
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), com.alvovel.monika.monsterai.ResetInstrukcja.class);
                getActivity().startActivity(intent);
                break;
            }
        }

        // Returns true for any item, so every menu selection counts as handled here.
        return true;
    }

}
