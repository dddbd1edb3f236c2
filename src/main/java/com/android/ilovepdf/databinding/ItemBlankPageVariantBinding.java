/*
 * Binds a layout whose FrameLayout root holds a MaterialCardView, an ImageView and a FrameLayout
 * with ids cardContainer, image and selected; bind finds them in that order and throws naming the
 * first one absent. Both inflate overloads end in bind, so a returned binding has every field set.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.card.MaterialCardView;

/**
 * 空白页 item 变种 Binding 类
 */
public final class ItemBlankPageVariantBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final ImageView image;

  /**
   * A FrameLayout child, distinct from the FrameLayout root.
   */
  @NonNull
  public final FrameLayout selected;

  private ItemBlankPageVariantBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardContainer, @NonNull ImageView image,
      @NonNull FrameLayout selected) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.image = image;
    this.selected = selected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlankPageVariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlankPageVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; a true flag attaches by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_blank_page_variant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlankPageVariantBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here to the error path; e.g. with image and selected both missing, id
    // last holds image, so the message names image.
    missingId: {
      id = R.id.cardContainer;
      MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.selected;
      // Cast on assignment; another view class under this id throws ClassCastException.
      FrameLayout selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      return new ItemBlankPageVariantBinding((FrameLayout) rootView, cardContainer, image, selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
