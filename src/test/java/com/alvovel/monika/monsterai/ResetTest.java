/*
 * Checks that a game started with a seed typed in Reset draws the same monster and modifier cards
 * each time, whatever other monsters draw in between. It also checks that a second seed changes
 * only monsters ticked after it, and how cancel and an unseeded reset behave. losuj and
 * losujModyfikatory collect the card each tap draws, so two runs compare as lists.
 */
package com.alvovel.monika.monsterai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Reset, its seeds, and seeded decks that make two phones draw alike. */
@RunWith(RobolectricTestRunner.class)
public class ResetTest extends Aplikacja {

    @Before
    public void setUp() {
        start();
    }

    /** Taps the named monster's name n times on the game screen; gives the cards drawn. */
    private List<Integer> losuj(String nazwa, int n) {
        szuflada(R.id.karty);
        GridView siatka = widok(R.id.grid);
        List<Integer> karty = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The card is found by the text of its name button, not by its grid position.
            for (int j = 0; j < siatka.getChildCount(); j++) {
                Button b = siatka.getChildAt(j).findViewById(R.id.nazwa);
                if (b.getText().toString().equals(nazwa)) {
                    b.performClick();
                    break;
                }
            }
            czekaj();
            // The new card is the last of getUżyte, since wylosuj appends each draw there.
            for (Potwor p : MainActivity.getKarty())
                if (p.getNazwa().equals(nazwa))
                    karty.add(p.getUżyte().get(p.getUżyte().size() - 1));
        }
        return karty;
    }

    private List<Integer> losujModyfikatory(int n) {
        szuflada(R.id.karty);
        menu(R.id.panel);
        List<Integer> karty = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            widok(R.id.grafika).performClick();
            // getObecna is read with no czekaj in between, so the draw must be done by the time
            // performClick returns.
            karty.add(MainActivity.getMods().getObecna());
        }
        return karty;
    }

    @Test
    public void tenSamSeedDajeTeSameKarty() {
        nowaGra("smok", "Archer", "Wolf");
        List<Integer> wilk = losuj("Wolf", 12);
        List<Integer> mody = losujModyfikatory(15);

        // Another phone: the same seed; the archer draws first, and Wolf's own deck is unchanged.
        nowaGra("smok", "Archer", "Wolf");
        // Archer's five draws come from its own stream and must leave Wolf's next twelve
        // unchanged.
        losuj("Archer", 5);
        assertEquals(wilk, losuj("Wolf", 12));
        assertEquals(mody, losujModyfikatory(15));

        // A different seed is expected to give a different run of twelve Wolf cards.
        nowaGra("inny", "Archer", "Wolf");
        assertNotEquals(wilk, losuj("Wolf", 12));
    }

    @Test
    public void drugiSeedPrzetasowujeTylkoPotworyPozaGrą() {
        List<List<Integer>> bez = new ArrayList<>();
        List<List<Integer>> z = new ArrayList<>();
        // The same steps run twice, without and then with the second seed, filling bez and then z.
        for (List<List<Integer>> wynik : java.util.Arrays.asList(bez, z)) {
            nowaGra("smok", "Guard");
            // The restart goes through the save in onStop and the load on start, so the second
            // seed acts on a restored game.
            restart();
            if (wynik == z) {
                szuflada(R.id.reset);
                ((EditText) widok(R.id.seed2)).setText("drugi");
                // resetSeed takes the seed2 text and is expected to return to the game screen.
                widok(R.id.resetSeed).performClick();
                czekaj();
                assertTrue(ekran() instanceof Karty);
            }
            wynik.add(losuj("Guard", 10));
            szuflada(R.id.potwory);
            // Skeleton is ticked after the second seed, so only its draws are expected to differ
            // between the two runs.
            kliknijPotwora("Skeleton");
            wynik.add(losuj("Skeleton", 10));
        }
        assertEquals(bez.get(0), z.get(0));
        assertNotEquals(bez.get(1), z.get(1));
    }

    @Test
    public void resetBezSeedaIAnuluj() {
        nowaGra("smok", "Guard");
        szuflada(R.id.reset);
        // Cancel returns to the monster list and keeps the game as it was.
        widok(R.id.buttonNO).performClick();
        czekaj();
        assertTrue(ekran() instanceof Potwory);
        assertEquals(1, MainActivity.getKarty().size());

        szuflada(R.id.reset);
        assertTrue(widok(R.id.resetSeed).isEnabled());
        ((android.widget.CheckBox) widok(R.id.kod)).setChecked(false);
        // With kod unticked, the reset clears every monster and drops the seed; afterwards the
        // seed field shows 0 and resetSeed is disabled.
        widok(R.id.buttonYES).performClick();
        czekaj();
        assertTrue(ekran() instanceof Potwory);
        assertTrue(MainActivity.getKarty().isEmpty());
        assertFalse(MainActivity.getIsSeed());
        szuflada(R.id.reset);
        assertEquals("0", ((TextView) widok(R.id.seed)).getText().toString());
        assertFalse(widok(R.id.resetSeed).isEnabled());
    }
}
