/*
 * Binds the activity_import_book layout, with a LinearLayout root, to fields for its add and
 * delete text views, a select-all checkbox, the bottom RelativeLayout and a SlideTitleViewPager.
 * inflate builds the view tree detached, adds it to a parent only when attachToParent is true, and
 * hands the root to bind. bind resolves the five children by id in a fixed order and throws a
 * NullPointerException naming the first id with no matching view, so a returned binding always has
 * every field set.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentezo.reader.R;
import com.zentezo.reader.widget.SlideTitleViewPager;

public final class ActivityImportBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileSystemBtnAddBook;

  @NonNull
  public final TextView fileSystemBtnDelete;

  @NonNull
  public final CheckBox fileSystemCbSelectedAll;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final SlideTitleViewPager slideTitleViewPager;

  private ActivityImportBookBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fileSystemBtnAddBook, @NonNull TextView fileSystemBtnDelete,
      @NonNull CheckBox fileSystemCbSelectedAll, @NonNull RelativeLayout rlBottom,
      @NonNull SlideTitleViewPager slideTitleViewPager) {
    this.rootView = rootView;
    this.fileSystemBtnAddBook = fileSystemBtnAddBook;
    this.fileSystemBtnDelete = fileSystemBtnDelete;
    this.fileSystemCbSelectedAll = fileSystemCbSelectedAll;
    this.rlBottom = rlBottom;
    this.slideTitleViewPager = slideTitleViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params here. addView below does the attaching
    // and needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_import_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup searches all descendants of the root, so the binding does not depend on which
   * container in the layout holds each view.
   */
  @NonNull
  public static ActivityImportBookBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.file_system_btn_add_book;
      TextView fileSystemBtnAddBook = ViewBindings.findChildViewById(rootView, id);
      if (fileSystemBtnAddBook == null) {
        break missingId;
      }

      id = R.id.file_system_btn_delete;
      TextView fileSystemBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (fileSystemBtnDelete == null) {
        break missingId;
      }

      id = R.id.file_system_cb_selected_all;
      CheckBox fileSystemCbSelectedAll = ViewBindings.findChildViewById(rootView, id);
      if (fileSystemCbSelectedAll == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      // Matched by id only; if the view under this id is not a SlideTitleViewPager, the assignment
      // throws a ClassCastException instead of the missing-view error.
      id = R.id.slideTitleViewPager;
      SlideTitleViewPager slideTitleViewPager = ViewBindings.findChildViewById(rootView, id);
      if (slideTitleViewPager == null) {
        break missingId;
      }

      return new ActivityImportBookBinding((LinearLayout) rootView, fileSystemBtnAddBook,
          fileSystemBtnDelete, fileSystemCbSelectedAll, rlBottom, slideTitleViewPager);
    }
    // With file_system_btn_delete missing, the lookup order makes the message end in
    // id/file_system_btn_delete even if later ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
