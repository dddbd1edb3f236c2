/*
 * Wraps the activity_companion_scanned_docs layout so callers get its root ConstraintLayout and
 * seven child views as typed final fields. Callers either inflate the layout, which then binds it,
 * or pass an existing root to bind. bind looks up each child by ID in a fixed order and builds the
 * object only once all are found, so every field is non-null after construction.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityCompanionScannedDocsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description1;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton scanMoreButton;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * present.
   */
  private ActivityCompanionScannedDocsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description1, @NonNull MaterialButton doneButton,
      @NonNull Guideline endGuide, @NonNull ImageView image,
      @NonNull MaterialButton scanMoreButton, @NonNull Guideline startGuide,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description1 = description1;
    this.doneButton = doneButton;
    this.endGuide = endGuide;
    this.image = image;
    this.scanMoreButton = scanMoreButton;
    this.startGuide = startGuide;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanionScannedDocsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanionScannedDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the whole hierarchy exists first; attachment, if asked for, is
    // done by hand next, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_companion_scanned_docs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanionScannedDocsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a missing view leaves the labeled block
    // with id still naming it; for example, if the first four views are found and image is not, id
    // holds R.id.image.
    missingId: {
      id = R.id.description_1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.scanMoreButton;
      MaterialButton scanMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (scanMoreButton == null) {
        break missingId;
      }

      id = R.id.startGuide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type would fail
      // here with a ClassCastException.
      return new ActivityCompanionScannedDocsBinding((ConstraintLayout) rootView, description1,
          doneButton, endGuide, image, scanMoreButton, startGuide, title);
    }
    // Reached only through a break; turns the failed ID into its resource name so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
