/*
 * Gives typed access to the views of a layout with three selectable options, each made of a
 * container, a radio button, a title and a subtitle, plus an app bar, a toolbar and an included
 * next-button row. inflate builds the layout and hands the root to bind; bind may also be called
 * directly on an existing root. bind finds every view by ID, wraps the included row in its own
 * binding, and returns an object only when all of them exist. The first missing view in lookup
 * order stops the process and is named in the thrown exception.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class FragmentPdfABinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * extremeCheck, extremeContainer, extremeSubtitle and extremeTitle form one option group; the
   * low and recommended groups have the same four fields.
   */
  @NonNull
  public final MaterialRadioButton extremeCheck;

  @NonNull
  public final ConstraintLayout extremeContainer;

  @NonNull
  public final TextView extremeSubtitle;

  @NonNull
  public final TextView extremeTitle;

  @NonNull
  public final MaterialRadioButton lowCheck;

  @NonNull
  public final ConstraintLayout lowContainer;

  @NonNull
  public final TextView lowSubtitle;

  @NonNull
  public final TextView lowTitle;

  /**
   * A nested binding rather than a plain view: bind finds the included root and wraps it, so its
   * inner views are reached through this field.
   */
  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @NonNull
  public final MaterialRadioButton recommendedCheck;

  @NonNull
  public final ConstraintLayout recommendedContainer;

  @NonNull
  public final TextView recommendedSubtitle;

  @NonNull
  public final TextView recommendedTitle;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so an instance exists only once bind has found all fifteen views.
   */
  private FragmentPdfABinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull MaterialRadioButton extremeCheck, @NonNull ConstraintLayout extremeContainer,
      @NonNull TextView extremeSubtitle, @NonNull TextView extremeTitle,
      @NonNull MaterialRadioButton lowCheck, @NonNull ConstraintLayout lowContainer,
      @NonNull TextView lowSubtitle, @NonNull TextView lowTitle,
      @NonNull IncludeConfigNextButtonBinding nextInclude,
      @NonNull MaterialRadioButton recommendedCheck,
      @NonNull ConstraintLayout recommendedContainer, @NonNull TextView recommendedSubtitle,
      @NonNull TextView recommendedTitle, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.extremeCheck = extremeCheck;
    this.extremeContainer = extremeContainer;
    this.extremeSubtitle = extremeSubtitle;
    this.extremeTitle = extremeTitle;
    this.lowCheck = lowCheck;
    this.lowContainer = lowContainer;
    this.lowSubtitle = lowSubtitle;
    this.lowTitle = lowTitle;
    this.nextInclude = nextInclude;
    this.recommendedCheck = recommendedCheck;
    this.recommendedContainer = recommendedContainer;
    this.recommendedSubtitle = recommendedSubtitle;
    this.recommendedTitle = recommendedTitle;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfABinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's own root; a given parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_pdf_a, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfABinding bind(@NonNull View rootView) {
    // Any missing view ends in the exception below.
    int id;
    // Lookups run in ASCII order of ID names: appBar, the three extreme views, the four low views,
    // nextInclude, the four recommended views, then topAppBar. id is set before each lookup, so a
    // break leaves it on the view that failed; if lowTitle and recommendedTitle were both missing,
    // the break at lowTitle means only lowTitle is named.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.extremeCheck;
      MaterialRadioButton extremeCheck = ViewBindings.findChildViewById(rootView, id);
      if (extremeCheck == null) {
        break missingId;
      }

      id = R.id.extremeContainer;
      ConstraintLayout extremeContainer = ViewBindings.findChildViewById(rootView, id);
      if (extremeContainer == null) {
        break missingId;
      }

      id = R.id.extremeSubtitle;
      TextView extremeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (extremeSubtitle == null) {
        break missingId;
      }

      id = R.id.extremeTitle;
      TextView extremeTitle = ViewBindings.findChildViewById(rootView, id);
      if (extremeTitle == null) {
        break missingId;
      }

      id = R.id.lowCheck;
      MaterialRadioButton lowCheck = ViewBindings.findChildViewById(rootView, id);
      if (lowCheck == null) {
        break missingId;
      }

      id = R.id.lowContainer;
      ConstraintLayout lowContainer = ViewBindings.findChildViewById(rootView, id);
      if (lowContainer == null) {
        break missingId;
      }

      id = R.id.lowSubtitle;
      TextView lowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (lowSubtitle == null) {
        break missingId;
      }

      id = R.id.lowTitle;
      TextView lowTitle = ViewBindings.findChildViewById(rootView, id);
      if (lowTitle == null) {
        break missingId;
      }

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      // The included row is bound as soon as it is found, before any recommended views are
      // checked; a later failure discards this binding with the rest.
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      id = R.id.recommendedCheck;
      MaterialRadioButton recommendedCheck = ViewBindings.findChildViewById(rootView, id);
      if (recommendedCheck == null) {
        break missingId;
      }

      id = R.id.recommendedContainer;
      ConstraintLayout recommendedContainer = ViewBindings.findChildViewById(rootView, id);
      if (recommendedContainer == null) {
        break missingId;
      }

      id = R.id.recommendedSubtitle;
      TextView recommendedSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendedSubtitle == null) {
        break missingId;
      }

      id = R.id.recommendedTitle;
      TextView recommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendedTitle == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // All fifteen lookups succeeded; casting the root throws ClassCastException if it is not a
      // ConstraintLayout.
      return new FragmentPdfABinding((ConstraintLayout) rootView, appBar, extremeCheck,
          extremeContainer, extremeSubtitle, extremeTitle, lowCheck, lowContainer, lowSubtitle,
          lowTitle, binding_nextInclude, recommendedCheck, recommendedContainer, recommendedSubtitle,
          recommendedTitle, topAppBar);
    }
    // Converts the ID held at the break into its resource name so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
