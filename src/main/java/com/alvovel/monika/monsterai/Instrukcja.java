/*
 * Activity that shows the instruction text from R.string.instrukcja with two images laid over
 * fixed character ranges, and closes itself when its button is pressed.
 */
package com.alvovel.monika.monsterai;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Instrukcja extends Activity {

    TextView textView;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instrukcja);
        String text =getString(R.string.instrukcja);

        textView = findViewById(R.id.textView);

        SpannableString ssBuilder = new SpannableString(text);
        Drawable oko = getResources().getDrawable(R.drawable.oko);
        // The bounds fix each inline image at 60 by 60 pixels.
        oko.setBounds(0, 0, 60, 60);
        NormalImageSpan imageSpan = new NormalImageSpan(oko);
        // Characters 1 and 2 of the string are covered by the eye image; the offsets are tied to
        // the exact instruction text, so editing the text or a translation moves the image, and a
        // range past the end makes setSpan throw.
        ssBuilder.setSpan(
                imageSpan, // Span to add
                1, // Start of the span (inclusive)
                3, // End of the span (exclusive)
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable replace = getResources().getDrawable(R.drawable.reshuffle);
        replace.setBounds(0, 0, 60, 60);
        NormalImageSpan imageSpan2 = new NormalImageSpan(replace);
        // Characters 44 and 45 are covered by the reshuffle image, under the same rule that the
        // offsets must match the text.
        ssBuilder.setSpan(
                imageSpan2, // Span to add
                44, // Start of the span (inclusive)
                46, // End of the span (exclusive)
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ssBuilder);

        final Button dodajBtn = findViewById(R.id.button);
        dodajBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });

    }

    /**
     * finish closes this activity and returns to the one that started it.
     */
    private void cancelDialog(){
        finish();
    }


}
