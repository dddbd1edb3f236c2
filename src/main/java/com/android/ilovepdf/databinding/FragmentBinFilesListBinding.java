/*
 * Binds the bin file list section to typed fields: a ConstraintLayout root holding an included
 * empty state, a grid recycler and a FrameLayout for progress. bind casts the root, checks three
 * children in order, and for the empty state hands the found view to
 * LayoutFilesEmptyBinStateBinding.bind. FragmentBinFilesBinding calls this bind on its included
 * list container.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView;

public final class FragmentBinFilesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root cast rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LayoutFilesEmptyBinStateBinding emptyState;

  @NonNull
  public final AutoFitGridRecyclerView filesRecycler;

  @NonNull
  public final FrameLayout progress;

  private FragmentBinFilesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LayoutFilesEmptyBinStateBinding emptyState,
      @NonNull AutoFitGridRecyclerView filesRecycler, @NonNull FrameLayout progress) {
    this.rootView = rootView;
    this.container = container;
    this.emptyState = emptyState;
    this.filesRecycler = filesRecycler;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBinFilesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBinFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bin_files_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBinFilesListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // The root cast above runs before any lookup, so a root that is not a ConstraintLayout fails
    // with ClassCastException even when every child is present.
    int id;
    missingId: {
      id = R.id.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // A missing child inside the empty state throws from the nested bind with that nested id, so
      // the lookups for filesRecycler and progress never run.
      LayoutFilesEmptyBinStateBinding emptyStateBinding = LayoutFilesEmptyBinStateBinding.bind(emptyState);

      id = R.id.filesRecycler;
      // The generic lookup casts to AutoFitGridRecyclerView on assignment, so a view of another
      // class under this id throws ClassCastException instead of breaking out.
      AutoFitGridRecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new FragmentBinFilesListBinding((ConstraintLayout) rootView, container,
          emptyStateBinding, filesRecycler, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
