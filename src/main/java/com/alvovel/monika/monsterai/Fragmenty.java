package com.alvovel.monika.monsterai;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Shows a screen in MainActivity's content_main in place of the one shown, on the back stack and
 * tagged with the fragment's class name, which MainActivity.onBackPressed looks up.
 */
public class Fragmenty {

    public static void dodaj(FragmentManager fragmentManager, Fragment fragment) {
        String tag = fragment.getClass().getName();
        fragmentManager.beginTransaction()
                .replace(R.id.content_main, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
