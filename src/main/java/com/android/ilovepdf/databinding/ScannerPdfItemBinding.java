/*
 * Gives typed, non-null access to the views of the scanner_pdf_item layout. Callers either inflate
 * the layout through one of the two inflate overloads, which both end in bind, or call bind
 * directly on a view they inflated themselves. bind looks up thirteen child views by id in a fixed
 * order and stops at the first one that is absent, throwing with its resource name. Otherwise it
 * builds one immutable instance that holds every view of that tree.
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

public final class ScannerPdfItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it by casting the view it was given, so it is the very view
   * that was inflated or passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View badge;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView docIcon;

  @NonNull
  public final MaterialCardView docIconContainer;

  /**
   * Not looked up: bind casts the root itself to this type, so this field and rootView hold the
   * same object.
   */
  @NonNull
  public final ConstraintLayout fileContainer;

  @NonNull
  public final ImageView folderIcon;

  /**
   * Typed as Fresco's SimpleDraweeView rather than ImageView, so images for it are set through
   * Fresco's URI or controller methods.
   */
  @NonNull
  public final SimpleDraweeView frescoImageIcon;

  @NonNull
  public final FrameLayout icon;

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

  /**
   * Private, so instances come only from bind, which calls this after every view has been found;
   * no field is null once an instance exists.
   */
  private ScannerPdfItemBinding(@NonNull ConstraintLayout rootView, @NonNull View badge,
      @NonNull TextView description, @NonNull ImageView docIcon,
      @NonNull MaterialCardView docIconContainer, @NonNull ConstraintLayout fileContainer,
      @NonNull ImageView folderIcon, @NonNull SimpleDraweeView frescoImageIcon,
      @NonNull FrameLayout icon, @NonNull MaterialCardView imageContainer,
      @NonNull ImageView imageIcon, @NonNull ImageView more, @NonNull TextView name,
      @NonNull ConstraintLayout textContainer, @NonNull TextView toolBadge) {
    this.rootView = rootView;
    this.badge = badge;
    this.description = description;
    this.docIcon = docIcon;
    this.docIconContainer = docIconContainer;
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

  /**
   * Inflates with no parent, so the root's layout_width and layout_height attributes cannot be
   * turned into layout params from a container.
   */
  @NonNull
  public static ScannerPdfItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static ScannerPdfItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own root rather than the parent, while
    // parent is still used to build layout params from the root's XML attributes.
    View root = inflater.inflate(R.layout.scanner_pdf_item, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout view, which is what bind
    // needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException if rootView is
   * not a ConstraintLayout.
   */
  @NonNull
  public static ScannerPdfItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set. For example, if badge and
    // description are found but doc_icon is not, id holds R.id.doc_icon when the break runs, and
    // the message names that id.
    missingId: {
      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.description;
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

      // The root fills this role, so no search happens and no break can occur here. Because this
      // cast comes after four lookups, a wrong root type is reported only if badge through
      // doc_icon_container all exist.
      ConstraintLayout fileContainer = (ConstraintLayout) rootView;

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

      // Reached only when all thirteen lookups succeeded, so every constructor argument is
      // non-null.
      return new ScannerPdfItemBinding((ConstraintLayout) rootView, badge, description, docIcon,
          docIconContainer, fileContainer, folderIcon, frescoImageIcon, icon, imageContainer,
          imageIcon, more, name, textContainer, toolBadge);
    }
    // Turns the numeric id of the first absent view into its package:type/entry resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
