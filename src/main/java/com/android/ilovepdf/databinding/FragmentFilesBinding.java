/*
 * Binds the files fragment layout to typed fields: a ConstraintLayout root with an empty-state
 * include, an auto-fit grid recycler and a progress frame. inflate inflates the layout and passes
 * the root to bind, which resolves the three children in order and throws naming the first missing
 * id.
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

public final class FragmentFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root by cast.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Held as the included layout's binding, so its inner views are reached through that binding.
   */
  @NonNull
  public final LayoutFilesEmptyStateBinding emptyState;

  @NonNull
  public final AutoFitGridRecyclerView filesRecycler;

  @NonNull
  public final FrameLayout progress;

  private FragmentFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LayoutFilesEmptyStateBinding emptyState,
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
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilesBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // rather than the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // The nested bind may throw for required views missing inside the empty-state layout.
      LayoutFilesEmptyStateBinding binding_emptyState = LayoutFilesEmptyStateBinding.bind(emptyState);

      id = R.id.filesRecycler;
      AutoFitGridRecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new FragmentFilesBinding((ConstraintLayout) rootView, container, binding_emptyState,
          filesRecycler, progress);
    }
    // id names the first absent child in the order emptyState, filesRecycler, progress; for
    // example, with emptyState found and filesRecycler absent, the message names filesRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
