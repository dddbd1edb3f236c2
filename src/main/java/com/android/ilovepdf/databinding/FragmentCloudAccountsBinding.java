/*
 * Binds the cloud accounts screen to typed fields: a ConstraintLayout root holding an add button,
 * an included empty state, a progress FrameLayout and a grid recycler. bind looks up each child by
 * id, hands the empty state view to LayoutFilesEmptyStateBinding.bind, and exposes the root itself
 * as container. The first missing view ends binding with a NullPointerException naming its id.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView;

public final class FragmentCloudAccountsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addButton;

  /**
   * Same object as rootView, obtained from a cast in bind rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LayoutFilesEmptyStateBinding emptyState;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final AutoFitGridRecyclerView recycler;

  private FragmentCloudAccountsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addButton, @NonNull ConstraintLayout container,
      @NonNull LayoutFilesEmptyStateBinding emptyState, @NonNull FrameLayout progress,
      @NonNull AutoFitGridRecyclerView recycler) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.container = container;
    this.emptyState = emptyState;
    this.progress = progress;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root, which bind casts; addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cloud_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudAccountsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // This cast comes after the addButton check, so a missing addButton is reported before a
      // wrong root type can raise ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // Uses LayoutFilesEmptyStateBinding, not the bin variant that the bin files list uses; a
      // missing child inside it throws from that nested bind with the nested id, before progress
      // and recycler are looked up.
      LayoutFilesEmptyStateBinding emptyStateBinding = LayoutFilesEmptyStateBinding.bind(emptyState);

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

      return new FragmentCloudAccountsBinding((ConstraintLayout) rootView, addButton, container,
          emptyStateBinding, progress, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
