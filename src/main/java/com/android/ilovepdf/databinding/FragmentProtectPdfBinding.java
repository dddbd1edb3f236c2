/*
 * Binds the fragment_protect_pdf layout: bind looks up each child by id, wraps the four included
 * sub-layouts in their own binding objects, and stores them with the app bar, toolbar and two
 * optional guidelines in final fields. Either inflate overload ends in bind, and the private
 * constructor is reached only through it, so any instance has every required field set. A missing
 * required view raises a NullPointerException naming that view.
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

public final class FragmentProtectPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Null if the layout lacks endGuide; with startGuide, the only fields here that callers must
   * null-check.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * includeConfirm and includePassword share one binding type, so each exposes the same set of
   * inner views, taken from its own copy of the included layout.
   */
  @NonNull
  public final IncludeItemWithPasswordBinding includeConfirm;

  @NonNull
  public final IncludeItemWithPasswordBinding includePassword;

  @NonNull
  public final IncludeSectionTitleBinding includeTitle;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentProtectPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull IncludeItemWithPasswordBinding includeConfirm,
      @NonNull IncludeItemWithPasswordBinding includePassword,
      @NonNull IncludeSectionTitleBinding includeTitle,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @Nullable Guideline startGuide,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeConfirm = includeConfirm;
    this.includePassword = includePassword;
    this.includeTitle = includeTitle;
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
  public static FragmentProtectPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProtectPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_protect_pdf, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProtectPdfBinding bind(@NonNull View rootView) {
    int id;
    // Each required step sets id before its lookup, so a break leaves id naming the missing view;
    // the guideline lookups skip this and never break.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

      id = R.id.includeConfirm;
      View includeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (includeConfirm == null) {
        break missingId;
      }
      IncludeItemWithPasswordBinding binding_includeConfirm = IncludeItemWithPasswordBinding.bind(includeConfirm);

      id = R.id.includePassword;
      View includePassword = ViewBindings.findChildViewById(rootView, id);
      if (includePassword == null) {
        break missingId;
      }
      IncludeItemWithPasswordBinding binding_includePassword = IncludeItemWithPasswordBinding.bind(includePassword);

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includeTitle = IncludeSectionTitleBinding.bind(includeTitle);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      // Optional view: may be absent in some layout variants
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // Reached only when all required lookups succeeded; the cast to ConstraintLayout throws
      // ClassCastException for any other root type.
      return new FragmentProtectPdfBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_includeConfirm, binding_includePassword, binding_includeTitle, binding_nextInclude,
          startGuide, topAppBar);
    }
    // For example, a missing topAppBar leaves id at R.id.topAppBar, and getResourceName turns it
    // into a package:id/topAppBar name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
