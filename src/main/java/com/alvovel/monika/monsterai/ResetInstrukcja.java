/*
 * Activity that shows fixed help text on how the seed and the second seed are used, with one
 * button that closes it.
 */
package com.alvovel.monika.monsterai;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ResetInstrukcja extends Activity {
   TextView t;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instrukcja);
        String s = "Seed is used to set the order of the cards in the decks on different devices.\n\nIf you desynchronize deck i.e. due to drawing different number of cards:\n1. Remove desynchronized monster decks.\n2. Use second seed";
        t = findViewById(R.id.textView);
        t.setText(s);

        Button dodajBtn = this.findViewById(R.id.button);
        dodajBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button only closes the screen and changes no game state.
                cancelDialog();
            }
        });
    }
    /**
     * Calls finish(), which closes the activity and returns to the screen that started it.
     */
    private void cancelDialog(){
        finish();
    }
}
