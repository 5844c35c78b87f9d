/*
 * Drives the activity under Robolectric through the drawer, the toolbar menu, the help activities,
 * the seek bars and the back key. It checks which fragment fills content_main, which activity
 * starts, and what the seek bars write to MainActivity's static state. setUp starts the activity
 * through Aplikacja.start before each test. The nested shadow swaps Robolectric's
 * Activity.onBackPressed for the framework's own, so the back key pops the fragment back stack
 * before finishing the activity, as the back-key test expects.
 */
package com.alvovel.monika.monsterai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** The drawer's screens, the help screens and the back key. */
@RunWith(RobolectricTestRunner.class)
// The shadow's package listed keeps this class in a sandbox of its own, apart from the other tests'.
@Config(shadows = EkranyTest.WsteczJakNaTelefonie.class, instrumentedPackages = "wstecz")
public class EkranyTest extends Aplikacja {

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void każdaPozycjaSzufladyOtwieraSwójEkran() {
        // The two arrays are parallel: drawer item i must show the fragment class at index i, so
        // an entry added to one needs its match at the same index in the other.
        int[] pozycje = {R.id.poziom, R.id.karty, R.id.bless, R.id.reset, R.id.about, R.id.potwory};
        Class<?>[] ekrany = {Poziom.class, Karty.class, Stany.class, Reset.class, Info.class, Potwory.class};
        for (int i = 0; i < pozycje.length; i++) {
            szuflada(pozycje[i]);
            assertEquals(ekrany[i], ekran().getClass());
        }
    }

    /**
     * Robolectric's ShadowActivity finishes the activity on onBackPressed; this one runs the
     * framework's own, which pops the fragment back stack first, as a phone does.
     */
    @Implements(Activity.class)
    public static class WsteczJakNaTelefonie extends ShadowActivity {
        /**
         * Robolectric injects the activity this shadow stands behind.
         */
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void onBackPressed() {
            // @Direct runs the real Activity.onBackPressed and skips this shadow, so the call does
            // not come back into this method.
            reflector(Wstecz.class, activity).onBackPressed();
        }

        @ForType(Activity.class)
        interface Wstecz {
            @Direct
            void onBackPressed();
        }
    }

    @Test
    public void wsteczZamykaSzufladęOpuszczaEkranIAplikację() {
        DrawerLayout szuflada = widok(R.id.drawer_layout);
        szuflada(R.id.poziom);
        szuflada.openDrawer(GravityCompat.START, false);
        // The first press, with the drawer open, is expected only to close the drawer and keep the
        // Poziom screen.
        a.onBackPressed();
        // The drawer slides shut as it is drawn, frame by frame.
        for (int i = 0; i < 60; i++) {
            czekaj(16);
            // computeScroll moves the drawer's scroller on one step; 60 steps of 16 ms give it
            // about a second to shut.
            szuflada.computeScroll();
        }
        assertFalse(szuflada.isDrawerOpen(GravityCompat.START));
        assertTrue(ekran() instanceof Poziom);
        // The second press pops Poziom off the back stack and leaves the first screen, Potwory,
        // with the activity still running.
        a.onBackPressed();
        czekaj();
        assertTrue(ekran() instanceof Potwory);
        assertFalse(a.isFinishing());
        // With the back stack empty, the third press finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void ekranInfoOpisujeAplikację() {
        szuflada(R.id.about);
        // getView is cast straight to TextView, so the info layout's root must itself be the text
        // view.
        assertEquals(a.getString(R.string.info), ((TextView) ekran().getView()).getText().toString());
    }

    /**
     * Takes the intent the activity last started, checks that it targets klasa, and builds that
     * activity from it through setup so its views exist.
     */
    private <T extends Activity> T pomoc(Class<T> klasa) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(klasa.getName(), intent.getComponent().getClassName());
        ActivityController<T> k = Robolectric.buildActivity(klasa, intent).setup();
        return k.get();
    }

    @Test
    public void ekranyPomocyZamykaPrzycisk() {
        szuflada(R.id.karty);
        menu(R.id.info);
        Instrukcja instrukcja = pomoc(Instrukcja.class);
        Spanned tekst = (Spanned) ((TextView) instrukcja.findViewById(R.id.textView)).getText();
        // The card help text must carry exactly two NormalImageSpan icons.
        assertEquals(2, tekst.getSpans(0, tekst.length(), NormalImageSpan.class).length);
        instrukcja.findViewById(R.id.button).performClick();
        // The close button is expected to finish the help activity.
        assertTrue(instrukcja.isFinishing());

        szuflada(R.id.reset);
        menu(R.id.info);
        ResetInstrukcja resetInstrukcja = pomoc(ResetInstrukcja.class);
        assertTrue(((TextView) resetInstrukcja.findViewById(R.id.textView)).getText().toString().contains("seed"));
        resetInstrukcja.findViewById(R.id.button).performClick();
        assertTrue(resetInstrukcja.isFinishing());
    }

    @Test
    public void stanyUstawiająBłogosławieństwaIPrzekleństwa() {
        szuflada(R.id.bless);
        // przesuń drags the thumb by touch events, so the seek bar's listener runs as it does for
        // a user, not through setProgress.
        przesuń((SeekBar) widok(R.id.pasek_bless), 7);
        przesuń((SeekBar) widok(R.id.pasek_curse), 15);
        assertEquals(7, (int) MainActivity.getMods().getBłogosławieństwo());
        assertEquals(15, (int) MainActivity.getMods().getPrzekleństwo());
        assertEquals("7", ((TextView) widok(R.id.ileB)).getText().toString());
        // The curse label shows the curse_cards string, a space and the count, while the bless
        // count stands alone in ileB.
        assertEquals(a.getString(R.string.curse_cards) + " 15", ((TextView) widok(R.id.textCurse)).getText().toString());
        // Dragging down to 2 checks that the stored value follows the thumb both ways.
        przesuń((SeekBar) widok(R.id.pasek_bless), 2);
        assertEquals(2, (int) MainActivity.getMods().getBłogosławieństwo());
    }

    @Test
    public void poziomPotworówZPoziomówBohaterów() {
        szuflada(R.id.poziom);
        TextView poziom = widok(R.id.poziom);
        // With every hero at level 0 the monster level reads 0.
        assertEquals("0", poziom.getText().toString());
        przesuń((SeekBar) widok(R.id.seekBar), 3);
        przesuń((SeekBar) widok(R.id.seekBar3), 7);
        // Levels 3 and 7 of two heroes: ceil(10 / 4).
        assertEquals("3", poziom.getText().toString());
        // The hero label shows the poziom_bohatera string, a space and the level.
        assertEquals(a.getString(R.string.poziom_bohatera) + " 7", ((TextView) widok(R.id.tekst3)).getText().toString());
        przesuń((SeekBar) widok(R.id.seekBar), 0);
        przesuń((SeekBar) widok(R.id.seekBar3), 0);
        // Setting both heroes back to 0 brings the monster level back to 0.
        assertEquals("0", poziom.getText().toString());
    }
}
