package com.alvovel.monika.monsterai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The app started from MainActivity under Robolectric, and what a user does on it. */
abstract class Aplikacja {
    ActivityController<MainActivity> kontroler;
    MainActivity a;

    void start() {
        kontroler = Robolectric.buildActivity(MainActivity.class).setup();
        a = kontroler.get();
        czekaj();
    }

    /** Stops the app, as onStop saves it, and starts it again. */
    void restart() {
        kontroler.pause().stop().destroy();
        start();
    }

    static void czekaj() {
        ShadowLooper.idleMainLooper();
    }

    static void czekaj(int ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    <T extends View> T widok(int id) {
        return (T) a.findViewById(id);
    }

    Fragment ekran() {
        return a.getFragmentManager().findFragmentById(R.id.content_main);
    }

    /** Taps an item of the drawer's menu. */
    void szuflada(int id) {
        NavigationView nav = widok(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        czekaj();
    }

    /** Taps an item of the toolbar's menu. */
    void menu(int id) {
        Toolbar toolbar = widok(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        czekaj();
    }

    /** The tick box of row i on the monster list. */
    android.widget.CheckBox wiersz(int i) {
        ListView lista = widok(R.id.listViewDialog);
        return lista.getChildAt(i - lista.getFirstVisiblePosition()).findViewById(R.id.checkBox1);
    }

    /** Ticks or unticks a monster on the monster list. */
    void kliknijPotwora(String nazwa) {
        ListView lista = widok(R.id.listViewDialog);
        int i = MainActivity.nazwa(nazwa);
        lista.performItemClick(lista.getChildAt(i - lista.getFirstVisiblePosition()), i, i);
        czekaj();
    }

    /** Starts a new game with the seed typed in Reset, then ticks the monsters. */
    void nowaGra(String seed, String... potwory) {
        szuflada(R.id.reset);
        android.widget.CheckBox kod = widok(R.id.kod);
        kod.setChecked(true);
        ((android.widget.EditText) widok(R.id.seed)).setText(seed);
        widok(R.id.buttonYES).performClick();
        czekaj();
        for (String p : potwory)
            kliknijPotwora(p);
    }

    static void dotknij(View v, int akcja, float x, long start, long czas) {
        MotionEvent e = MotionEvent.obtain(start, start + czas, akcja, x, v.getHeight() * 0.9f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags a seek bar's thumb to the value v. */
    static void przesuń(SeekBar s, int v) {
        int szerokość = s.getWidth() - s.getPaddingLeft() - s.getPaddingRight();
        float x = s.getPaddingLeft() + szerokość * v / (float) s.getMax();
        long t = SystemClock.uptimeMillis();
        dotknij(s, MotionEvent.ACTION_DOWN, s.getWidth() - x, t, 0);
        dotknij(s, MotionEvent.ACTION_MOVE, x, t, 10);
        dotknij(s, MotionEvent.ACTION_UP, x, t, 20);
        czekaj();
    }
}
