/*
 * Binds the activity_update layout. inflate inflates it and passes the root to bind, which checks
 * six views by id in a fixed order and takes llContent from the root itself. bind returns a
 * binding holding all of them, or it throws naming the first missing id. The fields are final, so
 * one binding always refers to the same views.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zentezo.reader.R;
import com.zentezo.reader.widget.views.ATEStrokeTextView;

public final class ActivityUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout actionBar;

    /**
     * This field is the root itself, assigned in bind without a lookup. llDownload below, by
     * contrast, is a child found under ll_download.
     */
    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llDownload;

    @NonNull
    public final ProgressBar pbDownload;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvDownloadProgress;

    /**
     * Typed as ATEStrokeTextView, unlike the plain TextView fields. The view under
     * tv_install_update must be that class or a subclass, or bind fails with a ClassCastException.
     */
    @NonNull
    public final ATEStrokeTextView tvInstallUpdate;

    @NonNull
    public final TextView tvMarkdown;

    /**
     * Called only from bind after all lookups succeed. llContent and llDownload share a type, as
     * do tvDownloadProgress and tvMarkdown, so the argument order in bind must match this list
     * exactly.
     */
    private ActivityUpdateBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout actionBar,
            @NonNull LinearLayout llContent, @NonNull LinearLayout llDownload, @NonNull ProgressBar pbDownload,
            @NonNull Toolbar toolbar, @NonNull TextView tvDownloadProgress,
            @NonNull ATEStrokeTextView tvInstallUpdate, @NonNull TextView tvMarkdown) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.llContent = llContent;
        this.llDownload = llDownload;
        this.pbDownload = pbDownload;
        this.toolbar = toolbar;
        this.tvDownloadProgress = tvDownloadProgress;
        this.tvInstallUpdate = tvInstallUpdate;
        this.tvMarkdown = tvMarkdown;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, the root is added with addView after inflation, which requires
     * a non-null parent. Otherwise parent only supplies layout parameters.
     */
    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Example: if pb_download is missing, the lookups for action_bar and ll_download pass, and
        // the break happens with id set to pb_download. toolbar and the later views are not looked
        // up.
        missingId: {
            id = R.id.action_bar;
            AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            // The root is cast without setting id or checking for null. A root that is not a
            // LinearLayout throws a ClassCastException here, before ll_download is searched.
            LinearLayout llContent = (LinearLayout) rootView;

            id = R.id.ll_download;
            LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
            if (llDownload == null) {
                break missingId;
            }

            id = R.id.pb_download;
            ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
            if (pbDownload == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_download_progress;
            TextView tvDownloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadProgress == null) {
                break missingId;
            }

            id = R.id.tv_install_update;
            ATEStrokeTextView tvInstallUpdate = ViewBindings.findChildViewById(rootView, id);
            if (tvInstallUpdate == null) {
                break missingId;
            }

            id = R.id.tv_markdown;
            TextView tvMarkdown = ViewBindings.findChildViewById(rootView, id);
            if (tvMarkdown == null) {
                break missingId;
            }

            // Reached only when all six lookups passed, and the root cast above has already
            // succeeded.
            return new ActivityUpdateBinding((LinearLayout) rootView, actionBar, llContent, llDownload,
                    pbDownload, toolbar, tvDownloadProgress, tvInstallUpdate, tvMarkdown);
        }
        // getResourceName gives the package:type/entry form of the failing id, so the message
        // names the view.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view always ends in this exception, and no partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
