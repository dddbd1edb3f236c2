/*
 * Wraps the view tree of the fragment_pdf_jpg_config layout in an object whose final fields point
 * at its views, so callers reach them without repeated lookups. Callers either use inflate, which
 * builds the tree and hands its root to bind, or call bind directly on a root they already hold.
 * bind finds each view by id and only then calls the private constructor, so every instance comes
 * out of bind. Four IncludeItemWithRadioButtonBinding children and the next-button child are
 * wrapped in their own binding objects. The two guidelines may be null, and every other field is
 * non-null once an instance exists.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentPdfJpgConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @Nullable
  public final Guideline endGuide;

  /**
   * Nested binding over the included layout's root view; the views inside that include are reached
   * through this object, not through fields of this class.
   */
  @NonNull
  public final IncludeItemWithRadioButtonBinding include150Dpi;

  @NonNull
  public final IncludeItemWithRadioButtonBinding include300Dpi;

  @NonNull
  public final IncludeItemWithRadioButtonBinding includeExtract;

  @NonNull
  public final IncludeItemWithRadioButtonBinding includePageToPDF;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @NonNull
  public final Group qualityOptionsGroup;

  @NonNull
  public final View qualitySeparator;

  @NonNull
  public final TextView qualityTitle;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so instances exist only after bind has found every required view; it just stores what
   * it is given.
   */
  private FragmentPdfJpgConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull IncludeItemWithRadioButtonBinding include150Dpi,
      @NonNull IncludeItemWithRadioButtonBinding include300Dpi,
      @NonNull IncludeItemWithRadioButtonBinding includeExtract,
      @NonNull IncludeItemWithRadioButtonBinding includePageToPDF,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @NonNull Group qualityOptionsGroup,
      @NonNull View qualitySeparator, @NonNull TextView qualityTitle,
      @Nullable Guideline startGuide, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.include150Dpi = include150Dpi;
    this.include300Dpi = include300Dpi;
    this.includeExtract = includeExtract;
    this.includePageToPDF = includePageToPDF;
    this.nextInclude = nextInclude;
    this.qualityOptionsGroup = qualityOptionsGroup;
    this.qualitySeparator = qualitySeparator;
    this.qualityTitle = qualityTitle;
    this.startGuide = startGuide;
    this.topAppBar = topAppBar;
  }

  /**
   * Returns the very view bind received, typed as ConstraintLayout; the cast in bind already
   * guarantees that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfJpgConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfJpgConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, which bind
    // needs; with true it would return the parent instead. Passing the parent still lets the root
    // pick up layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_pdf_jpg_config, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so a true attachToParent needs a non-null
      // parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfJpgConfigBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each required lookup first stores its id, and a null result breaks out with
    // that id still set, so the code after the block knows which view was missing.
    missingId: {
      // Checks run in field order, so when several required views are missing the message names
      // the first one, for example appBar before topAppBar.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

      // The include's root is found as a plain View and then passed to the nested binding's bind,
      // which maps the views inside it.
      id = R.id.include150Dpi;
      View include150Dpi = ViewBindings.findChildViewById(rootView, id);
      if (include150Dpi == null) {
        break missingId;
      }
      IncludeItemWithRadioButtonBinding binding_include150Dpi = IncludeItemWithRadioButtonBinding.bind(include150Dpi);

      id = R.id.include300Dpi;
      View include300Dpi = ViewBindings.findChildViewById(rootView, id);
      if (include300Dpi == null) {
        break missingId;
      }
      IncludeItemWithRadioButtonBinding binding_include300Dpi = IncludeItemWithRadioButtonBinding.bind(include300Dpi);

      id = R.id.includeExtract;
      View includeExtract = ViewBindings.findChildViewById(rootView, id);
      if (includeExtract == null) {
        break missingId;
      }
      IncludeItemWithRadioButtonBinding binding_includeExtract = IncludeItemWithRadioButtonBinding.bind(includeExtract);

      id = R.id.includePageToPDF;
      View includePageToPDF = ViewBindings.findChildViewById(rootView, id);
      if (includePageToPDF == null) {
        break missingId;
      }
      IncludeItemWithRadioButtonBinding binding_includePageToPDF = IncludeItemWithRadioButtonBinding.bind(includePageToPDF);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      id = R.id.qualityOptionsGroup;
      Group qualityOptionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (qualityOptionsGroup == null) {
        break missingId;
      }

      id = R.id.qualitySeparator;
      View qualitySeparator = ViewBindings.findChildViewById(rootView, id);
      if (qualitySeparator == null) {
        break missingId;
      }

      id = R.id.qualityTitle;
      TextView qualityTitle = ViewBindings.findChildViewById(rootView, id);
      if (qualityTitle == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast runs only after every required view was found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentPdfJpgConfigBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_include150Dpi, binding_include300Dpi, binding_includeExtract,
          binding_includePageToPDF, binding_nextInclude, qualityOptionsGroup, qualitySeparator,
          qualityTitle, startGuide, topAppBar);
    }
    // id holds the last id assigned before the break; if includeExtract is absent it is
    // R.id.includeExtract, and getResourceName turns it into a name of the form
    // package:id/includeExtract for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
