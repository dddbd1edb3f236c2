/*
 * Binds the item_scanner_document layout, a ConstraintLayout row with a preview image, name, date
 * and elements text, a new-file badge and a more icon. inflate creates the tree, and bind resolves
 * the six children by id in declaration order. bind then returns an immutable binding, or throws a
 * NullPointerException named after the first missing id.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemScannerDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView documentName;

  @NonNull
  public final TextView elements;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView newFileBadge;

  /**
   * Typed as Fresco's SimpleDraweeView so callers can load the page preview through its methods
   * directly.
   */
  @NonNull
  public final SimpleDraweeView pageImage;

  private ItemScannerDocumentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull TextView documentName, @NonNull TextView elements, @NonNull ImageView more,
      @NonNull ImageView newFileBadge, @NonNull SimpleDraweeView pageImage) {
    this.rootView = rootView;
    this.date = date;
    this.documentName = documentName;
    this.elements = elements;
    this.more = more;
    this.newFileBadge = newFileBadge;
    this.pageImage = pageImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScannerDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScannerDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the row root that bind needs rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_scanner_document, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScannerDocumentBinding bind(@NonNull View rootView) {
    // Records the id being resolved so a break reports the right view.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.documentName;
      TextView documentName = ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      id = R.id.elements;
      TextView elements = ViewBindings.findChildViewById(rootView, id);
      if (elements == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.newFileBadge;
      ImageView newFileBadge = ViewBindings.findChildViewById(rootView, id);
      if (newFileBadge == null) {
        break missingId;
      }

      // Last lookup; passing it means all six children exist.
      id = R.id.pageImage;
      SimpleDraweeView pageImage = ViewBindings.findChildViewById(rootView, id);
      if (pageImage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemScannerDocumentBinding((ConstraintLayout) rootView, date, documentName,
          elements, more, newFileBadge, pageImage);
    }
    // Example: if newFileBadge is absent, the four earlier lookups passed and id equals
    // R.id.newFileBadge, whose full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
