/*
 * Binds the item_picked_file layout, a MaterialCardView whose children include a title, a
 * description, a remove button and two icon areas, one for a document icon and one for an image
 * icon. inflate builds the tree and passes its root to bind. bind resolves the eight children in
 * declaration order and stops at the first absent id with a NullPointerException naming it. The
 * resulting object only stores references; the binding itself changes no view state.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemPickedFileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView docIcon;

  @NonNull
  public final MaterialCardView docIconContainer;

  @NonNull
  public final MaterialCardView imageContainer;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final TextView title;

  private ItemPickedFileBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView description, @NonNull ImageView docIcon,
      @NonNull MaterialCardView docIconContainer, @NonNull MaterialCardView imageContainer,
      @NonNull ImageView imageIcon, @NonNull FrameLayout previewContainer,
      @NonNull ImageView remove, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.docIcon = docIcon;
    this.docIconContainer = docIconContainer;
    this.imageContainer = imageContainer;
    this.imageIcon = imageIcon;
    this.previewContainer = previewContainer;
    this.remove = remove;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickedFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout's own root as the return value, which bind
    // needs; the parent argument only supplies layout params.
    View root = inflater.inflate(R.layout.item_picked_file, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickedFileBinding bind(@NonNull View rootView) {
    // Last id attempted; after a break it identifies which view the layout lacks.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Field names are camelCase forms of mixed-style ids: docIcon comes from doc_icon,
      // docIconContainer from doc_icon_container and imageContainer from image_container, while
      // previewContainer keeps its id as written, so renaming an id in the layout changes these
      // constants.
      id = R.id.doc_icon;
      ImageView docIcon = ViewBindings.findChildViewById(rootView, id);
      if (docIcon == null) {
        break missingId;
      }

      id = R.id.doc_icon_container;
      MaterialCardView docIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (docIconContainer == null) {
        break missingId;
      }

      id = R.id.image_container;
      MaterialCardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView fails this cast with ClassCastException even when
      // every child was found.
      return new ItemPickedFileBinding((MaterialCardView) rootView, description, docIcon,
          docIconContainer, imageContainer, imageIcon, previewContainer, remove, title);
    }
    // Example: if image_icon is missing, the lookups of description through image_container have
    // already passed and id still equals R.id.image_icon, so that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
