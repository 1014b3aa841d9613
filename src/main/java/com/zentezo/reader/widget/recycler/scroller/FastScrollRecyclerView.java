/*
 * A RecyclerView subclass that can be inflated from XML; its constructor passes the context and
 * attributes straight to RecyclerView.
 */
package com.zentezo.reader.widget.recycler.scroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FastScrollRecyclerView extends RecyclerView {

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
