/*
 * Checks the first screen at launch, that a game saved when the activity stops comes back whole,
 * and that preferences the loader can't read give an empty new game. stan snapshots each Potwor
 * and the modifier deck through serialise, so a saved and a restored game compare as lists of
 * strings. The restored game must also continue its seeded draws exactly as a game that never
 * stopped.
 */
package com.alvovel.monika.monsterai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as the launcher does, and reads the saved game back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Aplikacja {

    @Test
    public void pierwszyEkranToListaPotworow() {
        start();
        assertTrue(ekran() instanceof Potwory);
        // The list shows the nazwy array in order, one row per name.
        String[] nazwy = a.getResources().getStringArray(R.array.nazwy);
        assertEquals(nazwy.length, ((ListView) widok(R.id.listViewDialog)).getAdapter().getCount());
        for (int i = 0; i < nazwy.length; i++)
            assertEquals(nazwy[i], wiersz(i).getText().toString());
    }

    private List<String> stan() {
        List<String> s = new ArrayList<>();
        for (Potwor p : MainActivity.getKarty())
            s.add(p.serialise());
        s.add(MainActivity.getMods().serialise());
        return s;
    }

    /** Five draws from the wolf's deck and the modifier deck. */
    private void dobierz(List<Integer> karty) {
        // get(1) is the second monster ticked, Wolf.
        Potwor wilk = MainActivity.getKarty().get(1);
        for (int i = 0; i < 5; i++) {
            wilk.wylosuj();
            karty.add(wilk.getUżyte().get(wilk.getUżyte().size() - 1));
            // Monster and modifier draws alternate, so both streams must match step by step.
            karty.add(MainActivity.getMods().wylosuj(a));
        }
    }

    @Test
    public void zapisanaGraWracaPoOnStop() {
        start();
        nowaGra("zapis", "Guard", "Wolf");
        szuflada(R.id.karty);
        menu(R.id.panel);
        // Three modifier draws before the stop move that stream on from its start.
        for (int i = 0; i < 3; i++)
            widok(R.id.grafika).performClick();
        List<String> przed = stan();

        restart();
        // Every serialised monster and the modifier deck must match string for string after the
        // restart.
        assertEquals(przed, stan());
        assertTrue(MainActivity.getOtwarte());
        assertEquals("zapis", MainActivity.getSeed());
        // Guard's and Wolf's ticks are expected on rows 1 and 3 after the restart, with row 0
        // unticked.
        assertTrue(wiersz(1).isChecked() && wiersz(3).isChecked() && !wiersz(0).isChecked());

        // The seeded streams go on where they were: the next draws are those of a game never stopped.
        List<Integer> poRestarcie = new ArrayList<>();
        dobierz(poRestarcie);
        // The reference run repeats the same seed, monsters and three modifier draws with no
        // restart.
        nowaGra("zapis", "Guard", "Wolf");
        szuflada(R.id.karty);
        for (int i = 0; i < 3; i++)
            widok(R.id.grafika).performClick();
        List<Integer> bezRestartu = new ArrayList<>();
        dobierz(bezRestartu);
        assertEquals(bezRestartu, poRestarcie);
    }

    @Test
    public void zepsutyZapisDajeNowąGrę() {
        // Before start, the Aplikacja preferences hold a count of one monster plus monster0 and
        // LiczbyLosowe values the loader cannot read.
        RuntimeEnvironment.getApplication().getSharedPreferences("Aplikacja", Context.MODE_PRIVATE).edit()
                .putInt("liczba", 1).putString("monster0", "a").putString("LiczbyLosowe", "1;x").commit();
        start();
        // Start must discard the whole save rather than fail: no monsters, an empty discard and no
        // ticked rows.
        assertTrue(MainActivity.getKarty().isEmpty());
        assertTrue(MainActivity.getMods().pustyDiscard());
        for (int i = 0; i < MainActivity.getNazwy().length; i++)
            assertTrue(!wiersz(i).isChecked());
        // The game stays usable afterwards: ticking still adds a monster.
        kliknijPotwora("Archer");
        assertEquals(1, MainActivity.getKarty().size());
    }
}
