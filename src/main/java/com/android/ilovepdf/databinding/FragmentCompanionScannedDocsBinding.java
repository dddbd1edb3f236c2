/*
 * Ties the fragment_companion_scanned_docs layout to typed references for its seven child views
 * under a ConstraintLayout root. Either inflate overload inflates the layout and passes the root
 * to bind, or a caller runs bind on a view it has already inflated. bind resolves each child by ID
 * and throws NullPointerException naming the first ID it cannot find, so a returned instance has a
 * non-null value in every field.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.android.ilovepdf.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentCompanionScannedDocsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.description_1; the field name drops the ID's underscore.
   */
  @NonNull
  public final TextView description1;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final LottieAnimationView image;

  @NonNull
  public final MaterialButton scanMoreButton;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup has succeeded.
   */
  private FragmentCompanionScannedDocsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description1, @NonNull MaterialButton doneButton,
      @NonNull Guideline endGuide, @NonNull LottieAnimationView image,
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
  public static FragmentCompanionScannedDocsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater no container to take layout params from, and the root
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanionScannedDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so this returns the layout root rather than parent;
    // parent only supplies layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_companion_scanned_docs, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanionScannedDocsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves the block with id still holding the failing ID; a full pass returns from
    // inside, so the code after the block runs only when a view is missing.
    missingId: {
      // Lookup order decides the reported ID: if doneButton and title are both absent, the
      // doneButton check breaks first and its name is reported.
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
      LottieAnimationView image = ViewBindings.findChildViewById(rootView, id);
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentCompanionScannedDocsBinding((ConstraintLayout) rootView, description1,
          doneButton, endGuide, image, scanMoreButton, startGuide, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, such as one ending in
    // id/title, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
