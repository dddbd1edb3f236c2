/*
 * Binds a layout whose root is itself a FloatingFeedbackView, with no child views looked up. The
 * inflate overloads inflate it and pass the view to bind, which checks for null and casts it.
 * getRoot returns that same view.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.FloatingFeedbackView;

public final class FloatingFeedbackBinding implements ViewBinding {
  @NonNull
  private final FloatingFeedbackView rootView;

  private FloatingFeedbackBinding(@NonNull FloatingFeedbackView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FloatingFeedbackView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the view detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added to parent by hand only when requested, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.floating_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingFeedbackBinding bind(@NonNull View rootView) {
    // An explicit null check, since there are no id lookups here that could fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FloatingFeedbackView.
    return new FloatingFeedbackBinding((FloatingFeedbackView) rootView);
  }
}
