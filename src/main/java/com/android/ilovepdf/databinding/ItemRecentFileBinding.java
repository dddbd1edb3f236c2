/*
 * Binds the item_recent_file layout, a MaterialCardView whose children include a title, a more
 * icon, a document icon area and an image area that uses a Fresco SimpleDraweeView. inflate builds
 * the tree, and bind resolves the seven children by id in declaration order. bind returns a
 * binding only when all of them exist; otherwise it throws a NullPointerException naming the first
 * missing id. The instance holds references only and changes no view state.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;

public final class ItemRecentFileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout docContainer;

  @NonNull
  public final ImageView docIcon;

  @NonNull
  public final MaterialCardView docIconContainer;

  /**
   * Typed as SimpleDraweeView so callers can use Fresco's loading methods, such as setImageURI,
   * directly.
   */
  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView title;

  private ItemRecentFileBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout docContainer, @NonNull ImageView docIcon,
      @NonNull MaterialCardView docIconContainer, @NonNull SimpleDraweeView image,
      @NonNull FrameLayout imageContainer, @NonNull ImageView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.docContainer = docContainer;
    this.docIcon = docIcon;
    this.docIconContainer = docIconContainer;
    this.image = image;
    this.imageContainer = imageContainer;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind requires,
    // not the parent.
    View root = inflater.inflate(R.layout.item_recent_file, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentFileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so a break reports the right view.
    int id;
    missingId: {
      // Ids mix styles: doc_container and doc_icon_container are snake_case, while docIcon and
      // imageContainer are camelCase. This layout uses docIcon where the picked-file item uses
      // doc_icon.
      id = R.id.doc_container;
      FrameLayout docContainer = ViewBindings.findChildViewById(rootView, id);
      if (docContainer == null) {
        break missingId;
      }

      id = R.id.docIcon;
      ImageView docIcon = ViewBindings.findChildViewById(rootView, id);
      if (docIcon == null) {
        break missingId;
      }

      id = R.id.doc_icon_container;
      MaterialCardView docIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (docIconContainer == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView.
      return new ItemRecentFileBinding((MaterialCardView) rootView, docContainer, docIcon,
          docIconContainer, image, imageContainer, more, title);
    }
    // Example: if the more icon is absent, id equals R.id.more and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
