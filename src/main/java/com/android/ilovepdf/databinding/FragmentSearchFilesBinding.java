/*
 * Binds the file search screen: a CoordinatorLayout root with an app bar, a toolbar, a search
 * field, a results RecyclerView and an included not-found layout. bind checks the five children in
 * field order and wraps the not-found include in its own binding as soon as it is found. It throws
 * naming the first absent id. inflate always routes through bind, so every instance it returns has
 * all fields set.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentSearchFilesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView filesRecycler;

  /**
   * Nested binding for the included not-found layout; callers reach its inner views through this
   * object.
   */
  @NonNull
  public final LayoutFilesNotFoundBinding notFoundState;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentSearchFilesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RecyclerView filesRecycler,
      @NonNull LayoutFilesNotFoundBinding notFoundState, @NonNull EditText searchEdit,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.filesRecycler = filesRecycler;
    this.notFoundState = notFoundState;
    this.searchEdit = searchEdit;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout root; since addView is called on
    // parent, it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchFilesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.filesRecycler;
      RecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = R.id.notFoundState;
      // Fetched as a plain View because it is the root of an included layout, then wrapped below.
      View notFoundState = ViewBindings.findChildViewById(rootView, id);
      if (notFoundState == null) {
        break missingId;
      }
      // Built before searchEdit and topAppBar are checked, so if either of those is missing, this
      // nested binding is created and then dropped when the method throws.
      LayoutFilesNotFoundBinding binding_notFoundState = LayoutFilesNotFoundBinding.bind(notFoundState);

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new FragmentSearchFilesBinding((CoordinatorLayout) rootView, appBar, filesRecycler,
          binding_notFoundState, searchEdit, topAppBar);
    }
    // id holds the most recent lookup, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
