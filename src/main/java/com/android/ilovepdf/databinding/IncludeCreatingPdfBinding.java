/*
 * Binds the include_creating_pdf layout, a ConstraintLayout root holding a Lottie animation view,
 * to typed fields. inflate creates the view tree and calls bind. bind finds buildAnimation by id
 * and reuses the root as container; a missing buildAnimation ends in a NullPointerException naming
 * its id.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.android.ilovepdf.R;

public final class IncludeCreatingPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LottieAnimationView from the Lottie library, so a view of another type under this id
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final LottieAnimationView buildAnimation;

  @NonNull
  public final ConstraintLayout container;

  private IncludeCreatingPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView buildAnimation, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.buildAnimation = buildAnimation;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCreatingPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCreatingPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. addView below does so when attachToParent is true, and
    // in that case parent must not be null.
    View root = inflater.inflate(R.layout.include_creating_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCreatingPdfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buildAnimation;
      LottieAnimationView buildAnimation = ViewBindings.findChildViewById(rootView, id);
      if (buildAnimation == null) {
        break missingId;
      }

      // Cast only after buildAnimation is found, so a missing animation view is reported before a
      // wrong root type would be.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new IncludeCreatingPdfBinding((ConstraintLayout) rootView, buildAnimation, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
