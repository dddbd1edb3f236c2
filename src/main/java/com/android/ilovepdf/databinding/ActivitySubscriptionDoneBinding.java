/*
 * Binds the subscription-done layout to typed fields: a Lottie animation, title and description
 * text, guidelines, and an included next-button group. The root is a NestedScrollView and also
 * serves as the scroll field. inflate creates the tree and calls bind. bind checks the required
 * views in order and throws with the first missing view's name. contentGuide is allowed to be
 * null. The included button is handed to IncludeConfigNextButtonBinding.bind and exposed as a
 * nested binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.android.ilovepdf.R;

public final class ActivitySubscriptionDoneBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Guideline EndGuide;

  @NonNull
  public final Guideline StartGuide;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Nullable because bind skips the null check for it; the other two guidelines are required.
   */
  @Nullable
  public final Guideline contentGuide;

  @NonNull
  public final TextView description;

  /**
   * Built from the include view only after that view has been found.
   */
  @NonNull
  public final IncludeConfigNextButtonBinding includeNextButton;

  /**
   * Refers to the same object as the private rootView, so scroll and getRoot return one and the
   * same view.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView title;

  private ActivitySubscriptionDoneBinding(@NonNull NestedScrollView rootView,
      @NonNull Guideline EndGuide, @NonNull Guideline StartGuide,
      @NonNull LottieAnimationView animation, @NonNull ConstraintLayout container,
      @Nullable Guideline contentGuide, @NonNull TextView description,
      @NonNull IncludeConfigNextButtonBinding includeNextButton,
      @NonNull NestedScrollView scroll, @NonNull TextView title) {
    this.rootView = rootView;
    this.EndGuide = EndGuide;
    this.StartGuide = StartGuide;
    this.animation = animation;
    this.container = container;
    this.contentGuide = contentGuide;
    this.description = description;
    this.includeNextButton = includeNextButton;
    this.scroll = scroll;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscription_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionDoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // EndGuide is checked first, so its absence is reported before any later view.
      id = R.id.EndGuide;
      Guideline EndGuide = ViewBindings.findChildViewById(rootView, id);
      if (EndGuide == null) {
        break missingId;
      }

      id = R.id.StartGuide;
      Guideline StartGuide = ViewBindings.findChildViewById(rootView, id);
      if (StartGuide == null) {
        break missingId;
      }

      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Optional view, may be null.
      id = R.id.contentGuide;
      // id is reassigned by the next lookup, so an absent contentGuide never ends up in the
      // exception message.
      Guideline contentGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.includeNextButton;
      View includeNextButton = ViewBindings.findChildViewById(rootView, id);
      if (includeNextButton == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_includeNextButton = IncludeConfigNextButtonBinding.bind(includeNextButton);

      // ViewBindings.findChildViewById searches only below the root, so the root's own id could
      // not be found that way. The scroll view is therefore taken from rootView by a cast, which
      // throws ClassCastException if the root has another type.
      NestedScrollView scroll = (NestedScrollView) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The same cast result is passed again as rootView, alongside scroll.
      return new ActivitySubscriptionDoneBinding((NestedScrollView) rootView, EndGuide, StartGuide,
          animation, container, contentGuide, description, binding_includeNextButton, scroll,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
