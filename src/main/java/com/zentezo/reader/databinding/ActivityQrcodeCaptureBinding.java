/*
 * Holds typed references to the views of the activity_qrcode_capture layout: a RelativeLayout root
 * with an app bar, a toolbar, a FloatingActionButton and a ZXingView. There are two ways in.
 * Either inflate overload builds the layout and then passes its root to bind, or bind can be
 * called on a view already inflated from that layout. bind looks up each child by id and stops at
 * the first one it cannot find, throwing a NullPointerException that names that resource.
 * Otherwise it builds the binding, whose final fields never change afterwards.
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

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zentezo.reader.R;

public final class ActivityQrcodeCaptureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout actionBar;

  @NonNull
  public final FloatingActionButton fabFlashlight;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ZXingView zxingview;

  private ActivityQrcodeCaptureBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout actionBar, @NonNull FloatingActionButton fabFlashlight,
      @NonNull Toolbar toolbar, @NonNull ZXingView zxingview) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.fabFlashlight = fabFlashlight;
    this.toolbar = toolbar;
    this.zxingview = zxingview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when the caller asks to attach, so the parent only supplies
    // layout params; attaching is done by hand below. A caller passing true must give a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_qrcode_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeCaptureBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // The labeled block gives every failed lookup a single exit: break skips the constructor and
    // falls through to the throw. The id reported is the last one written. If both toolbar and
    // zxingview were absent, the lookups stop at toolbar and only that name appears.
    missingId: {
      id = R.id.action_bar;
      AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.fab_flashlight;
      FloatingActionButton fabFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (fabFlashlight == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zxingview;
      ZXingView zxingview = ViewBindings.findChildViewById(rootView, id);
      if (zxingview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityQrcodeCaptureBinding((RelativeLayout) rootView, actionBar, fabFlashlight,
          toolbar, zxingview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
