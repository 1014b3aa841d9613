package com.elreno.Ui.CardView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gate's name for androidx's CardView.
 */
public class CardView extends androidx.cardview.widget.CardView {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
