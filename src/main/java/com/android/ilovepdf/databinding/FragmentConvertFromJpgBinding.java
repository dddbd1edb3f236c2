/*
 * Ties the fragment_convert_from_jpg layout to typed references: an app bar, a toolbar, two
 * guidelines and three included layouts, each wrapped in its own binding type. Either inflate
 * overload passes the inflated root to bind, which checks each required child and throws
 * NullPointerException naming the first missing ID. The guidelines are looked up without that
 * check and may be null; every other field of a returned instance is non-null.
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

public final class FragmentConvertFromJpgBinding implements ViewBinding {
  /**
   * Root view given to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @Nullable
  public final Guideline endGuide;

  /**
   * The GIF and PNG rows use different binding types, IncludeItemWithNavigationBinding and
   * IncludeItemWithCheckBinding, so their widgets are reached through different fields.
   */
  @NonNull
  public final IncludeItemWithNavigationBinding includeConvertToGIF;

  @NonNull
  public final IncludeItemWithCheckBinding includeConvertToPNG;

  /**
   * Same binding type the compression level screen uses for its next button.
   */
  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private; bind builds instances only once every required view has been found.
   */
  private FragmentConvertFromJpgBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull IncludeItemWithNavigationBinding includeConvertToGIF,
      @NonNull IncludeItemWithCheckBinding includeConvertToPNG,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @Nullable Guideline startGuide,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeConvertToGIF = includeConvertToGIF;
    this.includeConvertToPNG = includeConvertToPNG;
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
  public static FragmentConvertFromJpgBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConvertFromJpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root; parent only supplies layout params, and
    // addView does any attaching.
    View root = inflater.inflate(R.layout.fragment_convert_from_jpg, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, which is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvertFromJpgBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    // The guidelines are optional and may be null.
    int id;
    // A break carries id, the ID that failed, to the throw after the block; a full pass returns
    // from inside instead.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Not assigned to id and never breaks, so a missing guideline yields null here without
      // changing the reported ID.
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

      id = R.id.includeConvertToGIF;
      View includeConvertToGIF = ViewBindings.findChildViewById(rootView, id);
      if (includeConvertToGIF == null) {
        break missingId;
      }
      // Built before the PNG, next-button and toolbar checks, so a later failure discards it along
      // with the exception.
      IncludeItemWithNavigationBinding binding_includeConvertToGIF = IncludeItemWithNavigationBinding.bind(includeConvertToGIF);

      id = R.id.includeConvertToPNG;
      View includeConvertToPNG = ViewBindings.findChildViewById(rootView, id);
      if (includeConvertToPNG == null) {
        break missingId;
      }
      IncludeItemWithCheckBinding binding_includeConvertToPNG = IncludeItemWithCheckBinding.bind(includeConvertToPNG);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      // As with endGuide, an absent startGuide gives a null field rather than an exception.
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new FragmentConvertFromJpgBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_includeConvertToGIF, binding_includeConvertToPNG, binding_nextInclude,
          startGuide, topAppBar);
    }
    // Converts the numeric ID to its package:type/entry resource name so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
