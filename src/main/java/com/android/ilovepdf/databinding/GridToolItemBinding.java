/*
 * Binds the grid_tool_item layout, whose root is a MaterialCardView, to four typed child fields:
 * two TextViews, a ConstraintLayout and an ImageView. inflate builds the layout and passes its
 * root to bind. bind resolves badge, container, toolImage and toolTitle in that order and throws a
 * NullPointerException naming the first id not found. Unlike several other bindings here,
 * container is a separate child found by id, not the root itself.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.card.MaterialCardView;

public final class GridToolItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView toolImage;

  @NonNull
  public final TextView toolTitle;

  private GridToolItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView badge,
      @NonNull ConstraintLayout container, @NonNull ImageView toolImage,
      @NonNull TextView toolTitle) {
    this.rootView = rootView;
    this.badge = badge;
    this.container = container;
    this.toolImage = toolImage;
    this.toolTitle = toolTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GridToolItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridToolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams. Attaching happens below through addView, so the
    // returned root is the card, not the parent.
    View root = inflater.inflate(R.layout.grid_tool_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridToolItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge;
      // Lookups stop at the first null, which leaves id set to that view's id for the message
      // after the block.
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolImage;
      ImageView toolImage = ViewBindings.findChildViewById(rootView, id);
      if (toolImage == null) {
        break missingId;
      }

      id = R.id.toolTitle;
      TextView toolTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView. Any other root type throws
      // ClassCastException, but only after all four lookups have succeeded.
      return new GridToolItemBinding((MaterialCardView) rootView, badge, container, toolImage,
          toolTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
