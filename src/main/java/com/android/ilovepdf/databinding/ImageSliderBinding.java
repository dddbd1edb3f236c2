/*
 * Binds the image_slider layout to typed fields: a FrameLayout root holding a background
 * ImageView, a foreground ClippedImageView, a draggable line view and a TextView. inflate creates
 * the view tree and hands its root to bind. bind finds each child by id and throws a
 * NullPointerException carrying the resource name of the first one missing. Callers then reach the
 * views through the fields and the root through getRoot.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.ClippedImageView;

public final class ImageSliderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView circularView;

  /**
   * Declared as plain View, so the layout may use any view type for this id without a cast
   * failure.
   */
  @NonNull
  public final View draggableLine;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ClippedImageView imageViewForeground;

  private ImageSliderBinding(@NonNull FrameLayout rootView, @NonNull TextView circularView,
      @NonNull View draggableLine, @NonNull ImageView imageViewBackground,
      @NonNull ClippedImageView imageViewForeground) {
    this.rootView = rootView;
    this.circularView = circularView;
    this.draggableLine = draggableLine;
    this.imageViewBackground = imageViewBackground;
    this.imageViewForeground = imageViewForeground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the inflated FrameLayout. Attaching, when asked
    // for, is done by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.image_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circularView;
      TextView circularView = ViewBindings.findChildViewById(rootView, id);
      if (circularView == null) {
        break missingId;
      }

      id = R.id.draggableLine;
      // No narrower type is required here, so this lookup can fail only because the view is
      // absent, not because of a type mismatch.
      View draggableLine = ViewBindings.findChildViewById(rootView, id);
      if (draggableLine == null) {
        break missingId;
      }

      id = R.id.imageViewBackground;
      ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.imageViewForeground;
      // The target type is ClippedImageView, so a plain ImageView under this id throws
      // ClassCastException rather than reaching the missing-id path.
      ClippedImageView imageViewForeground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewForeground == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four children are found.
      return new ImageSliderBinding((FrameLayout) rootView, circularView, draggableLine,
          imageViewBackground, imageViewForeground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
