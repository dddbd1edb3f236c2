/*
 * Binds the showcase layout, whose root is a NestedScrollView, to typed fields for its text views,
 * checkbox, Lottie animation, card container and an included dark button. inflate creates the tree
 * and calls bind. bind checks the required views in order and throws on the first one that is
 * absent. The guideline is looked up without a check and may stay null. The included button is
 * wrapped by IncludeDarkButtonBinding.bind, so acceptInclude exposes a nested binding.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.android.ilovepdf.R;

public final class ActivityShowcaseBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Nested binding for the included button; bind builds it immediately after confirming that the
   * include view exists.
   */
  @NonNull
  public final IncludeDarkButtonBinding acceptInclude;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView description;

  /**
   * Nullable because bind stores whatever the lookup returns without checking; callers must test
   * it before use.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final LottieAnimationView multimedia;

  @NonNull
  public final CardView multimediaContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ActivityShowcaseBinding(@NonNull NestedScrollView rootView,
      @NonNull IncludeDarkButtonBinding acceptInclude, @NonNull CheckBox check,
      @NonNull ConstraintLayout container, @NonNull TextView description,
      @Nullable Guideline guideline, @NonNull LottieAnimationView multimedia,
      @NonNull CardView multimediaContainer, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.acceptInclude = acceptInclude;
    this.check = check;
    this.container = container;
    this.description = description;
    this.guideline = guideline;
    this.multimedia = multimedia;
    this.multimediaContainer = multimediaContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params; attaching to it is a separate step
    // taken only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_showcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowcaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // acceptInclude is checked first, so when several views are absent this one is reported
      // ahead of the rest.
      id = R.id.acceptInclude;
      View acceptInclude = ViewBindings.findChildViewById(rootView, id);
      if (acceptInclude == null) {
        break missingId;
      }
      IncludeDarkButtonBinding binding_acceptInclude = IncludeDarkButtonBinding.bind(acceptInclude);

      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Optional view, may be null.
      id = R.id.guideline;
      // The next assignment to id overwrites this one, so an absent guideline can never be the id
      // named in the exception.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.multimedia;
      LottieAnimationView multimedia = ViewBindings.findChildViewById(rootView, id);
      if (multimedia == null) {
        break missingId;
      }

      id = R.id.multimediaContainer;
      CardView multimediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (multimediaContainer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a NestedScrollView for this cast to succeed; getRoot returns that same
      // object.
      return new ActivityShowcaseBinding((NestedScrollView) rootView, binding_acceptInclude, check,
          container, description, guideline, multimedia, multimediaContainer, subtitle, title);
    }
    // Reached only through a break, with id holding the required view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
