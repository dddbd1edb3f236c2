/*
 * Binds the fragment_image_pdf_config layout, whose settings rows are included sub-layouts, to
 * typed fields. Callers inflate through either inflate overload or pass an existing root to bind.
 * bind looks each view up by id in a fixed order and wraps each of the seven includes in its own
 * binding class: four as IncludeItemWithNavigationBinding, two as IncludeItemWithSwitchBinding and
 * one as IncludeConfigNextButtonBinding. The first required view that is absent stops the lookups
 * and raises a NullPointerException naming it. Only the two guidelines may be null.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentImagePdfConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Null when the layout has no view with this id, because bind does not check this lookup.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * Each row field holds the binding of an included row layout, so the row's own child views are
   * reached through that binding, not through this class.
   */
  @NonNull
  public final IncludeItemWithNavigationBinding includeImageOrder;

  /**
   * includeMerge and includePageMargin use the switch row binding, while the other rows use the
   * navigation row binding.
   */
  @NonNull
  public final IncludeItemWithSwitchBinding includeMerge;

  @NonNull
  public final IncludeItemWithNavigationBinding includeOrientation;

  @NonNull
  public final IncludeItemWithSwitchBinding includePageMargin;

  @NonNull
  public final IncludeItemWithNavigationBinding includePageSize;

  @NonNull
  public final IncludeItemWithNavigationBinding includeRotate;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private; bind builds every argument and passes nulls only for the two guidelines.
   */
  private FragmentImagePdfConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull IncludeItemWithNavigationBinding includeImageOrder,
      @NonNull IncludeItemWithSwitchBinding includeMerge,
      @NonNull IncludeItemWithNavigationBinding includeOrientation,
      @NonNull IncludeItemWithSwitchBinding includePageMargin,
      @NonNull IncludeItemWithNavigationBinding includePageSize,
      @NonNull IncludeItemWithNavigationBinding includeRotate,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @Nullable Guideline startGuide,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeImageOrder = includeImageOrder;
    this.includeMerge = includeMerge;
    this.includeOrientation = includeOrientation;
    this.includePageMargin = includePageMargin;
    this.includePageSize = includePageSize;
    this.includeRotate = includeRotate;
    this.nextInclude = nextInclude;
    this.startGuide = startGuide;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePdfConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePdfConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root; a non-null parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_image_pdf_config, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePdfConfigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view; the guidelines are optional.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // No break follows this lookup, so a missing end guideline leaves endGuide null.
      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.includeImageOrder;
      View includeImageOrder = ViewBindings.findChildViewById(rootView, id);
      if (includeImageOrder == null) {
        break missingId;
      }
      // The include binding is created right after its root is found, so the rows are bound in the
      // same order as their ids are checked.
      IncludeItemWithNavigationBinding binding_includeImageOrder = IncludeItemWithNavigationBinding.bind(includeImageOrder);

      id = R.id.includeMerge;
      View includeMerge = ViewBindings.findChildViewById(rootView, id);
      if (includeMerge == null) {
        break missingId;
      }
      IncludeItemWithSwitchBinding binding_includeMerge = IncludeItemWithSwitchBinding.bind(includeMerge);

      id = R.id.includeOrientation;
      View includeOrientation = ViewBindings.findChildViewById(rootView, id);
      if (includeOrientation == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includeOrientation = IncludeItemWithNavigationBinding.bind(includeOrientation);

      id = R.id.includePageMargin;
      View includePageMargin = ViewBindings.findChildViewById(rootView, id);
      if (includePageMargin == null) {
        break missingId;
      }
      IncludeItemWithSwitchBinding binding_includePageMargin = IncludeItemWithSwitchBinding.bind(includePageMargin);

      id = R.id.includePageSize;
      View includePageSize = ViewBindings.findChildViewById(rootView, id);
      if (includePageSize == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includePageSize = IncludeItemWithNavigationBinding.bind(includePageSize);

      id = R.id.includeRotate;
      View includeRotate = ViewBindings.findChildViewById(rootView, id);
      if (includeRotate == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includeRotate = IncludeItemWithNavigationBinding.bind(includeRotate);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      id = R.id.startGuide;
      // Also unchecked, so startGuide may be null.
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed in is a ConstraintLayout.
      return new FragmentImagePdfConfigBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_includeImageOrder, binding_includeMerge, binding_includeOrientation,
          binding_includePageMargin, binding_includePageSize, binding_includeRotate,
          binding_nextInclude, startGuide, topAppBar);
    }
    // id is the first missing required id in lookup order; if includeOrientation and includeRotate
    // are both absent, includeOrientation is named because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
