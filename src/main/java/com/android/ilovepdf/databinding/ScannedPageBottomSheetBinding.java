/*
 * Binds the scanned_page_bottom_sheet layout. Its views are a NestedScrollView root holding a
 * header, a title, a divider, and six text rows for convert, delete, extract text, rename, save a
 * copy and share. Both inflate methods create the tree and pass it to bind. bind checks the nine
 * ids in a fixed order and builds the binding only if each is present, otherwise it throws
 * NullPointerException naming the first missing one. All fields are final and assigned once in the
 * private constructor.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class ScannedPageBottomSheetBinding implements ViewBinding {
  /**
   * Scroll container returned by getRoot. The cast in bind runs only after all lookups succeed, so
   * missing ids are reported before a wrong root type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView bottomSheetConvert;

  @NonNull
  public final TextView bottomSheetDelete;

  @NonNull
  public final TextView bottomSheetExtractText;

  @NonNull
  public final TextView bottomSheetRename;

  @NonNull
  public final TextView bottomSheetSaveACopy;

  @NonNull
  public final TextView bottomSheetShare;

  /**
   * Declared as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind creates instances, after finding every view.
   */
  private ScannedPageBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView bottomSheetConvert, @NonNull TextView bottomSheetDelete,
      @NonNull TextView bottomSheetExtractText, @NonNull TextView bottomSheetRename,
      @NonNull TextView bottomSheetSaveACopy, @NonNull TextView bottomSheetShare,
      @NonNull View divider, @NonNull ConstraintLayout header, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomSheetConvert = bottomSheetConvert;
    this.bottomSheetDelete = bottomSheetDelete;
    this.bottomSheetExtractText = bottomSheetExtractText;
    this.bottomSheetRename = bottomSheetRename;
    this.bottomSheetSaveACopy = bottomSheetSaveACopy;
    this.bottomSheetShare = bottomSheetShare;
    this.divider = divider;
    this.header = header;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannedPageBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannedPageBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params during inflation, never for attaching.
    View root = inflater.inflate(R.layout.scanned_page_bottom_sheet, parent, false);
    // Attaching is done here, so attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannedPageBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides the error. With delete and header both missing, id still holds
      // R.id.bottom_sheet_delete when the block is left, so only delete is named.
      id = R.id.bottom_sheet_convert;
      TextView bottomSheetConvert = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetConvert == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_delete;
      TextView bottomSheetDelete = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDelete == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_extract_text;
      TextView bottomSheetExtractText = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetExtractText == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_rename;
      TextView bottomSheetRename = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetRename == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_save_a_copy;
      TextView bottomSheetSaveACopy = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSaveACopy == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_share;
      TextView bottomSheetShare = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetShare == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The header is found independently of the title, so the title need only be somewhere below
      // the root.
      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The root must be a NestedScrollView or this
      // cast fails.
      return new ScannedPageBottomSheetBinding((NestedScrollView) rootView, bottomSheetConvert,
          bottomSheetDelete, bottomSheetExtractText, bottomSheetRename, bottomSheetSaveACopy,
          bottomSheetShare, divider, header, title);
    }
    // Reached only through a break. getResourceName converts the missing id into a
    // package:id/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
