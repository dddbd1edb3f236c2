/*
 * Binds the activity_premium_categories layout: a list, a shine view, a subscribe card and its
 * text become final fields of a binding that is built only after all four are found. Either
 * inflate overload leads into bind, which checks the views in a fixed order and throws on the
 * first one missing.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivityPremiumCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Typed as plain View, so any view class under the shine id is accepted without a cast failure.
   */
  @NonNull
  public final View shine;

  @NonNull
  public final MaterialCardView subscribeButton;

  @NonNull
  public final TextView subscribeText;

  private ActivityPremiumCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler, @NonNull View shine,
      @NonNull MaterialCardView subscribeButton, @NonNull TextView subscribeText) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.shine = shine;
    this.subscribeButton = subscribeButton;
    this.subscribeText = subscribeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout root rather than the parent; the
    // parent, when non-null, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_premium_categories, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run recycler, shine, subscribeButton, then subscribeText; with both the button and
    // the text absent, the error names subscribeButton.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.shine;
      View shine = ViewBindings.findChildViewById(rootView, id);
      if (shine == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      MaterialCardView subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subscribeText;
      TextView subscribeText = ViewBindings.findChildViewById(rootView, id);
      if (subscribeText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityPremiumCategoriesBinding((ConstraintLayout) rootView, recycler, shine,
          subscribeButton, subscribeText);
    }
    // The message carries the full resource name of the first missing view, for example the
    // recycler's when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
