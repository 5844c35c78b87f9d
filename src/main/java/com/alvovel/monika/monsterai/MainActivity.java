/*
 * Hosts the app's single screen: a toolbar, a navigation drawer and a fragment container, where
 * each drawer item swaps in a fragment through Fragmenty.dodaj. It also owns the shared game state
 * in static fields: monster names, active monster cards, the modifier deck and two pseudo-random
 * streams, all exposed through static getters and setters. wczytanie reads this state from the
 * "Aplikacja" preferences during onCreate, and onStop writes it back, so the two must agree on key
 * names and formats. The random streams are kept as integer states that getR and getRM pass
 * through Generator and store back after each draw.
 */
package com.alvovel.monika.monsterai;

import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Monster names from the R.array.nazwy resource; their positions are the indexes used by
     * losowe, nazwa() and getNazwa().
     */
    private static String[] nazwy;
    /**
     * Set from nazwy.length; onStop reads losowe[liczba-1], so at least one name is needed.
     */
    private static Integer liczba;
    /**
     * Kept only in memory: neither wczytanie nor onStop stores it.
     */
    private static Integer czas;

    /**
     * Active monsters, restored from the keys "monster0" up to "monster" + (count - 1); nowaRunda
     * reorders this list in place.
     */
    private static ArrayList<Potwor> karty;
    private static Modyfikatory mods;
    /**
     * Persisted as "otwarte"; set to false whenever loading the modifier deck fails.
     */
    private static Boolean otwarte;
    private static Boolean isSeed;

    /**
     * Persisted as "Seed" together with the isSeed flag; after a load failure they fall back to
     * "0" and false.
     */
    private static String seed;

    /**
     * Each draw reseeds this generator with setX from losowe or mLosowe and reads the new state
     * back with getX, which keeps the streams apart.
     */
    private static Generator r = new Generator();
    private static Toolbar toolbar;
    /**
     * One state per name, at the same index as nazwy; persisted as a semicolon-joined string under
     * "LiczbyLosowe".
     */
    private static Integer[] losowe; //generator liczb losowych potworów. Robi tablicę zwracanych wartości, zeby więcej takich powstawało
    /**
     * Persisted as a string under "Generator modyfikatorów", with 11 as the default.
     */
    private static Integer mLosowe; //generator liczb losowych modyfikatorów bez powtórzeń przetasowań

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Stored statically so getToolbar can hand it out.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Matches the drawer icon to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Loads the names and saved state before the first fragment is added below.
        initializeVariables();

        FragmentManager fragmentManager = getFragmentManager();
        // On recreation the FragmentManager restores the earlier fragments, so the monster list is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            Potwory lista_potworów = new Potwory();
            Fragmenty.dodaj(fragmentManager, lista_potworów);
        }

    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }




    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        FragmentManager fragmentManager = getFragmentManager();

        // Each item builds a new fragment; an id that is not listed here only closes the drawer.
        if (id == R.id.potwory) {
            Potwory lista_potworów = new Potwory();
            Fragmenty.dodaj(fragmentManager, lista_potworów);

        } else if (id == R.id.poziom) {
            Poziom poziom = new Poziom();
            Fragmenty.dodaj(fragmentManager, poziom);

        } else if (id == R.id.karty) {
            Karty lista_kart = new Karty();
            Fragmenty.dodaj(fragmentManager, lista_kart);

        } else if (id == R.id.bless) {
            Stany lista_stanów = new Stany();
            Fragmenty.dodaj(fragmentManager, lista_stanów);

        } else if (id == R.id.reset) {

            Reset reset = new Reset();
            Fragmenty.dodaj(fragmentManager, reset);


        } else if (id == R.id.about) {
            Info info = new Info();
            Fragmenty.dodaj(fragmentManager, info);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the item as selected in the drawer.
        return true;
    }


    private void initializeVariables()
    {
        // nazwy must be set first, because wczytanie sizes losowe from liczba.
        nazwy = getResources().getStringArray(R.array.nazwy);
        liczba = nazwy.length;

        wczytanie();
    }

    /**
     * Rolls a new card for every monster, then orders them with PorownanieIni.
     */
    public static void nowaRunda()
    {
        for(Potwor karta : karty) {
            karta.wylosuj();
        }
        Collections.sort(karty, new PorownanieIni());
    }

    protected void wczytanie() {

        Context ctx = getApplicationContext();
        SharedPreferences prefs = ctx.getSharedPreferences( "Aplikacja", Context.MODE_PRIVATE);
        otwarte = false;
        String s;

        prefs.getString("zaznaczone", "a");

        // There are three separate try blocks, so a corrupt monster list, modifier deck or random
        // state each falls back on its own without losing the others.
        try {
            // Each restored monster is re-registered with Potwory.zaznacz and kept only when that
            // returns true; any RuntimeException empties both the marks and the list.
            Potwory.resetujZaznaczone();
            int j = prefs.getInt("liczba", 0);
            karty = new ArrayList<>();
            for(int i=0; i<j; i++){
                Potwor p = new Potwor();
                s = prefs.getString("monster" + i, "a");
                p.załaduj(s, getApplicationContext());
                if(Potwory.zaznacz(p.getNazwa()))
                    karty.add(p);
            }

        } catch(RuntimeException e) {
            Potwory.resetujZaznaczone();
            karty = new ArrayList<>();
            Log.e("Błąd - potwory", "!!!");
        }
        try {
            // A missing key gives true, but a failure while parsing the deck resets it to false.
            otwarte = prefs.getBoolean("otwarte", true);
            s = prefs.getString("modyfikatory", "a");
            mods = new Modyfikatory(s);

        } catch (RuntimeException e) {
            mods = new Modyfikatory();

            otwarte = false;
            Log.e("Błąd - modyfikatory", "!!!");

        }

        try {

            // The default "tmp" makes Integer.valueOf throw on the first entry, so a first run
            // lands in the catch. A string with fewer than liczba parts also throws there.
            // Example: liczba 3 and "7;18;29" give {7,18,29}.
            String tmp = prefs.getString("LiczbyLosowe", "tmp");
            r = new Generator();

            losowe = new Integer[liczba];
            String[] a = tmp.split(";", liczba);
            for (int i = 0; i < liczba; i++)
                losowe[i] = Integer.valueOf(a[i]);
            mLosowe =  Integer.valueOf(prefs.getString("Generator modyfikatorów", "11"));
            seed = prefs.getString("Seed", "");
            isSeed = prefs.getBoolean("isSeed", false);
        }catch (RuntimeException e){

            // losowe is already allocated above, and it is filled with 1, 2, 3 and so on; 11
            // matches the preference default for mLosowe.
            for(int i=0; i<liczba; i++) {
                losowe[i] = i + 1;
            }

            mLosowe =  11;
            seed = "0";
            isSeed = false;
        }
    }

    @Override
    protected void onStop() {
        // Writes the whole state under the same keys wczytanie reads; commit finishes writing
        // before onStop returns.
        super.onStop();

        Context ctx = getApplicationContext();
        SharedPreferences prefs = ctx.getSharedPreferences("Aplikacja", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("otwarte", otwarte);
        prefEditor.putString("modyfikatory", mods.serialise());

        prefEditor.putInt("liczba", karty.size());
        for(int i=0; i<karty.size(); i++){
            prefEditor.putString("monster" + i, karty.get(i).serialise());

        }
        String k = new String();

        // Joins with ';' and leaves no trailing separator, so {7,18,29} becomes "7;18;29", the
        // form wczytanie splits back.
        for(int i=0; i<MainActivity.liczba-1; i++)
            k = k.concat( ( losowe[i]).toString()).concat( ";");
        k = k.concat( losowe[liczba-1].toString());
        prefEditor.putString( "LiczbyLosowe", k);
        prefEditor.putString( "Generator modyfikatorów", mLosowe.toString());
        prefEditor.putString("Seed", seed);

        prefEditor.putBoolean( "isSeed", isSeed);

        prefEditor.commit();
    }

    @Override public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        FragmentManager fm = getFragmentManager();

        // The checks run in order. An open drawer takes the back press first. With exactly one
        // back-stack entry the activity finishes. Otherwise the stack is popped only while no
        // fragment carries the Potwory tag, and the default handling runs when one does.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else if(fm.getBackStackEntryCount() == 1){

            finish();
        }else if(fm.findFragmentByTag( "com.alvovel.monika.monsterai.Potwory") == null){

            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each name that matches no active monster gets its stream reseeded to i*4+h+5, plus 77 more
     * if that is 0; active monsters keep their streams. The modifier stream becomes h+21 (h+23 if
     * that is 0), but only while the discard pile is empty. Example: h=-5 gives losowe[0]=77 and
     * mLosowe=16.
     */
    public static void resetR(int h){


        if(mods.pustyDiscard())
            mLosowe = ( h + 21 != 0 ? h+21 : h+23 );

        for(int i=0; i <liczba; i++){
            boolean b = true;
            for(int j=0; j < karty.size(); j++){

                if(karty.get(j).getNazwa().equals(nazwy[i]))
                    b = false;
            }
             if(b) //do rzucenia wykostkowaniem
                losowe[i] =  (i*4+h+5 != 0 ? i*4+h + 5 : i*4+h+5+77 );
        }
    }

    /**
     * Reallocates losowe at the current liczba and reseeds every stream from h:
     * losowe[i]=i*11+h+7, minus 10 when that is 0, and mLosowe=h+13 (h+17 if that is 0). Example:
     * h=0 gives {7,18,29,...} and 13; h=-7 gives losowe[0]=-10.
     */
    public static void setR(int h) {
        r = new Generator();
        losowe = new Integer[liczba];
        for (int i = 0; i < liczba; i++) {

            losowe[i] = (i * 11 + h + 7 != 0 ? i * 11 + h + 7 : i * 11 + h + 7 - 10);

        }
        mLosowe = ( (h + 13) != 0 ? h + 13 : h+17 );
    }

    /**
     * Loads monster j's state into r, calls los(mod) and stores r's new state back, so each
     * monster's sequence moves on only when that monster draws; j must be a valid nazwy index.
     */
    public static int getR(int j, int mod)
    {
        int x = 0;
        r.setX(losowe[j]);
        x = r.los(mod);
        losowe[j] = r.getX();

        return x;
    }

    /**
     * Makes the same round trip on the modifier stream; Modyfikatory.wylosuj passes the draw pile
     * size and uses the result as the card index.
     */
    public static int getRM(int d){
        int x = 0;

        r.setX( mLosowe );
        x = r.los(d);
        mLosowe = r.getX();

        return x;
    }

    public static String[] getNazwy() {
        return nazwy;
    }

    public static String getNazwa(int i){
        return nazwy[i];
    }

    /**
     * A linear scan that keeps the last matching index; an unknown name returns 0, which looks the
     * same as a match at index 0.
     */
    public static int nazwa(String s){
        int y = 0;
        for(int x = 0; x < liczba; x++)
            if(s.compareTo(nazwy[x]) == 0)
                y = x;
        return y;
    }

    public static void setNazwy(String[] nazwy) {
        MainActivity.nazwy = nazwy;
    }

    public static Integer getCzas() {
        return czas;
    }

    public static void setCzas(Integer czas) {
        MainActivity.czas = czas;
    }

    public static ArrayList<Potwor> getKarty() {
        return karty;
    }

    /**
     * Walks backwards so a removal does not shift the next element to be checked; removes every
     * card with that name.
     */
    public static void removeKarty(String nazwa) {
        for (int i = karty.size() - 1; i >= 0; i--)
            if (karty.get(i).getNazwa().equals(nazwa))
                karty.remove(i);
    }

    public static void setKarty(ArrayList<Potwor> karty) {
        MainActivity.karty = karty;
    }

    public static Integer getLiczba() {
        return liczba;
    }

    public static void setLiczba(Integer liczba) {
        MainActivity.liczba = liczba;
    }

    public static Modyfikatory getMods() {
        return mods;
    }

    public static void setMods(Modyfikatory mods) {
        MainActivity.mods = mods;
    }


    public static Boolean getOtwarte() {
        return otwarte;
    }

    public static void setOtwarte(Boolean otwarte) {
        MainActivity.otwarte = otwarte;
    }

    public static Toolbar getToolbar() {
        return toolbar;
    }

    public static Boolean getIsSeed() {
        return isSeed;
    }

    public static void setIsSeed(Boolean isSeed) {
        MainActivity.isSeed = isSeed;
    }

    public static String getSeed() {
        return seed;
    }

    public static void setSeed(String seed) {
        MainActivity.seed = seed;
    }


}
