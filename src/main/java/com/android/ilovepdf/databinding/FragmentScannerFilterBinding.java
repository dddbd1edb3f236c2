/*
 * Connects the scanner filter screen's layout to typed references. Bind finds ten required
 * children by ID: four Guideline anchors, text views, a progress bar, a recycler, an image and a
 * progress container. It then builds the object around the ConstraintLayout root. Both inflate
 * overloads inflate R.layout.fragment_scanner_filter and delegate to bind, the only path to the
 * private constructor. The first child not found stops the lookups and raises a
 * NullPointerException naming that ID. Each field is final and set once.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class FragmentScannerFilterBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four Guideline fields are layout anchors, not visible content. EndGuide and StartGuide
   * keep their capitalised names because the lookups in bind use R.id.EndGuide and
   * R.id.StartGuide.
   */
  @NonNull
  public final Guideline EndGuide;

  @NonNull
  public final Guideline StartGuide;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar filterProgress;

  @NonNull
  public final RecyclerView filterRecycler;

  @NonNull
  public final TextView finishButton;

  @NonNull
  public final ImageView pagePicture;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final Guideline topGuide;

  /**
   * The constructor is private, so every instance comes from bind, after all ten references have
   * been checked against null.
   */
  private FragmentScannerFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline EndGuide, @NonNull Guideline StartGuide, @NonNull Guideline bottomGuide,
      @NonNull TextView errorText, @NonNull ProgressBar filterProgress,
      @NonNull RecyclerView filterRecycler, @NonNull TextView finishButton,
      @NonNull ImageView pagePicture, @NonNull FrameLayout progress, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.EndGuide = EndGuide;
    this.StartGuide = StartGuide;
    this.bottomGuide = bottomGuide;
    this.errorText = errorText;
    this.filterProgress = filterProgress;
    this.filterRecycler = filterRecycler;
    this.finishButton = finishButton;
    this.pagePicture = pagePicture;
    this.progress = progress;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and left unattached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflater only derives layout params from parent. The manual
    // addView that follows does the attaching, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scanner_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block gives one shared failure exit. Each step writes id before searching, so a
    // break carries the ID of the view that was missing.
    missingId: {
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

      id = R.id.bottomGuide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      // For example, if both side guides exist but bottomGuide does not, id is R.id.bottomGuide at
      // the break. The error names bottomGuide, and errorText through topGuide are never looked
      // up.
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.filterProgress;
      ProgressBar filterProgress = ViewBindings.findChildViewById(rootView, id);
      if (filterProgress == null) {
        break missingId;
      }

      id = R.id.filterRecycler;
      RecyclerView filterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filterRecycler == null) {
        break missingId;
      }

      id = R.id.finishButton;
      TextView finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.pagePicture;
      ImageView pagePicture = ViewBindings.findChildViewById(rootView, id);
      if (pagePicture == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout, or this cast throws ClassCastException after
      // every lookup has already passed.
      return new FragmentScannerFilterBinding((ConstraintLayout) rootView, EndGuide, StartGuide,
          bottomGuide, errorText, filterProgress, filterRecycler, finishButton, pagePicture,
          progress, topGuide);
    }
    // The resource name, rather than the raw integer, goes into the exception message so the
    // missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
