/*
 * Binds the split-options screen layout, R.layout.fragment_split. bind resolves the app bar, the
 * toolbar and six included sections, and wraps each include's root view in its own binding type.
 * The start and end guidelines are optional and may be null on the returned instance. Every other
 * lookup is required, and a missing one makes bind throw with that resource's name. inflate builds
 * the tree and then delegates to bind, so both entry points apply the same checks.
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

/**
 * Exposes nested bindings for included layouts. Code reaches the views inside an include through
 * those objects, not through fields of this class.
 */
public final class FragmentSplitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Null when the inflated layout has no view with this id, so callers must test it before use.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * Holds the nested binding for the included view. Its inner views are reached through this
   * object.
   */
  @NonNull
  public final IncludeItemWithCheckBinding includeExtract;

  /**
   * Four fields share IncludeItemWithNavigationBinding. Each wraps a different included view,
   * found by its own id.
   */
  @NonNull
  public final IncludeItemWithNavigationBinding includeFixedRanges;

  @NonNull
  public final IncludeItemWithNavigationBinding includeRemove;

  @NonNull
  public final IncludeItemWithNavigationBinding includeSplitByRanges;

  @NonNull
  public final IncludeItemWithNavigationBinding includeSplitBySize;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  /**
   * Refers to the same object as rootView. bind assigns it by casting the root instead of
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Has the same nullability as endGuide.
   */
  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentSplitBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @Nullable Guideline endGuide, @NonNull IncludeItemWithCheckBinding includeExtract,
      @NonNull IncludeItemWithNavigationBinding includeFixedRanges,
      @NonNull IncludeItemWithNavigationBinding includeRemove,
      @NonNull IncludeItemWithNavigationBinding includeSplitByRanges,
      @NonNull IncludeItemWithNavigationBinding includeSplitBySize,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @NonNull ConstraintLayout rootContainer,
      @Nullable Guideline startGuide, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeExtract = includeExtract;
    this.includeFixedRanges = includeFixedRanges;
    this.includeRemove = includeRemove;
    this.includeSplitByRanges = includeSplitByRanges;
    this.includeSplitBySize = includeSplitBySize;
    this.nextInclude = nextInclude;
    this.rootContainer = rootContainer;
    this.startGuide = startGuide;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Only the required lookups assign id. The optional guideline lookups pass their ids directly,
    // so a null guideline neither breaks out nor changes which id a later failure reports.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional: may be absent in some layout variants.
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

      id = R.id.includeExtract;
      View includeExtract = ViewBindings.findChildViewById(rootView, id);
      if (includeExtract == null) {
        break missingId;
      }
      // The nested bind receives the include's root view. Because of the order of steps, it runs
      // only after the null check above has passed.
      IncludeItemWithCheckBinding binding_includeExtract = IncludeItemWithCheckBinding.bind(includeExtract);

      id = R.id.includeFixedRanges;
      View includeFixedRanges = ViewBindings.findChildViewById(rootView, id);
      if (includeFixedRanges == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includeFixedRanges = IncludeItemWithNavigationBinding.bind(includeFixedRanges);

      id = R.id.includeRemove;
      View includeRemove = ViewBindings.findChildViewById(rootView, id);
      if (includeRemove == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includeRemove = IncludeItemWithNavigationBinding.bind(includeRemove);

      id = R.id.includeSplitByRanges;
      View includeSplitByRanges = ViewBindings.findChildViewById(rootView, id);
      if (includeSplitByRanges == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includeSplitByRanges = IncludeItemWithNavigationBinding.bind(includeSplitByRanges);

      id = R.id.includeSplitBySize;
      View includeSplitBySize = ViewBindings.findChildViewById(rootView, id);
      if (includeSplitBySize == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includeSplitBySize = IncludeItemWithNavigationBinding.bind(includeSplitBySize);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      // Taken from the root by a cast and not by a lookup, because findChildViewById searches only
      // below the root. The root cannot be missing, so it needs no id check.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // Optional: may be absent in some layout variants.
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // endGuide and startGuide are passed through as found, possibly null, matching their
      // @Nullable fields.
      return new FragmentSplitBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_includeExtract, binding_includeFixedRanges, binding_includeRemove,
          binding_includeSplitByRanges, binding_includeSplitBySize, binding_nextInclude,
          rootContainer, startGuide, topAppBar);
    }
    // id still holds the last required id tried. Example: if every view up to nextInclude is found
    // but topAppBar is not, id is R.id.topAppBar here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
