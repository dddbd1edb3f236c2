/*
 * Binds the PDF reader bottom sheet, a ConstraintLayout root holding a single
 * AutoFitGridRecyclerView exposed as recycler. inflate builds the tree, and bind looks the
 * recycler up by id, returning a binding only if it is found.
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

public final class PdfReaderBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoFitGridRecyclerView recycler;

  private PdfReaderBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoFitGridRecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfReaderBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout parameters; attaching happens in the
   * addView below and needs a non-null parent.
   */
  @NonNull
  public static PdfReaderBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdf_reader_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfReaderBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this lookup fails, id keeps R.id.recycler and the error below names it.
      id = R.id.recycler;
      AutoFitGridRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new PdfReaderBottomSheetBinding((ConstraintLayout) rootView, recycler);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
