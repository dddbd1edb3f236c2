/*
 * Binds the app bar, toolbar, recycler and optional guidelines of the fragment_image_rotation
 * layout to typed fields, with the root exposed again as parent. The inflate overloads inflate the
 * layout and pass its root to bind. bind checks the required views in a fixed order and throws a
 * NullPointerException naming the first one missing. The guideline fields may be null.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentImageRotationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @Nullable
  public final Guideline endGuide;

  /**
   * Refers to the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout parent;

  @NonNull
  public final RecyclerView recycler;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentImageRotationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull CoordinatorLayout parent, @NonNull RecyclerView recycler,
      @Nullable Guideline startGuide, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.parent = parent;
    this.recycler = recycler;
    this.startGuide = startGuide;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageRotationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; attaching below happens only
    // when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_rotation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageRotationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view; the guidelines are optional.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);

      // A cast, not a lookup, so id keeps endGuide's id and this step never triggers the
      // missing-view error.
      CoordinatorLayout parent = (CoordinatorLayout) rootView;

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.startGuide;
      // A missing start guideline gives a null field rather than an exception.
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a CoordinatorLayout.
      return new FragmentImageRotationBinding((CoordinatorLayout) rootView, appBar, endGuide, parent,
          recycler, startGuide, topAppBar);
    }
    // If recycler is absent, id holds recycler's id here and topAppBar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
