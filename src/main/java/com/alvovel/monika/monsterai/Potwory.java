/*
 * Shows every known monster name as a checkbox row and lets the user toggle which monsters are in
 * play. The tick state lives in the static zaznaczone array, indexed like MainActivity's name
 * list. That array must be filled by resetujZaznaczone or ustawZaznaczone before the view is
 * created. Ticking calls Potwor.dodaj with the name, and unticking builds a Potwor and calls usuń.
 * The static helpers let other classes tick, untick, reset and serialise the flags without an
 * instance.
 */
package com.alvovel.monika.monsterai;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Fragment do przełączania potworków
 */
public class Potwory extends Fragment {
    private View v;
    private ArrayList<Wiersz> lista;
    private MyCustomAdapter adapter;
    private ListView categoriesListView;

    /**
     * Holds one flag per monster name, at the same index as MainActivity.getNazwa(i). It is null
     * until reset or set, and every loop below reads it.
     */
    private static Boolean[] zaznaczone;

    public Potwory(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.lista, container, false);
        initializeVariables();


        //Generate list View from ArrayList
        displayListView();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the row models from the current flags each time the fragment resumes.
        lista = new ArrayList<>();
        for (int i = 0; i < MainActivity.getNazwy().length; i++) {
            Wiersz pl = new Wiersz(zaznaczone[i], MainActivity.getNazwa(i));
            lista.add(pl);
        }
        adapter.listaPotworów = lista;
        adapter.notifyDataSetChanged();
    }

    /**Inicjalizacja wszystkich zmiennych */
    private void initializeVariables() {


        categoriesListView = v.findViewById(R.id.listViewDialog);
        categoriesListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        //Create ArrayList
        lista = new ArrayList<>();

        // Flags and names are read at the same index, so zaznaczone must be at least as long as
        // the name array.
        for (int i = 0; i < MainActivity.getNazwy().length; i++) {
                Wiersz pl = new Wiersz(zaznaczone[i], MainActivity.getNazwa(i));
                lista.add(pl);
        }
    }

    /**
     * Wyświetlanie potworków w liście
     */
    private void displayListView() {

        //Create an ArrayAdapter from List
        adapter = new MyCustomAdapter(getActivity(), R.layout.element_listy, lista);

        //DataBind ListView with items from ArrayAdapter
        ListView listView = v.findViewById(R.id.listViewDialog);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tick follows the checkbox on screen, and the flags in the row model and in
                // zaznaczone are set to match, so a recycled row redraws with the right state.
                final CheckBox c = view.findViewById(R.id.checkBox1);
                if (c.isChecked()) {

                    c.setChecked(false);
                    adapter.listaPotworów.get(position).setCheck(false);
                    zaznaczone[position] = false;
                    String s = adapter.listaPotworów.get(position).getNazwa();
                    // Unticking builds a fresh Potwor from the name and calls usuń on it.
                    Potwor potwor = new Potwor(s, getActivity());
                    potwor.usuń();

                } else {

                    c.setChecked(true);
                    adapter.listaPotworów.get(position).setCheck(true);
                    zaznaczone[position] = true;
                    String s = adapter.listaPotworów.get(position).getNazwa();
                    // Ticking adds the monster by name through the static Potwor.dodaj.
                    Potwor.dodaj(s, getActivity());


                }

            }
        });

    }


    private class MyCustomAdapter extends ArrayAdapter<Wiersz> {

        /**
         * Copy of the rows. getView and the click handler both read it by position.
         */
        public ArrayList<Wiersz> listaPotworów = new ArrayList<>();

        public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Wiersz> listaPotworów) {
            super(context, textViewResourceId, listaPotworów);
            this.listaPotworów.addAll(listaPotworów);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.element_listy, null);

                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Wiersz symbol = listaPotworów.get(position);
            holder.name.setChecked(symbol.isCheck());
            holder.name.setText(symbol.getNazwa());
            // The row model is kept in the checkbox tag.
            holder.name.setTag(symbol);

            return convertView;

        }

        private class ViewHolder {
            CheckBox name;
        }

    }

    /**Model danych w wierszu*/
    private class Wiersz {

        boolean check;
        String nazwa;

        public Wiersz(boolean check, String nazwa) {
            this.check = check;
            this.nazwa = nazwa;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getNazwa() {
            return nazwa;
        }

    }

    /**Serializacja zaznaczonych potworów*/
    public static String zaznaczoneSerialise()
    {
        // For example, flags true, false, true give "101". The first MainActivity.getLiczba()
        // flags are written, so the array must be at least that long.
        String s="";
        for (int i=0; i<MainActivity.getLiczba(); i++)
        {
            if (zaznaczone[i])
            {
                s=s.concat("1");
            }
            else
            {
                s=s.concat("0");
            }
        }

        return s;
    }

    /**Resetowanie potworow*/
    public static void resetujZaznaczone()
    {
        // Builds a fresh array sized by MainActivity.getLiczba() with every flag false. The old
        // array is replaced, not cleared.
        zaznaczone = new Boolean[MainActivity.getLiczba()];
        for (int i=0; i<MainActivity.getLiczba(); i++)
        {
            zaznaczone[i] = false;
        }

    }

    /**Ustawianie zaznaczonych potworow*/
    public static void ustawZaznaczone(Boolean[] z)
    {
        // The given array is kept as it is, not copied, so later changes made by the caller show
        // up here.
        zaznaczone = z;
    }

    /**Zaznacz potwora*/
    public static boolean zaznacz(String s)
    {
        // Names are matched exactly with compareTo, and only the first match is ticked. Returns
        // false when no name matches.
        for (int i=0;i<zaznaczone.length;i++)
        {
            if (s.compareTo(MainActivity.getNazwa(i))==0)
            {
                zaznaczone[i]=true;
                return true;
            }
        }
        return false;
    }

    /**Odznacz potwora*/
    public static boolean odznacz(String s)
    {
        boolean z = false;

        // Uses the same exact match as zaznacz. Returns true only when a name was found and
        // unticked.
        for (int i=0;i<zaznaczone.length;i++)
        {
            if (s.compareTo(MainActivity.getNazwa(i))==0)
            {
                zaznaczone[i]=false;
                z=true;
                break;
            }
        }

        return z;
    }


}
