/*
 * Binds the include_button_with_progress layout, a ConstraintLayout root containing a ProgressBar
 * and a TextView, to typed fields. inflate builds the layout and delegates to bind. bind finds
 * buttonProgress and text by id and throws a NullPointerException naming whichever is missing
 * first. The container field is the root itself, the same object getRoot returns.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class IncludeButtonWithProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar buttonProgress;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView text;

  private IncludeButtonWithProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar buttonProgress, @NonNull ConstraintLayout container,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.buttonProgress = buttonProgress;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeButtonWithProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeButtonWithProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so bind always receives the
    // inflated root and never the parent.
    View root = inflater.inflate(R.layout.include_button_with_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeButtonWithProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonProgress;
      ProgressBar buttonProgress = ViewBindings.findChildViewById(rootView, id);
      if (buttonProgress == null) {
        break missingId;
      }

      // No lookup for container: the root is reused. The cast throws ClassCastException if the
      // root is another type, but only once buttonProgress has been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Example: with buttonProgress present but text absent, id is R.id.text when the block
      // breaks, so the message names text.
      return new IncludeButtonWithProgressBinding((ConstraintLayout) rootView, buttonProgress,
          container, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
