/*
 * Binds the activity_search_book layout: a LinearLayout root with an app bar and toolbar, a
 * SearchView, an ImageView and LinearLayout next to a FlexboxLayout, a TextView with a
 * RecyclerView, a RefreshRecyclerView and a FloatingActionButton. Both inflate overloads build the
 * view tree and then defer to bind, so both entry points share one set of checks. bind fetches the
 * ten children in a fixed order and throws on the first absent one. On success, each public field
 * refers to a view inside the tree returned by getRoot.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zentezo.reader.R;
import com.zentezo.reader.widget.recycler.refresh.RefreshRecyclerView;

/**
 * Instances can only come from bind, since the constructor is private. Every existing binding
 * therefore has all ten child fields filled from lookups that returned non-null.
 */
public final class ActivitySearchBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout actionBar;

  @NonNull
  public final FloatingActionButton fabSearchStop;

  @NonNull
  public final ImageView ivSearchHistoryClean;

  @NonNull
  public final LinearLayout llSearchHistory;

  @NonNull
  public final RefreshRecyclerView rfRvSearchBooks;

  @NonNull
  public final RecyclerView rvBookshelf;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final FlexboxLayout tflSearchHistory;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBookshelf;

  private ActivitySearchBookBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout actionBar, @NonNull FloatingActionButton fabSearchStop,
      @NonNull ImageView ivSearchHistoryClean, @NonNull LinearLayout llSearchHistory,
      @NonNull RefreshRecyclerView rfRvSearchBooks, @NonNull RecyclerView rvBookshelf,
      @NonNull SearchView searchView, @NonNull FlexboxLayout tflSearchHistory,
      @NonNull Toolbar toolbar, @NonNull TextView tvBookshelf) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.fabSearchStop = fabSearchStop;
    this.ivSearchHistoryClean = ivSearchHistoryClean;
    this.llSearchHistory = llSearchHistory;
    this.rfRvSearchBooks = rfRvSearchBooks;
    this.rvBookshelf = rvBookshelf;
    this.searchView = searchView;
    this.tflSearchHistory = tflSearchHistory;
    this.toolbar = toolbar;
    this.tvBookshelf = tvBookshelf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false, so the inflater uses it only for layout params. Attaching
    // is done afterwards by addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_search_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBookBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Lookups follow field order, and break leaves at the first gap. If both searchView and
    // toolbar were missing, only searchView is reported and toolbar is never checked.
    missingId: {
      id = R.id.action_bar;
      AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.fabSearchStop;
      FloatingActionButton fabSearchStop = ViewBindings.findChildViewById(rootView, id);
      if (fabSearchStop == null) {
        break missingId;
      }

      id = R.id.iv_search_history_clean;
      ImageView ivSearchHistoryClean = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchHistoryClean == null) {
        break missingId;
      }

      id = R.id.ll_search_history;
      LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.rfRv_search_books;
      RefreshRecyclerView rfRvSearchBooks = ViewBindings.findChildViewById(rootView, id);
      if (rfRvSearchBooks == null) {
        break missingId;
      }

      id = R.id.rv_bookshelf;
      RecyclerView rvBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (rvBookshelf == null) {
        break missingId;
      }

      id = R.id.searchView;
      // This SearchView is the androidx.appcompat widget, so the layout must declare that class
      // and not the platform android.widget.SearchView. Otherwise the assignment fails with
      // ClassCastException.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tfl_search_history;
      FlexboxLayout tflSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (tflSearchHistory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_bookshelf;
      TextView tvBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (tvBookshelf == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one or this line
      // throws ClassCastException.
      return new ActivitySearchBookBinding((LinearLayout) rootView, actionBar, fabSearchStop,
          ivSearchHistoryClean, llSearchHistory, rfRvSearchBooks, rvBookshelf, searchView,
          tflSearchHistory, toolbar, tvBookshelf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
