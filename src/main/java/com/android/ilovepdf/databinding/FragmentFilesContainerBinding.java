/*
 * Binds the files container layout to typed fields: a CoordinatorLayout root with an app bar, a
 * toolbar, a floating action button and a fragment container for the files. inflate inflates the
 * layout and hands the root to bind, which checks the four children in order and throws naming the
 * first one missing. The root is also exposed as parent, so both fields refer to one
 * CoordinatorLayout.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentFilesContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final FragmentContainerView files;

  /**
   * The root view itself, not a separate child; it shares its name with the inflate parameter but
   * has nothing to do with it.
   */
  @NonNull
  public final CoordinatorLayout parent;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentFilesContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FloatingActionButton fabButton,
      @NonNull FragmentContainerView files, @NonNull CoordinatorLayout parent,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fabButton = fabButton;
    this.files = files;
    this.parent = parent;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilesContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilesContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, and a true attachToParent
    // with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_files_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilesContainerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fabButton;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.files;
      FragmentContainerView files = ViewBindings.findChildViewById(rootView, id);
      if (files == null) {
        break missingId;
      }

      // Taken from the root by cast because the child lookup does not search the root itself;
      // reached only after appBar, fabButton and files were found.
      CoordinatorLayout parent = (CoordinatorLayout) rootView;

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      return new FragmentFilesContainerBinding((CoordinatorLayout) rootView, appBar, fabButton,
          files, parent, topAppBar);
    }
    // id holds the id set just before the failed check; for example, appBar and fabButton found
    // but files absent gives R.id.files.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
