/*
 * Binds a picker variant of the sites layout that keeps only the content area and has no toolbar
 * views. Its CoordinatorLayout root serves as container and holds an included empty-state layout,
 * a progress FrameLayout and a grid recycler. bind takes the root as container, then requires the
 * three children in order, throwing with the name of the first one missing.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView;

public final class FragmentSharePointSitesPickerForToolBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Refers to the same view as rootView; both come from casting the root in bind.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * Typed wrapper for the included empty-state layout; its inner views are reached through it.
   */
  @NonNull
  public final LayoutFilesEmptyStateBinding emptyState;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final AutoFitGridRecyclerView recycler;

  private FragmentSharePointSitesPickerForToolBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull LayoutFilesEmptyStateBinding emptyState,
      @NonNull FrameLayout progress, @NonNull AutoFitGridRecyclerView recycler) {
    this.rootView = rootView;
    this.container = container;
    this.emptyState = emptyState;
    this.progress = progress;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharePointSitesPickerForToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharePointSitesPickerForToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_share_point_sites_picker_for_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharePointSitesPickerForToolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigned before id is first set, which is sound because no break can occur until the first
      // lookup sets id; the cast throws ClassCastException before any search if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // Wraps the include immediately; if progress or recycler is then missing, this wrapper is
      // discarded by the throw.
      LayoutFilesEmptyStateBinding binding_emptyState = LayoutFilesEmptyStateBinding.bind(emptyState);

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      AutoFitGridRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new FragmentSharePointSitesPickerForToolBinding((CoordinatorLayout) rootView, container,
          binding_emptyState, progress, recycler);
    }
    // Only emptyState, progress or recycler can be named here, since container never touches id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
