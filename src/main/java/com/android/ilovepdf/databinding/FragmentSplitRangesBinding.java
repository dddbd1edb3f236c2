/*
 * Binds the split-by-ranges screen layout, R.layout.fragment_split_ranges, to typed fields. bind
 * looks up the add-range text, app bar, toolbar, list and separator, plus three included sections
 * that it wraps in their own binding types. The start and end guidelines are fetched without a
 * check and may be null. Any other absent view makes bind throw an exception that names its
 * resource. Both inflate overloads end in bind, so a binding exists only for a tree that passed
 * these checks.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentSplitRangesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addRange;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Null when the layout has no endGuide. As with startGuide, callers must test it before use.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * A binding over the included switch row, not the row view itself.
   */
  @NonNull
  public final IncludeSimpleItemWithSwitchBinding includeMerge;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @NonNull
  public final RecyclerView recycler;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final View titleSeparator;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * An include binding, not a plain view: bind finds the include's root by id and hands it to
   * IncludeSectionTitleBinding.bind.
   */
  @NonNull
  public final IncludeSectionTitleBinding totalPagesTitle;

  /**
   * Private; the only caller is bind, after every required lookup has succeeded.
   */
  private FragmentSplitRangesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addRange, @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull IncludeSimpleItemWithSwitchBinding includeMerge,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @NonNull RecyclerView recycler,
      @Nullable Guideline startGuide, @NonNull View titleSeparator,
      @NonNull MaterialToolbar topAppBar, @NonNull IncludeSectionTitleBinding totalPagesTitle) {
    this.rootView = rootView;
    this.addRange = addRange;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeMerge = includeMerge;
    this.nextInclude = nextInclude;
    this.recycler = recycler;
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
  public static FragmentSplitRangesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplitRangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to the addView call below, so the
    // inflater never attaches the view itself.
    View root = inflater.inflate(R.layout.fragment_split_ranges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplitRangesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Worked case: if addRange, appBar, includeMerge and nextInclude are found but recycler is
    // not, id is R.id.recycler at the break. The message names it, and the later lookups never
    // run.
    missingId: {
      id = R.id.addRange;
      TextView addRange = ViewBindings.findChildViewById(rootView, id);
      if (addRange == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional: may be absent in some layout variants.
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

      id = R.id.includeMerge;
      View includeMerge = ViewBindings.findChildViewById(rootView, id);
      if (includeMerge == null) {
        break missingId;
      }
      // The include's root is wrapped only after its own null check, so the nested bind never
      // receives null.
      IncludeSimpleItemWithSwitchBinding binding_includeMerge = IncludeSimpleItemWithSwitchBinding.bind(includeMerge);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Optional: may be absent in some layout variants.
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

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

      // The cast requires a ConstraintLayout root. The two guidelines go in exactly as found,
      // possibly null.
      return new FragmentSplitRangesBinding((ConstraintLayout) rootView, addRange, appBar,
          endGuide, binding_includeMerge, binding_nextInclude, recycler, startGuide, titleSeparator,
          topAppBar, binding_totalPagesTitle);
    }
    // getResourceName yields the readable name of the first missing required id, which the
    // exception below carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
