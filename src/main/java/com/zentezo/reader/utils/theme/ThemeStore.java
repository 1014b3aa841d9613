/*
 * Reads colours from a context's theme.
 */
package com.zentezo.reader.utils.theme;

import android.content.Context;
import android.util.TypedValue;

public class ThemeStore {

    /**
     * The colorAccent of the context's theme.
     */
    public static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        // Resolving references yields the colour itself; an unresolved attribute leaves data at 0.
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true);
        return value.data;
    }
}
