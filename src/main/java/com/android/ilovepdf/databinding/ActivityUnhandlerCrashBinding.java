/*
 * Binds the crash-screen layout to typed fields for a restart button, a Lottie animation and a
 * status text. inflate builds the tree and hands it to bind. bind checks the three required views
 * in order and throws on the first one absent, so a binding it returns holds all three non-null.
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

import com.airbnb.lottie.LottieAnimationView;
import com.android.ilovepdf.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityUnhandlerCrashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton restartButton;

  @NonNull
  public final LottieAnimationView rocketView;

  @NonNull
  public final TextView statusText;

  private ActivityUnhandlerCrashBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton restartButton, @NonNull LottieAnimationView rocketView,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.restartButton = restartButton;
    this.rocketView = rocketView;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnhandlerCrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnhandlerCrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params during inflation; the separate addView below runs
    // only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_unhandler_crash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnhandlerCrashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of checks sets which view is reported: if restartButton and statusText are both
      // absent, only restartButton is named.
      id = R.id.restartButton;
      MaterialButton restartButton = ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      id = R.id.rocketView;
      LottieAnimationView rocketView = ViewBindings.findChildViewById(rootView, id);
      if (rocketView == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new ActivityUnhandlerCrashBinding((ConstraintLayout) rootView, restartButton,
          rocketView, statusText);
    }
    // getResourceName turns the stored int into a package-qualified name such as one ending in
    // id/statusText, so the message points at the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
