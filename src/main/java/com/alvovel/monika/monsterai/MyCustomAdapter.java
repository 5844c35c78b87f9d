/*
 * Binds a list of Potwor monsters to card views and keeps that list in step with the global list
 * from MainActivity.getKarty(). The adapter holds its own copy, which zamień refills. Tapping a
 * monster name draws through the global entry at the same index and then recopies the global list,
 * so positions in both lists are expected to line up. Removal goes through removePotwór, which
 * also clears the monster's tick in Potwory.
 */
package com.alvovel.monika.monsterai;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Klasa odpowiadająca za wyświetlanie danych potworków
 */
class MyCustomAdapter extends ArrayAdapter<Potwor> {

  /**
   * Private copy of the monsters shown. getView reads from it, and zamień, zmień and removePotwór
   * change it.
   */
  private final ArrayList<Potwor> listaPotworów = new ArrayList<>();
  /**
   * Obsługa dotyku karty
   */
  private View.OnTouchListener mTouchListener;
  /**
   * Widok kontekstowy
   */
  private Context c;

  /**
   * Konstruktor
   *
   * @param context          widok kontekstowy
   * @param textViewResourceId pole dla nazwy potworu
   * @param listaPotworów     dane potworków
   * @param mTouchListener    obsługa dotyku karty
   */
  MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Potwor> listaPotworów, View.OnTouchListener mTouchListener) {
    super(context, textViewResourceId, listaPotworów);
    // The argument is copied rather than kept, so later changes to the caller's list appear only
    // after zamień.
    this.listaPotworów.addAll(listaPotworów);
    this.mTouchListener = mTouchListener;
    this.c = context;

  }

  /**
   * Replaces the whole shown list with the given one and redraws. An empty list leaves no cards.
   */
  void zamień(ArrayList<Potwor> listaPotworów) {
    this.listaPotworów.clear();
    this.listaPotworów.addAll(listaPotworów);
    notifyDataSetChanged();
  }

  /**
   * Podmienia potwora na wybranej pozycji i sortuje listę według inicjatywy
   *
   * @param pozycja wybrana pozycja na liście
   */
  public void zmień(Integer pozycja) {
    // The index must be valid in both lists, or set and get throw. After the swap the list is
    // sorted by ascending current initiative, so the monster may move away from pozycja. The
    // global list is sorted the same way, so that a tap's index still finds the monster shown.
    this.listaPotworów.set(pozycja, MainActivity.getKarty().get(pozycja));
    Collections.sort(this.listaPotworów, new PorownanieIni());
    Collections.sort(MainActivity.getKarty(), new PorownanieIni());
  }

  @NonNull
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    if (convertView == null) {
      LayoutInflater vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = vi.inflate(R.layout.karta, null);

      holder = new ViewHolder();
      holder.nazwa = convertView.findViewById(R.id.nazwa);
      holder.inicjatywa = convertView.findViewById(R.id.inicjatywa);
      holder.karta = convertView.findViewById(R.id.karta);
      holder.tasuj = convertView.findViewById(R.id.tasuj);
      holder.card = convertView.findViewById(R.id.cardView);

      convertView.setTag(R.id.cardView, holder);
    } else {
      holder = (ViewHolder) convertView.getTag(R.id.cardView);
    }

    Potwor symbol = listaPotworów.get(position);
    holder.nazwa.setText(symbol.getNazwa());
    holder.inicjatywa.setText(symbol.getObecna_inicjatywa());
    // The area view is looked up on every bind and handed to tekst_karty together with the card
    // text view.
    holder.aoe = convertView.findViewById(R.id.aoe);
    holder.karta.setText(symbol.tekst_karty(c, holder.karta,holder.aoe));
    if (symbol.isPrzetasowanie()) {
      holder.tasuj.setVisibility(View.VISIBLE);
    } else {
      holder.tasuj.setVisibility(View.GONE);
    }

    // The position is stored in the tag on every bind because recycled views keep their listener.
    // The click handler reads the tag instead of the position captured when the listener was made.
    holder.nazwa.setTag(position);
    holder.nazwa.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        int position = (Integer) v.getTag();
        MainActivity.getKarty().get(position).wylosuj();
        if (MainActivity.getKarty().get(position).isPrzetasowanie()) {
          holder.tasuj.setVisibility(View.VISIBLE);

        } else {
          holder.tasuj.setVisibility(View.GONE);

        }
        // Recopying the global list picks up the new draw for every card before the redraw.
        zamień(MainActivity.getKarty());
        MyCustomAdapter.this.notifyDataSetChanged();
      }
    });

    holder.card.setTag(position);
    // The shared touch listener receives the card view, whose tag holds the current position.
    holder.card.setOnTouchListener(mTouchListener);

    return convertView;

  }

  /**
   * Usuń potwora z listy
   *
   * @param potwor potwor do usunięcia
   */
  void removePotwór(Potwor potwor) {
    // Removes by equals from the shown list, unticks the name in Potwory and removes the monster
    // from the global list as well.
    listaPotworów.remove(potwor);
    Potwory.odznacz(potwor.getNazwa());
    MainActivity.getKarty().remove(potwor);
  }

}
