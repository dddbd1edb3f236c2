/*
 * Binds the tool_item layout: a ConstraintLayout root holding a badge text, an image and a title.
 * inflate creates the tree and passes it to bind. bind treats the root as the container, looks up
 * the other three views by id, and throws on the first one that is missing.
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

public final class ToolItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  /**
   * Points at the same object as rootView, because bind assigns it from the root rather than from
   * a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView toolImage;

  @NonNull
  public final TextView toolTitle;

  private ToolItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true, because the view is added to it with
   * addView after inflating.
   */
  @NonNull
  public static ToolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookup order is badge, toolImage, toolTitle. If toolImage is absent, id is R.id.toolImage at
    // the break and the message names it, even if toolTitle is also absent.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // This cast runs between lookups, so with a wrong root type a missing badge is still
      // reported first, but a missing toolImage or toolTitle is not.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      return new ToolItemBinding((ConstraintLayout) rootView, badge, container, toolImage,
          toolTitle);
    }
    // Converts the id left by the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
