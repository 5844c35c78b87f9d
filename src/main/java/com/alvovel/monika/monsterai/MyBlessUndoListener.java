/*
 * A click listener whose onClick takes no action.
 */
package com.alvovel.monika.monsterai;

import android.view.View;

public class MyBlessUndoListener implements View.OnClickListener {

    @Override
    public void onClick(View arg0) {
    }
}
