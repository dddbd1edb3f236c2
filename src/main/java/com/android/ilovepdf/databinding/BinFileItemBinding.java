/*
 * Binds the bin_file_item layout and exposes its seventeen child views plus the root as public
 * final fields. inflate builds the tree and hands it to bind. bind resolves sixteen views by id in
 * a fixed order and takes fileContainer directly from the root instead of searching for it. A
 * single missing id stops binding with a NullPointerException naming that id. Because the
 * constructor is private and bind passes it only non-null views, every field can be used without
 * null checks once a binding exists.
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
import com.android.ilovepdf.ui.views.MiddleEllipsingMultilineTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class BinFileItemBinding implements ViewBinding {
  /**
   * Refers to the same object as fileContainer. getRoot and fileContainer return one view under
   * two names.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertDescription;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final MiddleEllipsingMultilineTextView description;

  @NonNull
  public final SimpleDraweeView docIcon;

  @NonNull
  public final MaterialCardView docIconContainer;

  @NonNull
  public final ImageView error;

  /**
   * Not found by lookup: bind casts the root itself into this field, so it is identical to
   * rootView.
   */
  @NonNull
  public final ConstraintLayout fileContainer;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final FrameLayout icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView imageContainer;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView more;

  @NonNull
  public final MiddleEllipsingMultilineTextView name;

  @NonNull
  public final TextView originalPath;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView toolBadge;

  /**
   * Private, so instances exist only through bind, which supplies every argument only after all of
   * its lookups pass.
   */
  private BinFileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertDescription, @NonNull FrameLayout badgeContainer,
      @NonNull MiddleEllipsingMultilineTextView description, @NonNull SimpleDraweeView docIcon,
      @NonNull MaterialCardView docIconContainer, @NonNull ImageView error,
      @NonNull ConstraintLayout fileContainer, @NonNull ImageView folderIcon,
      @NonNull FrameLayout icon, @NonNull ImageView image,
      @NonNull MaterialCardView imageContainer, @NonNull ImageView imageIcon,
      @NonNull ImageView more, @NonNull MiddleEllipsingMultilineTextView name,
      @NonNull TextView originalPath, @NonNull CircularProgressIndicator progress,
      @NonNull TextView toolBadge) {
    this.rootView = rootView;
    this.alertDescription = alertDescription;
    this.badgeContainer = badgeContainer;
    this.description = description;
    this.docIcon = docIcon;
    this.docIconContainer = docIconContainer;
    this.error = error;
    this.fileContainer = fileContainer;
    this.folderIcon = folderIcon;
    this.icon = icon;
    this.image = image;
    this.imageContainer = imageContainer;
    this.imageIcon = imageIcon;
    this.more = more;
    this.name = name;
    this.originalPath = originalPath;
    this.progress = progress;
    this.toolBadge = toolBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching. This suits a holder whose root the caller places itself.
   */
  @NonNull
  public static BinFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BinFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. parent only provides layout params, and
    // the root is added explicitly below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bin_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BinFileItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order, and each records its id first. On the first null the break
    // leaves id on that view, so if both error and more are absent, the message reports error
    // because it is checked earlier.
    missingId: {
      id = R.id.alertDescription;
      TextView alertDescription = ViewBindings.findChildViewById(rootView, id);
      if (alertDescription == null) {
        break missingId;
      }

      id = R.id.badgeContainer;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.description;
      MiddleEllipsingMultilineTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.doc_icon;
      SimpleDraweeView docIcon = ViewBindings.findChildViewById(rootView, id);
      if (docIcon == null) {
        break missingId;
      }

      id = R.id.doc_icon_container;
      MaterialCardView docIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (docIconContainer == null) {
        break missingId;
      }

      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // The root is assigned here instead of being searched for. ViewBindings.findChildViewById
      // skips the view it is called on, so the root's own id would never be found. This line also
      // causes a ClassCastException before the later lookups if the root is not a
      // ConstraintLayout.
      ConstraintLayout fileContainer = (ConstraintLayout) rootView;

      id = R.id.folder_icon;
      ImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      FrameLayout icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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
      MiddleEllipsingMultilineTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.originalPath;
      TextView originalPath = ViewBindings.findChildViewById(rootView, id);
      if (originalPath == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolBadge;
      TextView toolBadge = ViewBindings.findChildViewById(rootView, id);
      if (toolBadge == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as fileContainer. The casts match
      // because both refer to the same object.
      return new BinFileItemBinding((ConstraintLayout) rootView, alertDescription, badgeContainer,
          description, docIcon, docIconContainer, error, fileContainer, folderIcon, icon, image,
          imageContainer, imageIcon, more, name, originalPath, progress, toolBadge);
    }
    // getResourceName turns the failing id into package:type/entry text such as
    // com.android.ilovepdf:id/toolBadge for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
