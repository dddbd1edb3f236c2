/*
 * Binds the views of the fragment_tools layout to typed fields so callers reach them without
 * repeated lookups. inflate builds the view tree from the layout and hands its root to bind. bind
 * resolves each view by ID under that root and passes the results to the private constructor. Four
 * looked-up views plus the root are required, and bind throws naming the first one it cannot find.
 * Three views are optional and stay null when absent.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentToolsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot, and the same object that container holds.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Not looked up by ID: bind casts the root itself into this field, so it and rootView always
   * refer to one view.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * Optional views: bind looks them up without a null check, so each of these fields is null
   * whenever the layout has no view with its ID.
   */
  @Nullable
  public final ConstraintLayout contentContainer;

  /**
   * Wraps the included banner in its own binding class, or stays null instead of binding nothing
   * when the include is absent.
   */
  @Nullable
  public final ItemImageBannerBinding includeBanner;

  @Nullable
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AutoFitGridRecyclerView recycler;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentToolsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout container, @Nullable ConstraintLayout contentContainer,
      @Nullable ItemImageBannerBinding includeBanner, @Nullable NestedScrollView nestedScrollView,
      @NonNull ProgressBar progress, @NonNull AutoFitGridRecyclerView recycler,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.contentContainer = contentContainer;
    this.includeBanner = includeBanner;
    this.nestedScrollView = nestedScrollView;
    this.progress = progress;
    this.recycler = recycler;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Passing false
    // keeps the returned view the layout's own root, which bind needs, and attaching is done by
    // the addView below instead.
    View root = inflater.inflate(R.layout.fragment_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves views in a fixed order, and before each required lookup id holds that view's ID, so
   * the labelled break leaves with the first missing one. For example, with appBar found but
   * progress missing, id is R.id.progress at the break and the message names that resource.
   */
  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Casting the root, as done again for the constructor, throws ClassCastException when bind
      // is handed a view that is not a CoordinatorLayout.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      // Optional lookups pass the ID directly instead of through id, so they never change which ID
      // a later failure reports.
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, R.id.contentContainer);

      View includeBanner = ViewBindings.findChildViewById(rootView, R.id.include_banner);
      ItemImageBannerBinding includeBannerBinding = null;
      if (includeBanner != null) {
        includeBannerBinding = ItemImageBannerBinding.bind(includeBanner);
      }

      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, R.id.nestedScrollView);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      AutoFitGridRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      return new FragmentToolsBinding((CoordinatorLayout) rootView, appBar, container,
          contentContainer, includeBannerBinding, nestedScrollView, progress, recycler, topAppBar);
    }
    // Reached only by a break; getResourceName turns the stored numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
