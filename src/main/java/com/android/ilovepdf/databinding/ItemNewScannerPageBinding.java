/*
 * Gives typed access to the views of the item_new_scanner_page layout. inflate creates the view
 * tree and hands its root to bind, which looks up each required child by id and stops at the first
 * one that is absent. When all eight children exist, bind builds an instance holding the root and
 * every child. Callers read the public fields directly and use getRoot to place the item in a
 * parent. Every field is final, so one instance always matches the single tree it was built from.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.ExpandableCircularView;
import com.google.android.material.card.MaterialCardView;

public final class ItemNewScannerPageBinding implements ViewBinding {
  /**
   * Kept private so it is reached only through getRoot, whose return type narrows to
   * MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Found among the root's descendants, so it is a different view from rootView even though both
   * are MaterialCardView.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ExpandableCircularView circularReveal;

  @NonNull
  public final CardView dragContainer;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final FrameLayout thumbnailContainer;

  private ItemNewScannerPageBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull ExpandableCircularView circularReveal,
      @NonNull CardView dragContainer, @NonNull ImageView more, @NonNull TextView name,
      @NonNull ProgressBar progress, @NonNull ImageView thumbnail,
      @NonNull FrameLayout thumbnailContainer) {
    this.rootView = rootView;
    this.card = card;
    this.circularReveal = circularReveal;
    this.dragContainer = dragContainer;
    this.more = more;
    this.name = name;
    this.progress = progress;
    this.thumbnail = thumbnail;
    this.thumbnailContainer = thumbnailContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewScannerPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container; callers that will
    // place it in a ViewGroup should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewScannerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater would otherwise return
    // the parent rather than the layout's root, and bind needs that root; passing parent still
    // lets the root's layout params be generated for that container.
    View root = inflater.inflate(R.layout.item_new_scanner_page, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewScannerPageBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break the error below names exactly
    // the view that was not found.
    int id;
    // Each lookup leaves this labeled block on the first null and skips the rest; reaching its end
    // means all eight views exist.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.circularReveal;
      ExpandableCircularView circularReveal = ViewBindings.findChildViewById(rootView, id);
      if (circularReveal == null) {
        break missingId;
      }

      id = R.id.dragContainer;
      CardView dragContainer = ViewBindings.findChildViewById(rootView, id);
      if (dragContainer == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnailContainer;
      FrameLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a MaterialCardView, as
      // happens when bind is handed a view from another layout.
      return new ItemNewScannerPageBinding((MaterialCardView) rootView, card, circularReveal,
          dragContainer, more, name, progress, thumbnail, thumbnailContainer);
    }
    // Example: if thumbnail is absent, id still holds R.id.thumbnail here, so the message is
    // Missing required view with ID: followed by that resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
