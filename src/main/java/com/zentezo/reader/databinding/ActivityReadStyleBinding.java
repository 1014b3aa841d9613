/*
 * Binds the activity_read_style layout: a FrameLayout root holding a toolbar, two LinearLayouts, a
 * TextView, a HorizontalListView, an ATESwitch and four ATEStrokeTextView items. Both inflate
 * overloads read the layout without letting the inflater attach it, optionally add it to the
 * parent, then hand the root to bind. bind resolves the ten child views in a fixed order. It
 * either returns a binding with every field set from a successful lookup or throws, naming the
 * first id it could not find.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentezo.reader.R;
import com.zentezo.reader.widget.HorizontalListView;
import com.zentezo.reader.widget.views.ATEStrokeTextView;
import com.zentezo.reader.widget.views.ATESwitch;

public final class ActivityReadStyleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HorizontalListView bgImgList;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ATESwitch swDarkStatusIcon;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ATEStrokeTextView tvDefault;

  @NonNull
  public final ATEStrokeTextView tvSelectBgColor;

  @NonNull
  public final ATEStrokeTextView tvSelectBgImage;

  @NonNull
  public final ATEStrokeTextView tvSelectTextColor;

  private ActivityReadStyleBinding(@NonNull FrameLayout rootView,
      @NonNull HorizontalListView bgImgList, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llContent, @NonNull ATESwitch swDarkStatusIcon,
      @NonNull Toolbar toolbar, @NonNull TextView tvContent, @NonNull ATEStrokeTextView tvDefault,
      @NonNull ATEStrokeTextView tvSelectBgColor, @NonNull ATEStrokeTextView tvSelectBgImage,
      @NonNull ATEStrokeTextView tvSelectTextColor) {
    this.rootView = rootView;
    this.bgImgList = bgImgList;
    this.llBottom = llBottom;
    this.llContent = llContent;
    this.swDarkStatusIcon = swDarkStatusIcon;
    this.toolbar = toolbar;
    this.tvContent = tvContent;
    this.tvDefault = tvDefault;
    this.tvSelectBgColor = tvSelectBgColor;
    this.tvSelectBgImage = tvSelectBgImage;
    this.tvSelectTextColor = tvSelectTextColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params that fit that parent
    // without adding the view. Attaching happens only when asked, and then parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_read_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadStyleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // The labeled block turns each failed lookup into one exit path: break skips the constructor
    // call and falls through to the error below, carrying the last id written. The lookups run in
    // field order, so only the first gap is reported. For example, if tv_content and tvDefault
    // were both absent, the lookups stop at tv_content and tvDefault is never checked.
    missingId: {
      id = R.id.bgImgList;
      HorizontalListView bgImgList = ViewBindings.findChildViewById(rootView, id);
      if (bgImgList == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.sw_darkStatusIcon;
      ATESwitch swDarkStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (swDarkStatusIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDefault;
      ATEStrokeTextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tvSelectBgColor;
      ATEStrokeTextView tvSelectBgColor = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectBgColor == null) {
        break missingId;
      }

      id = R.id.tvSelectBgImage;
      ATEStrokeTextView tvSelectBgImage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectBgImage == null) {
        break missingId;
      }

      id = R.id.tvSelectTextColor;
      ATEStrokeTextView tvSelectTextColor = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTextColor == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; another root type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityReadStyleBinding((FrameLayout) rootView, bgImgList, llBottom, llContent,
          swDarkStatusIcon, toolbar, tvContent, tvDefault, tvSelectBgColor, tvSelectBgImage,
          tvSelectTextColor);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, one ending in
    // id/tv_content for example, so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
