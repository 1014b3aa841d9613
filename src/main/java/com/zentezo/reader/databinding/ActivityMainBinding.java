/*
 * Binds the activity_main layout, including its two included sub-layouts, which are wrapped in
 * their own bindings. bind finds the drawer and the roots of the included layouts by id, calls
 * ContentMainBinding.bind and ViewStartSideBinding.bind on those roots, and takes the LinearLayout
 * root itself as llContent. A missing id at this level throws a NullPointerException naming it.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentezo.reader.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawer;

  /**
   * Holds a nested binding rather than a view; its views come from ContentMainBinding.bind run on
   * the included layout's root.
   */
  @NonNull
  public final ContentMainBinding layoutContentMain;

  @NonNull
  public final ViewStartSideBinding layoutStartSide;

  @NonNull
  public final LinearLayout llContent;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull DrawerLayout drawer,
      @NonNull ContentMainBinding layoutContentMain, @NonNull ViewStartSideBinding layoutStartSide,
      @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.drawer = drawer;
    this.layoutContentMain = layoutContentMain;
    this.layoutStartSide = layoutStartSide;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.drawer;
      DrawerLayout drawer = ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

      id = R.id.layout_content_main;
      View layoutContentMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentMain == null) {
        break missingId;
      }
      // The nested bind runs before layout_start_side is looked up. Any exception it throws for
      // its own children is raised here and escapes the block, rather than being turned into this
      // class's missing-view message.
      ContentMainBinding binding_layoutContentMain = ContentMainBinding.bind(layoutContentMain);

      id = R.id.layout_start_side;
      View layoutStartSide = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartSide == null) {
        break missingId;
      }
      ViewStartSideBinding binding_layoutStartSide = ViewStartSideBinding.bind(layoutStartSide);

      // llContent and getRoot return the same LinearLayout; the root cannot be found through
      // findChildViewById, which searches only below it.
      LinearLayout llContent = (LinearLayout) rootView;

      return new ActivityMainBinding((LinearLayout) rootView, drawer, binding_layoutContentMain,
          binding_layoutStartSide, llContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
