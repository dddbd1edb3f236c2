/*
 * Gives typed access to the views of the fragment_page_filters layout: four guidelines, an error
 * text, a progress bar, a filter list, a finish text view, a page image and a frame container.
 * inflate builds the tree and always hands it to bind. bind looks each view up by id under the
 * root and constructs the binding only once all of them are found. Otherwise it throws a
 * NullPointerException carrying the resource name of the missing id. getRoot returns the
 * ConstraintLayout those views sit in.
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

public final class FragmentPageFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The capitalised names EndGuide and StartGuide match the layout ids R.id.EndGuide and
   * R.id.StartGuide exactly. Like topGuide and bottomGuide, they are required, so bind fails if
   * any guideline is missing.
   */
  @NonNull
  public final Guideline EndGuide;

  @NonNull
  public final Guideline StartGuide;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final TextView errorText;

  /**
   * filterProgress is a ProgressBar, while the separate progress field below is a FrameLayout.
   * Both are required and looked up under distinct ids.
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
   * The constructor only stores references. It can be private because bind has already rejected
   * every null.
   */
  private FragmentPageFiltersBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline EndGuide,
      @NonNull Guideline StartGuide, @NonNull Guideline bottomGuide, @NonNull TextView errorText,
      @NonNull ProgressBar filterProgress, @NonNull RecyclerView filterRecycler,
      @NonNull TextView finishButton, @NonNull ImageView pagePicture,
      @NonNull FrameLayout progress, @NonNull Guideline topGuide) {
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
  public static FragmentPageFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller places the returned root in a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself, which bind
    // needs. Attaching is then done by addView, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_page_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageFiltersBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup. A break therefore leaves id pointing at the view that
    // was not found, and the code after the block reports it.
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

      // The RecyclerView is returned without an adapter or layout manager; it is bound here only
      // as a reference.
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

      // rootView is cast to ConstraintLayout, so passing a view whose type differs throws
      // ClassCastException instead of returning a binding.
      return new FragmentPageFiltersBinding((ConstraintLayout) rootView, EndGuide, StartGuide,
          bottomGuide, errorText, filterProgress, filterRecycler, finishButton, pagePicture,
          progress, topGuide);
    }
    // For example, if pagePicture were absent, the loop would stop at that step with id equal to
    // R.id.pagePicture. getResourceName would turn it into a string of the form
    // package:id/pagePicture, appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
