/*
 * Gives typed access to the views of the page-size screen layout: an app bar with its toolbar, two
 * optional guidelines and three included rows. inflate creates the layout and passes its root to
 * bind, which callers may also call directly on a root they already have. bind checks the children
 * in a fixed order, turns each included row into its own nested binding, and either returns a
 * fully built object or throws for the first required view it cannot find. Each nested binding is
 * made as soon as its row is found, before later views are checked.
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

public final class FragmentPageSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * May be null, as may startGuide, because bind stores whatever the lookup returns without
   * checking it.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * includeA4, includeFit and includeLetter all use the same binding type, one instance per
   * included row.
   */
  @NonNull
  public final IncludeItemWithRadioButtonBinding includeA4;

  @NonNull
  public final IncludeItemWithRadioButtonBinding includeFit;

  @NonNull
  public final IncludeItemWithRadioButtonBinding includeLetter;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentPageSizeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @Nullable Guideline endGuide, @NonNull IncludeItemWithRadioButtonBinding includeA4,
      @NonNull IncludeItemWithRadioButtonBinding includeFit,
      @NonNull IncludeItemWithRadioButtonBinding includeLetter, @Nullable Guideline startGuide,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeA4 = includeA4;
    this.includeFit = includeFit;
    this.includeLetter = includeLetter;
    this.startGuide = startGuide;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with neither a parent nor attachment, so the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; the parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_page_size, parent, false);
    // attachToParent set to true with a null parent makes the addView call fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageSizeBinding bind(@NonNull View rootView) {
    // Guidelines are optional; any other missing view ends in the exception below.
    int id;
    // Each lookup first stores its ID in id, so the exception below can name the view that broke
    // out. For example, if includeFit is missing, includeA4 has already been found and bound, then
    // the break leaves id at R.id.includeFit. The optional guidelines also set id but never break,
    // and a required lookup always follows to overwrite it.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.includeA4;
      View includeA4 = ViewBindings.findChildViewById(rootView, id);
      if (includeA4 == null) {
        break missingId;
      }
      // This nested binding is built before the next rows are checked, so if a later view is
      // missing it is dropped along with the failed bind.
      IncludeItemWithRadioButtonBinding binding_includeA4 = IncludeItemWithRadioButtonBinding.bind(includeA4);

      id = R.id.includeFit;
      View includeFit = ViewBindings.findChildViewById(rootView, id);
      if (includeFit == null) {
        break missingId;
      }
      IncludeItemWithRadioButtonBinding binding_includeFit = IncludeItemWithRadioButtonBinding.bind(includeFit);

      id = R.id.includeLetter;
      View includeLetter = ViewBindings.findChildViewById(rootView, id);
      if (includeLetter == null) {
        break missingId;
      }
      IncludeItemWithRadioButtonBinding binding_includeLetter = IncludeItemWithRadioButtonBinding.bind(includeLetter);

      id = R.id.startGuide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if it is not a ConstraintLayout.
      return new FragmentPageSizeBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_includeA4, binding_includeFit, binding_includeLetter, startGuide, topAppBar);
    }
    // getResourceName gives a readable name for the missing ID; only one, the first missing in
    // lookup order, is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
