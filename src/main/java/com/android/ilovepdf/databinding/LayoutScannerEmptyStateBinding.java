/*
 * Binds the scanner empty-state layout: a ConstraintLayout root with a title, a description, a
 * Lottie animation, two guidelines and an included scan button. bind looks up the six children in
 * a fixed order. It wraps the button's root view in IncludeConfigNextButtonBinding, so the
 * button's inner views come through emptyStateScanButton. The inflate methods create the tree and
 * hand its root to bind, which either returns a binding with every child set or throws naming the
 * first missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.android.ilovepdf.R;

public final class LayoutScannerEmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LottieAnimationView emptyIcon;

  /**
   * A nested binding rather than a View, because the button comes from an included layout whose
   * views are reached through it.
   */
  @NonNull
  public final IncludeConfigNextButtonBinding emptyStateScanButton;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView title;

  private LayoutScannerEmptyStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull LottieAnimationView emptyIcon,
      @NonNull IncludeConfigNextButtonBinding emptyStateScanButton, @NonNull Guideline endGuide,
      @NonNull Guideline startGuide, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.emptyIcon = emptyIcon;
    this.emptyStateScanButton = emptyStateScanButton;
    this.endGuide = endGuide;
    this.startGuide = startGuide;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScannerEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching; when attachToParent is true the root is added to
   * the parent afterwards, so parent must not be null in that case.
   */
  @NonNull
  public static LayoutScannerEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_scanner_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScannerEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.emptyIcon;
      LottieAnimationView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.emptyStateScanButton;
      // Looked up as a plain View because only its root is needed here; the typed inner views are
      // resolved by the nested bind below.
      View emptyStateScanButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateScanButton == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_emptyStateScanButton = IncludeConfigNextButtonBinding.bind(emptyStateScanButton);

      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.startGuide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the ConstraintLayout cast throws
      // ClassCastException for a root of another type.
      return new LayoutScannerEmptyStateBinding((ConstraintLayout) rootView, description, emptyIcon,
          binding_emptyStateScanButton, endGuide, startGuide, title);
    }
    // For example, if emptyStateScanButton is absent, id was last set to
    // R.id.emptyStateScanButton, and that resource's full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
