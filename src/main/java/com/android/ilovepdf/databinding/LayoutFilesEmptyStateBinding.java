/*
 * Holds typed references to the views of the files empty-state layout: a title, a description, a
 * Lottie animation and two guidelines inside a ConstraintLayout root. The static inflate methods
 * build the view tree and pass its root to bind. bind looks up each child by id and either returns
 * a binding holding all five or throws naming the first id it could not find.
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

public final class LayoutFilesEmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LottieAnimationView emptyIcon;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView title;

  private LayoutFilesEmptyStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull LottieAnimationView emptyIcon,
      @NonNull Guideline endGuide, @NonNull Guideline startGuide, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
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

  @NonNull
  public static LayoutFilesEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent still supplies layout parameters for the
   * root, then adds the root itself when asked; a true flag therefore needs a non-null parent.
   */
  @NonNull
  public static LayoutFilesEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_files_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stores each id before its lookup, so when the labeled
   * block is left early id still holds the view that was absent.
   */
  @NonNull
  public static LayoutFilesEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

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

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException rather than the missing-id error.
      return new LayoutFilesEmptyStateBinding((ConstraintLayout) rootView, description, emptyIcon,
          endGuide, startGuide, title);
    }
    // getResourceName gives the full name in package:type/entry form, which the message reports
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
