/*
 * Binds the fragment_merge_order layout to typed fields: app bar, toolbar, recycler, an included
 * next-button sub-layout, optional guidelines, and the root again as parent. Either inflate
 * overload ends in bind. bind looks up each view in a fixed order, wraps the include in
 * IncludeConfigNextButtonBinding, and throws a NullPointerException naming the first required view
 * that is absent. Only the guideline fields may be null.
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

public final class FragmentMergeOrderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Null when the layout lacks this guideline, since bind never checks the lookup.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * Binding of the included sub-layout, built from the include's root view; its own children are
   * reached through it.
   */
  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  /**
   * Same object as the root returned by getRoot, not a child found by id.
   */
  @NonNull
  public final CoordinatorLayout parent;

  @NonNull
  public final RecyclerView recycler;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private; bind is the only caller and passes nulls only for the guidelines.
   */
  private FragmentMergeOrderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @NonNull CoordinatorLayout parent,
      @NonNull RecyclerView recycler, @Nullable Guideline startGuide,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.nextInclude = nextInclude;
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
  public static FragmentMergeOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMergeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root; the parent, when given, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_merge_order, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMergeOrderBinding bind(@NonNull View rootView) {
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

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      // The include's binding is built as soon as its root is found, before the recycler is looked
      // up.
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      // A cast rather than a lookup, so id still holds nextInclude's id and this step cannot cause
      // the missing-view error.
      CoordinatorLayout parent = (CoordinatorLayout) rootView;

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.startGuide;
      // Unchecked, so a missing start guideline leaves startGuide null.
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a CoordinatorLayout.
      return new FragmentMergeOrderBinding((CoordinatorLayout) rootView, appBar, endGuide,
          binding_nextInclude, parent, recycler, startGuide, topAppBar);
    }
    // id is the first missing required id in lookup order; with nextInclude and recycler both
    // absent, the message names nextInclude because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
