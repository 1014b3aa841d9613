/*
 * Tints a switch's thumb and track with the accent colour when checked and gray otherwise.
 */
package com.zentezo.reader.widget.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.zentezo.reader.utils.theme.ThemeStore;

/**
 * A switch tinted with the theme's accent colour when on.
 */
public class ATESwitch extends SwitchCompat {

    public ATESwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Entries are matched in order, and the empty state set matches any state, so it must stay
        // last as the fallback.
        ColorStateList tint = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{ThemeStore.accentColor(context), Color.GRAY});
        setThumbTintList(tint);
        setTrackTintList(tint);
    }
}
