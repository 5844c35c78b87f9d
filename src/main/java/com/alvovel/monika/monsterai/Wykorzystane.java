/*
 * Shows a list of the used entries of one Potwor, taken from MainActivity.getKarty() at the index
 * passed as the intent extra "element" (0 if absent). onCreate reads that index and sets up the
 * toolbar. It then lets initializeVariables fetch the card's getUżyte list and add the tasuj menu
 * when isPrzetasowanie is true, and finally binds the list to MyCustomAdapter. Each row shows the
 * initiative and card text that the Potwor computes for that entry.
 */
package com.alvovel.monika.monsterai;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Wykorzystane extends Activity {

	private ArrayList<Integer> usedCards;
	private ListView categoriesListView;
	private Integer numer;
	private Potwor card;
	private MyCustomAdapter adapter;
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		numer = getIntent().getExtras().getInt("element", 0);
		card = MainActivity.getKarty().get(numer);
		setContentView(R.layout.historia);

		this.getApplicationContext().setTheme(R.style.AppTheme);

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.history);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		// Must come after the toolbar lookup, since initializeVariables may inflate a menu into
		// it, and after numer is read, since it indexes getKarty with it.
		initializeVariables();

		adapter = new MyCustomAdapter(getApplicationContext(), R.layout.wykorzystane, usedCards);
		ListView listView = findViewById(R.id.listViewDialog);
		// Gaps between rows are drawn in the tlo colour and are as tall as the horizontal margin
		// dimension.
		ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.tlo));
		listView.setDivider(divider);
		listView.setDividerHeight((int) getResources().getDimension(R.dimen.activity_horizontal_margin));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
			}
		});
	}

	private void initializeVariables() {

		categoriesListView = findViewById(R.id.listViewDialog);
		categoriesListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// przetasowanie
		card = MainActivity.getKarty().get(numer);
		usedCards = card.getUżyte();

		if (card.isPrzetasowanie())
			toolbar.inflateMenu(R.menu.tasuj);
	}

	private class MyCustomAdapter extends ArrayAdapter<Integer> {

		public ArrayList<Integer> listaKart;

		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Integer> listaKart) {

			super(context, textViewResourceId, listaKart);
			// getView reads rows from this copy, so it is a snapshot of the used list as it was
			// when the adapter was built.
			this.listaKart = new ArrayList<>();
			this.listaKart.addAll(listaKart);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// Views are inflated and looked up only for a new row; a recycled convertView brings
			// its holder back through the tag, so findViewById runs once per inflated row.
			if (convertView == null) {

				LayoutInflater vi = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.wykorzystane, null);

				holder = new ViewHolder();
				holder.karta = convertView.findViewById(R.id.karta);
				holder.inicjatywa = convertView.findViewById(R.id.inicjatywa);
				holder.shuffleIcon = convertView.findViewById(R.id.tasuj2);
				holder.aoeView = convertView.findViewById(R.id.aoe);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			Integer symbol = listaKart.get(position);

			// Looks up the same Potwor by numer for each row; tekst_karty also receives this row's
			// text and aoe views.
			Potwor card = MainActivity.getKarty().get(numer);
			holder.inicjatywa.setText(card.wybrana_inicjatywa(symbol));
			holder.karta.setText(card.tekst_karty(getApplicationContext(), holder.karta, holder.aoeView, symbol));

			// cards 0 and 1 trigger a reshuffle
			if (symbol == 0 || symbol == 1)
				holder.shuffleIcon.setVisibility(View.VISIBLE);
			else
				holder.shuffleIcon.setVisibility(View.GONE);

			return convertView;
		}

		/**
		 * This nested class shadows the package-level ViewHolder inside MyCustomAdapter, so the
		 * cast and the fields used in getView refer to these four fields.
		 */
		private class ViewHolder {

			TextView inicjatywa;
			TextView karta;
			ImageView shuffleIcon;
			View aoeView;

		}
	}

}
