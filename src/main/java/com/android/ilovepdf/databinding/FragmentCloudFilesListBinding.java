/*
 * Wraps an inflated cloud-files-list layout and exposes its root plus four views as fields, so
 * callers reach them without their own lookups. The inflate overloads create the view tree and
 * pass it to bind. bind resolves each child by id in a fixed order and either builds the holder or
 * throws, naming the first id it could not find. All fields are final, so a holder never changes
 * after bind returns.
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

public final class FragmentCloudFilesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container is the root view itself cast to ConstraintLayout, not a child lookup, so bind can
   * never report it missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LayoutFilesEmptyStateBinding emptyState;

  @NonNull
  public final AutoFitGridRecyclerView filesRecycler;

  @NonNull
  public final FrameLayout progress;

  private FragmentCloudFilesListBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentCloudFilesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so it can supply layout parameters. Attaching is done here
   * with addView, so attachToParent true with a null parent throws a NullPointerException.
   */
  @NonNull
  public static FragmentCloudFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cloud_files_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudFilesListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException, before any child
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // The included layout is bound at once, so its own bind runs before filesRecycler is
      // searched for.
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

      return new FragmentCloudFilesListBinding((ConstraintLayout) rootView, container,
          binding_emptyState, filesRecycler, progress);
    }
    // Example: if only progress is absent, id still holds R.id.progress and the message ends in
    // ":id/progress", the package:type/entry form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
