/*
 * Binds a file-row layout whose ConstraintLayout root holds name and description text, a tool
 * badge, a favourite marker, a "more" button and several alternative icon views: document, folder,
 * image and Fresco drawee. The inflate overloads inflate the layout and pass the root to bind.
 * bind looks up each child by id in a fixed order, stops at the first missing one and reports it
 * by resource name. The root is exposed twice, as getRoot and as fileContainer, because the same
 * view fills both roles.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;

public final class FileItemBinding implements ViewBinding {
  /**
   * Same object as fileContainer; bind passes the root cast as a ConstraintLayout into both
   * constructor slots.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView docIcon;

  @NonNull
  public final MaterialCardView docIconContainer;

  @NonNull
  public final ImageView favIcon;

  /**
   * Not found by id: it is the root view itself, so it is always present once bind's cast
   * succeeds.
   */
  @NonNull
  public final ConstraintLayout fileContainer;

  @NonNull
  public final ImageView folderIcon;

  /**
   * A Fresco SimpleDraweeView, which only works once the Fresco library has been initialised; this
   * binding does not do that itself.
   */
  @NonNull
  public final SimpleDraweeView frescoImageIcon;

  @NonNull
  public final FrameLayout icon;

  /**
   * Typed as MaterialCardView, so the view under image_container in this layout must be that class
   * or a subclass.
   */
  @NonNull
  public final MaterialCardView imageContainer;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout textContainer;

  @NonNull
  public final TextView toolBadge;

  private FileItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ImageView docIcon, @NonNull MaterialCardView docIconContainer,
      @NonNull ImageView favIcon, @NonNull ConstraintLayout fileContainer,
      @NonNull ImageView folderIcon, @NonNull SimpleDraweeView frescoImageIcon,
      @NonNull FrameLayout icon, @NonNull MaterialCardView imageContainer,
      @NonNull ImageView imageIcon, @NonNull ImageView more, @NonNull TextView name,
      @NonNull ConstraintLayout textContainer, @NonNull TextView toolBadge) {
    this.rootView = rootView;
    this.description = description;
    this.docIcon = docIcon;
    this.docIconContainer = docIconContainer;
    this.favIcon = favIcon;
    this.fileContainer = fileContainer;
    this.folderIcon = folderIcon;
    this.frescoImageIcon = frescoImageIcon;
    this.icon = icon;
    this.imageContainer = imageContainer;
    this.imageIcon = imageIcon;
    this.more = more;
    this.name = name;
    this.textContainer = textContainer;
    this.toolBadge = toolBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row; a list adapter would normally use the parent overload so that the
    // row gets parent-sized layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the row only when asked. Passing true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileItemBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, and id keeps the failing id for the error message.
    missingId: {
      id = R.id.description;
      // findChildViewById looks only below rootView, which is why the root cannot be fetched by id
      // further down.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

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

      id = R.id.favIcon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      // Taken from the root directly instead of by id, since a lookup that searches only children
      // would never match the root. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout fileContainer = (ConstraintLayout) rootView;

      // Lookups run in this order, so when several ids are missing only the first one, here
      // folder_icon before fresco_image_icon, is reported.
      id = R.id.folder_icon;
      ImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      id = R.id.fresco_image_icon;
      SimpleDraweeView frescoImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (frescoImageIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      FrameLayout icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      id = R.id.textContainer;
      ConstraintLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.toolBadge;
      TextView toolBadge = ViewBindings.findChildViewById(rootView, id);
      if (toolBadge == null) {
        break missingId;
      }

      // The root appears as both the first and sixth arguments. Same-typed ImageView and TextView
      // arguments are matched only by position, so their order must follow the constructor's
      // parameters.
      return new FileItemBinding(fileContainer, description, docIcon, docIconContainer, favIcon,
          fileContainer, folderIcon, frescoImageIcon, icon, imageContainer, imageIcon, more, name,
          textContainer, toolBadge);
    }
    // Example: if every view up to name resolves but textContainer is absent, id equals
    // R.id.textContainer and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
