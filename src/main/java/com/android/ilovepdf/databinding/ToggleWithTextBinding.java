/*
 * Gives typed access to the toggle_with_text layout, whose root is a FrameLayout. inflate creates
 * the view tree and defers to bind, which finds six descendants by id in order and throws naming
 * the first absent one. Unlike bindings that take their container field from the root, this one
 * finds container by lookup, so getRoot and container return different views.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class ToggleWithTextBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so bind's final cast throws ClassCastException if the layout's root type
   * changes.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * A ConstraintLayout Guideline, which takes part in layout but draws nothing. It must still
   * exist in the layout, because bind treats it as required.
   */
  @NonNull
  public final Guideline guide;

  /**
   * Declared as plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View option1Selected;

  @NonNull
  public final View option2Selected;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private ToggleWithTextBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline guide,
      @NonNull View option1Selected, @NonNull View option2Selected, @NonNull TextView text1,
      @NonNull TextView text2) {
    this.rootView = rootView;
    this.container = container;
    this.guide = guide;
    this.option1Selected = option1Selected;
    this.option2Selected = option2Selected;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleWithTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. Otherwise it is used only to derive
   * layout params for the root.
   */
  @NonNull
  public static ToggleWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toggle_with_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleWithTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each break leaves id at the lookup that failed. For example, if container and guide exist
    // but option1Selected does not, the exception names option1Selected and no later lookup runs.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.option1Selected;
      View option1Selected = ViewBindings.findChildViewById(rootView, id);
      if (option1Selected == null) {
        break missingId;
      }

      id = R.id.option2Selected;
      View option2Selected = ViewBindings.findChildViewById(rootView, id);
      if (option2Selected == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds, so a missing child is reported
      // before a wrong root type.
      return new ToggleWithTextBinding((FrameLayout) rootView, container, guide, option1Selected,
          option2Selected, text1, text2);
    }
    // getResourceName gives the package-qualified name of the failed id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
