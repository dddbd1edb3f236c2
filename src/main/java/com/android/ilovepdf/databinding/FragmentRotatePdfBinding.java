/*
 * Holds typed references to the views of the rotate-PDF fragment layout. It can inflate that
 * layout or look up children of a root that already exists. Both inflate overloads end in bind,
 * which resolves every required view under the root and wraps the nested next-button include in
 * its own binding, so each non-null field is set before a caller gets the object. A missing
 * required view stops bind with a NullPointerException that names that view's resource, while the
 * two guideline views may be absent and stay null.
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

public final class FragmentRotatePdfBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Null whenever bind finds no view with this id under the root, so callers must check it before
   * use; startGuide below follows the same rule.
   */
  @Nullable
  public final Guideline endGuide;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @NonNull
  public final CoordinatorLayout parent;

  @NonNull
  public final RecyclerView recycler;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so instances come only from bind, which has already checked every argument marked
   * non-null.
   */
  private FragmentRotatePdfBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @Nullable Guideline endGuide, @NonNull IncludeConfigNextButtonBinding nextInclude,
      @NonNull CoordinatorLayout parent, @NonNull RecyclerView recycler,
      @Nullable Guideline startGuide, @NonNull MaterialToolbar topAppBar) {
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
  public static FragmentRotatePdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRotatePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so root stays the layout's own root, which bind
    // needs; passing parent still lets its layout params apply. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_rotate_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRotatePdfBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id before searching, so breaking out of this block leaves id
    // naming the first missing view in check order; for example, if appBar is found but
    // nextInclude is not, the exception names nextInclude and the views after it are never looked
    // up.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional view; may be null.
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      // The include's own bind runs its own checks and can throw for views missing inside it.
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      // The root itself is exposed as parent; this cast throws ClassCastException if the root is
      // not a CoordinatorLayout.
      CoordinatorLayout parent = (CoordinatorLayout) rootView;

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Optional view; may be null.
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      return new FragmentRotatePdfBinding((CoordinatorLayout) rootView, appBar, endGuide,
          binding_nextInclude, parent, recycler, startGuide, topAppBar);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
