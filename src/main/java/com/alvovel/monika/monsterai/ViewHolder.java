/*
 * Holds public references to the views of one row: a CardView, two text views, an image, a generic
 * view and a button.
 */
package com.alvovel.monika.monsterai;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public CardView card;
	public TextView inicjatywa;
	public TextView karta;
	public ImageView tasuj;
	public View aoe;
	public Button nazwa;
}
