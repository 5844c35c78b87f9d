/*
 * Tests for the rules: drawing from a monster's deck with reshuffles, the serialise and załaduj
 * round trip, the caps and draw-out of bless and curse cards in the modifier deck, and the range
 * of Generator. setUp runs first for every test and gives it a fresh Wolf as p. Each test calls
 * methods and then checks state through getters.
 */
package com.alvovel.monika.monsterai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

/** The rules that the jobs rest on: the monster's deck, the modifier deck, the generator. */
@RunWith(RobolectricTestRunner.class)
public class ZasadyTest extends Aplikacja {

    private Potwor p;

    @Before
    public void setUp() {
        start();
        kliknijPotwora("Wolf");
        // The test expects the first entry of MainActivity.getKarty() to be the Wolf just clicked,
        // as the round-trip test checks by its name.
        p = MainActivity.getKarty().get(0);
    }


    @Test
    public void żadnaKartaDwaRazyIPrzetasowaniePoKarcie0Lub1() {
        int przetasowania = 0;
        for (int i = 0; i < 60; i++) {
            // The flag is read before wylosuj because the draw updates it. When it was set, this
            // draw starts a new pass, so the used list holds only the new card.
            boolean przetasować = p.isPrzetasowanie();
            int przed = p.getUżyte().size();
            p.wylosuj();
            if (przetasować) {
                assertEquals(1, p.getUżyte().size());
                przetasowania++;
            } else {
                assertEquals(przed + 1, p.getUżyte().size());
            }
            // The list and a set of it are the same size only if no card repeats since the last
            // reshuffle.
            assertEquals(p.getUżyte().size(), new HashSet<>(p.getUżyte()).size());
            Integer obecna = p.getUżyte().get(p.getUżyte().size() - 1);
            assertEquals(p.wybrana_inicjatywa(obecna), p.getObecna_inicjatywa());
            // After each draw the reshuffle flag must be set exactly when the card just drawn is 0
            // or 1.
            assertEquals(obecna < 2, p.isPrzetasowanie());
        }
        // Sixty draws must reach at least one reshuffle.
        assertTrue(przetasowania > 0);
    }

    @Test
    public void serialiseIZaładujOdtwarzająPotwora() {
        p.wylosuj();
        p.wylosuj();
        Potwor q = new Potwor();
        // q starts empty and is filled only from p's string. Matching output and getters shows
        // that no state is lost after two draws.
        q.załaduj(p.serialise(), a);
        assertEquals(p.serialise(), q.serialise());
        assertEquals("Wolf", q.getNazwa());
        assertEquals(p.getUżyte(), q.getUżyte());
        assertEquals(p.getObecna_inicjatywa(), q.getObecna_inicjatywa());
        assertEquals(p.isPrzetasowanie(), q.isPrzetasowanie());
    }

    @Test
    public void załadujBezJsonRzucaWyjątek() {
        // The first input is not JSON at all. The second is JSON with only a name. Each must throw
        // a RuntimeException other than NullPointerException, and fail names the input that
        // loaded.
        for (String zły : new String[] {"a", "{\"nazwa\":\"Wolf\"}"}) {
            try {
                new Potwor().załaduj(zły, a);
                fail(zły);
            } catch (RuntimeException e) {
                assertFalse(e instanceof NullPointerException);
            }
        }
    }

    @Test
    public void błogosławieństwaIPrzekleństwaMająLimitIWychodząPoWylosowaniu() {
        Modyfikatory mods = new Modyfikatory();
        for (int i = 0; i < 25; i++) {
            mods.addBłogosławieństwo();
            mods.addPrzekleństwo();
        }
        assertEquals(10, (int) mods.getBłogosławieństwo());
        assertEquals(20, (int) mods.getPrzekleństwo());
        int bless = 0;
        int curse = 0;
        for (int i = 0; i < 50; i++) {
            Integer karta = mods.wylosuj(a);
            if (karta == R.drawable.modyfikator_bless) bless++;
            if (karta == R.drawable.modyfikator_curse) curse++;
        }
        // All 50 cards were drawn: the bless and curse cards are out of the deck for good.
        assertEquals(10 - bless, (int) mods.getBłogosławieństwo());
        assertEquals(20 - curse, (int) mods.getPrzekleństwo());
        assertEquals(10, bless);
        assertEquals(20, curse);
        // The bless count must still be 0 after this reshuffle check, so bless cards that were
        // drawn do not come back.
        mods.czy_przetasować();
        assertEquals(0, (int) mods.getBłogosławieństwo());
    }

    @Test
    public void generatorDajeOd0DoMaxMinus1() {
        for (int seed : new int[] {0, 1, -77, 123456}) {
            Generator g = new Generator(seed);
            // Each of the values 0 to 7 must appear within 400 draws for every seed, including a
            // negative one.
            boolean[] były = new boolean[8];
            for (int i = 0; i < 400; i++) {
                int x = g.los(8);
                assertTrue(x >= 0 && x < 8);
                były[x] = true;
            }
            for (boolean b : były)
                assertTrue(b);
        }
    }
}
