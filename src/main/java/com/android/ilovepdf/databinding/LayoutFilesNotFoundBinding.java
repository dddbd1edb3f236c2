/*
 * Binds the files-not-found layout, a ConstraintLayout holding a title, a Lottie animation and two
 * guidelines, to typed fields. Either inflate method creates the tree and forwards the root to
 * bind. bind resolves all four children by id before building the binding, so a returned binding
 * never has a null field.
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

public final class LayoutFilesNotFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView emptyIcon;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView title;

  private LayoutFilesNotFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView emptyIcon, @NonNull Guideline endGuide,
      @NonNull Guideline startGuide, @NonNull TextView title) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.endGuide = endGuide;
    this.startGuide = startGuide;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent type to build layout parameters
   * from.
   */
  @NonNull
  public static LayoutFilesNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilesNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater build layout parameters from
    // it; the add below then does the attaching.
    View root = inflater.inflate(R.layout.layout_files_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilesNotFoundBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor and falls through to the error path with
    // id set to the lookup that failed; for example, a layout lacking only the title reports
    // R.id.title after the other three lookups succeed.
    missingId: {
      id = R.id.emptyIcon;
      LottieAnimationView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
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

      return new LayoutFilesNotFoundBinding((ConstraintLayout) rootView, emptyIcon, endGuide,
          startGuide, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
