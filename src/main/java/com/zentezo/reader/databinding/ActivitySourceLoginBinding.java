/*
 * Binds the activity_source_login layout, holding its app bar, toolbar, web view and root. inflate
 * inflates the layout and passes the root to bind. bind looks up three views by id, takes
 * llContent from the root itself, and throws naming the first id it cannot find.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zentezo.reader.R;

public final class ActivitySourceLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout actionBar;

    /**
     * Not found by id: bind assigns the root here, so this field and getRoot refer to the same
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webView;

    private ActivitySourceLoginBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout actionBar,
            @NonNull LinearLayout llContent, @NonNull Toolbar toolbar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.llContent = llContent;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySourceLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching happens only through addView when attachToParent is true, so a true flag needs a
     * non-null parent.
     */
    @NonNull
    public static ActivitySourceLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_source_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySourceLoginBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.action_bar;
            AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            // The root is cast here, after action_bar was found and before toolbar and web_view
            // are looked up. A root that is not a LinearLayout throws a ClassCastException at this
            // point rather than the missing-view exception.
            LinearLayout llContent = (LinearLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when action_bar, toolbar and web_view were all found.
            return new ActivitySourceLoginBinding((LinearLayout) rootView, actionBar, llContent, toolbar,
                    webView);
        }
        // Builds the message from the resource name of the id that was set just before the failing
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
