/*
 * Models the attack-modifier deck. dek is the draw pile and wylosowane holds the cards drawn since
 * the last full shuffle, both as codes 0–8 that index grafiki. wylosuj draws through
 * MainActivity.getRM, so draws follow the shared modifier stream. czy_przetasować decides after a
 * round whether to shuffle everything back, and koniec records how many drawn cards count as old.
 * The bless and curse counts set how many extra 7 and 8 cards resetuj adds, and serialise and the
 * String constructor round-trip the state as JSON.
 */
package com.alvovel.monika.monsterai;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Modyfikatory {

    private ArrayList<Integer> dek;


    /**
     * The drawable for each card code; the array position is the code stored in dek and
     * wylosowane.
     */
    public static Integer[] grafiki = new Integer[9];
    static {
        grafiki[0] = R.drawable.modyfikator_miss;
        grafiki[1] = R.drawable.modyfikatorx2;
        grafiki[2] = R.drawable.modyfikator0;
        grafiki[3] = R.drawable.modyfikator1;
        grafiki[4] = R.drawable.modyfikator2;
        grafiki[5] = R.drawable.modyfikator_1;
        grafiki[6] = R.drawable.modyfikator_2;
        grafiki[7] = R.drawable.modyfikator_bless;
        grafiki[8] = R.drawable.modyfikator_curse;
    }

    /**
     * Drawn cards in draw order; the last one sets obecna when the state is restored.
     */
    private ArrayList<Integer> wylosowane;
    private Integer obecna;
    private Integer błogosławieństwo;
    private Integer przekleństwo;

    private Boolean przetasowanie;
    /**
     * Set when a round ends without a shuffle or when an empty pile is rebuilt;
     * ModyfikatorAdapter.postarz reads it.
     */
    private int koniec;

    /**
     * The counts are zeroed before resetuj because resetuj reads them, so the pile starts as the
     * 20 base cards.
     */
    public Modyfikatory() {
        błogosławieństwo = 0;
        przekleństwo = 0;
        resetuj();
        przetasowanie = false;
        wylosowane = new ArrayList<>(7);
        obecna = R.drawable.bbb;
        koniec = 0;
    }

    /**
     * Reads the keys written by serialise. obecna is not stored and is rebuilt from the last drawn
     * card, or bbb if none. A JSONException is only printed, leaving the fields not yet read
     * unset.
     */
    public Modyfikatory(String serialized){

        try {
            JSONObject mods = new JSONObject(serialized);
            this.przekleństwo = mods.getInt("przekleństwo");
            this.błogosławieństwo = mods.getInt("błogosławieństwo");
            JSONArray arrayDeck = mods.getJSONArray("dek");
            dek = new ArrayList<>(arrayDeck.length());
            int len = arrayDeck.length();
            for (int i = 0; i < len; i++)
                dek.add((Integer) arrayDeck.get(i));

            arrayDeck = mods.getJSONArray("wylosowane");
            wylosowane = new ArrayList<>(arrayDeck.length());
            len = arrayDeck.length();
            for (int i = 0; i < len; i++)
                wylosowane.add((Integer) arrayDeck.get(i));

            this.koniec = mods.getInt("koniec");
            this.przetasowanie = mods.getBoolean("przetasowanie");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (wylosowane.size() > 0)
            obecna = grafiki[wylosowane.get(wylosowane.size() - 1)];
        else
            obecna = R.drawable.bbb;

    }

    public Modyfikatory(int błogosławieństwo, int przekleństwo, String karty, String odrzucone, Boolean przetasowanie){
        this.błogosławieństwo = błogosławieństwo;
        this.przekleństwo = przekleństwo;
        dek = new ArrayList<>(karty.length());
        for(int i=0; i<karty.length(); i++)
            dek.add((int) karty.charAt(i));
        wylosowane = new ArrayList<>(odrzucone.length());
        for(int i=0; i<odrzucone.length(); i++)
            wylosowane.add((int) odrzucone.charAt(i));
        this.przetasowanie = przetasowanie;
        if (wylosowane.size() > 0)
            obecna = grafiki[ wylosowane.get(wylosowane.size()-1) ];
        else
            obecna = R.drawable.bbb;
        koniec = 0;
    }



    /**
     * When the pile is empty, it shows a "Reshuffle" toast that is cancelled after 2000 ms. It
     * then sets koniec to the number of cards drawn and rebuilds the pile from the base deck plus
     * the current bless and curse counts. wylosowane is kept, so new draws are appended after the
     * old ones.
     */
    public Integer wylosuj(final Context c) {
        if(dek.size() == 0){
            final Toast toast = Toast.makeText(c, "Reshuffle", Toast.LENGTH_SHORT);
            toast.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 2000);
            koniec = wylosowane.size();

            resetuj();
            przetasowanie = true;
        }

        // The index comes from getRM with the pile size as its argument.
        int i = MainActivity.getRM(dek.size());
        Integer n = dek.get(i);

        obecna = grafiki[n];

        // Drawing a bless or curse lowers its count, so the next resetuj adds one fewer of that
        // card.
        if(n == 7)
            błogosławieństwo--;

        if(n == 8)
            przekleństwo--;




        wylosowane.add( n );
        dek.remove(i);

        return grafiki[n];
    }

    /**
     * A drawn miss (0) or x2 (1) triggers a full shuffle and returns true. Otherwise koniec
     * becomes the number of cards drawn; for example, after +1, 0 and -1 it becomes 3.
     */
    public Boolean czy_przetasować(){
        Boolean b;
        if(wylosowane.contains(0) || wylosowane.contains(1)) {
            tasuj();
            b = true;
        }else{
            koniec = wylosowane.size();

            b = false;
        }
        return b;
    }

    /**
     * Rebuilds the pile, empties the drawn list and clears koniec and przetasowanie.
     */
    private void tasuj(){
        resetuj();
        wylosowane = new ArrayList<>(7);
        koniec = 0;
        przetasowanie = false;

    }

    public int ile_przetasowanych(){
        return wylosowane.size();
    }

    public int wylosowana(int x){
        return wylosowane.get(x);
    }

    /**
     * The base deck has 20 cards: 1 miss, 1 x2, six 0, five +1, five -1, one +2 and one -2. Then
     * one 7 is added per bless and one 8 per curse; bless 2 and curse 1 give 23 cards.
     */
    private void resetuj(){
        dek = new ArrayList<>(20);

        dek.add(0); // miss
        dek.add(1); // x2
        dek.add(2); // 0
        dek.add(2); // 0
        dek.add(2); // 0
        dek.add(2); // 0
        dek.add(2); // 0
        dek.add(2); // 0
        dek.add(3); // +1
        dek.add(3); // +1
        dek.add(3); // +1
        dek.add(3); // +1
        dek.add(3); // +1
        dek.add(5); // -1
        dek.add(5); // -1
        dek.add(5); // -1
        dek.add(5); // -1
        dek.add(5); // -1
        dek.add(4); // +2
        dek.add(6); // -2
        for(int i=0; i<błogosławieństwo; i++){
            dek.add(7);
        }
        for(int i=0; i<przekleństwo; i++){
            dek.add(8);
        }


    }

    /**
     * MainActivity.resetR reseeds the modifier stream only while this is true.
     */
    public Boolean pustyDiscard(){
        return (wylosowane.size() == 0);
    }

    /**
     * Derived from the drawn cards, not from the przetasowanie field: it is true once a miss or an
     * x2 has been drawn.
     */
    public Boolean getPrzetasowanie() {

        return wylosowane.contains(0) ? true : wylosowane.contains(1) ? true : false ;
    }

    public Integer getObecna() {
        return obecna;
    }

    /**
     * Caps bless at 10 (curse at 20); the card also joins the current pile, so it can be drawn
     * before the next rebuild.
     */
    public void addBłogosławieństwo(){
        if(błogosławieństwo < 10) {
            błogosławieństwo++;
            dek.add(7);
        }
    }
    public void addPrzekleństwo(){
        if(przekleństwo < 20) {
            przekleństwo++;
            dek.add(8);
        }

    }

    public void removeBłogosławieństwo(){
        if(błogosławieństwo > 0)
            błogosławieństwo--;

        // The Integer cast selects List.remove(Object), which removes the first 7 rather than the
        // element at index 7. It runs even when the count is already 0 and does nothing if no 7
        // remains.
        dek.remove((Integer) 7);
    }

    public void removePrzekleństwo(){
        if(przekleństwo > 0)
            przekleństwo--;

        dek.remove((Integer) 8);
    }

    public int getKoniec() {
        return koniec;
    }

    public void setKoniec(int koniec) {
        this.koniec = koniec;
    }

    /**
     * Writes every field except obecna, which the String constructor rebuilds; the key names must
     * match those the constructor reads.
     */
    public String serialise(){

        JSONArray arrayDek = new JSONArray();
        for(int i=0; i<dek.size(); i++)
            arrayDek.put(dek.get(i));

        JSONArray arrayUsed = new JSONArray();
        for(int i=0; i<wylosowane.size(); i++)
            arrayUsed.put(wylosowane.get(i));


        JSONObject mods = new JSONObject();
        try {
            mods.put("błogosławieństwo", this.błogosławieństwo);
            mods.put("przekleństwo", this.przekleństwo);


            mods.put("dek", arrayDek);
            mods.put("wylosowane", arrayUsed);
            mods.put("koniec", this.koniec);
            mods.put("przetasowanie", this.przetasowanie);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mods.toString();
    }

    public Integer getBłogosławieństwo() {
        return błogosławieństwo;
    }

    public Integer getPrzekleństwo() {

        return przekleństwo;
    }

}
