package com.elreno;

import android.widget.EditText;

public class TextUtil {

    /**
     * True when the field holds nothing but white space.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
