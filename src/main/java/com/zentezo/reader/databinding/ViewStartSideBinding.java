/*
 * Holds the side menu's views, each found once by id, so callers reach them as typed fields.
 * inflate builds the layout and passes its root to bind. bind looks up twelve child views in a
 * fixed order and either returns a binding holding all of them or throws, naming the first id it
 * could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentezo.reader.R;

/**
 * Views of the side menu, R.layout.view_start_side.
 */
public final class ViewStartSideBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is the view bind was given, not one looked up by
   * id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and each one below it is set only from a successful lookup of its snake_case id,
   * such as R.id.action_about, so none is ever null.
   */
  @NonNull
  public final TextView actionAbout;

  @NonNull
  public final TextView actionBackup;

  @NonNull
  public final TextView actionDownload;

  @NonNull
  public final TextView actionFeedback;

  @NonNull
  public final TextView actionPurification;

  @NonNull
  public final TextView actionQq;

  @NonNull
  public final TextView actionRestore;

  @NonNull
  public final TextView actionSetting;

  @NonNull
  public final TextView actionShare;

  @NonNull
  public final TextView actionShuyuan;

  /**
   * The two image fields are looked up after all ten text fields.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivThemeDayNight;

  /**
   * Private, so a binding comes only from bind, after every view has been found.
   */
  private ViewStartSideBinding(@NonNull LinearLayout rootView, @NonNull TextView actionAbout,
      @NonNull TextView actionBackup,
      @NonNull TextView actionDownload,
      @NonNull TextView actionFeedback,
      @NonNull TextView actionPurification,
      @NonNull TextView actionQq,
      @NonNull TextView actionRestore,
      @NonNull TextView actionSetting,
      @NonNull TextView actionShare,
      @NonNull TextView actionShuyuan,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivThemeDayNight) {
    this.rootView = rootView;
    this.actionAbout = actionAbout;
    this.actionBackup = actionBackup;
    this.actionDownload = actionDownload;
    this.actionFeedback = actionFeedback;
    this.actionPurification = actionPurification;
    this.actionQq = actionQq;
    this.actionRestore = actionRestore;
    this.actionSetting = actionSetting;
    this.actionShare = actionShare;
    this.actionShuyuan = actionShuyuan;
    this.ivBack = ivBack;
    this.ivThemeDayNight = ivThemeDayNight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStartSideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStartSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent;
    // when asked, the root is then added by hand. Passing true for attachToParent with a null
    // parent fails with a NullPointerException.
    View root = inflater.inflate(R.layout.view_start_side, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStartSideBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was missing.
    int id;
    // A labelled block: any failed lookup breaks out past the return to the error below.
    missingId: {
      id = R.id.action_about;
      TextView actionAbout = ViewBindings.findChildViewById(rootView, id);
      if (actionAbout == null) {
        // Stops at the first missing view; later ids are not checked.
        break missingId;
      }

      id = R.id.action_backup;
      TextView actionBackup = ViewBindings.findChildViewById(rootView, id);
      if (actionBackup == null) {
        break missingId;
      }

      id = R.id.action_download;
      TextView actionDownload = ViewBindings.findChildViewById(rootView, id);
      if (actionDownload == null) {
        break missingId;
      }

      id = R.id.action_feedback;
      TextView actionFeedback = ViewBindings.findChildViewById(rootView, id);
      if (actionFeedback == null) {
        break missingId;
      }

      id = R.id.action_purification;
      TextView actionPurification = ViewBindings.findChildViewById(rootView, id);
      if (actionPurification == null) {
        break missingId;
      }

      id = R.id.action_qq;
      TextView actionQq = ViewBindings.findChildViewById(rootView, id);
      if (actionQq == null) {
        break missingId;
      }

      id = R.id.action_restore;
      TextView actionRestore = ViewBindings.findChildViewById(rootView, id);
      if (actionRestore == null) {
        break missingId;
      }

      id = R.id.action_setting;
      TextView actionSetting = ViewBindings.findChildViewById(rootView, id);
      if (actionSetting == null) {
        break missingId;
      }

      id = R.id.action_share;
      TextView actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = R.id.action_shuyuan;
      TextView actionShuyuan = ViewBindings.findChildViewById(rootView, id);
      if (actionShuyuan == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_theme_day_night;
      ImageView ivThemeDayNight = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeDayNight == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ViewStartSideBinding((LinearLayout) rootView, actionAbout, actionBackup, actionDownload, actionFeedback, actionPurification, actionQq, actionRestore, actionSetting, actionShare, actionShuyuan, ivBack, ivThemeDayNight);
    }
    // getResourceName gives the full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
