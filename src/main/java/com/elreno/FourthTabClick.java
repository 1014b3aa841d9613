/*
 * The fourth tab's listener passes the stored layout, the four title and underline pairs, and the
 * clicked view to showPanelD, in the order TabClick stored them.
 */
package com.elreno;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows panel D through VerifyActivity.showPanelD.
 */
public class FourthTabClick extends TabClick {
    /**
     * Argument order must match TabClick's constructor; the references are passed through
     * unchanged.
     */
    public FourthTabClick(VerifyActivity activity, LinearLayout layout, TextView textView, View view,
            TextView textView2, View view2, TextView textView3, View view3, TextView textView4, View view4) {
        super(activity, layout, textView, view, textView2, view2, textView3, view3, textView4, view4);
    }

    @Override
    public void onClick(View clicked) {
        activity.showPanelD(layout, textView, view, textView2, view2, textView3, view3, textView4, view4, clicked);
    }
}
