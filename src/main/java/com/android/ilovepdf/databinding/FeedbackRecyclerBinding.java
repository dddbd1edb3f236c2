/*
 * Binds a layout whose ConstraintLayout root holds a single CloudActionsFeedbackRecyclerView.
 * Either inflate overload inflates the layout and hands the view to bind. bind looks up the
 * recycler by id and builds the binding only if it is present. Otherwise it throws with the
 * resource name of the missing id.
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

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.CloudActionsFeedbackRecyclerView;

public final class FeedbackRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloudActionsFeedbackRecyclerView recycler;

  private FeedbackRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloudActionsFeedbackRecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view; no parent is used to build its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added manually when requested, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.feedback_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and reaches the exception below.
    missingId: {
      id = R.id.recycler;
      // The implicit cast throws ClassCastException if the view under this id is not a
      // CloudActionsFeedbackRecyclerView.
      CloudActionsFeedbackRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout; any other root type makes this cast throw.
      return new FeedbackRecyclerBinding((ConstraintLayout) rootView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
