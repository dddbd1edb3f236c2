/*
 * Binds the step_item layout, whose only exposed view is its own ConstraintLayout root. bind does
 * no child lookups, so it can fail only on a null argument or a root of another type; inflate
 * builds the layout and passes its root to bind.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.ilovepdf.R;

public final class StepItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since bind assigns both from one cast.
   */
  @NonNull
  public final ConstraintLayout step;

  private StepItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout step) {
    this.rootView = rootView;
    this.step = step;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.step_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepItemBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java. Without this check, a null root would yield a
    // binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast does not search, so a root that is not a ConstraintLayout throws ClassCastException
    // here.
    ConstraintLayout step = (ConstraintLayout) rootView;

    return new StepItemBinding((ConstraintLayout) rootView, step);
  }
}
