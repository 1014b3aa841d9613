/*
 * The base of the four tab listeners stores the layout and four title and underline pairs once.
 * Each subclass's onClick passes all of them, plus the clicked view, to its own showPanel method.
 * The fields are final, so a listener always refers to the views it was built with.
 */
package com.elreno;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab of the account screen: the panel's layout and the four tabs' titles and underlines, the
 * clicked tab's first.
 */
public abstract class TabClick implements View.OnClickListener {
    protected final VerifyActivity activity;
    protected final LinearLayout layout;
    protected final TextView textView;
    protected final View view;
    protected final TextView textView2;
    protected final View view2;
    protected final TextView textView3;
    protected final View view3;
    protected final TextView textView4;
    protected final View view4;

    /**
     * Only subclasses construct it. The argument order decides which pair is treated as the
     * clicked tab's, so each subclass must be built with its own tab's pair first.
     */
    protected TabClick(VerifyActivity activity, LinearLayout layout, TextView textView, View view,
            TextView textView2, View view2, TextView textView3, View view3, TextView textView4, View view4) {
        this.activity = activity;
        this.layout = layout;
        this.textView = textView;
        this.view = view;
        this.textView2 = textView2;
        this.view2 = view2;
        this.textView3 = textView3;
        this.view3 = view3;
        this.textView4 = textView4;
        this.view4 = view4;
    }
}
