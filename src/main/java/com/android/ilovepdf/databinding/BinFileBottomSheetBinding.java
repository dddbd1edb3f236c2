/*
 * Binds the bin_file_bottom_sheet layout, a NestedScrollView root holding three TextViews for
 * delete, preview and restore. inflate creates the tree and bind resolves the three children by id
 * in that order. Any missing child aborts binding with a NullPointerException that names its
 * resource, so callers either get a complete holder or none.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class BinFileBottomSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView bottomSheetDelete;

  @NonNull
  public final TextView bottomSheetPreview;

  @NonNull
  public final TextView bottomSheetRestore;

  /**
   * Private, so the only instances come from bind after all three lookups succeed.
   */
  private BinFileBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView bottomSheetDelete, @NonNull TextView bottomSheetPreview,
      @NonNull TextView bottomSheetRestore) {
    this.rootView = rootView;
    this.bottomSheetDelete = bottomSheetDelete;
    this.bottomSheetPreview = bottomSheetPreview;
    this.bottomSheetRestore = bottomSheetRestore;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BinFileBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BinFileBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root picks up its layout params. Attaching happens through
    // addView below, which fails when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.bin_file_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BinFileBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a shared failure exit. Each null lookup breaks out with id still
    // set to the view just searched, so when preview and restore are both missing, the error names
    // preview, the first one checked.
    missingId: {
      id = R.id.bottom_sheet_delete;
      TextView bottomSheetDelete = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDelete == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_preview;
      TextView bottomSheetPreview = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPreview == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_restore;
      TextView bottomSheetRestore = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetRestore == null) {
        break missingId;
      }

      // Casting to NestedScrollView throws ClassCastException if a view with a different root type
      // is passed in.
      return new BinFileBottomSheetBinding((NestedScrollView) rootView, bottomSheetDelete,
          bottomSheetPreview, bottomSheetRestore);
    }
    // The id left over from the failed lookup is turned into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
