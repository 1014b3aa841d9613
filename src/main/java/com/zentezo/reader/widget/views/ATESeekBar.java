/*
 * Tints a seek bar's thumb and progress with ThemeStore's accent colour when it is constructed.
 */
package com.zentezo.reader.widget.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.zentezo.reader.utils.theme.ThemeStore;

/**
 * A seek bar tinted with the theme's accent colour.
 */
public class ATESeekBar extends AppCompatSeekBar {

    public ATESeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ColorStateList.valueOf gives one colour for every state, so the tint stays the same when
        // the bar is pressed or disabled.
        ColorStateList tint = ColorStateList.valueOf(ThemeStore.accentColor(context));
        setThumbTintList(tint);
        setProgressTintList(tint);
    }
}
