/*
 * Binds the activity_source_edit layout. inflate inflates it and passes the root to bind, which
 * looks up six child views by id in a fixed order and takes llContent from the root itself. bind
 * then builds the binding, or it throws a NullPointerException naming the first missing id. Fields
 * are final and set once in the private constructor.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zentezo.reader.R;
import com.zentezo.reader.widget.views.ATECheckBox;

public final class ActivitySourceEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout actionBar;

    /**
     * cbIsAudio and cbIsEnable are both ATECheckBox instances, found under cb_is_audio and
     * cb_is_enable. The views in the layout must be that class or a subclass.
     */
    @NonNull
    public final ATECheckBox cbIsAudio;

    @NonNull
    public final ATECheckBox cbIsEnable;

    /**
     * Not looked up by id: bind sets it to the root view, so llContent and getRoot return the same
     * LinearLayout object.
     */
    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvEditFind;

    /**
     * Only bind calls this. cbIsAudio and cbIsEnable share a type, as do llContent and rootView,
     * so a swapped argument in bind's call would still compile and would attach the wrong view.
     */
    private ActivitySourceEditBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout actionBar,
            @NonNull ATECheckBox cbIsAudio, @NonNull ATECheckBox cbIsEnable, @NonNull LinearLayout llContent,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull TextView tvEditFind) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.cbIsAudio = cbIsAudio;
        this.cbIsEnable = cbIsEnable;
        this.llContent = llContent;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvEditFind = tvEditFind;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySourceEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by addView only when attachToParent is true, which then requires a
     * non-null parent. Otherwise parent only supplies layout parameters.
     */
    @NonNull
    public static ActivitySourceEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_source_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySourceEditBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Example: if cb_is_enable and tv_edit_find were both missing, the break happens at
        // cb_is_enable with id set to it, and the message names that view. tv_edit_find is never
        // reached.
        missingId: {
            id = R.id.action_bar;
            AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.cb_is_audio;
            ATECheckBox cbIsAudio = ViewBindings.findChildViewById(rootView, id);
            if (cbIsAudio == null) {
                break missingId;
            }

            id = R.id.cb_is_enable;
            ATECheckBox cbIsEnable = ViewBindings.findChildViewById(rootView, id);
            if (cbIsEnable == null) {
                break missingId;
            }

            // This step sets no id and makes no null check, because the value is the root itself.
            // A root of another type fails here with a ClassCastException, before recycler_view
            // and the later lookups run.
            LinearLayout llContent = (LinearLayout) rootView;

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_edit_find;
            TextView tvEditFind = ViewBindings.findChildViewById(rootView, id);
            if (tvEditFind == null) {
                break missingId;
            }

            // Reached only when every lookup passed. rootView has already been cast once above, so
            // this cast cannot fail.
            return new ActivitySourceEditBinding((LinearLayout) rootView, actionBar, cbIsAudio,
                    cbIsEnable, llContent, recyclerView, toolbar, tvEditFind);
        }
        // Turns the numeric id left by the break into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
