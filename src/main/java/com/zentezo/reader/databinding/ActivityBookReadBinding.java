/*
 * Binds the views of the activity_book_read layout to typed final fields so callers reach them
 * without their own findViewById calls. Both inflate overloads inflate the layout detached,
 * optionally add it to a parent, and hand the root to bind. bind looks up twenty of the twenty-one
 * child fields one id at a time. The remaining field, flContent, is the root FrameLayout itself.
 * If any lookup returns null, bind throws a NullPointerException naming the first missing id, so a
 * binding is only ever built with every field set.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.zentezo.reader.view.popupwindow.MediaPlayerPop;
import com.zentezo.reader.view.popupwindow.MoreSettingPop;
import com.zentezo.reader.view.popupwindow.ReadAdjustMarginPop;
import com.zentezo.reader.view.popupwindow.ReadAdjustPop;
import com.zentezo.reader.view.popupwindow.ReadBottomMenu;
import com.zentezo.reader.view.popupwindow.ReadInterfacePop;
import com.zentezo.reader.view.popupwindow.ReadLongPressPop;
import com.zentezo.reader.widget.page.PageView;

public final class ActivityBookReadBinding implements ViewBinding {
  /**
   * Private so the root is exposed only through getRoot; it is the same object as flContent, since
   * bind passes the root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView cursorLeft;

  @NonNull
  public final ImageView cursorRight;

  /**
   * Not looked up by id: bind casts the root view into this field, so changes made through
   * flContent affect the same FrameLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flMenu;

  @NonNull
  public final LinearLayout llISB;

  @NonNull
  public final LinearLayout llMenuTop;

  @NonNull
  public final LinearLayout llReadGestures;

  /**
   * Custom views such as this one are matched by id alone. findChildViewById is generic, so a view
   * of another class under the same id fails with a ClassCastException at the assignment in bind,
   * not with the missing-view error.
   */
  @NonNull
  public final MediaPlayerPop mediaPlayerPop;

  @NonNull
  public final MoreSettingPop moreSettingPop;

  @NonNull
  public final PageView pageView;

  @NonNull
  public final ProgressBar pbNextPage;

  @NonNull
  public final ReadAdjustMarginPop readAdjustMarginPop;

  @NonNull
  public final ReadAdjustPop readAdjustPop;

  @NonNull
  public final ReadInterfacePop readInterfacePop;

  @NonNull
  public final ReadLongPressPop readLongPress;

  @NonNull
  public final ReadBottomMenu readMenuBottom;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvChapterName;

  @NonNull
  public final TextView tvChapterUrl;

  @NonNull
  public final View vMenuBg;

  /**
   * Private and called only from bind once every lookup has succeeded; it stores the references as
   * given without checking them.
   */
  private ActivityBookReadBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView cursorLeft, @NonNull ImageView cursorRight, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flMenu, @NonNull LinearLayout llISB, @NonNull LinearLayout llMenuTop,
      @NonNull LinearLayout llReadGestures, @NonNull MediaPlayerPop mediaPlayerPop,
      @NonNull MoreSettingPop moreSettingPop, @NonNull PageView pageView,
      @NonNull ProgressBar pbNextPage, @NonNull ReadAdjustMarginPop readAdjustMarginPop,
      @NonNull ReadAdjustPop readAdjustPop, @NonNull ReadInterfacePop readInterfacePop,
      @NonNull ReadLongPressPop readLongPress, @NonNull ReadBottomMenu readMenuBottom,
      @NonNull Toolbar toolbar, @NonNull TextView tvChapterName, @NonNull TextView tvChapterUrl,
      @NonNull View vMenuBg) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cursorLeft = cursorLeft;
    this.cursorRight = cursorRight;
    this.flContent = flContent;
    this.flMenu = flMenu;
    this.llISB = llISB;
    this.llMenuTop = llMenuTop;
    this.llReadGestures = llReadGestures;
    this.mediaPlayerPop = mediaPlayerPop;
    this.moreSettingPop = moreSettingPop;
    this.pageView = pageView;
    this.pbNextPage = pbNextPage;
    this.readAdjustMarginPop = readAdjustMarginPop;
    this.readAdjustPop = readAdjustPop;
    this.readInterfacePop = readInterfacePop;
    this.readLongPress = readLongPress;
    this.readMenuBottom = readMenuBottom;
    this.toolbar = toolbar;
    this.tvChapterName = tvChapterName;
    this.tvChapterUrl = tvChapterUrl;
    this.vMenuBg = vMenuBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has nothing to build layout params from, and the root's
   * layout_ attributes in the XML are not applied until the view is placed in a container.
   */
  @NonNull
  public static ActivityBookReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the call returns the new root. Inflating with true would return the parent
    // instead, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_book_read, parent, false);
    // Requires a non-null parent when attachToParent is true; a null parent here throws a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in declaration order, so the error names the first missing one: if cursor_left and
   * toolbar were both absent, only cursor_left is reported.
   */
  @NonNull
  public static ActivityBookReadBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cursor_left;
      ImageView cursorLeft = ViewBindings.findChildViewById(rootView, id);
      if (cursorLeft == null) {
        break missingId;
      }

      id = R.id.cursor_right;
      ImageView cursorRight = ViewBindings.findChildViewById(rootView, id);
      if (cursorRight == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById searches only the descendants of
      // rootView. A root that is not a FrameLayout throws a ClassCastException here, after the
      // first three lookups have passed.
      FrameLayout flContent = (FrameLayout) rootView;

      id = R.id.fl_menu;
      FrameLayout flMenu = ViewBindings.findChildViewById(rootView, id);
      if (flMenu == null) {
        break missingId;
      }

      id = R.id.ll_ISB;
      LinearLayout llISB = ViewBindings.findChildViewById(rootView, id);
      if (llISB == null) {
        break missingId;
      }

      id = R.id.ll_menu_top;
      LinearLayout llMenuTop = ViewBindings.findChildViewById(rootView, id);
      if (llMenuTop == null) {
        break missingId;
      }

      id = R.id.ll_read_gestures;
      LinearLayout llReadGestures = ViewBindings.findChildViewById(rootView, id);
      if (llReadGestures == null) {
        break missingId;
      }

      id = R.id.mediaPlayerPop;
      MediaPlayerPop mediaPlayerPop = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerPop == null) {
        break missingId;
      }

      id = R.id.moreSettingPop;
      MoreSettingPop moreSettingPop = ViewBindings.findChildViewById(rootView, id);
      if (moreSettingPop == null) {
        break missingId;
      }

      id = R.id.pageView;
      PageView pageView = ViewBindings.findChildViewById(rootView, id);
      if (pageView == null) {
        break missingId;
      }

      id = R.id.pb_nextPage;
      ProgressBar pbNextPage = ViewBindings.findChildViewById(rootView, id);
      if (pbNextPage == null) {
        break missingId;
      }

      id = R.id.readAdjustMarginPop;
      ReadAdjustMarginPop readAdjustMarginPop = ViewBindings.findChildViewById(rootView, id);
      if (readAdjustMarginPop == null) {
        break missingId;
      }

      id = R.id.readAdjustPop;
      ReadAdjustPop readAdjustPop = ViewBindings.findChildViewById(rootView, id);
      if (readAdjustPop == null) {
        break missingId;
      }

      id = R.id.readInterfacePop;
      ReadInterfacePop readInterfacePop = ViewBindings.findChildViewById(rootView, id);
      if (readInterfacePop == null) {
        break missingId;
      }

      id = R.id.readLongPress;
      ReadLongPressPop readLongPress = ViewBindings.findChildViewById(rootView, id);
      if (readLongPress == null) {
        break missingId;
      }

      id = R.id.read_menu_bottom;
      ReadBottomMenu readMenuBottom = ViewBindings.findChildViewById(rootView, id);
      if (readMenuBottom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_chapter_name;
      TextView tvChapterName = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterName == null) {
        break missingId;
      }

      id = R.id.tv_chapter_url;
      TextView tvChapterUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterUrl == null) {
        break missingId;
      }

      id = R.id.v_menu_bg;
      View vMenuBg = ViewBindings.findChildViewById(rootView, id);
      if (vMenuBg == null) {
        break missingId;
      }

      // Every local is non-null at this point, as each null result left the block; the root is
      // cast a second time only for the constructor's parameter type.
      return new ActivityBookReadBinding((FrameLayout) rootView, appBar, cursorLeft, cursorRight,
          flContent, flMenu, llISB, llMenuTop, llReadGestures, mediaPlayerPop, moreSettingPop,
          pageView, pbNextPage, readAdjustMarginPop, readAdjustPop, readInterfacePop, readLongPress,
          readMenuBottom, toolbar, tvChapterName, tvChapterUrl, vMenuBg);
    }
    // Only reached through a break, so id still holds the failed lookup. getResourceName gives the
    // name in package:id/name form, ending in id/cursor_left for a missing cursor_left, and that
    // name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
