/*
 * Connects the scanner document list layout to typed references. The two inflate overloads inflate
 * R.layout.fragment_scanner_document_list and pass the result to bind. Bind finds the grid
 * recycler and the empty-state subtree, wraps that subtree in a LayoutScannerEmptyStateBinding,
 * and stores both with the ConstraintLayout root. A missing view raises a NullPointerException
 * naming its ID.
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

public final class FragmentScannerDocumentListBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoFitGridRecyclerView documentsRecycler;

  @NonNull
  public final LayoutScannerEmptyStateBinding emptyState;

  private FragmentScannerDocumentListBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentScannerDocumentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerDocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is attached on the next lines when
    // attachToParent is true, and it must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_scanner_document_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerDocumentListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set before each search, after a break it names the view that was not found.
    // For instance, it is R.id.emptyState when only the recycler exists.
    missingId: {
      id = R.id.documentsRecycler;
      AutoFitGridRecyclerView documentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (documentsRecycler == null) {
        break missingId;
      }

      id = R.id.emptyState;
      // The empty state is looked up as a plain View because it is a separate layout with its own
      // binding class.
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // The found subview is wrapped in its own binding object, so callers reach the empty-state
      // layout's views through the emptyState field rather than through fields on this class.
      LayoutScannerEmptyStateBinding binding_emptyState = LayoutScannerEmptyStateBinding.bind(emptyState);

      // Binding a view tree whose root is not a ConstraintLayout fails at this cast with
      // ClassCastException.
      return new FragmentScannerDocumentListBinding((ConstraintLayout) rootView, documentsRecycler,
          binding_emptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
