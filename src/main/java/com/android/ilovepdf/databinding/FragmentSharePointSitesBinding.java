/*
 * Binds the sites screen layout, whose CoordinatorLayout root holds an app bar with a back button,
 * a circular icon and a title, plus a progress FrameLayout, a grid recycler and an included
 * empty-state layout. bind resolves the children in field order, except for container, which is
 * taken to be the root itself with no lookup. It wraps the empty-state include in its own binding.
 * A successful bind leaves every field non-null, and the first absent id aborts bind with a
 * NullPointerException naming it.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentSharePointSitesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backButton;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for a child, so
   * both fields refer to one view.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * Nested binding for the included empty-state layout, built from the view found under
   * R.id.emptyState.
   */
  @NonNull
  public final LayoutFilesEmptyStateBinding emptyState;

  /**
   * CircleImageView comes from the de.hdodenhof library; its lookup fails the same way as the
   * platform views if the id is absent.
   */
  @NonNull
  public final CircleImageView icon;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final AutoFitGridRecyclerView recycler;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentSharePointSitesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView backButton,
      @NonNull CoordinatorLayout container, @NonNull LayoutFilesEmptyStateBinding emptyState,
      @NonNull CircleImageView icon, @NonNull FrameLayout progress,
      @NonNull AutoFitGridRecyclerView recycler, @NonNull TextView toolbarTitle,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backButton = backButton;
    this.container = container;
    this.emptyState = emptyState;
    this.icon = icon;
    this.progress = progress;
    this.recycler = recycler;
    this.toolbarTitle = toolbarTitle;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharePointSitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharePointSitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout root; parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_share_point_sites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharePointSitesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Needs no lookup or id assignment because the container is the root; the cast throws
      // ClassCastException if the root is not a CoordinatorLayout, before emptyState and the later
      // children are searched.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // Created as soon as the include is found; if a later lookup fails, this wrapper is
      // discarded when the method throws.
      LayoutFilesEmptyStateBinding binding_emptyState = LayoutFilesEmptyStateBinding.bind(emptyState);

      id = R.id.icon;
      CircleImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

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

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // rootView is cast again for the root field; the result is the same instance already held in
      // container.
      return new FragmentSharePointSitesBinding((CoordinatorLayout) rootView, appBar, backButton,
          container, binding_emptyState, icon, progress, recycler, toolbarTitle, topAppBar);
    }
    // id holds the last attempted lookup; container never sets id because it cannot fail a lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
