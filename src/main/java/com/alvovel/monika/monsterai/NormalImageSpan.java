/*
 * Image span that draws its drawable centred on the text line rather than sitting on the baseline,
 * then raises it by a fixed 10 pixels.
 */
package com.alvovel.monika.monsterai;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * Rozszerzenie ImageSpana przydatne do dopasowania obrazka do wysokości linii
 */

public class NormalImageSpan extends ImageSpan {

    public static final int ALIGN_TOP = 2;
    public static final int ALIGN_CUSTOM = 3;

    private WeakReference<Drawable> mDrawableRef;

    /**
     * Konstruktor
     * @param b obrazek
     */
    public NormalImageSpan(Drawable b) {
        super(b);
    }

    @Override
    /**Rysuj obrazek wyśrodkowany względem linii tekstu*/
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();

        // Ascent is negative, so descent minus ascent is the full font height. For example, ascent
        // -40, descent 10 and a drawable 30 high give a height of 50, centerY of y-15 and transY
        // of y-30, which becomes y-40 after the shift.
        int fontHeight = paint.getFontMetricsInt().descent -
                paint.getFontMetricsInt().ascent;

        int centerY = y + paint.getFontMetricsInt().descent - fontHeight / 2;
        int transY =  centerY - (b.getBounds().bottom - b.getBounds().top) / 2;
        transY-=10;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
