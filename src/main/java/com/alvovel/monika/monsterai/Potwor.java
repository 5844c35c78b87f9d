/*
 * One monster type in play and its ability deck of eight cards, read through the Context from the
 * talie array at the monster's index in nazwy. Every draw comes from the monster's own seeded
 * stream in MainActivity, so two devices with the same seed draw alike.
 */
package com.alvovel.monika.monsterai;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Potwór w grze i jego talia kart
 */
public class Potwor {

    /**
     * An icon code in a card's text: {n} shows Ikony.ikony[n].
     */
    private static final Pattern IKONA = Pattern.compile("\\{(\\d+)\\}");

    private String nazwa;
    /**
     * The eight cards, each "initiative|action text|area pattern"; cards 0 and 1 trigger a
     * reshuffle.
     */
    private String[] karty;
    private ArrayList<Integer> talia = new ArrayList<>();
    private ArrayList<Integer> użyte = new ArrayList<>();
    private Integer obecna;

    /**
     * Konstruktor dla załaduj
     */
    public Potwor() {
    }

    /**
     * Loads the cards of the named monster and draws nothing.
     */
    public Potwor(String nazwa, Context c) {
        this.nazwa = nazwa;
        wczytajKarty(c);
    }

    /**
     * Brings the monster into play with its first card drawn.
     */
    public static void dodaj(String nazwa, Context c) {
        Potwor p = new Potwor(nazwa, c);
        p.wylosuj();
        MainActivity.getKarty().add(p);
    }

    public void usuń() {
        MainActivity.removeKarty(nazwa);
    }

    /**
     * After a reshuffle card, or with no card left, the deck is whole again; then one card is drawn.
     */
    public void wylosuj() {
        if (isPrzetasowanie() || talia.isEmpty()) {
            talia = new ArrayList<>();
            for (int i = 0; i < karty.length; i++)
                talia.add(i);
            użyte = new ArrayList<>();
        }
        int i = MainActivity.getR(MainActivity.nazwa(nazwa), talia.size());
        obecna = talia.remove(i);
        użyte.add(obecna);
    }

    public String getNazwa() {
        return nazwa;
    }

    public String getObecna_inicjatywa() {
        return wybrana_inicjatywa(obecna);
    }

    public String wybrana_inicjatywa(Integer karta) {
        return karty[karta].split("\\|", -1)[0];
    }

    public ArrayList<Integer> getUżyte() {
        return użyte;
    }

    public boolean isPrzetasowanie() {
        return użyte.contains(0) || użyte.contains(1);
    }

    public CharSequence tekst_karty(Context c, TextView t, View aoe) {
        return tekst_karty(c, t, aoe, obecna);
    }

    /**
     * The card's action text with each icon code shown as its image, sized to the text's line; the
     * aoe ImageView shows the card's area pattern, or is gone when the card has none.
     */
    public CharSequence tekst_karty(Context c, TextView t, View aoe, Integer karta) {
        String[] części = karty[karta].split("\\|", -1);
        SpannableStringBuilder tekst = new SpannableStringBuilder(części[1]);
        Matcher m = IKONA.matcher(części[1]);
        int wysokość = t.getLineHeight();
        while (m.find()) {
            Drawable d = c.getResources().getDrawable(Ikony.ikony[Integer.valueOf(m.group(1))]);
            d.setBounds(0, 0, wysokość, wysokość);
            tekst.setSpan(new NormalImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (części[2].isEmpty()) {
            aoe.setVisibility(View.GONE);
        } else {
            ((ImageView) aoe).setImageResource(Ikony.ikony[Integer.valueOf(części[2])]);
            aoe.setVisibility(View.VISIBLE);
        }
        return tekst;
    }

    public String serialise() {
        JSONObject potwor = new JSONObject();
        try {
            potwor.put("nazwa", nazwa);
            potwor.put("talia", new JSONArray(talia));
            potwor.put("użyte", new JSONArray(użyte));
            potwor.put("obecna", obecna);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return potwor.toString();
    }

    /**
     * Brings back a monster written by serialise; other text throws a RuntimeException.
     */
    public void załaduj(String s, Context c) {
        try {
            JSONObject potwor = new JSONObject(s);
            nazwa = potwor.getString("nazwa");
            talia = lista(potwor.getJSONArray("talia"));
            użyte = lista(potwor.getJSONArray("użyte"));
            obecna = potwor.getInt("obecna");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        wczytajKarty(c);
    }

    private static ArrayList<Integer> lista(JSONArray tablica) throws JSONException {
        ArrayList<Integer> l = new ArrayList<>();
        for (int i = 0; i < tablica.length(); i++)
            l.add(tablica.getInt(i));
        return l;
    }

    private void wczytajKarty(Context c) {
        TypedArray talie = c.getResources().obtainTypedArray(R.array.talie);
        karty = c.getResources().getStringArray(talie.getResourceId(MainActivity.nazwa(nazwa), 0));
        talie.recycle();
    }
}
