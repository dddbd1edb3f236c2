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
import com.google.android.material.button.MaterialButton;

/**
 * Typed handles to the views of activity_companion_scanner_error. Every field is non-null once
 * bind returns, so callers need no null checks.
 */
public final class ActivityCompanionScannerErrorBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final TextView description1;

@NonNull
public final MaterialButton doneButton;

@NonNull
public final Guideline endGuide;

@NonNull
public final LottieAnimationView image;

@NonNull
public final Guideline startGuide;

@NonNull
public final TextView title;

private ActivityCompanionScannerErrorBinding(@NonNull final ConstraintLayout rootView, @NonNull final TextView description1, @NonNull final MaterialButton doneButton, @NonNull final Guideline endGuide, @NonNull final LottieAnimationView image, @NonNull final Guideline startGuide, @NonNull final TextView title) {
    this.rootView = rootView;
    this.description1 = description1;
    this.doneButton = doneButton;
    this.endGuide = endGuide;
    this.image = image;
    this.startGuide = startGuide;
    this.title = title;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static ActivityCompanionScannerErrorBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ActivityCompanionScannerErrorBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachRoot) {
    // Inflating with attachToRoot false makes the call return the layout root rather than parent.
    // Parent then only supplies layout params, and the attach is done by hand below.
    final View root = inflater.inflate(R.layout.activity_companion_scanner_error, parent, false);
    // If attachRoot is true and parent is null, addView throws NullPointerException.
    if (attachRoot) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityCompanionScannerErrorBinding bind(@NonNull final View rootView) {
    // id is reassigned before each lookup, so when a lookup fails the exception names the first
    // missing view and later views are never searched. The initial 0 is never used.
    int id = 0;
    id = R.id.description_1;
    final TextView description1 = ViewBindings.findChildViewById(rootView, id);
    if (description1 != null) {
        id = R.id.doneButton;
        final MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
        if (doneButton != null) {
            id = R.id.endGuide;
            final Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
            if (endGuide != null) {
                id = R.id.image;
                final LottieAnimationView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = R.id.startGuide;
                    final Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
                    if (startGuide != null) {
                        id = R.id.title;
                        final TextView title = ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            // The cast throws ClassCastException if the layout root is not a
                            // ConstraintLayout.
                            return new ActivityCompanionScannerErrorBinding((ConstraintLayout) rootView, description1, doneButton, endGuide, image, startGuide, title);
                        }
                    }
                }
            }
        }
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
