/*
 * Binds the activity_source_debug layout. inflate inflates it and hands the root to bind, which
 * looks up five child views by id in a fixed order. bind then either returns a binding that holds
 * them all or throws, naming the first id not found. The references are final and set once, so the
 * binding always points at the tree it was built from.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zentezo.reader.R;
import com.zentezo.reader.widget.RotateLoading;

public final class ActivitySourceDebugBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout actionBar;

    /**
     * bind assigns this lookup to a RotateLoading variable from the app's widget package, so the
     * view under R.id.loading must be that class or a subclass.
     */
    @NonNull
    public final RotateLoading loading;

    @NonNull
    public final RecyclerView lvLog;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Called only from bind, after all five lookups have succeeded.
     */
    private ActivitySourceDebugBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout actionBar,
            @NonNull RotateLoading loading, @NonNull RecyclerView lvLog, @NonNull SearchView searchView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.loading = loading;
        this.lvLog = lvLog;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySourceDebugBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches by itself. addView does it when attachToParent is true, so passing
     * true needs a non-null parent.
     */
    @NonNull
    public static ActivitySourceDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_source_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySourceDebugBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Example: with lv_log missing, the lookups for action_bar and loading pass, and id is
        // left at R.id.lv_log, which the exception names. searchView and toolbar are not looked up
        // at all.
        missingId: {
            id = R.id.action_bar;
            AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.loading;
            RotateLoading loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.lv_log;
            RecyclerView lvLog = ViewBindings.findChildViewById(rootView, id);
            if (lvLog == null) {
                break missingId;
            }

            // This id is the camel-case searchView, unlike the snake-case ids around it, so the
            // layout must use exactly that spelling.
            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a LinearLayout. This cast is reached only after every lookup has
            // passed.
            return new ActivitySourceDebugBinding((LinearLayout) rootView, actionBar, loading, lvLog,
                    searchView, toolbar);
        }
        // Converts the failing id into its full resource name so that the message identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
