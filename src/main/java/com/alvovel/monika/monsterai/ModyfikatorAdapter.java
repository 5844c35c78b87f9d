/*
 * Backs a list view of modifier cards. Each row shows the card's drawable and is tinted with
 * R.color.czerwony when the card is marked old. The ArrayAdapter displays the same list object
 * passed to the constructor, so dodaj, zamień and postarz change what is shown. postarz reads
 * koniec from MainActivity's modifier deck to decide how many trailing cards to mark.
 */
package com.alvovel.monika.monsterai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class ModyfikatorAdapter extends ArrayAdapter<Modyfikator_karta> {

    private ArrayList<Modyfikator_karta> listaModyfikatorów;
    private Context c;

    public ArrayList<Modyfikator_karta> getListaModyfikatorów() {
        return listaModyfikatorów;
    }

    public ModyfikatorAdapter(Context context, int textViewResourceId, ArrayList<Modyfikator_karta> listaModyfikatorów) {
        super(context, textViewResourceId, listaModyfikatorów);
        this.listaModyfikatorów = listaModyfikatorów;
        this.c = context;
    }


    /**
     * A row is inflated only when convertView is null, and its ImageView is cached in the view
     * tag. The colour filter is set or cleared on every call, because a recycled row may still
     * carry the tint of its previous card.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ModyfikatorHolder holder = null;


        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.karteczka, null);


            holder = new ModyfikatorHolder();
            holder.karteczka = convertView.findViewById(R.id.karteczka);

            convertView.setTag(holder);
        } else {
            holder = (ModyfikatorHolder) convertView.getTag();
        }

        Modyfikator_karta modyf = listaModyfikatorów.get(position);
        holder.karteczka.setImageResource(modyf.getObraz());
        if( modyf.isStare() )
            holder.karteczka.setColorFilter( c.getResources().getColor(R.color.czerwony) );
        else
            holder.karteczka.clearColorFilter();

        return convertView;
    }

    /**
     * Inserts at the front so the newest card comes first; notifyDataSetChanged is not called
     * here.
     */
    public void dodaj(int i) {
        listaModyfikatorów.add(0, new Modyfikator_karta(i, false));
    }

    /**
     * Clears and refills the existing list rather than replacing the reference, because the
     * ArrayAdapter keeps the list object it received.
     */
    public void zamień(ArrayList<Modyfikator_karta> listaModyfikatorów){
        this.listaModyfikatorów.clear();
        this.listaModyfikatorów.addAll(listaModyfikatorów);
        notifyDataSetChanged();
    }

    /**
     * Marks the last koniec+1 entries, which are the oldest since new cards go to the front.
     * Example: 10 cards and koniec 3 give l=6, so indices 9 down to 6 are tinted.
     */
    public void postarz(){
        if(MainActivity.getMods().getKoniec() > 0) {
            int l = listaModyfikatorów.size() - 1 - MainActivity.getMods().getKoniec();
            for (int i = listaModyfikatorów.size() - 1; i >= l ; i--) {

                listaModyfikatorów.get(i).setStare(true);

            }
            notifyDataSetChanged();
        }
    }

}
