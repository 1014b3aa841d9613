/*
 * Binds the activity_recycler_vew layout: a LinearLayout root containing an app bar, a toolbar, a
 * FastScrollRecyclerView, and an ll_none LinearLayout alongside an ImageView. Both inflate
 * overloads end in bind, which looks up five children by id and throws on the first absent one.
 * llContent is not searched for like the other fields. It is the root view itself, so llContent
 * and getRoot() return the same object.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zentezo.reader.R;
import com.zentezo.reader.widget.recycler.scroller.FastScrollRecyclerView;

public final class ActivityRecyclerVewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout actionBar;

  @NonNull
  public final ImageView ivNone;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llNone;

  @NonNull
  public final FastScrollRecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRecyclerVewBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout actionBar, @NonNull ImageView ivNone,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llNone,
      @NonNull FastScrollRecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.ivNone = ivNone;
    this.llContent = llContent;
    this.llNone = llNone;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecyclerVewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecyclerVewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with false, so the parent, when given, only shapes the layout params.
    // A true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_recycler_vew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecyclerVewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.action_bar;
      AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.iv_none;
      ImageView ivNone = ViewBindings.findChildViewById(rootView, id);
      if (ivNone == null) {
        break missingId;
      }

      // There is no lookup or null check here, and id is left unchanged, because the root carries
      // the ll_content id and is simply cast and reused. A root that is not a LinearLayout throws
      // ClassCastException at this line instead of reaching the missing-view message.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.ll_none;
      LinearLayout llNone = ViewBindings.findChildViewById(rootView, id);
      if (llNone == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      FastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRecyclerVewBinding((LinearLayout) rootView, actionBar, ivNone, llContent,
          llNone, recyclerView, toolbar);
    }
    // id still holds the value assigned just before the failed lookup, so the message names that
    // view. If iv_none were missing, llContent would never be reached and iv_none would be
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
