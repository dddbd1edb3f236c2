/*
 * Binds the views of the fragment_fixed_ranges layout to typed fields so callers reach them
 * without repeated id lookups. Either inflate overload inflates the layout and ends in bind, and
 * bind also accepts a root that was inflated elsewhere. bind looks up each child by id in a fixed
 * order and wraps three included sub-layouts in their own binding classes. It stops at the first
 * required view that is absent by throwing a NullPointerException naming that id. The two
 * guideline fields may be null because their lookups are never checked, and every other field is
 * non-null once construction succeeds.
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

public final class FragmentFixedRangesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Null when the inflated layout has no view with this id, since bind does not null-check this
   * lookup.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * Holds the binding built from the included sub-layout's root, not the view itself;
   * totalPagesTitle uses the same binding type for a second include.
   */
  @NonNull
  public final IncludeSectionTitleBinding includeRangeTitle;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeSplit;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final View titleSeparator;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final IncludeSectionTitleBinding totalPagesTitle;

  /**
   * Private, so instances come only from bind, which passes non-null values for every argument
   * except the two guidelines.
   */
  private FragmentFixedRangesBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @Nullable Guideline endGuide, @NonNull IncludeSectionTitleBinding includeRangeTitle,
      @NonNull IncludeItemWithoutNavigationBinding includeSplit,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @Nullable Guideline startGuide,
      @NonNull View titleSeparator, @NonNull MaterialToolbar topAppBar,
      @NonNull IncludeSectionTitleBinding totalPagesTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeRangeTitle = includeRangeTitle;
    this.includeSplit = includeSplit;
    this.nextInclude = nextInclude;
    this.startGuide = startGuide;
    this.titleSeparator = titleSeparator;
    this.topAppBar = topAppBar;
    this.totalPagesTitle = totalPagesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFixedRangesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the new root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFixedRangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_fixed_ranges, parent, false);
    // A true flag needs a non-null parent, because addView is called on it; the one-argument
    // overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFixedRangesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view; the guidelines are optional.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The id is still recorded here, but no break follows, so a missing end guideline leaves
      // endGuide null instead of failing the bind.
      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.includeRangeTitle;
      View includeRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeRangeTitle == null) {
        break missingId;
      }
      // The include's binding is built as soon as its root is found, before the next id is looked
      // up.
      IncludeSectionTitleBinding binding_includeRangeTitle = IncludeSectionTitleBinding.bind(includeRangeTitle);

      id = R.id.includeSplit;
      View includeSplit = ViewBindings.findChildViewById(rootView, id);
      if (includeSplit == null) {
        break missingId;
      }
      IncludeItemWithoutNavigationBinding binding_includeSplit = IncludeItemWithoutNavigationBinding.bind(includeSplit);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      id = R.id.startGuide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.titleSeparator;
      View titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.totalPagesTitle;
      View totalPagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalPagesTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_totalPagesTitle = IncludeSectionTitleBinding.bind(totalPagesTitle);

      // The cast throws ClassCastException unless the root passed to bind is a ConstraintLayout.
      return new FragmentFixedRangesBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_includeRangeTitle, binding_includeSplit, binding_nextInclude, startGuide,
          titleSeparator, topAppBar, binding_totalPagesTitle);
    }
    // Reached only by a break, when id holds the first missing required id in lookup order; if
    // titleSeparator and topAppBar are both absent, the message names titleSeparator because its
    // check comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
