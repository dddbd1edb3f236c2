/*
 * Binds the item_ocr_language layout. inflate creates the view tree, and bind collects its
 * checkbox, download button, download status frame, progress bar and title by id into one
 * immutable object. container is not looked up: it is the ConstraintLayout root itself, so
 * container and getRoot() return the same view. bind checks ids in the order check,
 * downloadButton, downloadStatus, downloading, title, and throws NullPointerException naming the
 * first one missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemOcrLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox check;

  /**
   * Same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final FrameLayout downloadStatus;

  @NonNull
  public final ProgressBar downloading;

  @NonNull
  public final TextView title;

  private ItemOcrLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox check, @NonNull ConstraintLayout container,
      @NonNull ImageView downloadButton, @NonNull FrameLayout downloadStatus,
      @NonNull ProgressBar downloading, @NonNull TextView title) {
    this.rootView = rootView;
    this.check = check;
    this.container = container;
    this.downloadButton = downloadButton;
    this.downloadStatus = downloadStatus;
    this.downloading = downloading;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOcrLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOcrLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects, not the
    // parent; the parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_ocr_language, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOcrLanguageBinding bind(@NonNull View rootView) {
    // Tracks the id in progress so the exception after the block names the missing view.
    int id;
    missingId: {
      id = R.id.check;
      MaterialCheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // No null check is needed because the root itself is used; a root that is not a
      // ConstraintLayout fails here with ClassCastException before the remaining lookups.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.downloadButton;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadStatus;
      FrameLayout downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.downloading;
      ProgressBar downloading = ViewBindings.findChildViewById(rootView, id);
      if (downloading == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemOcrLanguageBinding((ConstraintLayout) rootView, check, container,
          downloadButton, downloadStatus, downloading, title);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
