/*
 * Uses the monster list and the game screen through clicks, taps and drags, and checks both the
 * views and MainActivity's static state: the Potwor list from getKarty and the modifier deck from
 * getMods. Ticking a monster adds a Potwor with one card already drawn, and the grid shows one
 * card per monster in the list's order. The tests cover drawing, sorting by initiative, the
 * Wykorzystane history activity, removal by swipe, and the modifier panel with bless and curse and
 * their undo.
 */
package com.alvovel.monika.monsterai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The monster list and the game screen, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class GraTest extends Aplikacja {

    @Before
    public void setUp() {
        start();
    }

    private GridView siatka() {
        return widok(R.id.grid);
    }

    /**
     * getChildAt counts only laid-out children, so i matches grid position i only while the first
     * card is on screen.
     */
    private View karta(int i) {
        return siatka().getChildAt(i);
    }

    /** A short tap on card i, which opens its history. */
    private void stuknijKartę(int i) {
        // Down and up at the same x, 50 ms apart and with no move, so the card reads a tap, not a
        // swipe.
        long t = android.os.SystemClock.uptimeMillis();
        dotknij(karta(i), MotionEvent.ACTION_DOWN, 20, t, 0);
        dotknij(karta(i), MotionEvent.ACTION_UP, 20, t, 50);
    }

    @Test
    public void zaznaczenieDodajeIOdznaczenieUsuwaPotwora() {
        // The later check on wiersz(1) relies on Guard being row 1 of the list.
        kliknijPotwora("Guard");
        assertEquals(1, MainActivity.getKarty().size());
        Potwor p = MainActivity.getKarty().get(0);
        assertEquals("Guard", p.getNazwa());
        // Ticking draws the first card at once, so one card is already used.
        assertEquals(1, p.getUżyte().size());
        assertTrue(wiersz(1).isChecked());

        // Ticking again takes the monster out of getKarty and clears its box.
        kliknijPotwora("Guard");
        assertTrue(MainActivity.getKarty().isEmpty());
        assertFalse(wiersz(1).isChecked());
    }

    @Test
    public void ekranGryPokazujeKartePotwora() {
        kliknijPotwora("Archer");
        szuflada(R.id.karty);
        assertTrue(ekran() instanceof Karty);
        // One ticked monster gives exactly one card in the grid.
        assertEquals(1, siatka().getChildCount());
        Potwor p = MainActivity.getKarty().get(0);
        View k = karta(0);
        assertEquals("Archer", ((Button) k.findViewById(R.id.nazwa)).getText().toString());
        assertEquals(p.getObecna_inicjatywa(), ((TextView) k.findViewById(R.id.inicjatywa)).getText().toString());
        CharSequence tekst = ((TextView) k.findViewById(R.id.karta)).getText();
        // At least one icon span is expected, so the test passes only when the drawn card's text
        // holds an icon code.
        assertTrue(((Spanned) tekst).getSpans(0, tekst.length(), NormalImageSpan.class).length > 0);
        // The tasuj marker must be visible exactly when card 0 or 1 is among the used cards, per
        // isPrzetasowanie.
        assertEquals(p.isPrzetasowanie() ? View.VISIBLE : View.GONE, k.findViewById(R.id.tasuj).getVisibility());
    }

    @Test
    public void nowaRundaLosujeISortujePoInicjatywie() {
        kliknijPotwora("Archer");
        kliknijPotwora("Guard");
        kliknijPotwora("Wolf");
        szuflada(R.id.karty);
        // After a new round, getKarty must be in non-decreasing initiative; equal initiatives may
        // come in either order.
        menu(R.id.nowa_runda);
        ArrayList<Potwor> karty = MainActivity.getKarty();
        // Initiatives are compared as integers, so every card's first field must parse as a number
        // or Integer.valueOf throws.
        for (int i = 1; i < karty.size(); i++)
            assertTrue(Integer.valueOf(karty.get(i - 1).getObecna_inicjatywa())
                    <= Integer.valueOf(karty.get(i).getObecna_inicjatywa()));
        // The grid must follow the sorted list, so its cards are redrawn after sorting.
        for (int i = 0; i < karty.size(); i++)
            assertEquals(karty.get(i).getNazwa(),
                    ((Button) karta(i).findViewById(R.id.nazwa)).getText().toString());
    }

    @Test
    public void dotknięcieNazwyLosujeNastępnąKartę() {
        kliknijPotwora("Skeleton");
        szuflada(R.id.karty);
        Potwor p = MainActivity.getKarty().get(0);
        // The used count is kept before the tap to see how the draw changed it.
        int przed = p.getUżyte().size();
        karta(0).findViewById(R.id.nazwa).performClick();
        czekaj();
        // A normal draw adds one card; after a reshuffle card or an empty deck, wylosuj starts a
        // new used list holding only the new card, so the size drops to 1.
        assertTrue(p.getUżyte().size() == przed + 1 || p.getUżyte().size() == 1);
        assertEquals(p.getObecna_inicjatywa(),
                ((TextView) karta(0).findViewById(R.id.inicjatywa)).getText().toString());
    }

    @Test
    public void krótkieDotknięcieKartyOtwieraHistorię() {
        kliknijPotwora("Archer");
        kliknijPotwora("Wolf");
        szuflada(R.id.karty);
        // Three taps on the second card's name give that monster more used cards for the history
        // to show.
        for (int i = 0; i < 3; i++)
            karta(1).findViewById(R.id.nazwa).performClick();
        stuknijKartę(1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Wykorzystane.class.getName(), intent.getComponent().getClassName());
        // The history intent carries the tapped card's grid position as the extra "element".
        assertEquals(1, intent.getIntExtra("element", -1));

        ActivityController<Wykorzystane> historia = Robolectric.buildActivity(Wykorzystane.class, intent).setup();
        czekaj();
        // getKarty().get(1) is the monster behind the element extra of 1.
        Potwor p = MainActivity.getKarty().get(1);
        ListView lista = historia.get().findViewById(R.id.listViewDialog);
        // The history has one row per used card, in the order of getUżyte, since row i is checked
        // against getUżyte().get(i).
        assertEquals(p.getUżyte().size(), lista.getAdapter().getCount());
        // Only rows that are laid out are checked, up to getChildCount.
        for (int i = 0; i < lista.getChildCount(); i++) {
            Integer karta = p.getUżyte().get(i);
            assertEquals(p.wybrana_inicjatywa(karta),
                    ((TextView) lista.getChildAt(i).findViewById(R.id.inicjatywa)).getText().toString());
            // Cards 0 and 1 are the reshuffle cards, so only their rows show tasuj2.
            assertEquals(karta < 2 ? View.VISIBLE : View.GONE,
                    lista.getChildAt(i).findViewById(R.id.tasuj2).getVisibility());
        }
        Toolbar toolbar = historia.get().findViewById(R.id.toolbar);
        ArrayList<View> wstecz = new ArrayList<>();
        // The toolbar's navigation button has no id here, so it is found by its content
        // description.
        toolbar.findViewsWithText(wstecz, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        wstecz.get(0).performClick();
        assertTrue(historia.get().isFinishing());
    }

    @Test
    public void przesunięcieKartyUsuwaPotwora() {
        kliknijPotwora("Archer");
        kliknijPotwora("Guard");
        szuflada(R.id.karty);
        View k = karta(1);
        String nazwa = ((Button) k.findViewById(R.id.nazwa)).getText().toString();
        long t = android.os.SystemClock.uptimeMillis();
        // A drag across half the card's width over 200 ms is meant to count as a swipe, not a tap.
        dotknij(k, MotionEvent.ACTION_DOWN, 10, t, 0);
        dotknij(k, MotionEvent.ACTION_MOVE, 10 + k.getWidth() / 2f, t, 100);
        dotknij(k, MotionEvent.ACTION_UP, 10 + k.getWidth() / 2f, t, 200);
        // A second of idle time lets the removal finish before the list is checked.
        czekaj(1000);
        assertEquals(1, MainActivity.getKarty().size());
        // The swiped card's monster is the one removed, not the other.
        assertFalse(nazwa.equals(MainActivity.getKarty().get(0).getNazwa()));
        assertEquals(1, siatka().getAdapter().getCount());
        // The last card went, so no other card slid: a tap must still open the history.
        stuknijKartę(0);
        // After the swipe the grid must be enabled again, or the tap above would be lost.
        assertTrue(siatka().isEnabled());
        assertEquals(Wykorzystane.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        szuflada(R.id.potwory);
        // Removal by swipe also unticks the monster's row on the list.
        assertFalse(wiersz(MainActivity.nazwa(nazwa)).isChecked());
    }

    @Test
    public void panelModyfikatorówLosujeKarty() {
        szuflada(R.id.karty);
        View panel = widok(R.id.modyfikator);
        // The modifier panel starts hidden; the panel menu item shows and hides it.
        assertEquals(View.GONE, panel.getVisibility());
        menu(R.id.panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ImageView grafika = widok(R.id.grafika);
        ListView lista = widok(R.id.lista2);
        Modyfikatory mods = MainActivity.getMods();
        for (int i = 0; i < 25; i++) {
            grafika.performClick();
            czekaj();
            // The image shown must come from the resource id that getObecna holds.
            assertEquals(Integer.valueOf(shadowOf(grafika.getDrawable()).getCreatedFromResId()), mods.getObecna());
            // The newest draw sits at row 0 of lista2.
            assertEquals(mods.getObecna(), ((ModyfikatorAdapter) lista.getAdapter()).getItem(0).getObraz());
            // The reshuffle marker uses INVISIBLE, not GONE, when off.
            assertEquals(mods.getPrzetasowanie() ? View.VISIBLE : View.INVISIBLE,
                    widok(R.id.przetasujMod).getVisibility());
        }
        // 25 draws from a deck of 20: the empty deck reshuffled itself.
        assertEquals(25, mods.ile_przetasowanych());
        // A second tap on the panel item hides it again.
        menu(R.id.panel);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void nowaRundaPostarzaLubTasujeModyfikatory() {
        // A seeded game fixes the draws, so this run goes the same way each time.
        nowaGra("stare");
        szuflada(R.id.karty);
        menu(R.id.panel);
        ImageView grafika = widok(R.id.grafika);
        Modyfikatory mods = MainActivity.getMods();
        // Taps draw cards until ile_przetasowanych reaches 3 with getPrzetasowanie false; whenever
        // getPrzetasowanie is set, a new round runs first.
        while (mods.ile_przetasowanych() < 3 || mods.getPrzetasowanie())
            if (mods.getPrzetasowanie()) {
                menu(R.id.nowa_runda);
            } else {
                grafika.performClick();
                czekaj();
            }
        // After this round the list is expected to hold four entries, each marked stare.
        menu(R.id.nowa_runda);
        ModyfikatorAdapter lista = (ModyfikatorAdapter) ((ListView) widok(R.id.lista2)).getAdapter();
        assertEquals(4, lista.getCount());
        for (int i = 0; i < 4; i++)
            assertTrue(lista.getItem(i).isStare());
        while (!mods.getPrzetasowanie()) {
            grafika.performClick();
            czekaj();
        }
        // The draw that set getPrzetasowanie sits at row 0 and is not stare.
        assertFalse(lista.getItem(0).isStare());
        // A round with getPrzetasowanie set must empty the discard, leaving one entry that shows
        // the bbb image.
        menu(R.id.nowa_runda);
        assertTrue(mods.pustyDiscard());
        assertEquals(1, lista.getCount());
        assertEquals(Integer.valueOf(R.drawable.bbb), lista.getItem(0).getObraz());
    }

    @Test
    public void błogosławieństwoIPrzekleństwoZCofnięciem() {
        szuflada(R.id.karty);
        menu(R.id.panel);
        // A bless tap adds one bless and offers undo in a Snackbar.
        widok(R.id.imageButtonBless).performClick();
        czekaj();
        assertEquals(1, (int) MainActivity.getMods().getBłogosławieństwo());
        assertEquals("1", ((TextView) widok(R.id.ileB)).getText().toString());
        // The Snackbar's action is found by the design library's id; tapping it takes the bless
        // count back to 0.
        widok(android.support.design.R.id.snackbar_action).performClick();
        czekaj();
        assertEquals(0, (int) MainActivity.getMods().getBłogosławieństwo());
        assertEquals("0", ((TextView) widok(R.id.ileB)).getText().toString());

        widok(R.id.imageButtonCurse).performClick();
        czekaj();
        assertEquals("1", ((TextView) widok(R.id.ileP)).getText().toString());
        assertEquals(1, (int) MainActivity.getMods().getPrzekleństwo());

        // A long press on curse is expected to open the Stany screen.
        widok(R.id.imageButtonCurse).performLongClick();
        czekaj();
        assertTrue(ekran() instanceof Stany);
    }
}
