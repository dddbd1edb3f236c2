/*
 * Binds the cloud_account_file_item layout: a ConstraintLayout root with an avatar, name and
 * description texts, a folder icon, a more button and an inner text container. inflate creates the
 * tree and passes it to bind. bind looks up five views by id in order and reuses the root itself
 * as fileContainer. Any failed lookup ends in a NullPointerException naming the missing id, so a
 * returned binding always has all fields set.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class CloudAccountFileItemBinding implements ViewBinding {
  /**
   * The same object as fileContainer, reachable through getRoot and through that field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout fileContainer;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView name;

  /**
   * A nested ConstraintLayout found by its own id, distinct from the root even though both have
   * the same type.
   */
  @NonNull
  public final ConstraintLayout textContainer;

  /**
   * Private, so every instance comes from bind with arguments it has already checked for null.
   */
  private CloudAccountFileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatar, @NonNull TextView description,
      @NonNull ConstraintLayout fileContainer, @NonNull ImageView folderIcon,
      @NonNull ImageView more, @NonNull TextView name,
      @NonNull ConstraintLayout textContainer) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.description = description;
    this.fileContainer = fileContainer;
    this.folderIcon = folderIcon;
    this.more = more;
    this.name = name;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudAccountFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudAccountFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. parent gives the root its layout params, and addView
    // below attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cloud_account_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudAccountFileItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before the search, so a break leaves id on the first missing view.
    // For example, with avatar present and description absent, the message names description.
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Taken straight from the root because ViewBindings.findChildViewById searches only below
      // the view passed in and would never return the root. A root of another type throws
      // ClassCastException here, before the remaining lookups.
      ConstraintLayout fileContainer = (ConstraintLayout) rootView;

      id = R.id.folder_icon;
      ImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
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

      // rootView and fileContainer are the same object passed twice, so both casts agree.
      return new CloudAccountFileItemBinding((ConstraintLayout) rootView, avatar, description,
          fileContainer, folderIcon, more, name, textContainer);
    }
    // The failing id is converted to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
