/*
 * Binds the activity_chapterlist layout, whose root is a RelativeLayout, to fields for its app
 * bar, tab strip, view pager and toolbar. The inflate overloads inflate the layout without
 * attaching, add it to a parent only when asked, and pass the root to bind. bind resolves each
 * child by id and refuses to build the binding if any one is absent.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zentezo.reader.R;

public final class ActivityChapterlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout actionBar;

  @NonNull
  public final TabLayout tabTlIndicator;

  @NonNull
  public final ViewPager tabVp;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChapterlistBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout actionBar, @NonNull TabLayout tabTlIndicator,
      @NonNull ViewPager tabVp, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.tabTlIndicator = tabTlIndicator;
    this.tabVp = tabVp;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChapterlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChapterlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than the inflater, so the returned view is always the
    // layout root that bind expects. A true attachToParent with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_chapterlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No public field aliases the root here; all four come from id lookups, and the root is cast
   * only for the constructor.
   */
  @NonNull
  public static ActivityChapterlistBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.action_bar;
      AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.tab_tl_indicator;
      TabLayout tabTlIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabTlIndicator == null) {
        break missingId;
      }

      id = R.id.tab_vp;
      ViewPager tabVp = ViewBindings.findChildViewById(rootView, id);
      if (tabVp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityChapterlistBinding((RelativeLayout) rootView, actionBar, tabTlIndicator,
          tabVp, toolbar);
    }
    // Reports the first missing id in lookup order; with tab_vp missing, the message ends in
    // id/tab_vp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
