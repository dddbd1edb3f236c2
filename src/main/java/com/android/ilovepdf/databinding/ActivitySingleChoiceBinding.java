/*
 * Binds the single-choice layout to typed fields: an app bar with its toolbar, a RecyclerView, and
 * two guidelines that may be absent. inflate builds the tree and defers to bind. bind requires
 * appBar, recycler and topAppBar and throws with the name of the first one missing. The two
 * guidelines are stored as null when they are not found.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivitySingleChoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * May be null: bind assigns the lookup result without a check, so callers must test it before
   * reading its position.
   */
  @Nullable
  public final Guideline endGuide;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Same rule as endGuide: stored as found, possibly null, and never a reason for bind to fail.
   */
  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivitySingleChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide, @NonNull RecyclerView recycler,
      @Nullable Guideline startGuide, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.recycler = recycler;
    this.startGuide = startGuide;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation; with attachToParent true it must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_single_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional view, may be null.
      id = R.id.endGuide;
      // No break follows, so the next assignment to id replaces this one and an absent endGuide is
      // never reported.
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Optional view, may be null.
      id = R.id.startGuide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; both guidelines pass through
      // whether they are null or not.
      return new ActivitySingleChoiceBinding((ConstraintLayout) rootView, appBar, endGuide,
          recycler, startGuide, topAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
