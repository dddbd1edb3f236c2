/*
 * Binds the filter layout: a ConstraintLayout root with ten required children. They are four
 * guidelines, an error TextView, a ProgressBar and RecyclerView for the filter list, a finish
 * TextView, the page ImageView and a progress FrameLayout. inflate builds the tree and passes it
 * to bind. bind finds each child in field order and throws, naming the first absent id. A holder
 * is constructed only after every view has been found.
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

public final class FragmentCompanionFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline EndGuide;

  @NonNull
  public final Guideline StartGuide;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final TextView errorText;

  /**
   * filterProgress is a ProgressBar, separate from the progress FrameLayout. bind checks each on
   * its own, so the layout must contain both.
   */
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
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentCompanionFilterBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentCompanionFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to the inflater only for layout parameters. Attachment happens through
   * addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentCompanionFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_companion_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanionFilterBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    // Ten lookups run in field order from EndGuide to topGuide. Each one overwrites id before
    // searching, so a break leaves id on the view that failed.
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
      // The found view is cast to RecyclerView on assignment. A view with this id of another type
      // throws ClassCastException here instead of taking the missing-view path.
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

      // The root cast happens only after all ten lookups pass. A non-ConstraintLayout root that
      // has every child fails here with ClassCastException.
      return new FragmentCompanionFilterBinding((ConstraintLayout) rootView, EndGuide, StartGuide,
          bottomGuide, errorText, filterProgress, filterRecycler, finishButton, pagePicture,
          progress, topGuide);
    }
    // Example: if errorText and pagePicture are both absent, id stopped at R.id.errorText, so the
    // message ends in ":id/errorText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
