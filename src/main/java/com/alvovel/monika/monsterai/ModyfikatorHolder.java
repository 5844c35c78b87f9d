/*
 * Caches a row's image view so ModyfikatorAdapter.getView can reach it through the view tag.
 */
package com.alvovel.monika.monsterai;

import android.widget.ImageView;

public class ModyfikatorHolder {
    ImageView karteczka;
}
