/*
 * An AppCompatCheckBox that can be inflated from XML and adds no behaviour of its own.
 */
package com.zentezo.reader.widget.check_box;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SmoothCheckBox extends AppCompatCheckBox {

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
