/*
 * Gives typed access to the views of the page-orientation screen layout so callers avoid repeated
 * ID lookups. A caller either inflates the layout, which then hands its new root to bind, or
 * passes an already inflated root straight to bind. bind looks up each child by ID in a fixed
 * order, wraps both included rows in their own bindings, and builds the object only when every
 * required view is present; otherwise it throws, naming the first missing ID. All fields are
 * final, and getRoot returns the root that was bound.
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

public final class FragmentPageOrientationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Nullable because bind accepts a root without this view; startGuide follows the same rule, so
   * callers must null-check both before use.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * includeLandscape and includePortrait share one binding type, so each row's inner views are
   * reached through its own separate binding.
   */
  @NonNull
  public final IncludeSimpleItemWithRadioButtonBinding includeLandscape;

  @NonNull
  public final IncludeSimpleItemWithRadioButtonBinding includePortrait;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentPageOrientationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull IncludeSimpleItemWithRadioButtonBinding includeLandscape,
      @NonNull IncludeSimpleItemWithRadioButtonBinding includePortrait,
      @Nullable Guideline startGuide, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeLandscape = includeLandscape;
    this.includePortrait = includePortrait;
    this.startGuide = startGuide;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageOrientationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageOrientationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // the parent; the parent, if given, only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_page_orientation, parent, false);
    // A caller passing true must also pass a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageOrientationBinding bind(@NonNull View rootView) {
    // Guidelines are optional; any other missing view ends in the exception below.
    int id;
    // id is set before every lookup, so a break leaves it holding the ID that was not found: a
    // missing includePortrait leaves id equal to R.id.includePortrait. A guideline ID is never
    // reported, because a required lookup always follows it and overwrites id first.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.includeLandscape;
      View includeLandscape = ViewBindings.findChildViewById(rootView, id);
      if (includeLandscape == null) {
        break missingId;
      }
      IncludeSimpleItemWithRadioButtonBinding binding_includeLandscape = IncludeSimpleItemWithRadioButtonBinding.bind(includeLandscape);

      id = R.id.includePortrait;
      View includePortrait = ViewBindings.findChildViewById(rootView, id);
      if (includePortrait == null) {
        break missingId;
      }
      IncludeSimpleItemWithRadioButtonBinding binding_includePortrait = IncludeSimpleItemWithRadioButtonBinding.bind(includePortrait);

      id = R.id.startGuide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentPageOrientationBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_includeLandscape, binding_includePortrait, startGuide, topAppBar);
    }
    // Turns the numeric ID into its resource name for the message; only the first missing view in
    // lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
