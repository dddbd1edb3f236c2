/*
 * Wraps an inflated grid_file_item layout and exposes its child views as typed final fields, so
 * callers reach them without repeated lookups. Callers get an instance either from inflate, which
 * builds the layout with a LayoutInflater and then delegates to bind, or from bind directly on a
 * view that is already inflated. bind looks up each required child by id in a fixed order and
 * throws a NullPointerException naming the first id it cannot find, so every field of a returned
 * instance is non-null. The root view must be a ConstraintLayout, and fileContainer refers to that
 * same root object.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;

public final class GridFileItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView docIcon;

  @NonNull
  public final MaterialCardView docIconContainer;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final ConstraintLayout fileContainer;

  @NonNull
  public final ImageView folderIcon;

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
  public final Guideline startGuide;

  @NonNull
  public final ConstraintLayout textContainer;

  @NonNull
  public final TextView toolBadge;

  private GridFileItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ImageView docIcon, @NonNull MaterialCardView docIconContainer,
      @NonNull Guideline endGuide, @NonNull ImageView favIcon,
      @NonNull ConstraintLayout fileContainer, @NonNull ImageView folderIcon,
      @NonNull SimpleDraweeView frescoImageIcon, @NonNull FrameLayout icon,
      @NonNull MaterialCardView imageContainer, @NonNull ImageView imageIcon,
      @NonNull ImageView more, @NonNull TextView name, @NonNull Guideline startGuide,
      @NonNull ConstraintLayout textContainer, @NonNull TextView toolBadge) {
    this.rootView = rootView;
    this.description = description;
    this.docIcon = docIcon;
    this.docIconContainer = docIconContainer;
    this.endGuide = endGuide;
    this.favIcon = favIcon;
    this.fileContainer = fileContainer;
    this.folderIcon = folderIcon;
    this.frescoImageIcon = frescoImageIcon;
    this.icon = icon;
    this.imageContainer = imageContainer;
    this.imageIcon = imageIcon;
    this.more = more;
    this.name = name;
    this.startGuide = startGuide;
    this.textContainer = textContainer;
    this.toolBadge = toolBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the layout_ attributes on the root element produce no
    // LayoutParams, so whoever later adds the view to a container must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies LayoutParams for
    // the root, and attaching is done separately below so that root stays the inflated layout
    // rather than becoming the parent.
    View root = inflater.inflate(R.layout.grid_file_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridFileItemBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up. After a break it still names the missing view,
    // which the exception message reports.
    int id;
    // Each failed lookup breaks out of this labeled block, so only a complete set of views reaches
    // the return inside it.
    missingId: {
      id = R.id.description;
      // findChildViewById searches the children of rootView for the id and returns null when none
      // matches. A view of another type under this id fails the assignment with ClassCastException
      // instead.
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

      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.favIcon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      // The root itself serves as fileContainer, so no lookup is done. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any later lookup runs.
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

      id = R.id.startGuide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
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

      // Example: if name is absent, the lookups for description through more succeed, the block
      // breaks with id set to R.id.name, and startGuide, textContainer and toolBadge are never
      // searched.
      return new GridFileItemBinding((ConstraintLayout) rootView, description, docIcon,
          docIconContainer, endGuide, favIcon, fileContainer, folderIcon, frescoImageIcon, icon,
          imageContainer, imageIcon, more, name, startGuide, textContainer, toolBadge);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
