/*
 * Binds the PDF list layout, whose ConstraintLayout root holds an AutoFitGridRecyclerView and an
 * included empty-state layout. inflate builds the tree and hands it to bind. bind requires both
 * views and exposes the empty state as its own nested binding, not as a raw View. If either view
 * is absent, bind throws naming the missing id.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView;

public final class FragmentScannerPdfListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoFitGridRecyclerView documentsRecycler;

  /**
   * Typed wrapper for the included empty-state layout, created in bind from the view found under
   * R.id.emptyState.
   */
  @NonNull
  public final LayoutScannerEmptyStateBinding emptyState;

  private FragmentScannerPdfListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoFitGridRecyclerView documentsRecycler,
      @NonNull LayoutScannerEmptyStateBinding emptyState) {
    this.rootView = rootView;
    this.documentsRecycler = documentsRecycler;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerPdfListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerPdfListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind sees the layout root; the view is added to parent only on
    // request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_scanner_pdf_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerPdfListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.documentsRecycler;
      AutoFitGridRecyclerView documentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (documentsRecycler == null) {
        break missingId;
      }

      id = R.id.emptyState;
      // Looked up as a plain View because it is the root of an included layout; its inner views
      // are reached through the nested binding created next.
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      LayoutScannerEmptyStateBinding binding_emptyState = LayoutScannerEmptyStateBinding.bind(emptyState);

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new FragmentScannerPdfListBinding((ConstraintLayout) rootView, documentsRecycler,
          binding_emptyState);
    }
    // id still holds the lookup that failed, so the message names either documentsRecycler or
    // emptyState.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
