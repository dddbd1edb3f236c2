/*
 * Ties the fragment_compression_level layout to typed references: an app bar and toolbar, three
 * option rows (extreme, low, recommended), an included next-button binding and two guidelines.
 * Either inflate overload hands the inflated root to bind, which checks each required child in a
 * fixed order and throws NullPointerException naming the first absent ID. The two guidelines are
 * fetched without that check, so they are the only fields that can be null. The class holds
 * references only; it attaches no listeners and does not link the three radio buttons to each
 * other.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class FragmentCompressionLevelBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout, and the object getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Nullable because bind stores whatever the lookup returns, so callers must null-check it before
   * use.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * One of three option rows; each row's check, container, subtitle and title are all required, so
   * a layout lacking any part of a row fails in bind.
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
   * A binding for the included next-button layout, built from the include's root view in bind.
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

  /**
   * Nullable like endGuide; it gets no missing-view check either.
   */
  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so instances come only from bind, after every required lookup has passed.
   */
  private FragmentCompressionLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull MaterialRadioButton extremeCheck, @NonNull ConstraintLayout extremeContainer,
      @NonNull TextView extremeSubtitle, @NonNull TextView extremeTitle,
      @NonNull MaterialRadioButton lowCheck, @NonNull ConstraintLayout lowContainer,
      @NonNull TextView lowSubtitle, @NonNull TextView lowTitle,
      @NonNull IncludeConfigNextButtonBinding nextInclude,
      @NonNull MaterialRadioButton recommendedCheck,
      @NonNull ConstraintLayout recommendedContainer, @NonNull TextView recommendedSubtitle,
      @NonNull TextView recommendedTitle, @Nullable Guideline startGuide,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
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
    this.startGuide = startGuide;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompressionLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompressionLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the parent, if given, only supplies layout
    // params, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.fragment_compression_level, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, as addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompressionLevelBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    // The guidelines are optional and may be null.
    int id;
    // A break exits with id naming the failed view; the successful path returns from inside, so
    // the throw below is reached only after a break.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The ID goes straight into the lookup rather than into id, so an absent guideline neither
      // breaks the block nor changes the reported ID. Example: with endGuide absent and
      // extremeCheck present, bind continues and the instance gets endGuide = null.
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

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
      // Fetched as a plain View, since the include's root is wrapped by
      // IncludeConfigNextButtonBinding.bind and only that binding is stored.
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      // Runs before the recommended row and toolbar checks; if one of those later fails, this
      // binding is thrown away with the exception.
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

      // Like endGuide, an absent startGuide leaves null in the field and lets binding go on.
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new FragmentCompressionLevelBinding((ConstraintLayout) rootView, appBar, endGuide,
          extremeCheck, extremeContainer, extremeSubtitle, extremeTitle, lowCheck, lowContainer,
          lowSubtitle, lowTitle, binding_nextInclude, recommendedCheck, recommendedContainer,
          recommendedSubtitle, recommendedTitle, startGuide, topAppBar);
    }
    // getResourceName yields the package:type/entry form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
